package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.welsarix.iotmgmt.context.bean.SysCodeDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SysCode;
import com.welsarix.iotmgmt.dbaccess.dao.SysCodeDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

/**
 * 
 * For CRUD data operations of SysCode.
 *
 */
public class SysCodeDAOImpl implements SysCodeDAO {

	// instantiate the logger.
	private static Logger mLogger = LoggerFactory.getLogger(SysCodeDAOImpl.class);

	// instantiate the DAO bean
	private SysCodeDAOBean bean = Config.getInstance().getSysCodeDAOBean();

	// instantiate the common connection
	private Connection connCommon = null;

	/**
	 * Constructor
	 */
	public SysCodeDAOImpl() {
	}

	/**
	 * Constructor
	 * 
	 * @param useCommonConnection
	 *            indicates if a common connection should be created
	 */
	public SysCodeDAOImpl(boolean useCommonConnection) {
		// When requested, one connection is opened here and held until closeConnection().
		// Otherwise each getConnection() call opens a new one.
		if (useCommonConnection) {
			connCommon = ConnectionFactory.getConnection();
		}
	}

	/**
	 * close the connection, before the object is destroyed
	 */
	@Override
	protected void finalize() throws Throwable {
		// Releases the held connection if the caller never closed it.
		this.closeConnection();
		super.finalize();
	}

	/**
	 * Implement the convertion of Map into POJO
	 * 
	 * @param rs
	 *            - Map result set
	 * 
	 * @return The result map into POJO list
	 */
	private List<SysCode> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		// A null rs gives null rather than an empty list.
		List<SysCode> list = null;
		if (rs != null) {
			list = new ArrayList<>();
			SysCode dto;
			for (Map<String, Object> map : rs) {
				dto = new SysCode();
				for (Entry<String, Object> entry : map.entrySet()) {

					// use the name of column rather than index
					String key = entry.getKey();
					Object value = entry.getValue();

					// Names match case-insensitively. SHOWORDER must arrive as Integer, INSDT and
					// UPDDT as Timestamp, and the rest as String. Any other type throws
					// ClassCastException, and getSysCode() then returns null.
					if (key.equalsIgnoreCase("STYPE")) {
						dto.setsType((String) value);
					} else if (key.equalsIgnoreCase("CODE")) {
						dto.setCode((String) value);
					} else if (key.equalsIgnoreCase("CODEDESC")) {
						dto.setCodeDesc((String) value);
					} else if (key.equalsIgnoreCase("MEMO1")) {
						dto.setMemo1((String) value);
					} else if (key.equalsIgnoreCase("MEMO2")) {
						dto.setMemo2((String) value);
					} else if (key.equalsIgnoreCase("MEMO3")) {
						dto.setMemo3((String) value);
					} else if (key.equalsIgnoreCase("MEMO4")) {
						dto.setMemo4((String) value);
					} else if (key.equalsIgnoreCase("MEMO5")) {
						dto.setMemo5((String) value);
					} else if (key.equalsIgnoreCase("SHOWORDER")) {
						dto.setShowOrder((Integer) value);
					} else if (key.equalsIgnoreCase("USESTATUS")) {
						dto.setUseStatus((String) value);
					} else if (key.equalsIgnoreCase("INSID")) {
						dto.setInsID((String) value);
					} else if (key.equalsIgnoreCase("INSDT")) {
						if (value != null) {
							dto.setInsDT((Timestamp) value);
						} else {
							dto.setInsDT(null);
						}
					} else if (key.equalsIgnoreCase("UPDID")) {
						dto.setUpdID((String) value);
					} else if (key.equalsIgnoreCase("UPDDT")) {
						if (value != null) {
							dto.setUpdDT((Timestamp) value);
						} else {
							dto.setUpdDT(null);
						}
					}
				}
				list.add(dto);
			}
		}
		return list;
	}

	/**
	 * get the connection, either common or newly to create
	 * 
	 * @return The connection
	 */
	private Connection getConnection() {
		if (connCommon != null) {
			return connCommon;
		} else {
			return ConnectionFactory.getConnection();
		}
	}

	/**
	 * close the connection, if it's the common connection
	 */
	@Override
	public void closeConnection() {
		// The field is cleared only after a successful close. A failed close leaves it set for a
		// retry.
		if (connCommon != null) {
			try {
				connCommon.close();
				mLogger.debug("closeConnection(): connection is closed");
				connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}

	/**
	 * Get the specific SysCode.
	 * 
	 * @param sType
	 *            - SysCode type.
	 * @param code
	 *            - SysCode id.
	 * 
	 * @return The specific SysCode.
	 * 
	 */
	@Override
	public SysCode getSysCode(String sType, String code) {
		mLogger.debug("Entering getSysCode({},{})!", sType, code);

		// Null means no row was found, the statement returned null, or an exception was caught and
		// logged.
		SysCode sysCode = null;
		String sql = bean.getSqlGetSysCode();
		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("sType", sType);
			parms.put("code", code);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				List<SysCode> results = getConvertedList(rs);
				if (results != null && results.size() > 0) {
					// Only the first row is used when several match. Which row comes first depends
					// on the configured SQL.
					sysCode = results.get(0);
				}
			}
		} catch (DataAccessException e) {
			mLogger.debug("getSysCode().sql={}", sql);
			mLogger.error("getSysCode().DataAccessException: ", e);
		} catch (Exception e) {
			mLogger.error("getSysCode(): ", e);
		}
		return sysCode;
	}
}
