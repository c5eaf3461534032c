/*
 * Turns radiator and thermometer readings into Environment records and writes those records to the
 * database. convertRadiator and convertThermometer stamp each record with the current time and the
 * gateway id, and build the ieee key from the site hid and the device id. insertEnvironmentData
 * binds one record's fields by name to the configured insert SQL. insertEnvironmentDataBulk reuses
 * that same SQL as a template: it inlines every record's values into one multi-row insert and
 * records each ieee's latest receivedSync in maxDateInt, which getMaxDateInt hands back. The
 * optional common connection lives in connCommon until closeConnection or finalize closes it.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.ixsato.utils.NumUtil;
import com.ixsato.utils.SqlUtil;
import com.ixsato.utils.TimeUtil;
import com.welsarix.iotmgmt.context.bean.EnvironmentDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.Environment;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.welsarix.iotmgmt.dbaccess.dao.EnvironmentDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * Implements the DAO for the environment table.
 *
 */
public class EnvironmentDAOImpl implements EnvironmentDAO {
	private static Logger mLogger = LoggerFactory.getLogger(EnvironmentDAOImpl.class);
	/**
	 * Resolved once per instance from the Config singleton; it supplies the insert SQL that both
	 * insert methods use.
	 */
	private EnvironmentDAOBean bean = Config.getInstance().getEnvironmentDAOBean();
	/**
	 * Set only by the boolean constructor when given true; it is null otherwise and after a
	 * successful closeConnection, and both getConnection and closeConnection test for that null.
	 */
	private Connection connCommon = null;
	/**
	 * Null until the first non-empty bulk insert; each such call replaces it with a new map, so it
	 * covers only the latest batch.
	 */
	private Map<String, Timestamp> maxDateInt = null;
		
	/**
	 * Constructs a EnvironmentDAO without a common connection.
	 */
	public EnvironmentDAOImpl(){
	}
	
	/**
	 * Constructs a EnvironmentDAO according to the userCommonConn.
	 * 
	 * @param useCommonConn the flag to indicate whether to apply common connection. <br>
	 * If true, this constructor generates a common connection that can be used until be closed. You have to close it manually.<br>
	 * If false, no common connection is generated.
	 */
	public EnvironmentDAOImpl(boolean useCommonConn) {
		// With false, the instance behaves the same as one built with the no-argument constructor.
		if (useCommonConn) {
			connCommon = ConnectionFactory.getConnection();
		}
	}
	
	/**
	 * When this class is destroyed, it will automatically execute this method to close the common connection if it is not closed until now. 
	 */
	@Override
	protected void finalize() throws Throwable {
		// Safe to run after a manual close, because closeConnection does nothing once connCommon
		// is null.
		closeConnection();
		super.finalize();
	}
	
