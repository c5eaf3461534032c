/*
 * Reads and updates device scheduling rows using SQL texts from the configuration bean. Each call
 * builds a named-parameter map and runs it through ListParamStatement. getDevicesToQuery picks one
 * of three SELECT statements by device category and maps each returned row onto a SunEdgeDevice.
 * The two update methods write a new query or check date for one device of a site and return the
 * affected row count. Every data method logs its own exceptions and returns null or 0 instead of
 * throwing. A connection can be opened at construction and is held until closeConnection or
 * finalization.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.welsarix.iotmgmt.context.bean.SunEdgeDeviceDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeDevice;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeDeviceDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;
import com.welsarix.iotmgmt.function.DeviceCategory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

public class SunEdgeDeviceDAOImpl implements SunEdgeDeviceDAO {
	private static Logger mLogger = LoggerFactory.getLogger(SunEdgeDeviceDAOImpl.class);
	/**
	 * SQL texts come from the shared Config singleton and are read once per instance, at
	 * construction.
	 */
	private SunEdgeDeviceDAOBean bean = Config.getInstance().getSunEdgeDeviceDAOBean();
	/**
	 * Set only by the boolean constructor; closeConnection sets it back to null after a successful
	 * close.
	 */
	private Connection connCommon = null;
	
	public SunEdgeDeviceDAOImpl() {
		super();
	}

	public SunEdgeDeviceDAOImpl(boolean useCommonConnection) {
		super();

		if (useCommonConnection) {
			// This connection stays open for the life of the object until closeConnection is
			// called, either directly or from finalize.
			this.connCommon = ConnectionFactory.getConnection();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		closeConnection();
		super.finalize();
	}

	/**
	 * Copies each row map into a new SunEdgeDevice by matching column names case-insensitively.
	 * Unknown columns are skipped, and missing ones leave the field unset. A null input gives
	 * null, and an empty one gives an empty list. Every value is cast to String, so a value of
	 * another type throws ClassCastException, which the caller's catch-all logs before returning
	 * null.
	 */
	private List<SunEdgeDevice> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		List<SunEdgeDevice> list = null;
		if (rs != null) {
			list = new ArrayList<SunEdgeDevice>();
			
			for (Map<String, Object> map : rs) {
				SunEdgeDevice dto = new SunEdgeDevice();
				Set<Map.Entry<String, Object>> entries = map.entrySet();
				
				for (Map.Entry<String, Object> entry : entries) {
					String key = entry.getKey();
					Object value = entry.getValue();
					
					if (key.equalsIgnoreCase("siteId")) {
						dto.setSiteId((String)value);
					}
					else if (key.equalsIgnoreCase("siteName")) {
						dto.setSiteName((String)value);
					}
					else if (key.equalsIgnoreCase("deviceTypeName")) {
						dto.setDeviceTypeName((String)value);
					}
					else if (key.equalsIgnoreCase("deviceId")) {
						dto.setDeviceId((String)value);
					}
					else if (key.equalsIgnoreCase("queryDateInt")) {
						dto.setQueryDateInt((String)value);
					}
					else if (key.equalsIgnoreCase("checkDateInt")) {
						dto.setCheckDateInt((String)value);
					}
				}
				list.add(dto);
			}
		}
		return list;
	}
	
	private Connection getConnection() {
		// Returns the held connection when one exists; otherwise it returns a fresh one from the
		// factory.
		if (this.connCommon != null) {
			return this.connCommon;
		}

		return ConnectionFactory.getConnection();
	}

	@Override
	public void closeConnection() {
		if (this.connCommon != null) {
			try {
				this.connCommon.close();
				mLogger.debug("closeConnection(): connection is closed");
				// Cleared only after close succeeds; if close throws, the field is kept so a later
				// call tries again.
				this.connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}

	@Override
	public List<SunEdgeDevice> getDevicesToQuery(String siteHid, DeviceCategory deviceCategory) {
		// deviceCategory must not be null, because name() runs here, before the try, so a null
		// would throw straight to the caller.
		mLogger.debug("Entering getDevicesToQuery({},{})!", siteHid, deviceCategory.name());
		
		List<SunEdgeDevice> result = null;
		// The inverter SQL is the default, used for every category other than Radiator and
		// PanelThermometer.
		String sql = bean.getSqlGetDevicesToQueryInverter();

		if (deviceCategory == DeviceCategory.Radiator) {
			sql = bean.getSqlGetDevicesToQueryRadiator();
		}
		else if (deviceCategory == DeviceCategory.PanelThermometer) {
			sql = bean.getSqlGetDevicesToQueryThermometer();
		}

		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("siteHid", siteHid);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				// On failure result stays null, so callers get null for an error but an empty list
				// when no rows match.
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

	@Override
	public int updateDeviceQueryDate(int siteId, String deviceId, String newQueryDateInt) {
		mLogger.debug("Entering updateDeviceQueryDate({},{},{})!", siteId, deviceId, newQueryDateInt);
		
		int affectedRows = 0;
		
		// Blank means null, empty or whitespace only; in either blank case no SQL runs and 0 is
		// returned.
		if (StringUtils.isBlank(deviceId)) {
			mLogger.debug("deviceId is blank");
		}
		else if (StringUtils.isBlank(newQueryDateInt)) {
			mLogger.debug("newCheckDateInt is blank");
		}
		else { 
			String sql = bean.getSqlUpdateDeviceQueryDate();

			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("newQueryDateInt", newQueryDateInt);
				parms.put("siteId", siteId);
				parms.put("deviceId", deviceId);
				// The row count the update reports; 0 means no row matched siteId and deviceId, or
				// the call failed and was logged.
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("updateDeviceQueryDate().sql={}", sql);
				mLogger.error("updateDeviceQueryDate().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("updateDeviceQueryDate(): ", e);
			}
		}

		return affectedRows;
	}
	
	@Override
	public int updateDeviceCheckDate(int siteId, String deviceId, String newCheckDateInt) {
		mLogger.debug("Entering updateDeviceCheckDate({},{},{})!", siteId, deviceId, newCheckDateInt);
		
		int affectedRows = 0;
		
		// Same guards as updateDeviceQueryDate: a blank id or date returns 0 without touching the
		// database.
		if (StringUtils.isBlank(deviceId)) {
			mLogger.debug("deviceId is blank");
		}
		else if (StringUtils.isBlank(newCheckDateInt)) {
			mLogger.debug("newCheckDateInt is blank");
		}
		else { 
			String sql = bean.getSqlUpdateDeviceCheckDate();

			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("newCheckDateInt", newCheckDateInt);
				parms.put("siteId", siteId);
				parms.put("deviceId", deviceId);
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("updateDeviceCheckDate().sql={}", sql);
				mLogger.error("updateDeviceCheckDate().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("updateDeviceCheckDate(): ", e);
			}
		}

		return affectedRows;
	}

}
