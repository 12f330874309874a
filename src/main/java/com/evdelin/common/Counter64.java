package com.evdelin.common;

import java.math.BigInteger;

public final class Counter64 extends ObjectSyntax implements Comparable, Cloneable {
    static final BigInteger UNSIGNED_64_MIN = new BigInteger("0");
    static final BigInteger UNSIGNED_32_MAX = new BigInteger("4294967295");
    static final BigInteger UNSIGNED_64_MAX = new BigInteger("18446744073709551615");
    /** 2^32: the divisor that splits a value into its high and low Unsigned32 halves. */
    static final BigInteger UNSIGNED_32_SPAN = UNSIGNED_32_MAX.add(BigInteger.ONE);


    private BigInteger value = UNSIGNED_64_MIN;

    /**
        Constructs an Counter64 with the value of (0).
    **/
    public Counter64() {
        super(SRSNMP.COUNTER_64_TYPE);
    }


    /**
        Constructs a Counter64 with the value of long arg.
        A long can not hold the full range of this class, so only 63 bits are
        usable; a negative arg sets the value to zero with an error status.
    **/
    public Counter64(long args) {
        super(SRSNMP.COUNTER_64_TYPE);
        setValue(args);
    }


    /**
        Constructs a Counter64 with the value of String arg.
        The String's numbers are checked for sign and magnitude.  If the number
        does not satisfy the requirements, the status will be set to an error
        and the internal value will be set to zero.
    **/
    public Counter64(String args) {
        super(SRSNMP.COUNTER_64_TYPE);
        setValue(args);
    }


    /**
        Constructes a clone of arg.
    **/
    public Counter64(Counter64 args) {
        super(SRSNMP.COUNTER_64_TYPE);
        setValue(args);
    }



    /**
        Returns the value of the Counter64 in a java long.  This method
        only returns the lower 63 bits of the value.  Returns zero if the
        status marks the value as not usable.
    **/
    public long getValue() {
        long results = 0;

        if ((getStatus() == VALUE_INVALID) || (getStatus() == VALUE_UNASSIGNED)) return 0;

        results = (value.longValue());
        return results;
    }


    /**
        Sets the value for the Counter64 class.  The rules for the Counter64
        class dictate that all negative values be reset to zero, along with setting
        the status flag to an error.
    **/
    public void setValue(long args) {
        if (args < 0) {
            value = UNSIGNED_64_MIN;
            setStatus(VALUE_INVALID);
            return;
        }

        value = new BigInteger(Long.toString(args));
        setStatus(VALUE_VALID);
        return;
    }



    /**
        Sets the value for the Counter64 class.  The rules for the Counter64
        class dictate that all negative values be reset to zero, along with setting
        the status flag to an error.
    **/
    public void setValue(String args) {
        value = UNSIGNED_64_MIN;
        setStatus(VALUE_INVALID);

        if (args == null) return;

        try {
            value = new BigInteger(args);
        }
        catch (NumberFormatException e) {return;}

        if (value.compareTo(UNSIGNED_64_MIN) < 0
        ||  value.compareTo(UNSIGNED_64_MAX) > 0) {
            value = UNSIGNED_64_MIN;
            return;
        }

        setStatus(VALUE_VALID);
        return;
    }


    /**
        Sets the value for the Counter64 class.  The rules for the Counter64
        class dictate that all negative values be reset to zero, along with setting
        the status flag to an error.  Unless an exception is thrown internally,
        the contents of (args) will be copied to this Object.  The Counter64 class
        does NOT allow that the getValue() method return vale be less than zero.

    **/
    public void setValue(Counter64 args) {
        value = UNSIGNED_64_MIN;
        setStatus(VALUE_INVALID);

        if (args == null) return;

        try {
            value = new BigInteger(args.toString());
            setStatus(VALUE_VALID);
        }
        catch (Exception e) {return;}

        setStatus(args.getStatus());
        return;
    }



    /**
        Returns the string representation of this Counter64 value.
    **/
    public String toString() {
        if ((getStatus() == VALUE_INVALID) || (getStatus() == VALUE_UNASSIGNED))
            return (new String("0"));

        if (value.compareTo(UNSIGNED_64_MIN) < 0
        ||  value.compareTo(UNSIGNED_64_MAX) > 0)
            return(new String("0"));
        else
            return value.toString();
    }


    /**
        Returns the OID representation of this Counter64 value.
    **/
    public OID toOID() {
        long[] digits = new long[2];
        digits[0] = 0;
        digits[1] = 0;

        BigInteger[] bia = null;
        try {
            bia = value.divideAndRemainder(UNSIGNED_32_SPAN);
        }
        catch (Exception e) {


            return new OID(OID.ZERO_DOT_ZERO);
        }


        try {
            digits[0] = bia[0].longValue();
            digits[1] = bia[1].longValue();
        }
        catch (Exception e) {

            return new OID(OID.ZERO_DOT_ZERO);
        }

        return new OID(digits);
    }


    /**
        Clones this Counter64.  Does a new Counter64(this) and returns the generic
        Object class.
    **/
    public Object clone() {
        Object obj = new Counter64(this);
        return obj;
    }



    /**
        Returns an int as to whether (this) Counter64 and (obj) are equal in magnitude.
    **/
    public int compareTo(Object obj) {
        if ((obj instanceof Counter64) == false) {
            throw new ClassCastException(obj + " is not an Counter64 object.");
        }
        return value.compareTo(((Counter64)obj).value);
    }


    public Unsigned32[] highAndLowUnsigned32() {
        Unsigned32[] ua = new Unsigned32[2];
        ua[0] = new Unsigned32();
        ua[1] = new Unsigned32();


        BigInteger[] bia = null;
        try {
            bia = value.divideAndRemainder(UNSIGNED_32_SPAN);
        }
        catch (Exception e) {return ua;}


        try {
            ua[0] = new Unsigned32(bia[0].longValue());
            ua[1] = new Unsigned32(bia[1].longValue());
        }
        catch (Exception e) {return ua;}

        return ua;
    }

}
