/*
 * Loads match records from Oracle through the match_data statement named in
 * matchqueries.properties. Each record links a protein and a method, with start and end positions
 * and a status. Each row fills the factory's match object for MATCH_AC and attaches lazy
 * references resolved through the method and protein factories in the bag. Query-based searching
 * is not supported.
 */
package uk.ac.ebi.interpro.implementation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Category;

import uk.ac.ebi.factory.DatabaseFailedException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryInitException;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.LazyReference;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.factory.toolkit.StatementNotFoundException;
import uk.ac.ebi.interpro.IproMatch;
import uk.ac.ebi.interpro.IproMethodFactory;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.toolkit.AutoCategory;

/**
 * Oracle implementation of the match factory.
 * The SQL used is configured in matchqueries.properties.
 */

public class EBIOracleIproMatchFactory extends GenericEBIOracleFactory {

  private static Category log = AutoCategory.autoCategory();

  public static final String QUERY_MATCHES_PROTEIN = "protein";
  public static final String QUERY_MATCHES_METHOD = "method";

  public static final int MASK_ALL        = 1;

  public EBIOracleIproMatchFactory(FactoryBag fb) throws FactoryInitException {
    super(fb);
  }

  protected String getPropertiesLocation() {
    return "uk/ac/ebi/interpro/implementation/matchqueries.properties";
  }

  protected Object create(String ac) {
    return new DefaultIproMatch(ac,bag);
  }

  /**
   * loadMask and metaData are not used; every call runs match_data and appends one match per row
   * to results.
   */
  public synchronized void query(List results, List metaData, SimpleQuery sq, int loadMask) throws DataLoadFailedException {

    try {

      QueryTransfer queryTransfer;

      //
      // Basic match data
      //

      queryTransfer = startQueryTransfer("match_data", sq);

      // iterate through the query result set

      while (queryTransfer.next())
      {
        // get the result set from the query

        ResultSet r = queryTransfer.getResultSet();

        String matchAc  = r.getString("MATCH_AC");

        // note that this factory creates DefaultIproMatch objects
        DefaultIproMatch result = (DefaultIproMatch) getObject(matchAc);
        // add this entry in the results list - the type of query (through protein or method)
        // is not important at this level
        results.add(result);

        String proteinAc = r.getString("PROTEIN_AC");
        // No method positions are read, so method_start and method_end are always -1.
        result.method_start = -1;
        result.method_end = -1;
        String methodAc = r.getString("METHOD_AC");
        try
        {
          // Positions are read as strings and parsed. A null or non-numeric value makes
          // Integer.parseInt throw NumberFormatException, which sets the position to -1 and logs
          // it; for example, 12 gives 12 but 12.5 gives -1.
          result.sequence_start = Integer.parseInt(r.getString("POS_FROM"));
        } catch (NumberFormatException nfe)
        {
          result.sequence_start = -1;
          log.error("Odd number found for sequence start: " + r.getString("POS_FROM"));
        }
        try
        {
          result.sequence_end = Integer.parseInt(r.getString("POS_TO"));
        } catch (NumberFormatException nfe)
        {
          result.sequence_end = -1;
          log.error("Odd number found for sequence end: " + r.getString("POS_TO"));
        }

        String status = r.getString("STATUS");

        // A status code other than T, F, P or N leaves the match as UNKNOWN.
        result.status = IproMatch.UNKNOWN;
        if (status.equals("T")) result.status=IproMatch.TRUE;
        if (status.equals("F")) result.status=IproMatch.FALSE_POSITIVE;
        if (status.equals("P")) result.status=IproMatch.PARTIAL;
        if (status.equals("N")) result.status=IproMatch.FALSE_NEGATIVE;

        // method and protein hold FK links to the data
        result.method = new LazyReference(methodAc,(IproMethodFactory)bag.getFactory("uk.ac.ebi.interpro.IproMethod"));
        // Both factories are looked up for every row. A missing factory raises
        // FactoryNotFoundException, which becomes DataLoadFailedException below.
        result.protein = new LazyReference(proteinAc,(IproProteinFactory)bag.getFactory("uk.ac.ebi.interpro.IproProtein"));
      }

    } catch (SQLException sqle)
    {
      // SQL failures are logged at error level, unlike the other failures, which are logged at
      // debug level or not at all.
      log.error("SQL Exception from match_data query",sqle);
      throw new DataLoadFailedException("Unable to fetch basic match data!",sqle);
    } catch (DatabaseFailedException e) {
      log.debug("Oracle connection failed",e);
      throw new DataLoadFailedException("Connection to Oracle failed",e);
    } catch (FactoryNotFoundException e) {
      log.debug("Bad factory configuration",e);
      throw new DataLoadFailedException("Bad factory configuration",e);
    } catch (StatementNotFoundException e) {
      throw new DataLoadFailedException("Match statement not found",e);
    }

  }

  static Class iproMatchClass;

  public Class getType() {
    return (iproMatchClass==null?iproMatchClass=classForName("uk.ac.ebi.interpro.IproMatch"):iproMatchClass);
  }

  public Object[] query(Query query) throws ObjectUnavailableException {
    // Always throws, naming the IproMatch type in the message.
    throw new ObjectUnavailableException("Querying not available for type: " + getType());
  }

  static Class classForName(String name)
  {
    // Turns a missing class into an unchecked NoClassDefFoundError so getType declares no checked
    // exception.
    try {return Class.forName(name);} catch (ClassNotFoundException cnfe) {throw new NoClassDefFoundError(cnfe.getMessage());}
  }

}
