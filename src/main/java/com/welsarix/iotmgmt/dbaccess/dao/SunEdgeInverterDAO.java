package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;

import java.util.List;
import java.util.Map;

/**
 * DAO for SunEdge inverter rows, read back by device id over a from/to DateInt range such as
 * 20151118. Its getMaxDateInt map holds strings, whereas SolarInverterDAO returns Timestamps, so
 * values from the two cannot be compared directly.
 */
public interface SunEdgeInverterDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Inserts the SunEdgeInverter data into DB
	 * 
	 * @param sunEdgeInverter SunEdgeInverter object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	int insertInverterData(SunEdgeInverter sunEdgeInverter);
	
	/**
	 * Inserts multiple SunEdgeInverter data records into DB
	 * 
	 * @param sunEdgeInverter A List<SunEdgeInverter> object
	 * @return The rows updated count in DB, return the row count for success, other value zero for failure
	 */
	int insertInverterDataBulk(List<SunEdgeInverter> sunEdgeInverter);
	
	/**
	 * Gets a List<SunEdgeInverter> from SunEdgeDAO
	 * 
	 * @param deviceId The SunEdge device id
	 * @param fromDateInt From date in String such as 20151118
	 * @param toDateInt To date in String such as 20151118
	 * @return The List<SunEdgeInverter> of inverter data
	 */
	List<SunEdgeInverter> getInverterData(int deviceId, String fromDateInt, String toDateInt);
	
	/**
	 * Gets the MaxDateInt map
	 * 
	 * @return A java.util.Map<devicesHid, maxDateInt>
	 */
	Map<String, String> getMaxDateInt();
}
