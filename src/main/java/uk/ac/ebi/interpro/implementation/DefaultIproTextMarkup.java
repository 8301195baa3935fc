package uk.ac.ebi.interpro.implementation;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

import uk.ac.ebi.interpro.IproTextMarkup;
import uk.ac.ebi.interpro.MarkupFailedException;

/**
 * A default implementation of a textMarkup object, which holds
 * the text as a JDom document.
 */
public class DefaultIproTextMarkup implements IproTextMarkup {

    Document doc;

    ///// JDom implemention cruft


    /**
     * Setup the markup from a string, parsed as XML inside an
     * xml element; if that fails, a placeholder document is used.
     *
     * @param data Some text, ideally well formed XML content.
     * @throws MarkupFailedException If there is a problem setting the text up.
     */
    void setXml(String data)
            throws MarkupFailedException {
        try {
            SAXBuilder sb = new SAXBuilder();
            // The root wrapper lets plain text and several sibling elements parse as one document.
            // Null data becomes the text null. Data that isn't well formed, including data that
            // closes </xml> early, falls through to the placeholder.
            doc = sb.build(new StringReader("<xml>"+data+"</xml>"));
        }
        catch (JDOMException e) {
            // Bad input doesn't throw; doc becomes a fixed placeholder. MarkupFailedException
            // comes only if that fixed text fails to parse.
            try {
                SAXBuilder sb = new SAXBuilder();
                doc = sb.build(new StringReader("<xml>Bad XML</xml>"));
            }catch (JDOMException jex) {
            throw new MarkupFailedException(jex);
            }
        }
    }


    ///// implement IproTextMarkup


    /**
     * Return the DOM document, suitable for
     * passing on to an XSLT transformation.
     *
     * @return Document representing the text.
     */
    public Document getDocument() {
        return doc;
    }

    /**
     * The marked-up text, without the xml element around it.
     */
    public String toString() {
        return new XMLOutputter().outputString(doc.getRootElement().getContent());
    }


    ///// constructor


    protected DefaultIproTextMarkup(String data)
            throws MarkupFailedException {
        setXml(data);
    }
}
