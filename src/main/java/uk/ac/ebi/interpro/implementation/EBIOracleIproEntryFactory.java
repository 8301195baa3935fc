/*
 * Loads InterPro entries from an Oracle database for the factory framework and runs scored keyword
 * searches over them. The list-based query fills entries in stages chosen by a load mask. The
 * entry rows come first. Under the extra mask, related data is read by several named statements
 * into maps keyed by accession, and those maps are then attached to each entry in the results
 * list. The Query-based search builds one SQL statement through the inner converter and fetches
 * each hit through the entry factory held in the bag. The named statements come from the
 * properties file returned by getPropertiesLocation.
 */
package uk.ac.ebi.interpro.implementation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.implementation.DefaultInterpro2GO;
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
import uk.ac.ebi.interpro.IproBook;
import uk.ac.ebi.interpro.IproEntry;
import uk.ac.ebi.interpro.IproEntryFactory;
import uk.ac.ebi.interpro.IproEntryUnavailableException;
import uk.ac.ebi.interpro.IproJournal;
import uk.ac.ebi.interpro.MarkupFailedException;
import uk.ac.ebi.toolkit.Misc;

public class EBIOracleIproEntryFactory extends GenericEBIOracleFactory {

  private  static Category log = Category.getInstance(
      "uk.ac.ebi.interpro.implementation.EBIOracleIproEntryFactory");

  public EBIOracleIproEntryFactory(Connection con, FactoryBag fb) throws FactoryInitException {
    super(con,fb);
  }

  public EBIOracleIproEntryFactory(FactoryBag fb) throws FactoryInitException {
    super(fb);
  }


  /**
   * The converter returns a score expression and fills dataQueries with one aliased subquery per
   * term and joins with the matching join conditions. The outer select orders by total descending
   * and drops rows whose total is not above zero. For example, a single name term gives entries
   * whose name contains it a total of 1 and all others 0, so only those entries are returned.
   */
  private String getQuerySQL(Query query) {
    QuerySQLConverter querySQLConverter = new QuerySQLConverter();
    String score = (String) query.processQuery(querySQLConverter);

    return "select * from ( select e.ENTRY_AC, "+score+" as total"+
        " from INTERPRO.ENTRY e"+querySQLConverter.dataQueries+" where 1=1 "+querySQLConverter.joins+
        " order by total desc" +
        " ) where total>0";
  }

  /**
   * Each row becomes a QueryResult holding the integer total and the entry fetched by accession
   * from the IproEntry factory, so results keep the SQL score order. Database, SQL and
   * factory-lookup failures are all rethrown as IproEntryUnavailableException.
   */
  public Object[] query(Query query) throws ObjectUnavailableException {
    try {
      validateConnection();
      List entries = new ArrayList();
      IproEntryFactory f = (IproEntryFactory) bag.getFactory("uk.ac.ebi.interpro.IproEntry");
      Statement stmt = connection.createStatement();
      try {
        String SQL = getQuerySQL(query);
        log.debug("Query SQL:" + SQL);
        ResultSet rset = stmt.executeQuery(SQL);
        while (rset.next()) {
          // Every hit costs a separate fetchEntry call on the entry factory.
          entries.add(new QueryResult(rset.getInt("total"), f.fetchEntry(rset.getString("ENTRY_AC"))));
        }
      } finally {
        // Closing in finally releases the statement even when executeQuery or fetchEntry throws.
        stmt.close();
      }
      return (QueryResult[]) entries.toArray(new QueryResult[entries.size()]);
    }
    catch (DatabaseFailedException e) {
      throw new IproEntryUnavailableException(e,"Database failed");
    }
    catch (SQLException e) {
      throw new IproEntryUnavailableException(e,"Query failed");
    }
    catch (FactoryNotFoundException e) {
      throw new IproEntryUnavailableException(e,"Factory incorrectly configured");
    }
  }

