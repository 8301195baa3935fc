package uk.ac.ebi.ego.implementation;

import java.sql.SQLException;
import java.util.Map;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.Protein2GO;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.interpro.IproProtein;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.toolkit.Misc;

/**
 * Built only by loadFromBatch; the protein and the term are held as lazy references.
 */
public class DefaultProtein2GO implements Protein2GO 
{
	public LazyReference protein, go;
	private String
			evidence,
			refId,
			refDBCode,
			sourceDB,
			withDB,
			withCode;
	
	public String getSourceDB() {
		return sourceDB;
	}
	
	public String getEvidence()
	{
		return evidence;
	}

	public String getWithDB()
	{
		return withDB;
	}

	public String getWithCode()
	{
		return withCode;
	}

	public String getRefID()
	{
		return refId;
	}

	public String getDBCode()
	{
		return refDBCode;
	}

	public GoTerm getGo() throws DataLoadFailedException {
		return (GoTerm) go.getObject();
	}

	public IproProtein getProtein() throws DataLoadFailedException {
		return (IproProtein) protein.getObject();
	}

	/**
	 * The argument order differs from the field list: evidence, reference and source come first,
	 * then protein and term, then the with fields.
	 */
	private DefaultProtein2GO(String evidence, String refId, String refDBCode,
			String sourceDB, LazyReference protein,  LazyReference go, 
			String withDB, String withCode)
	{
		this.protein = protein;
		this.go = go;
		this.evidence = evidence;
		this.refId = refId;
		this.refDBCode = refDBCode;
		this.sourceDB = sourceDB;
		this.withDB = withDB;
		this.withCode = withCode;
	}
	
	/**
	 * Takes a QueryTransfer and iterates over all rows returned by the query
	 * adding the objects contained within to the proteins Map, which is
	 * indexed by protein AC.
	 * </p>
	 * The QueryTransfer should contain the following columns:
	 * </p>
	 * <ul>
	 * 	 <li>PROTEIN_AC</li>
	 * 	 <li>GO_ID</li>
	 * 	 <li>SOURCE</li>
	 * 	 <li>EVIDENCE</li>
	 * 	 <li>REF_ID</li>
	 * 	 <li>REF_DB_CODE</li>
	 * 	 <li>WITH_DB_CODE</li>
	 * 	 <li>WITH_AC</li>
	 * </ul>
	 *
	 * @param terms Not filled by this method.
	 * @param proteins A map to hold Protein2GO indexed by protein AC.
	 * @param batch The QueryTransfer to iterate though.
	 * @param bag The FactoryBag to get references from.
	 * @throws SQLException
	 * @throws FactoryNotFoundException
	 */
	public static void loadFromBatch(final Map terms, final Map proteins,
			final GenericEBIOracleFactory.QueryTransfer batch,
			final FactoryBag bag)
			throws SQLException, FactoryNotFoundException {
   	DefaultProtein2GO p2g;

        // Each row becomes one mapping, added to the list for its protein accession, so repeated
        // accessions accumulate in one list.
        while (batch.next())
        {
        	// All eight columns are read before construction; a missing column makes getString
        	// throw SQLException.
        	String withCode = batch.getResultSet().getString("WITH_AC");
        	String withDB = batch.getResultSet().getString("WITH_DB_CODE");
        	String proteinAc = batch.getResultSet().getString("PROTEIN_AC");
        	String goId = batch.getResultSet().getString("GO_ID");
        	String evidence = batch.getResultSet().getString("EVIDENCE");
        	String refId = batch.getResultSet().getString("REF_ID");
        	String refDBCode = batch.getResultSet().getString("REF_DB_CODE");
        	String sourceDB = batch.getResultSet().getString("SOURCE");
        	// Factories are looked up on every row, so an empty result never touches the bag and a
        	// missing factory goes unnoticed.
        	p2g = new DefaultProtein2GO(
					evidence, refId, refDBCode, sourceDB,
					new LazyReference(proteinAc, null, (IproProteinFactory)
							bag.getFactory("uk.ac.ebi.interpro.IproProtein")),
					new LazyReference(goId, null, (GoTermFactory)
							bag.getFactory("uk.ac.ebi.ego.GoTerm")),
					withDB, withCode);
			Misc.getMapList(proteins, proteinAc).add(p2g);
        }
	}

}
