package com.ixsato.utils;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Runs SQL whose values are named as :name on the configured data source. Failures come out as
 * Spring's DataAccessException.
 */
public class ListParamStatement {

	private final NamedParameterJdbcTemplate template = new NamedParameterJdbcTemplate(
			Config.getInstance().getDbDataSource());

	/**
	 * @return the rows, each a map of column label to value
	 */
	public List<Map<String, Object>> executeQuery(String sql, Map<String, Object> parms) {
		return template.queryForList(sql, parms);
	}

	/**
	 * @return the affected row count
	 */
	public int executeNonQuery(String sql, Map<String, Object> parms) {
		return template.update(sql, parms);
	}
}
