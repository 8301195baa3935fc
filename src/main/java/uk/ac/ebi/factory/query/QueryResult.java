package uk.ac.ebi.factory.query;

/** Represents the results of a query
 * <p>
 * The results of a query are a list of <code>QueryResult</code> objects, each
 * of which contain an indication of the relevance (numeric) of the result, as well as a key. The
 * relevance gives indication of how the data item relates to the query itself, while the key can be used to load the
 * data.
 */
public class QueryResult
{
    /**
     * Key for loading the data item; its type is whatever the producing engine supplies.
     */
    Object result;
    int relevance;

    /** get the relevance of the result.
     * 
     * @return relevance
     */
    public int getRelevance()
    {
        return relevance;
    }

    /** get the result associated with the result
     * 
     * @return result
     */ 
    public Object getResult()
    {
        return result;
    }

    /** Construct a query result with given attributes.
     * 
     * @param relevance relevance of result
     * @param result	key for associated data.
     */ 
    public QueryResult( int relevance, Object result )
    {
        this.relevance = relevance;
        this.result = result;
    }
}
