/*
 * Holds an unsigned 32-bit SNMP value together with a validity status. The value can be set from a
 * number, from text or from another instance, and rendered as text or as a one-element OID. Each
 * setter checks the range and on failure stores 0 with status VALUE_INVALID, so a setter never
 * leaves a value outside 0 to UNSIGNED_32_MAX.
 */
package com.evdelin.common;

/**
 * The value is kept in a long so 0 to 4294967295 fits. VALUE_VALID marks a valid value and
 * VALUE_INVALID an invalid one, as toString and toOID test.
 */
public class Unsigned32
       extends ObjectSyntax implements java.lang.Comparable,
                                                        java.lang.Cloneable {
    public static final long UNSIGNED_32_MAX = 4294967295L;

    protected long value = 0;

    public Unsigned32() {
        super(SRSNMP.UNSIGNED32_TYPE);
    }

    public Unsigned32(long theValue) {
        super(SRSNMP.UNSIGNED32_TYPE);
        setValue(theValue);
    }

    public Unsigned32(String theValue) {
        super(SRSNMP.UNSIGNED32_TYPE);
        setValue(theValue);
    }

    public Unsigned32(Unsigned32 theValue) {
        super(SRSNMP.UNSIGNED32_TYPE);
        setValue(theValue);
    }

    public long getValue() {
        return value;
    }

    /**
     * An out-of-range value, e.g. -1 or 4294967296, is stored as 0 with status VALUE_INVALID.
     */
    public void setValue(long theValue) {
        value = theValue;
        setStatus(VALUE_VALID);
        if (value < 0L || value > UNSIGNED_32_MAX) {
            value = 0L;
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * Parses decimal text, then checks the range: "-5" parses but ends as 0 with status
     * VALUE_INVALID, while "4294967295" is kept as valid. A null string gives the same invalid 0.
     */
    public void setValue(String theValue) {
        if (theValue == null) {
            value = 0L;
            setStatus(VALUE_INVALID);
            return ;
        }
        try {
            // Text beyond the range of a long throws NumberFormatException here and ends as 0 with
            // status VALUE_INVALID.
            value = Long.parseLong(theValue);
            setStatus(VALUE_VALID);
        } catch (NumberFormatException n) {
            value = 0L;
            setStatus(VALUE_INVALID);
        }
        if (value < 0L || value > UNSIGNED_32_MAX) {
            value = 0L;
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * Takes the source's status, then repeats the range check on the copied value.
     */
    public void setValue(Unsigned32 theValue) {
        if (theValue == null) {
            value = 0L;
            setStatus(VALUE_INVALID);
            return ;
        }
        value = theValue.value;
        setStatus(theValue.getStatus());
        if (value < 0L || value > UNSIGNED_32_MAX) {
            value = 0L;
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * An invalid status gives an OID with no components; a valid value such as 42 gives the
     * one-component OID {42}.
     */
    public OID toOID() {
        long[] oidvalue = new long[0];
        if (getStatus() != VALUE_VALID) {
            return new OID(oidvalue);
        }
        if (value >= 0L && value <= UNSIGNED_32_MAX) {
            oidvalue = new long[1];
            oidvalue[0] = value;
        }
        return new OID(oidvalue);
    }

    /**
     * An invalid value renders as an empty string rather than as 0.
     */
    public String toString() {
        if (getStatus() != VALUE_VALID) {
            return "";
        }
        return Long.toString(value);
    }

    /**
     * Orders by raw value and ignores status, so 5 against 7 gives -1. Subclasses such as
     * TimeTicks compare with plain Unsigned32 objects, and any other type throws
     * ClassCastException.
     */
    public int compareTo(Object theObj) {
        if (!(theObj instanceof Unsigned32)) {
            throw new ClassCastException(new StringBuffer().
                                         append(theObj).
                                         append(" is not an Unsigned32 object.").
                                         toString());
        } else if (value < ((Unsigned32) theObj).getValue()) {
            return -1;
        } else if (value > ((Unsigned32) theObj).getValue()) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds the copy through the copy constructor, which copies both the value and the status.
     */
    public Object clone() {
        return new Unsigned32(this);
    }

}
