package uk.ac.ebi.interpro;

/**
 * Book details of a publication, as returned by IproPublication.getBook.
 */
public interface IproBook {
    /**
     * Get Book title
     * @return String
     */
    String  getTitle();

    /**
     * Get publisher
     * @return String
     */
    String  getPublisher();

    /**
     * Get place of publication
     * @return String
     */
    String  getPlace();

    /**
     * Get ISBN
     * @return String
     */
    String  getISBN();
}
