package uk.ac.ebi.interpro;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * An entry's type is one of the int constants 0 to 3, returned by getEntryType. getEntryCode
 * returns a one-letter code as well.
 */
public interface IproEntry {
    /**
     * Constant representing the Domain entry type
     */
    int DOMAIN  = 0;

    /**
     * Constant representing the Family entry type
     */
    int FAMILY  = 1;

    /**
     * Constant representing the PTM entry type
     */
    int PTM = 2;

    /**
     * Constant representing the Repeat entry type
     */
    int REPEAT  = 3;

    /**
     * Compare with equals, since this is a String constant.
     */
    String AC_NONE = "NONE";


    /**
     * Get the primary accession code.
     * @return Accession code, never null.
     */
    String      getAccession();

    /**
     * Get the secondary accession codes.
     * @return possible empty array.
     */
    String[]    getSecondaryAccessions();

    /**
     * Get entry type.
     * @return the entry type (either DOMAIN, FAMILY, PTM or REPEAT)
     */
    int         getEntryType();

    /**
     * Get the entry type code.
     * @return one-letter code
     */
    String      getEntryCode();


    /**
     * Get the entry name.
     * @return entry name, never null.
     */
    String      getName();

    /**
     * Get the entry short name.
     * @return short name or null
     */
    String      getShortName();

    /**
     * Get the date when the entry was created.
     * @return Creation date, never null.
     */
    String      getCreatedDate();

    /**
     * Get date when the entry was last modified
     * @return Modified date, never null.
     */
    String      getModifiedDate();

    /**
     * Get the number of proteins with matches to the entry.
     * @exception DataLoadFailedException an error occurred while loading data
     * @return the match protein count.
     */
    int getMatchProteinCount() throws DataLoadFailedException;

    /**
     * Get abstract
     * @return abstract
     * @exception DataLoadFailedException an error occurred while loading data
     */
    IproAbstract getAbstract() throws DataLoadFailedException;
    /**
     * Related data below is loaded on demand, and each call may fail with DataLoadFailedException.
     */
    IproReference[] getReferences() throws DataLoadFailedException;
    /**
     * Methods need a further factory, hence FactoryNotFoundException as well.
     */
    IproMethod[] getMethods() throws DataLoadFailedException, FactoryNotFoundException;
    /**
     * Each relation links two entries through getLHS and getRHS.
     */
    IproRelation[] getRelations() throws DataLoadFailedException;
    /**
     * Children and parents are returned as full entries, not accessions.
     */
    IproEntry[] getChildren() throws DataLoadFailedException;
    IproEntry[] getParents() throws DataLoadFailedException;
    IproExample[] getExamples() throws DataLoadFailedException;
    IproPublication[] getPublications() throws DataLoadFailedException;
    /**
     * GO terms also need a further factory, so FactoryNotFoundException is declared too.
     */
    GoTerm[] getGoTerms() throws DataLoadFailedException, FactoryNotFoundException;

}
