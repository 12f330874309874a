package com.evdelin.agent.lib;

import com.evdelin.common.OID;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.SerializeXML;

/**
 * public class ObjectInfo
 *
 * Permanent information (during agent-wide lifespan) about objects:
 * descriptor, object ID, syntax, access, nominator, priority and
 * instance.
 */
public class ObjectInfo implements Cloneable, Comparable, SerializeXML {

    /**
     * Constructor for the ObjectInfo class
     * @param     descriptor     name of the object
     * @param     oid            oid of the object in dot decimal format
     * @param     snmpType       syntax of the object
     * @param     access         readability of the object
     * @param     nominator      nominator of the object
     * @param     priority       priority associated with the object
     * @param     instanceClass  instance of the object.
     */
    public ObjectInfo( String descriptor, String oid, int snmpType,
                       int access , int nominator, int priority,
                       Object instanceClass  )
    {

        this.descriptor = descriptor;

        try
        {
            // An oid string that cannot be parsed leaves oid null instead of throwing, so getName
            // and compareTo then see null.
            this.oid = new OID( oid );
        }
        catch( Exception e )
        {
            this.oid = null;
        }

        this.snmpType   = snmpType;
        this.access     = access;
        this.nominator  = nominator;
        this.priority   = priority;
        this.instance   = instanceClass;
    }

    /**
     * Make a copy of the ObjectInfo
     *
     * @param objectInfo ObjectInfo to be copied
     */
    public ObjectInfo( ObjectInfo objectInfo )
    {
        this.descriptor = objectInfo.descriptor;
        // The copy shares the same oid and instance objects with the source.
        this.oid        = objectInfo.oid;
        this.snmpType   = objectInfo.snmpType;
        this.access     = objectInfo.access;
        this.nominator  = objectInfo.nominator;
        this.priority   = objectInfo.priority;
        this.instance   = objectInfo.instance;

    }

    //--------------------------------------------------------------------
    // Public getter methods
    //--------------------------------------------------------------------

    /**
     * Return the human readable descriptor for this ObjectInfo.
     *
     * @return String descriptor
     */
    public String getDescriptor()
    {
        return this.descriptor;
    }

    /**
     * Return the object ID for this ObjectInfo.
     *
     * @return OID the oid
     */
    public OID getName()
    {
        return this.oid;
    }

    /**
     * Return the instance for this ObjectInfo id.
     *
     * @return Object the instance
     */
    public Object getInstance()
    {
        return this.instance;
    }

    /**
     * Return the integer expressing the nominator of this object
     *
     * @return int nominator
     */
    public int getNominator()
    {
        return this.nominator;
    }

    /**
     * Convert the ObjectInfo to a String (the reverse <em>can't</em> be done)
     *
     * @return String -- representation of ObjectInfo in the form:
     * <br>
     * [descriptor=oid,snmpType,access,nominator=n,priority=p]
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer( "[" );  

        result.append( descriptor );
        result.append( "=" );
        result.append( oid );
        result.append( "," );
        result.append( SRSNMP.snmpTypeToString( snmpType ) );
        result.append( "," );
        result.append( SRSNMP.readFlagToString( access ) );
        result.append( ",nominator=" );
        result.append( nominator );
        result.append( ",priority=" );
        result.append( priority );
        result.append( "]" );

        return result.toString();
    }

/**
 * Produce an XML string of this ObjectInfo -- refer to
 * the serializeXML javadoc documentation for format and structure
 *
 * @see SerializeXML
 * @return String XML encoded serialized object (in this class)
 */
    public String serializeXML()
    {
        StringBuffer result = new StringBuffer( "<ObjectInfo " );

        // descriptor and instance are not written to the XML; only the oid, type, access,
        // nominator and priority are.
        result.append( "oid=\"" + oid + "\" type=\"" );
        result.append( snmpType + "\" access=\"" );
        result.append( access + "\" nominator=\"" );
        result.append( nominator + "\" priority=\"" );
        result.append( priority + "\" " );
        result.append( "/>" );

        return result.toString();
    }

    /**
     * Return a clone of this object.
     *
     * @return Object clone of this so that it can be diddled with.
     */
    public Object clone()
    {
        // The clone is built by the copy constructor, so it shares oid and instance with this
        // object.
        return new ObjectInfo( this );
    }

	/**
	 * Compare this with another of this type of object.  The compare of
	 * this type of object is simply done through using the oid associated
	 * with each object in the compare.
	 *
	 * @param objectInfo ObjectInfo to be compared against this
	 */
	public int compareTo( ObjectInfo objectInfo )
	{
		// Ordering uses only the oid, so two entries with equal OIDs compare as 0 whatever their
		// other fields hold.
		return OID.CmpOID( this.oid , objectInfo.oid );
	}

	/**
	 * Compare this with another of this type of object.  The compare of
	 * this type of object is simply done through using the oid associated
	 * with each object in the compare.
	 *
	 * @param objectInfo Object to be compared against this -- must be a
	 * ObjectInfo, or you'll get a ClassCastException
	 */
	public int compareTo( Object objectInfo )
	{
		// This overload serves the raw Comparable interface and forwards to the typed compareTo.
		return this.compareTo( (ObjectInfo) objectInfo );
	}

    private String                                                                        descriptor;
    private OID                                                                           oid;
    private int                                                                           snmpType;
    private int                                                                           access;
    private int                                                                           nominator;
    private int priority ;
    private Object                                                                        instance;
}
