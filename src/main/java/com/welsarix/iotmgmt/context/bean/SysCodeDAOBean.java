/*
 * Serializable holder for a single string property, sqlGetSysCode, with a bean getter and setter
 * and no other behaviour.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SysCodeDAOBean implements Serializable {

	private static final long serialVersionUID = -960317247406890469L;
	
	private String sqlGetSysCode;

	public String getSqlGetSysCode() {
		return sqlGetSysCode;
	}

	public void setSqlGetSysCode(String sqlGetSysCode) {
		this.sqlGetSysCode = sqlGetSysCode;
	}

	
}
