/*
 * Connects a subagent to a master agent over an XML message stream, registers the objects of its
 * dispatch table there, and answers the master agent's get, test, ready, set, undo and cleanup
 * requests by calling MethodRoutine objects. Incoming events and outgoing replies share one queue
 * inside ConnectionToXMLServer: SAMLThread dequeues each object, hands requests to the handle
 * methods, and those handlers enqueue Done events that the same thread later writes out through
 * sendToServer. The connection state, set by handleXMLServerEvent and handleConnectEvent, gates
 * this: until it reaches JS_CS_CONNECTED every event but a ConnectEvent is put back on the queue.
 * A test request stores its DoList under a serial number in doListHashtable; ready, set, undo and
 * cleanup find it there, and cleanup removes it. execute(true) must be called to start the thread
 * and the connection, and execute(false) stops both.
 */
package com.evdelin.agent.lib;

import com.evdelin.agent.lib.event.CleanupDoneEvent;
import com.evdelin.agent.lib.event.CleanupRequestEvent;
import com.evdelin.agent.lib.event.ConnectEvent;
import com.evdelin.agent.lib.event.DeRegisterVariablesEvent;
import com.evdelin.agent.lib.event.EventParser;
import com.evdelin.agent.lib.event.GetDoneEvent;
import com.evdelin.agent.lib.event.GetRequestEvent;
import com.evdelin.agent.lib.event.ReadyDoneEvent;
import com.evdelin.agent.lib.event.ReadyRequestEvent;
import com.evdelin.agent.lib.event.RegisterVariablesEvent;
import com.evdelin.agent.lib.event.SetDoneEvent;
import com.evdelin.agent.lib.event.SetRequestEvent;
import com.evdelin.agent.lib.event.StateChangeEvent;
import com.evdelin.agent.lib.event.TestDoneEvent;
import com.evdelin.agent.lib.event.TestRequestEvent;
import com.evdelin.agent.lib.event.TrapRequestEvent;
import com.evdelin.agent.lib.event.UndoDoneEvent;
import com.evdelin.agent.lib.event.UndoRequestEvent;
import com.evdelin.common.ConnectionToXMLServer;
import com.evdelin.common.OID;
import com.evdelin.common.OctetString;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.SRXMLParser;
import com.evdelin.common.SerializeXML;
import com.evdelin.common.VarBind;
import com.evdelin.common.XMLServerEvent;
import com.evdelin.common.XMLServerListener;

import java.util.Hashtable;

