package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;

import java.util.List;
import java.util.Map;

/**
 * DAO for SunEdge thermometer rows, read back by device id over a from/to DateInt range such as
 * 20151118. Its getMaxDateInt map holds strings, whereas EnvironmentDAO, which converts
 * thermometer data, returns Timestamps for the same purpose.
 */
public interface SunEdgeThermometerDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Inserts the SunEdgeThermometer data into DB
	 * 
	 * @param sunEdgeThermometer SunEdgeThermometer object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	int insertThermometerData(SunEdgeThermometer sunEdgeThermometer);
	
	/**
	 * Inserts multiple SunEdgeThermometer data records into DB
	 * 
	 * @param sunEdgeThermometer A List<SunEdgeThermometer> object
	 * @return The rows updated count in DB, return the row count for success, other value zero for failure
	 */
	int insertThermometerDataBulk(List<SunEdgeThermometer> sunEdgeThermometer);
	
	/**
	 * Gets a List<SunEdgeThermometer> from SunEdgeDAO
	 * 
	 * @param deviceId The SunEdge device id
	 * @param fromDateInt From date in String such as 20151118
	 * @param toDateInt To date in String such as 20151118
	 * @return The List<SunEdgeThermometer> of thermometer data
	 */
	List<SunEdgeThermometer> getThermometerData(int deviceId, String fromDateInt, String toDateInt);
	
	/**
	 * Gets the MaxDateInt map
	 * 
	 * @return A java.util.Map<devicesHid, maxDateInt>
	 */
	Map<String, String> getMaxDateInt();
}
