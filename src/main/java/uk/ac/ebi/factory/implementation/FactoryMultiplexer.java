package uk.ac.ebi.factory.implementation;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.toolkit.AbstractFactory;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;

/**
 * This factory object hands each query to the next of its worker factories,
 * in round-robin order. All workers must produce the same type of object.
 */

public class FactoryMultiplexer
        extends AbstractFactory
        implements Factory {
    Category log = Category.getInstance(factoryMultiplexerClass == null ? (factoryMultiplexerClass = classForName("uk.ac.ebi.factory.implementation.FactoryMultiplexer")) : factoryMultiplexerClass);
    Vector workers;
    /**
     * Index of the worker last handed out; nextFactory advances it before use, so with three
     * workers calls go to 1, 2, 0, 1 and so on.
     */
    int next = 0;
    Object lock_controller;
    FactoryBag bag;

    /**
     * Constructor, an implementation must know its factory bag to register
     * new factories in the factory bag
     */
    public FactoryMultiplexer(FactoryBag fbag) {
        bag = fbag;

        workers = new Vector();
        lock_controller = new Object();
    }

    public FactoryBag getFactoryBag() {
        return bag;
    }

    /**
     * add a new worker to the stack
     */
    public void addFactory(Factory f) {
        // Unlike addChild, no type check is made here.
        workers.add(f);
    }

    /**
     * this is the thing that controls the next factory object to return a load
     */
    private Factory nextFactory() {
        // next is shared by concurrent queries; the lock keeps the advance and wrap-around
        // together.
        synchronized (lock_controller) {
            next++;

            // An empty multiplexer fails every query with an unchecked exception rather than the
            // query's declared exception.
            if (workers.size() == 0) {
                log.error("No workers defined, unable to allocate one!");
                throw new RuntimeException("No workers defined in multiplexer.");
            }

            if (next >= workers.size()) {
                next = 0;
            }
            log.debug("Returning factory no. " + next + " from the vectory");

            return (Factory) (workers.elementAt(next));
        }
    }

    public Object[] query(Query q)
            throws ObjectUnavailableException {
        return nextFactory().query(q);
    }

    public void query(List results,
                      List metaData,
                      SimpleQuery sq,
                      int load_mask)
            throws DataLoadFailedException {
        nextFactory().query(results, metaData, sq, load_mask);
    }

    /**
     * add a worker; it must produce the same type as the workers already attached
     */
    public void addChild(Factory f)
            throws FactoryAttachmentException {
        try {
            // The first worker fixes the type; later children must report the identical Class
            // object.
            if (workers.size() > 0) try {
                if (((Factory) (workers.get(0))).getType() != f.getType())
                    throw new FactoryAttachmentException("Must attach a factory producing " +
                            ((Factory) (workers.get(0))).getType());
            } catch (uk.ac.ebi.factory.FactoryConfigurationException e) {
                throw new FactoryAttachmentException(e, "Impossible exceptional condition");
            }
            workers.add(f);
        } catch (ClassCastException cce) {
            throw new FactoryAttachmentException(cce, "Must attach a factory!");
        }
    }

    /**
     * Attachment is always done by the parent's addChild, which applies its own rules.
     */
    public void attachTo(Factory f) throws FactoryAttachmentException {
        f.addChild(this);
    }

    /**
     * nothing to configure for a multiplexer
     */
    public void configure(Properties props)
            throws FactoryConfigurationException {
        /* VOID */
    }

    /**
     * Returns the type K, the class of object that this instance generates.
     */
    public Class getType()
            throws FactoryConfigurationException {
        // The type is that of the first worker; no workers means not yet configured.
        if (workers.size() > 0) return ((Factory) (workers.get(0))).getType();
        throw new FactoryConfigurationException("No workers defined in multiplexer.");
    }

    public void flush() {
        for (int i = 0; i < workers.size(); i++) {
            ((Factory) (workers.get(i))).flush();
        }
    }

    /**
     * Applied to every worker so they stay alike; a failing worker stops the loop, leaving earlier
     * workers already changed.
     */
    public void set(String key, Object value)
            throws FactoryConfigurationException {
        for (int i = 0; i < workers.size(); i++) {
            ((Factory) (workers.get(i))).set(key, value);
        }
    }

    public void close() {
        for (int i = 0; i < workers.size(); i++) {
            ((Factory) (workers.get(i))).close();
        }
    }

    public Object get(String key)
            throws FactoryConfigurationException {
        // Read from the first worker only; with no workers Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return ((Factory) (workers.get(0))).get(key);
    }

    static Class factoryMultiplexerClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
