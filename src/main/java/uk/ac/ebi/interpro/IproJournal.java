package uk.ac.ebi.interpro;

/**
 * Journal details of a publication, as returned by IproPublication.getJournal.
 */
public interface IproJournal {
    /**
     * Get journal abbreviation
     * @return String
     */
    String  getAbbreviation();

    /**
     * Get ISSN
     * @return String
     */
    String  getISSN();
}
