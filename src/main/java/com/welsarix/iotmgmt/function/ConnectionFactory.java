/*
 * Opens JDBC connections from settings held by the Config singleton. Each call to the static
 * getConnection loads the configured driver class, reads the URL, user name and password, and asks
 * DriverManager for a connection. Failures are logged rather than thrown, so callers get null and
 * must check for it. A returned connection is never closed here.
 */
package com.welsarix.iotmgmt.function;

import com.ixsato.utils.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionFactory {

    private static final Logger mLogger = LoggerFactory.getLogger(ConnectionFactory.class);
    private static final boolean toLoadDriver = false;

    /**
     * With toLoadDriver false, no driver is loaded here, and getConnection is static and loads its
     * own driver, so no instance is needed to connect.
     */
    public ConnectionFactory() {
        try {
            if (toLoadDriver) {
                Class.forName("org.postgresql.Driver");
            }
        } catch (Exception e) {
            mLogger.error("Constructor.Exception: ", e);
        }
    }

    public static Connection getConnection() {

        Connection connection = null;
        try {
            // Loading the driver class named in Config on each call registers it with
            // DriverManager before the connection request below.
            Class.forName(Config.getInstance().getDbDriver());
            String url = Config.getInstance().getDbUrl();
            String username = Config.getInstance().getDbUserName();
            String password = Config.getInstance().getDbPassword();

            connection = DriverManager.getConnection(url, username, password);

            if (connection != null) {
                mLogger.debug("Connected to the database!");
            } else {
                mLogger.debug("Failed to make connection!");
            }
        } catch (ClassNotFoundException e) {
            mLogger.error("getConnection().ClassNotFoundException: ", e);
        } catch (SQLException e) {
            mLogger.error("getConnection().SQLException: ", e);
        } catch (Exception e) {
            mLogger.error("getConnection(): ", e);
        }

        return connection;
    }

}
