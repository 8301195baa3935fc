package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.Factory;

/**
 * fetchProtein reports an unknown accession through IproProteinUnavailableException.
 */
public interface IproProteinFactory extends Factory {

    /**
     * The bit 0x0002 is the same value as IproEntryFactory.LOAD_MASK_EXTRA.
     */
    int LOAD_MASK_EXTRA = 0x0002;

    /**
     * Query type strings select proteins by the entry or the method they match.
     */
    String QUERY_MATCHING_INTERPRO_ENTRY        = "matches_interpro";
    String QUERY_MATCHING_INTERPRO_ENTRY_TRUE   = "matches_interpro_true";
    String QUERY_MATCHING_METHOD                = "matches_method";


    /**
     * Grab the protein with the specified accession code.
     * @param accessionCode accession code for this protein
     * @return the protein
     * @throws IproProteinUnavailableException the specified code doesn't match a protein
     */
    IproProtein fetchProtein(String accessionCode) throws IproProteinUnavailableException;

}
