/*
 * Gathers the numeric codes used when handling SNMP data: value type tags, per-object access
 * flags, error-status codes, security model names and numbers, security level names, and PDU tags.
 * Three static methods turn a type tag, an access flag or an error code back into its constant's
 * name for logging. For any other number they return an "Unknown ..." text that includes the
 * number. Several constants share one value, so each lookup can report only one name for such a
 * value; the comments below say which name wins.
 */
package com.evdelin.common;

/*
 * This class defines constants that are used in the SNMP
 * protocol
 */

public class SRSNMP {
    /**
     * Type tags for variable values. Some names are aliases with the same number: INTEGER_32_TYPE
     * equals INTEGER_TYPE, COUNTER_32_TYPE equals COUNTER_TYPE, GAUGE_32_TYPE and UNSIGNED32_TYPE
     * equal GAUGE_TYPE, and BITS_TYPE equals OCTET_PRIM_TYPE.
     */
    public static final int INTEGER_TYPE = 0x2;
    public static final int OCTET_PRIM_TYPE = 0x4;
    public static final int NULL_TYPE = 0x5;
    public static final int OBJECT_ID_TYPE = 0x6;
    public static final int SEQUENCE_TYPE = 0x30;
    public static final int INTEGER_32_TYPE = 0x2;
    public static final int IP_ADDR_PRIM_TYPE = 0x40;
    public static final int COUNTER_TYPE = 0x41;
    public static final int GAUGE_TYPE = 0x42;
    public static final int TIME_TICKS_TYPE = 0x43;
    public static final int OPAQUE_PRIM_TYPE = 0x44;
    public static final int COUNTER_32_TYPE = 0x41;
    public static final int GAUGE_32_TYPE = 0x42;
    public static final int UNSIGNED32_TYPE = 0x42;
    public static final int COUNTER_64_TYPE = 0x46;
    public static final int BITS_TYPE = 0x4;

    /**
     * Tags that take the place of a value in a variable binding when the object, the instance or
     * the rest of the view is absent. snmpTypeToString has no case for them, so 0x80 prints as
     * "Unknown SNMP data type 128".
     */
    public static final int NO_SUCH_OBJECT_EXCEPTION = 0x80;
    public static final int NO_SUCH_INSTANCE_EXCEPTION = 0x81;
    public static final int END_OF_MIB_VIEW_EXCEPTION = 0x82;

    /**
     * Aliases resolve to the primary name: 0x42 gives "GAUGE_TYPE" even for UNSIGNED32_TYPE, and
     * 0x4 gives "OCTET_PRIM_TYPE" for BITS_TYPE. Any other value, e.g. 99, gives "Unknown SNMP
     * data type 99".
     */
    public static String snmpTypeToString(int type) {
        switch (type) {
            case INTEGER_TYPE:
                return "INTEGER_TYPE";
            case OCTET_PRIM_TYPE:
                return "OCTET_PRIM_TYPE";
            case NULL_TYPE:
                return "NULL_TYPE";
            case OBJECT_ID_TYPE:
                return "OBJECT_ID_TYPE";
            case SEQUENCE_TYPE:
                return "SEQUENCE_TYPE";
            case IP_ADDR_PRIM_TYPE:
                return "IP_ADDR_PRIM_TYPE";
            case COUNTER_TYPE:
                return "COUNTER_TYPE";
            case GAUGE_TYPE:
                return "GAUGE_TYPE";
            case TIME_TICKS_TYPE:
                return "TIME_TICKS_TYPE";
            case OPAQUE_PRIM_TYPE:
                return "OPAQUE_PRIM_TYPE";
            case COUNTER_64_TYPE:
                return "COUNTER_64_TYPE";
            default:
                return new StringBuffer().append("Unknown SNMP data type ").append(type).toString();
        }
    }

    /**
     * Access flags for managed objects. SR_DISCARD (-1) and SR_NONE (0) sit outside the 32 to 36
     * band used by the access levels, and SR_ACCESSIBLE_FOR_NOTIFY shares 36 with
     * SR_NOT_ACCESSIBLE.
     */
    public static final int SR_DISCARD                             = -1;
    public static final int SR_NONE                                = 0;
    public static final int SR_READ_ONLY                           = 32;
    public static final int SR_READ_WRITE                          = 33;
    public static final int SR_OLD_READ_CREATE                     = 34;
    public static final int SR_READ_CREATE                         = 35;
    public static final int SR_NOT_ACCESSIBLE                      = 36;
    public static final int SR_ACCESSIBLE_FOR_NOTIFY               = 36;

    /**
     * 36 always comes back as "SR_NOT_ACCESSIBLE", since two constants holding 36 cannot both be
     * switch cases; an unlisted flag such as 40 gives "Unknown read flag type 40".
     */
    public static String readFlagToString(int flag) {
        switch (flag) {
            case SR_DISCARD:
                return "SR_DISCARD";
            case SR_NONE:
                return "SR_NONE";
            case SR_READ_ONLY:
                return "SR_READ_ONLY";
            case SR_READ_WRITE:
                return "SR_READ_WRITE";
            case SR_OLD_READ_CREATE:
                return "SR_OLD_READ_CREATE";
            case SR_READ_CREATE:
                return "SR_READ_CREATE";
            case SR_NOT_ACCESSIBLE:
                return "SR_NOT_ACCESSIBLE";
            default:
                return new StringBuffer().append("Unknown read flag type ").append(flag).toString();
        }
    }

