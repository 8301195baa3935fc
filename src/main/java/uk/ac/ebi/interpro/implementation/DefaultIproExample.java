/*
 * Pairs a protein accession with a marked-up description. getProtein resolves the accession
 * through the IproProtein factory in the bag on every call and does not cache the result. Class
 * objects used for the logger and the factory lookup are resolved by name once and kept in static
 * fields.
 */
package uk.ac.ebi.interpro.implementation;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.IproExample;
import uk.ac.ebi.interpro.IproProtein;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.interpro.IproTextMarkup;

/**
 * A default implementation of the <code>IproExample</code>
 * interface.
 */
public class DefaultIproExample implements IproExample
{
	/**
	 * Static initialisers run in textual order, so exampleClass is still null at this point and
	 * loadClass runs; the assignment inside the expression then fills it.
	 */
	static Category log = Category.getInstance((DefaultIproExample.exampleClass==null?(DefaultIproExample.exampleClass=loadClass("uk.ac.ebi.interpro.implementation.DefaultIproExample")):DefaultIproExample.exampleClass));
	FactoryBag bag;	
	String proteinAccession;
	IproTextMarkup description;

	static Class exampleClass;
	static Class proteinClass;

	protected DefaultIproExample(String accession, IproTextMarkup description, FactoryBag bag)
	{
		this.description = description;
		proteinAccession = accession;
		this.bag = bag;
	}

	public IproProtein getProtein() throws DataLoadFailedException, FactoryNotFoundException
	{
		// The factory is chosen by the IproProtein interface name, and each call fetches again.
		return (IproProtein) ((IproProteinFactory) bag.getFactory(
			(proteinClass==null?proteinClass=loadClass("uk.ac.ebi.interpro.IproProtein"):proteinClass).getName())).fetch(proteinAccession);
	}

	public String getProteinAccession() { return proteinAccession; }

	public IproTextMarkup getDescription()
	{
		return description;
	}

	// Resolves a class by name, failing with NoClassDefFoundError.
	static Class loadClass(String className)
	{
		// A missing class is rethrown as NoClassDefFoundError, an Error, so callers need not
		// handle a checked exception.
		try { return Class.forName(className); }
		catch(ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage()); }
	}
}
