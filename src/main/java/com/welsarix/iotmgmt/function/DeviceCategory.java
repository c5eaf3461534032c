/*
 * Device kinds whose names are the keys of DataWriter's input maps.
 */
package com.welsarix.iotmgmt.function;

public enum DeviceCategory {
	All,
	Inverter,
	Radiator,
	EnvThermometer,
	PanelThermometer,
}
