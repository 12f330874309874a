package com.evdelin.agent.lib;

/**
   TableEntry is the type of all objects stored in a V2Table.

   <p>
 @see V2Table
*/

public interface TableEntry
{

  /**
   * Compares two table entries, like TreeSet does.
   <p>
   * @param o An object against which to compare.
   * @return negative if less than, positive if greater.
  */ 

  public int compareTo(Object o);  
}
