/*
 * Checks the entry factory against a fixed sample data set, so every expected value below is a
 * fact of that data and changes with it. configure fetches one entry factory from the bag by type
 * name, and all tests share it. Each test fetches entries by accession or runs a query, then
 * asserts on fields, linked data, parent and child links, search hits, printed text or the info
 * property. The tests call only fetch, query, get and print methods, so they rely on configure
 * having run and not on their own order.
 */
package uk.ac.ebi.interpro.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Stacks;
import uk.ac.ebi.factory.query.QueryResult;
import uk.ac.ebi.factory.query.ValueQuery;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproEntryUnavailableException;
import uk.ac.ebi.interpro.IproExample;
import uk.ac.ebi.interpro.IproPublication;

public class EBIOracleIproEntryFactoryTest {

    static FactoryBag bag;
    /**
     * Cast from whatever the bag holds under the IproEntry type name; if that name gave another
     * factory type, configure would fail with ClassCastException.
     */
    static IproEntryFactory entries;

    @BeforeClass
    public static void configure() throws Exception {
        bag = Stacks.sample();
        entries = (IproEntryFactory) bag.getFactory("uk.ac.ebi.interpro.IproEntry");
    }

    @Test
    public void fetchEntry() throws Exception {
        IproEntry e = entries.fetchEntry("IPR000001");
        assertEquals("IPR000001", e.getAccession());
        assertEquals("Kringle", e.getName());
        assertEquals("Kringle", e.getShortName());
        assertTrue(e.getCreatedDate().startsWith("1999-10-08"));
        assertTrue(e.getModifiedDate().startsWith("2004-06-03"));
        // getEntryType returns a constant, while getEntryCode returns the one-letter code from the
        // data, here "D" for a domain.
        assertEquals(IproEntry.DOMAIN, e.getEntryType());
        assertEquals("D", e.getEntryCode());
        assertEquals(IproEntry.FAMILY, entries.fetchEntry("IPR000002").getEntryType());
        assertEquals(IproEntry.PTM, entries.fetchEntry("IPR000004").getEntryType());
        assertEquals(IproEntry.REPEAT, entries.fetchEntry("IPR000005").getEntryType());
        // AC_NONE still fetches a real entry, with short name "NONE" and no methods; an
        // unintegrated method's getEntry returns this entry.
        IproEntry none = entries.fetchEntry(IproEntry.AC_NONE);
        assertEquals("NONE", none.getShortName());
        assertEquals(0, none.getMethods().length);
    }

    @Test
    public void unavailableEntries() throws Exception {
        // Each failing fetch throws IproEntryUnavailableException, and the kind of cause tells a
        // secondary, a deleted and an unknown accession apart; a wrong cause class fails the test
        // through ClassCastException.
        try {
            entries.fetchEntry("IPR009001");
            fail("secondary");
        } catch (IproEntryUnavailableException e) {
            // newEntries lists the entries that a secondary accession now belongs to; relatedData
            // shows IPR009001 as a secondary accession of IPR000001.
            ObjectUnavailableException.Secondary s = (ObjectUnavailableException.Secondary) e.getCause();
            assertEquals("IPR000001", ((IproEntry) s.newEntries.get(0)).getAccession());
        }
        try {
            entries.fetchEntry("IPR009999");
            fail("deleted");
        } catch (IproEntryUnavailableException e) {
            assertEquals("Merged into IPR000002", ((ObjectUnavailableException.Deleted) e.getCause()).why);
        }
        try {
            entries.fetchEntry("IPR999999");
            fail("unknown");
        } catch (IproEntryUnavailableException e) {
            assertEquals("notfound", ((ObjectUnavailableException.NotFound) e.getCause()).reason());
        }
    }

