package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.function.DeviceCategory;

import java.util.List;

/**
 * Devices are read and stamped per site. Each device update takes a site hid alongside the numeric
 * id, and dates pass as DateInt strings such as '20150806' rather than date types.
 */
public interface SunEdgeDeviceDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();
	
	/**
	 * Gets a list of SunEdgeDevice that is in the queryFlag and not yet queried today
	 * 
	 * @return The List<SunEdgeDevice> join map with category
	 */
	List<SunEdgeDevice> getDevicesToQuery(String siteHid, DeviceCategory category);
	
	/**
	 * Updates the date of last queried or check as a Device has been queried
	 * 
	 * @param id The Device ID
	 * @param siteHid The site hid
	 * @param queriedDateInt The last queried or check date in DateInt format such as '20150806'
	 * @return The rows updated count in DB
	 */
	int updateDeviceQueryDate(int id, String siteHid, String queriedDateInt);
	
	/**
	 * Updates the date of last queried or check as a Device has been queried
	 * 
	 * @param id The Device ID
	 * @param siteHid The site hid
	 * @param checkDateInt The last queried or check date in DateInt format such as '20150806'
	 * @return The rows updated count in DB
	 */
	int updateDeviceCheckDate(int id, String siteHid, String checkDateInt);
}
