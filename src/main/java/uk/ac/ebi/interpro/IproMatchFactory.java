package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.Factory;

/**
 * Query type strings select matches either by method or by protein.
 */
public interface IproMatchFactory extends Factory {

    /**
     * Fetch matches for method.
     */
    String QUERY_MATCHES_FOR_METHOD = "method";

    /**
     * Fetch matches for protein entry.
     */
    String QUERY_MATCHES_FOR_PROTEIN = "protein";


    IproMatch   fetchMatch(String accession) throws IproMatchUnavailableException;

}
