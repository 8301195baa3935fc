/*
 * Signals that one factory cannot be attached to another. It keeps an optional wrapped exception
 * and its own message in its own fields rather than passing them to the superclass.
 */
package uk.ac.ebi.factory;

/**
 * Factory object cannot be attached to supplied object. Hierarchy problem or
 * cardinality error
 */
public class FactoryAttachmentException
        extends Exception {
    private Exception underlying_exception = null;
    private String message = "";

    public FactoryAttachmentException(Exception internal) {
        super();
        underlying_exception = internal;
    }

    public FactoryAttachmentException(Exception internal, String message) {
        super();
        underlying_exception = internal;
        this.message = message;
    }

    public FactoryAttachmentException(String message) {
        super();
        this.message = message;
    }

    public Exception getUnderlyingException() {
        return underlying_exception;
    }

    public String getUnderlyingMessage() {
        if (underlying_exception == null) {
            return "";
        }
        return underlying_exception.getMessage();
    }

    /**
     * Returns the message given to a constructor, or an empty string when only an exception was
     * supplied; the wrapped exception's text comes from getUnderlyingMessage instead.
     */
    public String getMessage() {
        return message;
    }
}
