/*
 * Checked exception whose only content is the message string given to its constructor.
 */
package uk.ac.ebi.ego;

public class GoTermsRelatedException extends Exception {

	public GoTermsRelatedException(String ancestry) {
		super(ancestry);
	}
}
