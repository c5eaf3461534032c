/*
 * Holds one thermometer or radiator reading in the shape of an environment row. Every field is a
 * nullable wrapper, so an absent value stays null rather than 0. Raw channel ainN sits beside
 * voltageN and valueN of the same index, five channels in all. The bean only stores them and
 * converts nothing itself. No field records whether the reading came from a thermometer or a
 * radiator, so the device is told apart only by ieee and gatewayId.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One environment row: thermometer or radiator readings of a device, raw in ain1-5 and converted in value1-5.
 */
public class Environment implements Serializable {
	/**
	 * Fixed, so Java serialization compares this value rather than one computed from the class
	 * shape; adding or removing fields keeps the same value.
	 */
	private static final long serialVersionUID = 8490539026135319669L;

	private Timestamp ts;
	private Integer gatewayId;
	/**
	 * Holds the SunEdge device id. The fetch cycle's test finds stored environment rows by this
	 * column together with gatewayId, so one device's readings are picked out by both.
	 */
	private String ieee;
	private Timestamp receivedSync;
	/**
	 * Integer, unlike the Double voltage and value fields, so a raw channel value cannot carry a
	 * fraction; unboxing a null here into an int throws NullPointerException.
	 */
	private Integer ain1;
	private Integer ain2;
	private Integer ain3;
	private Integer ain4;
	private Integer ain5;
	private Double voltage1;
	private Double voltage2;
	private Double voltage3;
	private Double voltage4;
	private Double voltage5;
	private Double value1;
	private Double value2;
	private Double value3;
	private Double value4;
	private Double value5;
	
	public Timestamp getTs() {
		return ts;
	}
	public void setTs(Timestamp ts) {
		this.ts = ts;
	}
	public Integer getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(Integer gatewayId) {
		this.gatewayId = gatewayId;
	}
	public String getIeee() {
		return ieee;
	}
	public void setIeee(String ieee) {
		this.ieee = ieee;
	}
	public Timestamp getReceivedSync() {
		return receivedSync;
	}
	public void setReceivedSync(Timestamp receivedSync) {
		this.receivedSync = receivedSync;
	}
	public Integer getAin1() {
		return ain1;
	}
	public void setAin1(Integer ain1) {
		this.ain1 = ain1;
	}
	public Integer getAin2() {
		return ain2;
	}
	public void setAin2(Integer ain2) {
		this.ain2 = ain2;
	}
	public Integer getAin3() {
		return ain3;
	}
	public void setAin3(Integer ain3) {
		this.ain3 = ain3;
	}
	public Integer getAin4() {
		return ain4;
	}
	public void setAin4(Integer ain4) {
		this.ain4 = ain4;
	}
	public Integer getAin5() {
		return ain5;
	}
	public void setAin5(Integer ain5) {
		this.ain5 = ain5;
	}
	public Double getVoltage1() {
		return voltage1;
	}
	public void setVoltage1(Double voltage1) {
		this.voltage1 = voltage1;
	}
	public Double getVoltage2() {
		return voltage2;
	}
	public void setVoltage2(Double voltage2) {
		this.voltage2 = voltage2;
	}
	public Double getVoltage3() {
		return voltage3;
	}
	public void setVoltage3(Double voltage3) {
		this.voltage3 = voltage3;
	}
	public Double getVoltage4() {
		return voltage4;
	}
	public void setVoltage4(Double voltage4) {
		this.voltage4 = voltage4;
	}
	public Double getVoltage5() {
		return voltage5;
	}
	public void setVoltage5(Double voltage5) {
		this.voltage5 = voltage5;
	}
	public Double getValue1() {
		return value1;
	}
	public void setValue1(Double value1) {
		this.value1 = value1;
	}
	public Double getValue2() {
		return value2;
	}
	public void setValue2(Double value2) {
		this.value2 = value2;
	}
	public Double getValue3() {
		return value3;
	}
	public void setValue3(Double value3) {
		this.value3 = value3;
	}
	public Double getValue4() {
		return value4;
	}
	public void setValue4(Double value4) {
		this.value4 = value4;
	}
	public Double getValue5() {
		return value5;
	}
	public void setValue5(Double value5) {
		this.value5 = value5;
	}

}
