package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.Factory;

/**
 * fetchEntry declares IproEntryUnavailableException and never returns null. LOAD_MASK_EXTRA is the
 * bit 0x0002, the same value used by the method and protein factories.
 */
public interface IproEntryFactory extends Factory {
    /**
     * Represents data to be loaded only on demand, such as method lists.
     */
    int LOAD_MASK_EXTRA = 0x0002;

    /**
     * Query constant for GO terms.
     */
    String QUERY_GO_TERM            = "go_term";
    /**
     * Further query type strings, alongside QUERY_GO_TERM.
     */
    String QUERY_MATCHING_PROTEIN   = "matching_protein";
    String QUERY_FOR_SECONDARY_AC   = "secondary_ac";
    String QUERY_DELETED_AC         = "deleted_ac";


    /**
     * Loads the IproEntry with the given accession code.
     * @param ac Accession code, as known to InterPro.
     * @return the IproEntry, never null.
     * @throws IproEntryUnavailableException the IproEntry could not be loaded
     */
    IproEntry   fetchEntry(String ac) throws IproEntryUnavailableException;
}
