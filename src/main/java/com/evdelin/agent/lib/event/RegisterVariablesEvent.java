package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.common.SerializeXML;

/**
 *  Registration of a list of variables with the master agent.
 *
 *  @see ObjectInfo
 *  @see SerializeXML
 */
public final class RegisterVariablesEvent
    extends SubagentEvent
    implements SerializeXML {

    /**
     *  List of objects to register.
     */
    private ObjectInfo [] objectList;

    /**
     *  Class constructor. Event ID and subagent ID are left unset (-1).
     */
    public RegisterVariablesEvent( ObjectInfo [] objects ) {
	super( -1,-1);
	this.objectList = objects;
    }

    /**
     *  Deallocates the RegisterVariablesEvent data.
     */
    public void finalize() {
	this.objectList = null;
    }

    /**
     *  Returns a string representation of the RegisterVariablesEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("RegisterVariablesEvent=[");
	if ( this.objectList == null ) {
	    results.append( "]" );
	    return results.toString();
	}
	for ( int index = 0; index < this.objectList.length; index++ ) {
	    // Null entries are skipped in the text.
	    if ( this.objectList[index] != null ) {
		if ( results.charAt(results.length() - 1) != '[' ) {
		    results.append( "," );
		}
		results.append( this.objectList[index]);
	    }
	}
	results.append( "]" );
	return results.toString();
    }

    /**
     *  Serializes the non-null objects of the list as a
     *  RegisterVariables element in one line.
     *  @return The XML text of the event, or null if there is no list.
     */
    public String serializeXML() {
	StringBuffer results = new StringBuffer();
	// A missing list yields null, not an empty string, so callers must check the result.
	if ( this.objectList == null ) {
	    return null;
	}
	// Null entries are counted first so the length attribute matches the elements written, e.g.
	// [a, null, b] gives length="2" and two ObjectInfo elements.
	int count = 0;
	for ( int index = 0; index < this.objectList.length; index++ ) {
	    if ( this.objectList[index] != null ) {
		count++;
	    }
	}
	results.append( "<RegisterVariables>" );
       results.append(
		"<ObjectInfoList length=\""+ count +
		"\">" );
	for ( int index = 0; index < this.objectList.length; index++ ) {
	    if ( this.objectList[index] != null ) {
		results.append(
		    this.objectList[index].serializeXML()
		);
	    }
	}
	results.append("</ObjectInfoList></RegisterVariables>");
	return results.toString();
    }

}
