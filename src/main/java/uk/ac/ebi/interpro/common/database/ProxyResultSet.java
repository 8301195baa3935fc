/*
 * Forwards each ResultSet method, unchanged, to the result set held in underlying, and returns its
 * result or lets its exception through. Nothing is cached or checked here, so the proxy's state is
 * the wrapped set's state: the cursor, current row, pending updates, warnings and closed flag all
 * live there. A subclass intercepts a call by overriding that method. Each overload forwards on
 * its own, so overriding the column-label form of a getter leaves the column-index form going
 * straight through, and the reverse.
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
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A proxy implementation of the {@link ResultSet} interface: every call passes straight to the
 * wrapped result set. Subclasses override only what they need to intercept.
 *
 * @see ProxyStatement
 */
public class ProxyResultSet implements ResultSet {

    /**
     * The wrapped result set; a call made while it is null fails with a NullPointerException.
     */
    protected ResultSet underlying;

    /**
     * Keeps the given reference as it is, so calls made on the proxy and on the wrapped set move
     * the same cursor.
     */
    public ProxyResultSet(ResultSet underlying) {
        this.underlying = underlying;
    }

    /**
     * In JDBC a negative row counts back from the end, so absolute(-1) lands on the last row, and
     * absolute(0) moves before the first row.
     */
    public boolean absolute(int rows) throws SQLException {
        return underlying.absolute(rows);
    }

    /**
     * Cursor moves pass straight through. A subclass that tracks the row itself must override each
     * moving method, or its count drifts from the wrapped cursor.
     */
    public void afterLast() throws SQLException {
        underlying.afterLast();
    }

    public void beforeFirst() throws SQLException {
        underlying.beforeFirst();
    }

    /**
     * Drops the update calls made on the current row of the wrapped set; nothing is buffered on
     * the proxy side.
     */
    public void cancelRowUpdates() throws SQLException {
        underlying.cancelRowUpdates();
    }

    /**
     * Clears the same warning chain that getWarnings reads from the wrapped set.
     */
    public void clearWarnings() throws SQLException {
        underlying.clearWarnings();
    }

    /**
     * Closing the proxy closes the wrapped result set, and afterwards isClosed reports the wrapped
     * set's state.
     */
    public void close() throws SQLException {
        underlying.close();
    }

    /**
     * Removes the current row from the wrapped set and from the database.
     */
    public void deleteRow() throws SQLException {
        underlying.deleteRow();
    }

    /**
     * Labels resolve against the wrapped set's columns, so the index returned here is valid for
     * all the index-taking overloads below.
     */
    public int findColumn(String name) throws SQLException {
        return underlying.findColumn(name);
    }

    public boolean first() throws SQLException {
        return underlying.first();
    }

    /**
     * Every getter comes in a label form and an index form, and the two forward separately. A
     * subclass that changes how a column is read must override both to reach every caller.
     */
    public Array getArray(String columnLabel) throws SQLException {
        return underlying.getArray(columnLabel);
    }

    public Array getArray(int columnIndex) throws SQLException {
        return underlying.getArray(columnIndex);
    }

