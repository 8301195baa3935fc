package uk.ac.ebi.factory.toolkit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.DatabaseFailedException;
import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.FactoryInitException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.implementation.SoftCache;
import uk.ac.ebi.factory.query.OperatorQuery;
import uk.ac.ebi.factory.query.QueryHandler;
import uk.ac.ebi.factory.query.ValueQuery;
import uk.ac.ebi.toolkit.PerformanceAnalysis;
import uk.ac.ebi.toolkit.StringUtils;

/**
 * Abstract superclass for Oracle factories.
 * <p>
 * This class contains support for configuring oracle factories from a set of named sql statements, loaded
 * from the properties file given by <code>getPropertiesLocation</code> (or the "queries" configuration property).
 */
public abstract class GenericEBIOracleFactory extends AbstractFactory {
    private static Category log = Category.getInstance(GenericEBIOracleFactory.class);

    /** query returning version information */
    public static final String QUERY_VERSIONS = "version_info";

    /** connector to database */
    protected Connection connection;

    /** mapping of names to query objects */
    private Map queryTransferMap = new HashMap();


    /** bag controlling this factory */
    protected FactoryBag bag;

    /** cache of available objects */
    protected Map objectCache;

    /**
     * Set by configure; recreateConnection reads user, pass, driver and url from it, so configure
     * must run before any reconnect.
     */
    private Properties configuration;

    /**
     * Resource path of the SQL properties file: the "queries" property if set, otherwise
     * getPropertiesLocation().
     */
    private String queryProperties;

    /**
     * Initialise database factory.
     *
     * @param con database connection from which to draw objects
     * @param bag bag controlling this factory
     * @throws FactoryInitException caused by some error in setting up connection to database
     */
    public GenericEBIOracleFactory(Connection con,
                                   FactoryBag bag)
            throws FactoryInitException {
        log.debug("Entering constructor");
        this.connection = con;

        this.bag = bag;

    }



    /**
     * Leaves connection null; configure must run before any query, since validateConnection
     * dereferences it.
     */
    public GenericEBIOracleFactory( FactoryBag bag )
            throws FactoryInitException
    {
        this.bag = bag;
    }

    /**
     * Create required object.
     * <p>
     * Create and return the object associated with the supplied identifier. This is called by <code>getObject</code>
     * when an object is not available from the cache. The data is loaded from the database and used to create and return the
     * supplied object.
     *
     * @param s identifier
     * @return the object associated with the identifier
     */
    protected abstract Object create(String s);

    private void setObjectCache( Map cache ) {
        objectCache = cache;
    }

    public void set(String name, Object value) throws FactoryConfigurationException {
        // Compared by reference, so callers must pass the SoftCache.PROPERTY_CACHE constant
        // itself, not an equal string.
        if( name == SoftCache.PROPERTY_CACHE ) {
            // The value must be a Map or a ClassCastException results.
            setObjectCache( (Map ) value );
        } else {
            super.set(name,value);
        }
    }

    /**
     * Get object with supplied identifier.
     * <p>
     * This should not be polled externally, users should access objects through the factory bag. The data
     * is loaded from the database using <code>create</code>, and then typically stored in the cache.
     *
     * @param s identifier
     * @return object with supplied identifier
     */
    protected Object getObject( String s ) {
        // Without a cache every call creates a fresh object and logs an error.
        if( objectCache == null ) {
            log.error("Factory has no cache");

            return create( s );
        }

        // Lookup and insert happen under the cache's lock, so two threads cannot both create the
        // same identifier; create runs while the lock is held.
        synchronized( objectCache ) {
            Object ob = null;
            if( objectCache != null )
                ob = objectCache.get( s );
            // A cached null counts as a miss, so an identifier whose create returns null is
            // created again on every call.
            if( ob == null ) {
                //lets create it.
                ob = create( s );
                objectCache.put( s,ob );
            }

            return ob;
        }
    }

    /**
     * Give parser of the given name, after executing the supplied query on it.
     *
     * @param name name of the parser to execute
     * @throws StatementNotFoundException no statement of that name was loaded on configuration of the factory.
     * @throws SQLException database query failed
     * @throws DatabaseFailedException Database was found to be unresponsive
     * @return parser, upon which the query has been executed.
     */
    protected QueryTransfer startQueryTransfer( String name, SimpleQuery sq )
            throws StatementNotFoundException, SQLException, DatabaseFailedException {
        // May reconnect and reload all statements, replacing the queryTransferMap entries of the
        // same names.
        validateConnection();

        QueryTransfer qt = (QueryTransfer) queryTransferMap.get( name );

        if( qt == null ) {
            log.error( "No such statement as : "+name );
            throw new StatementNotFoundException(
                    "Statement "+name+" not found." );
        }
        // Elapsed time since the validateConnection call just above.
        log.debug("Loaded BT "+name+" at "+(System.currentTimeMillis()-validatedTime)+"ms");
        // One transfer is shared per statement name and each execute replaces its result set, so
        // read one result before starting another query on the same name.
        qt.execute(sq);

        return qt;

    }

