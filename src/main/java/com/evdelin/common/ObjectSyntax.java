package com.evdelin.common;

import java.util.Vector;

/**
 * Provides the basic functionality and methods for all object syntax
 * classes.  This class is the superclass for all SMI derived object
 * syntax types.
 */
public abstract class ObjectSyntax {

    /** Value is Unassigned. */
    public static final int VALUE_UNASSIGNED = 1;
    /** Value has been assigned and is valid. */
    public static final int VALUE_VALID = 2;
    /** Value has been assigned but is invalid. */
    public static final int VALUE_INVALID = 3;

    /** SNMP type codes that the subclasses pass to this constructor. */
    protected static final int SNMPTYPE_OID = SRSNMP.OBJECT_ID_TYPE;
    protected static final int SNMPTYPE_IPADDR = SRSNMP.IP_ADDR_PRIM_TYPE;
    protected static final int SNMPTYPE_GAUGE32 = SRSNMP.GAUGE_32_TYPE;
    protected static final int SNMPTYPE_NULL = SRSNMP.NULL_TYPE;
    protected static final int CONTEXTSPEC_NOSUCHINSTANCE = SRSNMP.NO_SUCH_INSTANCE_EXCEPTION;
    protected static final int CONTEXTSPEC_NOSUCHOBJECT = SRSNMP.NO_SUCH_OBJECT_EXCEPTION;

    /**
     * Shared by every instance of every subclass; created on the first non-null addListener and
     * never set back to null.
     */
    private static Vector listeners = null;

    // ----------------------------------------------------------------------
    // I n s t a n c e   V a r i a b l e s
    // ----------------------------------------------------------------------

    /** TypeCode for specific SMI type. */
    protected int snmpType = SRSNMP.NULL_TYPE;
    /** Status of instance. */
    private int status = VALUE_UNASSIGNED;

    // ----------------------------------------------------------------------
    // C o n s t r u c t o r s
    // ----------------------------------------------------------------------

    /**
     * Creates a new object.
     * @param typeCode SNMP type code.
     */
    protected ObjectSyntax(int typeCode) {
        // Subclasses pass their SMI type code; the status starts unassigned until a setter assigns
        // a value.
        snmpType = typeCode;
        status = ObjectSyntax.VALUE_UNASSIGNED;
    }

    // ----------------------------------------------------------------------
    // P u b l i c   M e t h o d s
    // ----------------------------------------------------------------------

    /**
     * Returns the current SNMP type code.
     * @return The current SNMP type code.
     */
    public int getSnmpType() {
        return this.snmpType;
    }

