/*
 * Getter-only view of one ontology term: accession, name, definition, date, ontology and obsolete
 * flag return plain values, while synonyms, relations, related terms, references, mappings,
 * keywords and missing links may need loading and so can throw DataLoadFailedException.
 */
package uk.ac.ebi.ego;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;
import uk.ac.ebi.interpro.IproReference;

public interface GoTerm {
	/**
	 * Values returned by getOntology, numbered 0 to 2; an implementation may default to PROCESS
	 * until its ontology is set.
	 */
	public static final int PROCESS = 0;
	public static final int FUNCTION = 1;
	public static final int COMPONENT = 2;

	public int getOntology();
	public String getAccession();
	public String getDefinition();
	public String getName();
	public String getDate();
	public String[] getSynonyms() throws DataLoadFailedException;

	public GoTerm[] getChildren() throws DataLoadFailedException;
	public GoRelation[] getChildRelations() throws DataLoadFailedException;

	public GoTerm[] getParents() throws DataLoadFailedException;
	public GoRelation[] getParentRelations() throws DataLoadFailedException;

	public IproReference[] getReferences() throws DataLoadFailedException;
	public Interpro2GO[] getInterproMappings() throws DataLoadFailedException;
	public Protein2GO[] getProteinMappings() throws DataLoadFailedException;
	public GoSPKeyword[] getKeywords() throws DataLoadFailedException;
	public MissingLink[] getMissingLinks() throws DataLoadFailedException;
	public boolean isObsolete();

}
