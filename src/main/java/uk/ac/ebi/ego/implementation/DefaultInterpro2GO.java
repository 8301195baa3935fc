package uk.ac.ebi.ego.implementation;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.Interpro2GO;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.toolkit.Misc;

/**
 * Equality and hashing use the source and both references, so two rows with the same entry, term
 * and source compare equal.
 */
public class DefaultInterpro2GO implements Interpro2GO {

	public LazyReference interpro, go;
	private String source;

	public boolean equals(Object obj)
	{
		if (!(obj instanceof DefaultInterpro2GO))
			return false;
		DefaultInterpro2GO o = (DefaultInterpro2GO) obj;
		return source.equals(o.source) && go.equals(o.go) && interpro.equals(o.interpro);
	}

	public int hashCode()
	{
		// Sum of the three hashes, built from the same fields as equals.
		return source.hashCode() + interpro.hashCode() + go.hashCode();
	}

	public GoTerm getGo() throws DataLoadFailedException {
		return (GoTerm) go.getObject();
	}

	public IproEntry getInterpro() throws DataLoadFailedException {
		return (IproEntry) interpro.getObject();
	}
	
	public String getSourceCode()
	{
		return source;
	}

	/**
	 * Private, so in this code instances come only from loadFromQuery.
	 */
	private DefaultInterpro2GO(LazyReference interpro, LazyReference go, String source)
	{
		this.interpro = interpro;
		this.go = go;
		this.source = source;
	}

	/**
	 * Takes a QueryTransfer and iterates over all rows returned by the query
	 * adding the objects contained within to the entries and terms Map's.
	 * The entries Map is indexed by Interpro entry AC and the terms Map is
	 * indexed by GO ID.
	 * </p>
	 * The QueryTransfer should contain the following columns:
	 * </p>
	 * <ul>
	 * 	 <li>ENTRY_AC</li>
	 * 	 <li>GO_ID</li>
	 * 	 <li>SOURCE</li>
	 * </ul>
	 *
	 * @param entries A map to hold Interpro2GO indexed by Interpro Entry AC.
	 * @param terms A map to hold Interpro2GO indexed by GO ID.
	 * @param query The QueryTransfer to iterate though.
	 * @param bag The FactoryBag to get references from.
	 * @throws SQLException
	 * @throws FactoryNotFoundException
	 */
	public static void loadFromQuery(final Map entries, final Map terms,
			final GenericEBIOracleFactory.QueryTransfer query,
			final FactoryBag bag)
			throws SQLException, FactoryNotFoundException {
		DefaultInterpro2GO i2g;

		while (query.next()) {
			String entryAc = query.getResultSet().getString("ENTRY_AC");
			String goId = query.getResultSet().getString("GO_ID");
			// Each row gets new references to its entry and term, built from the IDs alone.
			i2g = new DefaultInterpro2GO(
					new LazyReference(entryAc, null, (IproEntryFactory)
							bag.getFactory("uk.ac.ebi.interpro.IproEntry")),
					new LazyReference(goId, null, (GoTermFactory)
							bag.getFactory("uk.ac.ebi.ego.GoTerm")),
					query.getResultSet().getString("SOURCE")
			);
			// Either map may be null to skip that index. When both are given, the same instance
			// goes into both.
			if (terms != null) {
				Misc.getMapList(terms, goId).add(i2g);
			}
			if (entries != null) {
				Misc.getMapList(entries, entryAc).add(i2g);
			}
		}
	}

	/**
	 * The result follows list order. Every element must be an Interpro2GO, or a ClassCastException
	 * is thrown.
	 */
	public static GoTerm[] getGoTerms(List i2g)
			throws DataLoadFailedException {
		GoTerm[] terms = new GoTerm[i2g.size()];
		// Resolving a term may load it, so this can throw part way through.
		for (int i = 0; i < i2g.size(); i++)
			terms[i] = ((Interpro2GO) i2g.get(i)).getGo();
		return terms;
	}

}
