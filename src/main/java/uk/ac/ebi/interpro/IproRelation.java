package uk.ac.ebi.interpro;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * Typed relation between two entries. Loading either side may fail with DataLoadFailedException.
 */
public interface IproRelation {

    /**
     * Get LHS of relationship.
     * @return LHS entry of relationship
     * @exception DataLoadFailedException an error occurred while loading data
     */
    IproEntry   getLHS() throws DataLoadFailedException;

    /**
     * Get RHS of relationship.
     * @return RHS entry of relationship
     * @exception DataLoadFailedException an error occurred while loading data
     */
    IproEntry   getRHS() throws DataLoadFailedException;

    /**
     * Get type of relationship between the two entries.
     * @return type of relationship
     */
    String      getType();

}
