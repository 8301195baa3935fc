/*
 * Tests the method, match and protein factories, all three taken from one sample bag that
 * configure builds once. The tests fetch by accession, check fields and the links between methods,
 * matches, proteins and entries, expect each factory's own unavailable exception for unknown
 * accessions, and query proteins and methods by a related entry, method or protein. The expected
 * values are facts of the sample data, so changing that data means changing these assertions.
 */
package uk.ac.ebi.interpro.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ebi.ego.Protein2GO;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.Stacks;
import uk.ac.ebi.factory.query.OperatorQuery;
import uk.ac.ebi.factory.query.QueryResult;
import uk.ac.ebi.factory.query.ValueQuery;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMatchFactory;
import uk.ac.ebi.interpro.IproMatchUnavailableException;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproMethodFactory;
import uk.ac.ebi.interpro.IproMethodUnavailableException;
import uk.ac.ebi.interpro.IproProtein;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.interpro.IproProteinUnavailableException;

/**
 * Methods, matches and proteins.
 */
public class EBIOracleIproProteinFactoryTest {

    /**
     * Static fields, set once by configure and shared by every test.
     */
    static FactoryBag bag;
    static IproMethodFactory methods;
    static IproMatchFactory matches;
    static IproProteinFactory proteins;

    @BeforeClass
    public static void configure() throws Exception {
        bag = Stacks.sample();
        methods = (IproMethodFactory) bag.getFactory("uk.ac.ebi.interpro.IproMethod");
        matches = (IproMatchFactory) bag.getFactory("uk.ac.ebi.interpro.IproMatch");
        proteins = (IproProteinFactory) bag.getFactory("uk.ac.ebi.interpro.IproProtein");
    }

