/*
 * Checks V2Table row ordering and lookup, and the MethodRoutine helpers for copying, comparing,
 * type checking and validity. It also checks how SRSNMPAgent and DispatchTable load and drop the
 * example MIB. Row is a minimal two-column table routine whose first column, an Integer32, is its
 * only index, and EmptyMib is an OidList with no objects.
 */
package com.evdelin.agent.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evdelin.common.Integer32;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.OctetString;
import com.evdelin.common.TimeTicks;
import com.evdelin.common.VarBind;

import org.junit.Test;

public class TablesAndRoutinesTest {
    static final String MIB = "com.evdelin.agent.example.ExampleMib";
    static final String B = "1.3.6.1.4.1.99999.1";

    /** A table row as MIB code writes one: a routine whose first column is the index. */
    public static class Row extends MethodRoutine implements TableEntry, Comparable {
        Row(int index, ObjectSyntax name) {
            familyName = "row";
            elements = 2;
            snmpTypes = new int[] { 2, 4 };
            descriptors = new String[] { "rowIndex", "rowName" };
            // Column 0 is the index, so rows compare by their Integer32 alone and the name plays
            // no part.
            indices = new int[] { 0 };
            valid = new boolean[2];
            mibObjects = new ObjectSyntax[] { new Integer32(index), name };
        }

        public int compareTo(Object o) {
            // Bridges the raw Comparable to MethodRoutine's index comparison so that V2Table can
            // order rows.
            return compareTo((MethodRoutine)o);
        }

        public VarBind v_get(OID o, ObjectInfo info, int searchType, ContextInfo context, int serialNum) {
            return null;
        }

        public ObjectSyntax[] k_get(int row, ContextInfo context, int column, int num_values, ObjectSyntax[] elements) {
            return mibObjects;
        }
    }

    /** An OidList with nothing in it. */
    public static class EmptyMib implements OidList {
        public ObjectInfo[] getObjectInfoArray() {
            return new ObjectInfo[0];
        }

        public MethodRoutine[] getMethodRoutineArray() {
            return new MethodRoutine[0];
        }
    }

    @Test
    public void tableRowsExactAndNext() {
        V2Table table = new V2Table();
        Row one = new Row(1, null), two = new Row(2, null), three = new Row(3, null);
        assertTrue(table.addRow(three));
        assertTrue(table.addRow(one));
        assertTrue(table.addRow(two));
        // A second row with index 2 is refused even though its name differs.
        assertFalse(table.addRow(new Row(2, new OctetString("dup"))));
        assertSame(two, table.getRow(new Row(2, null), 160));
        // A next search for index 0 gives the first row, 1, while an exact search for 0 finds
        // nothing and a next search past 3 gives null.
        assertSame(one, table.getRow(new Row(0, null), 161));
        assertNull(table.getRow(new Row(0, null), 160));
        assertNull(table.getRow(new Row(4, null), 161));
        assertTrue(table.removeRow(two));
        assertNull(table.getRow(new Row(2, null), 160));
        // With 2 removed, a next search from 2 moves on to 3.
        assertSame(three, table.getRow(new Row(2, null), 161));
    }

    @Test
    public void routineHelpers() {
        byte[] octets = { 0, 0x1A, (byte)0xFF, 0x10, (byte)0x80, 1 };
        Row row = new Row(5, new OctetString(octets));
        // copy fills the given row from this one and returns it. The OctetString is a new object
        // with the same bytes, including the zero and high bytes.
        Row copy = (Row)row.copy(new Row(0, null));
        assertEquals("row=[rowIndex=5,rowName=" + new OctetString(octets) + "]", copy.toString());
        assertArrayEquals(octets, ((OctetString)copy.mibObjects[1]).getValue());
        assertNotSame(row.mibObjects[1], copy.mibObjects[1]);
        // Copying a null name column into the target leaves an invalid OctetString there.
        assertTrue(((OctetString)new Row(1, null).copy(copy).mibObjects[1]).isInvalid());

        // The declared type changes together with the value, so column 1 is copied as TimeTicks.
        row.snmpTypes = new int[] { 2, 67 };
        row.mibObjects[1] = new TimeTicks(100);
        assertEquals(100L, ((TimeTicks)row.copy(copy).mibObjects[1]).getValue());

        assertTrue(new Row(1, new OctetString("b")).compareTo(new Row(2, new OctetString("a"))) < 0);
        // Only the index counts, so rows with index 2 compare equal whatever their names.
        assertEquals(0, new Row(2, new OctetString("b")).compareTo(new Row(2, new OctetString("a"))));

        assertTrue(new Row(1, new OctetString("a")).verifySnmpTypes());
        assertFalse(new Row(1, new Integer32(3)).verifySnmpTypes());
        // An Integer32 in the OctetString column fails the type check, and so does a column with
        // no value at all.
        assertFalse(new Row(1, null).verifySnmpTypes());

        row.setAllValid();
        assertArrayEquals(new boolean[] { true, true }, row.valid);
        row.clearAllValid();
        assertArrayEquals(new boolean[] { false, false }, row.valid);
    }

    @Test
    public void dispatchTableLoadsLooksUpAndRemoves() {
        // Both ExampleMib instances hand out the one static ExampleScalars, so this is the same
        // routine the agent registers.
        MethodRoutine scalars = new com.evdelin.agent.example.ExampleMib().getMethodRoutineArray()[0];
        ObjectInfo name = new com.evdelin.agent.example.ExampleMib().getObjectInfoArray()[0];
        OID instance = new OID(B + ".1.0");
        SRSNMPAgent agent = new SRSNMPAgent("localhost", SRSNMPAgent.DEFAULT_PORT, "unstarted");

        // Terminating first clears any validity left by earlier use of the shared routine, so the
        // first get returns null.
        scalars.k_terminate();
        assertNull(scalars.v_get(instance, name, 160, null, 0));
        assertEquals(0, agent.registerVariables(MIB));
        // Registering makes the shared routine answer with its initial value, and deregistering
        // makes it return null again.
        assertEquals("example", scalars.v_get(instance, name, 160, null, 0).getValue().toString());
        assertEquals(0, agent.deregisterVariables(MIB));
        assertNull(scalars.v_get(instance, name, 160, null, 0));
        assertEquals(-1, agent.registerVariables("no.such.Mib"));
        // A class that cannot be loaded gives -1, and so does a MIB with no objects.
        assertEquals(-1, agent.registerVariables(EmptyMib.class.getName()));

        DispatchTable table = new DispatchTable();
        assertEquals(0, table.addDispatchTableFragment(MIB));
        assertEquals("exampleSetCount", table.getObjectInfo(new OID(B + ".2")).getDescriptor());
        assertNull(table.getObjectInfo(new OID(B + ".3")));
        assertEquals(0, table.removeDispatchTableFragment(MIB));
        assertNull(table.getObjectInfo(new OID(B + ".2")));
        // Removing the only fragment leaves the object list empty.
        assertEquals(0, table.getObjectList().length);
    }
}
