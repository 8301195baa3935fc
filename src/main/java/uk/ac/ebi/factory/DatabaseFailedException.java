package uk.ac.ebi.factory;

import uk.ac.ebi.toolkit.NestedException;

/**
 * Some kind of exceptional condition has blocked database operation,
 * or opening of database connection
 */
public class DatabaseFailedException
        extends NestedException {
    public DatabaseFailedException(Exception internal) {
        super(internal);
    }

    /**
     * Cause comes first here, but NestedException receives the message first.
     */
    public DatabaseFailedException(Exception internal, String message) {
        super(message, internal);
    }

    public DatabaseFailedException(String message) {
        super(message);
    }
}