    /**
     * Time of the last validateConnection, used only for the elapsed-time debug log.
     */
    private long validatedTime;
    /**
     * Checks that the database is available for use.
     *
     * @throws DatabaseFailedException Database was found to be unresponsive
     */
    protected void validateConnection() throws DatabaseFailedException {
        validatedTime = System.currentTimeMillis();
        try {
            // setAutoCommit serves as a liveness probe; any SQLException from it triggers a full
            // reconnect, and only a failed reconnect is thrown.
            connection.setAutoCommit( true );
        } catch( SQLException e ) {
            log.info("Connection failed-recreating",e);
            try
                {
                    recreateConnection();
                }
            catch( DatabaseFailedException e1 )
                {
                    log.info("Connection recreation failed-aborting",e1);
                    throw e1;
                }
        }
    }

    /**
     * Two passes: "query:" entries first create one QueryTransfer each, then every "parameter:"
     * entry is prepared against every transfer, which must therefore already exist.
     */
    private void loadStatements( String propertiesLocation ) throws FactoryInitException {
        log.debug("Loading sql statements.");
        ClassLoader loader = getClass().getClassLoader();
        URL location = loader.getResource( propertiesLocation );

        if( location == null ) {
            log.error("Could not locate properties file to load SQL statements from!");

            throw new FactoryInitException("Unable to locate properties file!");
        }
        Properties props = new Properties();

        try {
            InputStream in = location.openStream();
            try {
                props.load( in );
            } finally {
                in.close();
            }
        } catch( IOException e ) {
            log.error("Resources located, but unable to open!",e);

            throw new FactoryInitException("Unable to open properties file");
        }
        Enumeration property_names = props.propertyNames();

        while( property_names.hasMoreElements() ) {
            String prop_name = (String) property_names.nextElement();
            String prop_value = props.getProperty( prop_name );
            try {
                log.debug("Attempting init of query : "+prop_name+"   "+prop_value);
                if(prop_value.startsWith("query:") ) {
                    QueryTransfer t = new QueryTransfer(prop_name,
                            prop_value.substring( 6 ),connection);
                    queryTransferMap.put( prop_name,t );
                }
                else if( prop_value.startsWith("parameter:")) {
                    // parameters are applied in the second pass below
                }
                else {
                    log.error(
                            "Unexpected statement type "+prop_value);
                }
            } catch( SQLException sqle ) {
                // A bad entry is logged and skipped, and loading continues with the rest.
                log.error("Unable to parse statement, failed to load!",sqle);
            }
        }


        /** now we should repeat, adding all the parameters */
        property_names = props.propertyNames();

        while( property_names.hasMoreElements() ) {
            String prop_name = (String) property_names.nextElement();
            String prop_value = props.getProperty( prop_name );
            try {
                log.debug("Attempting apply parameter : "+prop_name+"   "+prop_value);
                if( prop_value.startsWith("parameter:") ) {
                    // Strips the 10-character "parameter:" prefix; the rest must be
                    // "tables:condition", e.g. "parameter:,t2:t2.x = ?" gives tables ",t2" and
                    // condition "t2.x = ?".
                    String parameter = prop_value.substring(10);

                    if( parameter.indexOf(":") == -1 ) {
                        log.error("Parameter does not contain : "+parameter);
                        continue;
                    }

                    // Registered under its property name in every transfer; at execute time
                    // SimpleQuery.getQueryType selects it by that name.
                    for( Iterator i = queryTransferMap.values().iterator();
                         i.hasNext(); ) {
                        QueryTransfer t = (QueryTransfer) i.next();
                        t.addQuery( prop_name,parameter);
                    }

                }
            } catch( SQLException sqle ) {
                log.error("Unable to parse statement, failed to load!",sqle);
            }


        }

    }

    public FactoryBag getFactoryBag() {
        return bag;
    }


    public void addChild( Factory f ) throws FactoryAttachmentException {
        throw new FactoryAttachmentException("No children applicable for oracle connection factories!");
    }

