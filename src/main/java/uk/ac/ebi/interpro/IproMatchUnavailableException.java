/*
 * Reports that a match could not be loaded. The cause must be an Exception, and message-with-cause
 * works in either argument order, always forwarded as message then cause.
 */
package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.ObjectUnavailableException;

public class IproMatchUnavailableException extends ObjectUnavailableException {

    public IproMatchUnavailableException(Exception nestedException) {
        super(nestedException);
    }

    public IproMatchUnavailableException(Exception nestedException, String message) {
        super(message, nestedException);
    }

    public IproMatchUnavailableException(String message, Exception nestedException) {
        super(message, nestedException);
    }

    public IproMatchUnavailableException(String message) {

        super(message);
    }
}
