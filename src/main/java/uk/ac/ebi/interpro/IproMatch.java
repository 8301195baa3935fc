package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * One method matched on one protein, with a status and the positions of the match.
 */
public interface IproMatch {
    /**
     * No contradictory evidence
     */
    int UNKNOWN = 0;
    /**
     * getStatus returns one of the values 0 to 4.
     */
    int PARTIAL = 1;
    int FALSE_NEGATIVE = 2;
    int FALSE_POSITIVE = 3;
    int TRUE = 4;


    /**
     * Get accession code.
     * @return Accession code, never null
     */
    String          getAccession();

    /**
     * Get the match accession method.
     * @return Accession method, never null
     * @throws DataLoadFailedException any solution-specific data load exception
     */
    IproMethod      getMethod() throws DataLoadFailedException;

    /**
     * Get the matching protein.
     * @return IproProtein, never null
     * @throws DataLoadFailedException any solution-specific data load exception
     */
    IproProtein     getProtein() throws DataLoadFailedException;

    /**
     * Get status of match.
     * @return status of match
     */
    int getStatus();

    /**
     * Get accession code of the protein in the match.
     * @return accession code of protein
     */
    String getProteinAccession();

    /**
     * Get start of match on the method's "sequence", if relevant.
     * @return 1-based start of match
     */
    int getMethodStart();

    /**
     * Get end of match on the method's "sequence", if relevant.
     * @return 1-based end of match
     */
    int getMethodEnd();

    /**
     * Bounds of the match on the protein sequence, as distinct from the method positions above.
     */
    int getSequenceStart();
    int getSequenceEnd();
}
