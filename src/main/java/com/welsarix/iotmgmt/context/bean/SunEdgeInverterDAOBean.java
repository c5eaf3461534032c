/*
 * Serializable holder for two string properties, named as an insert and a get for inverter data,
 * each with a plain getter and setter; both stay null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SunEdgeInverterDAOBean implements Serializable {

	private static final long serialVersionUID = 2658535302843105691L;

	private String sqlInsertInverterData;
	
	private String sqlGetInverterData;

	public String getSqlInsertInverterData() {
		return sqlInsertInverterData;
	}

	public void setSqlInsertInverterData(String sqlInsertInverterData) {
		this.sqlInsertInverterData = sqlInsertInverterData;
	}

	public String getSqlGetInverterData() {
		return sqlGetInverterData;
	}

	public void setSqlGetInverterData(String sqlGetInverterData) {
		this.sqlGetInverterData = sqlGetInverterData;
	}

	
	
	
}