public class SRSNMPAgent
        implements XMLServerListener {
    /**
     * Connection states held in connectionState; handleXMLServerEvent and handleConnectEvent move
     * it forward, and only JS_CS_CONNECTED lets the worker thread handle queued events other than
     * a ConnectEvent.
     */
    private final int JS_CS_DISCONNECTED = 1;
    private final int JS_CS_TCP_CONNECT = 2;
    private final int JS_CS_XML_HEADER_SENT = 3;
    private final int JS_CS_XML_HEADER_RECD = 4;
    private final int JS_CS_CONNECT_MSG_SENT = 5;
    private final int JS_CS_CONNECT_MSG_RECD = 6;
    private final int JS_CS_CONNECT_MSG_VALIDATED = 7;
    private final int JS_CS_CONNECTED = 8;
    private final int JS_CS_DISCONNECT_PENDING = 9;
    public static final int DEFAULT_PORT = 7162;
    public static final String DEFAULT_HOST = "localhost";
    /**
     * Written both from the connection's listener callback and from the worker thread, and read by
     * the worker thread on every pass.
     */
    private int connectionState = JS_CS_DISCONNECTED;
    /**
     * Shared by every instance and increased on each start in execute(true), so the first agent
     * started in the process names its thread "SRSNMPAgent_1", the second "SRSNMPAgent_2".
     */
    private static int agentCount = 0;
    private String hostName;
    private int port;
    private String appName;
    private String threadName;
    private String dtfn;
    private SRXMLParser xmlParser = null;
    private DispatchTable dispatchTable = null;
    private ConnectionToXMLServer xmlServer = null;
    private SAMLThread saml = null;
    /**
     * DoList serial numbers are handed out from 23 to 65535; retrieveDoList answers null for
     * anything outside this range, including 0 and -1.
     */
    private static final int MIN_DOLIST_SERIAL_NUMBER = 23;
    private static final int MAX_DOLIST_SERIAL_NUMBER = 65535;
    /**
     * Next candidate serial number tried by storeDoList.
     */
    private int doListSerial = MIN_DOLIST_SERIAL_NUMBER;
    /**
     * Maps an Integer serial number to its DoList; filled by handleTestRequestEvent, read by the
     * ready, set, undo and cleanup handlers, and emptied entry by entry by
     * handleCleanupRequestEvent.
     */
    private Hashtable doListHashtable = null;
    /**
     * shouldRun is the request to keep the worker loop going, while isRunning reports whether the
     * loop is actually alive; execute waits on the second after changing the first.
     */
    private SyncBoolean shouldRun = new SyncBoolean();
    private SyncBoolean isRunning = new SyncBoolean();
    /**
     * Both come from the accepted ConnectEvent and anchor getTimeNow.
     */
    private long masterAgentUpTime;
    private long connectTimeInMillis;
    /**
     * Passed to every MethodRoutine before each of its calls.
     */
    private Object userData;


    /**
     * Builds the parser, dispatch table, DoList table and connection object but opens nothing; a
     * null application name is stored as an empty string so the ConnectEvent always carries a
     * string.
     */
    public SRSNMPAgent(String hostname,
                       int portNumber,
                       String applicationName) {
        hostName = hostname;
        port = portNumber;
        appName = "";
        if (applicationName != null)
            appName = applicationName;
        connectionState = JS_CS_DISCONNECTED;
        threadName = "";
        masterAgentUpTime = 0;
        connectTimeInMillis = 0;

        xmlParser = new EventParser();
        dispatchTable = new DispatchTable();
        doListHashtable = new Hashtable();
        // The connection is given the same EventParser whose protocol version range
        // handleXMLServerEvent later advertises.
        xmlServer = new ConnectionToXMLServer(hostName, port, xmlParser);
    }

    /**
     * Stops the worker thread through execute(false), which also queues deregistration and stops
     * the connection, then shuts the connection down and drops every reference. Afterwards
     * execute(true) returns -101 because xmlParser is null, so the object cannot be started again.
     */
    public void finalize() {
        execute(false);
        saml = null;
        xmlServer.execute(false);
        xmlServer.finalize();
        xmlServer = null;
        doListHashtable = null;
        dispatchTable = null;
        xmlParser = null;
        threadName = null;
        appName = null;
        dtfn = null;
        hostName = null;
    }

    /**
     * A nonzero code from addDispatchTableFragment is returned as is, leaving dtfn unchanged and
     * nothing queued. On success the registration event carries the object list of the whole
     * dispatch table, not only the new fragment. It is queued rather than sent, so the worker
     * thread holds it back until the connection is up.
     */
    public int registerVariables(String dispatchTableFileName) {
        int rval = 0;
        RegisterVariablesEvent rve = null;

        rval = dispatchTable.addDispatchTableFragment(dispatchTableFileName);
        if (rval != 0) return rval;
        dtfn = dispatchTableFileName;

        rve = new RegisterVariablesEvent(dispatchTable.getObjectList());

        if (xmlServer != null) xmlServer.enqueue(rve);

        return 0;
    }


    /**
     * The deregistration event is built before the fragment is removed, so it lists the objects as
     * they stand before removal. The result is the code from removeDispatchTableFragment, with 0
     * meaning success.
     */
    public int deregisterVariables(String dispatchTableFileName) {
        int rval = 0;
        DeRegisterVariablesEvent dervae = null;

        dervae = new DeRegisterVariablesEvent(dispatchTable.getObjectList());

        if (xmlServer != null) xmlServer.enqueue(dervae);

        rval = dispatchTable.removeDispatchTableFragment(dispatchTableFileName);

        if (rval != 0) return rval;

        return 0;
    }


    /**
     * Silently drops a trap whose generic_trap lies outside 0 to 6 or whose enterprise OID is
     * null; specific_trap is passed on unchecked. The trap is queued and leaves only once the
     * worker thread sees the connection as connected.
     */
    public void sendNotificationsSMIv1Params(int generic_trap,
                                             int specific_trap,
                                             OID enterprise_oid,
                                             OctetString agent_addr,
                                             VarBind[] variableBindings) {
        TrapRequestEvent trape = null;
        if ((generic_trap < 0) || (generic_trap > 6)) return;  /* out of range*/
        if (enterprise_oid == null) return; /* bad enterprise oid*/

        trape = new TrapRequestEvent(generic_trap,
                specific_trap,
                enterprise_oid,
                agent_addr,
                variableBindings);

        if (xmlServer != null) xmlServer.enqueue(trape);
    }


    /**
     * Same checks as the OID form; the strings are wrapped in a new OID and OctetString before the
     * trap is built.
     */
    public void sendNotificationsSMIv1Params(int generic_trap,
                                             int specific_trap,
                                             String enterprise_oid,
                                             String agent_addr,
                                             VarBind[] variableBindings) {
        TrapRequestEvent trape = null;
        if ((generic_trap < 0) || (generic_trap > 6)) return; /* out of range*/
        if (enterprise_oid == null) return; /* bad enterprise oid*/

        trape = new TrapRequestEvent(generic_trap,
                specific_trap,
                new OID(enterprise_oid),
                new OctetString(agent_addr),
                variableBindings);

        if (xmlServer != null) xmlServer.enqueue(trape);
    }


    /**
     * Only a null notification_id stops the trap; trap_oid and the bindings are passed on as
     * given.
     */
    public void sendNotificationsSMIv2Params(OID notification_id,
                                             OctetString trap_oid,
                                             VarBind[] variablebindings) {
        TrapRequestEvent trape = null;
        if (notification_id == null) return; /* bad notification_id*/

        trape = new TrapRequestEvent(notification_id,
                trap_oid, variablebindings);
        if (xmlServer != null) xmlServer.enqueue(trape);
    }


    /**
     * String form of the SMIv2 trap; both strings are wrapped before queuing, after the null check
     * on notification_id.
     */
    public void sendNotificationsSMIv2Params(String notification_id,
                                             String trap_oid,
                                             VarBind[] variablebindings) {
        TrapRequestEvent trape = null;
        if (notification_id == null) return; /* bad notification_id*/

        trape = new TrapRequestEvent(new OID(notification_id),
                new OctetString(trap_oid), variablebindings);
        if (xmlServer != null) xmlServer.enqueue(trape);
    }

    /**
     * One thread is created per execute(true) and reads the agent's private fields directly;
     * requeueTimer is the sleep used while events wait for the connection.
     */
    public static class SAMLThread extends Thread {
        private static final int REQUEUE_TIMER_MIN = 25;
        private static final int REQUEUE_TIMER_MAX = 2000;
        private int requeueTimer;
        private final SRSNMPAgent agent;

        public SAMLThread(SRSNMPAgent a) {
            agent = a;
            requeueTimer = REQUEUE_TIMER_MIN;
        }

        /**
         * Sets isRunning before looping, which is what releases the wait in execute(true), and
         * clears it after the loop so execute(false) can return.
         */
        public void run() {
            Object o = null;
            ConnectEvent ce = null;
            StateChangeEvent sce = null;
            RegisterVariablesEvent rve = null;
            GetRequestEvent gre = null;
            TestRequestEvent tre = null;
            ReadyRequestEvent rre = null;
            SetRequestEvent sre = null;
            UndoRequestEvent ure = null;
            CleanupRequestEvent cre = null;
            GetDoneEvent gde = null;
            TestDoneEvent tde = null;
            ReadyDoneEvent rde = null;
            SetDoneEvent sde = null;
            UndoDoneEvent ude = null;
            CleanupDoneEvent cde = null;
            TrapRequestEvent trape = null;

            agent.isRunning.set(true);

            /* loop until we've been signaled to get out */
            while (agent.shouldRun.get() == true) {
                // A null result is skipped and the loop goes back to check shouldRun.
                o = agent.xmlServer.dequeue();

                if (o == null) continue;

                // A ConnectEvent is handled in any state because it is what brings the state to
                // JS_CS_CONNECTED; were it requeued like the others, the connection could never
                // complete.
                if (o instanceof ConnectEvent) {
                    ce = (ConnectEvent) o;
                    agent.handleConnectEvent(ce);
                    ce = null;
                    continue;
                }

                // Every event except ConnectEvent waits for JS_CS_CONNECTED. It is put back on the
                // queue, unhandled, and the thread sleeps, with the delay doubling on each pass and
                // held at REQUEUE_TIMER_MAX: 25, 50, 100, 200, 400, 800, 1600, 2000, 2000 ms.
                if (agent.connectionState != agent.JS_CS_CONNECTED) {
                    try {
                        agent.xmlServer.enqueue(o);
                        Thread.sleep(requeueTimer);
                    } catch (Exception e) {
                    }

                    requeueTimer *= 2;
                    if (requeueTimer > REQUEUE_TIMER_MAX)
                        requeueTimer = REQUEUE_TIMER_MAX;
                    continue;
                }

                // Request events go to their handle method, which queues a matching Done event;
                // Done, registration, trap and deregistration events are written out through
                // sendToServer. Objects of any other type are dropped.
                if (o instanceof StateChangeEvent) {
                    sce = (StateChangeEvent) o;
                    agent.handleStateChangeEvent(sce);
                    sce = null;
                } else if (o instanceof RegisterVariablesEvent) {
                    rve = (RegisterVariablesEvent) o;
                    agent.sendToServer(rve);
                    rve = null;
                } else if (o instanceof GetRequestEvent) {
                    gre = (GetRequestEvent) o;
                    agent.handleGetRequestEvent(gre);
                    gre = null;
                } else if (o instanceof TestRequestEvent) {
                    tre = (TestRequestEvent) o;
                    agent.handleTestRequestEvent(tre);
                    tre = null;
                } else if (o instanceof ReadyRequestEvent) {
                    rre = (ReadyRequestEvent) o;
                    agent.handleReadyRequestEvent(rre);
                    rre = null;
                } else if (o instanceof SetRequestEvent) {
                    sre = (SetRequestEvent) o;
                    agent.handleSetRequestEvent(sre);
                    sre = null;
                } else if (o instanceof UndoRequestEvent) {
                    ure = (UndoRequestEvent) o;
                    agent.handleUndoRequestEvent(ure);
                    ure = null;
                } else if (o instanceof CleanupRequestEvent) {
                    cre = (CleanupRequestEvent) o;
                    agent.handleCleanupRequestEvent(cre);
                    cre = null;
                } else if (o instanceof GetDoneEvent) {
                    gde = (GetDoneEvent) o;
                    agent.sendToServer(gde);
                    gde = null;
                } else if (o instanceof TestDoneEvent) {
                    tde = (TestDoneEvent) o;
                    agent.sendToServer(tde);
                    tde = null;
                } else if (o instanceof ReadyDoneEvent) {
                    rde = (ReadyDoneEvent) o;
                    agent.sendToServer(rde);
                    rde = null;
                } else if (o instanceof SetDoneEvent) {
                    sde = (SetDoneEvent) o;
                    agent.sendToServer(sde);
                    sde = null;
                } else if (o instanceof UndoDoneEvent) {
                    ude = (UndoDoneEvent) o;
                    agent.sendToServer(ude);
                    ude = null;
                } else if (o instanceof CleanupDoneEvent) {
                    cde = (CleanupDoneEvent) o;
                    agent.sendToServer(cde);
                    cde = null;
                } else if (o instanceof TrapRequestEvent) {
                    trape = (TrapRequestEvent) o;
                    agent.sendToServer(trape);
                    trape = null;
                } else if (o instanceof DeRegisterVariablesEvent) {
                    agent.sendToServer(o);
                }

                o = null;
            }

            // Reached only after execute(false) clears shouldRun; execute(false) polls this flag.
            agent.isRunning.set(false);

        } /* end of saml.run() */
    }

    /**
     * Adds the time elapsed since the connect time, in 10 ms ticks, to the master agent's up time.
     * With an up time of 5000 and 2345 ms gone by, the result is 5000 + 234 = 5234. Before any
     * connection both fields are 0, so the result is the current epoch time in milliseconds
     * divided by 10.
     */
    public long getTimeNow() {
        long msSinceSync;

        msSinceSync = System.currentTimeMillis() - connectTimeInMillis;
        return (masterAgentUpTime + (msSinceSync / 10));
    }


    public boolean isRunning() {
        return isRunning.get();
    }


    public void setUserData(Object ud) {
        userData = ud;
    }


    /**
     * Returns the DoList's serial number, or -1 for a null DoList. A DoList that already has a
     * nonzero serial number replaces whatever is stored under that number. Otherwise a free number
     * is assigned, written into the DoList and used as its key.
     */
    private int storeDoList(DoList dol) {
        Integer ai = null;

        if (dol == null) return -1;

        int doListSerialNumber = dol.getDoListSerialNumber();
        int rval = doListSerialNumber;

        /* see if the serialnumber was already assigned...if so update the hashtable*/
        if (doListSerialNumber != 0) {
            ai = new Integer(doListSerialNumber);
            doListHashtable.put(ai, dol);
            return rval;
        }

        /* looks like the serialnumber was NOT assigned, so we must assign*/

        for (; ; ) {
            // Candidates run from doListSerial upward. A candidate above MAX_DOLIST_SERIAL_NUMBER
            // is turned back to MIN_DOLIST_SERIAL_NUMBER, the count going on from there, and the
            // first number not already in the table is taken.
            doListSerialNumber = doListSerial++;
            if (doListSerialNumber > MAX_DOLIST_SERIAL_NUMBER) {
                doListSerialNumber = MIN_DOLIST_SERIAL_NUMBER;
                doListSerial = MIN_DOLIST_SERIAL_NUMBER + 1;
            }

            if (doListSerialNumber == doListSerial) {
                return -1;         /* uh-oh...we just wrapped the serial #s*/
            }

            ai = new Integer(doListSerialNumber);

            if (!doListHashtable.containsKey(ai)) {
                break;                /* an available serial # was found*/
            }
        }

        // doListSerial is set back to the number just taken, so the next call tries that number
        // first, finds it taken and moves on. Starting at 23, the first call assigns 23 and the
        // second assigns 24.
        doListSerial = doListSerialNumber;
        rval = doListSerial;
        dol.setDoListSerialNumber(doListSerialNumber);

        /* store the doList and return the serial number*/
        doListHashtable.put(ai, dol);

        return rval;

    }


    /**
     * Numbers outside 23 to 65535 are answered with null without a lookup; a number in range that
     * is not stored also gives null.
     */
    private DoList retrieveDoList(int doListSerialNumber) {
        if ((doListSerialNumber < MIN_DOLIST_SERIAL_NUMBER) ||
                (doListSerialNumber > MAX_DOLIST_SERIAL_NUMBER)) {
            return null;
        }

        return (DoList) doListHashtable.get(new Integer(doListSerialNumber));
    }


    /**
     * Removing a serial number that is not stored has no effect.
     */
    private void deleteDoList(int doListSerialNumber) {

        doListHashtable.remove(new Integer(doListSerialNumber));

        return;
    }


    /**
     * Returns 0 once the object has been passed to the connection, else -1. In JS_CS_TCP_CONNECT
     * only a ConnectEvent goes out and moves the state to JS_CS_CONNECT_MSG_SENT; in
     * JS_CS_CONNECTED anything goes out; every other state refuses. The worker thread ignores this
     * result, so a refused object is not retried.
     */
    private int sendToServer(Object object2Send) {

        if (object2Send == null) return -1;

        /* first make sure we have an xmlServer object...*/
        if (xmlServer == null) return -1;

        switch (connectionState) {
            case JS_CS_DISCONNECTED:
                return -1;

            case JS_CS_TCP_CONNECT:
                if (object2Send instanceof ConnectEvent) {
                    xmlServer.sendToServer(object2Send);
                    connectionState = JS_CS_CONNECT_MSG_SENT;
                } else {
                    return -1;
                }
                break;

            case JS_CS_CONNECT_MSG_SENT:
                return -1;

            case JS_CS_XML_HEADER_SENT:
                return -1;

            case JS_CS_XML_HEADER_RECD:
                return -1;

            case JS_CS_CONNECT_MSG_RECD:
                return -1;

            case JS_CS_CONNECT_MSG_VALIDATED:
                return -1;

            case JS_CS_CONNECTED:
                xmlServer.sendToServer(object2Send);
                break;

            case JS_CS_DISCONNECT_PENDING:
                return -1;

            default:
                return -1;
        }

        return 0;

    }


    /**
     * Returns at once if the connection already reports ready; otherwise starts it and polls
     * readiness every 25 ms, up to 100 times (about 2.5 s), then reports a final check.
     * Synchronized with stopXMLServerConnection so a start and a stop cannot interleave.
     */
    private synchronized boolean startXMLServerConnection() {
        int i = 0;

        if (xmlServer == null) {
            return false;
        }

        if (xmlServer.isReady() == true) {
            return true;
        }

        xmlServer.execute(true);

        for (i = 0; i < 100; i++) {
            if (xmlServer.isReady() == true) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (Exception e) {
            }
        }

        return xmlServer.isReady();

    }


    /**
     * Mirror of startXMLServerConnection: a missing connection counts as stopped, else it is told
     * to stop and polled for up to about 2.5 s.
     */
    private synchronized boolean stopXMLServerConnection() {
        int i = 0;

        if (xmlServer == null) {
            return true;
        }

        xmlServer.execute(false);

        for (i = 0; i < 100; i++) {
            if (xmlServer.isReady() == false) return true;
            try {
                Thread.sleep(25);
            } catch (Exception e) {
            }
        }

        return !xmlServer.isReady();

    }


    /**
     * Starting returns 0 if already running, -101 to -104 if a part is null, and -106 if the
     * connection is not ready in time, in which case the thread is left running. Stopping returns
     * 0 when already stopped and -201 if the connection stays up, in which case the thread and the
     * listener remain.
     */
    public int execute(boolean shouldIBeExecuting) {
        boolean rval = false;
        if (shouldIBeExecuting == true) {
            if (isRunning.get() == true) return 0;
            if (xmlParser == null) {
                return -101;
            }

            if (dispatchTable == null) {
                return -102;
            }

            if (doListHashtable == null) {
                return -103;
            }

            if (xmlServer == null) {
                return -104;
            }

            /* create a thread to process and deliver SAML msgs...*/
            saml = new SAMLThread(this);

            if (saml == null) {
                return -105;
            }

            // shouldRun must be true before the thread starts, or its loop would exit at once.
            shouldRun.set(true);

            ++agentCount;

            threadName = new String("SRSNMPAgent_" + Integer.toString(agentCount));

            // For the first agent with the default host and port the thread is named
            // "SRSNMPAgent_1:localhost:7162".
            saml.setName(threadName + ":" + hostName + ":" + port);

            saml.start();

            /* need to wait for thread to start...*/
            while (isRunning.get() != true) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }

            xmlServer.addListener(this);

            rval = startXMLServerConnection();

            if (rval == false) {
                return -106;
            }

        }

        if (shouldIBeExecuting == false) {
            if (isRunning.get() == false)        /* already stopped*/
                return 0;

            // Deregistration is queued first, while the connection is still up.
            deregisterVariables(dtfn);
            rval = stopXMLServerConnection();

            if (rval == false) {
                return -201;
            }

            // Removed before the thread stops, so later CONNECT or DISCONNECT callbacks no longer
            // change the state.
            xmlServer.removeListener(this);

            /* set shouldRun to 'False', the thread will exit shortly...*/
            shouldRun.set(false);
            // Wakes the thread if it waits on an empty queue.
            xmlServer.enqueue(new StateChangeEvent(StateChangeEvent.CONNECTED, StateChangeEvent.DISCONNECTED));

            /* now we need to wait until the thread has finished...*/
            saml.setName(threadName + ":disconnected");

            // Returns only after the worker thread has cleared isRunning on its way out.
            while (isRunning.get() == true) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
        }

        return 0;
    }


    /**
     * The executing flag reports shouldRun, the requested state, not whether the thread is still
     * alive.
     */
    public String toString() {
        StringBuffer s = new StringBuffer("SRSNMPAgent=[");

        s.append("host=" + hostName);
        s.append(",port=" + port);
        s.append(",dispatchTable=" + dtfn);
        s.append(",appName=[" + appName + "]");
        s.append(",threadName=" + threadName);
        s.append(",executing=" + Boolean.toString(shouldRun.get()));
        s.append("]");

        return s.toString();
    }


    /**
     * Drops the connection, pauses the worker thread itself for 5 s, during which no queued event
     * is handled, then reconnects, so a new CONNECT callback restarts the handshake. Always
     * returns 0.
     */
    private int handleVersionNegotiationProblem() {
        stopXMLServerConnection();

        try {
            Thread.sleep(5000);        /* OK, for whatever reason we cannot agree on*/
        }                            /* some version so we wait a while, then try*/
        catch (Exception e) {
        }                            /* the connection again...*/


        startXMLServerConnection();

        return 0;
    }


    /**
     * Handles the master agent's reply to the connect message. A null, empty or different
     * identifier resets the state to disconnected and reconnects through
     * handleVersionNegotiationProblem. An identifier equal to the one sent in handleXMLServerEvent
     * records the up time and connect time that getTimeNow uses and queues a registration of the
     * whole dispatch table.
     */
    private void handleConnectEvent(ConnectEvent ce) {
        String idString = null;
        RegisterVariablesEvent rve = null;

        if (ce == null) return;

        connectionState = JS_CS_CONNECT_MSG_RECD;

        idString = ce.getIdString();

        if (idString == null) {
            connectionState = JS_CS_DISCONNECTED;
            handleVersionNegotiationProblem();
            return;
        }

        /* if we get here, validate our stored ID string */
        /* with the one received from the master agent */

        if (idString.compareTo("") == 0) {
            connectionState = JS_CS_DISCONNECTED;
            handleVersionNegotiationProblem();
            return;
        }

        if (idString.compareTo("EMANATE") != 0) {
            connectionState = JS_CS_DISCONNECTED;
            handleVersionNegotiationProblem();
            return;
        }

        // The state passes through JS_CS_CONNECT_MSG_VALIDATED straight to JS_CS_CONNECTED. The
        // versions in the ConnectEvent are not compared.
        connectionState = JS_CS_CONNECT_MSG_VALIDATED;

        connectionState = JS_CS_CONNECTED;
        masterAgentUpTime = ce.getMasterAgentUpTime();
        connectTimeInMillis = ce.getConnectTimeInMillis();

        rve = new RegisterVariablesEvent(dispatchTable.getObjectList());
        xmlServer.enqueue(rve);
    }


    private void handleStateChangeEvent(StateChangeEvent sce) {
        if (sce == null) return;

    }


    /**
     * Finds the object by the request's base OID and calls v_get on its MethodRoutine. A missing
     * OID, object or instance ends the request with no reply. If v_get throws, the reply carries
     * the empty VarBind made at the start.
     */
    private void handleGetRequestEvent(GetRequestEvent gre) {
        MethodRoutine mr = null;
        VarBind vb = new VarBind();
        GetDoneEvent gde = null;

        if (gre == null) return;

        OID baseOid = gre.getBaseOid();

        if (baseOid == null) return;

        ObjectInfo oi = dispatchTable.getObjectInfo(baseOid);

        if (oi == null) return;

        mr = (MethodRoutine) oi.getInstance();

        if (mr == null) return;

        mr.setAgentAndUserData(this, userData);

        try {
            vb = mr.v_get(gre.getIncomingOid(), oi, gre.getSearchType(), gre.getContextInfo(), gre.getSerialNumber());
        } catch (Exception e) {
        }

        gde = new GetDoneEvent(gre.getEventId(), gre.getPduId(), gre.getSubagentId(), vb);

        // The reply goes onto the queue, and the worker thread writes it out on a later pass.
        xmlServer.enqueue(gde);

        gde = null;
        mr = null;

    }


    /**
     * Replaces doCur with the stored DoList of the same serial number when there is one, then
     * replaces the first doHead entry found in the table and stops looking. Any missing part ends
     * the request with no reply.
     */
    private void handleTestRequestEvent(TestRequestEvent tre) {
        int result = SRSNMP.NO_CREATION_ERROR;
        DoList doCur = null;
        DoList[] doHead = null;
        int i = 0;
        MethodRoutine mr = null;
        TestDoneEvent tde = null;

        if (tre == null) return;

        doCur = tre.getDoCur();

        if (doCur == null) return;

        DoList doTempCur = retrieveDoList(doCur.getDoListSerialNumber());

        if (doTempCur != null) doCur = doTempCur;

        doHead = tre.getDoHead();

        if (doHead == null) return;

        if (doHead.length < 1) return;

        for (i = 0; i < doHead.length; i++) {
            if (doHead[i] == null) continue;

            DoList doTemp = retrieveDoList(doHead[i].getDoListSerialNumber());

            if (doTemp != null) {
                doHead[i] = doTemp;
                doTemp = null;
                doTempCur = null;
                break;
            }
        }

        OID baseOid = tre.getBaseOid();

        if (baseOid == null) return;

        ObjectInfo oi = dispatchTable.getObjectInfo(baseOid);

        if (oi == null) return;

        mr = (MethodRoutine) oi.getInstance();

        if (mr == null) return;

        /* for sets, undos, and cleanups, prior to calling */
        /* those methods we need to put the MethodRoutine */
        /* object returned from v_test() somewhere */
        /* so it is available in those contexts... */

        doCur.setFamilyObject(mr);

        mr.setAgentAndUserData(this, userData);

        // If v_test throws, result keeps its initial NO_CREATION_ERROR and a TestDoneEvent is still
        // sent.
        try {
            result = mr.v_test(tre.getIncomingOid(), oi, tre.getValue(), doHead, doCur, tre.getContextInfo());
        } catch (Exception e) {
        }

        // A DoList still in state SR_UNUSED after v_test is not stored; otherwise storeDoList
        // gives it a serial number, when it has none, before the reply is built.
        if (doCur.getState() != DoList.SR_UNUSED) {
            storeDoList(doCur);
        }

        tde = new TestDoneEvent(tre.getEventId(), tre.getPduId(), tre.getSubagentId(), result, doHead, tre.getDoListIndex());

        xmlServer.enqueue(tde);

        tde = null;
        mr = null;

    }


    /**
     * Uses the first doHead entry found in the table as doCur and swaps it into doHead; its family
     * object, set by the earlier test, does the work. With no stored entry or no family object
     * nothing is replied. If v_ready throws, result stays NO_CREATION_ERROR.
     */
    private void handleReadyRequestEvent(ReadyRequestEvent rre) {
        int result = SRSNMP.NO_CREATION_ERROR;
        DoList[] doHead = null;
        int i = 0;
        MethodRoutine mr = null;
        ReadyDoneEvent rde = null;
        DoList doCur = null;

        if (rre == null) return;

        doHead = rre.getDoHead();

        if (doHead == null) return;

        if (doHead.length < 1) return;

        /* need to find a "valid" doCur object for to obtain the */
        /* "familyObject" object that was returned from v_test() */

        for (i = 0; i < doHead.length; i++) {
            if (doHead[i] == null) continue;

            DoList doTemp = retrieveDoList(doHead[i].getDoListSerialNumber());

            if (doTemp != null) {
                doCur = doTemp;
                doHead[i] = doTemp;
                doTemp = null;
                break;
            }
        }

        if (doCur == null) return;

        mr = (MethodRoutine) doCur.getFamilyObject();

        if (mr == null) return;

        mr.setAgentAndUserData(this, userData);

        try {
            result = mr.v_ready(doHead, doCur, rre.getContextInfo());
        } catch (Exception e) {
        }

        rde = new ReadyDoneEvent(rre.getEventId(), rre.getPduId(), rre.getSubagentId(), result, doHead, rre.getDoListIndex());

        xmlServer.enqueue(rde);

        rde = null;
        mr = null;

    }


    /**
     * Same lookup as the ready step: the first stored doHead entry becomes doCur and supplies the
     * MethodRoutine from the test step; no stored entry means no reply. If v_set throws, result
     * stays NO_CREATION_ERROR.
     */
    private void handleSetRequestEvent(SetRequestEvent sre) {
        int result = SRSNMP.NO_CREATION_ERROR;
        DoList[] doHead = null;
        int i = 0;
        MethodRoutine mr = null;
        SetDoneEvent sde = null;
        DoList doCur = null;

        if (sre == null) return;

        doHead = sre.getDoHead();

        if (doHead == null) return;

        if (doHead.length < 1) return;

        for (i = 0; i < doHead.length; i++) {
            if (doHead[i] == null) continue;

            DoList doTemp = retrieveDoList(doHead[i].getDoListSerialNumber());

            if (doTemp != null) {
                doHead[i] = doTemp;
                doCur = doTemp;
                break;
            }
        }

        if (doCur == null) return;

        mr = (MethodRoutine) doCur.getFamilyObject();

        if (mr == null) return;

        mr.setAgentAndUserData(this, userData);

        try {
            result = mr.v_set(doHead, doCur, sre.getContextInfo());
        } catch (Exception e) {
        }

        sde = new SetDoneEvent(sre.getEventId(), sre.getPduId(), sre.getSubagentId(), result);

        xmlServer.enqueue(sde);

        sde = null;
        mr = null;

    }


    /**
     * Unlike ready and set, uses the entry at the request's DoList index. An index outside doHead,
     * a serial number of -1 or a serial number not stored ends the request with no reply.
     */
    private void handleUndoRequestEvent(UndoRequestEvent ure) {
        int result = SRSNMP.NO_CREATION_ERROR;
        DoList[] doHead = null;
        int doListSerialNumber = -1;
        MethodRoutine mr = null;
        UndoDoneEvent ude = null;
        DoList doCur = null;
        int doListIndex = 0;

        if (ure == null) return;

        doHead = ure.getDoHead();

        if (doHead == null) return;

        if (doHead.length < 1) return;

        doListIndex = ure.getDoListIndex();

        if ((doListIndex < 0) || (doListIndex >= doHead.length)) return;

        doCur = doHead[doListIndex];

        if (doCur == null) return;

        doListSerialNumber = doCur.getDoListSerialNumber();

        if (doListSerialNumber == -1) return;

        doCur = retrieveDoList(doListSerialNumber);

        if (doCur == null) return;

        doHead[doListIndex] = doCur;

        mr = (MethodRoutine) doCur.getFamilyObject();

        if (mr == null) return;

        mr.setAgentAndUserData(this, userData);

        try {
            result = mr.v_undo(doHead, doCur, ure.getContextInfo());
        } catch (Exception e) {
        }

        ude = new UndoDoneEvent(ure.getEventId(), ure.getPduId(), ure.getSubagentId(), result);

        xmlServer.enqueue(ude);

        ude = null;
        mr = null;

    }


    /**
     * Picks the DoList at the request's index exactly as undo does and calls v_cleanup with doHead
     * alone. After the reply is queued the DoList is removed from the table, so later requests for
     * that serial number find nothing.
     */
    private void handleCleanupRequestEvent(CleanupRequestEvent cre) {
        int result = SRSNMP.NO_CREATION_ERROR;
        DoList[] doHead = null;
        int doListSerialNumber = -1;
        MethodRoutine mr = null;
        CleanupDoneEvent cde = null;
        DoList doCur = null;
        int doListIndex = 0;

        if (cre == null) return;

        doHead = cre.getDoHead();

        if (doHead == null) return;

        if (doHead.length < 1) return;

        doListIndex = cre.getDoListIndex();

        if ((doListIndex < 0) || (doListIndex >= doHead.length)) return;

        doCur = doHead[doListIndex];

        if (doCur == null) return;

        doListSerialNumber = doCur.getDoListSerialNumber();

        if (doListSerialNumber == -1) return;

        doCur = retrieveDoList(doListSerialNumber);

        if (doCur == null) return;

        doHead[doListIndex] = doCur;

        mr = (MethodRoutine) doCur.getFamilyObject();

        if (mr == null) return;

        mr.setAgentAndUserData(this, userData);

        try {
            result = mr.v_cleanup(doHead);
        } catch (Exception e) {
        }

        cde = new CleanupDoneEvent(cre.getEventId(), cre.getPduId(), cre.getSubagentId(), result);

        xmlServer.enqueue(cde);

        deleteDoList(doListSerialNumber);

        cde = null;
        mr = null;
    }


    /**
     * Called by the connection once execute has added this agent as a listener.
     */
    public void handleXMLServerEvent(XMLServerEvent xse) {
        int i = 0;
        if (xse == null) return;

        // CONNECT means the TCP link is up and DISCONNECT means it dropped. Other types leave the
        // state unchanged.
        switch (xse.getType()) {
            case XMLServerEvent.CONNECT:
                connectionState = JS_CS_TCP_CONNECT;
                // The header and the ConnectEvent go straight to the connection, bypassing the
                // queue and the private sendToServer, which would refuse them in these states. The
                // header is written before the connect message.
                xmlServer.sendToServer(new XMLHeaderObject());
                connectionState = JS_CS_XML_HEADER_SENT;

                i = xmlParser.getMinProtocolVersion();
                int j = xmlParser.getMaxProtocolVersion();
                // Offers the parser's lowest and highest protocol versions and the application
                // name; the identifier sent here is the one handleConnectEvent expects back.
                xmlServer.sendToServer(new ConnectEvent("EMANATE", i, j, appName, null, 0L));
                connectionState = JS_CS_CONNECT_MSG_SENT;
                break;

            case XMLServerEvent.DISCONNECT:
                connectionState = JS_CS_DISCONNECTED;
                break;
        }

    }

    /**
     * Serializes to the XML declaration that opens the stream, sent before any message on each new
     * TCP link.
     */
    private class XMLHeaderObject
            implements SerializeXML {
        public String serializeXML() {
            return "<?xml version='1.0' encoding='utf-8'?>";
        }
    }


    /**
     * Synchronized access lets a value written by one thread be read by the other; execute polls
     * get rather than waiting on the monitor.
     */
    private class SyncBoolean {
        private boolean value = false;

        public synchronized boolean get() {
            return value;
        }


        public synchronized void set(boolean v) {
            value = v;
            notify();
        }
    }
}
