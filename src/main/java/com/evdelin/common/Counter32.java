package com.evdelin.common;

/** Represents the _Counter32_ ASN.1 primitive type.
    Used by SNMP SMI for values that increase until maximum value 
    is reached and then wraps around to zero.
    Subclass of Unsigned32, and has same default values and constructors.
    @see Unsigned32
*/
public class Counter32 extends Unsigned32 implements Comparable, Cloneable {

/** Counter32 default constructor.
    Value is initialized to 0.
*/
public Counter32() {
    super();
    snmpType = SRSNMP.COUNTER_32_TYPE;
}

/** Creates a new Counter32 containing the specified value.
    If the value is out of range or negative, the value is initialized to 0.
    @param newValue The new value.  An Unsigned32 is unsigned and 
    positive only.
*/
public Counter32(long newValue) {
    super( newValue );
    snmpType = SRSNMP.COUNTER_32_TYPE;
}

/** Creates a new Counter32 containing the specified value.
    If the string does not parse to a valid number, the object 
    value is set to 0.
    @param newValue The new value, a String containing unsigned decimal digits.
*/
public Counter32(String newValue) {
    super( newValue );
    snmpType = SRSNMP.COUNTER_32_TYPE;
}

/** Creates a new Counter32 copy of the one passed in.
    @param c An Counter32 from which to copy the value.
*/
public Counter32(Counter32 c) {
    super( c );
    snmpType = SRSNMP.COUNTER_32_TYPE;
}

}
