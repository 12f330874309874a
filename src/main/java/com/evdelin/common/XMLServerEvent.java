/*
 * Describes a connection change: a source object, a CONNECT or DISCONNECT type code, and a host
 * and port. The values are stored as given, and toString names the type.
 */
package com.evdelin.common;

import java.util.EventObject;

public class XMLServerEvent
  extends EventObject {

  /**
   * Type codes other than these two are still stored, and toString shows them as unknown.
   */
  public final static int CONNECT = 1;
  public final static int DISCONNECT = 2;

  private int type;
  private String host;
  private int port;

  public XMLServerEvent(Object source, int type, 
						String host, int port) {

	super(source);

	this.type = type;
	this.host = host;
	this.port = port;

  }

  public int getType() {
	return this.type;
  }

  public String getHost() {
	return this.host;
  }

  public int getPort() {
	return this.port;
  }

  public String toString() {
	StringBuffer buffer = null;

	buffer = new StringBuffer("XMLServerEvent=[");

	buffer.append("source=" + super.getSource() + ",");

	switch(this.type) {
	case CONNECT:
	  buffer.append("type=connect,"); break;
	case DISCONNECT:
	  buffer.append("type=disconnect,"); break;
	default:
	  buffer.append("type=unknown,"); break;
	}
	buffer.append("host=" + this.host + ",");
	buffer.append("port=" + this.port);
	buffer.append("]");

	return buffer.toString();

  }

}
