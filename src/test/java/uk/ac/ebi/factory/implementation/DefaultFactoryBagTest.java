/*
 * Tests building a bag from XML. Top-level factories must be registered under the type they make,
 * configuration errors must come back as FactoryConfigurationException with a useful cause or
 * message, and a multiplexer must alternate calls between its children and refuse a child of
 * another type. Bags come from Stacks, which always adds an "oracle" block ahead of the given XML.
 */
package uk.ac.ebi.factory.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.implementation.GoTermWrapper;
import uk.ac.ebi.factory.FactoryAttachmentException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryConfigurationException;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.Stacks;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.implementation.IproEntryWrapper;

public class DefaultFactoryBagTest {

    /**
     * A term factory bound to the "oracle" block that Stacks.configure always writes; reused as a
     * child in the multiplexer tests.
     */
    static final String TERMS = "<factory class=\"uk.ac.ebi.ego.implementation.EBIOracleTermFactory\" config_ref=\"oracle\"/>";

    @Test
    public void configureRegistersTopFactoriesByType() throws Exception {
        FactoryBag bag = Stacks.sample();
        // The bag hands out the wrapper registered for each type, not the database factory beneath
        // it.
        assertTrue(bag.getFactory("uk.ac.ebi.ego.GoTerm") instanceof GoTermWrapper);
        assertTrue(bag.getFactory("uk.ac.ebi.interpro.IproEntry") instanceof IproEntryWrapper);
        assertEquals("mitochondrion inheritance",
                ((GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm")).fetchTerm("GO:0000001").getName());
        // An unknown type name raises FactoryNotFoundException; the empty catch is the pass.
        try {
            bag.getFactory("uk.ac.ebi.interpro.NoSuchType");
            fail("unknown type");
        } catch (FactoryNotFoundException e) {
        }
        bag.close();
    }

    @Test
    public void configErrors() throws Exception {
        try {
            Stacks.configure("<factory class=\"uk.ac.ebi.NoSuchFactory\"/>");
            fail("unknown class");
        } catch (FactoryConfigurationException e) {
            // The ClassNotFoundException is kept as the cause, so the failing class name can be
            // traced.
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
        try {
            Stacks.configure("<factory class=\"uk.ac.ebi.ego.implementation.EBIOracleTermFactory\" config_ref=\"nothing\"/>");
            fail("config_ref naming no block");
        } catch (FactoryConfigurationException e) {
            // When config_ref names no block, the message must quote the missing name.
            assertTrue(e.getMessage().indexOf("'nothing'") != -1);
        }
    }

    @Test
    public void multiplexerHandsQueriesRoundRobin() throws Exception {
        // the second worker reads a database without the sample tables, so its queries fail
        FactoryBag bag = Stacks.configure("<factoryconfig name=\"empty\">"
                + "<factoryparameter name=\"driver\">oracle.jdbc.driver.OracleDriver</factoryparameter>"
                + "<factoryparameter name=\"url\">jdbc:oracle:thin:@localhost:1521:EMPTY</factoryparameter>"
                + "</factoryconfig>"
                + "<factory class=\"uk.ac.ebi.ego.implementation.GoTermWrapper\">"
                + "<factory class=\"uk.ac.ebi.factory.implementation.FactoryMultiplexer\">" + TERMS
                + "<factory class=\"uk.ac.ebi.ego.implementation.EBIOracleTermFactory\" config_ref=\"empty\"/>"
                + "</factory></factory>");
        // The wrapper sits on top, with the multiplexer under it holding TERMS first and the
        // "empty" factory second.
        GoTermWrapper terms = (GoTermWrapper) bag.getFactory("uk.ac.ebi.ego.GoTerm");
        boolean[] answered = new boolean[4];
        for (int i = 0; i < 4; i++) {
            try {
                // A failed load counts as unanswered, as does a null result.
                answered[i] = terms.fetch("GO:0000001") != null;
            } catch (DataLoadFailedException e) {
                answered[i] = false;
            }
        }
        // Answers alternate and the first call fails, so the first call reaches the child
        // configured second.
        assertEquals("[false, true, false, true]", java.util.Arrays.toString(answered));
    }

    @Test
    public void multiplexerRefusesChildOfAnotherType() throws Exception {
        try {
            // An IproEntry factory placed beside a GoTerm factory must be refused, with
            // FactoryAttachmentException kept as the cause.
            Stacks.configure("<factory class=\"uk.ac.ebi.factory.implementation.FactoryMultiplexer\">" + TERMS
                    + "<factory class=\"uk.ac.ebi.interpro.implementation.EBIOracleIproEntryFactory\" config_ref=\"oracle\"/>"
                    + "</factory>");
            fail("child of another type");
        } catch (FactoryConfigurationException e) {
            assertTrue(e.getCause() instanceof FactoryAttachmentException);
        }
    }
}
