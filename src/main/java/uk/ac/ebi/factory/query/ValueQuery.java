package uk.ac.ebi.factory.query;

import uk.ac.ebi.factory.Query;

/** contains a single query term.
 * <p>
 * A ValueQuery is composed of a key naming the property to search on and the value to search for.
 */
public final class ValueQuery implements Query {

    /** name of property to search on */
    public String key;

    /** value to search for */
    public String value;

    /**
     * Double dispatch to the handler's valueQuery; the Oracle converter leaves turning key and
     * value into SQL to its subclasses.
     */
    public Object processQuery( QueryHandler qh ) {
        return qh.valueQuery( this );
    }

    /** create a value query to search for a given value in a given property.
     *
     * @param key name of property
     * @param value value to search for
     */
    public ValueQuery( String key, String value ) {
        this.key = key;
        this.value = value;

    }
}
