/*
 * Holds one device's fields as a plain serializable bean: each property is a private field whose
 * getter and setter store and return the value unchanged, with no checks, so any field may be
 * null.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;

/**
 * One device to query: its site, category, type, SunEdge device id and the query and check dates in DateInt form.
 */
public class SunEdgeDevice implements Serializable {
	/**
	 * Fixed version id; serialized instances only deserialize against a class with the same value,
	 * so changing it breaks reading earlier serialized forms.
	 */
	private static final long serialVersionUID = 3741603982383516983L;

	private String siteId;
	private String siteName;
	/**
	 * Boxed Integer rather than int, so an unset category stays null instead of reading as zero.
	 */
	private Integer deviceCategoryId;
	private String deviceTypeName;
	private String deviceId;
	/**
	 * Both dates are kept as strings; nothing in this class checks their form.
	 */
	private String queryDateInt;
	private String checkDateInt;
	
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public Integer getDeviceCategoryId() {
		return deviceCategoryId;
	}
	public void setDeviceCategoryId(Integer deviceCategoryId) {
		this.deviceCategoryId = deviceCategoryId;
	}
	public String getDeviceTypeName() {
		return deviceTypeName;
	}
	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getQueryDateInt() {
		return queryDateInt;
	}
	public void setQueryDateInt(String queryDateInt) {
		this.queryDateInt = queryDateInt;
	}
	public String getCheckDateInt() {
		return checkDateInt;
	}
	public void setCheckDateInt(String checkDateInt) {
		this.checkDateInt = checkDateInt;
	}

}
