package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * A method from a member database. getInterproAccession and getEntry give null when the method is
 * not integrated.
 */
public interface IproMethod {
    /**
     * Object type constants.
     */
    int PRODOM          = 0;
    int PROSITE_PATTERN = 1;
    int PROSITE_PROFILE = 2;
    int PROSITE_PREFILE = 3;
    int PRINTS          = 4;
    int PFAM            = 5;
    int SMART           = 6;
    int TIGRFAMS        = 7;

    /**
     * @return One of the object type constants
     */

    int getType();

    /**
     * Get the code of the member database (e.g. "SM" for Smart)
     * @return member database code
     */
    String      getDBCode();

    /**
     * Get accession code of the method (e.g., "SM00033" for Smart)
     * @return Accession code of method
     */
    String      getAccession();

    /**
     * Returns the method name.
     * @return method name, never null
     */
    String      getName();

    /**
     * Returns the parent InterPro accession code, if any.
     * @return InterPro accession code if integrated, null otherwise
     */
    String      getInterproAccession();

    /**
     * Returns the parent InterPro entry,
     * @return the parent IproEntry, or null if not integrated
     * @throws DataLoadFailedException any solution-specific data load exception
     * @throws FactoryNotFoundException no suitable factory was found
     */
    IproEntry   getEntry() throws FactoryNotFoundException, DataLoadFailedException;

    /**
     * Loading matches may need a match factory, hence FactoryNotFoundException.
     */
    IproMatch[] getMatches() throws FactoryNotFoundException, DataLoadFailedException;

    /**
     * Only a data load failure is declared, so no further factory is needed.
     */
    int         getMatchProteinCount() throws DataLoadFailedException;


}
