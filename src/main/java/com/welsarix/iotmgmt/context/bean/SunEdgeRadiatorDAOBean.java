/*
 * Serializable holder for two string properties, named as an insert and a get for radiator data;
 * each has only a getter and setter, and both stay null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SunEdgeRadiatorDAOBean implements Serializable {

	private static final long serialVersionUID = 2727347316275469966L;

    private String sqlInsertRadiatorData;

	private String sqlGetRadiatorData;

	public String getSqlInsertRadiatorData() {
		return sqlInsertRadiatorData;
	}

	public void setSqlInsertRadiatorData(String sqlInsertRadiatorData) {
		this.sqlInsertRadiatorData = sqlInsertRadiatorData;
	}

	public String getSqlGetRadiatorData() {
		return sqlGetRadiatorData;
	}

	public void setSqlGetRadiatorData(String sqlGetRadiatorData) {
		this.sqlGetRadiatorData = sqlGetRadiatorData;
	}
}
