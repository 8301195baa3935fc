/*
 * Hands out unpooled JDBC connections: each getConnection call passes the stored URL and a user
 * and password to the held Driver and returns what the driver gives back. The no-argument form
 * uses the credentials given to the constructor. The log writer and login timeout are only stored
 * and read back; nothing here passes them to the driver.
 */
package uk.ac.ebi.interpro.common.database;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A DataSource that asks one Driver for each connection, to one URL with one user and password.
 */
public class DriverDataSource implements DataSource {

    private Driver driver;
    private String url;
    private String user;
    private String password;
    private PrintWriter logWriter;
    private int loginTimeout;

    public DriverDataSource(Driver driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    /**
     * @throws SQLException also when the driver does not take the URL
     */
    public Connection getConnection(String username, String password) throws SQLException {
        // A new Properties object is built for each call. Properties.setProperty rejects a null
        // user or password with a NullPointerException before the driver is reached.
        Properties info = new Properties();
        info.setProperty("user", username);
        info.setProperty("password", password);
        Connection c = driver.connect(url, info);
        // Driver.connect returns null, rather than throwing, when the URL is not of its kind, so
        // that case is turned into an SQLException here.
        if (c == null) throw new SQLException("Driver does not accept " + url);
        return c;
    }

    public PrintWriter getLogWriter() throws SQLException {
        return logWriter;
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        logWriter = out;
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        loginTimeout = seconds;
    }

    public int getLoginTimeout() throws SQLException {
        return loginTimeout;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Only this object itself can be returned, since it wraps no inner object.
     */
    public Object unwrap(Class iface) throws SQLException {
        if (iface.isInstance(this)) return this;
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return iface.isInstance(this);
    }
}
