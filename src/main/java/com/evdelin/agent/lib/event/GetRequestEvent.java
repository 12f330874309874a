package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.common.OID;
import com.evdelin.common.SRSNMP;

/**
 *  Get request sent from the master agent to the subagent.
 *
 *  <p>
 *  It keeps the following instances:
 *  <ul>
 *    <li> {@link #incomingOid} which was sent by the master agent
 *    <li> {@link #baseOid} the base oid of the request
 *    <li> {@link #objectInfo} the object the request refers to
 *    <li> {@link #searchType} the search type, SEARCH_EXACT or SEARCH_NEXT
 *    <li> {@link #serialNum} the serial number of the request
 *  </ul>
 *
 *  @see MethodRequestEvent
 *  @see ObjectInfo
 */
public final class GetRequestEvent
    extends MethodRequestEvent {

    /**
     *  The search type, SEARCH_EXACT or SEARCH_NEXT. It defaults to SEARCH_EXACT.
     */
    private int searchType = SRSNMP.SEARCH_EXACT;

    /**
     *  The serial number of the request.
     */
    private int serialNum = -1;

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
    private ObjectInfo objectInfo;

    /**
     *  Class constructor parsing the request fields from strings.
     *  Values that cannot be parsed fall back to their defaults; a
     *  search type other than SEARCH_EXACT or SEARCH_NEXT is replaced by
     *  SEARCH_EXACT. The do list index is left unset (-1).
     *
     *  @param eventIdStr The event ID.
     *  @param pduIdStr The PDU ID.
     *  @param subagentIdStr The subagent ID.
     *  @param incomingOidStr The incoming oid.
     *  @param baseOidStr The base oid.
     *  @param searchTypeStr The search type.
     *  @param serialNumStr The serial number.
     */
    public GetRequestEvent(
	   		   String eventIdStr,
		 	   String pduIdStr,
			   String subagentIdStr,
			   String incomingOidStr,
			   String baseOidStr,
			   String searchTypeStr,
			   String serialNumStr ) {
	// Get requests carry no do list index; the literal "-1" parses to -1 in the superclass.
	super(eventIdStr,pduIdStr,subagentIdStr,"-1");
	this.incomingOid = new OID (incomingOidStr);
	this.baseOid = new OID (baseOidStr);
	// A null, non-numeric or out-of-int-range string throws and falls back to SEARCH_EXACT, e.g.
	// "abc" or "99999999999" both give SEARCH_EXACT.
	try {
	    this.searchType = Integer.parseInt( searchTypeStr );
	} catch( Exception error ) {
	    this.searchType = SRSNMP.SEARCH_EXACT;
	}
	// Any parsed value other than SEARCH_EXACT or SEARCH_NEXT is forced to SEARCH_EXACT, e.g. "162"
	// gives SEARCH_EXACT, so getSearchType only ever returns these two values.
	switch ( this.searchType ) {
	case SRSNMP.SEARCH_EXACT:
	case SRSNMP.SEARCH_NEXT:
	    break;
	default:
	    this.searchType =
		    SRSNMP.SEARCH_EXACT;
	}
	// Unparsable serial numbers become -1, the same marker used for unset IDs.
	try {
	    this.serialNum = Integer.parseInt( serialNumStr );
	} catch( Exception error ) {
	    this.serialNum = -1;
	}
    }

    /**
     *  Deallocates the GetRequestEvent data.
     */
    public void finalize() {
	// Clears the context info in the superclass before dropping this class's own references.
	super.finalize();
	objectInfo = null;
	baseOid = null;
	incomingOid = null;
    }

    /**
     *  Gets the search type value.
     *
     *  @return The search type value.
     */
    public int getSearchType() {
	return this.searchType;
    }

    /**
     *  Gets the serial number.
     *
     *  @return The serial number value.
     */
    public int getSerialNumber() {
	return this.serialNum;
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
     *  Gets the object data.
     *
     *  @return The object data.
     */
    public ObjectInfo getObjectInfo() {
	return this.objectInfo;
    }

    /**
     *  Sets the object data.
     *
     *  @param object The object data.
     */
    public void setObjectInfo( ObjectInfo object ) {
	// The constructor never sets the object info; getObjectInfo returns null until this is called.
	this.objectInfo = object;
    }

    /**
     *  Returns a string representation of the GetRequestEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("GetRequestEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append(",pduId=" + getPduId() );
	results.append( ",incoming=" + this.incomingOid );
	results.append( ",baseOid=" + this.baseOid );
	results.append( ",objectInfo=" + this.objectInfo );
	results.append( ",searchType=" + this.searchType );
	results.append( ",serialNum=" + this.serialNum );
	results.append( "]" );
	return results.toString();
    }

}
