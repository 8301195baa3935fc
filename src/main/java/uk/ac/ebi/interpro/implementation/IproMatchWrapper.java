package uk.ac.ebi.interpro.implementation;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericWrapper;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMatchFactory;
import uk.ac.ebi.interpro.IproMatchUnavailableException;

/**
 * IproMatchWrapper provides a wrapper around the "meatier" classes to add convenience methods.<br>
 */
public class IproMatchWrapper extends GenericWrapper implements IproMatchFactory {
  static Class iproMatchWrapperClass, iproMatchClass;

  static Category log = Category.getInstance(iproMatchWrapperClass==null ? (iproMatchWrapperClass=classForName("uk.ac.ebi.interpro.implementation.IproMatchWrapper")) : iproMatchWrapperClass);

  /**
   * Standard constructor.
   * @param bag A correctly configured FactoryBag.
   */
  public IproMatchWrapper(FactoryBag bag) {
    super(bag, iproMatchClass==null ? (iproMatchClass = classForName("uk.ac.ebi.interpro.IproMatch")) : iproMatchClass);
  }

  /**
   * Loads a accession, returning the corresponding IproMatch.
   * @param accession The accession to load.
   * @return The desired IproMatch.
   * @throws IproMatchUnavailableException Thrown if the data to load could not be found.
   */
  public IproMatch fetchMatch(String accession) throws IproMatchUnavailableException {
    try {
      return (IproMatch) fetch(accession);
    } catch (DataLoadFailedException e2) {
      throw new IproMatchUnavailableException("Interpro Match "+accession+" not loaded", e2);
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
