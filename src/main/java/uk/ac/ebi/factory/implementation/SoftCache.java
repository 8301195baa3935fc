/*
 * Caches query answers keyed by SimpleQuery, and reads single objects by accession from an object
 * cache it shares with its one source factory. A query is served from the caches where the cached
 * objects already carry every requested load-mask bit. Otherwise it goes to the source, and each
 * object's mask is then updated and the answer stored. addChild sets the source and hands it the
 * object cache, and configure swaps both maps for timed ones, so configure must come first. Most
 * other calls go straight to the source and need it attached.
 */
package uk.ac.ebi.factory.implementation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.toolkit.AbstractFactory;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.LoadedObject;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.toolkit.PerformanceAnalysis;
import uk.ac.ebi.toolkit.SoftValueMap;
import uk.ac.ebi.toolkit.TimedSoftValueMap;

/**
 * Soft cache implementation of the factory, that means that it maintains
 * soft value maps of the query answers and of the created objects, and
 * passes misses on to a single underlying source factory.
 */
public class SoftCache
        extends AbstractFactory {
    static Category log
            = Category.getInstance(SoftCache.softCacheClass == null ? (softCacheClass = classForName("uk.ac.ebi.factory.implementation.SoftCache")) : SoftCache.softCacheClass);
    /**
     * Key under which addChild passes the object cache to the child through set.
     */
    public static String PROPERTY_CACHE = "cache";
    private FactoryBag bag;
    /**
     * Null until addChild; getType, getFactoryBag, query, flush, close and get all dereference it.
     */
    private Factory source;
    List hard = new LinkedList();
    /**
     * A hit needs a SimpleQuery equal to a stored key under its equals and hashCode.
     */
    private Map queryCache = Collections.synchronizedMap(new SoftValueMap());
    /**
     * This class never puts into this map; it only reads it for accession lookups, clears it in
     * flush and hands it to the child in addChild.
     */
    private Map objectCache = Collections.synchronizedMap(new SoftValueMap());

    public SoftCache(FactoryBag bag) {
        log.info("Initialising source-less cache, must reconfigure later.");
        this.bag = bag;
    }

    public void query(List outputResults, List outputMetaData,
            SimpleQuery sq, int load_mask)
            throws uk.ac.ebi.factory.toolkit.DataLoadFailedException {
        // Stays false if anything below throws, so the finally block can log the failed query
        // before the exception propagates.
        boolean completed = false;
        PerformanceAnalysis analysis = PerformanceAnalysis.get();
        String code;
        try {
            code = getType().getName();
        } catch (FactoryConfigurationException e) {
            throw new DataLoadFailedException("Factory failed", e);
        }

        // Four counters are pushed; qc, from the outermost push, is what the finally block pops.
        PerformanceAnalysis.MutableCounter qc
                = analysis.push("query");
        analysis.push(code);
        analysis.push(sq.getQueryType());
        analysis.push("mask:" + load_mask);
        try {
            List results = null, metaData = null;

            boolean reload = false;

            QueryAnswer answer = (QueryAnswer) queryCache.get(sq);

            if (answer != null) {
                results = answer.results;
                metaData = answer.metaData;
            } else reload = true;

            // On a hit this is the cached list itself, so the clearing and loading below change
            // the cached answer in place.
            if (results == null)
                results = new ArrayList();

            // When the caller wants metadata, metaData is never null after this line, which the
            // final addAll relies on.
            if (metaData == null && outputMetaData != null)
                metaData = new ArrayList();

            // An accession query missing from the query cache can still be answered by one object
            // found under its first parameter in the object cache.
            if (sq.getQueryType().equals(Factory.QUERY_ACCESSION) && reload) {
                LoadedObject lo = (LoadedObject) objectCache.get(sq.getParameter(0));
                if (lo != null) {
                    results.add(lo);
                    reload = false;
                }
            }

            // On a miss the query bit is forced on, so a requested mask of 0x4 becomes 0x5 and the
            // list is rebuilt below.
            if (reload) load_mask = load_mask | Factory.LOAD_MASK_QUERY;
            for (int i = 0; i < results.size(); i++) {
                int current_load_mask = ((LoadedObject) (results.get(i))).getLoadedMask();
                // Reloads if any object lacks a requested bit: requesting 0x5 from an object
                // loaded with 0x1 gives 0x5 & 0x1 = 0x1, not 0x5. A cached empty answer has
                // nothing to compare, so it never reloads here.
                if (load_mask != (load_mask & current_load_mask)) {
                    reload = true;
                }
            }

            if (reload) {
                // Without the query bit the existing objects are kept and passed to the source to
                // load more data; for example, 0x2 asked of objects loaded with 0x1.
                if ((load_mask & Factory.LOAD_MASK_QUERY) != 0) results.clear();
                log.debug("Load query " + sq + " load mask " + load_mask);
                PerformanceAnalysis.MutableCounter sc
                        = analysis.push("miss");
                source.query(results, metaData, sq, load_mask);
                analysis.pop(sc);
                log.debug("Loaded query " + sq + " load mask " + load_mask + " objects " + results.size());
            }

            // Each object records the mask just used, including any forced query bit, so the same
            // request later finds nothing missing.
            for (int i = 0; i < results.size(); i++) {
                // record what has now been loaded for each object
                ((LoadedObject) (results.get(i))).addMask(load_mask);
            }
            // Stored after every successful call, so an accession answered from the object cache
            // becomes a query cache entry too.
            queryCache.put(sq, new QueryAnswer(results, metaData));

            if (outputResults != null) outputResults.addAll(results);
            if (outputMetaData != null) outputMetaData.addAll(metaData);
            completed = true;
        } finally {
            // The exception is not caught, only logged; it still reaches the caller after the
            // counter is popped.
            if (!completed)
                log.info("FAILED query "
                        + sq + " load mask " + load_mask);
            analysis.pop(qc);
        }
    }

    public FactoryBag getFactoryBag() {
        // The bag comes from the source, not from the bag given to the constructor, so it needs a
        // child attached.
        return source.getFactoryBag();
    }

    /**
     * A cache has exactly one source; a second child is refused.
     */
    public void addChild(Factory f) throws FactoryAttachmentException {
        if (source != null)
            throw new FactoryAttachmentException("This cache already has an underlying data source!");

        // The source is kept even if the child rejects the cache property below; that failure is
        // only logged.
        source = f;

        try {
            f.set(PROPERTY_CACHE, objectCache);
        } catch (FactoryConfigurationException fce) {
            log.error("Child factory does not believe in caching", fce);
        }
    }

    public void configure(Properties props)
            throws uk.ac.ebi.factory.FactoryConfigurationException {
        // A missing timeout gives 0; a non-numeric one throws NumberFormatException. Both maps are
        // replaced, so anything cached before is dropped.
        String timeout = props.getProperty("timeout");
        long cacheTimeOut = timeout == null ? 0 : Long.parseLong(timeout);
        log.debug("Constructing cache with timeout " + cacheTimeOut);
        queryCache = Collections.synchronizedMap(new TimedSoftValueMap(cacheTimeOut, "query cache"));
        objectCache = Collections.synchronizedMap(new TimedSoftValueMap(cacheTimeOut, "object cache"));
    }

    public Class getType()
            throws FactoryConfigurationException {
        return source.getType();
    }

    public java.lang.Object[] query(Query q)
            throws ObjectUnavailableException {
        // Query objects bypass both caches and go straight to the source.
        return source.query(q);
    }

    public void flush() {
        // A synchronizedMap locks on itself, so this blocks other object-cache calls while the
        // source and both maps are flushed.
        synchronized (objectCache) {
            source.flush();
            objectCache.clear();
            queryCache.clear();
        }
    }

    public void close() {
        // Only the source is closed; both caches keep their contents.
        source.close();
    }

    public Object get(String key)
            throws FactoryConfigurationException {
        return source.get(key);
    }

    static Class softCacheClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * static log initialiser can use it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Holds one cached answer: the result list and, when non-empty, its metadata list.
     */
    class QueryAnswer {
        List results;
        List metaData;

        QueryAnswer(List results, List metaData) {
            this.results = results;
            // An absent or empty metadata list leaves the field null, so a later hit builds a
            // fresh empty list only when the caller asks for metadata.
            if (metaData == null || metaData.isEmpty())
                metaData = null;
            else this.metaData = metaData;
        }
    }
}
