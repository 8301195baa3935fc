package uk.ac.ebi.factory.query;

/**
 * Interface which must be implemented by all query engines.
 */
public interface QueryHandler
{
    /**
     * Visitor callbacks; each Query node's processQuery calls the matching method with itself.
     */
    Object valueQuery( ValueQuery vq );
    Object operatorQuery( OperatorQuery oq );
}
