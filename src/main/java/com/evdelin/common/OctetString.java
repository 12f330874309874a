package com.evdelin.common;

import java.util.StringTokenizer;

/**
 * Contains a vector of bytes starting at position 0.
 */
public class OctetString extends ObjectSyntax implements Comparable, Cloneable {

    public static final int MAX_SIZE = 65535;
    /**
     * Both constants end up with no octets and an invalid status, because null and empty input are
     * treated as invalid. They are shared, so setValue or setOctet on either one changes it for
     * every user.
     */
    public static final OctetString ZERO_LENGTH = new OctetString((String)null);
    public static final OctetString BLANK = new OctetString("");

    // ----------------------------------------------------------------------
    // I n s t a n c e   V a r i a b l e s
    // ----------------------------------------------------------------------

    /** Maximum length of this string. */
    protected int maxLength = MAX_SIZE;
    /** 1-dimensional array of octets. */
    protected byte[] octets = new byte[0];

    // ----------------------------------------------------------------------
    // C o n s t r u c t o r s
    // ----------------------------------------------------------------------

    /**
     * Creates a new string object.
     */
    public OctetString() {
        super(SRSNMP.OCTET_PRIM_TYPE);
    }

    /**
     * Creates a new string object based on an array
     * of bytes.
     * @param newValue Array of bytes for the string.
     */
    public OctetString(byte[] newValue) {
        super(SRSNMP.OCTET_PRIM_TYPE);
        setValue(newValue);
    }

    /**
     * Creates a new string based on a string value.
     * @param newValue String value for the new object.
     */
    public OctetString(String newValue) {
        super(SRSNMP.OCTET_PRIM_TYPE);
        setValue(newValue);
    }

    /**
     * Creates a new string object using the contents of
     * an existing OctetString.
     * @param newValue Existing object to use.
     */
    public OctetString(OctetString newValue) {
        super(SRSNMP.OCTET_PRIM_TYPE);
        setValue(newValue);
    }

    // ----------------------------------------------------------------------
    // P u b l i c   M e t h o d s
    // ----------------------------------------------------------------------

    /**
     * Returns the octet count of the string.
     * @return Octet count of the string.
     */
    public int length() {
        return octets.length;
    }

    /**
     * Returns the current value of the string.
     * @return A vector of bytes contained within the string.
     */
    public byte[] getValue() {
        // Returns a copy, so callers cannot change the stored octets through it. Any status other
        // than valid gives an empty array, including a value truncated to maxLength.
        byte[] newBytes = new byte[0];
        if (getStatus() != VALUE_VALID) {
            return newBytes;
        }
        if (octets == null) {
            return newBytes;
        }
        if (octets.length < 1) {
            return newBytes;
        }
        newBytes = new byte[octets.length];
        System.arraycopy(octets, 0, newBytes, 0, octets.length);
        return newBytes;
    }

