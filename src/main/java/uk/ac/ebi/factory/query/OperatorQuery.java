package uk.ac.ebi.factory.query;

import uk.ac.ebi.factory.Query;

/**
 * Operator node used to join sub-queries together.
 * <p>
 * Allows a subtree of the query hierarchy to be composed with a binary operator.
 */ 
public final class OperatorQuery implements Query
{
    /**
     * Operator codes read by GenericQuerySQLConverter.operatorQuery; a code it does not list turns
     * into the constant "0".
     */
    public static final int 	ADD  = 0;
    public static final int	OR   = 1;
    public static final int	AND  = 2;
    public static final int	MUST = 3;
    public static final int 	MUST_NOT = 4;
    /** code defining behaviour of operator node */
    public int code;     
    /** sub queries to be joined */
    public Query lhs, rhs; 

    /**
     * Double dispatch: hands this node to the handler's operatorQuery and returns whatever that
     * engine builds.
     */
    public Object processQuery( QueryHandler qh )
    {
	return qh.operatorQuery( this );
    }

    /** Creates an operator joining two sub queries.
     * 
     * @param code code telling which operator to use
     * @param lhs one sub query
     * @param rhs the other sub query
     */
    public OperatorQuery( int code, Query lhs, Query rhs )
    {
	this.code = code;
	this.lhs =lhs;
	this.rhs = rhs;
    }
}
