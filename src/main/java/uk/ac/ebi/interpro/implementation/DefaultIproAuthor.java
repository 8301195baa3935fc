/*
 * Holds an author's name, set by the protected constructor together with a factory bag that no
 * code here reads.
 */
package uk.ac.ebi.interpro.implementation;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.interpro.IproAuthor;

/** A default implementation of the <code>IproAuthor</code> interface. */
public class DefaultIproAuthor implements IproAuthor
{
	String name;
	FactoryBag bag;

	public String getName()
	{
		return name;
	}

	protected DefaultIproAuthor(String name, FactoryBag bag)
	{
		this.name = name;
		this.bag = bag;
	}
}
