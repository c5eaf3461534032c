package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.welsarix.iotmgmt.context.bean.TCustProjDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;
import com.welsarix.iotmgmt.dbaccess.dao.TCustProjDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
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
 * For CRUD data operations of T_Cust_Proj.
 *
 */
public class TCustProjDAOImpl implements TCustProjDAO {

	// instantiate the logger.
	private static Logger mLogger = LoggerFactory.getLogger(TCustProjDAOImpl.class);

	// instantiate the DAO bean
	private TCustProjDAOBean bean = Config.getInstance().gettCustProjDAOBean();

	// instantiate the common connection
	private Connection connCommon = null;

	/**
	 * Constructor
	 */
	public TCustProjDAOImpl() {
	}

	/**
	 * Constructor
	 * 
	 * @param useCommonConnection
	 *            indicates if a common connection should be created
	 */
	public TCustProjDAOImpl(boolean useCommonConnection) {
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
	private List<SunEdgeSite> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		// A null rs gives null rather than an empty list.
		List<SunEdgeSite> list = null;
		if (rs != null) {
			list = new ArrayList<>();
			SunEdgeSite dto;
			for (Map<String, Object> map : rs) {
				dto = new SunEdgeSite();
				for (Entry<String, Object> entry : map.entrySet()) {

					// use the name of column rather than index
					String key = entry.getKey();
					Object value = entry.getValue();

					// projCode is stored as the site hid and projName as the site name. id must
					// arrive as Integer or the cast throws.
					if (key.equalsIgnoreCase("id")) {
						dto.setId((Integer) value);
					} else if (key.equalsIgnoreCase("projCode")) {
						dto.setSiteHid((String) value);
					} else if (key.equalsIgnoreCase("projName")) {
						dto.setSiteName((String) value);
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
		// The field is cleared only after a successful close, so a repeat call does nothing.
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
	 * List of sites to fetch data from. The site of the given siteHid and all
	 * the children sites will be returned.
	 * 
	 * @param siteHid
	 *            - Unique zoning id
	 * 
	 * @return The List of sites.
	 * 
	 */
	@Override
	public List<SunEdgeSite> getSitesToQuery(String siteHid) {
		mLogger.debug("Entering getSitesToQuery({})!", siteHid);
		// Null only when the statement returns null or an exception is caught and logged.
		List<SunEdgeSite> result = null;
		String sql = bean.getSqlGetSitesToQuery();
		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("siteHid", siteHid);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				result = getConvertedList(rs);
			}
		} catch (DataAccessException e) {
			mLogger.debug("getSitesToQuery().sql={}", sql);
			mLogger.error("getSitesToQuery().DataAccessException: ", e);
		} catch (Exception e) {
			mLogger.error("getSitesToQuery(): ", e);
		}
		return result;
	}
}
