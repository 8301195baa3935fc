/*
 * Tests the term factory built from the sample configuration. It covers fetching terms by
 * accession, the related data reached through a term's getters, obsolescence, preloading by an
 * ancestry query, statements with two markers, key and operator searches, the info property and
 * the printed output of the sample program. One bag and one factory are built in configure and
 * shared by every test, so whatever one test loads or flushes is the state the others see.
 */
package uk.ac.ebi.ego.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ebi.ego.GoRelation;
import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.GoTermUnavailableException;
import uk.ac.ebi.ego.MissingLink;
import uk.ac.ebi.ego.examples.SampleEBIOracleGO;
import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.Stacks;
import uk.ac.ebi.factory.query.OperatorQuery;
import uk.ac.ebi.factory.query.QueryResult;
import uk.ac.ebi.factory.query.ValueQuery;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.SimpleQuery;

public class EBIOracleTermFactoryTest {

    /**
     * Static so that configure, which JUnit runs once before any test of the class, can set them
     * for all tests.
     */
    static FactoryBag bag;
    static GoTermFactory terms;

    @BeforeClass
    public static void configure() throws Exception {
        bag = Stacks.sample();
        // The factory is looked up by the type name of the objects it makes, and is cast to reach
        // fetchTerm and query.
        terms = (GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm");
    }

    @Test
    public void fetchTerm() throws Exception {
        GoTerm t = terms.fetchTerm("GO:0000001");
        assertEquals("GO:0000001", t.getAccession());
        assertEquals("mitochondrion inheritance", t.getName());
        assertTrue(t.getDefinition().startsWith("The distribution of mitochondria"));
        assertTrue(t.getDate().startsWith("2004-07-08"));
        assertEquals(GoTerm.PROCESS, t.getOntology());
        // One accession per ontology, so each of the three ontology values is checked once.
        assertEquals(GoTerm.FUNCTION, terms.fetchTerm("GO:0003824").getOntology());
        assertEquals(GoTerm.COMPONENT, terms.fetchTerm("GO:0005739").getOntology());
        // A term with no definition must give null rather than throw.
        assertEquals(null, terms.fetchTerm("GO:0003674").getDefinition());
        try {
            // An unknown accession must raise GoTermUnavailableException; reaching fail means
            // nothing was thrown, and the empty catch is the passing case.
            terms.fetchTerm("GO:9999999");
            fail("unknown accession");
        } catch (GoTermUnavailableException e) {
        }
    }

    @Test
    public void relatedDataLoadsOnFirstUse() throws Exception {
        GoTerm t = terms.fetchTerm("GO:0000001");
        GoRelation[] parents = t.getParentRelations();
        assertEquals(2, parents.length);
        // seen joins each relation's type code with its parent's accession, so both expected pairs
        // are found whatever order the relations come back in; it is also the assertion message,
        // so a failure shows every pair.
        String seen = "";
        for (int i = 0; i < parents.length; i++) {
            assertEquals("GO:0000001", parents[i].getChild().getAccession());
            seen += parents[i].getRelationType() + parents[i].getParent().getAccession() + " ";
        }
        assertTrue(seen, seen.indexOf("iGO:0048308") != -1 && seen.indexOf("pGO:0007005") != -1);
        assertEquals(2, t.getParents().length);
        // GO:0000001 has two parents and no children, while GO:0006996 has two children whose
        // first relation is IS_A.
        assertEquals(0, t.getChildren().length);
        GoTerm organelle = terms.fetchTerm("GO:0006996");
        assertEquals(2, organelle.getChildren().length);
        assertEquals(GoRelation.IS_A, organelle.getChildRelations()[0].getRelationType());

        assertEquals("mitochondrial inheritance", t.getSynonyms()[0]);
        assertEquals("REACT_1234", t.getReferences()[0].getIdentifier());
        assertEquals("Reactome", t.getReferences()[0].getDBCode());
        assertEquals("Mitochondrion", t.getKeywords()[0].getKeyword());
        assertEquals("SP_KW", t.getKeywords()[0].getSourceCode());
        MissingLink link = t.getMissingLinks()[0];
        assertEquals("GO:0005739", link.getOther().getAccession());
        // The four counts of the missing link are compared with fixed values from the sample data.
        assertEquals(12, link.getCount1());
        assertEquals(40, link.getCount2());
        assertEquals(9, link.getCommon());
        assertEquals(3, link.getSignificance());
        // The mapping must lead both ways: to its entry and back to the same GO term it was
        // reached from.
        assertEquals("IEA", t.getInterproMappings()[0].getSourceCode());
        assertEquals("IPR000002", t.getInterproMappings()[0].getInterpro().getAccession());
        assertEquals("GO:0000001", t.getInterproMappings()[0].getGo().getAccession());
    }

    @Test
    public void obsoleteWhenTermOrAncestorIsNamedObsolete() throws Exception {
        assertTrue(terms.fetchTerm("GO:0008369").isObsolete());
        assertTrue(terms.fetchTerm("GO:0000005").isObsolete());
        assertFalse(terms.fetchTerm("GO:0000001").isObsolete());
    }

    @Test
    public void ancestryPreloadsAllAncestors() throws Exception {
        // Flushing first keeps terms loaded by earlier tests from making the check pass; the
        // query's own results are thrown away, and only what it left loaded is checked.
        bag.flush();
        terms.query(null, null, new SimpleQuery(GoTermFactory.QUERY_ANCESTRY, "GO:0000001"), -1);
        // Walking up from GO:0000001 must reach five distinct terms, each already carrying the
        // extra load bit.
        assertEquals(5, checkPreloaded(terms.fetchTerm("GO:0000001")));
    }

    /**
     * Walks up from t, checking that each term reached already holds its related data; returns
     * the number of distinct terms reached.
     */
    int checkPreloaded(GoTerm t) throws Exception {
        // A breadth-first walk over parents. seen is a set, so a term reached by two paths counts
        // once, although it is checked and its parents queued again each time it is reached.
        java.util.Set seen = new java.util.HashSet();
        java.util.List todo = new java.util.ArrayList();
        todo.add(t);
        while (!todo.isEmpty()) {
            GoTerm term = (GoTerm) todo.remove(0);
            // The loaded mask is a bit set; ANDing with LOAD_MASK_EXTRA is non-zero only when that
            // bit is set, and the accession is the failure message.
            assertTrue(term.getAccession(), (((AbstractLoadedObject) term).getLoadedMask() & GoTermFactory.LOAD_MASK_EXTRA) != 0);
            seen.add(term.getAccession());
            todo.addAll(java.util.Arrays.asList(term.getParents()));
        }
        return seen.size();
    }

    @Test
    public void eachStatementBindsItsOwnMarkers() throws Exception {
        // This bag has its own queries file, so its statement names differ from those of the
        // sample configuration.
        FactoryBag pairs = Stacks.configure("<factoryconfig name=\"pairs\">"
                + "<factoryparameter name=\"driver\">oracle.jdbc.driver.OracleDriver</factoryparameter>"
                + "<factoryparameter name=\"url\">" + Stacks.URL + "</factoryparameter>"
                + "<factoryparameter name=\"queries\">uk/ac/ebi/ego/implementation/twomarkerqueries.properties</factoryparameter>"
                + "</factoryconfig><factory class=\"uk.ac.ebi.ego.implementation.EBIOracleTermFactory\" config_ref=\"pairs\"/>");
        EBIOracleTermFactory f = (EBIOracleTermFactory) pairs.getFactory("uk.ac.ebi.ego.GoTerm");
        java.util.List found = new java.util.ArrayList();
        // "either" is given two accessions and must return both terms; the one-value "accession"
        // query on the same factory must then still find its own term.
        f.query(found, null, new SimpleQuery("either", new String[] {"GO:0000001", "GO:0003824"}), 1);
        assertEquals(2, found.size());
        found.clear();
        f.query(found, null, new SimpleQuery("accession", "GO:0005739"), 1);
        assertEquals("mitochondrion", ((GoTerm) found.get(0)).getName());
        // The bag is closed here because this test built it, unlike the shared one.
        pairs.close();
    }

    /**
     * Results come out as relevance:accession separated by single spaces, so one match of
     * relevance 1 on GO:0003824 gives "1:GO:0003824" and no match gives "".
     */
    String search(Query q) throws Exception {
        Object[] results = terms.query(q);
        String s = "";
        for (int i = 0; i < results.length; i++) {
            QueryResult r = (QueryResult) results[i];
            s += r.getRelevance() + ":" + ((GoTerm) r.getResult()).getAccession() + " ";
        }
        return s.trim();
    }

    @Test
    public void searchByKey() throws Exception {
        assertEquals("1:GO:0003824", search(new ValueQuery("xref", "3.1.1.1")));
        assertEquals("1:GO:0003824", search(new ValueQuery("protein", "P00747")));
        assertEquals("1:GO:0005739", search(new ValueQuery("protein", "P12345")));
        assertEquals("1:GO:0005739", search(new ValueQuery("name", "Mitochondrion")));
        assertEquals("1:GO:0000001", search(new ValueQuery("id", "0000001")));
        assertEquals("1:GO:0003824", search(new ValueQuery("definition", "catalysis")));
        // Counting tokens counts results, but "".split(" ") has length 1, so this kind of check
        // cannot tell no result from one.
        assertEquals(2, search(new ValueQuery("spkeyword", "mitochond")).split(" ").length);
        // any other key searches names, definitions, keywords and accessions
        assertEquals("1:GO:0003824", search(new ValueQuery("text", "biochemical")));
        // Any key not handled above searches several fields, so "mitochondrion" matches three
        // terms.
        assertEquals(3, search(new ValueQuery("text", "mitochondrion")).split(" ").length);
        // A value containing a quote must give an empty result rather than an error.
        assertEquals("", search(new ValueQuery("name", "it's nothing")));
    }

    @Test
    public void searchOperators() throws Exception {
        ValueQuery name = new ValueQuery("name", "mitochondrion");
        ValueQuery definition = new ValueQuery("definition", "mitochondri");
        // With ADD, the term matching both name and definition scores 2 and comes first; OR
        // returns all three matches, and AND only the one matching both, scored 1.
        assertEquals("2:GO:0005739", search(new OperatorQuery(OperatorQuery.ADD, name, definition)).split(" ")[0]);
        assertEquals(3, search(new OperatorQuery(OperatorQuery.OR, name, definition)).split(" ").length);
        assertEquals("1:GO:0005739", search(new OperatorQuery(OperatorQuery.AND, name, definition)));
        // Wrapping name in MUST still lets the shared term score 2, while MUST_NOT removes it and
        // leaves the two definition-only matches.
        assertEquals("2:GO:0005739", search(new OperatorQuery(OperatorQuery.ADD,
                new OperatorQuery(OperatorQuery.MUST, name, null), definition)));
        assertEquals(2, search(new OperatorQuery(OperatorQuery.ADD,
                new OperatorQuery(OperatorQuery.MUST_NOT, name, null), definition)).split(" ").length);
    }

    @Test
    public void versionInfo() throws Exception {
        // The info property is expected to read as the type name, a colon, then the data release
        // text.
        assertEquals("uk.ac.ebi.ego.GoTerm: GO 2026-12", terms.get(Factory.PROPERTY_INFO));
    }

    @Test
    public void sampleProgramPrintsAncestry() {
        // System.out is swapped for a buffer and put back in finally, so a failing main cannot
        // leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        try {
            SampleEBIOracleGO.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String printed = bytes.toString();
        // Each relation line starts with a type code and the parent accession, and ancestors one
        // level further up are indented six more spaces (three before a parent, nine before a
        // grandparent).
        assertTrue(printed, printed.startsWith("   GO:0000001  mitochondrion inheritance"));
        assertTrue(printed, printed.indexOf("\n   i  GO:0048308  organelle inheritance") != -1);
        assertTrue(printed, printed.indexOf("\n   p  GO:0007005  mitochondrion organization") != -1);
        assertTrue(printed, printed.indexOf("\n         i  GO:0008150  biological_process") != -1);
    }
}