    protected abstract String getPropertiesLocation();

    /**
     * Stores props, then connects and loads statements at once, so a bad driver, url or statement
     * file fails configuration.
     */
    public void configure(Properties props) throws FactoryConfigurationException
    {
        configuration = props;
        queryProperties = props.getProperty("queries", getPropertiesLocation());

        // getType may throw FactoryConfigurationException, which propagates before any connection
        // attempt.
        log.debug("Creating factory : "+getType().getName());
        try {
            recreateConnection();
        }
        catch( DatabaseFailedException e )
        {
            throw new FactoryConfigurationException("DB failure",e);
        }
    }

    /**
     * Closes the old connection, ignoring close failures, opens a new one from configuration and
     * reloads every statement on it; the new transfers replace the old ones by name.
     */
    public void recreateConnection() throws DatabaseFailedException
    {
        try
        {
            if( connection != null )
                connection.close();
        }
        catch( SQLException e )
        {
            log.debug("Closing connection failed",e);
        }

        String user = configuration.getProperty("user");
        String pass = configuration.getProperty("pass");
        String driver = configuration.getProperty("driver");
        String url = configuration.getProperty("url");
        Connection con = null;

        try {
            // Loads the driver class by name so DriverManager can find it.
            Class.forName( driver );

            PerformanceAnalysis analysis = PerformanceAnalysis.get();
            PerformanceAnalysis.MutableCounter counter = analysis.push("Creating connection");
            con = DriverManager.getConnection( url,user,pass );
            analysis.pop(counter);
        } catch( SQLException sqle ) {
            log.error("Unable to initialise JDBC driver",sqle);

            throw new DatabaseFailedException(sqle);
        } catch( ClassNotFoundException cnfe ) {
            log.error("Database driver class not found",cnfe);

            throw new DatabaseFailedException(cnfe);
        }

        this.connection = con;

        try {
            loadStatements( queryProperties );
        } catch( FactoryInitException fie ) {
            log.error("Factory failed to initialise",fie);

            throw new DatabaseFailedException(fie);
        }
    }

    /**
     * This always throws ObjectUnavailableException; the catch only covers getType failing while
     * the message is built.
     */
    public Object[] query(Query query) throws ObjectUnavailableException {
        try
            {
                throw new ObjectUnavailableException("Querying not available for type: "+getType());
            }
        catch( FactoryConfigurationException e )
            {
                throw new ObjectUnavailableException("Querying not available for misconfigured factory");
            }
    }

    /**
     * Nothing to flush; cached objects live in the injected map.
     */
    public void flush() {

    }

    public void close() {
        try {
            connection.close();
        } catch( SQLException e ) {
            log.error("Connection close failure");
        }
    }

    /**
     * Ignores name and returns "TypeName: " followed by every VERSION value from version_info,
     * with no separator; e.g. type a.B with rows "1" and "2" gives "a.B: 12". The result is only
     * the prefix if no such statement is loaded, and empty if the lookup fails.
     */
    public Object get( String name ) throws FactoryConfigurationException {
        String typeName = getType().getName();
        log.debug("Get version for type: "+typeName);
        StringBuffer versions= new StringBuffer(typeName + ": ");
        try{
            if(queryTransferMap.get(QUERY_VERSIONS) != null)
                {
                    SimpleQuery sq = new SimpleQuery("none");
                    QueryTransfer queryTransfer = startQueryTransfer(QUERY_VERSIONS, sq);
                    ResultSet r;
                    while(queryTransfer.next())
                        {
                            r = queryTransfer.getResultSet();
                            versions.append(r.getString("VERSION"));
                        }

                }
            }
        catch(Exception e)
            {
                log.error("version load failed",e);
                versions.setLength(0);
                return versions.toString();
            }
        return versions.toString();
    }



    /**
     * Turns a query tree into an SQL relevance expression; subclasses build the per-term SQL in
     * valueQuery and may use joins, dataQueries and count for what they add.
     */
    public abstract class GenericQuerySQLConverter implements QueryHandler {
        public StringBuffer joins = new StringBuffer();
        public StringBuffer dataQueries = new StringBuffer();

        public int count = 1;

