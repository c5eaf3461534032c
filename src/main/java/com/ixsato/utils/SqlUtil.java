package com.ixsato.utils;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// SQL Statement utility class

public class SqlUtil {

    /**
     * Get the SQL "INSERT INTO <table_name>" clause, without column_name parenthesis
     * E.g. "INSERT" "INTO" "RPT_USER_AUDIT_TRACK"
     *
     * @param sql  SQL statement
     * @param tableName  table name
     * @return INSERT INTO clause in String
     */
    public static String getInsertClause(final String sql, final String tableName) {

        String sqlInsertClause = "";
        // The pattern match, from beginning; find( ) to find a match anywhere in the sequence;" \\s+" multiple whitespaces in rexeg
        Pattern pattern = Pattern.compile(String.format("^\\s*INSERT\\s+INTO\\s+(.*\\.)?%s\\s*\\(.*", tableName), Pattern.CASE_INSENSITIVE);  //(.*\\.)? -> schema.tablename
        Matcher matcher = pattern.matcher(sql);

        if (matcher.find()) {
            sqlInsertClause = matcher.group();  // obtain the entire matching SQL statement
            // remove starting at <table_name> ( and beyond
            sqlInsertClause = sqlInsertClause.substring(0, sqlInsertClause.indexOf("("));
            sqlInsertClause = sqlInsertClause.trim();
        }

        return sqlInsertClause;

    }  // getInsertClause()

    /**
     * Get the SQL "INSERT INTO <table_name>" clause, including column_name parenthesis
     * E.g. "INSERT" "INTO" "RPT_USER_AUDIT_TRACK" "(user, login_dt, application)"
     *
     * @param sql  SQL statement
     * @param tableName  table name
     * @return INSERT INTO clause with column names in String
     */
    public static String getInsertColumnNamesClause(final String sql, final String tableName) {

        String sqlInsertColumnNamesClause = "";

        String sqlInsertClause = getInsertClause(sql, tableName);

        if (!sqlInsertClause.isEmpty()) {
            sqlInsertColumnNamesClause = sql;

            Pattern pattern = Pattern.compile("\\s+VALUES\\s+", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(sql);

            if (matcher.find()) {
                // remove the "VALUES" clause
                String sqlValuesClause = sql.substring(matcher.start());
                sqlInsertColumnNamesClause = sqlInsertColumnNamesClause.replace(sqlValuesClause, "");
            }
            sqlInsertColumnNamesClause = sqlInsertColumnNamesClause.trim();
        }

        return sqlInsertColumnNamesClause;
    }

    /**
     * Get the SQL "VALUES (249,'20190129T030305','TEST',6)" clause
     *
     * @param sql  SQL statement
     * @return VALUES clause in String
     */
    public static String getValuesClause(final String sql) {

        String sqlValuesClause = "";

        // find( ) to find a match anywhere in the sequence;" \\s+" multiple whitespaces in regex
        Pattern pattern = Pattern.compile("\\s+VALUES\\s+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(sql);

        if (matcher.find()) {
            sqlValuesClause = sql.substring(matcher.end());
            sqlValuesClause = sqlValuesClause.trim();
        }

        return sqlValuesClause;

    }  // getValuesClause()

    public static String getQuotedString(final String value) {

        if (value == null) {
            return "NULL";
        } else {
            // escape embedded single quotes
            return "'" + value.replace("'", "''") + "'";
        }

    }

    public static String getFormattedTimestampNullable(final SimpleDateFormat dateFormatter, final Timestamp dataTs) {

        if (dataTs == null) {
            return null;
        } else {
            return dateFormatter.format(dataTs);
        }

    }

    public static String getIntegerNullable(final Integer value) {

        if (value == null) {
            return "NULL";
        } else {
            return String.valueOf(value);
        }

    }

    /**
     * Format a double with the given number of decimals; "NULL" if value is null.
     * Note: No handling overflow!
     * 
     * @param value  value to format
     * @param decimals  number of decimals
     * @return formatted value in String
     */
    public static String getFormattedDoubleNullable(final Double value, int decimals) {

        if (value == null) {
            return "NULL";
        }   
        
        String result = null;
        String format = "#.";

        while (decimals > 0) {
            format += "0";
            decimals--;
        }

        DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
        result = df.format(value);

        return result;

    }

}
