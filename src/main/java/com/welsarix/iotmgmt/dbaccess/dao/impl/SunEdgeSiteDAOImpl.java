/*
 * Reads the sites due for querying and updates a site's query date, using SQL texts from the
 * configuration bean run through ListParamStatement with named parameters. getSitesToQuery maps
 * each returned row onto a SunEdgeSite, and updateSiteQueryDate returns the affected row count.
 * Exceptions are logged and turned into a null or 0 result. An optional connection opened at
 * construction is held until closeConnection or finalization.
 */
package com.welsarix.iotmgmt.dbaccess.dao.impl;

import com.ixsato.utils.Config;
import com.ixsato.utils.ListParamStatement;
import com.welsarix.iotmgmt.context.bean.SunEdgeSiteDAOBean;
import com.welsarix.iotmgmt.dbaccess.bean.SunEdgeSite;
import com.welsarix.iotmgmt.dbaccess.dao.SunEdgeSiteDAO;
import com.welsarix.iotmgmt.function.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

public class SunEdgeSiteDAOImpl implements SunEdgeSiteDAO {
	private static Logger mLogger = LoggerFactory.getLogger(SunEdgeSiteDAOImpl.class);
	private SunEdgeSiteDAOBean bean = Config.getInstance().getSunEdgeSiteDAOBean();
	/**
	 * Set only by the boolean constructor; a successful closeConnection sets it back to null.
	 */
	private Connection connCommon = null;
	
	public SunEdgeSiteDAOImpl() {
		super();
	}

	public SunEdgeSiteDAOImpl(boolean useCommonConnection) {
		super();
		
		if (useCommonConnection) {
			// Held open until closeConnection runs, either directly or from finalize.
			this.connCommon = ConnectionFactory.getConnection();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		closeConnection();
		super.finalize();
	}

	/**
	 * Matches column names case-insensitively and casts values to Integer, String or Boolean per
	 * column. A value of another type throws ClassCastException, which the caller logs before
	 * returning null. A null input gives null, and an empty one gives an empty list.
	 */
	private List<SunEdgeSite> getConvertedList(List<Map<String, Object>> rs) throws IllegalStateException {
		List<SunEdgeSite> list = null;
		
		if (rs != null) {
			list = new ArrayList<SunEdgeSite>();
			
			for (Map<String, Object> map : rs) {
				SunEdgeSite dto = new SunEdgeSite();
				Set<Map.Entry<String, Object>> entries = map.entrySet();
				
				for (Map.Entry<String, Object> entry : entries) {
					String key = entry.getKey();
					Object value = entry.getValue();
					
					if (key.equalsIgnoreCase("id")) {
						dto.setId((Integer)value);
					}
					else if (key.equalsIgnoreCase("siteHid")) {
						dto.setSiteHid((String)value);
					}
					else if (key.equalsIgnoreCase("siteName")) {
						dto.setSiteName((String)value);
					}
					else if (key.equalsIgnoreCase("queryFlag")) {
						dto.setQueryFlag((Boolean)value);
					}
					else if (key.equalsIgnoreCase("queryDateInt")) {
						dto.setQueryDateInt((String)value);
					}
				}
				list.add(dto);
			}
		}
		
		return list;
	}

	private Connection getConnection() {
		// Returns the held connection if present; otherwise it returns a fresh one from the
		// factory.
		if (this.connCommon != null) {
			return this.connCommon;
		}

		return ConnectionFactory.getConnection();
	}

	@Override
	public void closeConnection() {
		if (this.connCommon != null) {
			try {
				this.connCommon.close();
				mLogger.debug("closeConnection(): connection is closed");
				// Cleared only after close succeeds, so a failed close leaves the field for a
				// retry.
				this.connCommon = null;
			} catch (SQLException e) {
				mLogger.error("closeConnection(): ", e);
			}
		}
	}

	@Override
	public List<SunEdgeSite> getSitesToQuery(String siteHid) {
		mLogger.debug("Entering getSitesToQuery({})!", siteHid);
		
		List<SunEdgeSite> result = null;
		String sql = bean.getSqlGetSitesToQuery();

		try {
			ListParamStatement stmt = new ListParamStatement();
			Map<String, Object> parms = new HashMap<String, Object>();
			// siteHid is passed as given, null included; how a null is matched depends on the
			// configured SQL text.
			parms.put("siteHid", siteHid);
			List<Map<String, Object>> rs = stmt.executeQuery(sql, parms);
			if (rs != null) {
				// Result stays null on failure, so null means an error and an empty list means no
				// sites matched.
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

	@Override
	public int updateSiteQueryDate(String siteId, String newQueryDateInt) {
		mLogger.debug("Entering updateSiteQueryDate({},{})!", siteId, newQueryDateInt);
		
		int affectedRows = 0;
		
		// Here StringUtils comes from commons-lang, where blank means null, empty or whitespace
		// only; then 0 is returned and no SQL runs.
		if (StringUtils.isBlank(siteId)) {
			mLogger.debug("siteId is blank");
		}
		else if (StringUtils.isBlank(newQueryDateInt)) {
			mLogger.debug("newQueryDateInt is blank");
		}
		else { 
			String sql = bean.getSqlUpdateSiteQueryDate();

			try {
				ListParamStatement stmt = new ListParamStatement();
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("newQueryDateInt", newQueryDateInt);
				// siteId is a String here, unlike the int site id taken by the device and radiator
				// DAOs.
				parms.put("siteId", siteId);
				// 0 means no site matched siteId, or the call failed and was logged.
				affectedRows = stmt.executeNonQuery(sql, parms);
			} catch (DataAccessException e) {
				mLogger.debug("updateSiteQueryDate().sql={}", sql);
				mLogger.error("updateSiteQueryDate().SQLException: ", e);
			} catch (Exception e) {
				mLogger.error("updateSiteQueryDate(): ", e);
			}
		}

		return affectedRows;
	}

}
