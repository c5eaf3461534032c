/*
 * Serializable holder for two string properties, one named for selecting sites to query and one
 * for updating a site's query date; both are null until their setters run.
 */
package com.welsarix.iotmgmt.context.bean;

import java.io.Serializable;

public class SunEdgeSiteDAOBean implements Serializable{

	private static final long serialVersionUID = -964940569211695285L;

    private String sqlGetSitesToQuery;

	private String sqlUpdateSiteQueryDate;

	public String getSqlGetSitesToQuery() {
		return sqlGetSitesToQuery;
	}

	public void setSqlGetSitesToQuery(String sqlGetSitesToQuery) {
		this.sqlGetSitesToQuery = sqlGetSitesToQuery;
	}

	public String getSqlUpdateSiteQueryDate() {
		return sqlUpdateSiteQueryDate;
	}

	public void setSqlUpdateSiteQueryDate(String sqlUpdateSiteQueryDate) {
		this.sqlUpdateSiteQueryDate = sqlUpdateSiteQueryDate;
	}

	
}
