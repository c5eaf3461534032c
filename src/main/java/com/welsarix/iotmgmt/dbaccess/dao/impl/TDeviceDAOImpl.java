package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.welsarix.iotmgmt.context.bean.TDeviceDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.dbaccess.dao.TDeviceDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;
import com.welsarix.iotmgmt.function.DeviceCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * 
 * For CRUD data operations of T_Device.
 *
 */
public class TDeviceDAOImpl implements TDeviceDAO {

	// instantiate the logger.
	private static Logger mLogger = LoggerFactory.getLogger(TDeviceDAOImpl.class);

	// instantiate the DAO bean
	private TDeviceDAOBean bean = Config.getInstance().gettDeviceDAOBean();

	// instantiate the common connection
	private Connection connCommon = null;

	/**
	 * Constructor
	 */
	public TDeviceDAOImpl() {
	}

	/**
	 * Constructor
	 * 
	 * @param useCommonConnection
	 *            indicates if a common connection should be created
	 */
	public TDeviceDAOImpl(boolean useCommonConnection) {
		// When requested, one connection is opened here and held until closeConnection().
		// Otherwise each getConnection() call opens a new one.
		if (useCommonConnection) {
			connCommon = ConnectionFactory.getConnection();
		}
	}

	/**
	 * close the connection, before the object is destroyed
	 */
	@Override
	protected void finalize() throws Throwable {
		// Releases the held connection if the caller never closed it.
		this.closeConnection();
		super.finalize();
	}

