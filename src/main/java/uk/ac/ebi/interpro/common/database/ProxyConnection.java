/*
 * Implements java.sql.Connection by forwarding every call, argument for argument, to the
 * connection held in underlying and returning its result or exception unchanged. No method adds
 * checks, state or logging, so the behaviour is exactly that of the wrapped driver connection.
 * PoolConnection in PoolDataSource builds on it: it constructs with null, assigns underlying in
 * connect once validation has opened a real connection, and overrides statement creation and
 * close, calling back here through super. Even the wrapper methods forward, so unwrap and
 * isWrapperFor answer for the wrapped connection.
 */
package uk.ac.ebi.interpro.common.database;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;

/**
 * Every Connection call passes straight to the wrapped connection. Subclasses override only what
 * they need to intercept, as PoolConnection does for statement creation and close.
 */
public class ProxyConnection implements Connection {

    /**
     * This is protected and non-final so a subclass may start with null and attach the connection
     * later. Any call made while it is null fails with a NullPointerException.
     */
    protected Connection underlying;

    /**
     * The argument is stored without a check; PoolConnection passes null and sets the field in its
     * connect method before validation makes any other call through it.
     */
    public ProxyConnection(Connection underlying) {
        this.underlying = underlying;
    }

    /**
     * PoolConnection overrides each statement factory, calls through here, and records the result.
     */
    public Statement createStatement() throws SQLException {
        return underlying.createStatement();
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // When PoolDataSource validates a connection with its test query, the call goes through
        // PoolConnection's override to here, after connect has filled underlying, and the prepared
        // statement is recorded so close can close it.
        return underlying.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return underlying.prepareCall(sql);
    }

    public String nativeSQL(String sql) throws SQLException {
        return underlying.nativeSQL(sql);
    }

    /**
     * Autocommit and other session settings pass through unchanged. They are not reset when a
     * PoolConnection returns to the pool, so the next borrower sees them.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        underlying.setAutoCommit(autoCommit);
    }

    public boolean getAutoCommit() throws SQLException {
        return underlying.getAutoCommit();
    }

    public void commit() throws SQLException {
        // Commit goes straight to the wrapped connection; anything not committed before
        // PoolConnection.close is discarded by the rollback that close issues.
        underlying.commit();
    }

    /**
     * PoolConnection.close relies on this to discard uncommitted work before the connection is
     * reused.
     */
    public void rollback() throws SQLException {
        underlying.rollback();
    }

    /**
     * This really closes the wrapped connection. PoolConnection overrides close to return itself
     * to the pool and reaches this only through reallyClose.
     */
    public void close() throws SQLException {
        underlying.close();
    }

    /**
     * This reports the wrapped connection's state, so a PoolConnection returned to the pool still
     * reads as open.
     */
    public boolean isClosed() throws SQLException {
        return underlying.isClosed();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return underlying.getMetaData();
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        underlying.setReadOnly(readOnly);
    }

    public boolean isReadOnly() throws SQLException {
        return underlying.isReadOnly();
    }

    public void setCatalog(String catalog) throws SQLException {
        underlying.setCatalog(catalog);
    }

    public String getCatalog() throws SQLException {
        return underlying.getCatalog();
    }

    public void setTransactionIsolation(int level) throws SQLException {
        // The level is one of the Connection.TRANSACTION_ constants and is applied to the wrapped
        // connection as given.
        underlying.setTransactionIsolation(level);
    }

    public int getTransactionIsolation() throws SQLException {
        return underlying.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException {
        // Warnings accumulate on the wrapped connection and PoolConnection.close does not clear
        // them, so a later borrower of the same pooled connection may see earlier warnings until
        // clearWarnings is called.
        return underlying.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        underlying.clearWarnings();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        // PoolConnection overrides this and each other statement factory that takes result set
        // type, concurrency, holdability or key arguments, so every statement made through a
        // pooled connection reaches its delegate here exactly once.
        return underlying.createStatement(resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return underlying.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        return underlying.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public Map getTypeMap() throws SQLException {
        return underlying.getTypeMap();
    }

    public void setTypeMap(Map map) throws SQLException {
        underlying.setTypeMap(map);
    }

    public void setHoldability(int holdability) throws SQLException {
        underlying.setHoldability(holdability);
    }

    public int getHoldability() throws SQLException {
        return underlying.getHoldability();
    }

    public Savepoint setSavepoint() throws SQLException {
        return underlying.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return underlying.setSavepoint(name);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        // Savepoints live on the wrapped connection; the plain rollback used by
        // PoolConnection.close undoes the whole transaction regardless of any savepoint set here.
        underlying.rollback(savepoint);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        underlying.releaseSavepoint(savepoint);
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return underlying.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return underlying.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        return underlying.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return underlying.prepareStatement(sql, autoGeneratedKeys);
    }

    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        return underlying.prepareStatement(sql, columnIndexes);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return underlying.prepareStatement(sql, columnNames);
    }

    public void abort(java.util.concurrent.Executor executor) throws SQLException {
        // The executor is handed to the wrapped connection's abort; this proxy records nothing,
        // and the pool's active and idle lists are not changed by this call.
        underlying.abort(executor);
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return underlying.createArrayOf(typeName, elements);
    }

    public Blob createBlob() throws SQLException {
        return underlying.createBlob();
    }

    public Clob createClob() throws SQLException {
        return underlying.createClob();
    }

    public NClob createNClob() throws SQLException {
        return underlying.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return underlying.createSQLXML();
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return underlying.createStruct(typeName, attributes);
    }

    public Properties getClientInfo() throws SQLException {
        return underlying.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return underlying.getClientInfo(name);
    }

    public int getNetworkTimeout() throws SQLException {
        return underlying.getNetworkTimeout();
    }

    public String getSchema() throws SQLException {
        return underlying.getSchema();
    }

    public boolean isValid(int timeout) throws SQLException {
        // The timeout is in seconds; PoolDataSource does not call this and checks connections by
        // running testSQL instead.
        return underlying.isValid(timeout);
    }

    public boolean isWrapperFor(Class type) throws SQLException {
        // The question goes to the wrapped connection, so the answer concerns its types rather
        // than ProxyConnection or PoolConnection.
        return underlying.isWrapperFor(type);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        // This signature throws only SQLClientInfoException, matching Connection, so failures from
        // the wrapped connection surface as that type.
        underlying.setClientInfo(properties);
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        underlying.setClientInfo(name, value);
    }

    public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
        // Network timeout values here are in milliseconds, unlike the seconds taken by isValid.
        underlying.setNetworkTimeout(executor, milliseconds);
    }

    public void setSchema(String schema) throws SQLException {
        underlying.setSchema(schema);
    }

    public Object unwrap(Class type) throws SQLException {
        // The result comes from the wrapped connection rather than this proxy, so code that
        // unwraps and then uses the result bypasses PoolConnection's statement tracking and its
        // close that returns the connection to the pool.
        return underlying.unwrap(type);
    }
}
