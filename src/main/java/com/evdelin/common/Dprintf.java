/*
 * Routes debug and log output through one static SRTaggedMessage shared by the whole class. Static
 * and instance methods alike delegate to it, so a log level, output stream or stack trace level
 * set through any Dprintf instance applies to every caller. Arguments are parsed and levels
 * printed by passing it the name and tag tables below.
 */
package com.evdelin.common;

import java.io.PrintStream;

public class Dprintf implements SRConstants
{
   /*
    * Static tag
    */
   private static SRTaggedMessage srDebug = new SRTaggedMessage();


   /*
    * Log levels
    */
   private static String[] traceNames =
   {
      "-apnone", "-all",     "-apwarn",  "-aperror",
      "-apthread",    "-aptimer",  "-aptrace", "-aptrap",
      "-apemanate",   "-apverbose",   "-apuser"
   };
   /**
    * Parallel to traceNames: the tag at each index belongs to the name at the same index, so both
    * arrays must keep the same order and length.
    */
   private static long[] traceTags =
   {
      APNONE,  APALL,      APWARN,   APERROR,
      APTHREAD,     APTIMER,   APTRACE,  APTRAP,
      APEMANATE,    APVERBOSE, APUSER
   };



   public static long getLogLevel()
   {
      return (srDebug.getMessageTypes());
   }


   public static void setLogLevel(long newTag)
   {
      srDebug.setMessageTypes(newTag);
   }


   public int getStackTraceLevel()
   {
      return (srDebug.getStackTraceLevel());
   }


   public void setStackTraceLevel(int newLevel)
   {
      srDebug.setStackTraceLevel(newLevel);
   }


   public PrintStream getOut()
   {
      return (srDebug.getOut());
   }


   /**
    * Replaces the stream on the shared static tag, so output from every Dprintf user goes to it.
    */
   public void setOut(PrintStream out)
   {
      srDebug.setOut(out);
   }


   public synchronized boolean shouldRender(long newTag)
   {
      return (srDebug.shouldRender(newTag));
   }


   /**
    * calls srDebug.print, does not append line feed
    *
    * @param newTag newTag
    * @param s      message to print
    */
   public static void print(long newTag, String s)
   {
      srDebug.print(newTag,s);
   }


   /**
    * calls srDebug.println, does append line feed
    *
    * @param newTag newTag
    * @param s      message to print
    */
   public static void println(long newTag, String s)
   {
      srDebug.println(newTag,s);
   }


   public String[] parseDebugArgs(String[] args)
   {
      return (srDebug.parseMessageTypes(
         args,traceNames,traceTags));
   }


   public String printDebugLevel(long arguments)
   {
      return (srDebug.printMessageTypes(
         arguments,traceNames,traceTags));
   }

}
