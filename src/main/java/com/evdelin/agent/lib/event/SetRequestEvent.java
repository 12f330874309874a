package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.DoList;

/**
 *  Set request sent from the master agent to the subagent.
 *
 *  @see MethodRequestEvent
 *  @see DoList
 */
public final class SetRequestEvent
    extends MethodRequestEvent {

    /**
     *  Class constructor parsing the request fields from strings.
     */
    public SetRequestEvent(
	    String eventIdStr,
	    String pduIdStr,
	    String subagentIdStr,
	    String doListStr) {

	// The do list index string is parsed by the superclass; null or non-numeric input gives -1.
	super(eventIdStr,pduIdStr,subagentIdStr,doListStr);
    }

    /**
     *  Deallocates the SetRequestEvent data.
     */
    public void finalize() {
	super.finalize();
    }

    /**
     *  Returns a string representation of the SetRequestEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("SetRequestEvent=[");
	results.append( "eventId=" +
			getEventId() );
	results.append( ",subagentId=" +
			getSubagentId() );
	results.append( ",doListIndex=" +
			getDoListIndex() );
	results.append( ",pduId=" + getPduId() + "," );
	results.append( "doHead=" +
		DoList.doListArrayToString(
			getDoHead()) );
	// getDoCur builds a fresh DoList when none is set, so a DoList is always printed here.
	results.append( ",doCur=" + getDoCur() );
	results.append( "]" );
	return results.toString();
    }

}
