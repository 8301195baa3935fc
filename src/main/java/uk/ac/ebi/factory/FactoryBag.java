package uk.ac.ebi.factory;

import java.util.Collection;

/**
 * This interface maintains the relationship between factories and the
 * name of the type of objects they generate, so that a call for a factory
 * generating objects of a given type will just work, targetting a specific factory.
 */
public interface FactoryBag {

    /** add a factory with which to load */
    public void registerFactory(Factory f, String dataclass);

    /** removes a specific factory object from the bag */
    public void deregisterFactory(Factory f);

    /**
     * DefaultFactoryBag passes this on to every registered factory.
     */
    public void close();

    public void flush();

    /** class name is the name of the class that this factory object
     * is configured to query/load facts/generate objects for */
    public Factory getFactory(java.lang.String dataclass)
            throws FactoryNotFoundException;

    /**
     * DefaultFactoryBag returns a live view, so copy it before deregistering while iterating.
     */
    public Collection allFactories();
}
