/*
 * Factory for ontology terms, adding a load-mask bit and an ancestry query name.
 */
package uk.ac.ebi.ego;

import uk.ac.ebi.factory.Factory;

public interface GoTermFactory
extends Factory
{
    public static final int LOAD_MASK_EXTRA = 2;
    public static final String QUERY_ANCESTRY = "ancestry";
    
	public GoTerm fetchTerm(String goId) throws GoTermUnavailableException;
}
