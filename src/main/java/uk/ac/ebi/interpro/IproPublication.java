package uk.ac.ebi.interpro;

/**
 * Page numbers and year are ints, so they are never null. getBook and getJournal give the
 * container details.
 */
public interface IproPublication {
    /**
     * Get authors
     * @return IproAuthor[]
     */
    IproAuthor[]    getAuthors();

    /**
     * Get title
     * @return String
     */
    String          getTitle();

    /**
     * Get document identifier (optional)
     * @return String
     */
    String          getIdentifier();

    /**
     * Get number of first page
     * @return int
     */
    int             getFirstPage();

    /**
     * Get number of last page
     * @return int
     */
    int             getLastPage();

    /**
     * Get year of publication
     * @return int
     */
    int             getYear();

    /**
     * Get volume number
     * @return String
     */
    String          getVolume();

    /**
     * Get URL online (optional)
     * @return String
     */
    String          getURL();

    /**
     * Get book details
     * @return IproBook
     */
    IproBook        getBook();

    /**
     * Get journal details
     * @return IproJournal
     */
    IproJournal     getJournal();

    /**
     * The PubMed identifier is kept apart from the optional getIdentifier.
     */
    String          getPubmedID();
}
