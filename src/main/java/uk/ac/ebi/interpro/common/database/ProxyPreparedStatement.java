/*
 * Wraps a JDBC PreparedStatement and forwards each PreparedStatement call to it unchanged, passing
 * back its return values and letting its SQLExceptions propagate. The same wrapped object goes to
 * the ProxyStatement superclass constructor and is also kept in a field of this class, so the
 * parameter-binding and execution methods declared here can reach it as a PreparedStatement. No
 * method adds state, checks or conversions of its own. A subclass can override any single method
 * to intercept that call while every other call keeps passing straight through.
 */
package uk.ac.ebi.interpro.common.database;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * A proxy implementation of the {@link PreparedStatement} interface.
 *
 * @see ProxyStatement
 */
public class ProxyPreparedStatement extends ProxyStatement implements PreparedStatement {

    /**
     * Same object as the one given to the superclass, held with its PreparedStatement type so the
     * methods below can call it without a cast; it is assigned only in the constructor.
     */
    private PreparedStatement underlying;

    /**
     * No null check is made here, so a null argument is stored as is.
     */
    public ProxyPreparedStatement(PreparedStatement underlying) {
        super(underlying);
        this.underlying = underlying;
    }

    /**
     * The ResultSet comes back from the driver unwrapped, so its getStatement refers to the
     * wrapped statement rather than to this proxy.
     */
    public ResultSet executeQuery() throws SQLException {
        return underlying.executeQuery();
    }

    /**
     * Returns the driver's row count for the statement as currently bound.
     */
    public int executeUpdate() throws SQLException {
        return underlying.executeUpdate();
    }

    /**
     * As in all setters here, parameterIndex is the 1-based position of a placeholder, and an
     * invalid index raises the driver's SQLException unchanged; sqlType is a java.sql.Types
     * constant.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        underlying.setNull(parameterIndex, sqlType);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        underlying.setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        underlying.setByte(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        underlying.setShort(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        underlying.setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        underlying.setLong(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        underlying.setFloat(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        underlying.setDouble(parameterIndex, x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        underlying.setBigDecimal(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        underlying.setString(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        underlying.setBytes(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        underlying.setDate(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        underlying.setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        underlying.setTimestamp(parameterIndex, x);
    }

    /**
     * The int-length stream overloads here and the long-length ones further down are forwarded
     * separately, so each reaches the matching driver method.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        underlying.setAsciiStream(parameterIndex, x, length);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        underlying.setUnicodeStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        underlying.setBinaryStream(parameterIndex, x, length);
    }

    /**
     * Clears the bound values on the wrapped statement; the SQL text stays prepared.
     */
    public void clearParameters() throws SQLException {
        underlying.clearParameters();
    }

    /**
     * The scale argument is passed as given; JDBC uses it only for decimal and numeric target
     * types.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
        underlying.setObject(parameterIndex, x, targetSqlType, scale);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        underlying.setObject(parameterIndex, x, targetSqlType);
    }

    /**
     * With no target type, the driver picks the SQL type from the Java class of x.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        underlying.setObject(parameterIndex, x);
    }

    /**
     * Returns true when the first result is a ResultSet; further results are read through
     * Statement methods, not from this class.
     */
    public boolean execute() throws SQLException {
        return underlying.execute();
    }

    /**
     * Queues the current parameter values as one batch entry on the wrapped statement;
     * executeBatch is a Statement method and is not declared in this class.
     */
    public void addBatch() throws SQLException {
        underlying.addBatch();
    }

    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        underlying.setCharacterStream(parameterIndex, reader, length);
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        underlying.setRef(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        underlying.setBlob(parameterIndex, x);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        underlying.setClob(parameterIndex, x);
    }

    public void setArray(int parameterIndex, Array x) throws SQLException {
        underlying.setArray(parameterIndex, x);
    }

    /**
     * May return null when the driver cannot describe the result columns before execution.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return underlying.getMetaData();
    }

    /**
     * The Calendar tells the driver which time zone to use when converting the value.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        underlying.setDate(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        underlying.setTime(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        underlying.setTimestamp(parameterIndex, x, cal);
    }

    /**
     * typeName is for user-defined and REF types, where sqlType alone does not name the column
     * type.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        underlying.setNull(parameterIndex, sqlType, typeName);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        underlying.setURL(parameterIndex, x);
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return underlying.getParameterMetaData();
    }

    /**
     * The overloads without a length make the driver read the stream to its end.
     */
    public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException {
        underlying.setAsciiStream(parameterIndex, inputStream);
    }

    public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        underlying.setAsciiStream(parameterIndex, inputStream, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException {
        underlying.setBinaryStream(parameterIndex, inputStream);
    }

    public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        underlying.setBinaryStream(parameterIndex, inputStream, length);
    }

    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        underlying.setBlob(parameterIndex, inputStream);
    }

    /**
     * The length is the number of bytes the driver is told to read from the stream.
     */
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        underlying.setBlob(parameterIndex, inputStream, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        underlying.setCharacterStream(parameterIndex, reader);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        underlying.setCharacterStream(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        underlying.setClob(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        underlying.setClob(parameterIndex, reader, length);
    }

    /**
     * The N-prefixed setters bind national character data and are forwarded like the others.
     */
    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        underlying.setNCharacterStream(parameterIndex, reader);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        underlying.setNCharacterStream(parameterIndex, reader, length);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        underlying.setNClob(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException {
        underlying.setNClob(parameterIndex, x);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        underlying.setNClob(parameterIndex, reader, length);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        underlying.setNString(parameterIndex, x);
    }

    /**
     * Although setPoolable is a Statement method, this override calls the wrapped statement
     * directly through the field and does not go through the superclass.
     */
    public void setPoolable(boolean x) throws SQLException {
        underlying.setPoolable(x);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        underlying.setRowId(parameterIndex, x);
    }

    /**
     * The SQLXML object is handed over as given; whether it must come from the same connection is
     * left to the driver.
     */
    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
        underlying.setSQLXML(parameterIndex, x);
    }
}
