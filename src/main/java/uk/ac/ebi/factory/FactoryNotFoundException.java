package uk.ac.ebi.factory;

/**
 * Factory is unable to be accessed, either because it has not been defined,
 * or it has not been loaded properly
 */
public class FactoryNotFoundException
        extends FactoryException {
    /**
     * DefaultFactoryBag uses this form, so no class name is attached.
     */
    public FactoryNotFoundException() {
        super();
    }

    public FactoryNotFoundException(String message) {
        super(message);
    }
}
