package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.DoList;
import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;

/**
 *  Test request sent from the master agent to the subagent.
 *
 *  <p>
 *  It keeps the following instances:
 *  <ul>
 *    <li> {@link #incomingOid} which was sent by the master agent
 *    <li> {@link #baseOid} the base oid of the request
 *    <li> {@link #object} the object the request refers to
 *    <li> {@link #value} the value to be tested
 *  </ul>
 *
 *  @see MethodRequestEvent
 *  @see ObjectInfo
 */
public final class TestRequestEvent
    extends MethodRequestEvent
{

    /**
     *  Incoming oid sent by the master agent.
     */
    private OID incomingOid;

    /**
     *  The base oid of the request.
     */
    private OID baseOid;

    /**
     *  The object the request refers to.
     */
    private ObjectInfo object;

    /**
     *  The value to be tested.
     */
    private ObjectSyntax value;

    /**
     *  Class constructor parsing the request fields from strings.
     */
    public TestRequestEvent(String eventIdStr,
			    String pduIdStr,
			    String subagentIdStr,
			    String baseOidStr,
			    String doListStr )
    {
	// Only the base OID is parsed here; the incoming OID and the value stay null until their
	// setters are called.
	super(eventIdStr,pduIdStr,subagentIdStr,doListStr);
	this.baseOid = new OID( baseOidStr );
    }

    /**
     *  Deallocates the TestRequestEvent data.
     */
    public void finalize() {
	// Clears the context info in the superclass first.
	super.finalize();
	this.incomingOid = null;
	this.value = null;
    }

    /**
     *  Gets the incoming OID of the relevant object.
     *
     *  @return The incoming OID.
     */
    public OID getIncomingOid() {
	return this.incomingOid;
    }

    /**
     *  Gets the baseOID of the object instance.
     *
     *  @return The baseOID.
     */
    public OID getBaseOid() {
	return this.baseOid;
    }

    /**
     *  Gets the value to be tested.
     *
     *  @return The value to be tested.
     */
    public ObjectSyntax getValue() {
	return this.value;
    }

    /**
     *  Sets the incoming OID to a copy of the given OID.
     *
     *  @param oid The incoming OID.
     */
    public void setIncomingOid( OID oid ) {
	// A new OID is built from the argument rather than keeping the caller's reference.
	this.incomingOid = new OID( oid );
    }

    /**
     *  Sets the value to be tested.
     *
     *  @param value The value to be tested.
     */
    public void setValue( ObjectSyntax value ) {
	// The value is kept by reference, unlike the incoming OID.
	this.value = value;
    }

    /**
     *  Returns a string representation of the TestRequestEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("TestRequestEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append( ",pduId=" + getPduId() );
	results.append( ",incoming=" + this.incomingOid );
	results.append( ",doListIndex=" +
			getDoListIndex() );
	results.append( ",value=" + this.value + "," );
	results.append( "doHead=" +
	    DoList.doListArrayToString(getDoHead()) );
	// getDoCur never returns null, so a fresh DoList is printed when none is set.
	results.append( ",doCur=" + getDoCur() );
	results.append( "]" );
	return results.toString();
    }

}
