package com.evdelin.agent.lib.event;

import com.evdelin.common.SerializeXML;
import com.evdelin.common.VarBind;

/**
 *  Reply of the subagent to a get request. It holds the
 *  {@link com.evdelin.common.VarBind VarBind} that answers the request,
 *  or null when there is no value to return.
 *
 *  @see MethodDoneEvent
 *  @see SerializeXML
 *  @see com.evdelin.common.VarBind
 */
public class GetDoneEvent
    extends MethodDoneEvent
    implements SerializeXML {

    /**
     *  The reply to the relevant request.
     */
    private VarBind reply;

    /**
     *  Class constructor. The do list index is left unset (-1).
     */
    public GetDoneEvent(int id,
			int pdu,
			int subagent,
			VarBind object ) {
	// Get replies carry no do list, so the index is passed as -1 and getDoHead yields an empty
	// array.
	super(id,pdu,subagent,-1);
	this.reply = object;
    }

    /**
     *  Deallocates the GetDoneEvent data.
     */
    public void finalize() {
	this.reply = null;
    }

    /**
     *  Returns a string representation of the GetDoneEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("GetDoneEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append(",pduId=" + getPduId() );
	results.append( ",reply=" + this.reply );
	results.append( "]" );
	return results.toString();
    }

    /**
     *  Serializes the event as a MethodDone element (method 1)
     *  in one line.
     *  @return The XML text of the event.
     */
    public String serializeXML() {
	StringBuffer results = new StringBuffer();
	// Method number 1 marks a get reply; test, set and ready replies use 2, 3 and 6.
	results.append("<MethodDone method=\"");
	results.append(1);
	results.append("\" eventId=\"");
	results.append( getEventId() );
	results.append("\" pduId=\"");
	results.append(getPduId());
	results.append("\" subagentId=\"");
	results.append( getSubagentId() );
	results.append("\"><VarBindList ");
	// A null reply gives an empty list with length="0"; otherwise exactly one VarBind follows with
	// length="1".
	if ( this.reply != null ) {
	    results.append( " length=\"1\">" );
	    results.append( this.reply.serializeXML() );
	}
	else {
	    results.append( " length=\"0\">" );
	}
	results.append("</VarBindList></MethodDone>");
	return results.toString();
    }

}
