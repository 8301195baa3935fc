/*
 * Gives typed access to GoTerm objects on top of GenericWrapper, which is built with the GoTerm
 * class. fetchTerm casts the fetched object and turns a load failure into
 * GoTermUnavailableException naming the accession.
 */
package uk.ac.ebi.ego.implementation;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.GoTermUnavailableException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericWrapper;

/**
 * This factory wraps around the GenericWrapper to provide typed access to
 * GoTerm objects.
 */
public class GoTermWrapper extends GenericWrapper implements GoTermFactory {

    /**
     * The wrapper class is resolved by name and cached in a static field before the logger is
     * created for it.
     */
    private static Category log = Category.getInstance(GoTermWrapper.goTermWrapperClass == null ? (GoTermWrapper.goTermWrapperClass = classForName("uk.ac.ebi.ego.implementation.GoTermWrapper")) : GoTermWrapper.goTermWrapperClass);

    public GoTermWrapper(final FactoryBag bag) {
        super(bag,
              goTermClass == null ? (goTermClass = classForName("uk.ac.ebi.ego.GoTerm")) : goTermClass);
    }

    public GoTerm fetchTerm(final String accession)
            throws GoTermUnavailableException
    {
        try {
            // fetch comes from GenericWrapper; its result is cast to GoTerm.
            return (GoTerm) fetch(accession);
        } catch (DataLoadFailedException e) {
            throw new GoTermUnavailableException("GO Term "+accession+" not loaded", e);
        }
    }

    static Class goTermWrapperClass,
                 goTermClass;
    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the original message.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
