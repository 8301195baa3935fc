package uk.ac.ebi.interpro;

/**
 * Abstract text of an entry, split into marked-up sections.
 */
public interface IproAbstract {
    /**
     * Get abstract sections
     * @return array of IproTextMarkup objects
     */
    IproTextMarkup[]    getSections();
}
