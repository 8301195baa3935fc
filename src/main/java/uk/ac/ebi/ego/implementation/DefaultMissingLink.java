/*
 * Stores a precomputed link from one term to another: lazy references to both terms, resolved
 * through the term factory in the bag only when read, plus four integers supplied by the caller.
 */
package uk.ac.ebi.ego.implementation;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.MissingLink;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.LazyReference;

public class DefaultMissingLink
        implements MissingLink
{
    private LazyReference goThis;
    private LazyReference goOther;
    private int count_1 = 0;
    private int count_2 = 0;
    private int common = 0;
    private int significance = 0;

    /**
     * Looks up the term factory once per reference; a missing factory throws
     * FactoryNotFoundException and no object is built.
     */
    public DefaultMissingLink(String id_this, String id_other, int count_1, int count_2,
                              int common, int significance, FactoryBag bag)
            throws FactoryNotFoundException
    {
        goThis = new LazyReference(id_this, (GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm"));
        goOther = new LazyReference(id_other, (GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm"));
        this.count_1 = count_1;
        this.count_2 = count_2;
        this.common = common;
        this.significance = significance;
    }

    /**
     * Goes through the lazy reference on each call, which may load the term and fail with
     * DataLoadFailedException.
     */
    public GoTerm getOther()
            throws DataLoadFailedException
    {
        return (GoTerm) goOther.getObject();
    }

    public int getCount1()
    {
		return count_1;
	}

    public int getCount2()
    {
        return count_2;
    }

    public int getCommon()
    {
        return common;
    }

    public int getSignificance()
    {
        return significance;
    }


}