    /**
     * The returned stream belongs to the wrapped set. In JDBC such a stream is only good until the
     * cursor moves or another column is read.
     */
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return underlying.getAsciiStream(columnLabel);
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        return underlying.getAsciiStream(columnIndex);
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return underlying.getBigDecimal(columnLabel);
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return underlying.getBigDecimal(columnIndex);
    }

    /**
     * The int is the scale, passed on unchanged. JDBC deprecates this form in favour of the
     * one-argument getBigDecimal.
     */
    public BigDecimal getBigDecimal(String columnLabel, int x) throws SQLException {
        return underlying.getBigDecimal(columnLabel, x);
    }

    public BigDecimal getBigDecimal(int columnIndex, int x) throws SQLException {
        return underlying.getBigDecimal(columnIndex, x);
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return underlying.getBinaryStream(columnLabel);
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        return underlying.getBinaryStream(columnIndex);
    }

    /**
     * A Blob comes from the wrapped set as it is, not copied or wrapped here.
     */
    public Blob getBlob(String columnLabel) throws SQLException {
        return underlying.getBlob(columnLabel);
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        return underlying.getBlob(columnIndex);
    }

    /**
     * For SQL NULL the JDBC primitive getters return false or zero, so only wasNull tells NULL
     * apart from a real false or zero.
     */
    public boolean getBoolean(String columnLabel) throws SQLException {
        return underlying.getBoolean(columnLabel);
    }

    public boolean getBoolean(int columnIndex) throws SQLException {
        return underlying.getBoolean(columnIndex);
    }

    public byte getByte(String columnLabel) throws SQLException {
        return underlying.getByte(columnLabel);
    }

    public byte getByte(int columnIndex) throws SQLException {
        return underlying.getByte(columnIndex);
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        return underlying.getBytes(columnLabel);
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        return underlying.getBytes(columnIndex);
    }

    /**
     * A Reader reads the column as characters, whereas getBinaryStream reads bytes; both come
     * straight from the wrapped set.
     */
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return underlying.getCharacterStream(columnLabel);
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        return underlying.getCharacterStream(columnIndex);
    }

    public Clob getClob(String columnLabel) throws SQLException {
        return underlying.getClob(columnLabel);
    }

    public Clob getClob(int columnIndex) throws SQLException {
        return underlying.getClob(columnIndex);
    }

    /**
     * The wrapped set's concurrency mode decides whether the update methods below are accepted.
     */
    public int getConcurrency() throws SQLException {
        return underlying.getConcurrency();
    }

    public String getCursorName() throws SQLException {
        return underlying.getCursorName();
    }

    /**
     * Date and Time in this class are the java.sql types imported above, not the Time class of the
     * common package.
     */
    public Date getDate(String columnLabel) throws SQLException {
        return underlying.getDate(columnLabel);
    }

    public Date getDate(int columnIndex) throws SQLException {
        return underlying.getDate(columnIndex);
    }

    /**
     * In JDBC the Calendar gives the time zone used to build the value when the database stores
     * none; it is passed on as given.
     */
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return underlying.getDate(columnLabel, cal);
    }

    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return underlying.getDate(columnIndex, cal);
    }

    public double getDouble(String columnLabel) throws SQLException {
        return underlying.getDouble(columnLabel);
    }

    public double getDouble(int columnIndex) throws SQLException {
        return underlying.getDouble(columnIndex);
    }

    /**
     * Reports the wrapped set's direction, as last set through setFetchDirection or as the driver
     * chose.
     */
    public int getFetchDirection() throws SQLException {
        return underlying.getFetchDirection();
    }

    /**
     * A hint only. In JDBC, 0 leaves the number of rows fetched per round trip to the driver.
     */
    public int getFetchSize() throws SQLException {
        return underlying.getFetchSize();
    }

    public float getFloat(String columnLabel) throws SQLException {
        return underlying.getFloat(columnLabel);
    }

    public float getFloat(int columnIndex) throws SQLException {
        return underlying.getFloat(columnIndex);
    }

    public int getHoldability() throws SQLException {
        return underlying.getHoldability();
    }

    public int getInt(String columnLabel) throws SQLException {
        return underlying.getInt(columnLabel);
    }

    public int getInt(int columnIndex) throws SQLException {
        return underlying.getInt(columnIndex);
    }

    public long getLong(String columnLabel) throws SQLException {
        return underlying.getLong(columnLabel);
    }

    public long getLong(int columnIndex) throws SQLException {
        return underlying.getLong(columnIndex);
    }

    /**
     * The metadata comes from the wrapped set, so the column count and names match what the
     * getters here read.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return underlying.getMetaData();
    }

    /**
     * The N forms read national-character columns; like the other getters, they are forwarded
     * unchanged.
     */
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return underlying.getNCharacterStream(columnLabel);
    }

    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return underlying.getNCharacterStream(columnIndex);
    }

    public NClob getNClob(String columnLabel) throws SQLException {
        return underlying.getNClob(columnLabel);
    }

    public NClob getNClob(int columnIndex) throws SQLException {
        return underlying.getNClob(columnIndex);
    }

    public String getNString(String columnLabel) throws SQLException {
        return underlying.getNString(columnLabel);
    }

    public String getNString(int columnIndex) throws SQLException {
        return underlying.getNString(columnIndex);
    }

    /**
     * Returns whatever Java object the wrapped set maps the column's SQL type to.
     */
    public Object getObject(String columnLabel) throws SQLException {
        return underlying.getObject(columnLabel);
    }

    public Object getObject(int columnIndex) throws SQLException {
        return underlying.getObject(columnIndex);
    }

    /**
     * The Class forms ask the wrapped set to convert the column to that type. The Map forms map
     * SQL user-defined type names to Java classes.
     */
    public Object getObject(String columnLabel, Class type) throws SQLException {
        return underlying.getObject(columnLabel, type);
    }

    public Object getObject(String columnLabel, Map map) throws SQLException {
        return underlying.getObject(columnLabel, map);
    }

    public Object getObject(int columnIndex, Class type) throws SQLException {
        return underlying.getObject(columnIndex, type);
    }

    public Object getObject(int columnIndex, Map map) throws SQLException {
        return underlying.getObject(columnIndex, map);
    }

    /**
     * Ref, RowId and SQLXML values all come from the wrapped set untouched.
     */
    public Ref getRef(String columnLabel) throws SQLException {
        return underlying.getRef(columnLabel);
    }

    public Ref getRef(int columnIndex) throws SQLException {
        return underlying.getRef(columnIndex);
    }

    /**
     * In JDBC, row numbers start at 1, and 0 means there is no current row.
     */
    public int getRow() throws SQLException {
        return underlying.getRow();
    }

    public RowId getRowId(String columnLabel) throws SQLException {
        return underlying.getRowId(columnLabel);
    }

    public RowId getRowId(int columnIndex) throws SQLException {
        return underlying.getRowId(columnIndex);
    }

    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return underlying.getSQLXML(columnLabel);
    }

    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        return underlying.getSQLXML(columnIndex);
    }

    public short getShort(String columnLabel) throws SQLException {
        return underlying.getShort(columnLabel);
    }

    public short getShort(int columnIndex) throws SQLException {
        return underlying.getShort(columnIndex);
    }

    /**
     * Returns the statement the wrapped set reports, unwrapped, so a caller that goes through it
     * is no longer going through a proxy.
     */
    public Statement getStatement() throws SQLException {
        return underlying.getStatement();
    }

    public String getString(String columnLabel) throws SQLException {
        return underlying.getString(columnLabel);
    }

    public String getString(int columnIndex) throws SQLException {
        return underlying.getString(columnIndex);
    }

    /**
     * This is java.sql.Time, which holds a time of day, unlike the span of time in the common
     * package's Time class.
     */
    public Time getTime(String columnLabel) throws SQLException {
        return underlying.getTime(columnLabel);
    }

    public Time getTime(int columnIndex) throws SQLException {
        return underlying.getTime(columnIndex);
    }

    /**
     * The Calendar is passed through for time-zone handling, as in getDate.
     */
    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return underlying.getTime(columnLabel, cal);
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return underlying.getTime(columnIndex, cal);
    }

    /**
     * Timestamp keeps fractional seconds that Date and Time drop. Both overload pairs forward
     * unchanged.
     */
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return underlying.getTimestamp(columnLabel);
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return underlying.getTimestamp(columnIndex);
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return underlying.getTimestamp(columnLabel, cal);
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return underlying.getTimestamp(columnIndex, cal);
    }

    /**
     * Reports whether the wrapped set can scroll. A forward-only set rejects previous, absolute
     * and the other backward moves forwarded here.
     */
    public int getType() throws SQLException {
        return underlying.getType();
    }

    /**
     * Forwarded unchanged; whether the column text is accepted as a URL is up to the wrapped set.
     */
    public URL getURL(String columnLabel) throws SQLException {
        return underlying.getURL(columnLabel);
    }

    public URL getURL(int columnIndex) throws SQLException {
        return underlying.getURL(columnIndex);
    }

    /**
     * JDBC deprecates getUnicodeStream, but the proxy forwards it like any other getter.
     */
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        return underlying.getUnicodeStream(columnLabel);
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        return underlying.getUnicodeStream(columnIndex);
    }

    /**
     * Returns the head of the wrapped set's warning chain, or null when there is none.
     */
    public SQLWarning getWarnings() throws SQLException {
        return underlying.getWarnings();
    }

    /**
     * Writes the insert row, built through moveToInsertRow and the update methods, into the
     * wrapped set and the database.
     */
    public void insertRow() throws SQLException {
        underlying.insertRow();
    }

    /**
     * The four position tests read the wrapped cursor. In JDBC, isLast may make the driver fetch
     * ahead to answer.
     */
    public boolean isAfterLast() throws SQLException {
        return underlying.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
        return underlying.isBeforeFirst();
    }

    public boolean isClosed() throws SQLException {
        return underlying.isClosed();
    }

    public boolean isFirst() throws SQLException {
        return underlying.isFirst();
    }

    public boolean isLast() throws SQLException {
        return underlying.isLast();
    }

    /**
     * Asks the wrapped set, so the answer covers the types the wrapped set is or wraps; the
     * proxy's own class is not checked. unwrap below answers the same way.
     */
    public boolean isWrapperFor(Class type) throws SQLException {
        return underlying.isWrapperFor(type);
    }

    public boolean last() throws SQLException {
        return underlying.last();
    }

    /**
     * Returns the wrapped cursor from its insert row to the row it was on before moveToInsertRow.
     */
    public void moveToCurrentRow() throws SQLException {
        underlying.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException {
        underlying.moveToInsertRow();
    }

    /**
     * A freshly opened set sits before its first row, so next must run before any getter. It
     * returns false once the cursor passes the last row.
     */
    public boolean next() throws SQLException {
        return underlying.next();
    }

    /**
     * previous, like first, last and relative, needs a scrollable wrapped set.
     */
    public boolean previous() throws SQLException {
        return underlying.previous();
    }

    /**
     * Re-reads the current row from the database into the wrapped set; pending updates on that row
     * are lost.
     */
    public void refreshRow() throws SQLException {
        underlying.refreshRow();
    }

    /**
     * A negative count moves back, and relative(0) leaves the cursor where it is.
     */
    public boolean relative(int rows) throws SQLException {
        return underlying.relative(rows);
    }

    /**
     * The three row tests answer only as far as the wrapped set can detect such changes.
     */
    public boolean rowDeleted() throws SQLException {
        return underlying.rowDeleted();
    }

    public boolean rowInserted() throws SQLException {
        return underlying.rowInserted();
    }

    public boolean rowUpdated() throws SQLException {
        return underlying.rowUpdated();
    }

    /**
     * The int is one of ResultSet's FETCH direction constants, passed on unchanged.
     */
    public void setFetchDirection(int rows) throws SQLException {
        underlying.setFetchDirection(rows);
    }

    public void setFetchSize(int rows) throws SQLException {
        underlying.setFetchSize(rows);
    }

    /**
     * Delegates, so unwrapping asks the wrapped set and never returns the proxy itself.
     */
    public Object unwrap(Class type) throws SQLException {
        return underlying.unwrap(type);
    }

    /**
     * Every update method below changes only the current row or the insert row of the wrapped set.
     * The database sees the change at updateRow or insertRow, and cancelRowUpdates drops it before
     * then.
     */
    public void updateArray(String columnLabel, Array x) throws SQLException {
        underlying.updateArray(columnLabel, x);
    }

    public void updateArray(int columnIndex, Array x) throws SQLException {
        underlying.updateArray(columnIndex, x);
    }

    /**
     * The forms with no length read the stream to its end; the int and long forms differ only in
     * the width of the count.
     */
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException {
        underlying.updateAsciiStream(columnLabel, inputStream);
    }

    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException {
        underlying.updateAsciiStream(columnIndex, inputStream);
    }

    public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        underlying.updateAsciiStream(columnLabel, inputStream, length);
    }

    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        underlying.updateAsciiStream(columnLabel, inputStream, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        underlying.updateAsciiStream(columnIndex, inputStream, length);
    }

    public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
        underlying.updateAsciiStream(columnIndex, inputStream, length);
    }

    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
        underlying.updateBigDecimal(columnLabel, x);
    }

    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        underlying.updateBigDecimal(columnIndex, x);
    }

    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException {
        underlying.updateBinaryStream(columnLabel, inputStream);
    }

    public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException {
        underlying.updateBinaryStream(columnIndex, inputStream);
    }

    public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        underlying.updateBinaryStream(columnLabel, inputStream, length);
    }

    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        underlying.updateBinaryStream(columnLabel, inputStream, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        underlying.updateBinaryStream(columnIndex, inputStream, length);
    }

    public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
        underlying.updateBinaryStream(columnIndex, inputStream, length);
    }

    /**
     * The stream forms let the wrapped set read the blob content from the stream; the Blob forms
     * pass an existing Blob object.
     */
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        underlying.updateBlob(columnLabel, inputStream);
    }

    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        underlying.updateBlob(columnLabel, x);
    }

    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        underlying.updateBlob(columnIndex, inputStream);
    }

    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        underlying.updateBlob(columnIndex, x);
    }

    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        underlying.updateBlob(columnLabel, inputStream, length);
    }

    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        underlying.updateBlob(columnIndex, inputStream, length);
    }

    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        underlying.updateBoolean(columnLabel, x);
    }

    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        underlying.updateBoolean(columnIndex, x);
    }

    public void updateByte(String columnLabel, byte x) throws SQLException {
        underlying.updateByte(columnLabel, x);
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        underlying.updateByte(columnIndex, x);
    }

    /**
     * The byte array reference is handed to the wrapped set as it is.
     */
    public void updateBytes(String columnLabel, byte[] x) throws SQLException {
        underlying.updateBytes(columnLabel, x);
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        underlying.updateBytes(columnIndex, x);
    }

    /**
     * As with the ascii and binary streams, the reader is read by the wrapped set, which decides
     * when.
     */
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        underlying.updateCharacterStream(columnLabel, reader);
    }

    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        underlying.updateCharacterStream(columnIndex, reader);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        underlying.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        underlying.updateCharacterStream(columnLabel, reader, length);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
        underlying.updateCharacterStream(columnIndex, reader, length);
    }

    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        underlying.updateCharacterStream(columnIndex, reader, length);
    }

    /**
     * The Reader forms supply clob text to be read; the Clob forms pass an existing Clob object.
     */
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        underlying.updateClob(columnLabel, reader);
    }

    public void updateClob(String columnLabel, Clob x) throws SQLException {
        underlying.updateClob(columnLabel, x);
    }

    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        underlying.updateClob(columnIndex, reader);
    }

    public void updateClob(int columnIndex, Clob x) throws SQLException {
        underlying.updateClob(columnIndex, x);
    }

    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        underlying.updateClob(columnLabel, reader, length);
    }

    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        underlying.updateClob(columnIndex, reader, length);
    }

    public void updateDate(String columnLabel, Date x) throws SQLException {
        underlying.updateDate(columnLabel, x);
    }

    public void updateDate(int columnIndex, Date x) throws SQLException {
        underlying.updateDate(columnIndex, x);
    }

    public void updateDouble(String columnLabel, double x) throws SQLException {
        underlying.updateDouble(columnLabel, x);
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        underlying.updateDouble(columnIndex, x);
    }

    public void updateFloat(String columnLabel, float x) throws SQLException {
        underlying.updateFloat(columnLabel, x);
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        underlying.updateFloat(columnIndex, x);
    }

    public void updateInt(String columnLabel, int x) throws SQLException {
        underlying.updateInt(columnLabel, x);
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        underlying.updateInt(columnIndex, x);
    }

    /**
     * The second argument is the new column value, passed on unchanged.
     */
    public void updateLong(String columnLabel, long length) throws SQLException {
        underlying.updateLong(columnLabel, length);
    }

    public void updateLong(int columnIndex, long length) throws SQLException {
        underlying.updateLong(columnIndex, length);
    }

    /**
     * The N update forms write national-character data and are forwarded like the rest.
     */
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        underlying.updateNCharacterStream(columnLabel, reader);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        underlying.updateNCharacterStream(columnIndex, reader);
    }

    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        underlying.updateNCharacterStream(columnLabel, reader, length);
    }

    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        underlying.updateNCharacterStream(columnIndex, reader, length);
    }

    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        underlying.updateNClob(columnLabel, reader);
    }

    public void updateNClob(String columnLabel, NClob x) throws SQLException {
        underlying.updateNClob(columnLabel, x);
    }

    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        underlying.updateNClob(columnIndex, reader);
    }

    public void updateNClob(int columnIndex, NClob x) throws SQLException {
        underlying.updateNClob(columnIndex, x);
    }

    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        underlying.updateNClob(columnLabel, reader, length);
    }

    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        underlying.updateNClob(columnIndex, reader, length);
    }

    public void updateNString(String columnLabel, String x) throws SQLException {
        underlying.updateNString(columnLabel, x);
    }

    public void updateNString(int columnIndex, String x) throws SQLException {
        underlying.updateNString(columnIndex, x);
    }

    /**
     * Sets the column to SQL NULL in the current or insert row of the wrapped set.
     */
    public void updateNull(String columnLabel) throws SQLException {
        underlying.updateNull(columnLabel);
    }

    public void updateNull(int columnIndex) throws SQLException {
        underlying.updateNull(columnIndex);
    }

    /**
     * The wrapped set chooses the SQL type from the Java class of the object.
     */
    public void updateObject(String columnLabel, Object x) throws SQLException {
        underlying.updateObject(columnLabel, x);
    }

    public void updateObject(int columnIndex, Object x) throws SQLException {
        underlying.updateObject(columnIndex, x);
    }

    /**
     * The int is the scale or length used for the value's conversion, passed on unchanged.
     */
    public void updateObject(String columnLabel, Object x, int length) throws SQLException {
        underlying.updateObject(columnLabel, x, length);
    }

    public void updateObject(int columnIndex, Object x, int length) throws SQLException {
        underlying.updateObject(columnIndex, x, length);
    }

    public void updateRef(String columnLabel, Ref x) throws SQLException {
        underlying.updateRef(columnLabel, x);
    }

    public void updateRef(int columnIndex, Ref x) throws SQLException {
        underlying.updateRef(columnIndex, x);
    }

    /**
     * Writes the pending changes of the current row to the database. In JDBC this is not valid
     * while the cursor is on the insert row.
     */
    public void updateRow() throws SQLException {
        underlying.updateRow();
    }

    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        underlying.updateRowId(columnLabel, x);
    }

    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        underlying.updateRowId(columnIndex, x);
    }

    public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
        underlying.updateSQLXML(columnLabel, x);
    }

    public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
        underlying.updateSQLXML(columnIndex, x);
    }

    public void updateShort(String columnLabel, short x) throws SQLException {
        underlying.updateShort(columnLabel, x);
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        underlying.updateShort(columnIndex, x);
    }

    public void updateString(String columnLabel, String x) throws SQLException {
        underlying.updateString(columnLabel, x);
    }

    public void updateString(int columnIndex, String x) throws SQLException {
        underlying.updateString(columnIndex, x);
    }

    /**
     * Takes java.sql.Time, matching getTime above.
     */
    public void updateTime(String columnLabel, Time x) throws SQLException {
        underlying.updateTime(columnLabel, x);
    }

    public void updateTime(int columnIndex, Time x) throws SQLException {
        underlying.updateTime(columnIndex, x);
    }

    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        underlying.updateTimestamp(columnLabel, x);
    }

    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        underlying.updateTimestamp(columnIndex, x);
    }

    /**
     * Reports on the last column read from the wrapped set. If a subclass getter returns a value
     * without reading through underlying, wasNull still answers for the earlier read.
     */
    public boolean wasNull() throws SQLException {
        return underlying.wasNull();
    }
}
