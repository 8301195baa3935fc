/*
 * Pairs another term with two counts, a shared count and a significance value.
 */
package uk.ac.ebi.ego;

import uk.ac.ebi.factory.toolkit.DataLoadFailedException;

public interface MissingLink {
	GoTerm getOther() throws DataLoadFailedException;
	int getCount1();
	int getCount2();
	int getCommon();
	int getSignificance();
}
