package uk.ac.ebi.interpro.implementation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.DatabaseFailedException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryInitException;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.factory.toolkit.StatementNotFoundException;
import uk.ac.ebi.interpro.IproMethod;
import uk.ac.ebi.interpro.IproMethodFactory;

/**
 * EBIOracleIproMethodFactory implements GenericEBIOracleFactory, and handles the creation
 * and query of DefaultIproMethod objects within the Interpro Factory.<br>
 *
 * @see GenericEBIOracleFactory
 */
public class EBIOracleIproMethodFactory extends GenericEBIOracleFactory {

  static Class genericEBIOracleFactoryClass;

  private static Category log = Category.getInstance(genericEBIOracleFactoryClass == null ? (genericEBIOracleFactoryClass = classForName("uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory")) : genericEBIOracleFactoryClass);

  /**
   * Standard constructor.
   * @param con A valid Oracle connection.
   * @param bag A correctly configured FactoryBag.
   * @throws FactoryInitException Thrown if the FactoryBag is populated incorrectly.
   */
  public EBIOracleIproMethodFactory(Connection con, FactoryBag bag) throws FactoryInitException {
    super(con, bag);
  }

  /**
   * Standard constructor.
   * @param bag A correctly configured FactoryBag.
   * @throws FactoryInitException Thrown if the FactoryBag is populated incorrectly.
   */
  public EBIOracleIproMethodFactory(FactoryBag bag) throws FactoryInitException {
    super(bag);
  }

  /**
   * Returns the location of the query properties file.
   */
  protected String getPropertiesLocation() {
    return "uk/ac/ebi/interpro/implementation/methodqueries.properties";
  }

  /**
   * Creates an object of the instantiable class supported by this specific instance of a GenericEBIOracleFactory.
   * @param ac The accession of the object to be created.
   * @return The new object that was created.
   */
  protected Object create(String ac) {
    return new DefaultIproMethod(bag, ac);
  }

  /**
   * Queries the service for data objects, and loads them into "results", depending on the mask.
   * @param results A list of IproMethod objects to be loaded.
   * @param metaData A list to be filled with a list of metadata associated with the query.
   * @param sq The query which will determine the output objects.
   * @param loadMask An integer specifying what to load, as a series of bit masks. Bit 1 loads the method data (name, database code, type) and the InterPro entry accession; bit 2 loads the match protein count.
   * @throws DataLoadFailedException Thrown if the data to load could not be retrieved.
   */
  public synchronized void query(List results, List metaData, SimpleQuery sq, int loadMask) throws DataLoadFailedException {
    try {

      GenericEBIOracleFactory.QueryTransfer qt;
      if ((loadMask & LOAD_MASK_QUERY) != 0) {
        qt = startQueryTransfer("method_data", sq);
        while (qt.next()) {
          ResultSet r = qt.getResultSet();
          String accession = r.getString("ACCESSION");
          DefaultIproMethod result = (DefaultIproMethod) getObject(accession);
          results.add(result);
          String method_db = r.getString("METHOD_DB");
          String method_name = r.getString("METHOD_NAME");
          result.dbcode = method_db;
          int method_db_int = -1;
          if (method_db.equals("P")) method_db_int = IproMethod.PROSITE_PATTERN;
          if (method_db.equals("Q")) method_db_int = IproMethod.PROSITE_PREFILE;
          if (method_db.equals("M")) method_db_int = IproMethod.PROSITE_PROFILE;
          if (method_db.equals("R")) method_db_int = IproMethod.SMART;
          if (method_db.equals("H")) method_db_int = IproMethod.PFAM;
          if (method_db.equals("F")) method_db_int = IproMethod.PRINTS;
          if (method_db.equals("D")) method_db_int = IproMethod.PRODOM;
          if (method_db.equals("t")) method_db_int = IproMethod.TIGRFAMS;
          result.type = method_db_int;
          result.name = method_name;
        }
        Map iproEntry = new HashMap();
        qt = startQueryTransfer("interpro_entry", sq);
        while (qt.next()) {
          ResultSet r = qt.getResultSet();
          iproEntry.put(r.getString("ACCESSION"), r.getString("ENTRY_AC"));
        }

        for (int i = 0; i < results.size(); i++) {
          DefaultIproMethod m = (DefaultIproMethod) results.get(i);
          m.interproAccession = (String) iproEntry.get(m.getAccession());
          if (m.interproAccession == null) m.interproAccession = "NONE";
        }
      }
      if ((loadMask & IproMethodFactory.LOAD_MASK_MATCH_COUNT) != 0) {
        Map matchProteinCount = new HashMap();
        qt = startQueryTransfer("match_protein_count", sq);
        while (qt.next()) {
          ResultSet r = qt.getResultSet();
          matchProteinCount.put(r.getString("ACCESSION"), new Integer(r.getInt("COUNT")));
        }
        for (int i = 0; i < results.size(); i++) {
          DefaultIproMethod m = (DefaultIproMethod) results.get(i);
          Integer pc = (Integer) matchProteinCount.get(m.getAccession());
          m.matchProteinCount = pc == null ? 0 : pc.intValue();
        }
      }
    }
    catch (StatementNotFoundException e) {
      log.debug("Factory misconfigured", e);
      throw new DataLoadFailedException("Method load failed", e);
    }
    catch (SQLException e) {
      log.debug("Method load failed", e);
      throw new DataLoadFailedException("Method load failed", e);
    }
    catch (DatabaseFailedException e) {
      log.debug("Factory / Oracle connection failed", e);
      throw new DataLoadFailedException("Connection to Oracle failed", e);
    }
  }

  static Class iproMethodClass;

  /**
   * Returns the type of object supported by this instance of a GenericEBIOracleFactory
   * @return The type the factory returns.
   */
  public Class getType() {
    return iproMethodClass == null ? (iproMethodClass = classForName("uk.ac.ebi.interpro.IproMethod")) : iproMethodClass;
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()) ;
    }
  }

}
