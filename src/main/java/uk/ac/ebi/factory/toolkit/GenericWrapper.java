package uk.ac.ebi.factory.toolkit;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.toolkit.AutoCategory;

/**
 * Convenience class for creating wrapper classes.
 * <p>
 * Wrapper classes are single child factories which provide some additional treatment of a source factory. Typically
 * they retrieve an object from the child source factory, modify it in some way, and then return the object. There is no
 * caching capability. This convenience class supports the implementation of these wrappers and uses method pass through to
 * ensure that wrapper functions correctly with surrounding factories.
 */
abstract public class GenericWrapper extends AbstractFactory
{

    private static Category log = AutoCategory.autoCategory();
    private FactoryBag bag;
    private Factory source;
    private Class provides;

    /**
     * Like the other passthroughs, this delegates to source, so calling it before addChild throws
     * NullPointerException.
     */
    public FactoryBag getFactoryBag()
    {
        return source.getFactoryBag();
    }

    public void addChild( Factory f ) throws FactoryAttachmentException
    {
        // Only one source is allowed; a second attach is refused.
        if( source != null )
            throw new FactoryAttachmentException("This wrapper already has an underlying data source!");

        try
        {
            try
	        {
	            // The source must produce provides or a subtype of it, going by the source's own
	            // getType.
	            if( !provides.isAssignableFrom(f.getType()) )
                {
                    throw new FactoryAttachmentException(this.getClass()+" factory cannot wrap a factory which creates "+f.getType());

                }
	        }
            catch( FactoryConfigurationException e )
            {
	            throw new FactoryAttachmentException(e,"Impossible exceptional condition");
            }
            // Set only after the type check passes, so a rejected factory leaves the wrapper
            // without a source.
            source = f;
            bag = f.getFactoryBag();

        } catch( ClassCastException cce )
        {
	        throw new FactoryAttachmentException(cce,"Must attach a factory!");
        }
    }

    /**
     * Ignores the properties; the wrapper's state comes from the constructor and addChild.
     */
    public void configure( Properties props ) throws FactoryConfigurationException
    {

    }

    public Class getType()
    {
        return provides;
    }

    /**
     * Passthrough method of same named method from Query
     */
    public Object[] query(Query query) throws ObjectUnavailableException
    {
       return source.query(query);
    }

    public void flush()
    {
        source.flush();
    }

    public void close()
    {
        source.close();
    }

    /**
     * Passthrough method of same named method from Query
     */
    public void query( List results, List metaData, SimpleQuery sq, int loadMask ) throws DataLoadFailedException
    {
        source.query(results,metaData,sq,loadMask);
    }


    /**
     * Passthrough method of same named method from Configure
     */
    public Object get( String name ) throws FactoryConfigurationException
    {
        return source.get(name);
    }


    /**
     * provides must not be null: addChild dereferences it, so a null fails on attach.
     */
    public GenericWrapper( FactoryBag bag, Class provides )
    {
        log.info("Initialising wrapper for "+provides+", must reconfigure later.");
        this.bag = bag;
        this.provides = provides;
    }
}
