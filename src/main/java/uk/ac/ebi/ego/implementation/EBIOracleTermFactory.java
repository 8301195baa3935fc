/*
 * Loads GO terms from an Oracle database and answers scored searches over them. The
 * array-returning query method turns a query tree into one SQL statement through the inner
 * converter, which adds one scored subquery per value term and outer-joins each to GO.TERMS. It
 * then fetches each matching term through the GoTerm factory in the bag. The list-filling query
 * method runs statements looked up by name, such as term_data and keywords, in phases chosen by
 * load-mask bits. Base rows set each term's name, definition, category and update date, and extra
 * data is grouped by GO_ID into maps and attached to every term in the results list.
 */
package uk.ac.ebi.ego.implementation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

import uk.ac.ebi.ego.GoTerm;
import uk.ac.ebi.ego.GoTermFactory;
import uk.ac.ebi.ego.GoTermUnavailableException;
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
import uk.ac.ebi.interpro.implementation.DefaultIproReference;
import uk.ac.ebi.toolkit.AutoCategory;
import uk.ac.ebi.toolkit.Misc;

/**
 * Oracle-backed factory for GO terms.
 */
public class EBIOracleTermFactory extends GenericEBIOracleFactory {
    /**
     * Logger for generated SQL and load failures, written at debug level.
     */
    private static Category log = AutoCategory.autoCategory();


    public EBIOracleTermFactory(FactoryBag bag) throws FactoryInitException {
        super(bag);
    }

    /**
     * {@inheritDoc}
     */
    protected String getPropertiesLocation() {
        // Resource path handed to the superclass as the source of this factory's statements.
        return "uk/ac/ebi/ego/implementation/termfactoryqueries.properties";
    }

    /**
     * Builds an SQL expression to find terms matching this query.
     *
     * @param query the query to convert
     * @return an SQL expression to select a scored resultset of terms matching this query.
     */
    private String getQuerySQL(Query query) {
        // A new converter is needed for each call because it accumulates dataQueries, joins and
        // the alias counter while the query is processed.
        QuerySQLConverter qc = new QuerySQLConverter();
        // processQuery walks the query tree and returns an SQL score expression; for a single
        // value term it is nvl(T_0.score,0).
        String expr = (String) query.processQuery(qc);
        // The inner select scores every term and the outer filter keeps only totals above zero,
        // highest first; where 1=1 lets each join clause start with AND. Example: with one value
        // term T_0, a GO_ID absent from T_0 gets nvl(null,0)=0 and is dropped, while a present one
        // scores 1.
        return "select * from ( select t.GO_ID, "+expr+" as total"
                + " from GO.TERMS t"
                + qc.dataQueries
                + " where 1=1 "
                + qc.joins
                + " order by total desc"
                + " ) where total>0";
    }

    class QuerySQLConverter extends GenericQuerySQLConverter {
        public Object valueQuery(final ValueQuery vq) {
            // Each value term gets its own alias, T_0, T_1 and so on, so several subqueries can
            // sit side by side in the FROM list.
            String name = "T_" + (count++);
            // quotes are doubled so the value stays inside its SQL string literal
            String value = vq.value.toLowerCase().replace("'", "''");
            // The key picks the table and match style. xref and protein match exactly, spkeyword
            // and definition match anywhere in the text, id matches as a suffix, and name uses the
            // value as a LIKE pattern as given. Any other key searches name, definition and
            // keyword anywhere, plus id as a suffix.
            if(vq.key.equals("xref"))
                dataQueries.append(" , (select GO_ID, 1 as score from GO.XREFS where LOWER(DB_ID) = '"+value+"') "+name);
            else if(vq.key.equals("protein"))
                dataQueries.append(" , (select distinct GO_ID, 1 as score from GO.PROTEIN2GO where LOWER(protein_ac) = '"+value+"') "+name);
            else if(vq.key.equals("spkeyword"))
                dataQueries.append(" , (select distinct GO_ID, 1 as score from GO.KEYWORDS2GO where LOWER(keyword) like '%"+value+"%') "+name);
            else if(vq.key.equals("name"))
                dataQueries.append(" , (select GO_ID, 1 as score from GO.TERMS where LOWER(name) like '"+value+"') "+name);
            else if(vq.key.equals("id"))
                dataQueries.append(" , (select GO_ID, 1 as score from GO.TERMS where LOWER(GO_ID) like '%"+value+"') "+name);
            else if(vq.key.equals("definition"))
                dataQueries.append(" , (select GO_ID, 1 as score from GO.DEFINITIONS where LOWER(definition) like '%"+value+"%') "+name);
            else
                dataQueries.append(" , (select distinct t.GO_ID, 1 as score from GO.TERMS t, GO.DEFINITIONS d, GO.KEYWORDS2GO k where t.GO_ID=d.GO_ID (+) and t.GO_ID=k.GO_ID (+) and ("+
                        "LOWER(name) like '%"+value+"%' or LOWER(definition) like '%"+value+"%' or LOWER(keyword) like '%"+value+"%' "+
                        " or LOWER(t.GO_ID) like '%"+value+"' "+
                        ") ) "+name);
            // The (+) marker is Oracle's outer join, so terms with no row in this subquery still
            // appear, with a null score.
            joins.append(" AND t.GO_ID=" +name+".GO_ID (+)");
            // The returned expression contributes 1 when the term has a row in this subquery and 0
            // otherwise.
            return "nvl(" +name+".score,0)";
        }
    }

