/*
 * A NestedException holding a wrapped Exception, a message, or both, the pair forwarded message
 * first.
 */
package uk.ac.ebi.interpro;

import uk.ac.ebi.toolkit.NestedException;

public class MarkupFailedException extends NestedException {

    public MarkupFailedException(Exception internal) {
        super(internal);
    }

    public MarkupFailedException(Exception internal, String message) {
        super(message, internal);
    }

    public MarkupFailedException(String message) {
        super(message);
    }
}
