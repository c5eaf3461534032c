package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;

import java.util.List;

/**
 * Returns SunEdgeSite beans but offers no date update of its own.
 */
public interface TCustProjDAO {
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
}
