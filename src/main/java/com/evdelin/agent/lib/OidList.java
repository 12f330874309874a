package com.evdelin.agent.lib;

/**
 * Vendors must implement this interface.  It controls
 * both vendor ObjectInfo and MethodRoutine.  You must have some
 * class in your vendor-specific MIB classes which store
 * <em>all</em> information about <em>all</em> of the objects
 * within the MIB.
 */
public interface OidList
{
    /**
     * Return the MBC -- this is the entire set of all Object
     * descriptors you might care to touch ..
     *
     * @return  ObjectInfo[] array of ObjectInfo
     */
    public ObjectInfo[] getObjectInfoArray();
    /**
     * Returns the MethodRoutine objects of the vendor MIB, the counterpart of getObjectInfoArray.
     */
    public MethodRoutine[] getMethodRoutineArray();
} // end of OidList
