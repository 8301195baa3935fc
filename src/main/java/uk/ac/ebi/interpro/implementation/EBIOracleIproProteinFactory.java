package uk.ac.ebi.interpro.implementation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.implementation.DefaultProtein2GO;
import uk.ac.ebi.factory.DatabaseFailedException;
import uk.ac.ebi.factory.FactoryBag;
import uk.ac.ebi.factory.FactoryInitException;
import uk.ac.ebi.factory.FactoryNotFoundException;
import uk.ac.ebi.factory.ObjectUnavailableException;
import uk.ac.ebi.factory.Query;
import uk.ac.ebi.factory.query.QueryResult;
import uk.ac.ebi.factory.query.ValueQuery;
import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.factory.toolkit.GenericEBIOracleFactory;
import uk.ac.ebi.factory.toolkit.SimpleQuery;
import uk.ac.ebi.factory.toolkit.StatementNotFoundException;
import uk.ac.ebi.interpro.IproProteinFactory;
import uk.ac.ebi.interpro.IproProteinUnavailableException;
import uk.ac.ebi.toolkit.AutoCategory;
import uk.ac.ebi.toolkit.Misc;

/**
 * EBIOracleIproProteinFactory implements GenericEBIOracleFactory, and handles the creation
 * and query of DefaultIproProtein objects within the Interpro Factory.<br>
 *
 * @see GenericEBIOracleFactory
 */
public class EBIOracleIproProteinFactory extends GenericEBIOracleFactory {

  private static Category log = AutoCategory.autoCategory();

  /**
   * Standard constructor.
   * @throws FactoryInitException Thrown if the FactoryBag is populated incorrectly.
   */
  public EBIOracleIproProteinFactory(FactoryBag bag) throws FactoryInitException {
    super(bag);
  }

  /**
   * Performs query for protein content data.
   * @param query The query to be transformed into SQL search terms.
   * @return A sorted list of results.
   * @throws ObjectUnavailableException Thrown if the query terms could not be loaded.
   */
  public Object[] query(Query query) throws ObjectUnavailableException {
    try {
      validateConnection();
      List proteins = new ArrayList();

      IproProteinFactory f = (IproProteinFactory) bag.getFactory("uk.ac.ebi.interpro.IproProtein");

      Statement stmt = connection.createStatement();
      try {
        String SQL = getQuerySQL(query);
        log.debug("Query SQL:" + SQL);
        ResultSet rset = stmt.executeQuery(SQL);
        while (rset.next())
          proteins.add(new QueryResult(rset.getInt("total"), f.fetchProtein(rset.getString("PROTEIN_AC"))));
      } finally {
        stmt.close();
      }
      return (QueryResult[] ) proteins.toArray(new QueryResult[proteins.size()]);

    } catch (DatabaseFailedException e) {
      throw new IproProteinUnavailableException(e, "Database connection failed");
    } catch (SQLException e) {
      throw new IproProteinUnavailableException(e, "Query failed");
    } catch (FactoryNotFoundException e) {
      throw new IproProteinUnavailableException(e, "Factory incorrectly configured");
    }
  }

  class QuerySQLConverter extends GenericQuerySQLConverter {

    public Object valueQuery(ValueQuery vq) {
      String name = "T_"+count++;
      // quotes are doubled so the value stays inside the SQL string literal
      String accession = vq.value.replace("'", "''");
      String value = accession.toLowerCase();
      dataQueries.append(", (select p.PROTEIN_AC, 1 as score from INTERPRO.PROTEIN p where (LOWER(p.name)='"+value+"' or p.protein_ac='"+accession+"')) "+name);
      joins.append(" AND p.PROTEIN_AC="+name+".PROTEIN_AC (+)");
      return "nvl("+name+".score,0)";
    }

  }

  private String getQuerySQL(Query query) {

    QuerySQLConverter querySQLConverter = new QuerySQLConverter();
    String score = (String) query.processQuery(querySQLConverter);
    return "select * from ( select p.PROTEIN_AC, "+score+" as total"+
        " from INTERPRO.PROTEIN p"+querySQLConverter.dataQueries+" where 1=1 "+querySQLConverter.joins+
        " order by total desc"+
        " ) where total>0";
  }

