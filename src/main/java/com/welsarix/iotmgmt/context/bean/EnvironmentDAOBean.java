/*
 * Serializable holder for one string property, sqlInsertEnvironmentData, with a JavaBean getter
 * and setter; it stays null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class EnvironmentDAOBean implements Serializable {

	private static final long serialVersionUID = 5614780707627420031L;

	private String sqlInsertEnvironmentData;

	public String getSqlInsertEnvironmentData() {
		return sqlInsertEnvironmentData;
	}

	public void setSqlInsertEnvironmentData(String sqlInsertEnvironmentData) {
		this.sqlInsertEnvironmentData = sqlInsertEnvironmentData;
	}

	
	
}
