package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ContextInfo;
import com.evdelin.agent.lib.DoList;

/**
 *  This abstract class is a superclass of the replies
 *  sent from the subagent to the master agent.
 *
 *  @see GetDoneEvent
 *  @see SetDoneEvent
 *  @see TestDoneEvent
 *  @see ReadyDoneEvent
 */
abstract
public class MethodDoneEvent
    extends SubagentEvent
{

    /**
     *  The PDU ID of the request.
     */
    private int pduId = -1;

    /**
     *  The context information of the request.
     */
    private ContextInfo contextInfo;

    /**
     *  The do list index.
     */
    private int doListIndex = -1;

    /**
     *  The do list array.
     */
    private DoList [] doHead;

    /**
     *  Class constructor.
     *  @param id The event ID.
     *  @param pdu The PDU ID.
     *  @param subagent The subagent ID.
     *  @param doList The do list index.
     */
    protected MethodDoneEvent(int id,
			      int pdu,
			      int subagent,
	                      int doList ) {
	// Unlike the string constructor, the index is stored as given with no parsing or range check.
	super(id,subagent);
	this.pduId = pdu;
	this.doListIndex = doList;
    }

    /**
     *  Class constructor parsing the values from strings. Values
     *  that cannot be parsed are set to -1.
     *
     *  @param idStr The event ID represented as a string.
     *  @param pduIdStr The PDU ID represented as a string.
     *  @param subagentIdStr The subagent ID represented as a string.
     *  @param doListStr The do list index represented as a string.
     */
    protected MethodDoneEvent(String idStr,
			      String pduIdStr,
		 	      String subagentIdStr,
			      String doListStr) {
	super(idStr,subagentIdStr);
	// Each field is parsed on its own, so a bad PDU ID does not reset the do list index; null or
	// out-of-range strings also give -1.
	try {
	    this.pduId = Integer.parseInt( pduIdStr );
	} catch( Exception error ) {
	    this.pduId = -1;
	}
	try {
	    this.doListIndex = Integer.parseInt( doListStr );
	} catch( Exception error ) {
	    this.doListIndex = -1;
	}
    }

    /**
     *  Gets the PDU ID.
     *
     *  @return The PDU ID.
     */
    public int getPduId() {
	return this.pduId;
    }

    /**
     *  Sets the context info data.
     *
     *  @param info The value of context info data.
     */
    protected void setContextInfo( ContextInfo info ) {
	this.contextInfo = info;
    }

    /**
     *  Gets the do list index.
     *
     *  @return The do list index.
     */
    public int getDoListIndex() {
	// There is no setter, so the index is fixed once the constructor has run.
	return this.doListIndex;
    }

    /**
     *  Gets the do list array.
     *
     *  @return The do list array, or an empty array if none is set.
     */
    public DoList[] getDoHead() {
	// An empty array instead of null lets callers loop over the result without a null check; a set
	// array is returned itself, so changes made through it show in the event.
	if ( this.doHead == null ) {
	    return new DoList[0];
	}
	else {
	    return this.doHead;
	}
    }

    /**
     *  Sets the doHead field.
     *
     *  @param list The do list array.
     */
    protected void setDoHead( DoList [] list ) {
	this.doHead = list;
    }

    /**
     *  Returns a string representation of the MethodDoneEvent.
     */
    abstract public String toString ();

}
