/*
 * Contract for objects that render themselves as an XML string.
 */
package com.evdelin.common;

public interface SerializeXML {

    public String serializeXML();

}
