package com.evdelin.common;

/**
 * BER tag values of the SNMP types, as the value classes use them.
 */
public class BER {
    public static final int INTEGER32 = SRSNMP.INTEGER_32_TYPE;
}
