package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.Environment;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * The DAO for the Environment data.
 *
 */
public interface EnvironmentDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Converts radiator data to Environment data.
	 *  
	 * @param siteHid The site hid
	 * @param gatewayId The gateway id
	 * @param radiatorData The List<SunEdgeRadiator> object containing radiator data 
	 * @return A processed List<Environment>
	 */
	List<Environment> convertRadiator(String siteHid, Integer gatewayId, List<SunEdgeRadiator> radiatorData);

	/**
	 * Converts thermometer data to Environment data.
	 *  
	 * @param siteHid The site hid
	 * @param gatewayId The gateway id
	 * @param thermometerData The List<SunEdgeThermometer> object containing thermometer data 
	 * @return A processed List<Environment>
	 */
	List<Environment> convertThermometer(String siteHid, Integer gatewayId, List<SunEdgeThermometer> thermometerData);
	
	/**
	 * Inserts a Environment data record into DB
	 * 
	 * @param environment Environment object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	int insertEnvironmentData(Environment environment);
	
	/**
	 * Inserts multiple Environment data records into DB
	 * 
	 * @param environmentData A List<Environment> object
	 * @return The rows updated count in DB, return the row count for success, other value zero for failure
	 */
	int insertEnvironmentDataBulk(List<Environment> environmentData);
	
	/**
	 * Gets the MaxDateInt of the last bulk insert
	 * 
	 * @return A java.util.Map<devicesHid, maxDateInt>
	 */
	Map<String, Timestamp> getMaxDateInt();
}
