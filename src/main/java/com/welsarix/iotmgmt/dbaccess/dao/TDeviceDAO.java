package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.function.DeviceCategory;

import java.util.List;
import java.util.Map;

/**
 * Devices here are keyed by device hid alone, not by a numeric id plus site hid. getMapOfDevices
 * keys its result by each SunEdgeDevice's sunedgeId, so devices sharing a sunedgeId collapse into
 * one entry.
 */
public interface TDeviceDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();
	
	/**
	 * Gets a list of SunEdgeDevice that is in the queryFlag and not yet queried today
	 * 
	 * @return The List<SunEdgeDevice> join map with category
	 */
	List<SunEdgeDevice> getDevicesToQuery(String queryDateInt, DeviceCategory category);
	
	/**
	 * Updates the date of last queried or check as a Device has been queried
	 * 
	 * @param deviceHid The device hid
	 * @param queryDateInt The last queried or check date in DateInt format such as '20150806'
	 * @return The rows updated count in DB
	 */
	public int updateDeviceQueryDate(String deviceHid, String queryDateInt);
	
	/**
	 * Gets a Map of devices in the specified DeviceCategory for a given List of SunEdgeDevice, the map key is the sunedgeId attribute of the SunEdgeDevice object
	 * 
	 * @param sunEdgeDevices The List<SunEdgeDevice> of SunEdgeDevice
	 * @param category The DeviceCategory
	 * @return The Map<String sunedgeId, String deviceId>
	 */
	public Map<String, String> getMapOfDevices(List<SunEdgeDevice> sunEdgeDevices, DeviceCategory category);
}