  /**
   * Creates a DefaultIproProtein for the given accession.
   * @param ac The accession of the object to be created.
   * @return A DefaultIproProtein that corresponds to the input accession.
   */
  protected Object create(String ac) {
    return new DefaultIproProtein(ac, bag);
  }

  /**
   * Queries the service for data objects, and loads them into "results", depending on the mask.
   * @param results A list of IproProtein objects to be loaded.
   * @param metaData A list to be filled with a list of metadata associated with the query.
   * @param sq The query which will determine the output objects.
   * @param loadMask An integer specifying what to load, as a series of bit masks.<br>
   * Bit 1 loads:<br>
   * &nbsp;Protein name<br>
   * &nbsp;Protein database code<br>
   * &nbsp;Protein CRC64<br>
   * &nbsp;Protein length<br>
   * &nbsp;Protein fragment flag<br>
   * Bit 2 loads the GO mappings of the proteins.<br>
   * @throws DataLoadFailedException Thrown if the data to load could not be retrieved.
   */
  public synchronized void query(List results, List metaData, SimpleQuery sq, int loadMask) throws DataLoadFailedException {
    try {
      GenericEBIOracleFactory.QueryTransfer qt;
      if ((loadMask & LOAD_MASK_QUERY) != 0) {
        qt = startQueryTransfer("protein_data", sq);
        while (qt.next()) {
          ResultSet r = qt.getResultSet();
          String accession = r.getString("ACCESSION");
          DefaultIproProtein result = (DefaultIproProtein) getObject(accession);
          results.add(result);
          result.name = r.getString("PROTEIN_NAME");
          result.dbcode = r.getString("PROTEIN_DB");
          result.crc64 = r.getString("CRC_64");
          try {
            result.length = Integer.parseInt(r.getString("LEN"));
          } catch (NumberFormatException nfe) {
            log.error("Odd number found for length of protein sequence!", nfe);
            result.length = 0;
          }
          result.fragment = r.getString("FRAGMENT").equals("Y");
        }
      }

      if ((loadMask & IproProteinFactory.LOAD_MASK_EXTRA) != 0) {
        Map allGoMap = new HashMap();
        try {
          qt = startQueryTransfer("go_mappings", sq);
          DefaultProtein2GO.loadFromBatch(null, allGoMap, qt, bag);
        } catch (SQLException sqle) {
          log.error("SQL Exception from go_mappings query", sqle);
          throw new DataLoadFailedException("Unable to fetch protein go terms!", sqle);
        }

        for (int i = 0; i < results.size(); i++) {
          DefaultIproProtein p = (DefaultIproProtein) results.get(i);
          p.goMappings = Misc.nvl((List) allGoMap.get(p.getAccession()));
        }
      }
    } catch (StatementNotFoundException e) {
      log.debug("Factory misconfigured", e);
      throw new DataLoadFailedException("Protein load failed", e);
    } catch (SQLException e) {
      log.debug("Protein load failed", e);
      throw new DataLoadFailedException("Protein load failed", e);
    } catch (DatabaseFailedException e) {
      log.debug("Oracle connection failed", e);
      throw new DataLoadFailedException("Connection to Oracle failed", e);
    } catch (FactoryNotFoundException e) {
      log.debug("Bad factory configuration", e);
      throw new DataLoadFailedException("Bad factory configuration", e);
    }
  }

  /**
   * Returns the location of the query properties file.
   */
  protected String getPropertiesLocation() {
    return "uk/ac/ebi/interpro/implementation/proteinqueries.properties";
  }

  static Class iproProteinClass;
  /**
   * Returns the type of object supported by this instance of a GenericEBIOracleFactory
   * @return The type the factory returns
   */
  public Class getType() {
    return iproProteinClass == null ? (iproProteinClass = classForName("uk.ac.ebi.interpro.IproProtein")) : iproProteinClass;
  }
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage()) ;
    }
  }

}