    /**
     * Joins accessions in list order; any object that is not an IproMethod is cast to IproProtein,
     * so a list of another type fails with ClassCastException.
     */
    static String accessions(List objects) {
        String s = "";
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.get(i);
            s += (o instanceof IproMethod ? ((IproMethod) o).getAccession() : ((IproProtein) o).getAccession()) + " ";
        }
        return s.trim();
    }

    @Test
    public void fetchMethod() throws Exception {
        IproMethod m = methods.fetchMethod("PF00051");
        assertEquals(IproMethod.PFAM, m.getType());
        assertEquals("H", m.getDBCode());
        assertEquals("Kringle", m.getName());
        assertEquals("IPR000001", m.getInterproAccession());
        assertEquals("IPR000001", m.getEntry().getAccession());
        assertEquals("[PFAM,PF00051,Kringle]", m.toString());
        // Two matches on two proteins; the protein query by PF00051 below also finds two.
        assertEquals(2, m.getMatches().length);
        assertEquals(2, m.getMatchProteinCount());
        // Listed so that each method's type constant equals its index, and the accession is the
        // failure message: PD000395 is 0 and TIGR00001 is 7. Since PF00051 sits at index 5,
        // IproMethod.PFAM equals 5.
        String[] types = {"PD000395", "PS00021", "PS50070", "PS51000", "PR00018", "PF00051", "SM00130", "TIGR00001"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], i, methods.fetchMethod(types[i]).getType());
        }
        List found = new ArrayList();
        // Matching methods are appended to found in order: P00747 is matched by both PF00051 and
        // SM00130.
        methods.query(found, null, new SimpleQuery(IproMethodFactory.QUERY_MATCHING_PROTEIN, "P00747"), 1);
        assertEquals("PF00051 SM00130", accessions(found));
    }

    @Test
    public void unavailableAndUnintegrated() throws Exception {
        // An unintegrated method reports AC_NONE, and getEntry still returns an entry, the NONE
        // entry.
        IproMethod m = methods.fetchMethod("TIGR00001");
        assertEquals(IproEntry.AC_NONE, m.getInterproAccession());
        assertEquals(IproEntry.AC_NONE, m.getEntry().getAccession());
        // Only the exception type is checked; the empty catch blocks let each expected throw pass.
        try {
            methods.fetchMethod("PF99999");
            fail("unknown method");
        } catch (IproMethodUnavailableException e) {
        }
        try {
            matches.fetchMatch("MA9999999");
            fail("unknown match");
        } catch (IproMatchUnavailableException e) {
        }
        try {
            proteins.fetchProtein("X99999");
            fail("unknown protein");
        } catch (IproProteinUnavailableException e) {
        }
    }

    @Test
    public void matches() throws Exception {
        IproMatch m = matches.fetchMatch("MA0000004");
        assertEquals("MA0000004", m.getAccession());
        // Each sample match holds one status, so the six fetches cover the five status constants.
        assertEquals(IproMatch.PARTIAL, m.getStatus());
        assertEquals(10, m.getSequenceStart());
        assertEquals(50, m.getSequenceEnd());
        assertEquals("PR00018", m.getMethod().getAccession());
        assertEquals("Q9XYZ1", m.getProteinAccession());
        assertEquals("Q9XYZ1_DROME", m.getProtein().getName());
        assertEquals(IproMatch.TRUE, matches.fetchMatch("MA0000001").getStatus());
        assertEquals(IproMatch.FALSE_POSITIVE, matches.fetchMatch("MA0000003").getStatus());
        assertEquals(IproMatch.FALSE_NEGATIVE, matches.fetchMatch("MA0000005").getStatus());
        assertEquals(IproMatch.UNKNOWN, matches.fetchMatch("MA0000006").getStatus());
        // A protein's matches all carry its own accession.
        IproMatch[] ofProtein = proteins.fetchProtein("P12345").getMatches();
        assertEquals(2, ofProtein.length);
        assertEquals("P12345", ofProtein[0].getProteinAccession());
    }

    @Test
    public void fetchProtein() throws Exception {
        IproProtein p = proteins.fetchProtein("P00747");
        assertEquals("PLMN_HUMAN", p.getName());
        assertEquals(810, p.getLength());
        assertEquals("F9C2E4B8A1D03C77", p.getCRC64());
        assertFalse(p.isFragment());
        assertEquals("S", p.getDBCode());
        assertEquals(2, p.getMatches().length);
        IproProtein fragment = proteins.fetchProtein("Q9XYZ1");
        assertTrue(fragment.isFragment());
        // A fragment here has no CRC64 and no GO mappings; getCRC64 returns null, not an empty
        // string.
        assertNull(fragment.getCRC64());
        assertEquals(0, fragment.getGoMappings().length);

        // The first GO mapping links back to the protein and names entry IPR000001 as its
        // with-code.
        Protein2GO g = p.getGoMappings()[0];
        assertEquals("IEA", g.getEvidence());
        assertEquals("InterPro", g.getWithDB());
        assertEquals("IPR000001", g.getWithCode());
        assertEquals("0000002", g.getRefID());
        assertEquals("GO_REF", g.getDBCode());
        assertEquals("UniProt", g.getSourceDB());
        assertEquals("catalytic activity", g.getGo().getName());
        assertEquals("P00747", g.getProtein().getAccession());

        List found = new ArrayList();
        // By entry, any match counts, giving three proteins; the TRUE variant keeps only true
        // matches and leaves P00747 alone; by method PF00051, two proteins.
        proteins.query(found, null, new SimpleQuery(IproProteinFactory.QUERY_MATCHING_INTERPRO_ENTRY, "IPR000001"), 1);
        assertEquals(3, found.size());
        found.clear();
        proteins.query(found, null, new SimpleQuery(IproProteinFactory.QUERY_MATCHING_INTERPRO_ENTRY_TRUE, "IPR000001"), 1);
        assertEquals("P00747", accessions(found));
        found.clear();
        proteins.query(found, null, new SimpleQuery(IproProteinFactory.QUERY_MATCHING_METHOD, "PF00051"), 1);
        assertEquals(2, found.size());
    }

    @Test
    public void searchProteins() throws Exception {
        // Name search matches regardless of case.
        Object[] r = proteins.query(new ValueQuery("name", "plmn_human"));
        assertEquals("P00747", ((IproProtein) ((QueryResult) r[0]).getResult()).getAccession());
        // OR returns the union of both value queries: one protein by accession, one by name.
        r = proteins.query(new OperatorQuery(OperatorQuery.OR, new ValueQuery("accession", "P12345"),
                new ValueQuery("name", "q9xyz1_drome")));
        assertEquals(2, r.length);
    }
}
