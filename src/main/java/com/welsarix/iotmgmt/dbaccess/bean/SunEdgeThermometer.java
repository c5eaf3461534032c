/*
 * Holds one thermometer reading as the reply's temp_data gives it; the parsed map keeps these
 * readings under PanelThermometer. An empty temp_data still yields an empty list under that key,
 * unlike a missing r_data for radiators.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One raw SunEdge thermometer reading of a device, as the API sends it.
 */
public class SunEdgeThermometer implements Serializable {
	private static final long serialVersionUID = 7674918311415852851L;

	private Integer siteId;
	private String deviceId;
	private String date_int;
	private Timestamp dataTs;
	private Integer data1;
	/**
	 * Being an Integer, it can hold a reply value of 0 as a value distinct from null.
	 */
	private Integer data2;
	
	public Integer getSiteId() {
		return siteId;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDate_int() {
		return date_int;
	}
	public void setDate_int(String date_int) {
		this.date_int = date_int;
	}
	public Timestamp getDataTs() {
		return dataTs;
	}
	public void setDataTs(Timestamp dataTs) {
		this.dataTs = dataTs;
	}
	public Integer getData1() {
		return data1;
	}
	public void setData1(Integer data1) {
		this.data1 = data1;
	}
	public Integer getData2() {
		return data2;
	}
	public void setData2(Integer data2) {
		this.data2 = data2;
	}

}
