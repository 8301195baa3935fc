/*
 * Command-line example that configures a factory bag from a bundled XML resource, fetches one term
 * and prints its ancestry as an indented tree.
 */
package uk.ac.ebi.ego.examples;

import uk.ac.ebi.ego.GoRelation;
import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.implementation.DefaultFactoryBag;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;

public class SampleEBIOracleGO {

	/**
	 * Prints the term, then recurses into each parent with three more spaces of indent, labelling
	 * each line with the relation type, so a term reached along two paths prints twice.
	 */
	public static void print(GoTerm g, String indent, String type) throws DataLoadFailedException {
		System.out.println(indent+type+"  "+g.getAccession()+"  "+g.getName());

		GoRelation[] r = g.getParentRelations();

		for (int i = 0; i < r.length; i++) {
			GoRelation relation = r[i];
			print(relation.getParent(), indent + "   ", relation.getRelationType());
		}
	}

	public static void main(String[] args)
	{
		try
		{
			FactoryBag fb = new DefaultFactoryBag();
			ClassLoader cl = SampleEBIOracleGO.class.getClassLoader();
			DefaultFactoryBag.configure(cl.getResource("uk/ac/ebi/ego/examples/sample-config.xml"), fb);

			GoTermFactory gtf = (GoTermFactory) fb.getFactory(GoTerm.class.getName());

			// Runs the ancestry query for the term with every load bit before fetching it.
			gtf.query(null, null, new SimpleQuery(GoTermFactory.QUERY_ANCESTRY, "GO:0000001"), GoTermFactory.LOAD_MASK_ALL);

			GoTerm g = gtf.fetchTerm("GO:0000001");
			print(g, "", " ");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
