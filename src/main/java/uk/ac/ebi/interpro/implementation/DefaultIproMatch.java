/*
 * A match identified by an accession, whose method and protein are held as lazy references and
 * resolved on demand by getMethod and getProtein. The positions and status are plain ints that
 * this class reads but never assigns. The constructor only passes the accession, the bag and the
 * IproMatch interface name to the loaded-object base. getPreloads returns the two references,
 * protein first and then method, in a new list on each call.
 */
package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.List;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.AbstractLoadedObject;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproProtein;

/**
 * A default implementation of the <code>IproMatch</code> interface.
 */
  public class DefaultIproMatch extends AbstractLoadedObject implements IproMatch
{
	String accession;
	LazyReference method;
	LazyReference protein;
	int method_start;
	int method_end;
	int sequence_start;
	int sequence_end;
	int status;

	static Class matchClass;

	// Construct an unpopulated instance.
	protected DefaultIproMatch(String accession, FactoryBag bag)
	{
		// The IproMatch class is resolved once and cached in the static matchClass; only its name
		// reaches the base constructor.
		super(accession,bag, (matchClass==null?matchClass = loadClass("uk.ac.ebi.interpro.IproMatch"):matchClass).getName());
	}

	// Data accessor methods
	public String getAccession() { return ac; }
	public int getStatus() { return status; }
	/**
	 * Takes the accession from the reference without calling getObject, so this accessor declares
	 * no DataLoadFailedException.
	 */
	public String getProteinAccession() { return protein.getAccession(); }
	public int getMethodStart() { return method_start; }
	public int getMethodEnd() { return method_end; }
	public int getSequenceStart() { return sequence_start; }
	public int getSequenceEnd() { return sequence_end; }

	/**
	 * getObject may load the target on demand and can fail with DataLoadFailedException.
	 */
	public IproMethod getMethod() throws DataLoadFailedException { return (IproMethod) method.getObject(); }
	public IproProtein getProtein() throws DataLoadFailedException { return (IproProtein) protein.getObject(); }

	public List getPreloads()
	{
		List preloads = new ArrayList();
		preloads.add(protein);
		preloads.add(method);
		return preloads;
	}

	// Resolves a class by name, failing with NoClassDefFoundError.
	static Class loadClass(String className)
	{
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage()); }
	}
}
