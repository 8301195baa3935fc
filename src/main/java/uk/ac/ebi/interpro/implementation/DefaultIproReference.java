package uk.ac.ebi.interpro.implementation;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.interpro.IproReference;

/**
 * Default implementation of a reference. Lightweight, simple
 * POJO.
 */
public class DefaultIproReference implements IproReference {

    String identifier, name, dbcode;

    FactoryBag bag;

    String dbClass;


    ///// implement IproReference


    /**
     * Return the accession of the reference.
     *
     * @return An accession string, or null.
     */
    public String getIdentifier() {
        return identifier;
    }


    /**
     * Returns the name of the reference.
     *
     * @return A name string, or null.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the current Database code.
     *
     * @return A database code as a String.
     */
    public String getDBCode() {
        return dbcode;
    }

    /**
     *  Returns the DBClass of the reference ie SNPs
     *
     * @return A name string, or null.
     */
    public String getDBClass() {
        return dbClass;
    }

    /**
     * The parameter order puts dbclass before dbcode, unlike the field declarations; swapping them
     * still compiles.
     */
    public DefaultIproReference(String identifier, String name, String dbclass, String dbcode,
                                FactoryBag f) {
        this.identifier = identifier;
        this.name = name;
        this.dbcode = dbcode;
        this.bag = f;
        this.dbClass = dbclass;
    }

    public DefaultIproReference(String identifier, String dbclass, String dbcode,
                                FactoryBag f) {
        this.identifier = identifier;
        // This constructor has no name parameter. Name is set to the empty string, so getName
        // returns "" rather than null for objects built here.
        this.name = "";
        this.dbcode = dbcode;
        this.bag = f;
        this.dbClass = dbclass;
    }
}
