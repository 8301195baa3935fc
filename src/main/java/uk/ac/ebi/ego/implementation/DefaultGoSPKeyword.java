/*
 * Immutable holder pairing a keyword with the source it came from; the constructor takes the
 * source first.
 */
package uk.ac.ebi.ego.implementation;

import uk.ac.ebi.ego.GoSPKeyword;

class DefaultGoSPKeyword implements GoSPKeyword
{
	private String keyword, source;

	public String getSourceCode()
	{
		return source;
	}

	public String getKeyword()
	{
		return keyword;
	}

	DefaultGoSPKeyword(String source, String keyword)
	{
		this.keyword = keyword;
		this.source = source;
	}
}
