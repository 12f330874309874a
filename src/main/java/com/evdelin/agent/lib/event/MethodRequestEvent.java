package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ContextInfo;
import com.evdelin.agent.lib.DoList;

/**
 *  This abstract class is a superclass of requests
 *  sent from the master agent to the subagent.
 *
 *  <p>
 *  It keeps the following instances:
 *  <ul>
 *    <li> {@link #contextInfo} which keep context information
 *    <li> {@link #doCur} the current do list element
 *    <li> {@link #pduId} the PDU ID of the request
 *    <li> {@link #doListIndex} the do list index
 *  </ul>
 *
 *  @see GetRequestEvent
 *  @see SetRequestEvent
 *  @see TestRequestEvent
 *  @see ReadyRequestEvent
 */
abstract
public class MethodRequestEvent
    extends SubagentEvent {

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
     *  The current do list element.
     */
    private DoList doCur;

    /**
     *  Class constructor.
     *  @param id The event ID.
     *  @param pdu The PDU ID.
     *  @param subagent The subagent ID.
     */
    protected MethodRequestEvent(int id,
			         int pdu,
			         int subagent) {
	// This constructor leaves the do list index at -1.
	super(id,subagent);
	this.pduId = pdu;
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
    protected MethodRequestEvent(String idStr,
			     	 String pduIdStr,
		 	     	 String subagentIdStr,
			     	 String doListStr) {
	super(idStr,subagentIdStr);
    	// Each field is parsed separately, so one bad string does not affect the other; null or
    	// out-of-range input also gives -1.
    	try {
	    this.pduId = Integer.parseInt( pduIdStr );
	}
	catch( Exception error ) {
	    this.pduId = -1;
	}
	try {
	    this.doListIndex = Integer.parseInt( doListStr );
	}
	catch( Exception error ) {
	    this.doListIndex = -1;
	}
    }

    /**
     *  Deallocates the MethodRequestEvent data.
     */
    protected void finalize() {
	// Only the context info is dropped; the do list references stay.
	this.contextInfo = null;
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
     *  Gets the context info data, creating it if not yet set.
     *
     *  @return The context info data.
     */
    public ContextInfo getContextInfo() {
	// Created lazily, so this never returns null; after finalize a fresh ContextInfo is made on
	// the next call.
	if ( this.contextInfo == null ) {
	    this.contextInfo = new ContextInfo();
	}
	return this.contextInfo;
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
	return this.doListIndex;
    }

    /**
     *  Sets the do list index.
     *
     *  @param index The do list index.
     */
    public void setDoListIndex( int index ) {
	this.doListIndex = index;
    }

    /**
     *  Gets the do list array.
     *
     *  @return The do list array, or an empty array if none is set.
     */
    public DoList[] getDoHead() {
	// An empty array stands for no do list so callers need no null check; a set array is handed
	// out itself, so changes through it show in this event.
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
     *  Gets the current do list element.
     *
     *  @return The doCur, or a new DoList if none is set.
     */
    public DoList getDoCur() {
	// The new DoList is not stored, so each call without a set element returns a different object
	// and changes to it are lost.
	if ( this.doCur == null ) {
	        return new DoList();
	}
	return this.doCur;
    }

    /**
     *  Sets the doCur field.
     *
     *  @param cur The do list element.
     */
    protected void setDoCur( DoList cur ) {
	this.doCur = cur;
    }

    /**
     *  Returns a string representation of the MethodRequestEvent.
     */
    abstract public String toString ();

}
