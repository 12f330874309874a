package com.evdelin.common;

/**
    Bits is a class that stores a String of bit values, up to 2147483647 bits long.
    The maximum NUMBER of bits is the max size of a positive int.
    <BR>
    <BR>The class extends the OctetString class, so it can be serialized into
    (modified) XML and parsed from (modified) XML as a byte[] of (unsigned) 8 bit bytes.
**/
public class Bits extends OctetString implements Cloneable {
    /** bit_length is the number of bits in this Object, NOT the number of bits rounded
        up to a byte boundary.  If bit_length is not divisible by 8, then there
        are 'extra' pad bits in the octets array. */
    private int bit_length = 0;

    private static final int BITS_PER_OCTET = 8;


    /**
        Constructs an Bits with the length of(0).
    **/
    public Bits() {
        super();
        bit_length = 0;
        octets = new byte[0];
    }

    /**
        Constructs an Bits of the specified length, and sets all bits with that length to (0).
    **/
    public Bits(int length) {
        super();
        if (length < 1) {
            bit_length = 0;
            octets = new byte[0];
        }
        else {
            bit_length = length;
            octets = new byte[(bit_length+BITS_PER_OCTET-1)/BITS_PER_OCTET];
            for (int i = 0; i < octets.length; i++) {
                octets[i]=(byte)0x00;
            }
            super.setStatus(VALUE_VALID);
        }
    }


    /**
        Constructs an Bits with the length of boolean args.
    **/
    public Bits(boolean[] args) {
        super();
        setBitsValue(args);
    }


    /**
        Constructs a clone of the srcBits.
    **/
    public Bits(Bits srcBits) {
        super();
        bit_length = 0;
        octets = new byte[0];

        if (srcBits == null) {
            super.setStatus(VALUE_INVALID);
            return;
        }
        if (srcBits.octets == null) {
            super.setStatus(VALUE_INVALID);
            return;
        }


        this.bit_length = srcBits.bit_length;
        this.octets = new byte[srcBits.octets.length];
        System.arraycopy(srcBits.octets,0,this.octets,0,srcBits.octets.length);

        super.setStatus(srcBits.getStatus());
    }

    /**
        Returns the number of bits being represented by this Object.
    **/
    public int getBitsLength() {
        return bit_length;
    }

    /**
        Extracts the boolean values that are represented by this Object, and returns
        them as an boolean[].  The length of the returned boolean[] can be obtained by
        getBitsLength().  This method will not return an error, but if this Object is
        'empty', then a 'zero length' boolean[] will be returned.
    **/
    public boolean[] getBitsValue() {
        boolean[] bits = new boolean[0];

        if (bit_length < 1) return bits;

        if (octets == null) return bits;
        if (octets.length < 1) return bits;

        bits = new boolean[bit_length];

        //  Make sure bits is correctly sized and init'd.
        for (int i = 0; i < bit_length; i++) bits[i]=false;

        //  Bit 0 is the most significant bit of the first octet.
        for (int i = 0; i < bit_length; i++) {
            bits[i] = (boolean)((octets[i/BITS_PER_OCTET] & ((0x80 >> (i%BITS_PER_OCTET)))) != 0);
        }

        return bits;
    }


    /**
        Sets the value and length of this Object to the value and length of the boolean
        values passed in.  A null or zero length parameter will result in a zero
        length Bits.
    **/
    public void setBitsValue(boolean[] args) {
        if (args == null) {
            bit_length = 0;
            octets = new byte[0];
            super.setStatus(VALUE_INVALID);
            return;
        }
        if (args.length < 1) {
            bit_length = 0;
            octets = new byte[0];
            super.setStatus(VALUE_INVALID);
            return;
        }

        bit_length = args.length;
        int bytes = (bit_length + BITS_PER_OCTET - 1) / BITS_PER_OCTET;

        octets = new byte[bytes];

        //  Make sure octets is correctly sized and init'd.
        for (int i = 0; i < octets.length; i++) octets[i]=(byte)0x00;

        int octets_index = 0;
        int bit_index = 0;

        for (int i = 0; i < bit_length; i++) {
            if (args[i] == true) {
                octets_index = i / BITS_PER_OCTET;
                bit_index = i % BITS_PER_OCTET;
                octets[octets_index] |= 0x80 >> bit_index;
            }
        }

        super.setStatus(VALUE_VALID);
        return;
    }

    /**
        Returns the value of one bit (an example would be a bit that represents a
        a switch being ON or OFF) in this Object.  A false return value indicates that
        the bit is OFF or that this Object has not been set to represent return bits.
    **/
    public boolean getBitValue(int index) {
        if (index < 0) return false;
        if (index >= bit_length) return false;

        int octets_index = index / BITS_PER_OCTET;
        int bits_index = index % BITS_PER_OCTET;

        if (octets.length < 1) return false;
        if (octets_index > octets.length-1) return false;

        return (boolean)((octets[octets_index] & ((0x80 >> bits_index))) != 0);
    }


    /**
        Sets the value of one bit (an example would be a bit that represents a
        a switch being ON or OFF) in this Object.  A true value means the bit is
        set to ON or a false value means the bit is OFF.
    **/
    public void setBitValue(int index, boolean value) {
        if (index < 0) return;
        if (index >= bit_length) return;

        int octets_index = index / BITS_PER_OCTET;
        int bits_index = index % BITS_PER_OCTET;

        if (octets.length < 1) return;
        if (octets_index > octets.length-1) return;

        if (value == true) {
            octets[octets_index] |= (0x80 >> bits_index);
        }
        else {
            octets[octets_index] &= ~(0x80 >> bits_index);
        }

        return;
    }


    /**
        Sets the value of all the bits in this Object.  A true value means the bit is
        set to ON or a false value means the bits is OFF.
    **/
    public void setAllBits(boolean value) {
        if (octets == null) return;

        if (bit_length < 1) return;
        if (octets.length < 1) return;

        for (int i = 0; i < octets.length; i++) {
            if (value) {
                octets[i]=(byte)0xFF;
            }
            else {
                octets[i]=(byte)0x00;
            }
        }

        // Clear the pad bits past bit_length in the last octet(s), from the
        // last bit of the array down to bit_length.
        if (value) {
            for (int i = octets.length*BITS_PER_OCTET-1; i >= bit_length; i--) {
                octets[i/BITS_PER_OCTET] &= ~(0x80 >> (i%BITS_PER_OCTET));
            }
        }
        //  Nothing to do in the false case, the above set up did it already.

        return;
    }

    /**
        Returns an ASCII representation of all the bit values that this Object
        represents.
    **/
    public String toString() {
        boolean[] bits = getBitsValue();
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < bit_length; i++) {
            sb.append("b("+i+")="+Boolean.toString(bits[i]));
            if (i < bits.length-1) sb.append(",");
        }
        sb.append("]");

        return sb.toString();
    }

    /**
        Returns the return value of "new Bits(this)".
    **/
    public Object clone() {
        return new Bits(this);
    }

}
