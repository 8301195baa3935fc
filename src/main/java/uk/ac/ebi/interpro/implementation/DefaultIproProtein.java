package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.Protein2GO;
import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMatchFactory;
import uk.ac.ebi.interpro.IproProtein;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.toolkit.AutoCategory;

/**
 * A default implementation of an InterPro Protein.
 * pretty much a POJO.
 */
public class DefaultIproProtein extends AbstractLoadedObject implements IproProtein {

    /**
     * Assigned once when the class loads and never written again.
     */
    private static Category log = AutoCategory.autoCategory();

    String name, crc64, dbcode;
    int length;
    boolean fragment;

    /**
     * Public, and never filled in this class; getGoMappings copies it only after
     * ensureLoaded(LOAD_MASK_EXTRA) returns.
     */
    public List goMappings = new ArrayList();

    IproMatch[] matches;

    /**
     * Class objects for the factory keys, resolved through loadClass on first use and then reused;
     * factories are looked up by these classes' names.
     */
    static Class iproProteinClass, iproMatchClass;

    /**
     * Get the InterPro protein accession.
     *
     * @return The InterPro Protein accession.
     */
    public String getAccession() {
        return ac;
    }


    /**
     * Get the InterPro protein name.
     *
     * @return The name as a String.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the length of the protein.
     *
     * @return length as an int.
     */
    public int getLength() {
        return length;
    }

    /**
     * Get the CRC64 checksum of the protein sequence.
     *
     * @return CRC64 as a String.
     */
    public String getCRC64() {
        return crc64;
    }

    /**
     * Is this protein a fragement?
     *
     * @return true if it is, false otherwise.
     */
    public boolean isFragment() {
        return fragment;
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
     * Get GO mappings for this protein.
     *
     * @return GO mappings.
     * @throws FactoryNotFoundException     Should never happen.
     * @throws DataLoadFailedException      If there is a problem
     *                                      loading the data.
     */
    public Protein2GO[] getGoMappings() throws FactoryNotFoundException, DataLoadFailedException {
        // Loading runs first so the copy below sees the mappings. Each call returns a new array,
        // and an empty list gives a zero-length array.
        ensureLoaded(IproProteinFactory.LOAD_MASK_EXTRA);
        return (Protein2GO[]) goMappings.toArray(new Protein2GO[0]);
    }

    /**
     * Gets the factory bag this object uses.
     *
     * @return The factory bag.
     */
    public FactoryBag getFactoryBag() {
        return bag;
    }

    /**
     * Get all of the matches against this protein.
     *
     * @return An array of InterPro matches.
     * @throws FactoryNotFoundException     Should never happen.
     * @throws DataLoadFailedException      If problem loading data.
     */
    public IproMatch[] getMatches() throws FactoryNotFoundException, DataLoadFailedException {
        // Matches are queried once and cached. An empty result still gives a non-null zero-length
        // array, so the query does not run again.
        if (matches == null) {
            // The factory is looked up by the IproMatch interface name, and the query filters on
            // protein equal to this accession.
            List l = new ArrayList();
            ((IproMatchFactory) bag.getFactory(
                    (iproMatchClass == null ? iproMatchClass = loadClass("uk.ac.ebi.interpro.IproMatch") : iproMatchClass).getName()
            )).query(l,
                    null,
                    new SimpleQuery("protein", new String[]{getAccession()}),
                    Factory.LOAD_MASK_QUERY
            );
            matches = (IproMatch[]) l.toArray(new IproMatch[l.size()]);
        }
        return matches;
    }

    /**
     *
     * Creates a new DefaultIproProtein.
     *
     * @param accession The InterPro Accession.
     * @param f         The FactoryBag this object will use.
     */
    protected DefaultIproProtein(String accession, FactoryBag f) {
        // The factory key passed to the superclass is the IproProtein interface name. The
        // accession becomes the inherited ac that getAccession returns.
        super(accession, f, (iproProteinClass == null ? iproProteinClass = loadClass("uk.ac.ebi.interpro.IproProtein") : iproProteinClass).getName());
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the
     * constructor and getMatches need no throws clause for it.
     */
    static Class loadClass(String clazz) {
        try {
            return Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
