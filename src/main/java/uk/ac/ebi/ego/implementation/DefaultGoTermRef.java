/*
 * Holds a database number, meant to be GoTermRef.EC or TC though not checked, and an accession,
 * both set by the constructor.
 */
package uk.ac.ebi.ego.implementation;

import uk.ac.ebi.ego.GoTermRef;

public class DefaultGoTermRef
    implements GoTermRef
{
    int db = -1;
    String accession = "";

    public DefaultGoTermRef(int db, String accession) {
        this.db = db;
        this.accession = accession;
    }

    public int getDatabase() {
        return db;
    }

    public String getAccession() {
        return accession;
    }
}