    /**
     * Returns the current status.
     * @return The current status.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Sets the object syntax status.  Setting the invalid status notifies
     * all registered listeners.
     * @param status The object status.
     */
    protected void setStatus(int status) {
        StackTraceElement[] stackTrace = null;
        Throwable thr = null;
        ObjectSyntaxListener currentListener = null;
        Vector lCopy = null;
        // Codes other than the three status constants are ignored and leave the current status
        // unchanged.
        switch (status) {
            case VALUE_UNASSIGNED:
            case VALUE_VALID:
                this.status = status;
                break;
            // Listeners are told on every invalid assignment, even when the object was already
            // invalid.
            case VALUE_INVALID:
                this.status = status;
                if (listeners != null) {
                    if (listeners.size() >= 1) {
                        try {
                            // The Throwable captures the current call stack for listeners; its top
                            // frame is this method and the next is the setter that made the
                            // assignment.
                            thr = new Throwable();
                        } catch (Exception jre) {
                        }
                        stackTrace = thr.getStackTrace();
                        synchronized(this) {
                            // Listeners run from a copy of the list, so one that adds or removes
                            // listeners during its callback does not change this loop.
                            lCopy = (Vector)listeners.clone();
                        }
                        for (int lidx = 0; lidx < lCopy.size(); lidx++) {
                            currentListener = (ObjectSyntaxListener)lCopy.elementAt(lidx);
                            // An exception from one listener is dropped so the rest are still
                            // notified and the setter still completes.
                            try {
                                currentListener.invalidAssignment(this, stackTrace);
                            } catch (Exception le) {
                            }
                        }
                        lCopy = null;
                        currentListener = null;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Renders the object status as a String.
     * @return A readable String indicating the object's status.
     */
    public String renderStatus() {
        switch (status) {
            case VALUE_UNASSIGNED:
                return "unassigned";
            case VALUE_VALID:
                return "valid";
            case VALUE_INVALID:
                return "invalid";
            default:
                break;
        }
        return "unknown";
    }

    /**
     * Indicates if the 'invalid' status has been set for the object.
     * @return True if the object's status is invalid, otherwise false.
     * @see #renderStatus
     */
    public boolean isInvalid() {
        if (status == VALUE_INVALID) {
            return true;
        }
        return false;
    }

    /**
     * This method throws an ObjectSyntaxAssignmentException if the
     * object's status is invalid.
     * @throws ObjectSyntaxAssignmentException if the object's status is invalid.
     */
    public void throwException() throws ObjectSyntaxAssignmentException {
        if (status != VALUE_INVALID) {
            return;
        }
        // No separator is inserted after the object's text. OctetString.toString returns an empty
        // string unless the value is valid, so its message is only the fixed text.
        throw new ObjectSyntaxAssignmentException(new StringBuffer().append(this).append("has an invalid value.\n").toString());
    }

    /**
     * Constructs a new instance of a specific SMI type.
     * @param requestedType SNMP type code for the SMI type.
     * @param newValue Initial value for the SMI type.
     * @return ObjectSyntax instance if no match is made, NullType is returned.
     */
    public static ObjectSyntax newInstance(int requestedType, String newValue) {
        // A null value gives the type's zero or empty default. Unknown codes give a NullType.
        switch (requestedType) {
            case SRSNMP.INTEGER_TYPE:
                if (newValue == null) {
                    return new Integer32(0);
                }
                return new Integer32(newValue);

            case SRSNMP.OCTET_PRIM_TYPE:
                if (newValue == null) {
                    // OctetString marks a zero-length value invalid, so this default instance is
                    // invalid and notifies listeners.
                    return new OctetString("");
                }
                return new OctetString(newValue);

            case SRSNMP.NULL_TYPE:
                return new NullType();

            case SRSNMP.OBJECT_ID_TYPE:
                if (newValue == null) {
                    return new OID("0.0");
                }
                return new OID(newValue);

            case SRSNMP.IP_ADDR_PRIM_TYPE:
                if (newValue == null) {
                    return new IpAddr("0.0.0.0");
                }
                return new IpAddr(newValue);

            case SRSNMP.COUNTER_32_TYPE:
                if (newValue == null) {
                    return new Counter32(0L);
                }
                return new Counter32(newValue);

            case SRSNMP.GAUGE_32_TYPE:
                if (newValue == null) {
                    return new Gauge32(0L);
                }
                return new Gauge32(newValue);

            case SRSNMP.TIME_TICKS_TYPE:
                if (newValue == null) {
                    return new TimeTicks(0L);
                }
                return new TimeTicks(newValue);

            case SRSNMP.COUNTER_64_TYPE:
                if (newValue == null) {
                    return new Counter64(0L);
                }
                return new Counter64(newValue);

            default:
                break;
        }
        return new NullType();
    }

    /**
     * Constructs a new instance of a specific SMI type.
     * @param requestedType Name of the SMI type requested.
     * @param newValue Initial value for the SMI type.
     * @return NullType on failure.
     */
    public static ObjectSyntax newInstance(String requestedType, String newValue) {
        if (requestedType == null) {
            return new NullType();

        }
        try {
            // A numeric string such as "65" is tried as a type code first, so "65" and "Counter32"
            // give the same type. Any parse failure falls through to the name lookup.
            return ObjectSyntax.newInstance(Integer.parseInt(requestedType), newValue);
        } catch (Exception e0) {
            // Not an integer, so treat it as a string.
        }
        // Names must match exactly and are case sensitive.
        if (requestedType.compareTo("Integer32") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.INTEGER_TYPE, newValue);
        } else if (requestedType.compareTo("OctetString") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.OCTET_PRIM_TYPE, newValue);
        } else if (requestedType.compareTo("NullType") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.NULL_TYPE, newValue);
        } else if (requestedType.compareTo("ObjectId") == 0) {
            // The accepted name is ObjectId, not the class name OID.
            return ObjectSyntax.newInstance(SRSNMP.OBJECT_ID_TYPE, newValue);
        } else if (requestedType.compareTo("IpAddr") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.IP_ADDR_PRIM_TYPE, newValue);
        } else if (requestedType.compareTo("Counter32") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.COUNTER_32_TYPE, newValue);
        } else if (requestedType.compareTo("Gauge32") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.GAUGE_32_TYPE, newValue);
        } else if (requestedType.compareTo("TimeTicks") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.TIME_TICKS_TYPE, newValue);
        } else if (requestedType.compareTo("Counter64") == 0) {
            return ObjectSyntax.newInstance(SRSNMP.COUNTER_64_TYPE, newValue);
        }
        return new NullType();
    }

    /**
     * Constructs a new instance of ObjectSyntax.
     * @param original Original object to copy.
     * @return A clone of the original object if it is a supported SMI type,
     *   otherwise a NullType.
     */
    public static ObjectSyntax newInstance(ObjectSyntax original) {
        // The first matching instanceof wins, so a branch for a subclass must come before the
        // branch for its superclass.
        if (original == null) {
            return new NullType();

        } else if (original instanceof IpAddr) {
            return new IpAddr((IpAddr)original);

        } else if (original instanceof Bits) {
            return new Bits((Bits)original);

        } else if (original instanceof DateAndTime) {
            return new DateAndTime((DateAndTime)original);

        } else if (original instanceof RowStatus) {
            return new RowStatus((RowStatus)original);

        } else if (original instanceof Integer32) {
            return new Integer32((Integer32)original);

        } else if (original instanceof OctetString) {
            return new OctetString((OctetString)original);

        } else if (original instanceof NullType) {
            return new NullType();

        } else if (original instanceof OID) {
            return new OID((OID)original);

        } else if (original instanceof Counter32) {
            return new Counter32((Counter32)original);

        } else if (original instanceof Gauge32) {
            return new Gauge32((Gauge32)original);

        } else if (original instanceof TimeTicks) {
            return new TimeTicks((TimeTicks)original);

        } else if (original instanceof Counter64) {
            return new Counter64((Counter64)original);

        } else if (original instanceof NoSuchInstExc) {
            return new NoSuchInstExc();

        } else if (original instanceof NoSuchObjExc) {
            return new NoSuchObjExc();

        } else if (original instanceof Unsigned32) {
            return new Unsigned32((Unsigned32)original);

        }
        return new NullType();
    }

    /**
     * Returns a duplicate of this instance.
     * @return A duplicate of the current instance.
     */
    public abstract Object clone();

    /**
     * Sets a new value for the instance.
     * @param newValue The new value for this instance.
     * @throws ObjectSyntaxAssignmentException if newValue is 
     *     out of bounds for the SMI type.
     */
    public abstract void setValue(String newValue) throws ObjectSyntaxAssignmentException;

    /**
     * Converts this instance to an equivalent OID.  This method is not
     * implemented by all subclasses.
     * @return An OID equivalent to this instance.
     */
    public abstract OID toOID();

    /**
     * Compares this object to the specified object.
     * @param other Object to compare against.
     * @return Zero if equal, otherwise a negative or positive value
     *   depending on the ordering.
     */
    public abstract int compareTo(Object other);

    /**
     * Adds an ObjectSyntaxListener to the global listener.
     * @param newListener The listener object to add.
     * @see com.evdelin.common.ObjectSyntaxListener
     */
    public static void addListener(ObjectSyntaxListener newListener) {
        // Null is ignored. A listener added twice is notified twice for each invalid assignment.
        if (newListener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(newListener);
    }

    /**
     * Removes an ObjectSyntaxListener from the global listener.
     * @param oldListener The ObjectSyntaxListener to remove.
     * @see com.evdelin.common.ObjectSyntaxListener
     */
    public static void removeListener(ObjectSyntaxListener oldListener) {
        if (oldListener == null) {
            return;
        }
        if (listeners != null) {
            // Only the first matching registration is removed, so a listener added twice must be
            // removed twice.
            listeners.removeElement(oldListener);
        }
    }
}
