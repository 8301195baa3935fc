package uk.ac.ebi.interpro.implementation;

import java.util.List;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.interpro.IproAuthor;
import uk.ac.ebi.interpro.IproBook;
import uk.ac.ebi.interpro.IproJournal;
import uk.ac.ebi.interpro.IproPublication;

/**
 * Default implementation of a lightweight publication.
 * pretty much a POJO, but with factory access to specialise
 * behaviour and form.
 */

public class DefaultIproPublication implements IproPublication {
    String title, identifier, volume,

        //external URL
        url;


    /**
     * These are primitive ints, so a missing page or year can't be null; each holds whatever
     * number the caller passed.
     */
    int firstPage, lastPage, year;

    FactoryBag bag;
    IproBook book;
    IproJournal journal;
    List authors;
    private String pubMedId;


    ///// implement interface IproPublication


    /**
     * Get the authors of the publication.
     *
     * @return an array of authors.
     */
    public IproAuthor[] getAuthors() {
        // Each call returns a new array sized to the list, so changes to it don't reach authors.
        return (IproAuthor[]) authors.toArray(new IproAuthor[authors.size()]);
    }

    /**
     * Get the title of the publication.
     *
     * @return A title as a String.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the identifier of the publication.
     * Might be PUBMED, DOI etc..
     *
     * @return an identifier as a String.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Get a URL of this publications location.
     *
     * @return A URL as a String.
     */
    public String getURL() {
        return url;
    }

    /**
     * If the publication is a book, get it,
     * else return null.
     *
     * @return A book or null.
     */
    public IproBook getBook() {
        return book;
    }

    /**
     * If the publication is a journal, get it,
     * else return null.
     *
     * @return A journal or null.
     */
    public IproJournal getJournal() {
        return journal;
    }

    /**
     * Get the first page as an int.
     *
     * @return the page as an int.
     */
    public int getFirstPage() {
        return firstPage;
    }

    /**
     * Get the last page as an int.
     *
     * @return the page as an int.
     */
    public int getLastPage() {
        return lastPage;
    }

    /**
     * Get the year of publication as an int.
     *
     * @return the year as an int.
     */
    public int getYear() {
        return year;
    }

    /**
     * Get the volume of the publication.
     *
     * @return the volume as an String.
     */
    public String getVolume() {
        return volume;
    }

    /**
     * Get the pubmed ID of the publication.
     *
     * @return the pubmed ID as an String.
     */
    public String getPubmedID() {
        return pubMedId;
    }

    /**
     * Values are stored as given, with no checks. The getters return them unchanged, so a null
     * book or journal is exactly what getBook and getJournal report.
     */
    protected DefaultIproPublication(String title, String identifier, String volume,
                                     int firstPage, int lastPage, int year, String url,
                                     IproBook book, IproJournal journal, String pubMedId,
                                     FactoryBag f) {
        this.title = title;
        this.identifier = identifier;
        this.volume = volume;
        this.firstPage = firstPage;
        this.lastPage = lastPage;
        this.year = year;
        this.url = url;
        this.book = book;
        this.journal = journal;
        this.pubMedId = pubMedId;
        this.bag = f;
    }
}
