/*
 * Builds the reply a subagent sends after a cleanup request, carrying the event, PDU and subagent
 * identifiers plus an error code. The parent MethodDoneEvent holds the identifiers, and this class
 * keeps the error itself, which both toString and serializeXML read. serializeXML writes
 * method="4", the same code EventParser maps to cleanup requests.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.common.SerializeXML;

/*************************************************************************
                 Class:  CleanupDoneEvent 
                Syntax:  subagent -> adapter
********************************************************************************
<MethodDone method="4" eventId="" pduId="" subagentId="" error=""></MethodDone>
*************************************************************************/

public final class CleanupDoneEvent extends MethodDoneEvent 
  implements SerializeXML {

  /**
   * The initial 14 never survives construction, because the constructor always overwrites it with
   * its error argument.
   */
  private int               error                   = 14;

//----------------------------------------------------------------------

  public CleanupDoneEvent(
    int                eventId,
    int                subagentId,
    int                pduId,
    int                error){

    // The fourth parent argument is fixed at -1; the error this event reports is the field in this
    // class, not anything passed to the parent.
    super(eventId, subagentId, pduId, -1);
    this.error = error;
  }

//----------------------------------------------------------------------

  public void finalize(){}

//----------------------------------------------------------------------

  public String toString(){

    StringBuffer retval = new StringBuffer("CleanupDoneEvent=[");
    
    retval.append("eventId=" + getEventId());
    retval.append(",subagentId=" + getSubagentId());
    retval.append(",pduId=" + getPduId());
    retval.append(",error=" + error + ",");
    retval.append("]");

    return retval.toString();
  }

//----------------------------------------------------------------------

  public String serializeXML(){

    StringBuffer retval = new StringBuffer();
    
    retval.append("<MethodDone method=\"4\" ");
    retval.append("eventId=\"" + getEventId() + "\" ");
    retval.append("pduId=\"" + getPduId() + "\" ");
    retval.append("subagentId=\"" + getSubagentId() + "\" ");
    // The error attribute closes the start tag and is followed by an empty end tag, so error 0
    // gives ...error="0"></MethodDone>.
    retval.append("error=\"" + error + "\">");
    retval.append("</MethodDone>");

    return retval.toString();
  }
}
