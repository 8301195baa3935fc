package uk.ac.ebi.factory.toolkit;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.toolkit.AutoCategory;

/** abstract superclass for objects that may be loaded on demand.
 * <p>
 * Subclasses of AbstractLoadedObject are objects whos properties and references may only
 * be loaded on demand. Such subclasses locate their data through the supplied set of data
 * factories.
 */
public class AbstractLoadedObject implements LoadedObject
{
    private static Category log = AutoCategory.autoCategory();
    /**
     * Bits of properties loaded so far; addMask only ever adds bits and nothing here clears them.
     */
    private int loadedMask=0;
    /** accession number of the data within the database. */
    protected String ac;    
    /** fully qualified type name */
    protected String typeName;
    /** factory bag from which this object was created. */ 
    protected FactoryBag bag;

	/** returns the accession string of this object */
    public String getAccession()
    {
        return ac;
    }

    /** returns the mask of properties loaded so far */
    public int getLoadedMask()
    {
        return loadedMask;
    }

    /** adjusts mask for the object. */
    public void addMask(int mask)
    {
        // OR-ing keeps earlier bits, so masks from several partial loads accumulate, e.g. 0b001
        // then 0b100 gives 0b101.
        loadedMask |= mask;
    }
    
    /** test object with given object for equivalence.
     * @param o	object to test against
     * @return true if o is equal to this object, false otherwise
     */ 
    public boolean equals(Object o)
    {
        // Identity is accession plus type name; both must be non-null or equals and hashCode throw
        // NullPointerException.
        if( this == o ) return true;
        if( !(o instanceof AbstractLoadedObject) ) return false;

        final AbstractLoadedObject abstractLoadedObject = (AbstractLoadedObject) o;

        if( !ac.equals(abstractLoadedObject.ac)  ) return false;
        if( !typeName.equals(abstractLoadedObject.typeName)) return false;


        return true;
    }


    public int hashCode()
    {
        int result;
        result = ac.hashCode();
        // Combines the same two fields equals compares, so equal objects hash alike.
        result = 29 * result + typeName.hashCode();

        return result;
    }
    
    protected void ensureLoaded(int mask) throws DataLoadFailedException
    {
        try
        {
            // Reloads only when some requested bit is missing, e.g. mask 0b110 with loadedMask
            // 0b010 triggers a query, while mask 0b010 does not.
            if( !(mask == (mask&loadedMask)) )
            {
	            try
		            {
		                // This exception is thrown and caught only to give the debug log a stack
		                // trace of the caller that forced the reload.
		                throw new Exception("");
		            }
	            catch( Exception e )
		            {
		                log.debug(
		                        "Object being partially reloaded. Not optimal.",e);
                        
		                // Passes null result and metadata lists, so the factory's query must
		                // accept null for both.
		                bag.getFactory(typeName)
		                    .query(null,null,new SimpleQuery("accession",
		                                                     new String[] { ac }),mask);
		            }

            }
        } catch( FactoryNotFoundException e )
            {
				throw new DataLoadFailedException("Factory not found",e);
            }
    }
    
    public AbstractLoadedObject( String ac, FactoryBag bag, String typeName )
    {
        this.ac = ac;
        this.bag = bag;
        this.typeName = typeName;
    }
}
