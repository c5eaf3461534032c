/*
 * Serializable holder for two string properties named for inserting and reading thermometer data.
 * Each has only a getter and setter, so nothing is checked and both stay null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SunEdgeThermometerDAOBean implements Serializable {

	private static final long serialVersionUID = -5642489307100803191L;

    private String sqlInsertThermometerData;

	private String sqlGetThermometerData;

	public String getSqlInsertThermometerData() {
		return sqlInsertThermometerData;
	}

	public void setSqlInsertThermometerData(String sqlInsertThermometerData) {
		this.sqlInsertThermometerData = sqlInsertThermometerData;
	}

	public String getSqlGetThermometerData() {
		return sqlGetThermometerData;
	}

	public void setSqlGetThermometerData(String sqlGetThermometerData) {
		this.sqlGetThermometerData = sqlGetThermometerData;
	}

	
}
