package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.ixsato.utils.SqlUtil;
import com.welsarix.iotmgmt.context.bean.SunEdgeThermometerDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeThermometerDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * 
 * For CRUD data operations of SunEdgeThermometer.
 *
 */
public class SunEdgeThermometerDAOImpl implements SunEdgeThermometerDAO {

	// instantiate the logger.
	private static Logger mLogger = LoggerFactory.getLogger(SunEdgeThermometerDAOImpl.class);

	// instantiate the DAO bean
	private SunEdgeThermometerDAOBean bean = Config.getInstance().getSunEdgeThermometerDAOBean();

	// instantiate the common connection
	private Connection connCommon = null;

	// the Map<deviceId, date_int> to hold the max ones
	private Map<String, String> maxDateInt = null;

	/**
	 * Constructor
	 */
	public SunEdgeThermometerDAOImpl() {
	}

	/**
	 * Constructor
	 * 
	 * @param useCommonConnection
	 *            indicates if a common connection should be created
	 */
	public SunEdgeThermometerDAOImpl(boolean useCommonConnection) {
		// When requested, one connection is opened here and held until closeConnection(). Without
		// it, each getConnection() call opens a new connection.
		if (useCommonConnection) {
			connCommon = ConnectionFactory.getConnection();
		}
	}

