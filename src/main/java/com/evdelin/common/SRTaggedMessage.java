/*
 * Filters and prints diagnostic messages by category. A caller-chosen bitmask of enabled
 * categories decides whether print or println writes a message. println can also add the caller's
 * stack frame or the whole call stack after the message. parseMessageTypes builds that mask from
 * category names using parallel key and bit arrays, and printMessageTypes turns a mask back into
 * names with the same arrays. The accessors, shouldRender, print and println are synchronized on
 * the instance.
 */
package com.evdelin.common;

public class SRTaggedMessage {
    /**
    * Constant defining when no stack trace should be shown.
    */
    public static final int NO_STACK_TRACE = 1;

    /**
    * Constant defining when last stack frame should be shown.
    */
    public static final int LAST_STACK_FRAME = 2;

    /**
    * Constant defining when full stack trace (the entire call
    * stack) should be shown.
    */
    public static final int ENTIRE_CALL_STACK = 3;


    /**
     * Bitmask of enabled categories; while it is 0, nothing is printed.
     */
    private long messageTypes = 0;
    
    /**
     * One of the three levels above; println reads it after each message.
     */
    private int stackTraceLevel = LAST_STACK_FRAME;
    
    /**
     * Output stream; when it is set to null, print and println write nothing.
     */
    private java.io.PrintStream destination = System.err;

    /**
     * Holds the Throwable that println last created to capture the current call stack.
     */
    private Throwable thr;

    public synchronized long getMessageTypes() {
        return messageTypes;
    }

    public synchronized void setMessageTypes(long messageTypes) {
        this.messageTypes = messageTypes;
    }

    public synchronized int getStackTraceLevel()  {
        return stackTraceLevel;
    }

    /**
     * Any value other than the three levels, e.g. 7, falls back to LAST_STACK_FRAME.
     */
    public synchronized void setStackTraceLevel(int level) {
        switch (level) {
            case NO_STACK_TRACE:
            case LAST_STACK_FRAME:
            case ENTIRE_CALL_STACK:
                this.stackTraceLevel = level;
                break;
            default:
                this.stackTraceLevel = LAST_STACK_FRAME;
                break;
        }
    }

    public synchronized java.io.PrintStream getOut() {
        return destination;
    }

    public synchronized void setOut(java.io.PrintStream destination) {
        this.destination = destination;
    }    

    /**
     * True when the type shares any bit with the mask: mask 0x5 renders type 0x4 but not type 0x2.
     */
    public synchronized boolean shouldRender(long messageType) {
        return ((messageType & messageTypes) != 0);
    }

    /**
     * Writes the message without a line end and without stack information, then flushes.
     */
    public synchronized void print(long messageType, String message) {
        if (((messageType & messageTypes) != 0) &&
                (destination != null) && (message != null)) {
            destination.print(message);
            destination.flush();
            return;
        }
    }

    public synchronized void println(long messageType, String message) {
        if (((messageType & messageTypes) != 0) &&
                (destination != null) && (message != null)) {
            destination.println(message);
            // Only NO_STACK_TRACE reaches this exit, since setStackTraceLevel keeps the level
            // within 1 to 3.
            if ((stackTraceLevel < LAST_STACK_FRAME) ||
                    (stackTraceLevel > ENTIRE_CALL_STACK)) {
                destination.flush();
                return;
            }
            StackTraceElement[] stackTrace = null;
            try {
                // Index 0 of the new trace is this method and index 1 is its caller, so the frame
                // printed below is where println was called.
                thr = new Throwable();
                stackTrace = thr.getStackTrace();
            } catch (Exception e) {
                destination.flush();
                return;
            }
            if (stackTrace == null) {
                destination.flush();
                return;
            }
            // With fewer than two frames there is no caller to show.
            if (stackTrace.length < 2) {
                destination.flush();
                return;
            }
            destination.println(stackTrace[1]);
            if (stackTraceLevel == LAST_STACK_FRAME) {
                destination.flush();
                return;
            }
            // ENTIRE_CALL_STACK continues with every outer frame, from index 2 to the bottom of
            // the stack.
            for (int i = 2; i < stackTrace.length; i++) {
                destination.println(new StringBuffer().
                        append("    Called from:  ").
                        append(stackTrace[i]).toString());
            }
            destination.flush();
            return;
        }
    }

    /**
     * Turns category names into a mask and returns, in their original order, the names that
     * matched no key. With keys {"a","b"}, bits {1,2} and names {"a","x","b"}, the mask becomes 3
     * and {"x"} is returned. A null or empty array returns the names unchanged and leaves the mask
     * alone.
     */
    public String[] parseMessageTypes(String[] messageTypeStrings, String[] messageTypeKeys, long[] messageLongs) {
        if (messageTypeStrings == null || messageTypeKeys == null || messageLongs == null) {
            return messageTypeStrings;
        }
        if (messageTypeStrings.length < 1 || messageTypeKeys.length < 1 || messageLongs.length < 1) {
            return messageTypeStrings;
        }
        String[] returnStrings = new String[messageTypeStrings.length];
        int count = 0;
        for (int i = 0; i < messageTypeStrings.length; i++) {
            returnStrings[i] = null;
        }
        // Keys beyond the shorter of the key and bit arrays are ignored.
        int minLength = Math.min(messageTypeKeys.length, messageLongs.length);
        long resultLong = 0;
        for (int i = 0; i < messageTypeStrings.length; i++) {
            boolean matched = false;
            // Null or empty names are dropped: they are neither matched nor returned.
            if (messageTypeStrings[i] == null || messageTypeStrings[i].compareTo("") == 0) {
                continue;
            }
            for (int j = 0; j < minLength; j++) {
                if (messageTypeKeys[j] == null || messageTypeKeys[j].compareTo("") == 0) {
                    continue;
                }
                if (messageTypeStrings[i].compareTo(messageTypeKeys[j]) == 0) {
                    resultLong |= messageLongs[j];
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                returnStrings[count] = messageTypeStrings[i];
                count++;
            }
        }
        String[] finalStrings = new String[count];
        for (int i = 0; i < count; i++) {
            finalStrings[i] = returnStrings[i];
        }
        // The mask is replaced, not merged, even when nothing matched and the result is 0.
        this.messageTypes = resultLong;
        return finalStrings;
    }


    /**
     * Lists the keys whose bits are all present in the mask, each followed by a space: mask 3 with
     * keys a=1 and b=2 gives "a b ". A zero mask, or null or empty arrays, give an empty string.
     */
    public String printMessageTypes(long messageTypes, String[] messageTypeKeys, long[] messageLongs) {
        StringBuffer sb = new StringBuffer("");
        if (messageTypes == 0) {
            return "";
        }
        if (messageTypeKeys == null || messageLongs == null) {
            return "";
        }
        if (messageTypeKeys.length < 1 || messageLongs.length < 1) {
            return "";
        }
        int minLength = Math.min(messageTypeKeys.length, messageLongs.length);
        for (int i = 0; i < minLength; i++) {
            if (messageTypeKeys[i] == null || messageTypeKeys[i].compareTo("") == 0) {
                continue;
            }
            // A key is named only when all its bits are set; a key of 0 is never named.
            if ((messageLongs[i] != 0) && ((messageTypes & messageLongs[i]) == messageLongs[i])) {
                sb.append(new StringBuffer().append(messageTypeKeys[i]).
                        append(" ").toString());
            }
        }
        return sb.toString();
    }


}
