package com.evdelin.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
    <P>ConnectionToXMLServer is basically the client side of the interface that allows
    two processes to communicate via an (almost) standardized XML protocol.
    <P>An instance of this class is created with host/port/SRXMLParser context.  Calling
    the exec method with "true" as the argument will connect to the XMLServer
    at the host/port specified ad instantiation time.  The instgance thread will
    keep trying this connection, and anytime a subsequent socket error occurs, it will
    disconnect, reconnet, etc...
**/
public class ConnectionToXMLServer {
    private String hostName = null;         // Internet hostname.
    private InetAddress hostAddress = null; // Resolved Internet Address.
    private int port = 0;                   // Host socket port.
    private Vector listeners = new Vector(); // Stores listeners that get notified on connect/disconnect socket events.
    private SRXMLParser xmlParser = null;   // Listener that gets notified on serialized XML default callbacks.
    private SRQueue inQ = null;             // Place to store XML call backs, hand off to external thread.



    private SAXParserFactory factory = null;
    private SAXParser saxParser = null;
    private Socket socket = null;
    private InputStream inStream = null;
    private OutputStream outStream = null;
    private InputStreamReader isReader = null;
    private BufferedReader bufReader = null;
    private OutputStreamWriter outWriter = null;
    private InputSource inSource = null;
    private CTXSThread ctxs = null;

    private SyncBoolean shouldRun;
    private SyncBoolean isRunning;
    private SyncBoolean isConnected = new SyncBoolean();
    // start at 1 second and double upto 30 second max.
    private static int MIN_CONNECT_TIME = 1000;
    private static int MAX_CONNECT_TIME = 30000;
    private volatile int connectTimer = MIN_CONNECT_TIME;


    public ConnectionToXMLServer(String hostName, int port, SRXMLParser parser) {
        this.hostName = hostName;
        this.port = port;
        this.xmlParser = parser;
        this.inQ = new SRQueue();
        this.shouldRun = new SyncBoolean();
        this.isRunning = new SyncBoolean();
        this.isConnected = new SyncBoolean();
        this.shouldRun.set(true);

        try {
            factory = SAXParserFactory.newInstance();
            saxParser = factory.newSAXParser();
        }
        catch (Exception e) {}
    }


    public void finalize() {
        execute(false);

        saxParser = null;
        factory = null;

        isConnected = new SyncBoolean();
        isRunning = new SyncBoolean();
        shouldRun = new SyncBoolean();
        inQ = null;
    }


    /**
        isReady is called to make sure that the connection is actually up.
    **/
    public boolean isReady() {
        if (isConnected == null) return false;
        if (isRunning == null) return false;
        return isRunning.get() & isConnected.get();
    }


    /**
        Adds an object to the queue that dequeue reads from.
    **/
    public void enqueue(Object o) {
        inQ.enqueue(o);
    }


    /**
        Allows the caller(s) to dequeue XML events as they arrive from the remote
        process.
    **/
    public Object dequeue() {
        Object o = inQ.dequeue();
        if (o == null) return null;
        return o;
    }



    /**
        Sends data to the remote process.
        Returns 0 on success.
    **/
    public int sendToServer(Object o) {
        String xml = null;
        SerializeXML sxml = null;

        if (o == null) return 0;

        if (isConnected.get() == false) return -1;

        try {
            sxml = (SerializeXML)o;
        }
        catch (Exception e) {return -1;}
        try {
            xml = sxml.serializeXML();
        }
        catch (Exception e) { return -1; }

        if (xml == null) return 0;
        if (xml.compareTo("") == 0) return 0;

        try {
            outWriter.write(xml,0,xml.length());
            outWriter.flush();
        }
        catch (Exception e) { return -1; }

        return 0;
    }


    /**
        'start' is a boolean that indicates to the 'method' to go or not go.
        This 'method' starts up the thread that owns the socket connection
        to the default XML server, or shuts it down.  Returns 0 on success or a
        negative error code.
    **/
    synchronized public int execute(boolean start) {
        if (start == true) {
            if (isRunning.get() == true) return 0;

            if (factory == null) return -101;
            if (saxParser == null) return -101;
            if (inQ == null) return -102;

            if (hostName==null) return -103;
            if (hostName.compareTo("")==0) return -103;
            try { hostAddress = InetAddress.getByName(hostName); }
            catch (Exception e) { return -104; }

            if (port < 1 || port > 65535) return -105;
            this.port = port;           //  this is silly?

            if (xmlParser == null) return -106;
            try {
                xmlParser.setQueue(inQ);
            }
            catch (Exception e) { return -107; }

            shouldRun.set(true);

            ctxs = new CTXSThread(this);
            if (ctxs == null) return -108;
            ctxs.setName("ConnectionToXMLServer:"+hostName+":"+port);
            ctxs.start();

            while (isRunning.get() == false) {
                try { Thread.sleep(10); } catch (Exception e) {}
            }
        }


        //  Time to do a SHUTDOWN type event.
        if (start == false) {
            if (isRunning.get() == false) return 0;

            shouldRun.set(false);
            ctxs.interrupt();
            disconnect();   // ends a parse blocked on the socket
            ctxs.setName("ConnectionToXMLServer:disconnected");

            while (isRunning.get() == true) {
                try { Thread.sleep(10); } catch (Exception e) {}
            }

            ctxs = null;

            return 0;
        }

        return 0;
    }