	/**
	 * Maps each query row, given as column-to-value pairs, onto an Environment by matching column
	 * names without regard to case; unknown columns are ignored. A value that is not the boxed
	 * type the cast expects throws ClassCastException. A null input gives null, and an empty input
	 * gives an empty list.
	 */
	private List<Environment> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException{
	    List<Environment> list = null;
	    
	    if (rs != null) {
	        list = new ArrayList<Environment>();
	        
	        for (Map<String, Object> map : rs) {
		        Environment dto = new Environment();
	            
	            for (Entry<String, Object> entry : map.entrySet()) {
	                String key = entry.getKey();
	                Object value = entry.getValue();
	                
	                if (key.equalsIgnoreCase("ts")) {
	                    dto.setTs((Timestamp)value);
	                } else if (key.equalsIgnoreCase("gatewayId")) {
	                    dto.setGatewayId((Integer)value);
	                } else if (key.equalsIgnoreCase("ieee")) {
	                    dto.setIeee((String)value);
	                } else if (key.equalsIgnoreCase("receivedSync")) {
	                    dto.setReceivedSync((Timestamp)value);
	                } else if (key.equalsIgnoreCase("receivedSync")) {
	                    dto.setReceivedSync((Timestamp)value);
	                } else if (key.equalsIgnoreCase("ain1")) {
	                    dto.setAin1((Integer)value);
	                } else if (key.equalsIgnoreCase("ain2")) {
	                    dto.setAin2((Integer)value);
	                } else if (key.equalsIgnoreCase("ain3")) {
	                    dto.setAin3((Integer)value);
	                } else if (key.equalsIgnoreCase("ain4")) {
	                    dto.setAin4((Integer)value);
	                } else if (key.equalsIgnoreCase("ain5")) {
	                    dto.setAin5((Integer)value);
	                } else if (key.equalsIgnoreCase("voltage1")) {
	                    dto.setVoltage1((Double)value);
	                } else if (key.equalsIgnoreCase("voltage2")) {
	                    dto.setVoltage2((Double)value);
	                } else if (key.equalsIgnoreCase("voltage3")) {
	                    dto.setVoltage3((Double)value);
	                } else if (key.equalsIgnoreCase("voltage4")) {
	                    dto.setVoltage4((Double)value);
	                } else if (key.equalsIgnoreCase("voltage5")) {
	                    dto.setVoltage5((Double)value);
	                } else if (key.equalsIgnoreCase("value1")) {
	                    dto.setValue1((Double)value);
	                } else if (key.equalsIgnoreCase("value2")) {
	                    dto.setValue2((Double)value);
	                } else if (key.equalsIgnoreCase("value3")) {
	                    dto.setValue3((Double)value);
	                } else if (key.equalsIgnoreCase("value4")) {
	                    dto.setValue4((Double)value);
	                } else if (key.equalsIgnoreCase("value5")) {
	                    dto.setValue5((Double)value);
	                }
	            }
	            
	            // Every row yields one record, even one whose keys matched nothing and whose
	            // fields are therefore all null.
	            list.add(dto);
	        }
	    }
	    
	    return list;
	}

	/**
	 * Gets the connection according to the type to connection. If there is a common connection, return that common connection. Otherwise, retrieve a new connection.
	 * 
	 * @return Connection object
	 */
	@SuppressWarnings("unused")
	private Connection getConnection() {
		if (connCommon != null) {
			return connCommon;
		} else {
			return ConnectionFactory.getConnection();
		}
	}
	
