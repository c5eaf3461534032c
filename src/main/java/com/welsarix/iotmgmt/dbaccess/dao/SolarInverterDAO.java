package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SolarInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * The DAO for the SolarInverter data.
 *
 */
public interface SolarInverterDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Converts inverter data to SolarInverter data.
	 *  
	 * @param siteHid The site hid
	 * @param gatewayId The gateway id
	 * @param inverterData The List<SunEdgeInverter> object containing inverter data
	 * @return A processed List<SolarInverter>
	 */
	List<SolarInverter> convert(String siteHid, Integer gatewayId, List<SunEdgeInverter> inverterData);

	/**
	 * Inserts a SolarInverter data record into DB
	 * 
	 * @param solarInverter SolarInverter object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	int insertInverterData(SolarInverter solarInverter);
	
	/**
	 * Inserts multiple SolarInverter data records into DB
	 * 
	 * @param solarInverter A List<SolarInverter> object
	 * @return The rows updated count in DB, return the row count for success, other value zero for failure
	 */
	int insertInverterDataBulk(List<SolarInverter> solarInverter);
	
	/**
	 * Gets the MaxDateInt of the last bulk insert
	 * 
	 * @return A java.util.Map<devicesHid, maxDateInt>
	 */
	Map<String, Timestamp> getMaxDateInt();
}
