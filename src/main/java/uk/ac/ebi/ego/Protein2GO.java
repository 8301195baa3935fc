package uk.ac.ebi.ego;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.IproProtein;

/**
 * One annotation of a protein with a GO term, with its evidence and reference details.
 */
public interface Protein2GO
{
	/**
	 * DefaultGoTerm never returns these, and DefaultProtein2GO.loadFromBatch indexes them by
	 * protein accession only.
	 */
	GoTerm getGo() throws DataLoadFailedException;
	IproProtein getProtein() throws DataLoadFailedException;

	/**
	 * returns evidence for this annotation.
	 * @return the evidence for this mapping
	 */
	public String getEvidence();

	/**
	 * returns the "with" database for this mapping
	 * @return the with database for this mapping
	 */
	public String getWithDB();

	/**
	 * returns the evidence "with" code for this mapping
	 * @return the evidence "with" code for this mapping
	 */
	public String getWithCode();

	/**
	 * Returns the evidence reference id for this mapping
	 * @return the evidence reference id for this mapping
	 */
	public String getRefID();

	/**
	 * given the evidence reference id, this DB code describes the type of reference
	 * @return a DB code defining the type of evidence
	 */
	public String getDBCode();

	/**
	 * Returns the source that this mapping is from
	 * @return the source that this mapping is from
	 */
	public String getSourceDB();
}
