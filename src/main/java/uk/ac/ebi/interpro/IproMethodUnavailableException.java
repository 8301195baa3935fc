/*
 * Reports that a method could not be loaded, built from an Exception cause, a message, or both in
 * either argument order.
 */
package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.ObjectUnavailableException;

public class IproMethodUnavailableException extends ObjectUnavailableException {

    public IproMethodUnavailableException(Exception nestedException) {
        super(nestedException);
    }

    public IproMethodUnavailableException(Exception nestedException, String message) {
        super(message, nestedException);
    }

    public IproMethodUnavailableException(String message, Exception nestedException) {
        super(message, nestedException);
    }

    public IproMethodUnavailableException(String message) {
        super(message);
    }

    /**
     * A method exception is returned unchanged. Any other ObjectUnavailableException is wrapped as
     * the cause of a new one with a fixed message, giving callers the narrower type.
     */
    public static IproMethodUnavailableException cast(ObjectUnavailableException e) {
        if (e instanceof IproMethodUnavailableException)
            return (IproMethodUnavailableException) e;

        return new IproMethodUnavailableException(e, "Unexpected exception while getting method");
    }
}
