package com.welsarix.iotmgmt.dbaccess.dao;

import com.welsarix.iotmgmt.dbaccess.bean.SysCode;

/**
 * The DAO for the sys_code table.
 *
 */
public interface SysCodeDAO {
	/**
	 * close the connection
	 */
	public void closeConnection();

	/**
	 * Gets the sys_code record.
	 *  
	 * @param codeType If null is passed in, the codeValue is used to query the data.
	 * @param codeValue If null is passed in, the codeType is used to query the data.
	 * @return The sys_code record that matched the codeType or codeValue
	 */
	public SysCode getSysCode(String codeType, String codeValue);
	
}
