package uk.ac.ebi.interpro.implementation;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericWrapper;
import uk.ac.ebi.interpro.IproProtein;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.interpro.IproProteinUnavailableException;

/**
 * IproProteinWrapper provides a wrapper around the "meatier" classes to add convenience methods.<br>
 */
public class IproProteinWrapper extends GenericWrapper implements IproProteinFactory {
  static Class iproProteinWrapperClass, iproProteinClass;

  static Category log = Category.getInstance(iproProteinWrapperClass==null ? (iproProteinWrapperClass=classForName("uk.ac.ebi.interpro.implementation.IproProteinWrapper")) : iproProteinWrapperClass);

  /**
   * Standard constructor.
   * @param bag A correctly configured FactoryBag.
   */
  public IproProteinWrapper(FactoryBag bag) {
    super(bag, iproProteinClass==null ? (iproProteinClass = classForName("uk.ac.ebi.interpro.IproProtein")) : iproProteinClass);
  }

  /**
   * Loads a accession, returning the corresponding IproProtein.
   * @param accession The accession to load.
   * @return The desired IproProtein.
   * @throws IproProteinUnavailableException Thrown if the data to load could not be found.
   */
  public IproProtein fetchProtein(String accession) throws IproProteinUnavailableException {
    try {
      return (IproProtein) fetch(accession);
    } catch (DataLoadFailedException e2) {
      throw new IproProteinUnavailableException("Interpro Protein "+accession+" not loaded", e2);
    }
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()) ;
    }
  }

}
