/*
 * Callback interface through which an XMLServerEvent describing a connect or disconnect is
 * delivered.
 */
package com.evdelin.common;

public interface XMLServerListener {

  public abstract void handleXMLServerEvent(XMLServerEvent xse);

}