    /**
     * Returns one QueryResult per matching term, holding its integer score and the term fetched
     * through the GoTerm factory, in descending score order. The declared type is Object[], but
     * the array built is a QueryResult[].
     */
    public Object[] query(final Query query)
            throws ObjectUnavailableException
    {
        try {
            // This runs before the connection is used; a DatabaseFailedException from it becomes
            // GoTermUnavailableException.
            validateConnection();
            List terms = new ArrayList();
            GoTermFactory gf = (GoTermFactory) bag.getFactory("uk.ac.ebi.ego.GoTerm");
            Statement stmt = connection.createStatement();
            try {
                String SQL = getQuerySQL(query);
                log.debug("Query SQL:"+SQL);
                ResultSet rset = stmt.executeQuery(SQL);
                while(rset.next()) {
                    // Rows carry only GO_ID and score, so each term object comes from
                    // gf.fetchTerm, one call per row.
                    terms.add(new QueryResult(rset.getInt("total"), gf.fetchTerm(rset.getString("GO_ID"))));
                }
            } finally {
                // Closing the statement in finally also closes its result set, even when fetching
                // a term throws.
                stmt.close();
            }
            return (QueryResult[]) terms.toArray(new QueryResult[terms.size()]);
        } catch (DatabaseFailedException e) {
            // Each checked failure becomes GoTermUnavailableException; the three cases differ only
            // in message.
            throw new GoTermUnavailableException("Database failed", e);
        } catch (SQLException e) {
            throw new GoTermUnavailableException(e,"Query failed");
        } catch (FactoryNotFoundException e) {
            throw new GoTermUnavailableException(e,"Factory incorrectly configured");
        }
    }

