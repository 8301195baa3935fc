package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * getProteinAccession needs no factory. getProtein loads the protein and may fail with either
 * declared exception.
 */
public interface IproExample {
    /**
     * Get protein associated with example
     * @return IproProtein
     * @exception DataLoadFailedException an error occurred while loading data
     * @exception FactoryNotFoundException no suitable factory was found
     */
    IproProtein     getProtein() throws FactoryNotFoundException, DataLoadFailedException;
    IproTextMarkup  getDescription();
    String          getProteinAccession();
}