	/**
	 * Closes this common connection
	 */
	@Override
	public void closeConnection() {
		// The null check makes repeated calls harmless; if close throws, the field stays set so a
		// later call can try again.
		if (connCommon != null) {
			try {
				connCommon.close();
				mLogger.debug("closeConnection(): connection is closed");
				
				// Cleared only after close succeeds.
				connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}
	
	/**
	 * Passes null through instead of unboxing it, which would throw NullPointerException.
	 */
	private Double toDouble(Integer value) {
		Double dblValue = null;
		
		if (value != null) {
			dblValue = value.doubleValue();
		}
		
		return dblValue;
	}

	/**
	 * Example: value 235, dividedBy 10, decimals 1 gives 235.0 / 10 = 23.5, which is then passed
	 * to NumUtil.round. Null gives null, and a zero divisor gives Infinity or NaN under double
	 * division rather than an exception.
	 */
	private Double divide(Integer value, int dividedBy, int decimals) {
		Double dblValue = toDouble(value);
		
		if (dblValue != null) {
			return NumUtil.round(dblValue / dividedBy, decimals);
		}
		
		return dblValue;
	}
	
	/**
	 * Converts radiator data to Environment data.
	 *  
	 * @param siteHid The site hid
	 * @param gatewayId The gateway id
	 * @param radiatorData The List<SunEdgeRadiator> object containing radiator data 
	 * @return A processed List<Environment>
	 */
	@Override
	public List<Environment> convertRadiator(String siteHid, Integer gatewayId, List<SunEdgeRadiator> radiatorData) {
		// Null input gives null; an empty list gives an empty result.
		List<Environment> result = null;

		if (radiatorData != null) {
			result = new ArrayList<Environment>();
			
			for (SunEdgeRadiator dto1 : radiatorData) {
				Environment dto2 = new Environment();
				
				// ts is the conversion time, not the reading time; the reading time goes into
				// receivedSync.
				dto2.setTs(TimeUtil.getCurrentTime());
				dto2.setGatewayId(gatewayId);
			    // Plain concatenation, e.g. siteHid "S1" and device id 7 give "S17"; a null
			    // siteHid would produce "null7".
			    dto2.setIeee(siteHid + dto1.getDeviceId());
			    dto2.setReceivedSync(dto1.getDataTs());
			    
			    // The radiator reading fills only slot 5, raw in ain5 and as a double in value5;
			    // every other ain, voltage and value field stays null.
			    dto2.setAin5(dto1.getData1());
			    
			    dto2.setValue5(toDouble(dto1.getData1()));
			    
			    result.add(dto2);
			}
		}

		return result;
	}

	/**
	 * Converts thermometer data to Environment data.
	 *  
	 * @param siteHid The site hid
	 * @param gatewayId The gateway id
	 * @param thermometerData The List<SunEdgeThermometer> object containing thermometer data 
	 * @return A processed List<Environment>
	 */
	@Override
	public List<Environment> convertThermometer(String siteHid, Integer gatewayId, List<SunEdgeThermometer> thermometerData) {
		List<Environment> result = null;

		if (thermometerData != null) {
			// Because the flag is a constant false, only the else branch runs: a reading of 23
			// gives value3 23.0. With true, 235 would give 23.5.
			final boolean is1TenthDegree = false;	// Reading is 1 Centigrade if false, 1/10 Centigrade if true 
			
			result = new ArrayList<Environment>();
			
			for (SunEdgeThermometer dto1 : thermometerData) {
				Environment dto2 = new Environment();
				
				dto2.setTs(TimeUtil.getCurrentTime());
				dto2.setGatewayId(gatewayId);
			    dto2.setIeee(siteHid + dto1.getDeviceId());
			    dto2.setReceivedSync(dto1.getDataTs());

			    // Thermometer readings use slot 3, so they never overwrite the radiator's slot 5.
			    dto2.setAin3(dto1.getData1());
			    
			    if (is1TenthDegree) {
				    dto2.setValue3(divide(dto1.getData1(), 10, 1));	// Set °C value here
			    } else {
				    dto2.setValue3(toDouble(dto1.getData1()));	// Set 1°C value here
			    }
			    
			    result.add(dto2);
			}
		}

		return result;
	}

	/**
	 * Inserts a Environment data record into DB
	 * 
	 * @param pojo Environment object
	 * @return The rows updated count in DB, return 1 for success, others are failure
	 */
	@Override
	public int insertEnvironmentData(Environment pojo) {
		mLogger.debug("Entering insertEnvironmentData()!");
		
		int affectedRows = 0;
		String sql = null;
		
		// Returns 0 without touching the database when pojo is null.
		if (pojo == null) {
			mLogger.debug("pojo is null");
		} else {
			sql = bean.getSqlInsertEnvironmentData();
			
			try {
			    ListParamStatement stmt = new ListParamStatement();
				// Each key must match a named placeholder in the configured SQL; connCommon is not
				// passed to the statement.
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("ts", pojo.getTs());
				parms.put("gatewayId", pojo.getGatewayId());
				parms.put("ieee", pojo.getIeee());
				parms.put("receivedSync", pojo.getReceivedSync());
				parms.put("ain1", pojo.getAin1());
				parms.put("ain2", pojo.getAin2());
				parms.put("ain3", pojo.getAin3());
				parms.put("ain4", pojo.getAin4());
				parms.put("ain5", pojo.getAin5());
				parms.put("voltage1", pojo.getVoltage1());
				parms.put("voltage2", pojo.getVoltage2());
				parms.put("voltage3", pojo.getVoltage3());
				parms.put("voltage4", pojo.getVoltage4());
				parms.put("voltage5", pojo.getVoltage5());
				parms.put("value1", pojo.getValue1());
				parms.put("value2", pojo.getValue2());
				parms.put("value3", pojo.getValue3());
				parms.put("value4", pojo.getValue4());
				parms.put("value5", pojo.getValue5());
			    
			    // Any exception is logged and swallowed, so callers can tell failure only by a
			    // return value other than 1.
			    affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("insertEnvironmentData().sql={}", sql);
				mLogger.error("insertEnvironmentData().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("insertEnvironmentData(): ", e);
			}
		}
		
		return affectedRows;
	}

	/**
	 * Builds a single statement from the column clause and the values template taken from the
	 * single-row insert SQL. Returns 0 for null input, for empty input and when the statement
	 * fails.
	 */
	@Override
	public int insertEnvironmentDataBulk(List<Environment> environmentData) {
		mLogger.debug("Entering insertEnvironmentDataBulk()!");
		
		int affectedRows = 0;
		Environment pojo = null;
		String tableName = "environment";
		String sql = null;
		String sqlInsertClause = null; 
		String sqlValuesClause = null;
		
		if (environmentData == null) {
			mLogger.debug("environmentData is null");
		} else {
			sql = bean.getSqlInsertEnvironmentData();
			
			sqlInsertClause = SqlUtil.getInsertColumnNamesClause(sql, tableName); 
			sqlValuesClause = SqlUtil.getValuesClause(sql);
			
			// A new formatter on each call keeps the non-thread-safe SimpleDateFormat unshared.
			// receivedSync is formatted with this local pattern, while ts goes through
			// TimeUtil.toUTC.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			// An empty list sends no SQL and leaves maxDateInt as the previous call left it.
			if (environmentData.size() > 0) {
				StringBuilder sbSql = new StringBuilder();
				sbSql.append(sqlInsertClause + " values ");
				
				String newValuesClause = "";
				int cntToInsert = 0;
				
				// Replaced before the loop, so times from earlier batches never carry over.
				maxDateInt = new HashMap<String, Timestamp>();
				
				for (Iterator<Environment> iter = environmentData.iterator(); iter.hasNext();) {
					pojo = iter.next();
					
					// Tracks the latest receivedSync per ieee; a row without one is left out.
					if (pojo.getReceivedSync() == null) {
						// no data time: the device's newest time stays as it is
					} else if (!maxDateInt.containsKey(pojo.getIeee())) {
						// The first timestamp seen for an ieee seeds its entry.
						maxDateInt.put(pojo.getIeee(), pojo.getReceivedSync());
					} else if (pojo.getReceivedSync().compareTo(maxDateInt.get(pojo.getIeee())) > 0) {
						// Only a strictly later time replaces the stored one: rows at 10:00 then
						// 09:00 keep 10:00, and on a tie the first row's time is kept.
						maxDateInt.put(pojo.getIeee(), pojo.getReceivedSync());
					}
					
					// replaceFirst swaps only the first match, so each placeholder must occur
					// once. Its replacement text is interpreted, so the device id is quoted for it.
					newValuesClause = sqlValuesClause;
					newValuesClause = newValuesClause.replaceFirst(":ts", SqlUtil.getQuotedString(TimeUtil.toUTC(pojo.getTs())));
					// String.valueOf turns a null gateway id into the text null, which lands in
					// the SQL unquoted.
					newValuesClause = newValuesClause.replaceFirst(":gatewayId", String.valueOf(pojo.getGatewayId()));
					newValuesClause = newValuesClause.replaceFirst(":ieee", Matcher.quoteReplacement(SqlUtil.getQuotedString(pojo.getIeee())));
					newValuesClause = newValuesClause.replaceFirst(":receivedSync", SqlUtil.getQuotedString(SqlUtil.getFormattedTimestampNullable(sdf, pojo.getReceivedSync())));
					newValuesClause = newValuesClause.replaceFirst(":ain1", SqlUtil.getIntegerNullable(pojo.getAin1()));
					newValuesClause = newValuesClause.replaceFirst(":ain2", SqlUtil.getIntegerNullable(pojo.getAin2()));
					newValuesClause = newValuesClause.replaceFirst(":ain3", SqlUtil.getIntegerNullable(pojo.getAin3()));
					newValuesClause = newValuesClause.replaceFirst(":ain4", SqlUtil.getIntegerNullable(pojo.getAin4()));
					newValuesClause = newValuesClause.replaceFirst(":ain5", SqlUtil.getIntegerNullable(pojo.getAin5()));
					// Every voltage and value column passes 1 to getFormattedDoubleNullable, so a
					// change of precision means changing all ten calls.
					newValuesClause = newValuesClause.replaceFirst(":voltage1", SqlUtil.getFormattedDoubleNullable(pojo.getVoltage1(), 1));
					newValuesClause = newValuesClause.replaceFirst(":voltage2", SqlUtil.getFormattedDoubleNullable(pojo.getVoltage2(), 1));
					newValuesClause = newValuesClause.replaceFirst(":voltage3", SqlUtil.getFormattedDoubleNullable(pojo.getVoltage3(), 1));
					newValuesClause = newValuesClause.replaceFirst(":voltage4", SqlUtil.getFormattedDoubleNullable(pojo.getVoltage4(), 1));
					newValuesClause = newValuesClause.replaceFirst(":voltage5", SqlUtil.getFormattedDoubleNullable(pojo.getVoltage5(), 1));
					newValuesClause = newValuesClause.replaceFirst(":value1", SqlUtil.getFormattedDoubleNullable(pojo.getValue1(), 1));
					newValuesClause = newValuesClause.replaceFirst(":value2", SqlUtil.getFormattedDoubleNullable(pojo.getValue2(), 1));
					newValuesClause = newValuesClause.replaceFirst(":value3", SqlUtil.getFormattedDoubleNullable(pojo.getValue3(), 1));
					newValuesClause = newValuesClause.replaceFirst(":value4", SqlUtil.getFormattedDoubleNullable(pojo.getValue4(), 1));
					newValuesClause = newValuesClause.replaceFirst(":value5", SqlUtil.getFormattedDoubleNullable(pojo.getValue5(), 1));
			    
				    // The builder ends in "values " before the first tuple, so no comma is added;
				    // after that it ends in ')', so each later tuple is preceded by ", ". This
				    // relies on the template ending with ')'.
				    char endWithChar = sbSql.charAt(sbSql.length() - 1);
				    
				    if (endWithChar == ')') {
				    	sbSql.append(", ");
				    }

				    sbSql.append(newValuesClause);
					
				    cntToInsert++;
				}
				
				if (cntToInsert != environmentData.size()) {
					mLogger.warn("insertEnvironmentDataBulk(): rows to insert {} != {}", cntToInsert, environmentData.size());
				}
				
				// The whole batch is one statement, so one bad row fails them all. maxDateInt
				// already holds this batch's times even when the insert fails, so callers should
				// check the returned count first.
				try {
				    ListParamStatement stmt = new ListParamStatement();
					// Left empty because every value has already been written into the SQL text.
					Map<String, Object> parms = new HashMap<String, Object>();
				    
				    affectedRows = stmt.executeNonQuery(sbSql.toString(), parms);
				} catch (DataAccessException e) {
					mLogger.debug("insertEnvironmentDataBulk().sql={}", sbSql.toString());
					mLogger.error("insertEnvironmentDataBulk().SQLException: ", e);
				} catch (Exception e) {
					mLogger.error("insertEnvironmentDataBulk(): ", e);
				} finally {
					// Logs the count whether the insert succeeded or failed.
					mLogger.debug("insertEnvironmentDataBulk().affectedRows={}", affectedRows);
				}
			} else {
				mLogger.debug("Nothing to insert because environmentData is empty");
			}
		}
		
		return affectedRows;
	}

	/**
	 * Returns the field itself, not a copy, and null before any non-empty bulk insert on this
	 * instance.
	 */
	@Override
	public Map<String, Timestamp> getMaxDateInt() {
		return maxDateInt;
	}
}
