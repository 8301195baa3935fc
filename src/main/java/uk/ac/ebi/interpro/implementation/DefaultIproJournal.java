/*
 * Holds a journal's ISSN and abbreviation, set by the package-private constructor, which takes the
 * ISSN first.
 */
package uk.ac.ebi.interpro.implementation;

import uk.ac.ebi.interpro.IproJournal;

/** A default implementation of the <code>IproJournal</code> interface. */
  public class DefaultIproJournal implements IproJournal
  {
	String abbreviation;
	String issn;

	public String getAbbreviation() {return abbreviation;}

	public String getISSN() {return issn;}

	DefaultIproJournal(String issn, String abbreviation)
	{
		this.issn=issn;
		this.abbreviation=abbreviation;
	}
}
