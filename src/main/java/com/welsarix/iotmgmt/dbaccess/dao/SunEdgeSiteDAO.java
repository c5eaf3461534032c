package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;

import java.util.List;

/**
 * Selects sites due for querying against a given DateInt, then stamps each queried site with a
 * date, keyed by site hid.
 */
public interface SunEdgeSiteDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();
	
	/**
	 * Gets a list of SunEdgeSite that is in the queryFlag and not yet queried today
	 * 
	 * @return The List of SunEdgeSite
	 */
	List<SunEdgeSite> getSitesToQuery(String queryDateInt);
	
	/**
	 * Updates the date of last queried as a Site has been queried
	 * 
	 * @param siteHid The site hid
	 * @param queryDateInt The last queried date in DateInt format such as '20150806'
	 * @return The rows updated count in DB
	 */
	public int updateSiteQueryDate(String siteHid, String queryDateInt);
}
