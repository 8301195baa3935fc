/*
 * Checks that a SoftCache placed between the term wrapper and the database factory keeps answering
 * from its cache after the database row changes. It reads again only once flush is called or its
 * 500 ms timeout passes.
 */
package uk.ac.ebi.factory.implementation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.factory.Stacks;

public class SoftCacheTest {

    @Test
    public void answersFromCacheUntilFlushOrTimeout() throws Exception {
        GoTermFactory terms = (GoTermFactory) Stacks.configure(
                "<factoryconfig name=\"cache\"><factoryparameter name=\"timeout\">500</factoryparameter></factoryconfig>"
                + "<factory class=\"uk.ac.ebi.ego.implementation.GoTermWrapper\">"
                + "<factory class=\"uk.ac.ebi.factory.implementation.SoftCache\" config_ref=\"cache\">"
                + "<factory class=\"uk.ac.ebi.ego.implementation.EBIOracleTermFactory\" config_ref=\"oracle\"/>"
                + "</factory></factory>").getFactory("uk.ac.ebi.ego.GoTerm");
        try {
            assertEquals("catalytic activity", terms.fetchTerm("GO:0003824").getName());
            // The row changes in the database, but the cached name must still come back.
            Stacks.update("update GO.TERMS set NAME = 'renamed' where GO_ID = 'GO:0003824'");
            assertEquals("catalytic activity", terms.fetchTerm("GO:0003824").getName());
            // flush drops the cached entry, so the next fetch reads the renamed row.
            terms.flush();
            assertEquals("renamed", terms.fetchTerm("GO:0003824").getName());
            Stacks.update("update GO.TERMS set NAME = 'catalytic activity' where GO_ID = 'GO:0003824'");
            assertEquals("renamed", terms.fetchTerm("GO:0003824").getName());
            // 600 ms is past the 500 ms timeout, so the entry is read afresh and the restored name
            // appears.
            Thread.sleep(600);
            assertEquals("catalytic activity", terms.fetchTerm("GO:0003824").getName());
        } finally {
            // Restores the name even if an assertion fails, since other tests read the same sample
            // row.
            Stacks.update("update GO.TERMS set NAME = 'catalytic activity' where GO_ID = 'GO:0003824'");
        }
    }
}
