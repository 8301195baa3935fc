package uk.ac.ebi.toolkit;

/**
 * Checked exception that keeps the exception it was raised for, as its cause.
 */
public class NestedException extends Exception {

    public NestedException() {
        super();
    }

    public NestedException(String message) {
        super(message);
    }

    public NestedException(Throwable cause) {
        super(cause);
    }

    public NestedException(String message, Throwable cause) {
        super(message, cause);
    }
}
