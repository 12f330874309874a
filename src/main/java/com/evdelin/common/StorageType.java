/*
 * Accepts a storage type as a number, a name in any letter case, or a name with its number, and
 * prints it back in name(number) form. The copy path takes both the value and the status from
 * another instance.
 */
package com.evdelin.common;

import java.util.StringTokenizer;

/**
 * Holds values 1 to 5. The default constructor gives 3, which prints as nonVolatile. Every
 * rejected input sets status VALUE_INVALID.
 */
public class StorageType
       extends Integer32 {

    public StorageType() {
        super(3);
    }

    /**
     * Goes through setValue(int), so an out-of-range argument marks status VALUE_INVALID.
     */
    public StorageType(int theValue) {
        super();
        setValue(theValue);
    }

    public StorageType(String theValue) {
        super();
        setValue(theValue);
    }

    /**
     * The implicit super() runs first; a null argument then marks status VALUE_INVALID.
     */
    public StorageType(StorageType theValue) {
        setValue(theValue);
    }

    public void setValue(int theValue) {
        super.setValue(theValue);
        // An out-of-range number marks status VALUE_INVALID. The value is left as the superclass
        // stored it.
        if (value < 1 || value > 5) {
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * Only the first whitespace-separated token counts, and letter case is ignored: "Permanent
     * extra" gives 4 and "nonVolatile(3)" gives 3. Anything else, e.g. "6" or "disk", marks status
     * VALUE_INVALID and leaves the stored value as it was.
     */
    public void setValue(String theValue) {
        if (theValue == null) {
            setStatus(VALUE_INVALID);
            return ;
        }
        if (theValue.compareTo("") == 0) {
            setStatus(VALUE_INVALID);
            return ;
        }

        StringTokenizer tk = new StringTokenizer(theValue);
        // A string of only whitespace, e.g. "  ", has no tokens.
        if (tk.countTokens() < 1) {
            setStatus(VALUE_INVALID);
            return ;
        }

        String s = tk.nextToken().toLowerCase();
        if (s.compareTo("other") == 0 || s.compareTo("other(1)") == 0 ||
            s.compareTo("1") == 0) {
            super.setValue(1);
            return ;
        }
        if (s.compareTo("volatile") == 0 || s.compareTo("volatile(2)") == 0 ||
            s.compareTo("2") == 0) {
            super.setValue(2);
            return ;
        }
        if (s.compareTo("nonvolatile") == 0 ||
            s.compareTo("nonvolatile(3)") == 0 || s.compareTo("3") == 0) {
            super.setValue(3);
            return ;
        }
        if (s.compareTo("permanent") == 0 || s.compareTo("permanent(4)") == 0 ||
            s.compareTo("4") == 0) {
            super.setValue(4);
            return ;
        }
        if (s.compareTo("readonly") == 0 || s.compareTo("readonly(5)") == 0 ||
            s.compareTo("5") == 0) {
            super.setValue(5);
            return ;
        }
        setStatus(VALUE_INVALID);
    }

    /**
     * Uses the superclass setter directly, so the range check of this class is skipped and the
     * status is copied from the source.
     */
    public void setValue(StorageType theValue) {
        if (theValue == null) {
            setStatus(VALUE_INVALID);
            return ;
        }
        super.setValue(theValue.value);
        setStatus(theValue.getStatus());
    }

    /**
     * Prints the same name(number) forms that setValue(String) accepts, in mixed case. A value
     * outside 1 to 5, e.g. 9, prints as "9", and the status is not consulted.
     */
    public String toString() {
        switch (value) {
        case 1:
            return new String("other(1)");
        case 2:
            return new String("volatile(2)");
        case 3:
            return new String("nonVolatile(3)");
        case 4:
            return new String("permanent(4)");
        case 5:
            return new String("readOnly(5)");
        default:

            break;
        }

        String s = Integer.toString(value);
        return s;
    }
    
}
