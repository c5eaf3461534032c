/*
 * Serializable holder for the sqlInsertInverterData string, read and written only through its
 * getter and setter, and null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SolarInverterDAOBean implements Serializable{

	private static final long serialVersionUID = -4707527962066977242L;
	
    private String sqlInsertInverterData;

	public String getSqlInsertInverterData() {
		return sqlInsertInverterData;
	}

	public void setSqlInsertInverterData(String sqlInsertInverterData) {
		this.sqlInsertInverterData = sqlInsertInverterData;
	}
    
	
}
