/*
 * Runs an SRSNMPAgent with the example MIB against an AdapterPeer on a loopback port and drives it
 * with the adapter's XML messages. Each test starts from a connected, registered agent made by
 * connect, and stop shuts it down afterwards. Helpers build the request texts: method 1 is a get,
 * method 2 is a test carrying a VarBind and a DoList, and step sends any later method under the
 * DoList data serial that the test reply returned.
 */
package com.evdelin.agent.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdelin.common.Integer32;
import com.evdelin.common.OID;
import com.evdelin.common.OctetString;
import com.evdelin.common.VarBind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** SRSNMPAgent as Subagent joins it, with the example MIB, against a loopback adapter. */
public class SRSNMPAgentTest {
    static final String MIB = "com.evdelin.agent.example.ExampleMib";
    static final String B = "1.3.6.1.4.1.99999.1";
    static final long UPTIME = 123456;

    AdapterPeer peer;
    SRSNMPAgent agent;
    long answeredAt;

    @Before
    public void connect() throws Exception {
        peer = new AdapterPeer();
        // The port comes from the peer, so each test has its own free loopback port.
        agent = new SRSNMPAgent("localhost", peer.port(), "tester");
        assertEquals(0, agent.registerVariables(MIB));
        assertEquals(0, agent.execute(true));
        // accept returns the time just before the Connect answer, which bounds the value
        // getTimeNow may report.
        answeredAt = peer.accept(UPTIME);
        // Waiting for registration here means every test begins only after the MIB's objects have
        // reached the adapter.
        peer.waitFor("<RegisterVariables>", 1);
    }

    @After
    public void stop() throws Exception {
        // bounded: execute(false) waits for the agent thread, which never ends if it died
        Thread stopper = new Thread(() -> agent.execute(false));
        // The thread is a daemon so that a stuck stopper never keeps the test JVM alive.
        stopper.setDaemon(true);
        stopper.start();
        stopper.join(10000);
        // Closing the peer after the stop attempt frees the port even when the stop timed out.
        peer.close();
    }

    /**
     * incoming is the OID asked for and base is the object whose routine answers; searchType 160
     * asks for that instance and 161 for the next one.
     */
    static String get(int eventId, String incoming, String base, int searchType) {
        return "<MethodRequest method=\"1\" eventId=\"" + eventId + "\" pduId=\"9\" subagentId=\"3\" incoming=\"" + incoming
            + "\" baseOid=\"" + base + "\" searchType=\"" + searchType + "\" serialNum=\"1\"></MethodRequest>";
    }

    static String doList(String data) {
        // A one-entry DoList whose data attribute carries the serial that ties later steps to the
        // test that made it.
        return "<DoList length=\"1\" doCurIndex=\"0\"><DoListEntry readyMethod=\"0x0\" setMethod=\"0x0\" cleanupMethod=\"0x0\""
            + " undoMethod=\"0x0\" vbPos=\"0\" state=\"0\" data=\"" + data + "\" undodata=\"0x0\" relevant=\"true\"/></DoList>";
    }

    static String test(int eventId, String base, String varBind) {
        return "<MethodRequest method=\"2\" eventId=\"" + eventId + "\" pduId=\"9\" subagentId=\"3\" baseOid=\"" + base + "\">"
            + "<VarBindList length=\"1\">" + varBind + "</VarBindList>" + doList("0x0") + "</MethodRequest>";
    }

    static String step(int method, int eventId, String data) {
        return "<MethodRequest method=\"" + method + "\" eventId=\"" + eventId + "\" pduId=\"9\" subagentId=\"3\">"
            + doList(data) + "</MethodRequest>";
    }

    String nameValue(int eventId) throws Exception {
        String done = peer.request(get(eventId, B + ".1.0", B + ".1", 160), "1", eventId);
        // 17 is the length of encoding="ascii">, so the substring is the value text of the single
        // VarBind.
        return done.substring(done.indexOf("encoding=\"ascii\">") + 17, done.indexOf("</VarBind>"));
    }

    /** Runs a test of exampleName.0 and returns the data serial that the reply carries. */
    String testName(int eventId, String value) throws Exception {
        String done = peer.request(test(eventId, B + ".1", "<VarBind name=\"" + B + ".1.0\" type=\"4\" encoding=\"ascii\">"
            + value + "</VarBind>"), "2", eventId);
        assertTrue(done, done.contains("error=\"0\""));
        // 6 is the length of data=", so this returns the serial up to the undodata attribute that
        // follows.
        return done.substring(done.indexOf("data=\"") + 6, done.indexOf("\" undodata"));
    }

