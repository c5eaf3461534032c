/*
 * Reads and inserts radiator measurement rows using SQL texts from the configuration bean, run
 * through ListParamStatement with named parameters. getRadiatorData selects rows for one site,
 * device and date_int and maps them onto SunEdgeRadiator objects. insertRadiatorData writes one
 * object. insertRadiatorDataBulk rewrites the single-row insert into one multi-row INSERT and
 * records the largest date_int per device in maxDateInt. getMaxDateInt exposes that map, so it
 * only has data after a bulk insert. Data methods log and swallow their exceptions, returning null
 * or 0.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.ixsato.utils.SqlUtil;
import com.welsarix.iotmgmt.context.bean.SunEdgeRadiatorDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeRadiatorDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

public class SunEdgeRadiatorDAOImpl implements SunEdgeRadiatorDAO {
	/**
	 * Shared by all instances; used for entry, SQL and error logging.
	 */
	private static Logger mLogger = LoggerFactory.getLogger(SunEdgeRadiatorDAOImpl.class);
	private SunEdgeRadiatorDAOBean bean = Config.getInstance().getSunEdgeRadiatorDAOBean();
	/**
	 * Set only by the boolean constructor and cleared by a successful closeConnection.
	 */
	private Connection connCommon = null;
	/**
	 * Maps each device id to its largest date_int from the most recent bulk insert. It is null
	 * until the first bulk call and is replaced by a new map on each one.
	 */
	private Map<String, String> maxDateInt = null;

	public SunEdgeRadiatorDAOImpl() {
		super();
	}

	public SunEdgeRadiatorDAOImpl(boolean useCommonConnection) {
		super();

		if (useCommonConnection) {
			this.connCommon = ConnectionFactory.getConnection();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		closeConnection();
		super.finalize();
	}

	/**
	 * Matches column names case-insensitively. Values are cast to Integer, String or Timestamp per
	 * column, so a value of another type throws ClassCastException, which the caller logs before
	 * returning null. A null input gives null, an empty one an empty list, and absent columns
	 * leave fields unset.
	 */
	private List<SunEdgeRadiator> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		List<SunEdgeRadiator> list = null;
		
		if (rs != null) {
			list = new ArrayList<SunEdgeRadiator>();
			
			for (Map<String, Object> map : rs) {
				SunEdgeRadiator dto = new SunEdgeRadiator();
				Set<Map.Entry<String, Object>> entries = map.entrySet();
				
				for (Map.Entry<String, Object> entry : entries) {
					String key = entry.getKey();
					Object value = entry.getValue();
					
					if (key.equalsIgnoreCase("siteId")) {
						dto.setSiteId((Integer)value);
					}
					else if (key.equalsIgnoreCase("deviceId")) {
						dto.setDeviceId((String)value);
					}
					else if (key.equalsIgnoreCase("date_int")) {
						dto.setDate_int((String)value);
					}
					else if (key.equalsIgnoreCase("dataTs")) {
						dto.setDataTs((Timestamp)value);
					}
					else if (key.equalsIgnoreCase("data1")) {
						dto.setData1((Integer)value);
					}
					else if (key.equalsIgnoreCase("itotal")) {
						dto.setItotal((Integer)value);
					}
				}
				list.add(dto);
			}
		}
		
		return list;
	}

	private Connection getConnection() {
		// Returns the held connection if there is one; otherwise it returns a fresh one from the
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
				// Cleared only after a successful close, so a failed close can be retried by
				// calling again.
				this.connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}

	@Override
	public List<SunEdgeRadiator> getRadiatorData(int siteId, String deviceId, String date_int) {
		mLogger.debug("Entering getRadiatorData({},{},{})!", siteId, deviceId, date_int);
		
		List<SunEdgeRadiator> result = null;

		String sql = bean.getSqlGetRadiatorData();

		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("siteId", siteId);
			parms.put("deviceId", deviceId);
			parms.put("date_int", date_int);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				// Result stays null on failure, so null means an error while an empty list means
				// no matching rows.
				result = getConvertedList(rs);
			}
		} catch (DataAccessException e) {
			mLogger.debug("getRadiatorData().sql={}", sql);
			mLogger.error("getRadiatorData().DataAccessException: ", e);
		} catch (Exception e) {
			mLogger.error("getRadiatorData(): ", e);
		}
		
		return result;
	}

	@Override
	public int insertRadiatorData(SunEdgeRadiator pojo) {
		mLogger.debug("Entering insertRadiatorData()!");
		
		int affectedRows = 0;
		
		// A null pojo returns 0 without any SQL; otherwise its fields are passed as they are,
		// nulls included.
		if (pojo == null) {
			mLogger.debug("pojo is null");
		}
		else {
			String sql = bean.getSqlInsertRadiatorData();

			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("siteId", pojo.getSiteId());
				parms.put("deviceId", pojo.getDeviceId());
				parms.put("date_int", pojo.getDate_int());
				parms.put("dataTs", pojo.getDataTs());
				parms.put("data1", pojo.getData1());
				parms.put("itotal", pojo.getItotal());
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("insertRadiatorData().sql={}", sql);
				mLogger.error("insertRadiatorData().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("insertRadiatorData(): ", e);
			}
		}
		
		return affectedRows;
	}

	@Override
	public int insertRadiatorDataBulk(List<SunEdgeRadiator> radiatorData) {
		mLogger.debug("Entering insertRadiatorData()!");
		
		int affectedRows = 0;
		
		if (radiatorData == null) {
			mLogger.debug("radiatorData is null");
			// A null list returns 0 before maxDateInt is touched, so the map from the previous
			// call stays in place.
			return affectedRows;
		}

		String tableName = "sunEdgeRadiator";
		String sql = bean.getSqlInsertRadiatorData();
		// The single-row insert is split into its column list and its parenthesised values clause,
		// so that clause can be repeated once per row.
		String sqlInsertClause = SqlUtil.getInsertClause(sql, tableName);
		String sqlValuesClause = SqlUtil.getValuesClause(sql);
		
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(sqlInsertClause + " values ");
		// Reset on each call with a non-null list, so an empty list leaves an empty map. The map
		// is filled before the insert runs, so it holds values even if the insert then fails.
		maxDateInt = new HashMap<String, String>();
		// One map holds the parameters of all rows, kept apart by the per-row suffix.
		Map<String, Object> parms = new HashMap<String, Object>();
		int rowIndex = 0;
		
		for (SunEdgeRadiator pojo : radiatorData) {
			// get max date_int for each device
			if (pojo.getDate_int() == null) {
				// no date_int: the device's newest date_int stays as it is
			}
			else if (!maxDateInt.containsKey(pojo.getDeviceId())) {
				// The first date_int seen for a device becomes its starting maximum.
				maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
			}
			else {
				// compareTo is lexicographic, so this finds the largest value only while every
				// date_int has the same fixed width; "0105" > "0104", but "9" > "10".
				if (pojo.getDate_int().compareTo(maxDateInt.get(pojo.getDeviceId())) > 0) {
					maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
				}
			}
			
			// build sql
			String suffix = "_" + rowIndex;
			// Each placeholder is renamed with the row index, so rows do not overwrite each
			// other's values. For example, row 2 turns :siteId into :siteId_2 under the parameter
			// key siteId_2. replaceFirst renames only the first occurrence of each name in the
			// clause.
			String newValuesClause = sqlValuesClause;
			newValuesClause = newValuesClause.replaceFirst(":siteId", ":siteId" + suffix);
			newValuesClause = newValuesClause.replaceFirst(":deviceId", ":deviceId" + suffix);
			newValuesClause = newValuesClause.replaceFirst(":date_int", ":date_int" + suffix);
			newValuesClause = newValuesClause.replaceFirst(":dataTs", ":dataTs" + suffix);
			newValuesClause = newValuesClause.replaceFirst(":data1", ":data1" + suffix);
			newValuesClause = newValuesClause.replaceFirst(":itotal", ":itotal" + suffix);
			parms.put("siteId" + suffix, pojo.getSiteId());
			parms.put("deviceId" + suffix, pojo.getDeviceId());
			parms.put("date_int" + suffix, pojo.getDate_int());
			parms.put("dataTs" + suffix, pojo.getDataTs());
			parms.put("data1" + suffix, pojo.getData1());
			parms.put("itotal" + suffix, pojo.getItotal());
			rowIndex++;

			// The first clause follows "values " and gets no comma. Later clauses follow the
			// previous clause's closing ')' and get ", ", which relies on the values clause ending
			// in ')'.
			char endWithChar = sbSql.charAt(sbSql.length() - 1);
			if (endWithChar == ')') {
				sbSql.append(", ");
			}
			
			sbSql.append(newValuesClause);
		}

		// With an empty list no statement is run.
		if (radiatorData.size() > 0) {
			try {
				ListParamStatement stmt = new ListParamStatement();
				// One statement inserts every row, so the returned count covers the whole list
				// rather than a single row.
				affectedRows = stmt.executeNonQuery(sbSql.toString(), parms);
			} catch (DataAccessException e) {
				mLogger.debug("insertRadiatorDataBulk().sql={}", sql);
				mLogger.error("insertRadiatorDataBulk().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("insertRadiatorDataBulk(): ", e);
			} finally {
				mLogger.debug("insertRadiatorDataBulk().affectedRows={}", affectedRows);
			}
		}

		return affectedRows;
	}

	@Override
	public Map<String, String> getMaxDateInt() {
		// Returns the field itself, not a copy, so callers see, and can change, this DAO's map.
		return maxDateInt;
	}

}
