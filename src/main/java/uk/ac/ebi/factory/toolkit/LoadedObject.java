package uk.ac.ebi.factory.toolkit;

/** Interface to be implemented by any objects which may have some incomplete set of data,
 * that may be filled on demand.
 * <p>
 * To work properly with framework components all objects implementing this interface must
 * have only setters and getters for their attributes. The getter will ensure that the an
 * attribute is loaded from the database if it has not already been loaded.
 */
public interface LoadedObject
{
    /** returns bitmask showing which properties have been loaded. */
    int getLoadedMask();

    /** set mask for property load */
    void addMask(int mask);

}
