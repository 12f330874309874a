/*
 * Feeds adapter XML to an EventParser that has no queue set and checks the text it prints for each
 * event. printEvents swaps System.out for a buffer while parsing and restores it in a finally
 * block, so a failing parse still leaves the console in place.
 */
package com.evdelin.agent.lib.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class EventParserTest {

    /** Parses xml with a parser that has no queue, as EventParser.main does, and returns what it prints. */
    static String printEvents(String xml) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The Connect element also serves as the single root that an XML document needs, so
            // the requests sit inside it.
            SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), new EventParser());
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void printsConnectGetAndTestEvents() throws Exception {
        String out = printEvents("<Connect id=\"x\" minVersion=\"1\" maxVersion=\"1\" upTime=\"500\">"
            + "<MethodRequest method=\"1\" eventId=\"1\" pduId=\"7\" subagentId=\"2\" incoming=\"1.3.6.1.4.1.99999.1.1.0\""
            + " baseOid=\"1.3.6.1.4.1.99999.1.1\" searchType=\"161\" serialNum=\"4\"/>"
            + "<MethodRequest method=\"2\" eventId=\"2\" pduId=\"8\" subagentId=\"2\" baseOid=\"1.3.6.1.4.1.99999.1.1\">"
            + "<VarBindList length=\"1\"><VarBind name=\"1.3.6.1.4.1.99999.1.1.0\" type=\"4\" encoding=\"ascii\">hello</VarBind></VarBindList>"
            + "<DoList length=\"1\" doCurIndex=\"0\"><DoListEntry readyMethod=\"0x0\" setMethod=\"0x0\" cleanupMethod=\"0x0\""
            + " undoMethod=\"0x0\" vbPos=\"0\" state=\"3\" data=\"0x2a\" undodata=\"0x0\" relevant=\"true\"/></DoList>"
            + "</MethodRequest></Connect>");
        // The Connect attributes appear in the printed ConnectEvent, with upTime shown as
        // masterAgentUpTime.
        assertTrue(out, out.contains("ConnectEvent=[id=x,minVersion=1,maxVersion=1,masterAgentUpTime=500"));
        // A get request has no ObjectInfo yet, so objectInfo prints null.
        assertTrue(out, out.contains("GetRequestEvent=[eventId=1,subagentId=2,pduId=7,incoming=1.3.6.1.4.1.99999.1.1.0,"
            + "baseOid=1.3.6.1.4.1.99999.1.1,objectInfo=null,searchType=161,serialNum=4]"));
        // The test request takes its incoming OID and its value from the single VarBind, and its
        // DoList entry prints under doCur.
        assertTrue(out, out.contains("TestRequestEvent=[eventId=2,subagentId=2,pduId=8,incoming=1.3.6.1.4.1.99999.1.1.0,doListIndex=0,value=hello,"));
        assertTrue(out, out.contains("doCur=DoList=[readyMethod=0x0,setMethod=0x0,cleanupMethod=0x0,undoMethod=0x0,vbPos=0,state=3,data=0x2a,"
            + "undoData=0x0,relevant=true]]"));
    }

    @Test
    public void unknownMethodGivesNoEvent() throws Exception {
        // Method 9 maps to no request type, so nothing at all is printed.
        assertEquals("", printEvents("<MethodRequest method=\"9\" eventId=\"1\" pduId=\"1\" subagentId=\"1\"/>").trim());
    }
}
