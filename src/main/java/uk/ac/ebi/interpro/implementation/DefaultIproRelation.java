package uk.ac.ebi.interpro.implementation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproRelation;
import uk.ac.ebi.toolkit.Misc;

/**
 * Default implementation of a relation. Lightweight, simple
 * Pure POJO.
 */
public class DefaultIproRelation implements IproRelation {

    /**
     * Relations hold lazy references, so entries load only when getLHS or getRHS is called. lhs,
     * rhs and type must be non-null, because equals, hashCode and getEntries dereference them.
     */
    LazyReference lhs;
    LazyReference rhs;

    String type;


    ///// implement IproRelation


    /**
     * Returns the left hand side of the relationship.
     *
     * @return an entry.
     * @throws DataLoadFailedException If there is a problem
     *                                 loading the data.
     */
    public IproEntry getLHS() throws DataLoadFailedException {
        return (IproEntry) lhs.getObject();
    }

    /**
     * Returns the right hand side of the relationship.
     *
     * @return an entry.
     * @throws DataLoadFailedException If there is a problem
     *                                 loading the data.
     */
    public IproEntry getRHS() throws DataLoadFailedException {
        return (IproEntry) rhs.getObject();
    }

    /**
     * Returns the type of the relationhsip.
     *
     * @return the type as a String.
     */
    public String getType() {
        return type;
    }


    ///// extra stuff: equality, construction.


    /**
     * Checks that two relations are equal.
     *
     * @param o The object to check equality with.
     * @return True if reasonable equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefaultIproRelation)) return false;

        final DefaultIproRelation defaultIproRelation = (DefaultIproRelation) o;

        // Compares the LazyReference objects rather than calling getLHS or getRHS, so no entry is
        // loaded here.
        if (!lhs.equals(defaultIproRelation.lhs)) return false;
        if (!rhs.equals(defaultIproRelation.rhs)) return false;
        if (!type.equals(defaultIproRelation.type)) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = lhs.hashCode();
        // This matches equals. With lhs hash a, rhs hash b and type hash c, the result is 841a +
        // 29b + c, wrapping on overflow as int arithmetic does.
        result = 29 * result + rhs.hashCode();
        result = 29 * result + type.hashCode();
        return result;
    }

    private DefaultIproRelation(LazyReference lhs, LazyReference rhs, String type) {
        this.lhs = lhs;
        this.rhs = rhs;
        this.type = type;
    }


    /////


    /**
     * Load all relationships into the map given the QueryTransfer.
     *
     * @param acToRelations A map where each entry will be a list of
     *                      relationships for that entry key.
     * @param query         A QueryTransfer that used to run the query.
     * @param f             The factory bag to use for loading the data.
     * @throws SQLException             If there is a problem
     *                                  running the query.
     * @throws FactoryNotFoundException If there is a problem finding
     *                                  the factories used to create keys
     *                                  to the objects.
     */
    static void loadFromQuery(Map acToRelations, GenericEBIOracleFactory.QueryTransfer query, FactoryBag f)
            throws SQLException, FactoryNotFoundException {
        while (query.next()) {
            // One row makes one relation, with a fresh pair of references each built through the
            // IproEntry factory.
            String lhs = query.getResultSet().getString("LHS");
            String rhs = query.getResultSet().getString("RHS");
            DefaultIproRelation rel = new DefaultIproRelation(
                    new LazyReference(lhs, null, (IproEntryFactory) f.getFactory("uk.ac.ebi.interpro.IproEntry")),
                    new LazyReference(rhs, null, (IproEntryFactory) f.getFactory("uk.ac.ebi.interpro.IproEntry")),
                    query.getResultSet().getString("TYPE")
            );
            // The same relation object is filed under both accessions, so each entry's list holds
            // relations where it is on either side. If lhs equals rhs, that list gets the relation
            // twice.
            Misc.getMapList(acToRelations, lhs).add(rel);
            Misc.getMapList(acToRelations, rhs).add(rel);
        }
    }

    /**
     * Get all entries from the relations list.
     *
     * @param master    The master entry, which is left out of the result.
     * @param relations The relations to inspect.
     * @param lhpos     True to collect the left hand sides, false for the right hand sides.
     * @param type      The type of relation to collect.
     * @return An array of IproEntries, empty if none found.
     * @throws DataLoadFailedException If there's a problem loading
     *                                 the data.
     */
    static IproEntry[] getEntries(IproEntry master, List relations, boolean lhpos, String type)
            throws DataLoadFailedException {
        List l = new ArrayList();
        for (int i = 0; i < relations.size(); i++) {
            IproRelation relation = (IproRelation) relations.get(i);
            // The chosen side is resolved before the type test, so every relation in the list
            // loads that side, including relations of other types.
            IproEntry other = lhpos ? relation.getLHS() : relation.getRHS();
            // Master is excluded by identity (!=), not equals, so it is left out only when the
            // loaded entry is that same object.
            if (relation.getType().equals(type) && other != master)
                l.add(other);
        }
        return (IproEntry[]) l.toArray(new IproEntry[l.size()]);
    }
}
