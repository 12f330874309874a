package com.evdelin.agent.lib.event;

import com.evdelin.common.SRSNMP;
import com.evdelin.common.SerializeXML;

/**
 *  The Set reply from the subagent to the master agent.
 *
 *  @see MethodDoneEvent
 *  @see SerializeXML
 */
public final class SetDoneEvent
    extends MethodDoneEvent
    implements SerializeXML {

    /**
     *  The error value of the reply.
     */
    private int error = SRSNMP.COMMIT_FAILED_ERROR;

    /**
     *  Class constructor. The do list index is left unset (-1).
     */
    public SetDoneEvent(int id,
			int pdu,
			int subagent,
			int error ) {
	// Set replies carry no do list, so the index is -1 and getDoHead yields an empty array.
	super(id,pdu,subagent,
	      -1);
	this.error = error;
    }

    /**
     *  Deallocates the SetDoneEvent data.
     */
    public void finalize() {
    }

    /**
     *  Returns a string representation of the SetDoneEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("SetDoneEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append(",pduId=" + getPduId() );
	results.append( ",error=" + this.error + "," );
	results.append( "]" );
	return results.toString();

    }

    /**
     *  Serializes the event as a MethodDone element (method 3)
     *  in one line.
     *  @return The XML text of the event.
     */
    public String serializeXML() {
	StringBuffer results = new StringBuffer();
	// Method number 3 marks a set reply.
	results.append("<MethodDone method=\"");
	results.append(3);
	results.append("\" eventId=\"");
	results.append( getEventId() );
	results.append("\" pduId=\"");
	results.append(getPduId());
	results.append("\" subagentId=\"");
	results.append( getSubagentId() );
	results.append("\" error=\"");
	results.append( this.error );
	// Unlike test and ready replies, the element has no body; only the error attribute carries the
	// result.
	results.append("\">");
	results.append("</MethodDone>");
	return results.toString();
    }

}