  /**
   * Builds a bare entry bound to the bag for an accession; the list-based query fills its fields
   * in place after obtaining it through getObject.
   */
  protected Object create(String ac) {
    return new DefaultIproEntry(ac, bag);
  }

  /**
   * The extra stage works on everything already in results and casts each element to
   * DefaultIproEntry, so results must hold only such entries, whether added by this call's query
   * stage or supplied by the caller.
   */
  public synchronized void query(List results, List metaData, SimpleQuery sq, int loadMask) throws DataLoadFailedException {

    try {

      // The parameter NONE touches no database. Under the query mask, results is replaced by a
      // single entry built without an accession, and the call returns before any extra data is
      // loaded.
      if (sq.getParameter(0).equals("NONE"))
      {
        if ((loadMask & LOAD_MASK_QUERY)!=0)
        {
          results.clear();
          results.add(new DefaultIproEntry(bag));
        }

        return;
      }

      QueryTransfer queryTransfer;

      // Lookups of deleted accessions read REMARK values from the deleted_info statement into
      // metaData and leave results untouched, so metaData must not be null here.
      if (sq.getQueryType().equals("deleted_ac"))
      {

        queryTransfer = startQueryTransfer("deleted_info",sq);

        if (metaData==null)
        {
          throw new DataLoadFailedException("Meta data required here");
        }

        while (queryTransfer.next())
        {
          ResultSet r = queryTransfer.getResultSet();

          metaData.add(r.getString("REMARK"));
        }

        return;
      }



      DefaultIproEntry result;

      //
      // Entry
      //

      if ((loadMask & LOAD_MASK_QUERY)!=0)
      {

        queryTransfer = startQueryTransfer("entry_data",sq);

        while (queryTransfer.next())
        {

          ResultSet r = queryTransfer.getResultSet();

          String accession = r.getString("ACCESSION");
          // The object returned for the accession is added to results and then filled in place.
          result = (DefaultIproEntry) getObject(accession);
          results.add(result);

          result.name = r.getString("NAME");
          result.shortname = r.getString("SHORT_NAME");
          result.createdDate = r.getString("CREATED");
          result.modifiedDate = r.getString("TIMESTAMP");

          String entrytype = r.getString("ENTRY_TYPE");

          // entryCode keeps the raw code. A code other than D, R, F or P leaves entrytype at
          // whatever value it already had.
          result.entryCode = entrytype;

          if (entrytype.equals("D")) result.entrytype = IproEntry.DOMAIN;
          if (entrytype.equals("R")) result.entrytype = IproEntry.REPEAT;
          if (entrytype.equals("F")) result.entrytype = IproEntry.FAMILY;
          if (entrytype.equals("P")) result.entrytype = IproEntry.PTM;
        }

      }


      // Each related set is read by its own named statement into a map keyed by accession and
      // copied onto the entries at the end. An SQLException from relations, protein counts,
      // abstracts or secondary accessions aborts the whole load. An SQLException from examples,
      // references, publications or GO mappings is only logged, and the affected entries get no
      // data from that source.
      if ((loadMask & IproEntryFactory.LOAD_MASK_EXTRA)!=0)
      {

        //
        // Related entries
        //
        Map allRelations = new HashMap();
        queryTransfer = startQueryTransfer("relations",sq);
        DefaultIproRelation.loadFromQuery(allRelations,queryTransfer, bag);


        //
        // Protein counts
        //

        Map proteinCounts = new HashMap();
        queryTransfer = startQueryTransfer("match_protein_count",sq);
        while (queryTransfer.next())
        {
          ResultSet r = queryTransfer.getResultSet();
          proteinCounts.put(r.getString("ACCESSION"),new Integer(r.getInt("COUNT")));
        }


        //
        // Abstracts
        //

        Map abstracts = new HashMap();
        queryTransfer = startQueryTransfer("abstract",sq);
        while (queryTransfer.next())
        {
          try
          {
            ResultSet r = queryTransfer.getResultSet();
            // One abstract can span several rows, and each row adds a section to the same abstract
            // object through makeMapAbstract. A row whose markup fails is logged and left out.
            makeMapAbstract(abstracts,r.getString("ACCESSION")).sections.add(new DefaultIproTextMarkup(r.getString("ABSTRACT")));
          }
          catch (MarkupFailedException mfe)
          {
            log.error("Markup failed from abstract query",mfe);
          }
        }


        //
        // Secondary accessions
        //

        Map secondary = new HashMap();
        queryTransfer = startQueryTransfer("secondary",sq);
        while (queryTransfer.next())
        {
          ResultSet r = queryTransfer.getResultSet();
          Misc.getMapList(secondary, r.getString("ACCESSION")).add(r.getString("SECONDARY_AC"));
        }


        //
        // Examples
        //

        Map examples = new HashMap();
        try
        {
          queryTransfer = startQueryTransfer("examples",sq);
          while (queryTransfer.next())
          {
            try
            {
              ResultSet r = queryTransfer.getResultSet();
              // A null DESCRIPTION gives the example a null markup instead of attempting markup.
              // An example whose markup fails is logged and skipped.
              Misc.getMapList(examples,r.getString("ACCESSION")).add(
                  new DefaultIproExample(
                      r.getString("PROTEIN_AC"),
                      r.getString("DESCRIPTION")==null?null:new DefaultIproTextMarkup(r.getString("DESCRIPTION")),
                      bag)
              );
            }
            catch (MarkupFailedException mfe)
            {
              log.error("Markup failed from abstract query",mfe);
            }
          }
        }
        catch (SQLException e)
        {
          log.error("Failed to load examples.",e);
        }


        //
        // External references
        //

        Map dbRef = new HashMap();
        try
        {
          queryTransfer = startQueryTransfer("references",sq);
          while (queryTransfer.next())
          {
            ResultSet r = queryTransfer.getResultSet();
            Misc.getMapList(dbRef,r.getString("ACCESSION")).add(
                new DefaultIproReference(
                    r.getString("AC"),
                    r.getString("NAME"),
                    "InterproDBXRef",
                    r.getString("DBCODE"),
                    bag)
            );
          }
        }
        catch (SQLException e)
        {
          log.error("Failed to load references.",e);
        }

        //
        // Get publications
        //

        Map allPub = new HashMap();
        try
        {

          // publications per entry

          Map isbnBook = new HashMap();
          Map issnJournal = new HashMap();
          Map pubAuthors = new HashMap();

          // Books, journals and authors must be loaded before the publications statement runs,
          // because each publication row looks them up by ISBN, ISSN and publication id.
          queryTransfer = startQueryTransfer("books",sq);
          while (queryTransfer.next())
          {
            ResultSet rset = queryTransfer.getResultSet();
            isbnBook.put(rset.getString("ISBN"),
                new DefaultIproBook(
                    rset.getString("ISBN"),rset.getString("TITLE"),
                    rset.getString("PUBLISHER"),rset.getString("PLACE")));
          }

          queryTransfer = startQueryTransfer("journals",sq);
          while (queryTransfer.next())
          {
            ResultSet rset = queryTransfer.getResultSet();
            issnJournal.put(rset.getString("ISSN"),
                new DefaultIproJournal(rset.getString("ISSN"),rset.getString("ABBREV")));
          }

          queryTransfer = startQueryTransfer("authors",sq);
          while (queryTransfer.next())
          {
            ResultSet rset = queryTransfer.getResultSet();

            String pubId = rset.getString("PUB_ID");

            String authorId = rset.getString("AUTHOR_ID");

            Map authors = (Map) pubAuthors.get(pubId);

            if (authors==null)
            {
              // The LinkedHashMap keeps authors in the order their rows arrive. The containsKey
              // check keeps the first row for a repeated author id, so a duplicate neither repeats
              // nor reorders that author.
              authors = new LinkedHashMap();
              pubAuthors.put(pubId,authors);
            }

            if (!authors.containsKey(authorId))
            {
              authors.put(authorId,new DefaultIproAuthor(rset.getString("NAME"),bag));
            }
          }

          queryTransfer = startQueryTransfer("publications",sq);
          while (queryTransfer.next())
          {
            ResultSet r = queryTransfer.getResultSet();

            String pubId = r.getString("ID");
            String issn = r.getString("ISSN");
            String isbn = r.getString("ISBN");
            IproBook book = null;
            IproJournal journal = null;

            // A null or empty ISBN means no book. A non-empty ISBN missing from the books map
            // throws DataLoadFailedException, which the SQLException handler below does not catch,
            // so the whole load fails; the ISSN check works the same way.
            if (isbn!=null && isbn.length() > 0)
            {
              book = (IproBook) isbnBook.get(isbn);
              if (book==null)
              {
                throw new DataLoadFailedException("Unable to fetch book ISBN:"+isbn);
              }
            }

            if (issn!=null && issn.length() > 0)
            {
              journal = (IproJournal) issnJournal.get(issn);
              if (journal==null)
              {
                throw new DataLoadFailedException("Unable to fetch journal ISSN:"+issn);
              }
            }

            DefaultIproPublication pub =
                new DefaultIproPublication(
                    r.getString("TITLE"),
                    pubId,
                    r.getString("VOLUME"),
                    r.getInt("FIRSTPAGE"),
                    r.getInt("LASTPAGE"),
                    r.getInt("YEAR"),
                    r.getString("URL"),
                    book,
                    journal,
                    r.getString("PUBMED_ID"),
                    bag);

            // A publication with no author rows gets an empty author list rather than null.
            Map authors = (Map) pubAuthors.get(pubId);

            if (authors==null)
              pub.authors = new ArrayList();
            else
              pub.authors = new ArrayList(authors.values());

            Misc.getMapList(allPub,r.getString("ACCESSION")).add(pub);
          }


        }
        catch (SQLException e)
        {
          log.error("Failed to load publications.",e);
        }

        //
        // Get GO mappings
        //

        Map goIds = new HashMap();

        try
        {
          queryTransfer = startQueryTransfer("go-ids",sq);
          DefaultInterpro2GO.loadFromQuery(goIds,null,queryTransfer,bag);
        }
        catch (SQLException e)
        {
          log.error("Failed to load related GO terms.",e);
        }

          //
          // Now assign to each results
          //

        for (int i=0; i<results.size(); i++)
        {
          // Every entry in results is overwritten, including entries not loaded by this call. An
          // accession missing from the protein count map gets a count of 0.
          DefaultIproEntry e = (DefaultIproEntry) results.get(i);

          e.relations = Misc.nvl((List)allRelations.get(e.getAccession()));

          Integer pc = (Integer)proteinCounts.get(e.getAccession());
          e.matchProteinCount = (pc==null?0:pc.intValue());

          // makeMapAbstract gives an entry with no abstract rows a new empty abstract rather than
          // null.
          e.theabstract = makeMapAbstract(abstracts, e.getAccession());

          e.secondary = Misc.nvl((List)secondary.get(e.getAccession()));

          e.examples = Misc.nvl((List)examples.get(e.getAccession()));

          e.references = Misc.nvl((List)dbRef.get(e.getAccession()));

          e.publications = Misc.nvl((List)allPub.get(e.getAccession()));

          e.goMappings = Misc.nvl((List)goIds.get(e.getAccession()));

        }

      }


    } catch (StatementNotFoundException e) {
      // Each failure kind is logged at debug level and rethrown as DataLoadFailedException with
      // the original as its cause.
      log.debug("Factory misconfigured",e);
      throw new DataLoadFailedException("Entry load failed",e);
    } catch (SQLException e) {
      log.debug("Entry load failed",e);
      throw new DataLoadFailedException("Entry load failed",e);
    } catch (DatabaseFailedException e) {
      log.debug("Oracle connection failed",e);
      throw new DataLoadFailedException("Connection to Oracle failed",e);
    } catch (FactoryNotFoundException e) {
      log.debug("Bad factory configuration",e);
      throw new DataLoadFailedException("Bad factory configuration",e);
    }
  }

