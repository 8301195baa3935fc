package uk.ac.ebi.factory;

import java.util.List;

import uk.ac.ebi.toolkit.NestedException;

/**
 * Some kind of error condition, either partial results - you have some answers, but
 * the query was not answered satisfactorily, or you asked for something that
 * is not in the queried database - usually the primary key was omitted or wrong.
 */
public class ObjectUnavailableException
        extends NestedException {
    /**
     * Reasons an object is absent, each naming itself through reason(). They are not subclasses of
     * ObjectUnavailableException.
     */
    public abstract static class ObjectAbsent extends Exception {
        public abstract String reason();
    }

    /**
     * The accession is secondary; newEntries keeps the list reference given at construction.
     */
    public static class Secondary extends ObjectAbsent {
        /**
         * accession is secondary for objects
         */
        public List newEntries;

        public String reason() {
            return "secondary";
        }

        public Secondary(List e) {
            newEntries = e;
        }
    }

    public static class Deleted extends ObjectAbsent {
        public String why;

        public String reason() {
            return "deleted";
        }

        public Deleted(String d) {
            why = d;
        }
    }

    /**
     * Carries no detail beyond its reason string.
     */
    public static class NotFound extends ObjectAbsent {
        public String reason() {
            return "notfound";
        }
    }

    public ObjectUnavailableException(java.lang.Throwable cause) {
        super(cause);
    }

    public ObjectUnavailableException(java.lang.String reason, java.lang.Throwable cause) {
        super(reason, cause);
    }

    public ObjectUnavailableException(java.lang.String reason) {
        super(reason);
    }

    public ObjectUnavailableException() {
        super();
    }
}
