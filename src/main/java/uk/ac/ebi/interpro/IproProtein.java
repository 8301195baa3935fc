package uk.ac.ebi.interpro;

import uk.ac.ebi.ego.Protein2GO;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * getCRC64 may return null. getMatches never returns null or an empty array.
 */
public interface IproProtein {

    /**
     * Get primary accession code of protein.
     * @return accession code.
     */
    String getAccession();

    /**
     * Get primary id of protein.
     * @return protein id.
     */
    String getName();

    /**
     * Get length of protein.
     * @return length of protein in residues.
     */
    int getLength();

    /**
     * Get CRC64 code of protein.
     * May be null.
     * @return CRC64 code.
     */
    String getCRC64();

    /**
     * Return if protein is a fragment.
     * @return if fragment.
     */
    boolean isFragment();

    /**
     * Get dbcode of database where protein originated, "SP" for SwissProt etc.
     * @return dbcode
     */
    String getDBCode();

    /**
     * Get matches for this protein.
     * Will not return null or empty array.
     * @return match array
     * @throws FactoryNotFoundException no IproMatchFactory found
     * @throws DataLoadFailedException data-loading problem
     */
    IproMatch[] getMatches() throws FactoryNotFoundException, DataLoadFailedException;

    /**
     * GO mappings need a further factory and may fail to load.
     */
    Protein2GO[] getGoMappings() throws FactoryNotFoundException, DataLoadFailedException;

}
