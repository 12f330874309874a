/*
 * Stand-in for the master agent's adapter, the other end of the subagent's XML protocol (the
 * real adapter cannot be had here). It is no SNMP agent: it listens on 127.0.0.1, answers each
 * subagent's Connect with its own, prints everything the subagent sends and passes each line typed
 * on standard input to the subagent unchanged. At the end of its input it closes the link.
 *
 *     java stubs/MasterAgentAdapter.java [port]        (default 7162)
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MasterAgentAdapter {

    private static final Pattern CONNECT = Pattern.compile("<Connect[^>]*\\sid=\"([^\"]*)\"[^>]*>");
    private static final long started = System.currentTimeMillis();
    private static volatile Socket link = null;

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 7162;
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        System.err.println("Adapter stand-in listening on 127.0.0.1:" + port);

        Thread typed = new Thread(() -> forwardInput());
        typed.setDaemon(true);
        typed.start();

        for (;;) {
            Socket s = server.accept();
            link = s;
            System.err.println("Subagent connected");
            serve(s);
            link = null;
            System.err.println("Subagent disconnected");
        }
    }

    /** Prints what the subagent sends; once its Connect start tag is in, answers with our own. */
    private static void serve(Socket s) {
        StringBuffer head = new StringBuffer();
        char[] buf = new char[4096];
        try {
            Reader in = new InputStreamReader(s.getInputStream(), "UTF-8");
            for (int n; (n = in.read(buf)) > 0; ) {
                System.out.print(new String(buf, 0, n));
                System.out.flush();
                if (head == null) continue;
                head.append(buf, 0, n);
                Matcher m = CONNECT.matcher(head);
                if (m.find()) {
                    long upTime = (System.currentTimeMillis() - started) / 10;
                    send(s, "<?xml version='1.0' encoding='utf-8'?><Connect id=\"" + m.group(1)
                        + "\" minVersion=\"1\" maxVersion=\"1\" upTime=\"" + upTime + "\">");
                    head = null;
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        try { s.close(); } catch (Exception e) {}
    }

    /** Sends each line of standard input to the subagent; at its end closes the link and stops. */
    private static void forwardInput() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                Socket s = link;
                if (s == null) {
                    System.err.println("No subagent connected; line dropped");
                } else {
                    send(s, line + "\n");
                }
            }
            Socket s = link;
            if (s != null) s.close();
        } catch (Exception e) {
            System.err.println(e);
        }
        System.exit(0);
    }

    private static void send(Socket s, String text) throws Exception {
        OutputStream out = s.getOutputStream();
        synchronized (s) {
            out.write(text.getBytes("UTF-8"));
            out.flush();
        }
    }
}
