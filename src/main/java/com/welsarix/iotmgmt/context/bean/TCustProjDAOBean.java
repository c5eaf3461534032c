/*
 * Serializable holder for one string property, sqlGetSitesToQuery, set and read only through its
 * getter and setter, and null until set.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class TCustProjDAOBean implements Serializable{

	private static final long serialVersionUID = -4800530884885140666L;
	
	private String sqlGetSitesToQuery;

	public String getSqlGetSitesToQuery() {
		return sqlGetSitesToQuery;
	}

	public void setSqlGetSitesToQuery(String sqlGetSitesToQuery) {
		this.sqlGetSitesToQuery = sqlGetSitesToQuery;
	}

	
	
}
