/*
 * Represents a request to undo, built from four string fields that MethodRequestEvent stores and
 * serves back through its getters. This class only adds a toString that also shows the do-list
 * head and current do-list entry, and a finalize that delegates to the superclass.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.DoList;

public final class UndoRequestEvent extends MethodRequestEvent {
    //--------------------------------------------------------------------------
    // ********************  Class Constructors / Finalizer  ********************
    //--------------------------------------------------------------------------
    public UndoRequestEvent(String eventId, String subagentId, String doListIndex, String pduId) {
        super(eventId, subagentId, doListIndex, pduId);
    }



    public void finalize() {
        // Delegating keeps any cleanup in MethodRequestEvent running.
        super.finalize();
    }





    //--------------------------------------------------------------------------
    // **********************************  Object  **********************************
    //--------------------------------------------------------------------------
    public String toString() {
        StringBuffer sb = new StringBuffer("UndoRequestEvent=[");
        sb.append("eventId=" + getEventId());
        sb.append(",subagentId=" + getSubagentId());
        sb.append(",doListIndex=" + getDoListIndex());
        sb.append(",pduId=" + getPduId());
        sb.append(",doHead=");
        // The do-list head is an array, so DoList formats it before it is appended.
        sb.append(DoList.doListArrayToString(getDoHead()));
        sb.append(",doCur=" + getDoCur());
        sb.append("]");
        return sb.toString();
    }   // toString
}
