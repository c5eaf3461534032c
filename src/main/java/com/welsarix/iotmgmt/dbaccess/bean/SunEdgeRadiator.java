/*
 * Holds one radiator reading as the reply's r_data gives it, with data1 and itotal copied as
 * nullable Integers. A reply without r_data yields no Radiator key at all rather than an empty
 * list, so callers must handle a missing key as well as an empty one.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One raw SunEdge radiator reading of a device, as the API sends it.
 */
public class SunEdgeRadiator implements Serializable {
	private static final long serialVersionUID = 968196408185819179L;

	private Integer siteId;
	private String deviceId;
	private String date_int;
	private Timestamp dataTs;
	/**
	 * The raw-store test finds 700 stored here from the reply's data1 for the dated radiator
	 * reading.
	 */
	private Integer data1;
	private Integer itotal;
	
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
	public Integer getItotal() {
		return itotal;
	}
	public void setItotal(Integer itotal) {
		this.itotal = itotal;
	}

}
