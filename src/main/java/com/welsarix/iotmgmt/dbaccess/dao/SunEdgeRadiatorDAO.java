package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;

import java.util.List;
import java.util.Map;

/**
 * DAO for SunEdge radiator rows, read back by device id over a from/to DateInt range such as
 * 20151118. Its getMaxDateInt map holds strings, whereas EnvironmentDAO, which converts radiator
 * data, returns Timestamps.
 */
public interface SunEdgeRadiatorDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Inserts the SunEdgeRadiator data into DB
	 * 
	 * @param sunEdgeRadiator SunEdgeRadiator object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	int insertRadiatorData(SunEdgeRadiator sunEdgeRadiator);
	
	/**
	 * Inserts multiple SunEdgeRadiator data records into DB
	 * 
	 * @param sunEdgeRadiator A List<SunEdgeRadiator> object
	 * @return The rows updated count in DB, return the row count for success, other value zero for failure
	 */
	int insertRadiatorDataBulk(List<SunEdgeRadiator> sunEdgeRadiator);
	
	/**
	 * Gets a List<SunEdgeRadiator> from SunEdgeDAO
	 * 
	 * @param deviceId The SunEdge device id
	 * @param fromDateInt From date in String such as 20151118
	 * @param toDateInt To date in String such as 20151118
	 * @return The List<SunEdgeRadiator> of radiator data
	 */
	List<SunEdgeRadiator> getRadiatorData(int deviceId, String fromDateInt, String toDateInt);
	
	/**
	 * Gets the MaxDateInt map
	 * 
	 * @return A java.util.Map<devicesHid, maxDateInt>
	 */
	Map<String, String> getMaxDateInt();
}
