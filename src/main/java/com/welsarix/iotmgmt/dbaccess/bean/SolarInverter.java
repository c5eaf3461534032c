/*
 * Holds one inverter reading in the shape of a solarInverter row, the form the fetch cycle stores
 * inverter readings in. Most measurements are Double, counts and states are Integer or Long, and
 * four fields are plain String. Every field is a nullable wrapper or a String, so a value that was
 * never set stays null. The bean does no arithmetic of its own: any unit conversion happens
 * wherever these setters are called.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One solarInverter row: an inverter reading converted to engineering units.
 */
public class SolarInverter implements Serializable {
	/**
	 * Fixed, so Java serialization checks this value instead of one computed from the field list;
	 * keep it when fields change only if old serialized copies must still load.
	 */
	private static final long serialVersionUID = 5475270654777870840L;

	private Timestamp ts;
	private Integer gatewayId;
	/**
	 * Holds the SunEdge device id, the same id the device table keeps; the fetch test counts one
	 * device's stored rows by this column.
	 */
	private String ieee;
	/**
	 * Carries the time of the reading itself: the fetch test looks a row up by reading time in
	 * this column and takes MIN of it per device, while ts is a separate value.
	 */
	private Timestamp receivedSync;
	private Double energyProducedToday;
	private Double energyProducedLifeTime;
	/**
	 * Long rather than Integer, giving a lifetime hour count the 64-bit range; unboxing a null
	 * here into a long throws NullPointerException.
	 */
	private Long totalOperationHourLifeTime;
	/**
	 * Kept as text, like dcVoltage, dcCurrent and faultAlarmCode, so any compare or sort in Java
	 * goes by characters, not by number: "9" sorts after "10".
	 */
	private String internalTemperature;
	private String dcVoltage;
	private Double totalDCPower;
	private Double phaseAVoltage;
	private Double phaseBVoltage;
	private Double phaseCVoltage;
	private Double phaseACurrent;
	private Double phaseBCurrent;
	private Double phaseCCurrent;
	private Double totalApparentPower;
	/**
	 * The fetch test reads this column back as a Double, 4230.0 for one inverter reading, so it
	 * stays a floating value even when whole.
	 */
	private Double totalActivePower;
	private Double reactivePower;
	private Double powerFactor;
	private Double gridFrequency;
	/**
	 * A numeric state code, while faultAlarmCode is text; the bean gives neither value any
	 * meaning.
	 */
	private Integer operationState;
	private String faultAlarmCode;
	private Integer dailyOperationTime;
	private Double monthlyEnergy;
	private String dcCurrent;
	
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
	public Double getEnergyProducedToday() {
		return energyProducedToday;
	}
	public void setEnergyProducedToday(Double energyProducedToday) {
		this.energyProducedToday = energyProducedToday;
	}
	public Double getEnergyProducedLifeTime() {
		return energyProducedLifeTime;
	}
	public void setEnergyProducedLifeTime(Double energyProducedLifeTime) {
		this.energyProducedLifeTime = energyProducedLifeTime;
	}
	public Long getTotalOperationHourLifeTime() {
		return totalOperationHourLifeTime;
	}
	public void setTotalOperationHourLifeTime(Long totalOperationHourLifeTime) {
		this.totalOperationHourLifeTime = totalOperationHourLifeTime;
	}
	public String getInternalTemperature() {
		return internalTemperature;
	}
	public void setInternalTemperature(String internalTemperature) {
		this.internalTemperature = internalTemperature;
	}
	public String getDcVoltage() {
		return dcVoltage;
	}
	public void setDcVoltage(String dcVoltage) {
		this.dcVoltage = dcVoltage;
	}
	public Double getTotalDCPower() {
		return totalDCPower;
	}
	public void setTotalDCPower(Double totalDCPower) {
		this.totalDCPower = totalDCPower;
	}
	public Double getPhaseAVoltage() {
		return phaseAVoltage;
	}
	public void setPhaseAVoltage(Double phaseAVoltage) {
		this.phaseAVoltage = phaseAVoltage;
	}
	public Double getPhaseBVoltage() {
		return phaseBVoltage;
	}
	public void setPhaseBVoltage(Double phaseBVoltage) {
		this.phaseBVoltage = phaseBVoltage;
	}
	public Double getPhaseCVoltage() {
		return phaseCVoltage;
	}
	public void setPhaseCVoltage(Double phaseCVoltage) {
		this.phaseCVoltage = phaseCVoltage;
	}
	public Double getPhaseACurrent() {
		return phaseACurrent;
	}
	public void setPhaseACurrent(Double phaseACurrent) {
		this.phaseACurrent = phaseACurrent;
	}
	public Double getPhaseBCurrent() {
		return phaseBCurrent;
	}
	public void setPhaseBCurrent(Double phaseBCurrent) {
		this.phaseBCurrent = phaseBCurrent;
	}
	public Double getPhaseCCurrent() {
		return phaseCCurrent;
	}
	public void setPhaseCCurrent(Double phaseCCurrent) {
		this.phaseCCurrent = phaseCCurrent;
	}
	public Double getTotalApparentPower() {
		return totalApparentPower;
	}
	public void setTotalApparentPower(Double totalApparentPower) {
		this.totalApparentPower = totalApparentPower;
	}
	public Double getTotalActivePower() {
		return totalActivePower;
	}
	public void setTotalActivePower(Double totalActivePower) {
		this.totalActivePower = totalActivePower;
	}
	public Double getReactivePower() {
		return reactivePower;
	}
	public void setReactivePower(Double reactivePower) {
		this.reactivePower = reactivePower;
	}
	public Double getPowerFactor() {
		return powerFactor;
	}
	public void setPowerFactor(Double powerFactor) {
		this.powerFactor = powerFactor;
	}
	public Double getGridFrequency() {
		return gridFrequency;
	}
	public void setGridFrequency(Double gridFrequency) {
		this.gridFrequency = gridFrequency;
	}
	public Integer getOperationState() {
		return operationState;
	}
	public void setOperationState(Integer operationState) {
		this.operationState = operationState;
	}
	public String getFaultAlarmCode() {
		return faultAlarmCode;
	}
	public void setFaultAlarmCode(String faultAlarmCode) {
		this.faultAlarmCode = faultAlarmCode;
	}
	public Integer getDailyOperationTime() {
		return dailyOperationTime;
	}
	public void setDailyOperationTime(Integer dailyOperationTime) {
		this.dailyOperationTime = dailyOperationTime;
	}
	public Double getMonthlyEnergy() {
		return monthlyEnergy;
	}
	public void setMonthlyEnergy(Double monthlyEnergy) {
		this.monthlyEnergy = monthlyEnergy;
	}
	public String getDcCurrent() {
		return dcCurrent;
	}
	public void setDcCurrent(String dcCurrent) {
		this.dcCurrent = dcCurrent;
	}

}
