/*
 * Records the connect handshake a subagent sends to the adapter: an identifier, a protocol version
 * range, the master agent's up time, an optional OID and an application name. The constructor
 * stamps the local clock time when the object is built. serializeXML renders the Connect start
 * element from these fields, and toString gives a bracketed one-line form for logs. EventParser
 * also builds one of these when it reads a Connect element, passing an empty application and a
 * null OID.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.common.OID;
import com.evdelin.common.SerializeXML;

/**
  connectTimeInMillis records when this connect event was created.
  It is not unique.
*/


/*************************************************************************
                 Class:  ConnectEvent
                Syntax:  subagent -> adapter
********************************************************************************
<Connect id=""
      minVersion="" maxVersion=""
      upTime=""
      oid=""
      application=""
      >
*************************************************************************/

public final class ConnectEvent extends SubagentEvent 
  implements SerializeXML {

  private String            idString                = null;
  private int               minVersion              = 0;
  private int               maxVersion              = 0;
  private String            application             = "";
  private OID               oid                     = null;
  private long              masterAgentUpTime       = 0L;

  private long              connectTimeInMillis     = 0L;

//----------------------------------------------------------------------

  public ConnectEvent(
    String             idString, 
    int                minVersion,
    int                maxVersion,
    String             application,
    OID                oid,
    long               masterAgentUpTime){

    // Both parent values are -1; neither appears in the serialized Connect element.
    super(-1,-1);
    this.idString          = idString;
    this.minVersion        = minVersion;
    this.maxVersion        = maxVersion;
    this.application       = application;
    this.oid               = new OID(oid);
    this.masterAgentUpTime = masterAgentUpTime;
    // Taken from the system clock in milliseconds since the epoch, so the value moves with any
    // change to that clock.
    connectTimeInMillis    = System.currentTimeMillis();
  }

//----------------------------------------------------------------------

  protected void finalize(){
    application            = null;
    oid                    = null;
  }

//----------------------------------------------------------------------

  public String getIdString(){ 
    return idString; 
  }
  
  public int getMinVersion(){ 
    return minVersion; 
  }

  public int getMaxVersion(){ 
    return maxVersion; 
  }

  public long getMasterAgentUpTime(){ 
    return masterAgentUpTime; 
  }

  public long getConnectTimeInMillis(){ 
    return connectTimeInMillis; 
  }

//----------------------------------------------------------------------

  public String toString(){

    StringBuffer retval = new StringBuffer("ConnectEvent=[");
    
    retval.append("id=" + idString + ",");
    retval.append("minVersion=" + minVersion + ",");
    retval.append("maxVersion=" + maxVersion + ",");
    retval.append("masterAgentUpTime=" + masterAgentUpTime);

    // oid and application are appended only when non-null, so after finalize clears them neither
    // label appears in the output.
    if (oid != null) {
      retval.append(",oid=");
      retval.append(oid);
    }

    if (application != null) {
      retval.append(",application=");
      retval.append(application);
    }

    retval.append("]");

    return retval.toString();
  }

//----------------------------------------------------------------------

  public String serializeXML(){

    StringBuffer retval = new StringBuffer();
    
    // Values are inserted as given; for example id "a1", versions 1 and 1 and up time 500 give
    // <Connect id="a1" minVersion="1" maxVersion="1" upTime="500" followed by the remaining
    // attributes.
    retval.append("<Connect id=\"" + idString + "\" ");
    retval.append("minVersion=\"" + minVersion + "\" ");
    retval.append("maxVersion=\"" + maxVersion + "\" ");
    retval.append("upTime=\"" + masterAgentUpTime + "\" ");

    // The oid attribute is left out entirely when no OID is held, unlike application, which is
    // always written.
    if (oid != null) {
      retval.append("oid=\"" + oid + "\" ");
    }

    retval.append("application=\"");

    // A null application falls back to a fixed name, while an empty string is written as
    // application="".
    if (application == null) {
      retval.append("Unnamed Java Application");
    } else {
      retval.append(application);
    }

    // Only the start tag is produced; no closing Connect tag is appended.
    retval.append("\">");

    return retval.toString();
  }

//----------------------------------------------------------------------

} // end class ConnectEvent