    /**
     * Fills results with terms selected by sq and, if requested, their related data, with loadMask
     * bits choosing the phases. Calls on the same factory run one at a time. The extra phase only
     * decorates objects already in results and casts each to DefaultGoTerm. So without
     * LOAD_MASK_QUERY, the caller must have placed such terms there.
     */
    public synchronized void query(final List results,
                                   final List metaData,
                                   final SimpleQuery sq,
                                   final int loadMask)
            throws DataLoadFailedException
    {
        try {
            GenericEBIOracleFactory.QueryTransfer t;
            if ( (loadMask & LOAD_MASK_QUERY) != 0)  {
                t = startQueryTransfer("term_data", sq);
                while (t.next()) {
                    ResultSet r = t.getResultSet();

                    String accession = r.getString("GO_ID");
                    // getObject supplies the DefaultGoTerm instance for this accession; the row's
                    // columns are then copied onto its fields.
                    DefaultGoTerm term = (DefaultGoTerm)getObject(accession);
                    results.add(term);

                    term.definition = r.getString("DEFINITION");
                    // An empty definition is stored as null, so callers see a single form for "no
                    // definition".
                    if(term.definition!=null && term.definition.length()==0)
                        term.definition=null;
                    term.name = r.getString("NAME");
                    String ontology = r.getString("CATEGORY");
                    term.updated_date = r.getString("UPDATED");
                    // Only the first letter of CATEGORY is read: P, F and C map to process,
                    // function and component. Any other letter leaves ontology unchanged.
                    switch(ontology.charAt(0)) {
                        case 'P':
                            term.ontology = GoTerm.PROCESS;
                            break;
                        case 'F':
                            term.ontology = GoTerm.FUNCTION;
                            break;
                        case 'C':
                            term.ontology = GoTerm.COMPONENT;
                    }
                }
            }

            // Each extra statement loads rows for all terms selected by sq at once, grouped into
            // maps keyed by GO_ID, instead of running one query per term.
            if ( (loadMask & GoTermFactory.LOAD_MASK_EXTRA) != 0)  {
                Map allIproMap = new HashMap();
                t = startQueryTransfer("interpro_mappings", sq);
                // InterPro mappings and parent/child relations are parsed by their own classes'
                // loaders into maps read later by accession.
                DefaultInterpro2GO.loadFromQuery(null, allIproMap, t, bag);
                Map allChildrenMap = new HashMap();
                Map allParentsMap = new HashMap();
                t = startQueryTransfer("related", sq);
                DefaultGoRelation.loadFromQuery(allChildrenMap,
                                                allParentsMap,
                                                t,
                                                bag);
                Map allKeywords = new HashMap();
                t = startQueryTransfer("keywords", sq);
                while (t.next()) {
                    ResultSet r = t.getResultSet();
                    // Rows sharing a GO_ID collect into one list in allKeywords.
                    Misc.getMapList(allKeywords, r.getString("GO_ID")).add(new DefaultGoSPKeyword(r.getString("SOURCE"),
                                                                                                  r.getString("KEYWORD")));
                }
                Map allMissingLinks = new HashMap();
                t = startQueryTransfer("missing_links", sq);
                while (t.next()) {
                    ResultSet r = t.getResultSet();
                    // Missing links are grouped by ID_THIS. The count and significance columns are
                    // read as strings and parsed, so a non-numeric value throws
                    // NumberFormatException out of this method.
                    Misc.getMapList(allMissingLinks, r.getString("ID_THIS")).add(new DefaultMissingLink(r.getString("ID_THIS"),
                                                                                                        r.getString("ID_OTHER"),
                                                                                                        Integer.parseInt(r.getString("COUNT_THIS")),
                                                                                                        Integer.parseInt(r.getString("COUNT_OTHER")),
                                                                                                        Integer.parseInt(r.getString("COUNT_BOTH")),
                                                                                                        Integer.parseInt(r.getString("SIGNIFICANCE")),
                                                                                                        bag));
                }
                Map allSynonyms = new HashMap();
                t = startQueryTransfer("synonyms", sq);
                while(t.next()) {
                    ResultSet r = t.getResultSet();
                    Misc.getMapList(allSynonyms, r.getString("GO_ID")).add(r.getString("NAME"));
                }

                Map allReferences = new HashMap();
                t = startQueryTransfer("references", sq);
                while(t.next()) {
                    ResultSet r = t.getResultSet();
                    // Each reference gets the fixed type GoDBXRef, built from DB_ID and DB_CODE.
                    Misc.getMapList(allReferences, r.getString("GO_ID")).add(new DefaultIproReference(r.getString("DB_ID"), "GoDBXRef", r.getString("DB_CODE"), bag));
                }

                // Every term in results gets all seven lists; a map lookup returns null for a term
                // with no rows, and Misc.nvl is applied to each lookup.
                for(int i=0;i<results.size();i++) {
                    DefaultGoTerm g = (DefaultGoTerm) results.get(i);
                    g.spKeywords       = Misc.nvl((List)allKeywords.get(g.getAccession()));
                    g.interproMappings = Misc.nvl((List)allIproMap.get(g.getAccession()));
                    g.children         = Misc.nvl((List)allChildrenMap.get(g.getAccession()));
                    g.parents          = Misc.nvl((List)allParentsMap.get(g.getAccession()));
                    g.missingLinks     = Misc.nvl((List)allMissingLinks.get(g.getAccession()));
                    g.synonyms         = Misc.nvl((List)allSynonyms.get(g.getAccession()));
                    g.references       = Misc.nvl((List)allReferences.get(g.getAccession()));
                }
            }

        } catch (DatabaseFailedException e) {
            // Every failure is wrapped as DataLoadFailedException; the last three are also logged
            // at debug level first.
            throw new DataLoadFailedException("Database failed", e);
        } catch (StatementNotFoundException e) {
            log.debug("Factory misconfigured", e);
            throw new DataLoadFailedException("Term load failed", e);
        } catch (SQLException e) {
            log.debug("Term load failed", e);
            throw new DataLoadFailedException("Term load failed",e);
        } catch (FactoryNotFoundException e) {
            log.debug("Bad factory configuration", e);
            throw new DataLoadFailedException("Bad factory configuration",e);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected Object create(final String ac) {
        // Builds a bare term for an accession; the list-filling query sets its fields afterwards.
        return new DefaultGoTerm(ac, bag);
    }

    public Class getType() {
        // Resolves the GoTerm class on first use and caches it in the static field.
        return goTermClass == null ? (goTermClass = classForName("uk.ac.ebi.ego.GoTerm")) : goTermClass;
    }

    static Class goTermClass;
    static Class classForName(final String className) {
        try {
            // A class that cannot be found is rethrown as NoClassDefFoundError with the original
            // message.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