	/**
	 * Implement the convertion of Map into POJO
	 * 
	 * @param rs
	 *            - Map result set
	 * 
	 * @return The result map into POJO list
	 */
	private List<SunEdgeDevice> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		// A null rs gives null rather than an empty list.
		List<SunEdgeDevice> list = null;
		if (rs != null) {
			list = new ArrayList<>();
			SunEdgeDevice dto;
			for (Map<String, Object> map : rs) {
				dto = new SunEdgeDevice();
				for (Entry<String, Object> entry : map.entrySet()) {

					// use the name of column rather than index
					String key = entry.getKey();
					Object value = entry.getValue();

					// siteId is read as a String here, and deviceCategoryId must arrive as
					// Integer. A mismatched type throws ClassCastException, which the caller
					// catches.
					if (key.equalsIgnoreCase("siteId")) {
						dto.setSiteId((String) value);
					} else if (key.equalsIgnoreCase("siteName")) {
						dto.setSiteName((String) value);
					} else if (key.equalsIgnoreCase("deviceCategoryId")) {
						dto.setDeviceCategoryId((Integer) value);
					} else if (key.equalsIgnoreCase("deviceTypeName")) {
						dto.setDeviceTypeName((String) value);
					} else if (key.equalsIgnoreCase("deviceId")) {
						dto.setDeviceId((String) value);
					} else if (key.equalsIgnoreCase("queryDateInt")) {
						dto.setQueryDateInt((String) value);
					} else if (key.equalsIgnoreCase("checkDateInt")) {
						dto.setCheckDateInt((String) value);
					}

				}
				list.add(dto);
			}
		}
		return list;
	}

	/**
	 * get the connection, either common or newly to create
	 * 
	 * @return The connection
	 */
	private Connection getConnection() {
		if (connCommon != null) {
			return connCommon;
		} else {
			return ConnectionFactory.getConnection();
		}
	}

	/**
	 * close the connection, if it's the common connection
	 */
	@Override
	public void closeConnection() {
		// The field is cleared only after a successful close. A failed close leaves it set for a
		// retry.
		if (connCommon != null) {
			try {
				connCommon.close();
				mLogger.debug("closeConnection(): connection is closed");
				connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}

	/**
	 * List of devices to fetch data from. The devices of the given siteHid and
	 * the children sites will be returned.
	 * 
	 * @param siteHid
	 *            - Unique zoning id
	 * @param deviceCategory
	 *            - category of devices
	 * 
	 * @return The List of devices.
	 * 
	 */
	@Override
	public List<SunEdgeDevice> getDevicesToQuery(String siteHid, DeviceCategory deviceCategory) {
		// deviceCategory must be non-null. name() is called outside the try, so a null escapes as
		// NullPointerException instead of being logged.
		mLogger.debug("Entering getDevicesToQuery({},{})!", siteHid, deviceCategory.name());
		List<SunEdgeDevice> result = null;
		String sql = bean.getSqlGetDevicesToQuery();
		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("siteHid", siteHid);
			// The category is sent as its enum ordinal. Reordering or inserting DeviceCategory
			// constants changes the ids sent, which must match the stored deviceCategoryId values.
			parms.put("deviceCategoryId", deviceCategory.ordinal());
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				result = getConvertedList(rs);
			}
		} catch (DataAccessException e) {
			mLogger.debug("getDevicesToQuery().sql={}", sql);
			mLogger.error("getDevicesToQuery().DataAccessException: ", e);
		} catch (Exception e) {
			mLogger.error("getDevicesToQuery(): ", e);
		}
		return result;
	}

	/**
	 * Transforms List of devices to Map of devices, incuding all the devices or
	 * a particular category of devices
	 * 
	 * @param deviceList
	 *            - List of devices
	 * @param deviceCategory
	 *            - category of devices
	 * 
	 * @return Map<deviceId, queryDateInt> - Map of devices
	 * 
	 */
	@Override
	public Map<String, String> getMapOfDevices(List<SunEdgeDevice> deviceList, DeviceCategory deviceCategory) {
		mLogger.debug("Entering getMapOfDevices({},{})!", "List<SunEdgeDevice>", deviceCategory.name());

		// Null, not an empty map, when deviceList is null or empty or no device matches the
		// category.
		Map<String, String> deviceMap = null;
		if (deviceList != null) {
			for (SunEdgeDevice dev : deviceList) {
				if (deviceCategory == DeviceCategory.All) {
					if (deviceMap == null) {
						deviceMap = new HashMap<String, String>();
					}
					// A repeated deviceId keeps the queryDateInt of its last occurrence in the
					// list.
					deviceMap.put(dev.getDeviceId(), dev.getQueryDateInt());
				} else {
					// Uses the same ordinal mapping as getDevicesToQuery().
					if (dev.getDeviceCategoryId() == deviceCategory.ordinal()) {
						if (deviceMap == null) {
							deviceMap = new HashMap<String, String>();
						}
						deviceMap.put(dev.getDeviceId(), dev.getQueryDateInt());
					}
				}
			}
		}
		return deviceMap;
	}

	/**
	 * update the query date of the specified device.
	 * 
	 * @param ieee
	 *            - ieee.
	 * @param newQueryDateInt
	 *            - query date
	 * 
	 * @return The number of rows affected.
	 * 
	 */
	@Override
	public int updateDeviceQueryDate(String ieee, String newQueryDateInt) {
		mLogger.debug("Entering updateDeviceQueryDate({},{})!", ieee, newQueryDateInt);
		int affectedRows = 0;
		// Blank means null, empty or whitespace only. Either blank argument returns 0 without
		// touching the database.
		if (StringUtils.isBlank(ieee)) {
			mLogger.debug("ieee is blank");
		} else if (StringUtils.isBlank(newQueryDateInt)) {
			mLogger.debug("newCheckDateInt is blank");
		} else {
			String sql = bean.getSqlUpdateDeviceQueryDate();
			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				// The same value is bound under both newQueryDateInt and queryDateInt, so the
				// configured SQL may refer to either name.
				parms.put("newQueryDateInt", newQueryDateInt);
				parms.put("ieee", ieee);
				parms.put("queryDateInt", newQueryDateInt);
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("updateDeviceQueryDate().sql={}", sql);
				mLogger.error("updateDeviceQueryDate().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("updateDeviceQueryDate(): ", e);
			}
		}
		// 0 means blank input, no matching row, or a caught failure.
		return affectedRows;
	}
}
