/*
 * Reports that a protein could not be loaded, built from a Throwable cause, a message, or both in
 * either argument order.
 */
package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.ObjectUnavailableException;

public class IproProteinUnavailableException extends ObjectUnavailableException {

    public IproProteinUnavailableException(Throwable nestedException) {
        super(nestedException);
    }

    public IproProteinUnavailableException(Throwable nestedException, String message) {
        super(message, nestedException);
    }

    public IproProteinUnavailableException(String message, Throwable nestedException) {
        super(message, nestedException);
    }

    public IproProteinUnavailableException(String message) {
        super(message);
    }

    /**
     * A protein exception passes through unchanged. Any other ObjectUnavailableException is
     * wrapped as the cause of a new one with a fixed message, so callers always get the protein
     * type.
     */
    public static IproProteinUnavailableException cast(ObjectUnavailableException e) {
        if (e instanceof IproProteinUnavailableException)
            return (IproProteinUnavailableException) e;

        return new IproProteinUnavailableException(e, "Unexpected exception while getting protein");
    }
}
