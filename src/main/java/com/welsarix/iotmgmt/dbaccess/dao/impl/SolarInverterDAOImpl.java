/*
 * Converts raw inverter readings into SolarInverter rows and writes them through a configured
 * insert statement. convert scales each reading from tenths, hundredths or a pair of high and low
 * 16-bit words, and packs the temperatures, DC voltages and DC currents into small JSON object
 * strings. insertInverterData binds one row's named parameters. insertInverterDataBulk rewrites
 * the same configured SQL into one multi-row insert and records the newest receivedSync seen for
 * each ieee value, which getMaxDateInt returns afterwards. A connection can be held across calls
 * when the boolean constructor asks for one, and closeConnection releases it.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.ixsato.utils.NumUtil;
import com.ixsato.utils.SqlUtil;
import com.ixsato.utils.TimeUtil;
import com.welsarix.iotmgmt.context.bean.SolarInverterDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SolarInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.dao.SolarInverterDAO;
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

/**
 * Each bulk insert overwrites maxDateInt, so an instance holds the newest-time map of its most
 * recent non-empty batch only.
 */
public class SolarInverterDAOImpl implements SolarInverterDAO {

    private static Logger mLogger = LoggerFactory.getLogger(SolarInverterDAOImpl.class);

    /**
     * Supplies the insert SQL that both insert methods read, so the named placeholders in that SQL
     * must match the parameter keys built in this class.
     */
    private SolarInverterDAOBean bean = Config.getInstance().getSolarInverterDAOBean();

    /**
     * Set only by the boolean constructor with true, and cleared by closeConnection once the close
     * succeeds.
     */
    private Connection connCommon = null;

    /**
     * Stays null until the first bulk call with a non-empty list. Each such call replaces it with
     * a new map from ieee to the latest receivedSync in that batch.
     */
    private Map<String, Timestamp> maxDateInt = null;
    
    /**
     * Constructs object with default connection
     */
    public SolarInverterDAOImpl() {
        // Use the connection created by the factory when running each operation
    }

    /**
     * With true, one connection is opened at once and kept until closeConnection. With false,
     * nothing is opened, which matches the no-argument constructor.
     */
    public SolarInverterDAOImpl(boolean useCommonConnection) {
        if (useCommonConnection) {
            connCommon = ConnectionFactory.getConnection();
        }
    }

    /**
     * Releases a held connection when the object is collected if the caller never closed it. When
     * that happens depends on the garbage collector.
     */
    @Override
    protected void finalize() throws Throwable {
        closeConnection();
        super.finalize();
    }

    /**
     * Gives one new SolarInverter per row map, in row order. Null input gives null, and an empty
     * list gives an empty list.
     */
    private List<SolarInverter> getConvertedList(List<Map<String, Object>> rs)
            throws IllegalStateException {

        List<SolarInverter> list = null;

        if (rs != null) {
            list = new ArrayList<SolarInverter>();

            for (Map<String, Object> map : rs) {
                SolarInverter dto = new SolarInverter();

                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();

                }

                list.add(dto);
            }
            return list;
        }

