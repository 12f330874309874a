/*
 * Exercises the SNMP value classes built on ObjectSyntax: parsing from text or numbers, printing,
 * conversion to an OID, ordering, copying through newInstance, and the flagging of invalid input.
 * ObjectSyntax keeps a static list of listeners, and each invalid construction is reported to
 * them, so a test that adds one removes it in finally. The time-zone test changes the JVM-wide
 * default zone and puts it back before returning.
 */
package com.evdelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class ValueTypesTest {

    /**
     * Asserts that the value is valid and has the given type code, text and OID form, and that
     * newInstance copies it into the same class with an equal value.
     */
    static void check(ObjectSyntax value, int type, String text, String oid) {
        assertEquals(VALUE_VALID, value.getStatus());
        assertEquals(type, value.getSnmpType());
        assertEquals(text, value.toString());
        assertEquals(oid, value.toOID().toString());
        assertSame(value.getClass(), ObjectSyntax.newInstance(value).getClass());
        assertEquals(0, value.compareTo(ObjectSyntax.newInstance(value)));
    }

    static final int VALUE_VALID = ObjectSyntax.VALUE_VALID;

    @Test
    public void eachTypeParsesPrintsComparesAndCopies() {
        check(new OID("1.3.6.1"), 6, "1.3.6.1", "1.3.6.1");
        // An OctetString's OID lists its bytes, so "ab" gives 97.98.
        check(new OctetString("ab"), 4, "ab", "97.98");
        check(new Integer32("42"), 2, "42", "42");
        check(new Unsigned32(7), 66, "7", "7");
        check(new Counter32("9"), 65, "9", "9");
        // 4294967298 is 2^32 + 2, so the OID holds the high word 1 and the low word 2.
        check(new Counter64("4294967298"), 70, "4294967298", "1.2");
        check(new Gauge32(3), 66, "3", "3");
        // Ticks are hundredths of a second: 8646012 = 8640000 (one day) + 6012, which is 60.12 s
        // and prints as 00:01:00.12.
        check(new TimeTicks(8646012), 67, "1 day, 00:01:00.12", "8646012");
        check(new IpAddr("10.0.0.1"), 64, "10.0.0.1", "10.0.0.1");
        // Bits are packed from the top of the first byte, so true,false,true gives 10100000, which
        // is 160.
        check(new Bits(new boolean[] { true, false, true }), 4, "[b(0)=true,b(1)=false,b(2)=true]", "160");
        // The last three octets carry the offset's sign, hours and minutes, printed here as +13:0.
        check(new DateAndTime("07 EA 0C 11 0A 1E 00 00 2B 0D 00"), 4, "2026-Dec-17,10:30:00.0+13:0", "7.234.12.17.10.30.0.0.43.13.0");
        check(new RowStatus(1), 2, "active(1)", "1");
        assertEquals("nonVolatile(3)", new StorageType(3).toString());
        assertEquals("NULL VALUE", new NullType().toString());
        assertEquals(129, new NoSuchInstExc().getSnmpType());
        assertEquals(128, new NoSuchObjExc().getSnmpType());

        assertTrue(new Integer32(1).compareTo(new Integer32(2)) < 0);
        assertTrue(new OID("1.3.6.2").compareTo(new OID("1.3.6.1.9")) > 0);
        assertTrue(new Counter32(5).compareTo(new Counter32(5)) == 0);

        // newInstance accepts a type code, a class name or the code as text, and an unknown name
        // or code yields a NullType rather than an exception.
        assertTrue(ObjectSyntax.newInstance(65, "5") instanceof Counter32);
        assertTrue(ObjectSyntax.newInstance("Gauge32", "5") instanceof Gauge32);
        assertTrue(ObjectSyntax.newInstance("66", "5") instanceof Gauge32);
        assertTrue(ObjectSyntax.newInstance("Bogus", "5") instanceof NullType);
        assertTrue(ObjectSyntax.newInstance(99, "5") instanceof NullType);
    }

    @Test
    public void invalidValuesAreFlaggedAndListenersTold() {
        // Collects each value that the listener reports as invalid.
        final List<ObjectSyntax> told = new ArrayList<ObjectSyntax>();
        ObjectSyntaxListener listener = new ObjectSyntaxListener() {
            public void invalidAssignment(ObjectSyntax o, StackTraceElement[] trace) {
                told.add(o);
            }
        };
        ObjectSyntax.addListener(listener);
        try {
            // One bad value per class: non-numeric text, an address with three parts, a negative
            // unsigned value, a negative 64-bit counter, a non-numeric sub-identifier and an empty
            // string.
            ObjectSyntax[] bad = { new Integer32("abc"), new IpAddr("1.2.3"), new Unsigned32(-1), new Counter64("-1"), new OID("1.x"),
                new OctetString("") };
            for (int i = 0; i < bad.length; i++) {
                assertTrue(bad[i].getClass().getName(), bad[i].isInvalid());
                assertTrue(bad[i].getClass().getName(), told.contains(bad[i]));
            }
        } finally {
            ObjectSyntax.removeListener(listener);
        }
        // Once removed, the listener must hear nothing, even for the same bad input.
        told.clear();
        new Integer32("abc");
        assertTrue(told.isEmpty());
    }

    @Test
    public void copiesKeepTheSubclass() {
        assertTrue(ObjectSyntax.newInstance(new IpAddr("10.0.0.1")) instanceof IpAddr);
        assertTrue(ObjectSyntax.newInstance(new Bits(new boolean[] { true })) instanceof Bits);
        assertTrue(ObjectSyntax.newInstance(new DateAndTime("07 EA 0C 11 0A 1E 00 00")) instanceof DateAndTime);
        assertTrue(ObjectSyntax.newInstance(new RowStatus(4)) instanceof RowStatus);
        // VarBind keeps the value's own class, so the type code stays that of IpAddr.
        assertEquals(64, new VarBind(new OID("1.3"), new IpAddr("10.0.0.1")).getValue().getSnmpType());
    }

    @Test
    public void counter64SplitsAt2To32() {
        // 2^32 itself carries into the high word and gives 1.0, while one less stays wholly in the
        // low word.
        assertEquals("1.0", new Counter64("4294967296").toOID().toString());
        assertEquals("0.4294967295", new Counter64("4294967295").toOID().toString());
        // The largest unsigned 64-bit value splits into two halves of 2^32 - 1, and each is still
        // a valid Unsigned32.
        Unsigned32[] halves = new Counter64("18446744073709551615").highAndLowUnsigned32();
        assertEquals("4294967295 4294967295", halves[0] + " " + halves[1]);
        assertFalse(halves[0].isInvalid());
    }

    @Test
    public void cmpNOIDOrdersAShorterPrefixFirst() {
        // Within the first three sub-identifiers, an OID that ends early sorts before its
        // extension and gives -1, and the reverse gives 1.
        assertEquals(-1, OID.CmpNOID(new OID("1.3"), new OID("1.3.6"), 3));
        assertEquals(1, OID.CmpNOID(new OID("1.3.6"), new OID("1.3"), 3));
        // Only two sub-identifiers are compared, so 1.3.6 and 1.3.7 count as equal.
        assertEquals(0, OID.CmpNOID(new OID("1.3.6"), new OID("1.3.7"), 2));
    }

    @Test
    public void octetStringsCompareUnsigned() {
        // Bytes compare as unsigned, so 0xFF (255) is above 1 although Java reads it as -1, and
        // for the same reason 192 outranks 10 in an address.
        assertTrue(new OctetString(new byte[] { (byte)0xFF }).compareTo(new OctetString(new byte[] { 1 })) > 0);
        assertTrue(new IpAddr("192.168.0.1").compareTo(new IpAddr("10.0.0.1")) > 0);
        // A proper prefix sorts first.
        assertTrue(new OctetString("ab").compareTo(new OctetString("abc")) < 0);
    }

    @Test
    public void bitsStayWithinTheirLength() {
        Bits three = new Bits(new boolean[] { true, false, true });
        Bits copy = new Bits(three);
        // Index 3 lies past the three defined bits, so setting it has no effect and reading it
        // gives false.
        three.setBitValue(3, true);
        assertFalse(three.getBitValue(3));
        assertEquals(0, three.compareTo(copy));
        // Storage takes one byte per eight bits, rounded up: 8 bits need 1 byte, and 9 or 16 bits
        // need 2.
        assertEquals(1, new Bits(new boolean[8]).getValue().length);
        assertEquals(2, new Bits(new boolean[16]).getValue().length);
        assertEquals(2, new Bits(new boolean[9]).getValue().length);
    }

    @Test
    public void dateAndTimeTakesOffsetsUpTo13AndDaylightSaving() {
        // An offset of 13 hours is accepted and one of 14 is rejected.
        assertTrue(DateAndTime.isDisplayableDateAndTime(new OctetString(OctetString.hexDigitsToBytes("07 EA 0C 11 0A 1E 00 00 2B 0D 00"))));
        assertTrue(DateAndTime.isDisplayableDateAndTime(new OctetString(OctetString.hexDigitsToBytes("07 EA 0C 11 0A 1E 00 00 2B 0C 00"))));
        assertFalse(DateAndTime.isDisplayableDateAndTime(new OctetString(OctetString.hexDigitsToBytes("07 EA 0C 11 0A 1E 00 00 2B 0E 00"))));
        assertEquals("2026-Dec-17,10:30:00.0+12:0", new DateAndTime("07 EA 0C 11 0A 1E 00 00 2B 0C 00").toString());

        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone old = TimeZone.getDefault();
        try {
            // One zone lies east of UTC and one west, so both offset signs are checked.
            for (String zone : new String[] { "Australia/Sydney", "America/New_York" }) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                long now = System.currentTimeMillis();
                byte[] octets = new DateAndTime().getValue();
                // The zone's offset at this instant, in minutes, including any daylight saving.
                int minutes = TimeZone.getDefault().getOffset(now) / 60000;
                assertEquals(zone, minutes < 0 ? '-' : '+', (char)octets[8]);
                // Octets 9 and 10 give the offset's hours and minutes, and together they must
                // equal the zone's absolute offset.
                assertEquals(zone, Math.abs(minutes), octets[9] * 60 + octets[10]);
            }
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
