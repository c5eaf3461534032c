/*
 * Serializable holder for two string properties, one named for selecting devices to query and one
 * for updating a device's query date. Each has a plain getter and setter and is null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class TDeviceDAOBean implements Serializable{

	private static final long serialVersionUID = 2027547318628949231L;

	private String sqlGetDevicesToQuery;
	
	private String sqlUpdateDeviceQueryDate;

	public String getSqlGetDevicesToQuery() {
		return sqlGetDevicesToQuery;
	}

	public void setSqlGetDevicesToQuery(String sqlGetDevicesToQuery) {
		this.sqlGetDevicesToQuery = sqlGetDevicesToQuery;
	}

	public String getSqlUpdateDeviceQueryDate() {
		return sqlUpdateDeviceQueryDate;
	}

	public void setSqlUpdateDeviceQueryDate(String sqlUpdateDeviceQueryDate) {
		this.sqlUpdateDeviceQueryDate = sqlUpdateDeviceQueryDate;
	}

	
}
