package uk.ac.ebi.ego.implementation;

import java.sql.SQLException;
import java.util.Map;

import uk.ac.ebi.ego.GoRelation;
import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.toolkit.Misc;

/**
 * Holds both ends as lazy references, so a relation is built from IDs alone and a term is fetched
 * only through getParent or getChild.
 */
public class DefaultGoRelation implements GoRelation 
{
	LazyReference parent;
	LazyReference child;
	String type;

	public GoTerm getParent() throws DataLoadFailedException {
		return (GoTerm) parent.getObject();
	}

	public GoTerm getChild() throws DataLoadFailedException {
		return (GoTerm) child.getObject();
	}

	public DefaultGoRelation(String parent, String child, String type, FactoryBag bag) throws FactoryNotFoundException
	{
		this.type = type;
		// Both ends share the GoTerm factory from the bag; the lookup throws if the bag has none.
		GoTermFactory factory = (GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm");
		this.child = new LazyReference(child, factory);
		this.parent = new LazyReference(parent, factory);
	}
    
	public String getParentKey() {
		return parent.getAccession();
	}
	
	public String getChildKey() {
		return child.getAccession();
	}

	public String getRelationType() {
		return type;
	}

	/**
	 * Takes a QueryTransfer and iterates over all rows returned by the query
	 * adding the objects contained within to the children and parents Map's.
	 * The children Map is indexed by Parent ID and the parents Map is indexed by
	 * Child ID.
	 * </p>
	 * The QueryTransfer should contain the following columns:
	 * </p>
	 * <ul>
	 *   <li>CHILD_ID</li>
	 *   <li>PARENT_ID</li>
	 *   <li>RELATION_TYPE</li>
	 * </ul>
	 *
	 * @param allChildren A map to hold children.
	 * @param allParents A map to hold parents.
	 * @param query The QueryTransfer to iterate though.
	 * @param bag The FactoryBag to get references from.
	 * @throws SQLException
	 * @throws FactoryNotFoundException
	 */
	public static void loadFromQuery(final Map allChildren, final Map allParents,
			final GenericEBIOracleFactory.QueryTransfer query,
			final FactoryBag bag)
			throws SQLException, FactoryNotFoundException {
		DefaultGoRelation relation;

		while (query.next()) {
			String childId = query.getResultSet().getString("CHILD_ID");
			String parentId = query.getResultSet().getString("PARENT_ID");
			// Any relation type other than "P" is stored as IS_A.
			String type = GoRelation.IS_A;
			String type_string = query.getResultSet().getString("RELATION_TYPE");
			// The comparison is case-sensitive.
			if (type_string.equals("P")) {
				type = GoRelation.PART_OF;
			}
			// One instance goes into both maps, so the parent's child list and the child's parent
			// list hold the same object.
			relation = new DefaultGoRelation(parentId, childId, type, bag);
			Misc.getMapList(allChildren, parentId).add(relation);
			Misc.getMapList(allParents, childId).add(relation);
		}
	}

}