    @Test
    public void handshakeRegistrationGetAndTime() throws Exception {
        long now = System.currentTimeMillis();
        long time = agent.getTimeNow();
        // Time counts hundredths of a second from the adapter's upTime. If 250 ms passed since the
        // answer, the value must lie between 123456 and 123482.
        assertTrue(time + " " + (now - answeredAt), time >= UPTIME && time <= UPTIME + (now - answeredAt) / 10 + 1);

        String sent = peer.received.toString();
        assertTrue(sent, sent.startsWith("<?xml version='1.0' encoding='utf-8'?><Connect id=\""));
        assertTrue(sent, sent.contains("application=\"tester\">"));
        // Access 33 and 32 are the read-write and read-only settings that ExampleMib gives its two
        // objects, and 4 and 65 are their types.
        assertTrue(sent, sent.contains("<ObjectInfoList length=\"2\"><ObjectInfo oid=\"" + B + ".1\" type=\"4\" access=\"33\""));
        assertTrue(sent, sent.contains("<ObjectInfo oid=\"" + B + ".2\" type=\"65\" access=\"32\""));

        assertEquals("<MethodDone method=\"1\" eventId=\"1\" pduId=\"9\" subagentId=\"3\"><VarBindList  length=\"1\">"
            + "<VarBind name=\"" + B + ".1.0\" type=\"4\" encoding=\"ascii\">example</VarBind></VarBindList>",
            peer.request(get(1, B + ".1.0", B + ".1", 160), "1", 1));
        // A next search from exampleName.0, with exampleSetCount as base, yields
        // exampleSetCount.0.
        assertTrue(peer.request(get(2, B + ".1.0", B + ".2", 161), "1", 2).contains("<VarBind name=\"" + B + ".2.0\" type=\"65\""));
        // Nothing follows exampleSetCount.0, so the reply's VarBindList is empty.
        assertTrue(peer.request(get(3, B + ".2.0", B + ".2", 161), "1", 3).contains("length=\"0\">"));
    }

    @Test
    public void setTransactionAndUndo() throws Exception {
        String serial = testName(1, "hello");
        assertFalse("0x0".equals(serial));
        // Methods 6, 3 and 4 run the rest of the transaction under the serial; afterwards the name
        // reads hello and the set count reads 1.
        assertTrue(peer.request(step(6, 2, serial), "6", 2).contains("error=\"0\""));
        assertTrue(peer.request(step(3, 3, serial), "3", 3).contains("error=\"0\""));
        assertTrue(peer.request(step(4, 4, serial), "4", 4).contains("error=\"0\""));
        assertEquals("hello", nameValue(5));
        assertTrue(peer.request(get(6, B + ".2.0", B + ".2", 160), "1", 6).contains(">1</VarBind>"));

        serial = testName(7, "other");
        // Method 3 applies other, and method 5 then undoes it back to hello before method 4 ends
        // the transaction.
        assertTrue(peer.request(step(3, 8, serial), "3", 8).contains("error=\"0\""));
        assertEquals("other", nameValue(9));
        assertTrue(peer.request(step(5, 10, serial), "5", 10).contains("error=\"0\""));
        assertTrue(peer.request(step(4, 11, serial), "4", 11).contains("error=\"0\""));
        assertEquals("hello", nameValue(12));
        // cleanup forgot the DoList: an undo, ready or set under its serial gets no answer, the next get does
        peer.send(step(5, 13, serial));
        peer.send(step(6, 14, serial));
        peer.send(step(3, 15, serial));
        // The get is answered only after the three earlier messages were sent, so its answer marks
        // the point by which any reply to them would have shown up.
        peer.request(get(16, B + ".1.0", B + ".1", 160), "1", 16);
        assertFalse(peer.received.toString().contains("eventId=\"13\""));
        assertFalse(peer.received.toString().contains("eventId=\"14\""));
        assertFalse(peer.received.toString().contains("eventId=\"15\""));
    }

    @Test
    public void testRefusesReadOnlyAndWrongType() throws Exception {
        // exampleSetCount is read-only, so v_test refuses it with the error the reply shows as 17;
        // an integer type for exampleName gives 7.
        assertTrue(peer.request(test(1, B + ".2", "<VarBind name=\"" + B + ".2.0\" type=\"65\">5</VarBind>"), "2", 1)
            .contains("error=\"17\""));
        assertTrue(peer.request(test(2, B + ".1", "<VarBind name=\"" + B + ".1.0\" type=\"2\">5</VarBind>"), "2", 2)
            .contains("error=\"7\""));
    }