    /**
     * Saves a new vector of bytes into the object.
     * @param newValue Byte vector to set.
     */
    public void setValue(byte[] newValue) {
        int byteSize = 0;
        // Each call starts from valid and then downgrades, so an earlier invalid status does not
        // carry over.
        setStatus(VALUE_VALID);
        if (newValue == null) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        } else if (newValue.length < 1) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        }
        byteSize = newValue.length;
        // Over-long input is still stored up to maxLength and marked invalid; for example, 70000
        // bytes keep the first 65535.
        if (byteSize > maxLength) {
            byteSize = maxLength;
            setStatus(VALUE_INVALID);
        }
        octets = new byte[byteSize];
        System.arraycopy(newValue, 0, octets, 0, byteSize);
    }

    /**
     * Saves a new value into the object.
     * @param newValue String value to save.
     */
    public void setValue(String newValue) {
        if (newValue == null) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        }
        // getBytes uses the platform default charset, so the octet count can differ from the
        // character count for non-ASCII text.
        setValue(newValue.getBytes());
    }

    /**
     * Saves a new value into the object.
     * @param newValue Existing value to use.
     */
    public void setValue(OctetString newValue) {
        int byteSize = 0;
        setStatus(VALUE_VALID);
        if (newValue == null) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        } else if (newValue.octets == null) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        } else if (newValue.octets.length < 1) {
            octets = new byte[0];
            setStatus(VALUE_INVALID);
            return;
        }
        byteSize = newValue.octets.length;
        if (byteSize > maxLength) {
            byteSize = maxLength;
            setStatus(VALUE_INVALID);
        }
        octets = new byte[byteSize];
        System.arraycopy(newValue.octets, 0, octets, 0, byteSize);
        // The final status is taken from the source and replaces the valid or truncation status
        // set above.
        setStatus(newValue.getStatus());
    }

    /**
     * Returns the value of a byte offset within the string.
     * An offset with an index greater than or equal to the
     * octet count is invalid and will return 0.
     * @param offset Offset to return.
     * @return The byte value at the specified offset.
     */
    public byte getOctet(int offset) {
        // Negative or too-large offsets return 0, which cannot be told apart from a stored zero
        // byte.
        if ((offset >= 0) && (offset < octets.length)) {
            return octets[offset];
        }
        return 0;
    }

    /**
     * Sets the value at the specified offset.  An offset
     * with an index greater than or equal to the octet
     * count is invalid and will simply be ignored.
     * @param newValue New value at the specified offset.
     * @param offset Offset to store the value.
     */
    public void setOctet(byte newValue, int offset) {
        // Writes in place without changing the status or length; an offset out of range is
        // ignored.
        if ((offset >= 0) && (offset < octets.length)) {
            octets[offset] = newValue;
        }
    }

    /**
     * Converts the octets string into a valid object identifier.  This
     * is acheived by taking each byte from the octet string and making
     * it into an 8-bit unsigned integer.
     * @return An object identifier generated from this string.
     */
    public OID toOID() {
        OID outputOID = null;
        int byteCount = 0;
        long[] subidentifiers = new long[0];
        if (getStatus() != VALUE_VALID) {
            return new OID(subidentifiers);
        }
        if (octets == null) {
            return new OID(subidentifiers);
        }
        if (octets.length < 1) {
            return new OID(subidentifiers);
        }
        if (octets.length > OID.MAX_OID_SIZE) {
            byteCount = OID.MAX_OID_SIZE;
        } else {
            byteCount = octets.length;
        }
        subidentifiers = new long[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // Java bytes are signed, so adding 256 maps them into 0..255. For example, 0xFF
            // becomes 255 and "ab" becomes 97.98.
            subidentifiers[i] = octets[i];
            if (subidentifiers[i] < 0) {
                subidentifiers[i] += 256;
            }
        }
        outputOID = new OID(subidentifiers);
        return outputOID;
    }

    /**
     * Returns an ASCII representation of the string.
     */
    public String toString() {
        String newValue = null;
        // Any status other than valid gives an empty string, so an invalid value prints the same
        // as an empty one.
        if (getStatus() != VALUE_VALID) {
            return new String();
        }
        if (octets == null) {
            return new String();
        }
        if (octets.length < 1) {
            return new String();
        }
        // Decoding uses the platform default charset.
        newValue = new String(octets);
        return newValue;
    }

    /**
     * Convert blank delimited hexadecimal digits to a byte array.
     * @param newValue String containing blank, delimited hexadecimal digits.
     *     For example, AA 11 BC D0 45 0E.
     * @return Vector of bytes translated from newValue.
     */
    public static byte[] hexDigitsToBytes(String newValue) {
        byte[] byteValue = new byte[0];
        if (newValue == null) {
            return byteValue;
        }
        if (newValue.length() < 1) {
            return byteValue;
        }
        if (newValue.compareTo("") == 0) {
            return byteValue;
        }
        // Tokens are split on whitespace. If any token fails to parse, the whole result is an
        // empty array.
        StringTokenizer st = new StringTokenizer(newValue);
        int tokenCount = st.countTokens();
        String tmpStr = null;
        if (tokenCount < 1) {
            return byteValue;
        }
        byteValue = new byte[tokenCount];
        int i = 0;
        while (i < tokenCount) {
            tmpStr = st.nextToken();
            try {
                // The cast keeps only the low 8 bits, so "FF" gives -1 and "1FF" also gives -1.
                byteValue[i] = (byte)Integer.parseInt(tmpStr, 16);
                i++;
            } catch (Exception hce) {
                return new byte[0];
            }
        }
        return byteValue;
    }

    /**
     * Converts a byte array into an ASCII blank, delimited hexadecimal
     * digit string.
     * @param newValue Array of bytes to convert.
     * @return Byte array translated into a string of hexadecimal digits.
     */
    public static String bytesToHexDigits(byte[] newValue) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] hexPair = { 0, 0, 0 };
        StringBuffer stringValue = new StringBuffer();
        if (newValue == null) {
            return "";
        }
        if (newValue.length < 1) {
            return "";
        }
        int upperNibble, lowerNibble;
        for (int idx = 0; idx < newValue.length; idx++) {
            // Masking before the shift keeps the sign of a negative byte out of the index; for
            // example, -1 gives nibbles 15 and 15.
            upperNibble = (newValue[idx] & 0xf0) >> 4;
            lowerNibble = (newValue[idx] & 0x0f);
            hexPair[0] = hexDigits[upperNibble];
            hexPair[1] = hexDigits[lowerNibble];
            // A space follows every pair, including the last, so {0x0A, 0xFF} gives "0A FF ",
            // three characters per byte.
            hexPair[2] = 0x20;
            stringValue.append(hexPair);
        }
        return stringValue.toString();
    }

    /**
     * Creates a new object and returns a reference.
     */
    public Object clone() {
        return new OctetString(this);
    }

    /**
     * Compares two byte vectors.
     * @param newValue Comparison object.
     * @return Zero for a match.  Positive value if this value is
     *   larger than the new one and a negative value if this value
     *   is smaller than the new one.
     */
    public int compareTo(OctetString newValue) {
        // A null argument or null octets compare as empty.
        byte[] b1 = new byte[0];
        byte[] b2 = new byte[0];
        int l1 = 0;
        int l2 = 0;
        if (octets != null) {
            l1 = octets.length;
            b1 = octets;
        }
        if (newValue != null) {
            if (newValue.octets != null) {
                l2 = newValue.octets.length;
                b2 = newValue.octets;
            }
        }
        int minLength = Math.min(l1, l2);
        int i = 0;
        while (minLength-- != 0) {
            if (b1[i] != b2[i]) {
                // Bytes compare as unsigned values, as in toOID. For example, {0x01} against
                // {0xFF} returns 1 - 255 = -254.
                return (b1[i] & 0xff) - (b2[i] & 0xff);
            }
            i++;
        }
        // When one value is a prefix of the other, the shorter one sorts first.
        return l1 - l2;
    }

    /**
     * Compares two byte vectors.
     * @param rhs Object to compare
     * @return Delegates to compareTo(OctetString) after casting rhs
     * to an octetstring
     * @see com.evdelin.common.OctetString#compareTo
     */
    public int compareTo(Object rhs) {
        // An argument that is not an OctetString throws ClassCastException.
        return compareTo((OctetString)rhs);
    }

    /**
     * Determines whether a string contains only displayable ASCII
     * characters (decimal 32 to 126).
     * @param newValue String to test.
     * @return True if all of the characters are displayable ASCII;
     *   otherwise false.
     */
    public static boolean isDisplayableASCII(OctetString newValue) {
        byte seed = 0;
        if (newValue == null) {
            return true;
        } else if (newValue.octets == null) {
            return true;
        } else if (newValue.octets.length < 1) {
            // Null or empty input counts as displayable.
            return true;
        }
        for (int i = 0; i < newValue.length(); i++) {
            seed = newValue.octets[i];
            // Bytes 0x80..0xFF are negative in Java, so the test against 32 also rejects them.
            if ((seed < 32) || (seed > 126)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determines whether a string is a potential hexadecimal string.
     * For example, examines a string to see whether it probably
     * contains hexadecimal digits delimited by white space.
     * @param newValue String to test.
     * @return True if the string contains only hexadecimal characters;
     *   otherwise false.
     */
    public static boolean isHexString(String newValue) {
        // newValue must not be null. An empty or blank string returns true.
        StringTokenizer st = new StringTokenizer(newValue);
        int possibleDigit = 0;
        while (st.hasMoreTokens()) {
            try {
                possibleDigit = Integer.parseInt(st.nextToken(), 16);
            } catch (NumberFormatException nfe2) {
                possibleDigit = -1;
            }
            // Each token must parse as hexadecimal within 0..255, so "100" or "-1" fails.
            if ((possibleDigit < 0) || (possibleDigit > 255)) {
                // Not hexadecimal.
                return false;
            }
        }
        return true;
    }
}
