package uk.ac.ebi.interpro;

/**
 * Cross-reference to a record in a member database, identified by its ID and database code.
 */
public interface IproReference {
    /**
     * Get identifier (ID)
     * @return identifier
     */
    String  getIdentifier();

    /**
     * Get name
     * @return name
     */
    String  getName();

    /**
     * Get member database code.
     * @return String
     */
    String  getDBCode();

    /**
     * Get member database class.
     * @return String
     */
    String  getDBClass();
}
