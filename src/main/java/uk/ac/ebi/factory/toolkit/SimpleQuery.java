/*
 * Holds a query type plus zero, one or many string parameters, and gives queries value equality so
 * that equal queries hash alike. Parameters sit either in an array or in a single string field.
 * hashCode, equals and toString read them only through countParameters and getParameter, which
 * hide which of the two is used.
 */
package uk.ac.ebi.factory.toolkit;

import java.util.Arrays;

public class SimpleQuery {

    private String queryType;
    private String[] parameters;
    private String singleParameter;

    public int hashCode() {
        int code;
        // Parameter hashes are added to the type hash, so their order does not matter. For
        // example, {"a","b"} and {"b","a"} give the same code, while equals still tells them
        // apart.
        code = getQueryType().hashCode();
        for (int i = 0; i < countParameters(); i++)
            code += getParameter(i).hashCode();
        return code;
    }

    public boolean equals(Object obj) {
        SimpleQuery q;
        if (!(obj instanceof SimpleQuery))
            return false;
        q = (SimpleQuery) obj;
        if (q.countParameters() != countParameters())
            return false;

        // queries without parameters differ only by type
        if (countParameters() == 0)
            return getQueryType().equals(q.getQueryType());

        if (countParameters() > 1)
            return getQueryType().equals(q.getQueryType()) && Arrays.equals(parameters, q.parameters);
        else
            return getQueryType().equals(q.getQueryType()) && getParameter(0).equals(q.getParameter(0));
    }

    public SimpleQuery(String queryType, String[] parameters) {
        this.queryType = queryType;
        this.parameters = parameters;
    }

    public SimpleQuery(String queryType, String parameter) {
        this.queryType = queryType;
        this.singleParameter = parameter;
    }

    public SimpleQuery(String queryType) {
        this.queryType = queryType;
    }

    public String toString() {
        StringBuffer sb;
        sb = new StringBuffer(getQueryType());
        // Each parameter is followed by a space, with none after the type. For example, type
        // "go_term" with {"a","b"} gives "go_terma b ".
        for (int i = 0; i < countParameters(); i++)
            sb.append(getParameter(i) + " ");
        return sb.toString();
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * When the single parameter is set, it is returned for every index i; otherwise i indexes the
     * array.
     */
    public String getParameter(int i) {
        if (singleParameter != null)
            return singleParameter;
        return parameters[i];
    }

    /**
     * A set single parameter wins over the array. A query built with only a type counts zero.
     */
    public int countParameters() {
        if (singleParameter != null)
            return 1;
        if (parameters == null)
            return 0;
        return parameters.length;
    }
}
