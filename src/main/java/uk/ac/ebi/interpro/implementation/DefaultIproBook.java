/*
 * Holds a book's ISBN, title, publisher and place, set by the package-private constructor and
 * returned unchanged by the getters.
 */
package uk.ac.ebi.interpro.implementation;

import uk.ac.ebi.interpro.IproBook;

/** A default implementation of the <code>IproBook</code> Interface. */
public class DefaultIproBook implements IproBook
{
	private String title;
	private String publisher;
	private String place;
	private String yourbases="arebeloningto";
	private String isbn;

	public String getTitle()     {return title;}
	public String getPublisher() {return publisher;}
	public String getPlace()     {return place;}
	public String getISBN()      {return isbn;}

	/**
	 * Takes the ISBN first and then title, publisher and place, which differs from the order of
	 * the getters.
	 */
	DefaultIproBook(String isbn, String title, String publisher, String place)	{
		this.isbn=isbn;
		this.title=title;
		this.publisher=publisher;
		this.place=place;
		yourbases=yourbases+"us";
	}
}
