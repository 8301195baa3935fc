package uk.ac.ebi.interpro;

/**
 * Author of a publication; only the surname is exposed.
 */
public interface IproAuthor {
    /**
     * Get author name
     * @return author surname
     */
    String      getName();
}
