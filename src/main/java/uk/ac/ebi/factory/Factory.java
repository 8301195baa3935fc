package uk.ac.ebi.factory;

import java.util.List;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;

/**
 * Interface definition for factory.
 * <p/>
 * A factory is an object with the primary purpose of generating (loading) objects,
 * and returning them, based on a query or a request for a specific
 * identifier, an accession or name for instance.
 * <p/>
 * Every factory knows what kind of object it generates.
 * <p/>
 * Factories can be stacked: a cache or multiplexer takes other factories as children,
 * and a <code>FactoryBag</code> holds factories by the name of the class they generate.
 */
public interface Factory {
    /**
     * Bit saying the query itself must be run; SoftCache forces it on a query cache miss and then
     * clears the result list before loading.
     */
    public final int LOAD_MASK_QUERY = 0x1;
    /**
     * All 32 bits set, equal to -1 as an int, so every part of an object is requested.
     */
    public final int LOAD_MASK_ALL = 0xffffffff;

    /**
     * Query type for a lookup by accession.
     */
    public final static String QUERY_ACCESSION = "accession";
    public final static String PROPERTY_INFO = "info";

    /** get factory bag */
    public FactoryBag getFactoryBag();

    /** attach this object to some other object. */
    public void attachTo(Factory f) throws FactoryAttachmentException;

    /** attach some child to this object. */
    public void addChild(Factory f) throws FactoryAttachmentException;

    /** configure some parameter/property for the load object */
    public void configure(java.util.Properties props)
            throws FactoryConfigurationException;

    /** remove all objects stored by the child nodes. */
    public void flush();
    /** close this factory and its child nodes. */
    public void close();
    /** set some parameter/property for the load object */
    public void set(String key, Object value)
            throws FactoryConfigurationException;

    public Object get(String key)
            throws FactoryConfigurationException;
    /** Returns the type K, the class of object that this instance generates */
    public Class getType() throws uk.ac.ebi.factory.FactoryConfigurationException;

    /** query object takes in a query and returns an array of loaded facts */
    public java.lang.Object[] query(Query q)
            throws ObjectUnavailableException;

    /**
     * Appends loaded objects to outputResults and metadata to outputMetaData; loadMask selects
     * which parts to load, as LoadedObject mask bits.
     */
    public void query(java.util.List outputResults, List outputMetaData, SimpleQuery sq, int loadMask)
            throws DataLoadFailedException;

    public Object fetch(String id)
            throws DataLoadFailedException;
}
