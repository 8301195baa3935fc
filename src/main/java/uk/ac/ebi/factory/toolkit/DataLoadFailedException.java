package uk.ac.ebi.factory.toolkit;

import uk.ac.ebi.toolkit.NestedException;

/** Signals an error loading some object from a factory.
 *
 * This exception is used to provide a unified means of
 * identifying failures to load data from some factory.
 */
public class DataLoadFailedException extends NestedException
{
	/** Create exception with message all other information come from embedded exception */
    public DataLoadFailedException(String message,Throwable internal)
    {
        // Keeps the underlying cause, e.g. the FactoryNotFoundException caught in ensureLoaded.
        super(message,internal);
    }
    
    /** Provide error information
     * @param message error information for user
     */ 
    public DataLoadFailedException(String message)
    {
        // For failures with no underlying exception, such as fetch finding zero or several
        // objects.
        super(message);
    }
}
