/*
 * Reports that an entry could not be loaded, built from a Throwable cause, a message, or both in
 * either argument order.
 */
package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.ObjectUnavailableException;

public class IproEntryUnavailableException extends ObjectUnavailableException {

    public IproEntryUnavailableException(Throwable nestedException) {
        super(nestedException);
    }

    public IproEntryUnavailableException(Throwable nestedException, String message) {
        super(message, nestedException);
    }

    public IproEntryUnavailableException(String message, Throwable nestedException) {
        super(message, nestedException);
    }

    public IproEntryUnavailableException(String message) {
        super(message);
    }

    /**
     * An entry exception is returned unchanged. Any other ObjectUnavailableException becomes the
     * cause of a new one with a fixed message, so callers can rethrow the narrower type.
     */
    public static IproEntryUnavailableException cast(ObjectUnavailableException e) {
        if (e instanceof IproEntryUnavailableException)
            return (IproEntryUnavailableException) e;

        return new IproEntryUnavailableException(e, "Unexpected exception while getting Entry");
    }

}
