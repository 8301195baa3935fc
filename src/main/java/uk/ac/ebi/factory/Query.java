package uk.ac.ebi.factory;

import uk.ac.ebi.factory.query.QueryHandler;

/**
 * This is the query object, processed by a query handler.
 */

public interface Query {
    /**
     * process this query with the given query handler
     */
    public Object processQuery(QueryHandler qh);
}
