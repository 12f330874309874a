/*
 * Represents the cleanup request (method 4) the adapter sends, as built by EventParser when a
 * MethodRequest element carries method="4". All state, including the do list attached later
 * through setDoHead, lives in MethodRequestEvent; this class only fixes the type and formats it
 * for logs.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.DoList;

/*************************************************************************
                 Class:  CleanupRequestEvent 
                Syntax:  adapter -> subagent
********************************************************************************
<MethodRequest  method="4" eventId="" pduId="" subagentId="">
  <DoList length="" doCurIndex="">
    <DoListEntry
      data=""
      undodata=""
      readyMethod=""
      setMethod=""
      undoMethod=""
      cleanupMethod=""
      vbPos=""
      state=""
      relevant=""
      />
  </DoList>
</MethodRequest>
*************************************************************************/

public final class CleanupRequestEvent extends MethodRequestEvent { 

//----------------------------------------------------------------------

  public CleanupRequestEvent(
    String             eventId,
    String             subagentId,
    String             pduId,
    String             doListIndex){

    // The arguments are forwarded to the parent in the order received; EventParser always passes
    // the do-list index as "0".
    super(eventId, subagentId, pduId, doListIndex);
  }

//----------------------------------------------------------------------

  public void finalize(){

    super.finalize();
  }

//----------------------------------------------------------------------

  public String toString(){

    StringBuffer retval = new StringBuffer("CleanupRequestEvent=[");
    
    retval.append("eventId=" + getEventId());
    retval.append(",subagentId=" + getSubagentId());
    retval.append(",doListIndex=" + getDoListIndex());
    retval.append(",pduId=" + getPduId() + ",doHead=");
    // The whole do-list array is rendered by DoList.doListArrayToString, while doCur is written
    // through its own toString by string concatenation.
    retval.append(DoList.doListArrayToString(getDoHead()));
    retval.append(",doCur=" + getDoCur());
    retval.append("]");

    return retval.toString();
  }
}
