package uk.ac.ebi.interpro;

import org.jdom.Document;

/**
 * Marked-up text is exposed as a JDOM document, not as a string.
 */
public interface IproTextMarkup {
    /**
     * Get a JDOM document containing the marked-up entry text.
     * @return JDOM document
     */
    Document    getDocument();
}
