package uk.ac.ebi.factory.toolkit;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.toolkit.AutoCategory;

/** Container providing on demand loading of objects.
 * <p>
 * LazyReference objects are used to pass around references to objects whose data may not yet be loaded.
 * Each LazyReference object contains a handle to a factory and an accession. The object is only loaded on demand,
 * and then cached for re-reads.
 */
public class LazyReference
{
    private static Category log = AutoCategory.autoCategory();
    private String accession;
    private Factory factory;
    private Object cache;
    
    public boolean equals(Object obj)
    {
        // Equality and hash use only the accession, so references to different factories with the
        // same accession are equal; a null accession throws NullPointerException.
        if( !(obj instanceof LazyReference) ) return false;
        LazyReference o = (LazyReference) obj;

        return accession.equals(o.accession);
    }

    public int hashCode()
    {
        return accession.hashCode();
    }
    
    public Object getObject() throws DataLoadFailedException
    {
        // A null cache means not yet loaded; a failing fetch leaves it null, so the next call
        // tries again.
        if( cache == null )
        {
	        cache = factory.fetch(accession);
        }

        return cache;
    }
    
    public Factory getFactory()
    {
        return factory;
    }

    public String getAccession()
    {
        return accession;
    }
    
    public LazyReference( String accession, Factory factory )
    {
        this.accession = accession;
        this.factory = factory;
    }

    /**
     * Pre-filled form: getObject returns object without calling fetch, unless object is null.
     */
    public LazyReference( String accession, Object object, Factory factory ) {
        this.accession = accession;
        this.factory = factory;
        this.cache = object;
    }
}
