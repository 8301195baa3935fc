/*
 * Signals that a term could not be fetched, with constructors taking the message and cause in
 * either order.
 */
package uk.ac.ebi.ego;

import uk.ac.ebi.factory.ObjectUnavailableException;

public class GoTermUnavailableException extends ObjectUnavailableException {
	public GoTermUnavailableException() {
	}
	public GoTermUnavailableException(String message) {
		super(message);
	}
	public GoTermUnavailableException(Throwable cause, String message) {
		super(message, cause);
	}
	public GoTermUnavailableException(String message, Throwable cause) {
		super(message, cause);
	}
	/**
	 * Returns the same object when it already has this type, otherwise wraps it as the cause under
	 * a fixed message.
	 */
	public static GoTermUnavailableException cast(ObjectUnavailableException e)
	{
		if (e instanceof GoTermUnavailableException)
			return (GoTermUnavailableException) e;
		else
			return new GoTermUnavailableException(e, "Unexpected exception while getting protein");
	}
}
