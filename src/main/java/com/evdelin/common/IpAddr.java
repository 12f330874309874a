package com.evdelin.common;

import java.util.StringTokenizer;

/**
 * An IPv4 address held as exactly four octets. Every constructor sets the buffer, the type and the
 * maximum length before any value is stored.
 */
public  final class IpAddr extends OctetString
                   implements    Comparable,
                                 Cloneable
{
   /**
    * maximum size of an IpAddr object
    */
   protected static final int MAX_SIZE = 4;

   /**
    * Constructor
    */
   public IpAddr()
   {
      octets = new byte[MAX_SIZE];
      snmpType = SNMPTYPE_IPADDR;
      maxLength = MAX_SIZE;
   }


   /**
    * 1 argument constructor taking a byte array
    */
   public IpAddr(byte[] b)
   {
      octets = new byte[MAX_SIZE];
      snmpType = SNMPTYPE_IPADDR;
      maxLength = MAX_SIZE;
      super.setValue(b);
   }


   /**
    * 1 argument constructor taking a string
    */
   public IpAddr(String s)
   {
      octets = new byte[MAX_SIZE];
      snmpType = SNMPTYPE_IPADDR;
      maxLength = MAX_SIZE;
      setValue(s);
   }


   /**
    * Copy constructor
    */
   public IpAddr(IpAddr a)
   {
      octets = new byte[MAX_SIZE];
      snmpType = SNMPTYPE_IPADDR;
      maxLength = MAX_SIZE;
      super.setValue(a);
   }


   /**
    * Set value to default
    */
   private void setValue()
   {
      // Resets the address to 0.0.0.0. Every failure path calls this, so no partly parsed address
      // is left behind.
      octets[0] = 0;
      octets[1] = 0;
      octets[2] = 0;
      octets[3] = 0;
   }


   /**
    * Sets an IpAddr object's state equal to another string.
    *
    * @param  s the string to use as the state for this IpAddr
    */
   public void setValue(String s)
   {
      // check if s is null
      if (s == null)
      {
         setValue();
         setStatus(VALUE_INVALID);
         return;
      }

      // check for empty string
      if (s.compareTo("") == 0)
      {
         setValue();
         setStatus(VALUE_INVALID);
         return;
      }

      // parse the string to get 32-bit address
      StringTokenizer tokenizer = new StringTokenizer(s,".");
      // StringTokenizer skips empty tokens, so "1..2.3.4" and ".1.2.3.4" both yield four tokens
      // and are accepted.
      int len = tokenizer.countTokens();
      if (len != MAX_SIZE)
      {
         setValue();
         setStatus(VALUE_INVALID);
         return;
      }

      // get the tokens
      int i = 0;
      int v;
      String token;
      while (i < len)
      {
         token = tokenizer.nextToken();
         try
         {
            // Values are not range-checked. The cast keeps the low 8 bits, so 300 is stored as 44
            // and -1 as 255.
            v = Integer.parseInt(token);
            octets[i++] = (byte)v;
         } catch (Exception e)
         {
            setValue();
            setStatus(VALUE_INVALID);
            return;
         }
      }

      // set status to SNMP_VALID
      setStatus(VALUE_VALID);
   }


   /**
    * Sets an IpAddr object's state equal to another IpAddr.
    *
    * @param  a  the object to use as the state for this IpAddr
    */
   public void setValue(IpAddr a)
   {
      super.setValue(a);
   }


   /**
    * Converts the value contained in this object to a display string
    * representation.
    *
    * @return value in string form
    */
   public String toString()
   {
      return (IpAddr.convert(octets));
   }


   /**
    * Unpack an IpAddr byte array
    *
    * @return formatted string
    */
   public static String convert (byte[] bytes)
   {
      StringBuffer buffer;
      int i;
      byte b;
      int v;


      // initialize stuff
      buffer = new StringBuffer();
      i = 0;

      // start by doing a few sanity checks
      if (bytes == null)
         return "";
      if ( (bytes.length < 1) ||
           (bytes.length > 4) )
         return "";

      while (i < bytes.length)
      {
         // make sure we get the values right
         b = bytes[i];
         // Bytes are signed, so 256 is added to negatives: -64 prints as 192.
         v = b;
         if (v < 0)
            v += 256;

         // add string value and point if we need to
         buffer.append(Integer.toString(v));
         if (++i < bytes.length)
            buffer.append(".");
      }
      return buffer.toString();
   }
}
