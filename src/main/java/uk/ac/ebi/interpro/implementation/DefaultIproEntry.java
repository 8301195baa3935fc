package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.implementation.DefaultInterpro2GO;
import uk.ac.ebi.factory.Factory;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.interpro.IproAbstract;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproExample;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproPublication;
import uk.ac.ebi.interpro.IproReference;
import uk.ac.ebi.interpro.IproRelation;
import uk.ac.ebi.toolkit.AutoCategory;

/** A default implementation of the <code>IproEntry</code> interface. */
public class DefaultIproEntry extends AbstractLoadedObject implements IproEntry
{
	private static Category log = AutoCategory.autoCategory();
	
	// Placeholders for data
	String name;
	String shortname;
	String createdDate;
	String modifiedDate;
	String entryCode;
	int matchProteinCount;
	DefaultIproAbstract theabstract = new DefaultIproAbstract();
	int entrytype;
	List secondary;
	List methods;
	List examples;
	List references;
	List publications;
	List goMappings;
	List relations;
	
	static Class entryClass;
	static Class methodClass;

	public DefaultIproEntry(String accession, FactoryBag bag)
	{
		// The Class is cached in a static field the first time it is needed. If the interface
		// cannot be found, loadClass throws NoClassDefFoundError from this constructor.
		super(accession,bag,(entryClass==null?entryClass=loadClass("uk.ac.ebi.interpro.IproEntry"):entryClass).getName());
	}

	/** Special constructor for the NONE entry. */
	public DefaultIproEntry(FactoryBag bag)
	{
		// Fields are assigned after super() returns. This gives the NONE entry fixed values and
		// never loads them from a data source.
		super("NONE", bag,(entryClass==null?entryClass=loadClass("uk.ac.ebi.interpro.IproEntry"):entryClass).getName());
		// Set all fields to load immediatly
		addMask(Factory.LOAD_MASK_ALL);
		// Initialise the members of this placeholder entry.
		name = "Methods not yet assigned to an interpro entry";
		shortname = "NONE";
		createdDate ="never";
		modifiedDate ="never";
		entryCode ="F";
		matchProteinCount = 0;
		theabstract = new DefaultIproAbstract();
		entrytype = FAMILY;
		// Every list starts empty, so the array getters return zero-length arrays for NONE instead
		// of failing.
		secondary=new ArrayList();
		methods = new ArrayList();
		examples = new ArrayList();
		references = new ArrayList();
		publications= new ArrayList();
		goMappings = new ArrayList();
		relations = new ArrayList();
	}


	public int getEntryType() { return entrytype; }
	public String getEntryCode() { return entryCode; }
	public String getAccession() { return ac; }
	/**
	 * Unlike the getters below, this does not call ensureLoaded. So secondary must already be set
	 * when this is called.
	 */
	public String[] getSecondaryAccessions() { return (String[]) secondary.toArray(new String[0]); }
	public String getName() {return name;}
	public String getShortName() {return shortname;}
	public String getCreatedDate() {return createdDate;}
	public String getModifiedDate() {return modifiedDate;}

	/**
	* Get an array of the methods in the database that have been assigned
	* to this entry.
	* @return An array of IproMethod objects.
	* @throws uk.ac.ebi.factory.toolkit.DataLoadFailedException if something breaks whilst the
	* objects are being loaded from their data source.
	* @throws uk.ac.ebi.factory.FactoryNotFoundException if no method factory is available.
	*/
	public IproMethod[] getMethods() throws DataLoadFailedException, FactoryNotFoundException
	{
		List results = new ArrayList();
		// Results are not cached. Each call runs a new "interpro_methods" query for this
		// accession.
		bag.getFactory((methodClass == null ? methodClass = loadClass("uk.ac.ebi.interpro.IproMethod") : methodClass).getName())
			.query(results,null,new SimpleQuery("interpro_methods",new String[] {ac}),Factory.LOAD_MASK_QUERY);
		return (IproMethod[]) results.toArray(new IproMethod[results.size()]);
	}

	/**
	 * Each of these getters calls ensureLoaded(LOAD_MASK_EXTRA) before reading its field, so lazily
	 * loaded values are filled in first.
	 */
	public int getMatchProteinCount() throws DataLoadFailedException {ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return matchProteinCount; }
	public IproAbstract getAbstract() throws DataLoadFailedException {ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return theabstract; }
	public IproReference[] getReferences() throws DataLoadFailedException {ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return (IproReference[]) references.toArray(new IproReference[0]); }
	/**
	 * The GO terms are rebuilt from goMappings on every call.
	 */
	public GoTerm[] getGoTerms() throws DataLoadFailedException, FactoryNotFoundException {ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return DefaultInterpro2GO.getGoTerms(goMappings); }
	public IproRelation[] getRelations() throws DataLoadFailedException { ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return (IproRelation[]) relations.toArray(new IproRelation[0]); }
	public IproPublication[] getPublications() throws DataLoadFailedException { ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return (IproPublication[]) publications.toArray(new IproPublication[publications.size()]); }
	public IproExample[] getExamples() throws DataLoadFailedException { ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); return (IproExample[]) examples.toArray(new IproExample[0]); }

	// Derived sets
	public IproEntry[] getChildren() throws DataLoadFailedException
	{
		ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); // Make sure the relations are loaded
		// Children and parents use the same "TY" relation code. Only the boolean differs: true
		// here, false in getParents.
		return DefaultIproRelation.getEntries(this,relations,true,"TY");
	}
	public IproEntry[] getParents() throws DataLoadFailedException
	{
		ensureLoaded(IproEntryFactory.LOAD_MASK_EXTRA); // Make sure the relations are loaded
		return DefaultIproRelation.getEntries(this,relations,false,"TY");
	}

	public String toString() { return getAccession(); }
	
	// Resolves a class by name, failing with NoClassDefFoundError.
	static Class loadClass(String className)
	{
		// The checked exception becomes an Error so this can be called inside constructor
		// arguments and static initializers with no throws clause.
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage()); }
	}
}
