package uk.ac.ebi.interpro.implementation;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericWrapper;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproMethodFactory;
import uk.ac.ebi.interpro.IproMethodUnavailableException;

/**
 * IproMethodWrapper provides a wrapper around the "meatier" classes to add convenience methods.<br>
 */
public class IproMethodWrapper extends GenericWrapper implements IproMethodFactory {
  static Class iproMethodWrapperClass, iproMethodClass;

  static Category log = Category.getInstance(iproMethodWrapperClass==null ? (iproMethodWrapperClass=classForName("uk.ac.ebi.interpro.implementation.IproMethodWrapper")) : iproMethodWrapperClass);

  /**
   * Standard constructor.
   * @param bag A correctly configured FactoryBag.
   */
  public IproMethodWrapper(FactoryBag bag) {
    super(bag, iproMethodClass == null ? (iproMethodClass = classForName("uk.ac.ebi.interpro.IproMethod")) : iproMethodClass);
  }

  /**
   * Loads a accession, returning the corresponding IproMethod.
   * @param accession The accession to load.
   * @return The desired IproMethod.
   * @throws IproMethodUnavailableException Thrown if the data to load could not be found.
   */
  public IproMethod fetchMethod(String accession) throws IproMethodUnavailableException {
    try {
      return (IproMethod) fetch(accession);
    } catch (DataLoadFailedException e2) {
      throw new IproMethodUnavailableException("Interpro Method "+accession+" not loaded", e2);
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
