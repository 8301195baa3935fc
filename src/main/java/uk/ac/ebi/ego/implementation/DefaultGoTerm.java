/*
 * Represents one ontology term whose name, definition, date and ontology are read straight from
 * fields, while the list fields are read only after ensureLoaded with the extra load mask has run.
 * Each list getter triggers that load and then copies its list into a typed array. Relations are
 * DefaultGoRelation objects whose lazy references fetch the related terms through the term
 * factory, so getParents and getChildren may load further terms. isObsolete builds on getParents
 * to walk upward level by level.
 */
package uk.ac.ebi.ego.implementation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.GoRelation;
import uk.ac.ebi.ego.GoSPKeyword;
import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.Interpro2GO;
import uk.ac.ebi.ego.MissingLink;
import uk.ac.ebi.ego.Protein2GO;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.IproReference;
import uk.ac.ebi.toolkit.AutoCategory;

public class DefaultGoTerm
        extends AbstractLoadedObject
        implements GoTerm
{

    /**
     * Logger used only when a parent lookup fails during the obsolescence walk.
     */
    private static Category log = AutoCategory.autoCategory();

    String name;
    String definition;
    String updated_date;
    /**
     * Stays PROCESS (0) unless code in this package assigns another ontology.
     */
    int ontology = PROCESS;

    /**
     * Parent and child lists hold DefaultGoRelation objects rather than terms; getParents and
     * getChildren cast each entry to that class.
     */
    List parents;
    List children;
    List references;
    List synonyms;
    List proteinMappings;
    List interproMappings;
    List missingLinks;
    List spKeywords;

    /**
     * Passes the GoTerm interface name, the key under which the bag holds the term factory.
     */
    DefaultGoTerm(String id, FactoryBag bag)
    {
        super(id, bag, GoTerm.class.getName());
    }

    /*
     * A term is obsolete if it or any of its ancestors is named "obsolete".
     */
    public boolean isObsolete()
    {
        // Breadth-first walk: each round checks every term of the current level and collects all
        // their parents as the next level. Example: if this term's parent P is named obsolete,
        // round one checks this term and collects P, round two matches P and returns true. It ends
        // only when a level has no parents, so it relies on an acyclic ancestry, and a term
        // reached along two paths is checked once per path.
        List parents = new ArrayList();
        parents.add(this);

        while (!parents.isEmpty())
        {
            List grandParents = new ArrayList();

            for (Iterator i = parents.iterator(); i.hasNext();)
            {
                GoTerm parent = (GoTerm) i.next();
                // Compared ignoring case, so "Obsolete" matches as well.
                if (parent.getName().equalsIgnoreCase("obsolete"))
                {
                    return true;
                }

                try
                {
                    grandParents.addAll(Arrays.asList(parent.getParents()));
                }
                catch (DataLoadFailedException e)
                {
                    // The failing branch just stops climbing, so the result can be false even
                    // though an unloaded ancestor is obsolete.
                    log.error("Unable to fetch parents (testing obsolescence)", e);
                }
            }

            parents = grandParents;
        }

        return false;
    }

    public GoSPKeyword[] getKeywords()
            throws DataLoadFailedException
    {
        // The list fields may still be null before this load, as the init flags in toString show.
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (GoSPKeyword[]) spKeywords.toArray(new GoSPKeyword[spKeywords.size()]);
    }

    public MissingLink[] getMissingLinks()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (MissingLink[]) missingLinks.toArray(new MissingLink[missingLinks.size()]);
    }

    public Interpro2GO[] getInterproMappings()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (Interpro2GO[]) interproMappings.toArray(new Interpro2GO[interproMappings.size()]);
    }

    public Protein2GO[] getProteinMappings()
            throws DataLoadFailedException
    {
        // Always throws, whether or not the term has been loaded.
        throw new DataLoadFailedException("Protein mappings not supported");
    }

    public String getAccession()
    {
        // ac is the accession field inherited from AbstractLoadedObject.
        return ac;
    }

    public String getDefinition()
    {
        return definition;
    }

    public String getDate()
    {
        return updated_date;
    }

    public String getName()
    {
        return name;
    }

    public String[] getSynonyms()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        // A zero-length array lets toArray allocate a String array of the right size.
        return (String[]) synonyms.toArray(new String[0]);
    }

    public int getOntology()
    {
        return ontology;
    }

    /**
     * return an array of the GoRelations which define this term's
     * child links.
     */
    public GoRelation[] getChildRelations()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (GoRelation[]) children.toArray(new GoRelation[0]);
    }

    /**
     * return an array of the GoRelations which define this term's
     * parent links.
     */
    public GoRelation[] getParentRelations()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (GoRelation[]) parents.toArray(new GoRelation[0]);
    }

    public IproReference[] getReferences()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);
        return (IproReference[]) references.toArray(new IproReference[0]);
    }

    /*
     * Uses the child relations to get the children GoTerms.
     */
    public GoTerm[] getChildren()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);

        // Each child reference is resolved here, so N children may load up to N terms and any
        // single failure aborts the whole call.
        GoTerm[] terms = new GoTerm[children.size()];
        for (int i = 0; i < terms.length; i++)
            terms[i] = ((DefaultGoRelation) children.get(i)).getChild();

        return terms;
    }

    /*
     * Uses the parent relations to get the parent GoTerms.
     */
    public GoTerm[] getParents()
            throws DataLoadFailedException
    {
        ensureLoaded(GoTermFactory.LOAD_MASK_EXTRA);

        GoTerm[] terms = new GoTerm[parents.size()];
        for (int i = 0; i < terms.length; i++)
            terms[i] = ((DefaultGoRelation) parents.get(i)).getParent();

        return terms;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("-----\n");
        sb.append("DefaultGoTerm id   = ").append(ac).append("\n");
        sb.append("              name = ").append(name).append("\n");
        sb.append("          ontology = ").append(ontology).append("\n");
        // These flags report whether the relation lists are loaded without triggering a load.
        sb.append("       child init? = ").append(children != null).append("\n");
        sb.append("      parent init? = ").append(parents != null).append("\n");
        sb.append("-----\n");
        return sb.toString();
    }
}
