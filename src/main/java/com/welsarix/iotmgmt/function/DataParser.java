/*
 * Turns one site's JSON payload into typed device readings. parse walks the top-level keys: the
 * arrays "inverter_data", "temp_data" and "r_data" each become a flat list of SunEdgeInverter,
 * SunEdgeThermometer or SunEdgeRadiator beans, and the string "hid" is copied as is. The lists go
 * into one map keyed by DeviceCategory names, so callers look up a category and cast the value
 * back to a List. getDataStr and getDataInt do every field read, turning absent or JSON-null
 * fields into null so the beans can tell "not reported" from zero.
 */
package com.welsarix.iotmgmt.function;

import com.ixsato.utils.TimeUtil;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeInverter;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeRadiator;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeThermometer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataParser {

    private static Logger logger = LoggerFactory.getLogger(DataParser.class);

    public DataParser() {

    }

    /**
     * Each device element must hold "id" and "data", where "data" is an array of reading objects,
     * and every reading becomes one bean stamped with siteId and that device id. For example,
     * {"hid":"H1","temp_data":[{"id":"T1","data":[{"data1":"20"}]}]} yields {"hid"="H1",
     * PanelThermometer=[one thermometer with device T1, data1 20, data2 null]}. A category appears
     * in the map only if its key was present, even when its array is empty.
     */
    public Map<String, Object> parse(int siteId, JsonObject jsonObject) {
        // Stays null when the payload is null, so callers must null-check the result as well as
        // each map entry.
        Map<String, Object> siteDataList = null;
        if (jsonObject != null) {
            siteDataList = new HashMap<String, Object>();
            // All three lists are created up front, but each is put into the map only when its own
            // key is met in the loop below.
            List<SunEdgeInverter> invDataList = new ArrayList<SunEdgeInverter>();
            List<SunEdgeThermometer> tempDataList = new ArrayList<SunEdgeThermometer>();
            List<SunEdgeRadiator> rDataList = new ArrayList<SunEdgeRadiator>();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                JsonArray jsonArray;

                // A key whose value is JSON null is skipped entirely, so it never reaches the
                // array or "hid" branches.
                if (jsonObject.get(key).isJsonNull()) {
                    System.out.println("key=" + key + ", value=null");
                    continue;
                }

                if (jsonObject.get(key).isJsonArray()) {
                    // Key names are matched exactly and are case-sensitive; an array under any
                    // other name falls through to the "Unknown data array" branch and is dropped.
                    if (key.equals("inverter_data")) {
                        jsonArray = jsonObject.get(key).getAsJsonArray();
                        System.out.println("key=" + key + ", size=" + jsonArray.size());
                        // Each element is read as an object; an element that is not a JSON object
                        // makes getAsJsonObject throw, which ends parse with an exception.
                        for (JsonElement dev : jsonArray) {
                            JsonObject deviceObj = dev.getAsJsonObject();
                            // A device without a usable id is skipped with a console message
                            // rather than stored under an empty id.
                            if (deviceObj.has("id") && !deviceObj.get("id").isJsonNull()) {
                                String deviceId = deviceObj.get("id").getAsString();
                                // A device with an id but no "data" array contributes no readings;
                                // the site still gets an Inverter entry, possibly an empty list.
                                if (deviceObj.has("data") && !deviceObj.get("data").isJsonNull()) {
                                    JsonArray deviceDataArray = deviceObj.get("data").getAsJsonArray();
                                    System.out.println("deviceId=" + deviceId + ", size=" + deviceDataArray.size());
                                    for (JsonElement devData : deviceDataArray) {
                                        // A fresh bean per reading, so several readings from one
                                        // device share siteId and deviceId but nothing else.
                                        SunEdgeInverter dtoInv = new SunEdgeInverter();
                                        dtoInv.setSiteId(siteId);
                                        dtoInv.setDeviceId(deviceId);

                                        JsonObject deviceDataObj = devData.getAsJsonObject();
                                        // When "date_int" is absent or null, neither date_int nor
                                        // dataTs is set on the bean, and the raw string and the
                                        // timestamp TimeUtil derives from it are always set
                                        // together.
                                        String valueStr = getDataStr(deviceDataObj, "date_int");
                                        if (valueStr != null) {
                                            dtoInv.setDate_int(valueStr);
                                            dtoInv.setDataTs(TimeUtil.toLocalTs(valueStr));
                                        }
                                        // Every numeric field goes through getDataInt, so a field
                                        // missing from this reading is left null on the bean
                                        // instead of failing the whole reading.
                                        dtoInv.setIit(getDataInt(deviceDataObj, "Iit"));
                                        dtoInv.setIit2(getDataInt(deviceDataObj, "Iit2"));
                                        dtoInv.setIit3(getDataInt(deviceDataObj, "Iit3"));
                                        dtoInv.setIit4(getDataInt(deviceDataObj, "Iit4"));
                                        dtoInv.setVpv(getDataInt(deviceDataObj, "Vpv"));
                                        dtoInv.setIac(getDataInt(deviceDataObj, "Iac"));
                                        dtoInv.setVac(getDataInt(deviceDataObj, "Vac"));
                                        dtoInv.setFac(getDataInt(deviceDataObj, "Fac"));
                                        dtoInv.setPac(getDataInt(deviceDataObj, "Pac"));
                                        dtoInv.setEtotal_h(getDataInt(deviceDataObj, "Etotal_h"));
                                        dtoInv.setEtotal_L(getDataInt(deviceDataObj, "Etotal_L"));
                                        // These two JSON keys are lowercase while the setters and
                                        // most neighbouring keys are capitalised; the string
                                        // literals, not the setter names, must match the feed.
                                        dtoInv.setHtotal_h(getDataInt(deviceDataObj, "htotal_h"));
                                        dtoInv.setHtotal_l(getDataInt(deviceDataObj, "htotal_l"));
                                        dtoInv.setIpv(getDataInt(deviceDataObj, "Ipv"));
                                        dtoInv.setVpv1(getDataInt(deviceDataObj, "Vpv1"));
                                        dtoInv.setVpv2(getDataInt(deviceDataObj, "Vpv2"));
                                        dtoInv.setVpv3(getDataInt(deviceDataObj, "Vpv3"));
                                        dtoInv.setVpv4(getDataInt(deviceDataObj, "Vpv4"));
                                        dtoInv.setVpv5(getDataInt(deviceDataObj, "Vpv5"));
                                        dtoInv.setVpv6(getDataInt(deviceDataObj, "Vpv6"));
                                        dtoInv.setVpv7(getDataInt(deviceDataObj, "Vpv7"));
                                        dtoInv.setVpv8(getDataInt(deviceDataObj, "Vpv8"));
                                        dtoInv.setIpv1(getDataInt(deviceDataObj, "Ipv1"));
                                        dtoInv.setIpv2(getDataInt(deviceDataObj, "Ipv2"));
                                        dtoInv.setIpv3(getDataInt(deviceDataObj, "Ipv3"));
                                        dtoInv.setIpv4(getDataInt(deviceDataObj, "Ipv4"));
                                        dtoInv.setIpv5(getDataInt(deviceDataObj, "Ipv5"));
                                        dtoInv.setIpv6(getDataInt(deviceDataObj, "Ipv6"));
                                        dtoInv.setIpv7(getDataInt(deviceDataObj, "Ipv7"));
                                        dtoInv.setIpv8(getDataInt(deviceDataObj, "Ipv8"));
                                        dtoInv.setErrCodeE(getDataInt(deviceDataObj, "ErrCodeE"));
                                        dtoInv.setErrCodeF(getDataInt(deviceDataObj, "ErrCodeF"));
                                        dtoInv.setErrCodeG(getDataInt(deviceDataObj, "ErrCodeG"));
                                        dtoInv.setErrCodeH(getDataInt(deviceDataObj, "ErrCodeH"));
                                        dtoInv.setWCode1(getDataInt(deviceDataObj, "WCode1"));
                                        dtoInv.setWCode2(getDataInt(deviceDataObj, "WCode2"));
                                        dtoInv.setWCode3(getDataInt(deviceDataObj, "WCode3"));
                                        dtoInv.setFCode1(getDataInt(deviceDataObj, "FCode1"));
                                        dtoInv.setFCode2(getDataInt(deviceDataObj, "FCode2"));
                                        dtoInv.setFCode3(getDataInt(deviceDataObj, "FCode3"));
                                        dtoInv.setFCode4(getDataInt(deviceDataObj, "FCode4"));
                                        dtoInv.setFCode5(getDataInt(deviceDataObj, "FCode5"));
                                        dtoInv.setREtotal_H(getDataInt(deviceDataObj, "REtotal_H"));
                                        dtoInv.setREtotal_L(getDataInt(deviceDataObj, "REtotal_L"));
                                        dtoInv.setSEtotal_H(getDataInt(deviceDataObj, "SEtotal_H"));
                                        dtoInv.setSEtotal_L(getDataInt(deviceDataObj, "SEtotal_L"));
                                        dtoInv.setTEtotal_H(getDataInt(deviceDataObj, "TEtotal_H"));
                                        dtoInv.setTEtotal_L(getDataInt(deviceDataObj, "TEtotal_L"));
                                        dtoInv.setRIac(getDataInt(deviceDataObj, "RIac"));
                                        dtoInv.setRVac(getDataInt(deviceDataObj, "RVac"));
                                        dtoInv.setRFac(getDataInt(deviceDataObj, "RFac"));
                                        dtoInv.setRPac(getDataInt(deviceDataObj, "RPac"));
                                        dtoInv.setSIac(getDataInt(deviceDataObj, "SIac"));
                                        dtoInv.setSVac(getDataInt(deviceDataObj, "SVac"));
                                        dtoInv.setSFac(getDataInt(deviceDataObj, "SFac"));
                                        dtoInv.setSPac(getDataInt(deviceDataObj, "SPac"));
                                        dtoInv.setTIac(getDataInt(deviceDataObj, "TIac"));
                                        dtoInv.setTVac(getDataInt(deviceDataObj, "TVac"));
                                        dtoInv.setTFac(getDataInt(deviceDataObj, "TFac"));
                                        dtoInv.setTPac(getDataInt(deviceDataObj, "TPac"));
                                        dtoInv.setPdc(getDataInt(deviceDataObj, "Pdc"));
                                        dtoInv.setPdc1(getDataInt(deviceDataObj, "Pdc1"));
                                        dtoInv.setPdc2(getDataInt(deviceDataObj, "Pdc2"));
                                        dtoInv.setPdc3(getDataInt(deviceDataObj, "Pdc3"));
                                        dtoInv.setPdc4(getDataInt(deviceDataObj, "Pdc4"));
                                        // The power-factor and reactive-power keys from here down
                                        // are also lowercase in the feed.
                                        dtoInv.setPf(getDataInt(deviceDataObj, "pf"));
                                        dtoInv.setVa(getDataInt(deviceDataObj, "va"));
                                        dtoInv.setVar(getDataInt(deviceDataObj, "var"));
                                        dtoInv.setKvar(getDataInt(deviceDataObj, "kvar"));
                                        dtoInv.setN_kvar(getDataInt(deviceDataObj, "n_kvar"));
                                        dtoInv.setN_kvah(getDataInt(deviceDataObj, "n_kvah"));
                                        dtoInv.setKvarh(getDataInt(deviceDataObj, "kvarh"));
                                        dtoInv.setN_kvarh(getDataInt(deviceDataObj, "n_kvarh"));
                                        // Readings are printed on one line as {timestamp}, and the
                                        // line is closed by the END(inv) message after the
                                        // device's last reading.
                                        System.out.print("{" + dtoInv.getDataTs() + "},");
                                        invDataList.add(dtoInv);
                                    }
                                    System.out.println("END(inv)");
                                } else {
                                    System.out.println("(inv)Device data not found for " + deviceId);
                                }
                            } else {
                                System.out.println("(inv)Device id not found");
                            }
                        }
                        // Stored under the enum name, so lookups must use
                        // DeviceCategory.Inverter.name() and cast the value to a list of
                        // SunEdgeInverter.
                        siteDataList.put(DeviceCategory.Inverter.name(), invDataList);
                    } else if (key.equals("temp_data")) {
                        jsonArray = jsonObject.get(key).getAsJsonArray();
                        System.out.println("key=" + key + ", size=" + jsonArray.size());
                        for (JsonElement dev : jsonArray) {
                            JsonObject deviceObj = dev.getAsJsonObject();
                            if (deviceObj.has("id") && !deviceObj.get("id").isJsonNull()) {
                                String deviceId = deviceObj.get("id").getAsString();
                                if (deviceObj.has("data") && !deviceObj.get("data").isJsonNull()) {
                                    JsonArray deviceDataArray = deviceObj.get("data").getAsJsonArray();
                                    System.out.println("deviceId=" + deviceId + ", size=" + deviceDataArray.size());
                                    for (JsonElement devData : deviceDataArray) {
                                        // One thermometer bean per reading, tagged with the site
                                        // and device ids from the enclosing loops.
                                        SunEdgeThermometer dtoTemp = new SunEdgeThermometer();
                                        dtoTemp.setSiteId(siteId);
                                        dtoTemp.setDeviceId(deviceId);

                                        JsonObject deviceDataObj = devData.getAsJsonObject();
                                        String valueStr = getDataStr(deviceDataObj, "date_int");
                                        if (valueStr != null) {
                                            dtoTemp.setDate_int(valueStr);
                                            dtoTemp.setDataTs(TimeUtil.toLocalTs(valueStr));
                                        }
                                        // data1 and data2 are the only fields read; any other keys
                                        // in a temperature reading are ignored.
                                        dtoTemp.setData1(getDataInt(deviceDataObj, "data1"));
                                        dtoTemp.setData2(getDataInt(deviceDataObj, "data2"));
                                        System.out.print("{" + dtoTemp.getDataTs() + "},");
                                        tempDataList.add(dtoTemp);
                                    }
                                    System.out.println("END(temp)");
                                } else {
                                    System.out.println("(temp)Device data not found for " + deviceId);
                                }
                            } else {
                                System.out.println("(temp)Device id not found");
                            }
                        }
                        // Temperature readings are keyed under PanelThermometer, not under the
                        // JSON key name.
                        siteDataList.put(DeviceCategory.PanelThermometer.name(), tempDataList);
                    } else if (key.equals("r_data")) {
                        jsonArray = jsonObject.get(key).getAsJsonArray();
                        System.out.println("key=" + key + ", size=" + jsonArray.size());
                        for (JsonElement dev : jsonArray) {
                            JsonObject deviceObj = dev.getAsJsonObject();
                            if (deviceObj.has("id") && !deviceObj.get("id").isJsonNull()) {
                                String deviceId = deviceObj.get("id").getAsString();
                                if (deviceObj.has("data") && !deviceObj.get("data").isJsonNull()) {
                                    JsonArray deviceDataArray = deviceObj.get("data").getAsJsonArray();
                                    System.out.println("deviceId=" + deviceId + ", size=" + deviceDataArray.size());
                                    for (JsonElement devData : deviceDataArray) {
                                        SunEdgeRadiator dtoR = new SunEdgeRadiator();
                                        dtoR.setSiteId(siteId);
                                        dtoR.setDeviceId(deviceId);

                                        JsonObject deviceDataObj = devData.getAsJsonObject();
                                        // Timestamp handling matches the other two branches: both
                                        // date fields are set only when date_int is present.
                                        String valueStr = getDataStr(deviceDataObj, "date_int");
                                        if (valueStr != null) {
                                            dtoR.setDate_int(valueStr);
                                            dtoR.setDataTs(TimeUtil.toLocalTs(valueStr));
                                        }
                                        dtoR.setData1(getDataInt(deviceDataObj, "data1"));
                                        dtoR.setItotal(getDataInt(deviceDataObj, "itotal"));
                                        System.out.print("{" + dtoR.getDataTs() + "},");
                                        rDataList.add(dtoR);
                                    }
                                    System.out.println("END(r)");
                                } else {
                                    System.out.println("(r)Device data not found for " + deviceId);
                                }
                            } else {
                                System.out.println("(r)Device id not found");
                            }
                        }
                        // Keyed under DeviceCategory.Radiator.name(); when r_data is absent there
                        // is no Radiator entry at all, not an empty list.
                        siteDataList.put(DeviceCategory.Radiator.name(), rDataList);
                    } else {
                        System.out.println("Unknown data array");
                    }
                } else {
                    // Any non-array, non-null value is printed, but only "hid" is kept; other
                    // scalar keys are logged and dropped.
                    System.out.println("key=" + key + ", value=" + jsonObject.get(key).getAsString());
                    if (key.equals("hid")) {
                        if (!jsonObject.get(key).isJsonNull()) {
                            // A numeric hid such as 42 is stored as the string "42" because
                            // getAsString converts JSON primitives.
                            String hid = jsonObject.get(key).getAsString();
                            siteDataList.put("hid", hid);
                        }
                    }
                }
            }
        }
        // Map values are mixed: a String for "hid" and Lists for device categories, hence the
        // Object value type.
        return siteDataList;
    }

    /**
     * Returns the field as text, so a JSON number 230 and the string "230" both come back as
     * "230"; absent and JSON-null fields both give null.
     */
    private String getDataStr(JsonObject deviceDataObj, String fldName) {
        if (deviceDataObj.has(fldName)) {
            if (!deviceDataObj.get(fldName).isJsonNull()) {
                return deviceDataObj.get(fldName).getAsString();
            }
        }
        return null;
    }

    /**
     * Builds on getDataStr, so absent and null fields give null instead of 0.
     */
    private Integer getDataInt(JsonObject deviceDataObj, String fldName) {
        String valueStr = getDataStr(deviceDataObj, fldName);
        if (valueStr != null) {
            // Integer.parseInt accepts only whole numbers in int range: "230" gives 230, but
            // "230.5" or a value above 2147483647 throws NumberFormatException, which is not
            // caught here or in parse.
            return Integer.parseInt(valueStr);
        }
        return null;
    }

}