    /**
     * Error-status codes, numbered consecutively from 0 to 18.
     */
    public static final int NO_ERROR                               = 0;
    public static final int TOO_BIG_ERROR                          = 1;
    public static final int NO_SUCH_NAME_ERROR                     = 2;
    public static final int BAD_VALUE_ERROR                        = 3;
    public static final int READ_ONLY_ERROR                        = 4;
    public static final int GEN_ERROR                              = 5;
    public static final int NO_ACCESS_ERROR                        = 6;
    public static final int WRONG_TYPE_ERROR                       = 7;
    public static final int WRONG_LENGTH_ERROR                     = 8;
    public static final int WRONG_ENCODING_ERROR                   = 9;
    public static final int WRONG_VALUE_ERROR                      = 10;
    public static final int NO_CREATION_ERROR                      = 11;
    public static final int INCONSISTENT_VALUE_ERROR               = 12;
    public static final int RESOURCE_UNAVAILABLE_ERROR             = 13;
    public static final int COMMIT_FAILED_ERROR                    = 14;
    public static final int UNDO_FAILED_ERROR                      = 15;
    public static final int AUTHORIZATION_ERROR                    = 16;
    public static final int NOT_WRITABLE_ERROR                     = 17;
    public static final int INCONSISTENT_NAME_ERROR                = 18;

    /**
     * Besides codes 0 to 18 it also names SR_DISCARD (-1), the access-flag value; anything outside
     * -1 to 18, e.g. 19, gives "Unknown error code 19".
     */
    public static String errorCodeToString(int code) {
        switch (code) {
            case SR_DISCARD:
                return "SR_DISCARD";
            case NO_ERROR:
                return "NO_ERROR";
            case TOO_BIG_ERROR:
                return "TOO_BIG_ERROR";
            case NO_SUCH_NAME_ERROR:
                return "NO_SUCH_NAME_ERROR";
            case BAD_VALUE_ERROR:
                return "BAD_VALUE_ERROR";
            case READ_ONLY_ERROR:
                return "READ_ONLY_ERROR";
            case GEN_ERROR:
                return "GEN_ERROR";
            case NO_ACCESS_ERROR:
                return "NO_ACCESS_ERROR";
            case WRONG_TYPE_ERROR:
                return "WRONG_TYPE_ERROR";
            case WRONG_LENGTH_ERROR:
                return "WRONG_LENGTH_ERROR";
            case WRONG_ENCODING_ERROR:
                return "WRONG_ENCODING_ERROR";
            case WRONG_VALUE_ERROR:
                return "WRONG_VALUE_ERROR";
            case NO_CREATION_ERROR:
                return "NO_CREATION_ERROR";
            case INCONSISTENT_VALUE_ERROR:
                return "INCONSISTENT_VALUE_ERROR";
            case RESOURCE_UNAVAILABLE_ERROR:
                return "RESOURCE_UNAVAILABLE_ERROR";
            case COMMIT_FAILED_ERROR:
                return "COMMIT_FAILED_ERROR";
            case UNDO_FAILED_ERROR:
                return "UNDO_FAILED_ERROR";
            case AUTHORIZATION_ERROR:
                return "AUTHORIZATION_ERROR";
            case NOT_WRITABLE_ERROR:
                return "NOT_WRITABLE_ERROR";
            case INCONSISTENT_NAME_ERROR:
                return "INCONSISTENT_NAME_ERROR";
            default:
                return new StringBuffer().append("Unknown error code ").append(code).toString();
        }
    }

    /**
     * Security models in two forms, text names and matching numbers: V1 with 1, V2C with 2, and V3
     * with the USM number 3. No method here converts between the two forms.
     */
    public static final String V3_SEC_MODEL   = "V3";
    public static final String V2C_SEC_MODEL  = "V2C";
    public static final String V1_SEC_MODEL   = "V1";
    public static final int SR_V1_SEC_MODEL   = 1;
    public static final int SR_V2C_SEC_MODEL  = 2;
    public static final int SR_USM_SEC_MODEL  = 3;

    /**
     * SNMPv3 security level names, from authentication with privacy down to neither.
     */
    public static final String AUTH_PRIV = "authPriv";
    public static final String AUTH_NO_PRIV = "authNoPriv";
    public static final String NO_AUTH_NO_PRIV = "noAuthNoPriv";

    /**
     * PDU tags. RESPONSE_TYPE has the same value as GET_RESPONSE_TYPE, so the two are
     * interchangeable in comparisons.
     */
    public static final int GET_REQUEST_TYPE      = 0xA0;
    public static final int GET_NEXT_REQUEST_TYPE = 0xA1;
    public static final int GET_RESPONSE_TYPE     = 0xA2;
    public static final int SET_REQUEST_TYPE      = 0xA3;
    public static final int TRAP_TYPE             = 0xA4;
    public static final int RESPONSE_TYPE         = 0xA2;
    public static final int GET_BULK_REQUEST_TYPE = 0xA5;
    public static final int INFORM_REQUEST_TYPE   = 0xA6;
    public static final int SNMPv2_TRAP_TYPE      = 0xA7;
    public static final int REPORT_TYPE           = 0xA8;

    /**
     * Search modes for looking up an object: an exact match, or the next object after the given
     * one. They reuse the GET and GET_NEXT PDU tag values, so a request's PDU tag compares equal
     * to the matching mode.
     */
    public static final int SEARCH_EXACT  = 0xA0;
    public static final int SEARCH_NEXT   = 0xA1;

}