	/**
	 * close the connection, before the object is destroyed
	 */
	@Override
	protected void finalize() throws Throwable {
		// Releases the held connection if the caller never closed it. This is harmless when none
		// is held.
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
	private List<SunEdgeThermometer> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		// A null rs gives null rather than an empty list, so callers must handle both.
		List<SunEdgeThermometer> list = null;
		if (rs != null) {
			list = new ArrayList<>();
			SunEdgeThermometer dto;
			for (Map<String, Object> map : rs) {
				dto = new SunEdgeThermometer();
				for (Entry<String, Object> entry : map.entrySet()) {

					// use the name of column rather than index
					String key = entry.getKey();
					Object value = entry.getValue();

					// Column names match case-insensitively and unknown columns are ignored. A
					// value of a different Java type than the cast throws ClassCastException,
					// which the calling method catches and logs.
					if (key.equalsIgnoreCase("siteId")) {
						dto.setSiteId((Integer) value);
					} else if (key.equalsIgnoreCase("deviceId")) {
						dto.setDeviceId((String) value);
					} else if (key.equalsIgnoreCase("date_int")) {
						dto.setDate_int((String) value);
					} else if (key.equalsIgnoreCase("dataTs")) {
						dto.setDataTs((Timestamp) value);
					} else if (key.equalsIgnoreCase("data1")) {
						dto.setData1((Integer) value);
					} else if (key.equalsIgnoreCase("data2")) {
						dto.setData2((Integer) value);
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
		// The field is cleared only after a successful close, so a second call does nothing. If
		// close() throws, the field stays set and a later call tries again.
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
	 * Get the specified Thermometer data.
	 * 
	 * @param siteId
	 *            - site id.
	 * @param deviceId
	 *            - device id.
	 * @param date_int
	 *            - data date in integer form.
	 * 
	 * @return The Thermometer data of the specified siteId and deviceId and
	 *         date_int.
	 * 
	 */
	@Override
	public List<SunEdgeThermometer> getThermometerData(int siteId, String deviceId, String date_int) {
		mLogger.debug("Entering getThermometerData({},{},{})!", siteId, deviceId, date_int);

		// Stays null when the statement returns null or any exception is caught. Errors are
		// logged, not rethrown.
		List<SunEdgeThermometer> result = null;
		String sql = bean.getSqlGetThermometerData();
		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("siteId", siteId);
			parms.put("deviceId", deviceId);
			parms.put("date_int", date_int);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				result = getConvertedList(rs);
			}
		} catch (DataAccessException e) {
			mLogger.debug("getThermometerData().sql={}", sql);
			mLogger.error("getThermometerData().DataAccessException: ", e);
		} catch (Exception e) {
			mLogger.error("getThermometerData(): ", e);
		}
		return result;
	}

	/**
	 * insert Thermometer data.
	 * 
	 * @param pojo
	 *            - the POJO object of the given thermometer.
	 * 
	 * @return The number of rows affected.
	 * 
	 */
	@Override
	public int insertThermometerData(SunEdgeThermometer pojo) {
		mLogger.debug("Entering insertThermometerData()!");

		// A null pojo and any failure both return 0, the same as zero rows inserted.
		int affectedRows = 0;
		if (pojo == null) {
			mLogger.debug("pojo is null");
		} else {
			String sql = bean.getSqlInsertThermometerData();
			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("siteId", pojo.getSiteId());
				parms.put("deviceId", pojo.getDeviceId());
				parms.put("date_int", pojo.getDate_int());
				parms.put("dataTs", pojo.getDataTs());
				parms.put("data1", pojo.getData1());
				parms.put("data2", pojo.getData2());
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("insertThermometerData().sql={}", sql);
				mLogger.error("insertThermometerData().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("insertThermometerData(): ", e);
			}
		}
		return affectedRows;
	}

	/**
	 * insert Thermometer data in bulk.
	 * 
	 * @param thermometerData
	 *            - List of Thermometer data
	 * 
	 * @return The number of rows affected.
	 * 
	 */
	@Override
	public int insertThermometerDataBulk(List<SunEdgeThermometer> thermometerData) {
		mLogger.debug("Entering insertThermometerData()!");

		int affectedRows = 0;
		if (thermometerData != null) {

			String tableName = "sunEdgeThermometer";
			String sql = bean.getSqlInsertThermometerData();
			// The configured single-row insert is split into its insert clause and values
			// template. The template is then filled once per row, giving one statement such as
			// "insert ... values (...), (...)".
			String sqlInsertClause = SqlUtil.getInsertClause(sql, tableName);
			String sqlValuesClause = SqlUtil.getValuesClause(sql);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder sbSql = new StringBuilder();
			sbSql.append(sqlInsertClause + " values ");

			// Reset on every call, so getMaxDateInt() reflects only the latest call. It is filled
			// before the statement runs, so it is populated even if the insert fails.
			maxDateInt = new HashMap<String, String>();

			for (SunEdgeThermometer pojo : thermometerData) {

				// maintain the Map<deviceId, date_int> with the max date_int's
				if (pojo.getDate_int() == null) {
					// no date_int: the device's newest date_int stays as it is
				} else if (!maxDateInt.containsKey(pojo.getDeviceId())) {
					maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
				} else {
					// This is a String comparison. Equal-length digit strings order like numbers,
					// but "9" compares greater than "10".
					if (pojo.getDate_int().compareTo(maxDateInt.get(pojo.getDeviceId())) > 0) {
						maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
					}
				}

				String newValuesClause = sqlValuesClause;
				// Each placeholder's first occurrence is replaced, in this order. A placeholder
				// name that is a prefix of a later one would be matched by the earlier
				// replacement. Text values are quoted for replaceFirst, which would treat '$' and
				// '\' in them specially.
				newValuesClause = newValuesClause.replaceFirst(":siteId", String.valueOf(pojo.getSiteId()));
				newValuesClause = newValuesClause.replaceFirst(":deviceId", Matcher.quoteReplacement(SqlUtil.getQuotedString(pojo.getDeviceId())));
				newValuesClause = newValuesClause.replaceFirst(":date_int",
						Matcher.quoteReplacement(SqlUtil.getQuotedString(pojo.getDate_int())));

				String tsString = SqlUtil.getFormattedTimestampNullable(sdf, pojo.getDataTs());
				newValuesClause = newValuesClause.replaceFirst(":dataTs", SqlUtil.getQuotedString(tsString));

				newValuesClause = newValuesClause.replaceFirst(":data1", String.valueOf(pojo.getData1()));
				newValuesClause = newValuesClause.replaceFirst(":data2", String.valueOf(pojo.getData2()));

				// A separator is added only after a previous row, which relies on the template
				// ending in ')'. The first row follows " values " directly.
				char endWithChar = sbSql.charAt(sbSql.length() - 1);
				if (endWithChar == ')') {
					sbSql.append(", ");
				}
				sbSql.append(newValuesClause);
			}

			// With an empty list no row is appended and no statement is run.
			if (thermometerData.size() > 0) {
				try {
					ListParamStatement stmt = new ListParamStatement();
					// Left empty because every value is already written into the SQL text.
					Map<String, Object> parms = new HashMap<String, Object>();
					affectedRows = stmt.executeNonQuery(sbSql.toString(), parms);
				} catch (DataAccessException e) {
					// This logs the configured template, not the built multi-row statement.
					mLogger.debug("insertThermometerDataBulk().sql={}", sql);
					mLogger.error("insertThermometerDataBulk().SQLException: ", e);
				} catch (Exception e) {
					mLogger.error("insertThermometerDataBulk(): ", e);
				} finally {
					mLogger.debug("insertThermometerDataBulk().affectedRows={}", affectedRows);
				}
			}
		} else {
			mLogger.debug("thermometerData is null");
		}

		return affectedRows;
	}

	/**
	 * get the maximum date_int's of insertThermometerDataBulk() being called
	 * for each deviceId.
	 * 
	 * @return Map of Map<deviceId, date_int> with the max date_int's
	 * 
	 */
	@Override
	public Map<String, String> getMaxDateInt() {
		// Null until insertThermometerDataBulk() has run with a non-null list.
		return maxDateInt;
	}
}