    @Test
    public void notificationsCarryTheirVarBindsAndContext() throws Exception {
        VarBind[] vbs = { new VarBind(B + ".1.0", new OctetString("up")), new VarBind(B + ".3.0", new Integer32(4)) };
        // genTrap 7 and genTrap 6 are sent with the same values. Only the second one and the SMIv2
        // call reach the adapter, so two Notification elements are awaited and none carries
        // genTrap 7.
        agent.sendNotificationsSMIv1Params(7, 3, new OID(B), new OctetString("10.0.0.1"), vbs);
        agent.sendNotificationsSMIv1Params(6, 3, new OID(B), new OctetString("10.0.0.1"), vbs);
        agent.sendNotificationsSMIv2Params(B + ".0.1", "ctx", vbs);
        String sent = peer.waitFor("<Notification ", 2);
        String list = "<VarBindList length=\"2\"><VarBind name=\"" + B + ".1.0\" type=\"4\" encoding=\"ascii\">up</VarBind>"
            + "<VarBind name=\"" + B + ".3.0\" type=\"2\" encoding=\"ascii\">4</VarBind></VarBindList></Notification>";
        assertTrue(sent, sent.contains("<Notification api=\"sendNotificationsSMIv1Params\" genTrap=\"6\" specTrap=\"3\" oid=\"" + B
            + "\"  contextName=\"10.0.0.1\">" + list));
        // The SMIv2 form carries no generic or specific trap and reports both as -1.
        assertTrue(sent, sent.contains("<Notification api=\"sendNotificationsSMIv2Params\" genTrap=\"-1\" specTrap=\"-1\" oid=\"" + B
            + ".0.1\"  contextName=\"ctx\">" + list));
        assertFalse(sent, sent.contains("genTrap=\"7\""));
    }

    @Test
    public void deregistrationReachesTheAdapter() throws Exception {
        assertEquals(0, agent.deregisterVariables(MIB));
        String sent = peer.waitFor("<DeregisterVariables>", 1);
        // The DeregisterVariables message lists the same two objects, while toString still shows
        // the MIB in the dispatch table.
        assertTrue(sent, sent.contains("<DeregisterVariables><ObjectInfoList length=\"2\"><ObjectInfo oid=\"" + B + ".1\""));
        assertTrue(agent.toString(), agent.toString().contains("dispatchTable=" + MIB));
    }

    @Test
    public void stopsWhileTheAdapterHoldsTheLink() {
        long start = System.currentTimeMillis();
        // Stopping while the adapter still holds the link must finish within five seconds.
        assertEquals(0, agent.execute(false));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void stopsWhenNoAdapterListens() throws Exception {
        AdapterPeer none = new AdapterPeer();
        int port = none.port();
        // Closing the peer leaves a port where nothing listens, so starting fails with -106 and
        // stopping still returns 0 quickly.
        none.close();
        SRSNMPAgent lone = new SRSNMPAgent("localhost", port, "lone");
        lone.registerVariables(MIB);
        assertEquals(-106, lone.execute(true));
        long start = System.currentTimeMillis();
        assertEquals(0, lone.execute(false));
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void reconnectsAndRegistersAgain() throws Exception {
        int registered = peer.count("<RegisterVariables>");
        // Closing the link from the adapter side makes the agent connect and register again, and
        // the later get shows the routine still serves its value.
        peer.link.close();
        peer.accept(UPTIME);
        peer.waitFor("<RegisterVariables>", registered + 1);
        assertEquals(2, peer.count("<Connect id="));
        assertEquals("example", nameValue(1));
    }

    @Test
    public void requestUnderARefusedConnectIsAnsweredOnceAfterTheNext() throws Exception {
        peer.link.close();
        // The answer's id differs from the one the agent sent and is followed at once by a get.
        // The agent connects again, and across both connections that get must be answered exactly
        // once.
        peer.answer = "<?xml version='1.0'?><Connect id=\"other\" minVersion=\"1\" maxVersion=\"1\" upTime=\"0\">"
            + get(1, B + ".1.0", B + ".1", 160);
        peer.accept(UPTIME);
        peer.answer = null;
        peer.accept(UPTIME);
        peer.request(get(2, B + ".1.0", B + ".1", 160), "1", 2);
        assertEquals(1, peer.count("<MethodDone method=\"1\" eventId=\"1\""));
    }

    @Test
    public void doListSerialsWrapToTheFirstFreeNumber() throws Exception {
        // The first test on a connection gets serial 0x17, and setting the counter to 65535 gives
        // 0xffff next. The one after that wraps and skips 0x17, still held by the unfinished first
        // test, giving 0x18.
        assertEquals("0x17", testName(1, "a"));
        java.lang.reflect.Field serial = SRSNMPAgent.class.getDeclaredField("doListSerial");
        serial.setAccessible(true);
        serial.setInt(agent, 65535);
        assertEquals("0xffff", testName(2, "b"));
        assertEquals("0x18", testName(3, "c"));
    }

    @Test
    public void subagentReportsMissingClassAndBadPort() {
        // A missing MIB class gives -3, and a port argument that is not a number gives -4.
        assertEquals(-3, new Subagent(new String[0], "no.such.Mib", "x").getErrorCode());
        assertEquals(-4, new Subagent(new String[] { "-port", "x" }, MIB, "x").getErrorCode());
    }
}
