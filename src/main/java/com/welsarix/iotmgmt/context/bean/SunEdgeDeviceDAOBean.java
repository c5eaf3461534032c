/*
 * Serializable holder for five independent string properties, each with a plain getter and setter,
 * and with no checks or shared state.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SunEdgeDeviceDAOBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = -1927144284537311567L;

	/**
	 * The three sqlGetDevicesToQuery properties are named one per device kind: inverter, radiator
	 * and thermometer.
	 */
	private String sqlGetDevicesToQueryInverter;

	private String sqlGetDevicesToQueryRadiator;

	private String sqlGetDevicesToQueryThermometer;
	
	/**
	 * Two update strings, one named for the query date and one for the check date, kept as
	 * separate properties and null until set.
	 */
	private String sqlUpdateDeviceQueryDate;

	private String sqlUpdateDeviceCheckDate;


	public String getSqlGetDevicesToQueryInverter() {
		return sqlGetDevicesToQueryInverter;
	}

	public void setSqlGetDevicesToQueryInverter(String sqlGetDevicesToQueryInverter) {
		this.sqlGetDevicesToQueryInverter = sqlGetDevicesToQueryInverter;
	}

	public String getSqlGetDevicesToQueryRadiator() {
		return sqlGetDevicesToQueryRadiator;
	}

	public void setSqlGetDevicesToQueryRadiator(String sqlGetDevicesToQueryRadiator) {
		this.sqlGetDevicesToQueryRadiator = sqlGetDevicesToQueryRadiator;
	}

	public String getSqlGetDevicesToQueryThermometer() {
		return sqlGetDevicesToQueryThermometer;
	}

	public void setSqlGetDevicesToQueryThermometer(String sqlGetDevicesToQueryThermometer) {
		this.sqlGetDevicesToQueryThermometer = sqlGetDevicesToQueryThermometer;
	}

	public String getSqlUpdateDeviceQueryDate() {
		return sqlUpdateDeviceQueryDate;
	}

	public void setSqlUpdateDeviceQueryDate(String sqlUpdateDeviceQueryDate) {
		this.sqlUpdateDeviceQueryDate = sqlUpdateDeviceQueryDate;
	}

	public String getSqlUpdateDeviceCheckDate() {
		return sqlUpdateDeviceCheckDate;
	}

	public void setSqlUpdateDeviceCheckDate(String sqlUpdateDeviceCheckDate) {
		this.sqlUpdateDeviceCheckDate = sqlUpdateDeviceCheckDate;
	}

    
	
	
}
