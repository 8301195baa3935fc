package uk.ac.ebi.ego;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.IproEntry;

/**
 * Links an InterPro entry to a GO term; either getter may throw when its object fails to load.
 */
public interface Interpro2GO
{
	GoTerm getGo() throws DataLoadFailedException;
	IproEntry getInterpro() throws DataLoadFailedException;

	/**
	 * Returns the source that this mapping is from.
	 * @return the source that this mapping is from
	 */
	public String getSourceCode();
}
