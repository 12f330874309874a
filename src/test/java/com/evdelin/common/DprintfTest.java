/*
 * Checks that debug options given as command-line style arguments build the static log mask, and
 * that print and println write only messages whose tag is in that mask to the stream set by
 * setOut.
 */
package com.evdelin.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class DprintfTest implements SRConstants {
    final Dprintf dprintf = new Dprintf();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * The mask is static and shared by every test, so it is cleared afterwards.
     */
    @After
    public void restore() {
        dprintf.setOut(System.err);
        Dprintf.setLogLevel(APNONE);
    }

    @Test
    public void optionsSetTheMaskAndTaggedMessagesPrint() {
        // Unknown options are handed back to the caller, and known ones are ORed into the mask.
        assertArrayEquals(new String[] { "-bogus" }, dprintf.parseDebugArgs(new String[] { "-apwarn", "-bogus", "-aptrap" }));
        assertEquals(APWARN | APTRAP, Dprintf.getLogLevel());
        assertEquals("-apwarn -aptrap ", dprintf.printDebugLevel(Dprintf.getLogLevel()));
        assertTrue(dprintf.printDebugLevel(APALL).startsWith("-all -apwarn -aperror "));

        dprintf.setOut(new PrintStream(out, true));
        Dprintf.print(APWARN, "ab");
        Dprintf.print(APTRAP, "cd");
        // APUSER is outside the mask, so nothing is written.
        Dprintf.println(APUSER, "not shown");
        Dprintf.println(APWARN, "shown");
        String[] lines = out.toString().split(System.lineSeparator());
        assertEquals(2, lines.length);
        assertEquals("abcdshown", lines[0]);
        // println ends the text line and then adds a line naming its own stack frame.
        assertTrue(lines[1], lines[1].contains(".println(Dprintf.java:"));
    }
}
