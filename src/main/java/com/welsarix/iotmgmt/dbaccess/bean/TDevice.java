/*
 * Serializable bean with no fields beyond its serial version id.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;

public class TDevice implements Serializable{

	private static final long serialVersionUID = 2772782484177249019L;

}