        public Object operatorQuery( OperatorQuery oq ) {
            // ADD sums the two relevances, OR takes the larger and AND the smaller.
            if( oq.code == OperatorQuery.ADD ) {
                return "("+ oq.lhs.processQuery( this )+"+"+oq.rhs.processQuery(this) +")";
            } else if( oq.code == OperatorQuery.OR ) {
                return "GREATEST("+ oq.lhs.processQuery( this )+","+oq.rhs.processQuery(this) +")";
            } else if( oq.code == OperatorQuery.AND ){
                return "LEAST("+ oq.lhs.processQuery( this )+","+oq.rhs.processQuery(this) +")";
            } else if( oq.code == OperatorQuery.MUST ){
                // MUST gives 1 when lhs is positive and -1000 otherwise, e.g. lhs 3 gives 1 and
                // lhs 0 gives -1000; rhs is not used.
                return "DECODE(SIGN("+ oq.lhs.processQuery( this )+"),1,1,-1000)";
            } else if( oq.code == OperatorQuery.MUST_NOT ){
                // MUST_NOT gives 0 when lhs is zero or negative and -1000 when it is positive; rhs
                // is not used.
                return "DECODE(SIGN("+ oq.lhs.processQuery( this )+"),0,0,-1,0,-1000)";
            }
            // Unknown codes contribute a constant 0.
            return "0";
        }

        public abstract Object valueQuery( ValueQuery vq );

    }


    /**
     * Wrapper for statement calling, collating and retrieving within one try/catch.
     * The objects and methods subsumed by QueryTransfer are collected as the
     * different source methods catch different sets of exceptions, hence it is simpler
     * to gather the lot as one for purpose of error handling.
     */

    public class QueryTransfer

    {
        /**
         * execute replaces resultSet and the counter, so a transfer holds only one open result at
         * a time.
         */
        private ResultSet resultSet;

        private Map preparedStatements = new HashMap();
        private Map constructedSql = new HashMap();
        private Map markerCounts = new HashMap();
        private Connection conn;
        private String baseSql;
        private String name;
        private PerformanceAnalysis analysis;
        PerformanceAnalysis.MutableCounter mc;

        QueryTransfer(String name, String baseSql, Connection con) throws SQLException {
            this.name = name;
            this.baseSql = baseSql;
            this.conn = con;
        }


        void addQuery(String name,String parameter) throws SQLException {
            int p = parameter.indexOf(":");
            String extraTables = parameter.substring(0,p);
            String querySql = parameter.substring(p+1);
            // Replaces "#" with the extra tables, then "?" with the condition, e.g. base "SELECT *
            // FROM a# WHERE ?" with ",b" and "b.id = ?" becomes "SELECT * FROM a,b WHERE b.id =
            // ?".
            String sql = StringUtils.replace(StringUtils.replace(baseSql,"#",extraTables),"?",querySql);

            int markers = 0;
            int loc = -1;
            // Counts the "?" bind markers left in this query's final SQL; execute binds that many.
            while( (loc=sql.indexOf("?",loc+1)) != -1 )
                markers++;
            markerCounts.put(name,Integer.valueOf(markers));

            // Label used as the performance counter name in execute.
            constructedSql.put(name,name+" : "+sql);
            preparedStatements.put(name,conn.prepareStatement(sql));
        }


        /**
         * Tries to run query
         *
         * @throws StatementNotFoundException Statement not loaded properly
         * @throws SQLException Connection or statement was duff
         */
        public void execute(SimpleQuery sq) throws StatementNotFoundException, SQLException, DatabaseFailedException {
            PreparedStatement current = (PreparedStatement) preparedStatements.get(sq.getQueryType());
            if(current == null)
                {
                    throw new StatementNotFoundException("Query "+sq.getQueryType()+" not found");
                }
            int markers = ((Integer) markerCounts.get(sq.getQueryType())).intValue();
            // Binds each marker in order, cycling through the parameters, e.g. parameters (a,b)
            // with four markers bind positions 1 to 4 as a,b,a,b; one parameter fills them all.
            for( int c=1;c<=markers && sq.countParameters()>0;c++)
                current.setString(c,sq.getParameter((c-1)%sq.countParameters()));
            analysis = PerformanceAnalysis.get();
            // The counter started here is popped by next() only once the rows run out; if reading
            // stops early it stays pushed.
            mc = analysis.push((String) constructedSql.get(sq.getQueryType()));
        	resultSet = current.executeQuery();
        }

        public ResultSet getResultSet() {
            return resultSet;
        }

        public boolean next() throws SQLException
        {
            boolean isMore=resultSet.next();
            // mc is cleared after the pop, so calling next() again after the end does not pop a
            // second time.
            if( !isMore && mc != null)
            {
                analysis.pop(mc);
                mc=null;
            }
            return isMore;
        }
    }


}
