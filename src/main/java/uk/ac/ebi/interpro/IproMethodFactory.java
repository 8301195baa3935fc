package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.Factory;

/**
 * LOAD_MASK_MATCH_COUNT is the bit 0x0002, the same value as LOAD_MASK_EXTRA on the entry and
 * protein factories.
 */
public interface IproMethodFactory extends Factory {
    /**
     * Represents match data to be loaded, if such data is counted separately.
     */
    int LOAD_MASK_MATCH_COUNT          = 0x0002;

    /**
     * Query type strings select methods by InterPro entry or by matching protein.
     */
    String QUERY_METHODS_FOR_INTERPRO_ENTRY = "interpro_methods";
    String QUERY_MATCHING_PROTEIN           = "matching_protein";

    /**
     * Loads the method with the given accession code.
     * @param ac Accession code, as known to InterPro.
     * @return IproMethod, never null
     * @throws IproMethodUnavailableException the IproMethod could not be loaded
     */
    IproMethod  fetchMethod(String ac) throws IproMethodUnavailableException;

}
