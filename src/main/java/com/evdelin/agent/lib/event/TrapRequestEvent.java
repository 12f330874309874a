package com.evdelin.agent.lib.event;

import com.evdelin.common.OID;
import com.evdelin.common.OctetString;
import com.evdelin.common.SerializeXML;
import com.evdelin.common.VarBind;

/**
 *  Notification request from the subagent to the master agent,
 *  either with SMIv1 parameters (generic and specific trap type)
 *  or with SMIv2 parameters.
 *
 *  @see SerializeXML
 *  @see VarBind
 */
public final class TrapRequestEvent
    extends SubagentEvent
    implements SerializeXML {

    /**
     *  The name of the notification api.
     */
    private String api;

    /**
     *  The generic trap type.
     */
    private int genTrap = -1;

    /**
     *  The specific trap type.
     */
    private int specTrap = -1;

    /**
     *  The OID that identifies the trap.
     */
    private OID trapOID = null;

    /**
     *  The context of the trap.
     */
    private OctetString contextName = null;

    /**
     *  The variable binds.
     */
    private VarBind [] varBindList = null;

    /**
     *  Class constructor for a notification with SMIv1 parameters.
     */
    public TrapRequestEvent(int genTrapParam,
		    	    int specTrapParam,
		    	    OID trapOIDParam,
		    	    OctetString contextNameParam,
		            VarBind [] varBindParam )
    {
	// Both IDs are -1 for every notification event.
	super( -1, -1 );
	// The api name is written as the api attribute and tells output from the two constructors
	// apart.
	this.api = "sendNotificationsSMIv1Params";
	this.genTrap = genTrapParam ;
	this.specTrap = specTrapParam;
	this.trapOID = new OID( trapOIDParam );
	this.contextName = new OctetString (contextNameParam);
	// A null or empty array leaves varBindList null, so serializeXML then writes no VarBindList
	// element at all. The array is copied, but its VarBinds are shared with the caller.
	if ( varBindParam != null && varBindParam.length > 0 ) {
	    this.varBindList = new VarBind [ varBindParam.length ];
	    for (int i = 0; i < varBindParam.length; i += 1 ) {
		this.varBindList[i] = varBindParam[i];
	    }
	}

    }

    /**
     *  Class constructor for a notification with SMIv2 parameters.
     */
    public TrapRequestEvent(OID trapOIDParam,
		    	    OctetString contextNameParam,
		            VarBind [] varBindParam )
    {
	super( -1, -1 );
	// genTrap and specTrap stay -1 here and are still written as "-1" by serializeXML.
	this.api = "sendNotificationsSMIv2Params";
	this.trapOID = new OID( trapOIDParam );
	this.contextName = new OctetString (contextNameParam);
	if ( varBindParam != null && varBindParam.length > 0 ) {
	    this.varBindList = new VarBind [ varBindParam.length ];
	    for (int i = 0; i < varBindParam.length; i += 1 ) {
		this.varBindList[i] = varBindParam[i];
	    }
	}
    }

    /**
     *  Deallocates the TrapRequestEvent data.
     */
    protected void finalize() {
	trapOID = null;
	contextName = null;

	// varBindList is null whenever the constructor got no VarBinds, so there is nothing to clear.
	if ((varBindList == null) || varBindList.length < 1) {
              return;
          }
          for (int i=0; i < varBindList.length; i++) {
            varBindList[i] = null;
        }
        varBindList = null;
    }

    /**
     *  Returns a string representation of the TrapRequestEvent.
     */
    public String toString() {
	StringBuffer results = new StringBuffer ("TrapRequestEvent=[");
	results.append( "api=" + this.api + "," );
	results.append( "genTrap=" + this.genTrap + "," );
	results.append( "specTrap=" + this.specTrap + "," );
	// The oid follows the trailing comma of specTrap directly; later fields each bring their own
	// leading comma.
	if ( this.trapOID != null ) {
	    results.append( "oid=" + this.trapOID.toString() );
	}
	if ( this.contextName != null ) {
	    if ( this.contextName.compareTo(OctetString.ZERO_LENGTH) != 0 &&
		 this.contextName.compareTo(OctetString.BLANK) != 0 ) {
		results.append( ",contextName=" +
				this.contextName.toString() );
	    }
	}
	if ( this.varBindList != null && this.varBindList.length > 0 ) {
	    for (int i = 0; i < this.varBindList.length; i++) {
		if ( this.varBindList[i] != null ) {
		    results.append( "," +
				this.varBindList[i].toString() );
		}
	    }
	}

	results.append( "]" );
  	return results.toString();
    }

    /**
     *  Serializes the event as a Notification element in one line.
     *  @return The XML text of the event, or an empty string if
     *  there is no trap OID.
     */
    public String serializeXML() {
	StringBuffer results = new StringBuffer();
	// A missing or zero-length trap OID gives an empty string, not null as RegisterVariablesEvent
	// does.
	if ( this.trapOID == null ) {
	    return "";
	}
	if ( this.trapOID.length() < 1) {
	    return "";
	}
	results.append( "<Notification api=\"" + this.api + "\" " );
	results.append( "genTrap=\"" + this.genTrap + "\" " );
	results.append( "specTrap=\"" + this.specTrap + "\" " );
	results.append( "oid=\"" + this.trapOID.toString() + "\" " );
	if ( this.contextName != null ) {
	    if ( this.contextName.compareTo(OctetString.ZERO_LENGTH) != 0 &&
		 this.contextName.compareTo(OctetString.BLANK) != 0 ) {
		results.append( " contextName=\"" +
			this.contextName.toString() + "\"");
	    }
	}
	results.append(">");
	if ( this.varBindList != null ) {
	    results.append("<VarBindList length=\"");
	    results.append(this.varBindList.length);
	    results.append("\">");
	    if ( this.varBindList.length > 0 ) {
		for (int i = 0; i < this.varBindList.length; i++) {
		    if ( this.varBindList[i] != null ) {
			results.append(
			    this.varBindList[i].serializeXML()
			);
		    }
		}
	    }
	    results.append("</VarBindList>");
	}
	results.append("</Notification>");
     	return results.toString();
    }

}
