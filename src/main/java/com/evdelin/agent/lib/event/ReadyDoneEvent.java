package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.DoList;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.SerializeXML;

/**
 *  The Ready reply from the subagent to the master agent.
 *
 *  @see MethodDoneEvent
 *  @see SerializeXML
 */
public final class ReadyDoneEvent
    extends MethodDoneEvent
    implements SerializeXML {

    /**
     *  The error value of the reply.
     */
    private int error = SRSNMP.COMMIT_FAILED_ERROR;

    /**
     *  Class constructor.
     */
    public ReadyDoneEvent(int id,
			int pdu,
			int subagent,
			int error,
			DoList[] doList,
			int doListIndex ) {
	// The caller supplies the do list index here, unlike get and set replies which pass -1.
	super(id,pdu,subagent,doListIndex);
	this.error = error;
	// The array is set after the superclass constructor, which has no do list parameter; a null
	// array reaches the serializer as an empty one through getDoHead.
	super.setDoHead( doList );
    }

    /**
     *  Deallocates the ReadyDoneEvent data.
     */
    public void finalize() {
    }

    /**
     *  Returns a string representation of the ReadyDoneEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("ReadyDoneEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append(",pduId=" + getPduId() );
	results.append( ",doListIndex=" +
			getDoListIndex() );
	results.append( ",error=" + this.error + "," );
	results.append(
	    DoList.doListArrayToString(getDoHead()));
	results.append( "]" );
	return results.toString();

    }

    /**
     *  Serializes the event as a MethodDone element (method 6)
     *  in one line.
     *  @return The XML text of the event.
     */
    public String serializeXML() {
	StringBuffer results = new StringBuffer();
	// Method number 6 marks a ready reply.
	results.append("<MethodDone method=\"");
	results.append(6);
	results.append("\" eventId=\"");
	results.append( getEventId() );
	results.append("\" pduId=\"");
	results.append(getPduId());
	results.append("\" subagentId=\"");
	results.append( getSubagentId() );
	results.append("\" error=\"");
	results.append( this.error );
	results.append("\">");
	results.append(
	    DoList.doListArraySerializeXML(
		getDoHead(),getDoListIndex()) );
	results.append("</MethodDone>");
	return results.toString();
    }

}
