/*
 * Reads, inserts and bulk-inserts inverter measurement rows keyed by site, device and date_int,
 * using SQL texts supplied by a configuration bean and run through ListParamStatement with named
 * parameters. Reads come back as lists of column-name-to-value maps, which getConvertedList turns
 * into SunEdgeInverter objects; single inserts bind every property of one object under the same
 * names. The bulk insert builds one multi-row statement from the single-row insert text and, along
 * the way, records each device's largest date_int, which getMaxDateInt hands out until the next
 * bulk call. Errors raised while a statement runs are logged and turned into null or a zero row
 * count instead of being thrown. An instance may hold one shared connection, opened by its
 * constructor and released by closeConnection.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.ixsato.utils.SqlUtil;
import com.welsarix.iotmgmt.context.bean.SunEdgeInverterDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeInverterDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

public class SunEdgeInverterDAOImpl implements SunEdgeInverterDAO {
    private static Logger mLogger = LoggerFactory.getLogger(SunEdgeInverterDAOImpl.class);
    /**
     * Fetched once per instance from the Config singleton; all three statements read their SQL
     * text from it at call time.
     */
    private SunEdgeInverterDAOBean bean = Config.getInstance().getSunEdgeInverterDAOBean();
    /**
     * Set only by the boolean constructor with true, and cleared by closeConnection; it stays null
     * for the no-argument constructor.
     */
    private Connection connCommon = null;
    /**
     * Per-device largest date_int from this instance's most recent insertInverterDataBulk call
     * with a non-null list; null before such a call, and replaced by a new map on each one.
     */
    private Map<String,String> maxDateInt = null;
    
    /**
     * Leaves connCommon null, so closeConnection does nothing for an instance built this way.
     */
    public SunEdgeInverterDAOImpl() {
    };
    
    /**
     * With true, opens one connection from ConnectionFactory and keeps it in connCommon until
     * closeConnection; with false it behaves like the no-argument constructor.
     */
    public SunEdgeInverterDAOImpl(boolean useCommonConnection) {
    	if (useCommonConnection) {
    		connCommon = ConnectionFactory.getConnection();
    	}
    }
    
    /**
     * Closes a still-open shared connection when the object is finalized; the JVM does not promise
     * when or whether this runs, so callers holding a shared connection should call
     * closeConnection themselves.
     */
    protected void finalize() throws Throwable {
        this.closeConnection();
        super.finalize();
    }

	/**
	 * Turns each row map into one SunEdgeInverter by matching every key, ignoring case, against
	 * the known column names and calling the matching setter; keys matching none are skipped, and
	 * properties with no key keep the object's defaults. A null input gives null and an empty list
	 * gives an empty list. Each value is cast to the setter's type, so a column the driver returns
	 * as another type, such as Long, throws ClassCastException, which getInverterData catches.
	 */
	private List<SunEdgeInverter> getConvertedList(List<Map<String,Object>> rs) throws IllegalStateException {

		List<SunEdgeInverter> list = null;
		
		if (rs != null) {
			list = new ArrayList<SunEdgeInverter>();
			for (Map<String,Object> map : rs) {
				SunEdgeInverter dto = new SunEdgeInverter();
				for (Map.Entry<String,Object> entry : map.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					// equalsIgnoreCase compares the whole key, so "Vpv" never matches a "Vpv1"
					// column; if a row map held two keys differing only in case, whichever the map
					// iterates last sets the property.
					if (key.equalsIgnoreCase("siteId")) {
						dto.setSiteId((Integer) value);
					}
					else if (key.equalsIgnoreCase("deviceId")) {
						dto.setDeviceId((String) value);
					}
					else if (key.equalsIgnoreCase("date_int")) {
						// date_int is carried as a string here and in both inserts, never as a
						// number.
						dto.setDate_int((String) value);
					}
					else if (key.equalsIgnoreCase("dataTs")) {
						// dataTs must arrive as java.sql.Timestamp for this cast to pass.
						dto.setDataTs((Timestamp) value);
					}
					else if (key.equalsIgnoreCase("Iit")) {
						dto.setIit((Integer) value);
					}
					else if (key.equalsIgnoreCase("Iit2")) {
						dto.setIit2((Integer) value);
					}
					else if (key.equalsIgnoreCase("Iit3")) {
						dto.setIit3((Integer) value);
					}
					else if (key.equalsIgnoreCase("Iit4")) {
						dto.setIit4((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv")) {
						dto.setVpv((Integer) value);
					}
					else if (key.equalsIgnoreCase("Iac")) {
						dto.setIac((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vac")) {
						dto.setVac((Integer) value);
					}
					else if (key.equalsIgnoreCase("Fac")) {
						dto.setFac((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pac")) {
						dto.setPac((Integer) value);
					}
					else if (key.equalsIgnoreCase("Etotal_h")) {
						dto.setEtotal_h((Integer) value);
					}
					else if (key.equalsIgnoreCase("Etotal_L")) {
						dto.setEtotal_L((Integer) value);
					}
					else if (key.equalsIgnoreCase("htotal_h")) {
						dto.setHtotal_h((Integer) value);
					}
					else if (key.equalsIgnoreCase("htotal_l")) {
						dto.setHtotal_l((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv")) {
						dto.setIpv((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv1")) {
						dto.setVpv1((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv2")) {
						dto.setVpv2((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv3")) {
						dto.setVpv3((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv4")) {
						dto.setVpv4((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv5")) {
						dto.setVpv5((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv6")) {
						dto.setVpv6((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv7")) {
						dto.setVpv7((Integer) value);
					}
					else if (key.equalsIgnoreCase("Vpv8")) {
						dto.setVpv8((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv1")) {
						dto.setIpv1((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv2")) {
						dto.setIpv2((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv3")) {
						dto.setIpv3((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv4")) {
						dto.setIpv4((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv5")) {
						dto.setIpv5((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv6")) {
						dto.setIpv6((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv7")) {
						dto.setIpv7((Integer) value);
					}
					else if (key.equalsIgnoreCase("Ipv8")) {
						dto.setIpv8((Integer) value);
					}
					else if (key.equalsIgnoreCase("ErrCodeE")) {
						dto.setErrCodeE((Integer) value);
					}
					else if (key.equalsIgnoreCase("ErrCodeF")) {
						dto.setErrCodeF((Integer) value);
					}
					else if (key.equalsIgnoreCase("ErrCodeG")) {
						dto.setErrCodeG((Integer) value);
					}
					else if (key.equalsIgnoreCase("ErrCodeH")) {
						dto.setErrCodeH((Integer) value);
					}
					else if (key.equalsIgnoreCase("WCode1")) {
						dto.setWCode1((Integer) value);
					}
					else if (key.equalsIgnoreCase("WCode2")) {
						dto.setWCode2((Integer) value);
					}
					else if (key.equalsIgnoreCase("WCode3")) {
						dto.setWCode3((Integer) value);
					}
					else if (key.equalsIgnoreCase("FCode1")) {
						dto.setFCode1((Integer) value);
					}
					else if (key.equalsIgnoreCase("FCode2")) {
						dto.setFCode2((Integer) value);
					}
					else if (key.equalsIgnoreCase("FCode3")) {
						dto.setFCode3((Integer) value);
					}
					else if (key.equalsIgnoreCase("FCode4")) {
						dto.setFCode4((Integer) value);
					}
					else if (key.equalsIgnoreCase("FCode5")) {
						dto.setFCode5((Integer) value);
					}
					else if (key.equalsIgnoreCase("REtotal_H")) {
						dto.setREtotal_H((Integer) value);
					}
					else if (key.equalsIgnoreCase("REtotal_L")) {
						dto.setREtotal_L((Integer) value);
					}
					else if (key.equalsIgnoreCase("SEtotal_H")) {
						dto.setSEtotal_H((Integer) value);
					}
					else if (key.equalsIgnoreCase("SEtotal_L")) {
						dto.setSEtotal_L((Integer) value);
					}
					else if (key.equalsIgnoreCase("TEtotal_H")) {
						dto.setTEtotal_H((Integer) value);
					}
					else if (key.equalsIgnoreCase("TEtotal_L")) {
						dto.setTEtotal_L((Integer) value);
					}
					else if (key.equalsIgnoreCase("RIac")) {
						dto.setRIac((Integer) value);
					}
					else if (key.equalsIgnoreCase("RVac")) {
						dto.setRVac((Integer) value);
					}
					else if (key.equalsIgnoreCase("RFac")) {
						dto.setRFac((Integer) value);
					}
					else if (key.equalsIgnoreCase("RPac")) {
						dto.setRPac((Integer) value);
					}
					else if (key.equalsIgnoreCase("SIac")) {
						dto.setSIac((Integer) value);
					}
					else if (key.equalsIgnoreCase("SVac")) {
						dto.setSVac((Integer) value);
					}
					else if (key.equalsIgnoreCase("SFac")) {
						dto.setSFac((Integer) value);
					}
					else if (key.equalsIgnoreCase("SPac")) {
						dto.setSPac((Integer) value);
					}
					else if (key.equalsIgnoreCase("TIac")) {
						dto.setTIac((Integer) value);
					}
					else if (key.equalsIgnoreCase("TVac")) {
						dto.setTVac((Integer) value);
					}
					else if (key.equalsIgnoreCase("TFac")) {
						dto.setTFac((Integer) value);
					}
					else if (key.equalsIgnoreCase("TPac")) {
						dto.setTPac((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pdc")) {
						dto.setPdc((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pdc1")) {
						dto.setPdc1((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pdc2")) {
						dto.setPdc2((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pdc3")) {
						dto.setPdc3((Integer) value);
					}
					else if (key.equalsIgnoreCase("Pdc4")) {
						dto.setPdc4((Integer) value);
					}
					else if (key.equalsIgnoreCase("pf")) {
						dto.setPf((Integer) value);
					}
					else if (key.equalsIgnoreCase("va")) {
						dto.setVa((Integer) value);
					}
					else if (key.equalsIgnoreCase("var")) {
						dto.setVar((Integer) value);
					}
					else if (key.equalsIgnoreCase("kvar")) {
						dto.setKvar((Integer) value);
					}
					else if (key.equalsIgnoreCase("n_kvar")) {
						dto.setN_kvar((Integer) value);
					}
					else if (key.equalsIgnoreCase("n_kvah")) {
						dto.setN_kvah((Integer) value);
					}
					else if (key.equalsIgnoreCase("kvarh")) {
						dto.setKvarh((Integer) value);
					}
					else if (key.equalsIgnoreCase("n_kvarh")) {
						dto.setN_kvarh((Integer) value);
					}
				}
				
				// Every input row yields one object, even when none of its keys matched, so the
				// output list keeps the size and order of rs.
				list.add(dto);
			}
	    	return list;
		}
		
		// Reached only when rs is null, so list is still null here.
		return list;
    }
    
    /**
     * Hands back the shared connection when one is held; otherwise a new one from
     * ConnectionFactory, which the caller then owns and must close.
     */
    private Connection getConnection(){
    	if (connCommon != null) {
    		return connCommon;
    	}
    	else {
        	return ConnectionFactory.getConnection();
    	}
    }
    
    /**
     * Calling this again, or on an instance without a shared connection, does nothing. If close
     * throws, the error is logged and connCommon keeps its reference, so a later call tries again.
     */
    public void closeConnection(){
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
	 * Runs the configured select with the three arguments bound as named parameters and converts
	 * the rows with getConvertedList. Every exception is logged and swallowed, so null comes back
	 * both on failure and when the statement yields no row list; callers cannot tell these cases
	 * apart by the result alone.
	 */
	public List<SunEdgeInverter> getInverterData(int siteId, String deviceId, String date_int) {
        mLogger.debug("Entering getInverterData({},{},{})!", siteId, deviceId, date_int);
		
        List<SunEdgeInverter> result = null;
        
        String sql = bean.getSqlGetInverterData();

        try { 
            ListParamStatement stmt = new ListParamStatement();
            // These keys must match the :name placeholders in the configured SQL text.
            Map<String, Object> parms = new HashMap<String, Object>();
        	parms.put("siteId", siteId);
        	parms.put("deviceId", deviceId);
        	parms.put("date_int", date_int);

        	List<Map<String,Object>> rs = stmt.executeQuery(sql, parms);
            
            if (rs != null) {
            	result = getConvertedList(rs);
            }
        }
        catch (DataAccessException e) {
            // The SQL text is logged at debug level only, just before the error itself.
            mLogger.debug("getInverterData().sql={}", sql);
            mLogger.error("getInverterData().DataAccessException: ", e);
        }
        catch (Exception e) {
            mLogger.error("getInverterData(): ", e);
        }

        return  result; 	
	}

	/**
	 * Inserts one object by binding all of its properties as named parameters of the configured
	 * insert text, under the same names getConvertedList reads. Returns the count reported by
	 * executeNonQuery, or 0 when pojo is null or any exception is caught, so 0 is the only failure
	 * signal a caller gets.
	 */
	@Override
	public int insertInverterData(SunEdgeInverter pojo) {
        mLogger.debug("Entering insertInverterData()!");
		
        int affectedRows = 0;
        
        if (pojo == null) {
        	mLogger.debug("pojo is null");
        }
        else {
            String sql = bean.getSqlInsertInverterData();
 
            try { 
                ListParamStatement stmt = new ListParamStatement();
                Map<String, Object> parms = new HashMap<String, Object>();
            	
            	// Getter results go into the map as they are; HashMap accepts null values, so a
            	// null property is passed on as a null parameter.
            	parms.put("siteId", pojo.getSiteId());
            	parms.put("deviceId", pojo.getDeviceId());
            	parms.put("date_int", pojo.getDate_int());
            	parms.put("dataTs", pojo.getDataTs());
            	parms.put("Iit", pojo.getIit());
            	parms.put("Iit2", pojo.getIit2());
            	parms.put("Iit3", pojo.getIit3());
            	parms.put("Iit4", pojo.getIit4());
            	parms.put("Vpv", pojo.getVpv());
            	parms.put("Iac", pojo.getIac());
            	parms.put("Vac", pojo.getVac());
            	parms.put("Fac", pojo.getFac());
            	parms.put("Pac", pojo.getPac());
            	parms.put("Etotal_h", pojo.getEtotal_h());
            	parms.put("Etotal_L", pojo.getEtotal_L());
            	parms.put("htotal_h", pojo.getHtotal_h());
            	parms.put("htotal_l", pojo.getHtotal_l());
            	parms.put("Ipv", pojo.getIpv());
            	parms.put("Vpv1", pojo.getVpv1());
            	parms.put("Vpv2", pojo.getVpv2());
            	parms.put("Vpv3", pojo.getVpv3());
            	parms.put("Vpv4", pojo.getVpv4());
            	parms.put("Vpv5", pojo.getVpv5());
            	parms.put("Vpv6", pojo.getVpv6());
            	parms.put("Vpv7", pojo.getVpv7());
            	parms.put("Vpv8", pojo.getVpv8());
            	parms.put("Ipv1", pojo.getIpv1());
            	parms.put("Ipv2", pojo.getIpv2());
            	parms.put("Ipv3", pojo.getIpv3());
            	parms.put("Ipv4", pojo.getIpv4());
            	parms.put("Ipv5", pojo.getIpv5());
            	parms.put("Ipv6", pojo.getIpv6());
            	parms.put("Ipv7", pojo.getIpv7());
            	parms.put("Ipv8", pojo.getIpv8());
            	parms.put("ErrCodeE", pojo.getErrCodeE());
            	parms.put("ErrCodeF", pojo.getErrCodeF());
            	parms.put("ErrCodeG", pojo.getErrCodeG());
            	parms.put("ErrCodeH", pojo.getErrCodeH());
            	parms.put("WCode1", pojo.getWCode1());
            	parms.put("WCode2", pojo.getWCode2());
            	parms.put("WCode3", pojo.getWCode3());
            	parms.put("FCode1", pojo.getFCode1());
            	parms.put("FCode2", pojo.getFCode2());
            	parms.put("FCode3", pojo.getFCode3());
            	parms.put("FCode4", pojo.getFCode4());
            	parms.put("FCode5", pojo.getFCode5());
            	parms.put("REtotal_H", pojo.getREtotal_H());
            	parms.put("REtotal_L", pojo.getREtotal_L());
            	parms.put("SEtotal_H", pojo.getSEtotal_H());
            	parms.put("SEtotal_L", pojo.getSEtotal_L());
            	parms.put("TEtotal_H", pojo.getTEtotal_H());
            	parms.put("TEtotal_L", pojo.getTEtotal_L());
            	parms.put("RIac", pojo.getRIac());
            	parms.put("RVac", pojo.getRVac());
            	parms.put("RFac", pojo.getRFac());
            	parms.put("RPac", pojo.getRPac());
            	parms.put("SIac", pojo.getSIac());
            	parms.put("SVac", pojo.getSVac());
            	parms.put("SFac", pojo.getSFac());
            	parms.put("SPac", pojo.getSPac());
            	parms.put("TIac", pojo.getTIac());
            	parms.put("TVac", pojo.getTVac());
            	parms.put("TFac", pojo.getTFac());
            	parms.put("TPac", pojo.getTPac());
            	parms.put("Pdc", pojo.getPdc());
            	parms.put("Pdc1", pojo.getPdc1());
            	parms.put("Pdc2", pojo.getPdc2());
            	parms.put("Pdc3", pojo.getPdc3());
            	parms.put("Pdc4", pojo.getPdc4());
            	parms.put("pf", pojo.getPf());
            	parms.put("va", pojo.getVa());
            	parms.put("var", pojo.getVar());
            	parms.put("kvar", pojo.getKvar());
            	parms.put("n_kvar", pojo.getN_kvar());
            	parms.put("n_kvah", pojo.getN_kvah());
            	parms.put("kvarh", pojo.getKvarh());
            	parms.put("n_kvarh", pojo.getN_kvarh());
            	
                affectedRows = stmt.executeNonQuery(sql, parms);
				
            }
            catch (DataAccessException e) {
                mLogger.debug("insertInverterData().sql={}", sql);
                mLogger.error("insertInverterData().SQLException: ", e);
            }
            catch (Exception e) {
                mLogger.error("insertInverterData(): ", e);
            }
        }
        
        return  affectedRows; 		
	}

	/**
	 * Builds one multi-row insert from the single-row insert text and runs it with a single
	 * executeNonQuery call. Returns the reported count, or 0 for a null or empty list or any
	 * caught exception. A null element in the list throws NullPointerException out of this method,
	 * because the row loop runs outside the try block.
	 */
	public int insertInverterDataBulk(List<SunEdgeInverter> inverterData) {
        mLogger.debug("Entering insertInverterDataBulk()!");
		
        int affectedRows = 0;
        
        if (inverterData == null) {
        	mLogger.debug("inverterData is null");
        }
        else {
            // Passed with the template to SqlUtil.getInsertClause; the result becomes the
            // statement head, before the appended values keyword.
            String tableName = "sunEdgeInverter";
        	String sql = bean.getSqlInsertInverterData();
        	// The template is split once: the insert part becomes the head, and the values part is
        	// copied and filled for every row.
        	String sqlInsertClause = SqlUtil.getInsertClause(sql, tableName);
        	String sqlValuesClause = SqlUtil.getValuesClause(sql);
        	// The pattern has no fraction field, so any timestamp text it produces carries whole
        	// seconds only.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	StringBuilder sbSql = new StringBuilder();
        	String newValuesClause;
        	// One map serves all rows: deviceId and date_int are bound under indexed names, e.g.
        	// row 0 uses deviceId_0 and date_int_0 and row 1 uses deviceId_1 and date_int_1, so no
        	// row overwrites another's binding.
        	Map<String, Object> parms = new HashMap<String, Object>();
        	int rowIndex = 0;
        	
        	// The head ends in "values " with a trailing space, which the tuple-separation check
        	// below relies on.
        	sbSql.append(sqlInsertClause + " values ");
        	
        	// A fresh map per call: getMaxDateInt then shows only devices from this batch, and the
        	// map stays filled even if the insert later fails, because it is built before the
        	// statement runs.
        	maxDateInt = new HashMap<String,String>();
        	
            for (SunEdgeInverter pojo : inverterData) {
            	
            	if (pojo.getDate_int() == null) {
            		// no date_int: the device's newest date_int stays as it is
            	}
            	else if (!maxDateInt.containsKey(pojo.getDeviceId())) {
            		// The first date_int seen for a device becomes its starting maximum.
            		maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
            	}
            	else if (pojo.getDate_int().compareTo(maxDateInt.get(pojo.getDeviceId())) > 0) {
    				maxDateInt.put(pojo.getDeviceId(), pojo.getDate_int());
            	}
            	
            	// Each row starts from the unfilled template; replaceFirst returns a new string
            	// and leaves sqlValuesClause unchanged for the next row.
            	newValuesClause = sqlValuesClause;
                // siteId is written into the SQL text as a literal rather than bound; only
                // deviceId and date_int go through parms.
                newValuesClause = newValuesClause.replaceFirst(":siteId", String.valueOf(pojo.getSiteId()));
                String deviceIdParam = "deviceId_" + rowIndex;
                String dateIntParam = "date_int_" + rowIndex;
                parms.put(deviceIdParam, pojo.getDeviceId());
                parms.put(dateIntParam, pojo.getDate_int());
                // deviceId and date_int are renamed to their indexed placeholders instead of being
                // inlined, so their string values reach the database as bound parameters.
                newValuesClause = newValuesClause.replaceFirst(":deviceId", ":" + deviceIdParam);
                newValuesClause = newValuesClause.replaceFirst(":date_int", ":" + dateIntParam);
                // dataTs is formatted with sdf and wrapped by SqlUtil.getQuotedString before being
                // written into the text.
                newValuesClause = newValuesClause.replaceFirst(":dataTs", SqlUtil.getQuotedString(SqlUtil.getFormattedTimestampNullable(sdf, pojo.getDataTs())));
                // replaceFirst fills the first text that starts with the given placeholder, and
                // ":Iit" is also the start of ":Iit2". The column order in the configured template
                // and the order of these calls must therefore stay matched, or a value can land in
                // the wrong column. If a getter returns a null object, String.valueOf yields the
                // word null, which is written as an SQL NULL literal.
                newValuesClause = newValuesClause.replaceFirst(":Iit", String.valueOf(pojo.getIit()));
                newValuesClause = newValuesClause.replaceFirst(":Iit2", String.valueOf(pojo.getIit2()));
                newValuesClause = newValuesClause.replaceFirst(":Iit3", String.valueOf(pojo.getIit3()));
                newValuesClause = newValuesClause.replaceFirst(":Iit4", String.valueOf(pojo.getIit4()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv", String.valueOf(pojo.getVpv()));
                newValuesClause = newValuesClause.replaceFirst(":Iac", String.valueOf(pojo.getIac()));
                newValuesClause = newValuesClause.replaceFirst(":Vac", String.valueOf(pojo.getVac()));
                newValuesClause = newValuesClause.replaceFirst(":Fac", String.valueOf(pojo.getFac()));
                newValuesClause = newValuesClause.replaceFirst(":Pac", String.valueOf(pojo.getPac()));
                newValuesClause = newValuesClause.replaceFirst(":Etotal_h", String.valueOf(pojo.getEtotal_h()));
                newValuesClause = newValuesClause.replaceFirst(":Etotal_L", String.valueOf(pojo.getEtotal_L()));
                newValuesClause = newValuesClause.replaceFirst(":htotal_h", String.valueOf(pojo.getHtotal_h()));
                newValuesClause = newValuesClause.replaceFirst(":htotal_l", String.valueOf(pojo.getHtotal_l()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv", String.valueOf(pojo.getIpv()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv1", String.valueOf(pojo.getVpv1()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv2", String.valueOf(pojo.getVpv2()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv3", String.valueOf(pojo.getVpv3()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv4", String.valueOf(pojo.getVpv4()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv5", String.valueOf(pojo.getVpv5()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv6", String.valueOf(pojo.getVpv6()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv7", String.valueOf(pojo.getVpv7()));
                newValuesClause = newValuesClause.replaceFirst(":Vpv8", String.valueOf(pojo.getVpv8()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv1", String.valueOf(pojo.getIpv1()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv2", String.valueOf(pojo.getIpv2()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv3", String.valueOf(pojo.getIpv3()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv4", String.valueOf(pojo.getIpv4()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv5", String.valueOf(pojo.getIpv5()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv6", String.valueOf(pojo.getIpv6()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv7", String.valueOf(pojo.getIpv7()));
                newValuesClause = newValuesClause.replaceFirst(":Ipv8", String.valueOf(pojo.getIpv8()));
                newValuesClause = newValuesClause.replaceFirst(":ErrCodeE", String.valueOf(pojo.getErrCodeE()));
                newValuesClause = newValuesClause.replaceFirst(":ErrCodeF", String.valueOf(pojo.getErrCodeF()));
                newValuesClause = newValuesClause.replaceFirst(":ErrCodeG", String.valueOf(pojo.getErrCodeG()));
                newValuesClause = newValuesClause.replaceFirst(":ErrCodeH", String.valueOf(pojo.getErrCodeH()));
                newValuesClause = newValuesClause.replaceFirst(":WCode1", String.valueOf(pojo.getWCode1()));
                newValuesClause = newValuesClause.replaceFirst(":WCode2", String.valueOf(pojo.getWCode2()));
                newValuesClause = newValuesClause.replaceFirst(":WCode3", String.valueOf(pojo.getWCode3()));
                newValuesClause = newValuesClause.replaceFirst(":FCode1", String.valueOf(pojo.getFCode1()));
                newValuesClause = newValuesClause.replaceFirst(":FCode2", String.valueOf(pojo.getFCode2()));
                newValuesClause = newValuesClause.replaceFirst(":FCode3", String.valueOf(pojo.getFCode3()));
                newValuesClause = newValuesClause.replaceFirst(":FCode4", String.valueOf(pojo.getFCode4()));
                newValuesClause = newValuesClause.replaceFirst(":FCode5", String.valueOf(pojo.getFCode5()));
                newValuesClause = newValuesClause.replaceFirst(":REtotal_H", String.valueOf(pojo.getREtotal_H()));
                newValuesClause = newValuesClause.replaceFirst(":REtotal_L", String.valueOf(pojo.getREtotal_L()));
                newValuesClause = newValuesClause.replaceFirst(":SEtotal_H", String.valueOf(pojo.getSEtotal_H()));
                newValuesClause = newValuesClause.replaceFirst(":SEtotal_L", String.valueOf(pojo.getSEtotal_L()));
                newValuesClause = newValuesClause.replaceFirst(":TEtotal_H", String.valueOf(pojo.getTEtotal_H()));
                newValuesClause = newValuesClause.replaceFirst(":TEtotal_L", String.valueOf(pojo.getTEtotal_L()));
                newValuesClause = newValuesClause.replaceFirst(":RIac", String.valueOf(pojo.getRIac()));
                newValuesClause = newValuesClause.replaceFirst(":RVac", String.valueOf(pojo.getRVac()));
                newValuesClause = newValuesClause.replaceFirst(":RFac", String.valueOf(pojo.getRFac()));
                newValuesClause = newValuesClause.replaceFirst(":RPac", String.valueOf(pojo.getRPac()));
                newValuesClause = newValuesClause.replaceFirst(":SIac", String.valueOf(pojo.getSIac()));
                newValuesClause = newValuesClause.replaceFirst(":SVac", String.valueOf(pojo.getSVac()));
                newValuesClause = newValuesClause.replaceFirst(":SFac", String.valueOf(pojo.getSFac()));
                newValuesClause = newValuesClause.replaceFirst(":SPac", String.valueOf(pojo.getSPac()));
                newValuesClause = newValuesClause.replaceFirst(":TIac", String.valueOf(pojo.getTIac()));
                newValuesClause = newValuesClause.replaceFirst(":TVac", String.valueOf(pojo.getTVac()));
                newValuesClause = newValuesClause.replaceFirst(":TFac", String.valueOf(pojo.getTFac()));
                newValuesClause = newValuesClause.replaceFirst(":TPac", String.valueOf(pojo.getTPac()));
                newValuesClause = newValuesClause.replaceFirst(":Pdc", String.valueOf(pojo.getPdc()));
                newValuesClause = newValuesClause.replaceFirst(":Pdc1", String.valueOf(pojo.getPdc1()));
                newValuesClause = newValuesClause.replaceFirst(":Pdc2", String.valueOf(pojo.getPdc2()));
                newValuesClause = newValuesClause.replaceFirst(":Pdc3", String.valueOf(pojo.getPdc3()));
                newValuesClause = newValuesClause.replaceFirst(":Pdc4", String.valueOf(pojo.getPdc4()));
                newValuesClause = newValuesClause.replaceFirst(":pf", String.valueOf(pojo.getPf()));
                // ":va" is also the start of ":var", and ":kvar" is the start of ":kvarh", so the
                // same ordering rule applies to these calls.
                newValuesClause = newValuesClause.replaceFirst(":va", String.valueOf(pojo.getVa()));
                newValuesClause = newValuesClause.replaceFirst(":var", String.valueOf(pojo.getVar()));
                newValuesClause = newValuesClause.replaceFirst(":kvar", String.valueOf(pojo.getKvar()));
                newValuesClause = newValuesClause.replaceFirst(":n_kvar", String.valueOf(pojo.getN_kvar()));
                newValuesClause = newValuesClause.replaceFirst(":n_kvah", String.valueOf(pojo.getN_kvah()));
                newValuesClause = newValuesClause.replaceFirst(":kvarh", String.valueOf(pojo.getKvarh()));
                newValuesClause = newValuesClause.replaceFirst(":n_kvarh", String.valueOf(pojo.getN_kvarh()));
                
                // separate consecutive value tuples with a comma
                char endWithChar = sbSql.charAt(sbSql.length() - 1);
                // Trace: after the head the builder ends in a space, so row 0 is appended without
                // a comma; it then ends in the tuple's ')', so row 1 is preceded by ", ". This
                // relies on the values clause ending in ')'.
                if (endWithChar == ')') {
                	sbSql.append(", ");
                }
                sbSql.append(newValuesClause);        		
                // rowIndex advances once per element, keeping the parameter names unique across
                // the batch.
                rowIndex++;
        	}
        	
            // With an empty list no statement is run.
            if (inverterData.size() > 0) {
                try { 
                    ListParamStatement stmt = new ListParamStatement();
                    // The full multi-row text and the indexed parameter map go to the database in
                    // one call.
                    affectedRows = stmt.executeNonQuery(sbSql.toString(), parms);
				
                }
                catch (DataAccessException e) {
                    // This logs the single-row template, not the multi-row text built in sbSql.
                    mLogger.debug("insertInverterDataBulk().sql={}", sql);
                    mLogger.error("insertInverterDataBulk().SQLException: ", e);
                }
                catch (Exception e) {
                    mLogger.error("insertInverterDataBulk(): ", e);
                }
                finally {
                    // Runs on success and on failure alike, logging 0 when the insert threw.
                    mLogger.debug("insertInverterDataBulk().affectedRows={}", affectedRows);
                }
            }
        }
        
        return  affectedRows; 		
	}
	
	/**
	 * Returns the field itself, not a copy. A later bulk call replaces the field with a new map
	 * and leaves maps returned earlier unchanged. The result is null before any bulk call with a
	 * non-null list.
	 */
	public Map<String,String> getMaxDateInt() {
		return maxDateInt;
	}
}
