/*
 * Reports configuration input that cannot be resolved; every constructor hands its message and
 * wrapped exception to NestedException, and the two two-argument forms differ only in argument
 * order.
 */
package uk.ac.ebi.factory;

import uk.ac.ebi.toolkit.NestedException;

/**
 * Some arbitrary input in the configuration cannot be resolved.
 */
public class FactoryConfigurationException
        extends NestedException {
    public FactoryConfigurationException(Exception internal) {
        super(internal);
    }

    public FactoryConfigurationException(Exception internal, String message) {
        super(message, internal);
    }
    public FactoryConfigurationException(String message,Exception internal) {
        super(message, internal);
    }

    public FactoryConfigurationException(String message) {
        super(message);
    }
}
