package com.evdelin.agent.lib.event;

/**
 *  Change of the subagent connection state, between
 *  {@link #UNKNOWN UNKNOWN}, {@link #DISCONNECTED DISCONNECTED}
 *  and {@link #CONNECTED CONNECTED}.
 */
public final class StateChangeEvent
    extends SubagentEvent {

    /**
     *  Unknown state.
     */
    public static final int UNKNOWN = 1;

    /**
     *  Disconnected state.
     */
    public static final int DISCONNECTED = 2;

    /**
     *  Connected state.
     */
    public static final int CONNECTED = 3;

    /**
     *  The previous state value. It defaults to UNKNOWN state.
     */
    private int previousState = UNKNOWN;

    /**
     *  The current state value. It defaults to UNKNOWN state.
     */
    private int currentState = UNKNOWN;

    /**
     *  Class constructor. States other than DISCONNECTED or
     *  CONNECTED are stored as UNKNOWN.
     */
    public StateChangeEvent( int previousState,
	    	             int currentState ) {
    	// Both IDs are -1 for every state change event.
    	super( -1, -1 );
	// Any value other than 2 or 3 is stored as UNKNOWN, e.g. 0 or 7 becomes 1, so the getters only
	// return the three constants.
	switch (previousState) {
	case DISCONNECTED:
	case CONNECTED:
	    this.previousState = previousState;
	    break;

	case UNKNOWN:
	default:
	    this.previousState = UNKNOWN;
	}
	// Same mapping as for the previous state, applied on its own, so a change from and to the same
	// state is kept as given.
	switch ( currentState ) {
	case DISCONNECTED:
	case CONNECTED:
	    this.currentState = currentState;
	    break;

	case UNKNOWN:
	default:
	    this.currentState = UNKNOWN;
	}
    }

    /**
     *  Gets the previous state value.
     *
     *  @return The previous state value.
     */
    public int getPreviousState() {
	return this.previousState;
    }

    /**
     *  Gets the current state value.
     *
     *  @return The current state value.
     */
    public int getCurrentState() {
	return this.currentState;
    }

    /**
     *  Returns a string representation of the StateChangeEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("StateChangeEvent=[");
	// The constructor has already mapped out-of-range values, so only UNKNOWN lands in the last
	// branch.
	switch ( this.previousState ) {
	case DISCONNECTED:
	    results.append( "previousState=disconnected," );
	    break;
	case CONNECTED:
	    results.append( "previousState=connected," );
	    break;
	case UNKNOWN:
	default:
	    results.append( "previousState=unknown," );
	}
	switch ( this.currentState ) {
	case DISCONNECTED:
	    results.append( "currentState=disconnected" );
	    break;
	case CONNECTED:
	    results.append( "currentState=connected" );
	    break;
	case UNKNOWN:
	default:
	    results.append( "currentState=unknown" );
	}
	results.append( "]" );
	return results.toString();
    }

}
