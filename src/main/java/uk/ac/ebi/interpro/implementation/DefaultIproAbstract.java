package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.Iterator;

import uk.ac.ebi.interpro.IproAbstract;
import uk.ac.ebi.interpro.IproTextMarkup;

/** A default implementation of the <code>IproAbstract</code> interface. */
public class DefaultIproAbstract implements IproAbstract {
    
    /**
     * Every element must be an IproTextMarkup, because getSections copies the list into an
     * IproTextMarkup array.
     */
    ArrayList sections = new ArrayList();
    
    /** Return an array of the paragraphs that make up this abstract. */
    public IproTextMarkup[] getSections() {   
        // An empty list gives a zero-length array, never null.
        return (IproTextMarkup[]) sections.
                    toArray(new IproTextMarkup[sections.size()]);
    }
    
    /**
     * Stringify this abstract.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Iterator i=sections.listIterator();
        Object o;
        while(i.hasNext()) {
            o = i.next();
            // Sections are joined with no separator, so any spacing has to come from each
            // section's own toString.
            sb.append(o.toString());
        }
        return sb.toString();
    }
}
