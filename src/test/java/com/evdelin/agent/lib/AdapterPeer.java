package com.evdelin.agent.lib;

import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Plays the adapter's side of the link on a loopback port: records what the subagent sends. */
class AdapterPeer {
    final ServerSocket server;
    final StringBuffer received = new StringBuffer();
    Socket link;
    String answer;   // when set, sent in place of the Connect answer

    AdapterPeer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(15000);
    }

    int port() {
        return server.getLocalPort();
    }

    /** Accepts the subagent, waits for its Connect and answers it; returns the time just before the answer. */
    long accept(long upTime) throws Exception {
        Socket s = server.accept();
        int seen = count("<Connect ");
        link = s;
        Thread reader = new Thread(() -> {
            byte[] b = new byte[4096];
            try {
                InputStream in = s.getInputStream();
                for (int n; (n = in.read(b)) > 0; ) {
                    synchronized (received) {
                        received.append(new String(b, 0, n, "UTF-8"));
                        received.notifyAll();
                    }
                }
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        String text = waitFor("<Connect ", seen + 1);
        Matcher m = Pattern.compile("<Connect id=\"([^\"]*)\"").matcher(text.substring(text.lastIndexOf("<Connect ")));
        m.find();
        long now = System.currentTimeMillis();
        send(answer != null ? answer : "<?xml version='1.0'?><Connect id=\"" + m.group(1) + "\" minVersion=\"1\" maxVersion=\"1\" upTime=\"" + upTime + "\">");
        return now;
    }

    void send(String xml) throws Exception {
        link.getOutputStream().write(xml.getBytes("UTF-8"));
        link.getOutputStream().flush();
    }

    int count(String text) {
        String all = received.toString();
        int n = 0;
        for (int i = all.indexOf(text); i >= 0; i = all.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    /** Waits until text has arrived n times; returns all that arrived. */
    String waitFor(String text, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (received) {
            while (count(text) < n) {
                if (System.currentTimeMillis() > end) {
                    fail("no " + text + " in " + received);
                }
                received.wait(100);
            }
            return received.toString();
        }
    }

    /** Sends a request and returns the MethodDone element that answers it. */
    String request(String xml, String method, int eventId) throws Exception {
        String start = "<MethodDone method=\"" + method + "\" eventId=\"" + eventId + "\"";
        send(xml);
        String all = waitFor(start, 1);
        while (all.indexOf("</MethodDone>", all.indexOf(start)) < 0) {
            all = waitFor("</MethodDone>", count("</MethodDone>") + 1);
        }
        int at = all.indexOf(start);
        return all.substring(at, all.indexOf("</MethodDone>", at));
    }

    void close() throws Exception {
        if (link != null) {
            link.close();
        }
        server.close();
    }
}
