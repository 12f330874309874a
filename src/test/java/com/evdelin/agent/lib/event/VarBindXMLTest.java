/*
 * Round-trips VarBind values through serializeXML and EventParser to check that each SNMP type
 * comes back with its type, value and status. parse wraps a VarBind in a method 2 request, whose
 * event the parser places on an SRQueue, and readBack also checks the name. Further tests cover
 * bits written in hex, entity text split into pieces, copies, and the static listener list that
 * VarBind tells about invalid names.
 */
package com.evdelin.agent.lib.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdelin.common.Bits;
import com.evdelin.common.Counter32;
import com.evdelin.common.Counter64;
import com.evdelin.common.Gauge32;
import com.evdelin.common.Integer32;
import com.evdelin.common.IpAddr;
import com.evdelin.common.NullType;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.OctetString;
import com.evdelin.common.RowStatus;
import com.evdelin.common.SRQueue;
import com.evdelin.common.TimeTicks;
import com.evdelin.common.VarBind;
import com.evdelin.common.VarBindListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

/** VarBinds written by serializeXML and read back by EventParser, as the adapter's requests carry them. */
public class VarBindXMLTest {

    static TestRequestEvent parse(String varBindXml) throws Exception {
        EventParser parser = new EventParser();
        SRQueue queue = new SRQueue();
        parser.setQueue(queue);
        // Method 2 is the test request, the kind that carries a VarBindList, so the VarBind
        // becomes a TestRequestEvent.
        String xml = "<MethodRequest method=\"2\" eventId=\"1\" pduId=\"1\" subagentId=\"1\" baseOid=\"1.3\"><VarBindList length=\"1\">"
            + varBindXml + "</VarBindList></MethodRequest>";
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), parser);
        // With a queue set, the parser puts the finished event on the queue, so the test takes it
        // back from there.
        return (TestRequestEvent)queue.dequeue();
    }

    static ObjectSyntax readBack(VarBind vb) throws Exception {
        TestRequestEvent event = parse(vb.serializeXML());
        assertEquals(vb.getName().toString(), event.getIncomingOid().toString());
        return event.getValue();
    }

    @Test
    public void eachKindIsReadBackAsItsTypeAndValue() throws Exception {
        // The values include markup characters and bytes that are not printable text, so the
        // writer must escape or encode them for the parser to recover them.
        ObjectSyntax[] values = { new OctetString("hello"), new OctetString("a<b&c>"), new OctetString(new byte[] { 0, 0x1A, (byte)0xFF, 0x10, (byte)0x80, 1 }),
            new Integer32(-7), new OID("1.3.6.1.2"), new IpAddr("10.0.0.1"), new Counter32(9), new Gauge32(3), new TimeTicks(100),
            new RowStatus(1), new NullType() };
        for (int i = 0; i < values.length; i++) {
            VarBind vb = new VarBind(new OID("1.3.6.1.4.1.99999.1." + i), values[i]);
            ObjectSyntax back = readBack(vb);
            // Type, compareTo and status are checked separately, with the written XML as the
            // failure message.
            assertEquals(vb.serializeXML(), values[i].getSnmpType(), back.getSnmpType());
            assertEquals(vb.serializeXML(), 0, values[i].compareTo(back));
            assertEquals(vb.serializeXML(), values[i].getStatus(), back.getStatus());
        }
        // 4294967297 is 2^32 + 1, so it is written as its high and low 32-bit halves, 1 and 1.
        assertTrue(new VarBind("1.3.6.1", new Counter64("4294967297")).serializeXML()
            .endsWith("type=\"70\" encoding=\"ascii\">1 1</VarBind>"));
    }

    @Test
    public void bitsMadeByLengthAreWritten() {
        // Ten bits take two bytes: bit 0 is the top bit of the first byte, 0x80, and bit 9 is the
        // second bit of the second byte, 0x40.
        Bits bits = new Bits(10);
        bits.setBitValue(0, true);
        bits.setBitValue(9, true);
        assertTrue(new VarBind(new OID("1.3.6.1.4.1.99999.1.5.0"), bits).serializeXML().endsWith("encoding=\"hex\">80 40 </VarBind>"));
    }

    @Test
    public void textInPiecesIsJoined() throws Exception {
        // A SAX parser may deliver AT, the & and T in separate calls, so the value must be built
        // from all of them.
        assertEquals("AT&T", parse("<VarBind name=\"1.3.6.1\" type=\"4\" encoding=\"ascii\">AT&amp;T</VarBind>").getValue().toString());
    }

    @Test
    public void copiesKeepTheValueObject() {
        byte[] octets = { 0, 0x1A, (byte)0xFF, 0x10, (byte)0x80, 1 };
        // A clone and a copy made by the constructor both keep a usable value of the same type.
        VarBind copy = (VarBind)new VarBind("1.3.6.1", new OctetString(octets)).clone();
        assertArrayEquals(octets, ((OctetString)copy.getValue()).getValue());
        copy = new VarBind(new VarBind("1.3.6.1", new TimeTicks(100)));
        assertTrue(copy.valid());
        assertEquals(100L, ((TimeTicks)copy.getValue()).getValue());
    }

    @Test
    public void invalidNameTellsListeners() {
        final List<VarBind> told = new ArrayList<VarBind>();
        VarBindListener listener = new VarBindListener() {
            public void invalidAssignment(VarBind vb, StackTraceElement[] trace) {
                told.add(vb);
            }
        };
        // The listener list is static, so the finally block removes the listener again to keep it
        // away from other tests.
        VarBind.addListener(listener);
        try {
            // 1.x is not a valid OID, so the VarBind starts invalid and the listener receives it;
            // setting a proper name then makes it valid.
            VarBind vb = new VarBind("1.x", new Integer32(1));
            assertFalse(vb.valid());
            assertTrue(told.contains(vb));
            vb.setName("1.3.6.1");
            assertTrue(vb.valid());
        } finally {
            VarBind.removeListener(listener);
        }
    }
}
