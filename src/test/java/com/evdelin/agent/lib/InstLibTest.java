/*
 * Checks the InstLib readers that turn instance sub-identifiers into Integer32, IpAddr,
 * Unsigned32, OID and OctetString values. It covers exact (160) and next (161) reads, including
 * carry and length mismatches.
 */
package com.evdelin.agent.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evdelin.common.Integer32;
import com.evdelin.common.IpAddr;
import com.evdelin.common.OID;
import com.evdelin.common.OctetString;
import com.evdelin.common.Unsigned32;

import org.junit.Test;

public class InstLibTest {
    static final OID INSTANCE = new OID("5.10.0.0.1.3.97.98.99");

    @Test
    public void indexValuesReadExactlyAndAsNext() {
        for (int action = 160; action <= 161; action++) {
            Integer32 carry = new Integer32(0);
            Integer32 number = new Integer32(0);
            IpAddr address = new IpAddr("0.0.0.0");
            OctetString name = new OctetString("x");
            assertEquals(1, InstLib.InstToInt(INSTANCE, 0, number, action, carry));
            assertEquals(1, InstLib.InstToIP(INSTANCE, 1, address, action, carry));
            assertEquals(1, InstLib.InstToVariableOctetString(INSTANCE, 5, name, action, carry));
            // Both search types decode the same complete index, and the action goes into the
            // message to tell failures apart.
            assertEquals(action + ": " + number + " " + address + " " + name, "5 10.0.0.1 abc", number + " " + address + " " + name);
            assertEquals(0, carry.getValue());
        }
        // The length 5 asks for more sub-identifiers than follow, so the read fails with -1.
        assertEquals(-1, InstLib.InstToVariableOctetString(new OID("5.97"), 0, new OctetString("x"), 160, new Integer32(0)));
    }

    @Test
    public void carryPastTheLargestSubId() {
        Integer32 carry = new Integer32(1);
        Unsigned32 value = new Unsigned32(7);
        // With carry 1, the largest 32-bit sub-identifier rolls over to 0 and the carry stays set.
        assertEquals(1, InstLib.InstToUInt(new OID("4294967295"), 0, value, 161, carry));
        assertEquals("0 1", value.getValue() + " " + carry.getValue());

        carry = new Integer32(1);
        OID oid = new OID("9");
        // The last sub-identifier rolls over to 0 and passes the carry on, so 7 becomes 8, giving
        // 8.0.
        assertEquals(1, InstLib.InstToVariableOID(new OID("2.7.4294967295"), 0, oid, 161, carry));
        assertEquals("8.0", oid.toString());
    }

    @Test
    public void variableOIDIndex() {
        OID oid = new OID("9");
        // A length of 3 followed by only two sub-identifiers fails.
        assertEquals(-1, InstLib.InstToVariableOID(new OID("3.1.2"), 0, oid, 160, new Integer32(0)));
        assertEquals(1, InstLib.InstToVariableOID(new OID("2.1.300"), 0, oid, 161, new Integer32(0)));
        assertEquals("1.300", oid.toString());
    }

    @Test
    public void overflowGivesTheSmallestFollowingString() {
        OctetString name = new OctetString("x");
        Integer32 carry = new Integer32(0);
        // 256 does not fit in a byte, so the smallest string of length 3 after 65.256.66 is
        // 66.0.0, reached without a carry out.
        assertEquals(1, InstLib.InstToVariableOctetString(new OID("3.65.256.66"), 0, name, 161, carry));
        assertArrayEquals(new byte[] { 0x42, 0, 0 }, name.getValue());
        assertEquals(0, carry.getValue());
    }
}
