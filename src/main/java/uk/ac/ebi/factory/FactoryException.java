package uk.ac.ebi.factory;

import uk.ac.ebi.toolkit.NestedException;

/**
 * Factory is unable to be accessed, either because it has not been defined,
 * or it has not been loaded properly
 */
public abstract class FactoryException
        extends NestedException {
    /**
     * Abstract, so only subclasses such as FactoryNotFoundException are thrown; constructors pass
     * straight to NestedException.
     */
    public FactoryException(java.lang.Throwable cause) {
        super(cause);
    }

    public FactoryException(java.lang.String reason, java.lang.Throwable cause) {
        super(reason, cause);
    }

    public FactoryException(java.lang.String reason) {
        super(reason);
    }

    public FactoryException() {
        super();
    }
}