        return list;
    }

    private Connection getConnection() {
        if (connCommon != null) {
            return connCommon;
        } else {
            // Use the connection created by the factory when running each operation
            return ConnectionFactory.getConnection();
        }
    }

    /**
     * Does nothing when no connection is held. On success the field is nulled, so a repeated call
     * is harmless. An SQLException is logged, not thrown, and the field then keeps its value.
     */
    @Override
    public void closeConnection() {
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
     * Builds a JSON object from up to four values stored in tenths of a degree. Missing or null
     * positions are left out, and an all-null input yields "{}".
     */
    private String jsonTemps(Integer... temp) {
        final String comma = ", ";
        final String nil = "";
        double degreeC;
        String prefix;
        StringBuilder json = new StringBuilder();
        json.append("{");
        // The key number comes from the argument position, not from the count written, so gaps
        // stay visible. For (253, null, 300) the result is {"temp1": 25.3, "temp3": 30.0}.
        // Arguments after the fourth are ignored.
        for (int i=0; i<4; i++) {
            if (temp.length <= i) {
                continue;
            }
            if (temp[i] == null) {
                continue;
            }
            degreeC = NumUtil.round((double) temp[i] / 10, 1);
            // Anything longer than the opening brace means an entry is already written, so a
            // separator is needed before the next one.
            prefix = (json.length() > 1 ? comma : nil);
            json.append(String.format("%s\"temp%d\": %.1f", prefix, (i + 1), degreeC));
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Same scheme as jsonTemps but with nine slots named voltage1 to voltage9, each stored in
     * tenths of a volt. For example, 2304 becomes "voltage1": 230.4.
     */
    private String jsonVoltages(Integer... voltage) {
        final String comma = ", ";
        final String nil = "";
        double volts;
        String prefix;
        StringBuilder json = new StringBuilder();
        json.append("{");
        for (int i=0; i<9; i++) {
            if (voltage.length <= i) {
                continue;
            }
            if (voltage[i] == null) {
                continue;
            }
            volts = NumUtil.round((double) voltage[i] / 10, 1);
            prefix = (json.length() > 1 ? comma : nil);
            json.append(String.format("%s\"voltage%d\": %.1f", prefix, (i + 1), volts));
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Same scheme with nine slots named current1 to current9, each stored in tenths of an amp. For
     * example, 57 becomes "current1": 5.7.
     */
    private String jsonCurrents(Integer... current) {
        final String comma = ", ";
        final String nil = "";
        double amps;
        String prefix;
        StringBuilder json = new StringBuilder();
        json.append("{");
        for (int i=0; i<9; i++) {
            if (current.length <= i) {
                continue;
            }
            if (current[i] == null) {
                continue;
            }
            amps = NumUtil.round((double) current[i] / 10, 1);
            prefix = (json.length() > 1 ? comma : nil);
            json.append(String.format("%s\"current%d\": %.1f", prefix, (i + 1), amps));
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Maps each raw record to one new SolarInverter in input order. Null input gives null, and an
     * empty list gives an empty list. Each missing source value becomes null rather than zero.
     */
    @Override
    public List<SolarInverter> convert(String siteHid, Integer gatewayId, List<SunEdgeInverter> inverterData)
    {
        List<SolarInverter> result = null;

        if(inverterData!=null)
        {
            result = new ArrayList<>();

            for (SunEdgeInverter dto1 : inverterData) {
                SolarInverter dto2 = new SolarInverter();
                Double val;
                // ts is the conversion time, while receivedSync carries the reading's own time
                // from the record.
                dto2.setTs(TimeUtil.getCurrentTime());  // Set time here
                dto2.setGatewayId(gatewayId);
                dto2.setIeee(dto1.getDeviceId());
                dto2.setReceivedSync(dto1.getDataTs());

                dto2.setEnergyProducedToday(null);
                // Combine high and low 16-bit words
                if (dto1.getEtotal_h() != null && dto1.getEtotal_L() != null) {
                    // The high word counts units of 65536 and the total is in tenths. For example,
                    // h=1 and L=500 give 65536 + 500 = 66036, which becomes 6603.6. If either word
                    // is missing the whole value is null.
                    val = (double) dto1.getEtotal_h() * 65536.0 + dto1.getEtotal_L();
                    val = val / 10;
                    val = NumUtil.round(val, 1);
                } else {
                    val = null;
                }
                dto2.setEnergyProducedLifeTime(val);

                Long longValue;
                if (dto1.getHtotal_h() != null && dto1.getHtotal_l() != null) {
                    // Hours use the same word pairing without scaling, in long arithmetic. For
                    // example, h=2 and l=10 give 131082.
                    longValue = (long) dto1.getHtotal_h() * 65536L + dto1.getHtotal_l();
                } else {
                    longValue = null;
                }
                dto2.setTotalOperationHourLifeTime(longValue);

                String temperature = jsonTemps(dto1.getIit(), dto1.getIit2(), dto1.getIit3(), dto1.getIit4());
                dto2.setInternalTemperature(temperature);

                // The unnumbered ninth getter fills the voltage9 slot after the eight numbered
                // ones.
                String dcVoltage = jsonVoltages(dto1.getVpv1(), dto1.getVpv2(), dto1.getVpv3(), dto1.getVpv4(),
                        dto1.getVpv5(), dto1.getVpv6(), dto1.getVpv7(), dto1.getVpv8(), dto1.getVpv());
                dto2.setDcVoltage(dcVoltage);

                if (dto1.getPdc() == null) {
                    val = null;
                } else {
                    // DC power is copied without scaling, unlike the voltage and current fields
                    // around it.
                    val = (dto1.getPdc()).doubleValue();
                }
                dto2.setTotalDCPower(val);

                if (dto1.getRVac() == null) {
                    val = null;
                } else {
                    // Phase voltages and currents arrive in tenths. For example, 2301 becomes
                    // 230.1.
                    val = NumUtil.round((double) dto1.getRVac() / 10, 1);
                }
                dto2.setPhaseAVoltage(val);

                if (dto1.getSVac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getSVac() / 10, 1);
                }
                dto2.setPhaseBVoltage(val);

                if (dto1.getTVac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getTVac() / 10, 1);
                }
                dto2.setPhaseCVoltage(val);

                if (dto1.getRIac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getRIac() / 10, 1);
                }
                dto2.setPhaseACurrent(val);

                if (dto1.getSIac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getSIac() / 10, 1);
                }
                dto2.setPhaseBCurrent(val);

                if (dto1.getTIac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getTIac() / 10, 1);
                }
                dto2.setPhaseCCurrent(val);

                // Fields with no source in the raw record are set to null explicitly, so they are
                // stored as SQL NULL.
                dto2.setTotalApparentPower(null);

                if (dto1.getPac() == null) {
                    val = null;
                } else {
                    val = (dto1.getPac()).doubleValue();
                }
                dto2.setTotalActivePower(val);

                if (dto1.getVar() == null) {
                    val = null;
                } else {
                    // Multiplying by 1.0 turns the reading into a double with no scaling.
                    val = (dto1.getVar()) * 1.0;
                }
                dto2.setReactivePower(val);

                if (dto1.getPf() == null) {
                    val = null;
                } else {
                    // Power factor and grid frequency arrive in hundredths. For example, pf 95
                    // becomes 0.95 and fac 5002 becomes 50.02.
                    val = NumUtil.round((double) dto1.getPf() / 100, 2);
                }
                dto2.setPowerFactor(val);

                if (dto1.getFac() == null) {
                    val = null;
                } else {
                    val = NumUtil.round((double) dto1.getFac() / 100, 2);
                }
                dto2.setGridFrequency(val);

                dto2.setOperationState(null);
                dto2.setFaultAlarmCode(null);
                dto2.setDailyOperationTime(null);
                dto2.setMonthlyEnergy(null);

                // The ninth current slot takes the unnumbered getter, mirroring the DC voltage
                // JSON.
                String dcCurrent = jsonCurrents(dto1.getIpv1(), dto1.getIpv2(), dto1.getIpv3(), dto1.getIpv4(),
                        dto1.getIpv5(), dto1.getIpv6(), dto1.getIpv7(), dto1.getIpv8(), dto1.getIpv());
                dto2.setDcCurrent(dcCurrent);

                result.add(dto2);
            }
            return result;
        }

        return result;

    }

    /*
     * (non-Javadoc)
     *
     * @see com.welsarix.iotmgmt.dbaccess.dao.SolarInverterDAO#insertInverterData(com.welsarix.iotmgmt.dbaccess.bean.
     * SolarInverter)
     */
    @Override
    public int insertInverterData(SolarInverter pojo) {

        // Returns the number of rows the statement reports. It returns 0 when pojo is null or when
        // any exception is caught, and failures are logged rather than thrown.
        mLogger.debug("Entering insertInverterData()!");

        int affectedRows = 0;

        if (pojo == null) {
            mLogger.debug("pojo is null");
        } else {
            String sql = null;
            sql = bean.getSqlInsertInverterData();

            try {
                ListParamStatement stmt = new ListParamStatement();
                Map<String, Object> parms = new HashMap<String, Object>();

                // ts and receivedSync are bound as their objects here, whereas the bulk path
                // converts ts to UTC and formats receivedSync as text.
                parms.put("ts", pojo.getTs());
                parms.put("gatewayId", pojo.getGatewayId());
                parms.put("ieee", pojo.getIeee());
                parms.put("receivedSync", pojo.getReceivedSync());
                // Double
                parms.put("energyProducedToday", SqlUtil.getFormattedDoubleNullable(pojo.getEnergyProducedToday(), 1));
                parms.put("energyProducedLifeTime",
                        SqlUtil.getFormattedDoubleNullable(pojo.getEnergyProducedLifeTime(), 1));
                // Long - should not use formatted
                parms.put("totalOperationHourLifeTime", pojo.getTotalOperationHourLifeTime());
                // String
                parms.put("internalTemperature", pojo.getInternalTemperature());
                parms.put("dcVoltage", pojo.getDcVoltage());
                // Double
                parms.put("totalDCPower", SqlUtil.getFormattedDoubleNullable(pojo.getTotalDCPower(), 1));
                parms.put("phaseAVoltage", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseAVoltage(), 1));
                parms.put("phaseBVoltage", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseBVoltage(), 1));
                parms.put("phaseCVoltage", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseCVoltage(), 1));
                parms.put("phaseACurrent", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseACurrent(), 1));
                parms.put("phaseBCurrent", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseBCurrent(), 1));
                parms.put("phaseCCurrent", SqlUtil.getFormattedDoubleNullable(pojo.getPhaseCCurrent(), 1));
                parms.put("totalApparentPower", SqlUtil.getFormattedDoubleNullable(pojo.getTotalApparentPower(), 1));
                parms.put("totalActivePower", SqlUtil.getFormattedDoubleNullable(pojo.getTotalActivePower(), 1));
                parms.put("reactivePower", SqlUtil.getFormattedDoubleNullable(pojo.getReactivePower(), 1));
                parms.put("powerFactor", SqlUtil.getFormattedDoubleNullable(pojo.getPowerFactor(), 2));
                parms.put("gridFrequency", SqlUtil.getFormattedDoubleNullable(pojo.getGridFrequency(), 2));
                // Integer - should not use formatted
                parms.put("operationState", pojo.getOperationState());
                // String
                parms.put("faultAlarmCode", pojo.getFaultAlarmCode());
                // Integer - should not use formatted
                parms.put("dailyOperationTime", pojo.getDailyOperationTime());
                // Double
                parms.put("monthlyEnergy", SqlUtil.getFormattedDoubleNullable(pojo.getMonthlyEnergy(), 1));
                // String
                parms.put("dcCurrent", pojo.getDcCurrent());
                // SqlUtil gives the text "NULL" for a missing double: bind it as SQL NULL
                parms.replaceAll((k, v) -> "NULL".equals(v) ? null : v);
                // Runs the configured SQL with the map of named parameters. Keys in parms that the
                // SQL does not name have no effect on the row written.
                affectedRows = stmt.executeNonQuery(sql, parms);
            } catch (DataAccessException e) {
                mLogger.debug("insertInverterData().sql={}", sql);
                mLogger.error("insertInverterData().SQLException: ", e);
            } catch (Exception e) {
                mLogger.error("insertInverterData(): ", e);
            }
        }

        return affectedRows;
    }

    /**
     * Gives this row's copy of a placeholder a unique name and stores its value under that name in
     * the shared map. For name "ieee" and row 2, the key is "ieee2" and ":ieee" becomes ":ieee2".
     * replaceFirst reads ":" + name as a regular expression, which matches literally for these
     * letter-only names.
     */
    private static String bindRowParam(String valuesClause, String name, int row, Object value,
            Map<String, Object> parms) {
        String key = name + row;
        parms.put(key, value);
        return valuesClause.replaceFirst(":" + name, ":" + key);
    }

    /**
     * Builds one insert with a tuple per list element and runs it in a single statement, returning
     * the reported row count. Null or empty input skips the database entirely, and failures are
     * logged and give 0.
     */
    @Override
    public int insertInverterDataBulk(List<SolarInverter> inverterData) {
        mLogger.debug("Entering insertInverterDataBulk()!");

        int affectedRows = 0;

        if (inverterData == null) {
            mLogger.debug("inverterData is null");
        } else {
            String tableName = "solarInverter";
            String sql = bean.getSqlInsertInverterData();
            // The column list and the values template are both taken from the single-row SQL, so a
            // column added there reaches the bulk path only if it is also bound below.
            String sqlInsertClause = SqlUtil.getInsertColumnNamesClause(sql, tableName);
            String sqlValuesClause = SqlUtil.getValuesClause(sql);
            // A new formatter is made on each call because SimpleDateFormat holds mutable state.
            // It turns receivedSync into text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // maxDateInt is reset only past this check, so an empty or null list leaves the
            // previous batch's map in place.
            if (inverterData.size() > 0) {
                StringBuilder sbSql = new StringBuilder();
                sbSql.append(sqlInsertClause + " values ");

                String newValuesClause;
                char endWithChar;
                int cntToInsert = 0;
                Map<String, Object> parms = new HashMap<String, Object>();

                // Bulk insert this time
                maxDateInt = new HashMap<String, Timestamp>();

                for (SolarInverter pojo : inverterData) {
                    // A null receivedSync neither adds the ieee to the map nor replaces its entry.
                    if (pojo.getReceivedSync() == null) {
                        // no data time: the device's newest time stays as it is
                    } else if (!maxDateInt.containsKey(pojo.getIeee())) {
                        maxDateInt.put(pojo.getIeee(), pojo.getReceivedSync());
                    } else if ((pojo.getReceivedSync()).compareTo((maxDateInt.get(pojo.getIeee()))) > 0) {
                        // Keeps the later time. With rows for one ieee at 10:00, 10:05 and 10:02,
                        // the map ends at 10:05.
                        maxDateInt.put(pojo.getIeee(), pojo.getReceivedSync());
                    }

                    // Row numbers start at 0, so the first tuple's keys end in 0, such as ts0 and
                    // ieee0.
                    int row = cntToInsert;
                    newValuesClause = sqlValuesClause;
                    // In the bulk path ts goes through TimeUtil.toUTC before binding, unlike in
                    // insertInverterData.
                    newValuesClause = bindRowParam(newValuesClause, "ts", row, TimeUtil.toUTC(pojo.getTs()), parms);
                    newValuesClause = bindRowParam(newValuesClause, "gatewayId", row, pojo.getGatewayId(), parms);
                    newValuesClause = bindRowParam(newValuesClause, "ieee", row, pojo.getIeee(), parms);
                    newValuesClause = bindRowParam(newValuesClause, "receivedSync", row, SqlUtil.getFormattedTimestampNullable(sdf, pojo.getReceivedSync()), parms);
                    // Double
                    newValuesClause = bindRowParam(newValuesClause, "energyProducedToday", row, SqlUtil.getFormattedDoubleNullable(pojo.getEnergyProducedToday(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "energyProducedLifeTime", row, SqlUtil.getFormattedDoubleNullable(pojo.getEnergyProducedLifeTime(), 1), parms);
                    // Long - should not use formatted
                    newValuesClause = bindRowParam(newValuesClause, "totalOperationHourLifeTime", row, pojo.getTotalOperationHourLifeTime(), parms);
                    // String
                    newValuesClause = bindRowParam(newValuesClause, "internalTemperature", row, pojo.getInternalTemperature(), parms);
                    newValuesClause = bindRowParam(newValuesClause, "dcVoltage", row, pojo.getDcVoltage(), parms);
                    // Double
                    newValuesClause = bindRowParam(newValuesClause, "totalDCPower", row, SqlUtil.getFormattedDoubleNullable(pojo.getTotalDCPower(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseAVoltage", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseAVoltage(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseBVoltage", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseBVoltage(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseCVoltage", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseCVoltage(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseACurrent", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseACurrent(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseBCurrent", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseBCurrent(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "phaseCCurrent", row, SqlUtil.getFormattedDoubleNullable(pojo.getPhaseCCurrent(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "totalApparentPower", row, SqlUtil.getFormattedDoubleNullable(pojo.getTotalApparentPower(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "totalActivePower", row, SqlUtil.getFormattedDoubleNullable(pojo.getTotalActivePower(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "reactivePower", row, SqlUtil.getFormattedDoubleNullable(pojo.getReactivePower(), 1), parms);
                    newValuesClause = bindRowParam(newValuesClause, "powerFactor", row, SqlUtil.getFormattedDoubleNullable(pojo.getPowerFactor(), 2), parms);
                    newValuesClause = bindRowParam(newValuesClause, "gridFrequency", row, SqlUtil.getFormattedDoubleNullable(pojo.getGridFrequency(), 2), parms);
                    // Integer - should not use formatted
                    newValuesClause = bindRowParam(newValuesClause, "operationState", row, pojo.getOperationState(), parms);
                    // String
                    newValuesClause = bindRowParam(newValuesClause, "faultAlarmCode", row, pojo.getFaultAlarmCode(), parms);
                    // Integer - should not use formatted
                    newValuesClause = bindRowParam(newValuesClause, "dailyOperationTime", row, pojo.getDailyOperationTime(), parms);
                    // Double
                    newValuesClause = bindRowParam(newValuesClause, "monthlyEnergy", row, SqlUtil.getFormattedDoubleNullable(pojo.getMonthlyEnergy(), 1), parms);
                    // String
                    newValuesClause = bindRowParam(newValuesClause, "dcCurrent", row, pojo.getDcCurrent(), parms);

                    // The builder ends in a space right after "values ", so no comma goes before
                    // the first tuple. After that it ends with the previous tuple's ')', so each
                    // later tuple gets a separator.
                    endWithChar = sbSql.charAt(sbSql.length() - 1);

                    if (endWithChar == ')') {
                        sbSql.append(", ");
                    }

                    sbSql.append(newValuesClause);
                    cntToInsert += 1;
                }

                if (cntToInsert != inverterData.size()) {
                    mLogger.warn("insertInverterDataBulk(): rows to insert {} != {}", cntToInsert, inverterData.size());
                }

                try {
                    ListParamStatement stmt = new ListParamStatement();
                    // All rows share one map, so this single pass turns every row's "NULL" text
                    // into SQL NULL.
                    parms.replaceAll((k, v) -> "NULL".equals(v) ? null : v);
                    affectedRows = stmt.executeNonQuery(sbSql.toString(), parms);
                } catch (DataAccessException e) {
                    mLogger.debug("insertInverterDataBulk().sql={}", sbSql.toString());
                    mLogger.error("insertInverterDataBulk().SQLException: ", e);
                } catch (Exception e) {
                    mLogger.error("insertInverterDataBulk(): ", e);
                } finally {
                    mLogger.debug("insertInverterDataBulk().affectedRows={}", affectedRows);
                }
            } else {
                mLogger.debug("Nothing to insert because inverterData is empty");
            }
        }

        return affectedRows;
    }

    /**
     * Returns the live map from the last non-empty bulk call, or null if there has been none.
     * Changes made by the caller affect the map this object holds.
     */
    @Override
    public Map<String, Timestamp> getMaxDateInt() {
        return maxDateInt;
    }

}
