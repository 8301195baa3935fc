/*
 * Resolves an accession to an IproEntry using the inherited query, trying three lookups in turn:
 * primary accession, then secondary accession, then deleted accession. Each outcome becomes either
 * the entry or an IproEntryUnavailableException whose cause tells the caller which case applied.
 * The static Class fields cache lookups shared by the logger and the constructor.
 */
package uk.ac.ebi.interpro.implementation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericWrapper;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproEntryUnavailableException;

/**
 * IproEntryWrapper provides a wrapper around the "meatier" classes to add convenience methods.<br>
 */
public class IproEntryWrapper extends GenericWrapper implements IproEntryFactory {

  /**
   * Filled lazily by classForName on first use, then reused.
   */
  static Class iproEntryWrapperClass, iproEntryClass;

  static Category log = Category.getInstance(iproEntryWrapperClass==null ? (iproEntryWrapperClass=classForName("uk.ac.ebi.interpro.implementation.IproEntryWrapper")) : iproEntryWrapperClass);

  /**
   * Standard constructor.
   * @param bag A correctly configured FactoryBag.
   */
  public IproEntryWrapper(FactoryBag bag) {
    super(bag, iproEntryClass==null ? (iproEntryClass = classForName("uk.ac.ebi.interpro.IproEntry")) : iproEntryClass);
  }

  /**
   * Loads a accession, returning the corresponding IproEntry.
   * @param accession The accession to load.
   * @return The desired IproEntry.
   * @throws IproEntryUnavailableException Thrown if the data to load could not be found.
   */
  public IproEntry fetchEntry(String accession) throws IproEntryUnavailableException {
    try {
      List results = new ArrayList();
      query(results, null, new SimpleQuery("accession", new String[] { accession }), LOAD_MASK_QUERY);
      // Several matches for one primary accession count as a load failure, which the catch below
      // rewraps.
      if (results.size()>1) throw new DataLoadFailedException("Fetch found more than one object! "+accession);
      else if (results.size()==1) return (IproEntry) results.get(0);

      // The list is still empty here, because a size of zero is the only way past the check above.
      query(results, null, new SimpleQuery("secondary_ac", new String[] { accession }), LOAD_MASK_QUERY);
      if (results.size()>0) {
        // Any hit means the accession is secondary, and the matched entries travel in the
        // exception.
        throw new IproEntryUnavailableException("Entry secondary: "+accession, new ObjectUnavailableException.Secondary(results));
      }

      results = new ArrayList();
      List metadata = new ArrayList();
      query(results, metadata, new SimpleQuery("deleted_ac", new String[] { accession }), LOAD_MASK_QUERY);
      // Only exactly one metadata value is read as the deletion detail; zero or several fall
      // through to NotFound.
      if (metadata.size()==1) {
        throw new IproEntryUnavailableException("Entry deleted: "+accession, new ObjectUnavailableException.Deleted((String) metadata.get(0)));
      }
      throw new IproEntryUnavailableException("Entry does not exist: "+accession, new ObjectUnavailableException.NotFound());

    } catch (DataLoadFailedException e2) {
      throw new IproEntryUnavailableException("Interpro Entry "+accession+" not loaded due to error", e2);
    }
  }

  /**
   * Rethrows as NoClassDefFoundError, an unchecked Error, so the static initialisers and the
   * constructor need no checked handling.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()) ;
    }
  }

}
