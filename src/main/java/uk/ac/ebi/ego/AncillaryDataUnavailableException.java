/*
 * Checked exception that keeps its own message field, left empty when built without a message.
 */
package uk.ac.ebi.ego;

public class AncillaryDataUnavailableException extends Exception {

	String message = "";
	public String getMessage() {
		return message;
	}

	public AncillaryDataUnavailableException() {
	}
	public AncillaryDataUnavailableException(String message) {
		this.message = message;
	}
}
