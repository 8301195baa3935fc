package uk.ac.ebi.factory;

/**
 * Factory is unable to be initialised, probably a problem with a property
 * or resource path has not been specified in a properties file
 */
public class FactoryInitException
        extends java.lang.Exception {
    /**
     * Plain checked exception with no constructor taking a cause.
     */
    public FactoryInitException(String message) {
        super(message);
    }

    public FactoryInitException() {
        super();
    }
}
