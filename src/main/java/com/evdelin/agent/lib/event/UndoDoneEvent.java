/*
 * Carries the result of an undo back from a subagent as an event, with its error code kept beside
 * the event, subagent and PDU ids held by MethodDoneEvent. serializeXML turns it into one empty
 * MethodDone XML element for the wire, and toString gives a bracketed text form for logs.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.common.SRSNMP;
import com.evdelin.common.SerializeXML;

public final class UndoDoneEvent extends MethodDoneEvent implements SerializeXML {
    /**
     * Every shown constructor overwrites this default with its own error argument.
     */
    private int error = SRSNMP.COMMIT_FAILED_ERROR;


    //--------------------------------------------------------------------------
    // ********************  Class Constructors / Finalizer  ********************
    //--------------------------------------------------------------------------
    public UndoDoneEvent(int eventId, int subagentId, int pduId, int error) {
        // The superclass gets -1 for its fourth argument, and the error code is stored in this
        // class instead.
        super(eventId, subagentId, pduId, -1);
        this.error = error;
    }


    public void finalize() {
    }





    //--------------------------------------------------------------------------
    // **********************************  Object  **********************************
    //--------------------------------------------------------------------------
    public String toString() {
        StringBuffer sb = new StringBuffer("UndoDoneEvent=[");
        sb.append("eventId=" + getEventId());
        sb.append(",subagentId=" + getSubagentId());
        sb.append(",pduId=" + getPduId());
        sb.append(",error=" + error + ",");
        sb.append("]");
        return sb.toString();
    }   // toString



    //--------------------------------------------------------------------------
    // ********************************  SerializeXML  ********************************
    //--------------------------------------------------------------------------
    public String serializeXML() {
        StringBuffer sb = new StringBuffer();

        // The four int values need no XML escaping, so ids 3, 7 and 2 with error 0 give
        // <MethodDone method="5" eventId="3" pduId="7" subagentId="2" error="0"></MethodDone>.
        sb.append("<MethodDone method=\"5\" ");
        sb.append("eventId=" + "\"" + getEventId() + "\" ");
        sb.append("pduId=" + "\"" + getPduId() + "\" ");
        sb.append("subagentId=" + "\"" + getSubagentId() + "\" ");
        sb.append("error=" + "\"" + error + "\"");
        sb.append(">");
        sb.append("</MethodDone>");

        return sb.toString();
    }   // serializeXML
}
