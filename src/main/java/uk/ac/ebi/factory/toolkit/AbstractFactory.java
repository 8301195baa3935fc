package uk.ac.ebi.factory.toolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;

/** Convenience super class for factories which are leaf nodes of the DAG.
 *  <p>
 *  Subclasses of AbstractFactory are typically for primitive objects, ie. objects with no outgoing
 *  properties. These include primitives such as String and the various numeric types.
 */
public abstract class AbstractFactory implements Factory {
    /**
     * Attaching means the target factory adopts this one as its child, so any refusal comes from
     * that factory's addChild.
     */
    public void attachTo(Factory f) throws FactoryAttachmentException {
        f.addChild( this );
    }

    /** Configuration is controlled by the configure properties; no named properties are known. */
    public void set( String name, Object value ) throws FactoryConfigurationException {
        throw new FactoryConfigurationException("Unknown named factory property");
    }

    /** Configuration is controlled by the configure properties; no named properties are known. */
    public Object get( String name ) throws FactoryConfigurationException {
        throw new FactoryConfigurationException("Unknown named factory property");
    }

    /**
     * Produces a single object with a given accession.
     * <p>
     * AbstractFactory implements this method using the implementation of the 
     * <code>Query </code> call.
     */
    public Object fetch(String ac) throws DataLoadFailedException {
        // Runs an "accession" query with LOAD_MASK_QUERY and requires exactly one match; zero or
        // several matches raise DataLoadFailedException naming the accession.
        List results = new ArrayList();

        // No metadata list is passed, so query implementations must accept null for it.
        query(results,null,new SimpleQuery("accession",new String[] {ac}) ,
         			LOAD_MASK_QUERY);

        if( results.size() > 1 ) {
            throw new DataLoadFailedException("Fetch found more than one object! "+ac);
        }

        if( results.size() < 1 ) {
            throw new DataLoadFailedException("Fetch found no such object! "+ac);
        }

        return results.get(0);

    }

    /**
     * Appends matching objects to results; mask is the property load mask, the same bits
     * LoadedObject keeps.
     */
    public abstract void query(List results, List metaData, SimpleQuery sq, int mask) throws DataLoadFailedException;


    public abstract Object[] query(Query query) throws ObjectUnavailableException;

	public abstract Class getType() throws FactoryConfigurationException;

    public abstract void close();

    public abstract void flush();

    public abstract void configure(Properties props) throws FactoryConfigurationException;

    public abstract void addChild(Factory f) throws FactoryAttachmentException;

    public abstract FactoryBag getFactoryBag() ;

}