  /**
   * Returns the abstract already stored for the accession, or creates one and stores it so later
   * rows and the assignment loop share the same object.
   */
  private DefaultIproAbstract makeMapAbstract(Map abstracts, String ac) throws SQLException
  {
    DefaultIproAbstract theabstract = (DefaultIproAbstract) abstracts.get(ac);
    if (theabstract==null)
    {
      theabstract = new DefaultIproAbstract();
      abstracts.put(ac,theabstract);
    }
    return theabstract;
  }

  protected String getPropertiesLocation() {
    return "uk/ac/ebi/interpro/implementation/entryqueries.properties";
  }

  /**
   * Each value term adds a subquery aliased T_ plus a running count, giving score 1 to each
   * matching ENTRY_AC. The term is outer-joined to the entry table, and its score is returned
   * wrapped in nvl so non-matching entries count 0.
   */
  class QuerySQLConverter extends GenericEBIOracleFactory.GenericQuerySQLConverter
  {
    public Object valueQuery(ValueQuery vq) {
      String name = "T_"+(count++);

      // quotes are doubled so the value stays inside the SQL string literal
      String value = vq.value.toLowerCase().replace("'", "''");

      // Name and abstract terms match the value anywhere in the text, but accession terms match
      // only at the end; for example, the value 001 matches accessions ending in 001. Any other
      // key searches entry name, abstract, accession suffix and method name, and requires an exact
      // method accession match.
      if (vq.key.equals("name"))
        dataQueries.append(" , (select ENTRY_AC, 1 as score from INTERPRO.ENTRY where LOWER(name) like '%"+value+"%') "+name);
      else if (vq.key.equals("abstract"))
        dataQueries.append(" , (select distinct ENTRY_AC, 1 as score from INTERPRO.ABSTRACT where LOWER(abstract) like '%"+value+"%') "+name);
      else if (vq.key.equals("accession"))
        dataQueries.append(" , (select ENTRY_AC, 1 as score from INTERPRO.ENTRY where LOWER(ENTRY_AC) like '%"+value+"') "+name);
      else
        dataQueries.append(" , (select distinct e.ENTRY_AC, 1 as score from INTERPRO.ENTRY e,INTERPRO.ABSTRACT a,INTERPRO.ENTRY2METHOD e2m,INTERPRO.METHOD m where m.METHOD_AC=e2m.METHOD_AC and e2m.ENTRY_AC=e.ENTRY_AC and e.ENTRY_AC=a.ENTRY_AC (+) and (LOWER(e.name) like '%"+value+"%' or LOWER(a.abstract) like '%"+value+"%' " +
            " or LOWER(e.ENTRY_AC) like '%"+value+"' or LOWER(m.NAME) like '%"+value+"%' or LOWER(m.METHOD_AC)='"+value+"' ) ) "+name);

      // Oracle's (+) marks an outer join, so entries lacking the term keep their row with a null
      // score instead of being dropped.
      joins.append(" AND e.ENTRY_AC="+name+".ENTRY_AC (+)");

      return "nvl("+name+".score,0)";
    }

  }

  static Class iproEntryClass;

  public Class getType() {
    // The Class is resolved on the first call and cached in the static field.
    return (iproEntryClass==null?iproEntryClass=classForName("uk.ac.ebi.interpro.IproEntry"):iproEntryClass);
  }

  static Class classForName(String name)
  {
    // A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need not handle
    // a checked exception.
    try {return Class.forName(name);} catch (ClassNotFoundException cnfe) {throw new NoClassDefFoundError(cnfe.getMessage());}
  }

}
