/*
 * Serializable bean for one site: its id, hid, name, a query flag and a query date kept as a
 * String. Each field has only a plain getter and setter, with no checks or conversion.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;

public class SunEdgeSite implements Serializable {
	private static final long serialVersionUID = 3435996170761183500L;

	private Integer id;
	private String siteHid;
	private String siteName;
	/**
	 * All fields are boxed types, so each stays null until set; callers must check queryFlag for
	 * null before unboxing it.
	 */
	private Boolean queryFlag;
	private String queryDateInt;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getSiteHid() {
		return siteHid;
	}
	public void setSiteHid(String siteHid) {
		this.siteHid = siteHid;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
	public Boolean getQueryFlag() {
		return queryFlag;
	}
	public void setQueryFlag(Boolean queryFlag) {
		this.queryFlag = queryFlag;
	}
	public String getQueryDateInt() {
		return queryDateInt;
	}
	public void setQueryDateInt(String queryDateInt) {
		this.queryDateInt = queryDateInt;
	}

}