    @Test
    public void relatedData() throws Exception {
        IproEntry e = entries.fetchEntry("IPR000001");
        // The abstract's first section holds an XML document whose root's first child must be a p
        // element with an i child.
        Element p = (Element) e.getAbstract().getSections()[0].getDocument().getRootElement().getChildren().get(0);
        assertEquals("p", p.getName());
        assertEquals("blood clotting", p.getChild("i").getText());
        assertEquals("IPR009001", e.getSecondaryAccessions()[0]);

        IproExample[] examples = e.getExamples();
        assertEquals(2, examples.length);
        assertEquals("P00747", examples[0].getProteinAccession());
        assertEquals("precursor", examples[0].getDescription().getDocument().getRootElement().getChild("b").getText());
        // An example with no description returns null, not an empty document.
        assertNull(examples[1].getDescription());

        assertEquals("1KRN", e.getReferences()[0].getIdentifier());
        assertEquals("Kringle 4 of plasminogen", e.getReferences()[0].getName());
        assertEquals("PDB", e.getReferences()[0].getDBCode());

        IproPublication[] pubs = e.getPublications();
        assertEquals(2, pubs.length);
        // The order of publications is not fixed, so the one with a journal is taken as the
        // journal paper and the other as the book.
        IproPublication journal = pubs[0].getJournal() != null ? pubs[0] : pubs[1];
        IproPublication book = pubs[0].getJournal() != null ? pubs[1] : pubs[0];
        assertEquals("Nature", journal.getJournal().getAbbreviation());
        assertEquals("0028-0836", journal.getJournal().getISSN());
        String[] names = {"Smith J.", "Jones A.", "Tanaka K.", "Silva R.", "Novak P.", "Okafor C.",
                          "Rossi L.", "Kumar S.", "Dubois M.", "Schmidt H.", "Garcia M.", "Huang W."};
        // Authors must come back in this order, and the length check after the loop makes sure no
        // extra authors follow.
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], journal.getAuthors()[i].getName());
        assertEquals(names.length, journal.getAuthors().length);
        assertEquals(101, journal.getFirstPage());
        assertEquals(110, journal.getLastPage());
        assertEquals(1990, journal.getYear());
        assertEquals("2345678", journal.getPubmedID());
        assertNull(journal.getBook());
        assertEquals("Oxford University Press", book.getBook().getPublisher());
        assertEquals("Brown K.", book.getAuthors()[0].getName());

        assertEquals("PLMN_HUMAN", examples[0].getProtein().getName());
        assertEquals(6, e.getMethods().length);
        // Three proteins, the same count that the protein factory's query by this entry returns.
        assertEquals(3, e.getMatchProteinCount());
        assertEquals("GO:0003824", e.getGoTerms()[0].getAccession());
    }

    @Test
    public void relations() throws Exception {
        IproEntry parent = entries.fetchEntry("IPR000002");
        IproEntry child = entries.fetchEntry("IPR000003");
        // assertSame needs the factory to give back the same object for the same accession, so
        // links resolve to that instance.
        assertSame(child, parent.getChildren()[0]);
        assertEquals(0, parent.getParents().length);
        assertSame(parent, child.getParents()[0]);
        assertEquals(0, child.getChildren().length);
        assertEquals("TY", child.getRelations()[0].getType());
        assertEquals(0, entries.fetchEntry("IPR000001").getRelations().length);
    }

    /**
     * Joins the accessions of all hits with spaces, in the order the query returns them, and
     * returns an empty string when nothing matches.
     */
    String search(String key, String value) throws Exception {
        Object[] results = entries.query(new ValueQuery(key, value));
        String s = "";
        for (int i = 0; i < results.length; i++) {
            s += ((IproEntry) ((QueryResult) results[i]).getResult()).getAccession() + " ";
        }
        return s.trim();
    }

    @Test
    public void search() throws Exception {
        assertEquals("IPR000005", search("name", "ankyrin"));
        assertEquals("IPR000002", search("abstract", "cell division"));
        // Accession and name searches match regardless of case: "ipr000004" finds IPR000004.
        assertEquals("IPR000004", search("accession", "ipr000004"));
        // "any" also searches method accessions, here PS51000, which belongs to IPR000002.
        assertEquals("IPR000002", search("any", "ps51000"));
        // once for all its methods, and found without an abstract
        assertEquals("IPR000001", search("any", "kringle"));
        assertEquals("IPR000004", search("any", "phosphorylation"));
    }

    @Test
    public void printEntry() throws Exception {
        IproEntry e = entries.fetchEntry("IPR000001");
        DefaultIproEntryPrinter printer = new DefaultIproEntryPrinter();
        String text = printer.printEntry(e);
        // Each check passes the whole output as its message, so a failure prints the text. Methods
        // print as {[DB,accession,name], ...}, the form of a method's toString.
        assertTrue(text, text.indexOf("type : Domain\n") != -1);
        assertTrue(text, text.indexOf("methods : {[PFAM,PF00051,Kringle], [SMART,SM00130,KR], ") != -1);
        // The abstract prints as XML markup, with the i element kept.
        assertTrue(text, text.indexOf("abstract :\n<p>Kringles are autonomous structural domains found in <i>blood clotting</i>") != -1);
        assertTrue(text, text.indexOf("sec. accessions : {IPR009001}") != -1);
        String html = printer.printEntryAsHTML(entries.fetchEntry("IPR000005"));
        assertTrue(html, html.indexOf("<td valign=\"top\" class=\"value\">Repeat</td>") != -1);
        // An entry with no methods prints an empty "{}" value cell.
        assertTrue(html, html.indexOf("<td valign=\"top\" class=\"tag\">Methods</td><td valign=\"top\" class=\"value\">{}</td>") != -1);
        html = printer.printEntryAsHTML(e);
        // The PRODOM method closes the methods list, so it is printed last.
        assertTrue(html, html.indexOf("[PRODOM,PD000395,Kringle domain]}</td>") != -1);
        assertTrue(html, html.indexOf("<i>blood clotting</i>") != -1);
    }

    @Test
    public void versionInfo() throws Exception {
        // The info property joins the factory's type name and a label for its data.
        assertEquals("uk.ac.ebi.interpro.IproEntry: InterPro 1.0", entries.get(Factory.PROPERTY_INFO));
    }
}
