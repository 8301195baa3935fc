package uk.ac.ebi.ego;

/**
 * A keyword mapping attached to a GO term, with the source it came from.
 */
public interface GoSPKeyword
{
	/**
	 * Returns the source that this mapping is from.
	 * @return the source that this mapping is from
	 */
	public String getSourceCode();

	/**
	 * returns the keyword defining this mapping
	 * @return the keyword defining this mapping
	 */
	public String getKeyword();
	
	
}
