package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMatchFactory;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproMethodFactory;
import uk.ac.ebi.toolkit.AutoCategory;

/** A default implementation of the <code>IproMethod</code> interface. */
  public class DefaultIproMethod extends AbstractLoadedObject implements IproMethod
{

	/** Array of displayable constants used to output the value of the type field. */
	public static String[] constants = {"PRODOM", "PROSITE_PATTERN", "PROSITE_PROFILE", "PROSITE_PREFILE", "PRINTS", "PFAM", "SMART", "TIGRFAMS"};

	private static Category log = AutoCategory.autoCategory();
	int type;
	String name;
	String dbcode;
	String interproAccession;
	IproMatch[] matches;
	IproEntry interproEntry;
	int matchProteinCount;

	static Class methodClass;
	static Class matchClass;
	static Class entryClass;
	
	public DefaultIproMethod(FactoryBag bag, String accession)
	{
		// Unlike the other constructors here, bag comes before accession.
		super(accession,bag, (methodClass == null ? methodClass = loadClass("uk.ac.ebi.interpro.IproMethod") : methodClass).getName() );
	}
	/**
	 * Get an array of IproMatch objects that represent the matches
	 * to this method.
	 * @return The array may be of size zero if no matches exist.
	 * @throws uk.ac.ebi.factory.toolkit.DataLoadFailedException if an
	 * error occurred whilst loading data.
	 * @throws FactoryNotFoundException if no match factory is available.
	 */
	public IproMatch[] getMatches() throws DataLoadFailedException, FactoryNotFoundException
	{
		// The first result is cached, including an empty one as a zero-length array. Later calls
		// never query again.
		if (matches == null)
		{
			List results = new ArrayList();
			IproMatchFactory matchFactory = (IproMatchFactory) bag.getFactory((matchClass == null?matchClass=loadClass("uk.ac.ebi.interpro.IproMatch"):matchClass).getName());
			matchFactory.query(results, null, new SimpleQuery("method",new String[] {getAccession()}), Factory.LOAD_MASK_QUERY);
			matches = (IproMatch[]) results.toArray(new IproMatch[results.size()]);
		}

		return matches;
	}

	public String getInterproAccession() { return interproAccession; }
	public IproEntry getEntry() throws FactoryNotFoundException, DataLoadFailedException
	{
		// Only a non-null entry is cached. If fetch returns null, each call fetches again.
		if (interproEntry == null)
		{ interproEntry = (IproEntry)
			((IproEntryFactory) bag.getFactory((entryClass==null?entryClass=loadClass("uk.ac.ebi.interpro.IproEntry"):entryClass).getName()))
				.fetch(interproAccession); }

		return interproEntry;
	}

	public int getType() { return type; }
	public String getDBCode() { return dbcode; }
	public String getAccession() { return ac; }
	public String getName() { return name; }

	/**
	 * ensureLoaded(LOAD_MASK_MATCH_COUNT) fills matchProteinCount before it is read.
	 */
	public int getMatchProteinCount() throws DataLoadFailedException { ensureLoaded(IproMethodFactory.LOAD_MASK_MATCH_COUNT); return matchProteinCount; }

	/**
	 * The type prints as its name from the static constants array. A negative type prints as
	 * "(unknown)", for example "[(unknown),ac,name]".
	 */
	public String toString() { return "["+(type<0?"(unknown)":constants[type])+","+ac+","+name+"]"; }

	// Resolves a class by name, failing with NoClassDefFoundError.
	static Class loadClass(String className)
	{
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage()); }
	}}
