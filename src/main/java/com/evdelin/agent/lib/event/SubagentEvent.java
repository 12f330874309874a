package com.evdelin.agent.lib.event;

/**
 *  This abstract class is a superclass of all subagent events.
 *
 *  @see GetRequestEvent
 *  @see MethodDoneEvent
 *  @see MethodRequestEvent
 *  @see SetDoneEvent
 */
abstract
public class SubagentEvent {

    /**
     *  The event ID.
     */
    private int eventId = -1;

    /**
     *  The subagent ID, indicating which subagent the event is
     *  going to or is coming from.
     */
    private int subagentId = -1;

    /**
     *  Class constructor setting the value for eventId and subagentId.
     *
     *  @param eventId The event ID.
     *  @param subagentId The subagent ID.
     */
    protected SubagentEvent(int eventId,
			    int subagentId) {
	// Stored as given; -1 is the value used throughout for an unset ID.
	this.eventId = eventId;
	this.subagentId = subagentId;
    }

    /**
     *  Class constructor parsing eventId and subagentId from strings.
     *  Values that cannot be parsed are set to -1.
     *
     *  @param idStr The event ID represented as a string.
     *  @param subagentIdStr The subagent ID represented as a string.
     */
    protected SubagentEvent(String idStr,
		            String subagentIdStr) {
	// Parsed separately so a bad event ID does not reset the subagent ID; null, non-numeric or
	// out-of-int-range strings give -1, e.g. "12" gives 12 and "x" gives -1.
	try {
	    this.eventId = Integer.parseInt( idStr );
	}
	catch( Exception error ) {
	    this.eventId = -1;
	}
	try {
	    this.subagentId = Integer.parseInt( subagentIdStr );
	}
	catch( Exception error ) {
	    this.subagentId = -1;
	}
    }

    /**
     *  Gets the event ID.
     *
     *  @return The event ID.
     */
    public int getEventId() {
	return this.eventId;
    }

    /**
     *  Gets the subagent ID.
     *
     *  @return The subagent ID.
     */
    public int getSubagentId() {
	return this.subagentId;
    }

    /**
     *  Returns a string representation of the SubagentEvent.
     */
    abstract public String toString ();


}
