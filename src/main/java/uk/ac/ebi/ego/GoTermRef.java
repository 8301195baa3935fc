package uk.ac.ebi.ego;

/**
 * Interface for references from GoTerms
 *
 */
public interface GoTermRef
{
	public int getDatabase();
	public String getAccession();

	/**
	 * Values returned by getDatabase.
	 */
	public static final int EC = 0;
	public static final int TC = 1;
}
