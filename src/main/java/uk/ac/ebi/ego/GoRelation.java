package uk.ac.ebi.ego;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

/**
 * A directed link between two GO terms, read from either end.
 */
public interface GoRelation 
{
	GoTerm getParent() throws DataLoadFailedException;
	GoTerm getChild() throws DataLoadFailedException;

	/**
	 * The keys need no loading, unlike getParent and getChild, which may throw.
	 */
	String getParentKey();
	String getChildKey();
    /**
     * One of the single-letter codes IS_A or PART_OF below.
     */
    String getRelationType();
		
    /**
     * This constant is used to indicate that the relationship is a is_a
     * relationship.
     */
    public static final String IS_A = "i";

    /**
     * This constant is used to indicate that the relationship is a part_of
     * relationship.
     */
    public static final String PART_OF = "p";
}
