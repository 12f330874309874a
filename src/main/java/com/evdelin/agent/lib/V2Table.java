package com.evdelin.agent.lib;

import com.evdelin.common.SRSNMP;

import java.util.TreeSet;

/**
   A V2Table is a collection that contains "totally ordered" TableEntries.
   This means that in implementing classes, each two instances must be
   comparable with the compareTo(o) function.
   <p>
   This implementation is lazy -- it simply uses a TreeSet.
  See {@link java.util.TreeSet} for the data structure.
*/

public class V2Table
{
  /**
   * The TreeSet orders and deduplicates rows only through compareTo. Two entries that compare as 0
   * are the same row, and entries that cannot compare with each other make add throw
   * ClassCastException.
   */
  TreeSet               table  = new TreeSet();

  /**
   * This method returns true if the row was added to the table,
   * false if the row already existed.
   * @param entry object containing data to be added
  */ 

  public boolean addRow(TableEntry entry)
  {
    if(entry == null) {
      return false;
    }

    return table.add(entry);
  }

  /**
   * This method returns true if the row was removed from the table,
   * false if the row did not exist.
   * @param entry object containing data to be removed 
  */ 

  public boolean removeRow(TableEntry entry)
  {
    if(entry == null) {
      return false;
    }

    return table.remove(entry);
  }

  /**
   * This method retrieves a row from the table.
   * @param search object containing data to be retrieved from the table
   * @param comp indicates type of search comparison
   *        (SEARCH_EXACT for an exact match, SEARCH_NEXT for the next match)
  */ 

  public TableEntry getRow(
    TableEntry         search,
    int                comp)
  {
    Object[]     a   = null;
    TableEntry   row = null;

    if(search == null) {
      return null;
    }

    // tailSet holds every entry not less than search, so a[0] is the smallest such entry. An empty
    // array means no row at or after search.
    a = table.tailSet(search).toArray();

    if(a == null) {
      return null;
    }

    if(a.length < 1) {
      return null;
    }

    switch(comp) {
      case SRSNMP.SEARCH_EXACT:
        // SEARCH_EXACT accepts a[0] only if it compares equal to search.
        if(search.compareTo(((TableEntry)a[0])) == 0) {
          row = (TableEntry)a[0];
        }
        break;

      case SRSNMP.SEARCH_NEXT:
        // SEARCH_NEXT returns a[0] even when it equals search, so "next" includes an exact match.
        // Any other comp value yields null.
        row = (TableEntry)a[0];
        break;

      default:
        break;

    } // end switch

    return row;
  }

  /**
   * The toString() method returns a string containing the Java objects
   * that make up the table.
  */ 

  public String toString(){
    return table.toString();
  }

} // end class V2Table
