/*
 * Signals that a statement was not found, offering NestedException's cause-only, reason-with-cause
 * and reason-only constructors.
 */
package uk.ac.ebi.factory.toolkit;

import uk.ac.ebi.toolkit.NestedException;

public class StatementNotFoundException extends NestedException {

    public StatementNotFoundException(Throwable cause) {
        super(cause);
    }

    public StatementNotFoundException(String reason, Throwable cause) {
        super(reason, cause);
    }

    public StatementNotFoundException(String reason) {
        super(reason);
    }
}