    public void addListener(XMLServerListener x) {
        if (x == null) return;

        synchronized (listeners) {
            listeners.addElement(x);
        }

        return;
    }

    public void removeListener(XMLServerListener x) {
        if (x == null) return;
        if (listeners == null) return;
        synchronized (listeners) {
            listeners.removeElement(x);
        }

        return;
    }


    private void fireEvent(XMLServerEvent evt) {
        int i = 0;
        XMLServerListener y = null;
        Vector vector = null;

        if (evt == null) return;
        if (listeners == null) return;
        if (listeners.size() < 1) return;

        synchronized (listeners) {
            vector = (Vector)listeners.clone();
        }
        for (i = 0; i < vector.size(); i++) {
            y = (XMLServerListener)vector.elementAt(i);
            try {
                y.handleXMLServerEvent(evt);
            } catch (Exception e) {}
        }
        y = null;
        vector = null;

        return;
    }


    private int connect() {
        if (isConnected.get()) return 0;

        try {
            socket = new Socket(hostAddress, port);
            inStream = socket.getInputStream();
            outStream = socket.getOutputStream();
        }
        catch (Exception e) {
            disconnect();
            connectTimer = connectTimer * 2;
            if (connectTimer > MAX_CONNECT_TIME) connectTimer = MAX_CONNECT_TIME;
            return -1;
        }

        isReader = new DebugInputStreamReader(this,inStream);

        bufReader = new BufferedReader(isReader);
        inSource = new InputSource(bufReader);
        outWriter = new OutputStreamWriter(outStream);
        isConnected.set(true);
        connectTimer = MIN_CONNECT_TIME;
        fireEvent(new XMLServerEvent(this,XMLServerEvent.CONNECT,hostName,port));
        return 0;
    }


    private void disconnect() {
        if (isConnected.get() == false) return;

        System.out.println("Disconnecting from "+hostName+":"+port);
        fireEvent(new XMLServerEvent(this,XMLServerEvent.DISCONNECT,hostName,port));

        isConnected.set(false);
        connectTimer = MIN_CONNECT_TIME;

        try { outWriter.flush(); outWriter.close(); } catch (Exception e) {}
        try { bufReader.close(); } catch (Exception e) {}
        try { isReader.close(); } catch (Exception e) {}
        try { outStream.close(); } catch (Exception e) {}
        try { inStream.close(); } catch (Exception e) {}
        try { socket.close(); } catch (Exception e) {}
        outWriter = null;
        inSource = null;
        bufReader = null;
        isReader = null;
        outStream = null;
        inStream = null;
        socket = null;

        System.out.println("Disconnected from "+hostName+":"+port);
    }








    //  Thread that keeps the connection up and feeds the socket input to the parser.
    private static class CTXSThread extends Thread {
        private final ConnectionToXMLServer connection;

        //  *******************  CTXSThread Constructor  *******************
        private CTXSThread(ConnectionToXMLServer connection) {
            this.connection = connection;
            disconnectTimer = connection.MIN_CONNECT_TIME;
        }
            //  Note, the thread is named in the ConnectionToXMLServer execute method.


        private int disconnectTimer;
        public void run() {

            connection.isRunning.set(true);

            while (connection.shouldRun.get() == true) {
                while (connection.shouldRun.get() == true && connection.connect() != 0) {
                    try { Thread.sleep(connection.connectTimer); } catch (Exception e) {}
                }

                try {
                    connection.saxParser.parse(connection.inSource,connection.xmlParser);
                } catch (Exception e) {
                }
                //  However the parse ended (socket error, malformed XML, end of stream
                //  or end of document), a link that disconnect() did not close is
                //  closed here.
                if (connection.isConnected.get() == true) {
                  connection.disconnect();

                  //  Back off before reconnecting, doubling the wait up to
                  //  MAX_CONNECT_TIME.
                  try { Thread.sleep(disconnectTimer); } catch (Exception e1) {}
                  disconnectTimer = disconnectTimer * 2;
                  if (disconnectTimer > connection.MAX_CONNECT_TIME) disconnectTimer = connection.MAX_CONNECT_TIME;
                }
            }

            connection.disconnect();
            connection.isRunning.set(false);
        }

    }



    private static class DebugInputStreamReader extends InputStreamReader {
        private final ConnectionToXMLServer connection;

        //  *********************  DebugInputStreamReader Constructor  *********************
        public DebugInputStreamReader(ConnectionToXMLServer connection,InputStream input) {
            super(input);
            this.connection = connection;
        }


        // This read(char[],int,int) is the only method that the BufferedReader will call.
        public int read(char[] buffer,int offset,int length) throws IOException {
            int ret = -1;
            try {
                ret = super.read(buffer,offset,length);
                return ret;
            }
            catch (IOException e) {
                System.out.println("DebugInputStreamReader.read:  "+e);
                throw e;
            }
        }   // read(char[],int,int)
    }


    private class SyncBoolean {
        private boolean value = false;

        public synchronized boolean get() {return value;}

        public synchronized void set(boolean b) {
            value = b;
            notify();
        }
    }
}
