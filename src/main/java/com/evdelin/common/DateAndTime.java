package com.evdelin.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Holds an SMI DateAndTime as 8 octets (no zone) or 11 octets (with zone): year high byte, year
 * low byte, month, day, hour, minute, second, deciseconds, then '+' or '-', zone hours and zone
 * minutes. toString falls back to the raw bytes when the octets fail validation.
 */
public class DateAndTime extends OctetString
{
   /**
    * Array of three-character month names
    */
   private static String[] MonthNames = {
      "???", "Jan", "Feb", "Mar", "Apr", "May", "Jun",
             "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
   };

   /**
    * Empty Constructor
    * Initialises the value to the current local date and time
    */
   public DateAndTime()
   {
      // Always builds the 11-octet form from the local clock. Year 2024 is stored as 7 and 232 (7
      // * 256 + 232). The 232 lands in the byte as -24, and convert adds 256 back.
      octets = new byte[11];
      GregorianCalendar c = new GregorianCalendar();
      if (c==null)
        return;
      int year = c.get(Calendar.YEAR);
      octets[0] = (byte)(year / 256);
      octets[1] = (byte)(year % 256);
      octets[2] = (byte)(c.get(Calendar.MONTH) + 1);
      octets[3] = (byte)c.get(Calendar.DAY_OF_MONTH);
      octets[4] = (byte)c.get(Calendar.HOUR_OF_DAY);
      octets[5] = (byte)c.get(Calendar.MINUTE);
      octets[6] = (byte)c.get(Calendar.SECOND);
      // Milliseconds become deciseconds by truncation: 750 ms gives 7.
      octets[7] = (byte)(c.get(Calendar.MILLISECOND) / 100);
      // DST_OFFSET is added, so the stored offset matches the local time fields above.
      int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 1000; //milliseconds -> seconds
      // The sign gets its own octet and the magnitude is split into hours and minutes: -18000 s
      // gives '-', 5, 0 and 19800 s gives '+', 5, 30.
      if (offset < 0)
      {
         octets[8] = '-';
         offset *= -1;
      }
      else
         octets[8] = '+';
      octets[9] = (byte)(offset / 3600); //hours
      octets[10] = (byte)((offset % 3600) / 60); //minutes
      // Status 2 is the value the other types in this package treat as valid.
      setStatus (2);
      c = null;
   }

   /**
    * 1 argument constructor taking display string
    */
   public DateAndTime(String s)
   {
      setValue (s);
   }


   /**
    * Copy constructor taking an OctetString object
    */
   public DateAndTime(OctetString o)
   {
      super(o);
   }


   /**
    * Copy constructor taking an DateAndTime object
    */
   public DateAndTime(DateAndTime o)
   {
      super(o);
   }


   /**
    * Sets a DateAndTime object's state equal to another string.
    *
    * @param s the string to use as the state for this DateAndTime
    */
   public void setValue(String s)
   {
      // A null string leaves the octets as they were and only sets status VALUE_INVALID, the
      // failure status used throughout this package.
      if (s == null)
      {
         setStatus(VALUE_INVALID);
         return;
      }
      super.setValue (OctetString.hexDigitsToBytes(s));
   }


   /**
    * Sets a DateAndTime object's state equal to an OctetString.
    *
    * @param o the object to use as the state for this DateAndTime
    */
   public void setValue(OctetString o)
   {
      super.setValue(o);
   }


   /**
    * Sets a DateAndTime object's state equal to a DateAndTime.
    *
    * @param o the object to use as the state for this DateAndTime
    */
   public void setValue(DateAndTime o)
   {
      super.setValue(o);
   }


   /**
    * Converts the value contained in this object to a display string
    * representation.
    *
    * @return value in string form
    */
   public String toString()
   {
      return (DateAndTime.convert (octets));
   }


   /**
    * Unpack a DateAndTime byte array
    *
    * @param bytes byte[] containing the SMI DateAndTime encoded data
    * @return string version of data byte array
    */
   public static String convert (byte[] bytes)
   {
      int      year;
      int      month;
      int      day;
      int      hours;
      int      minutes;
      int      seconds;
      int      deciSeconds;
      char     directionFromUTC;
      int      UTCHours;
      int      UTCMinutes;
      int      temp;


      // check length
      if (bytes == null)
         return "";
      // Any length other than 8 or 11 is not a DateAndTime, so the bytes are shown as text in the
      // platform default charset instead.
      if (bytes.length != 8 && bytes.length != 11)
         return new String (bytes);

      // get the year field
      temp = (int)bytes[0];
      if (temp < 0)
         temp = 256 + temp;
      year = temp * 256;
      temp = (int)bytes[1];
      if (temp < 0)
         temp = 256 + temp;
      year += temp;

      // validate year
      if (year < 1900 || year > 2100)
         return new String (bytes);

      // get month field
      month = (int)bytes[2];
      if (month < 1 || month > 12)
         return new String (bytes);

      // get day field
      day = (int)bytes[3];
      if (day < 1 || day > 31)
         return new String (bytes);

      // get hours field
      hours = (int)bytes[4];
      if (hours < 0 || hours > 23)
         return new String (bytes);

      // get minutes field
      minutes = (int)bytes[5];
      if (minutes < 0 || minutes > 59)
         return new String (bytes);

      // get seconds field
      seconds = (int)bytes[6];
      // 60 is accepted so that a leap second passes.
      if (seconds < 0 || seconds > 60)
         return new String (bytes);

      // get decisecond field
      deciSeconds = (int)bytes[7];
      if (deciSeconds < 0 || deciSeconds > 9)
         return new String (bytes);

      // start buffer and append date and time info
      StringBuffer buffer = new StringBuffer();
      buffer.append(Integer.toString(year));
      buffer.append("-");
      buffer.append(MonthNames[month]);
      buffer.append("-");
      buffer.append(Integer.toString(day));
      buffer.append(",");
      if (hours > -1 && hours < 10)
         buffer.append("0");
      buffer.append(Integer.toString(hours));
      buffer.append(":");
      if (minutes > -1 && minutes < 10)
         buffer.append("0");
      buffer.append(Integer.toString(minutes));
      buffer.append(":");
      if (seconds > -1 && seconds < 10)
         buffer.append("0");
      buffer.append(Integer.toString(seconds));
      buffer.append(".");
      buffer.append(Integer.toString(deciSeconds));

      // do we need to tack on direction from UTC?
      if (bytes.length == 8)
         return buffer.toString();

      // get directionFromUTC field
      directionFromUTC = (char)bytes[8];
      if (directionFromUTC != '+' && directionFromUTC != '-')
         return new String (bytes);

      // get UTCHours field
      UTCHours = (int)bytes[9];
      if (UTCHours < 0 || UTCHours > 13)
         return new String (bytes);

      // get UTCMinutes field
      UTCMinutes = (int)bytes[10];
      if (UTCMinutes < 0 || UTCMinutes > 59)
         return new String (bytes);

      // append direction and UTC
      buffer.append(directionFromUTC);
      buffer.append(UTCHours);
      buffer.append(":");
      buffer.append(UTCMinutes);
      return buffer.toString();
   }


   /**
    * Check OctetString object to determine if it represents a valid
    *  DateAndTime value
    *
    * @param o OctetString to check
    * @return true if the OctetString is valid as a DateAndTime, false otherwise
    */
   public static boolean isDisplayableDateAndTime (OctetString o)
   {
      int      year;
      int      month;
      int      day;
      int      hours;
      int      minutes;
      int      seconds;
      int      deciSeconds;
      char     directionFromUTC;
      int      UTCHours;
      int      UTCMinutes;


      // check length
      if (o.octets.length != 8 && o.octets.length != 11)
         return false;

      // get the year field (octets are unsigned)
      year = ((int)o.octets[0] & 0xff) * 256 + ((int)o.octets[1] & 0xff);
      // Masking with 0xff gives the same 0..255 value per byte that convert gets by adding 256 to
      // negatives.
      if (year < 1900 || year > 2100)
         return false;

      // get month field
      month = (int)o.octets[2];
      if (month < 1 || month > 12)
         return false;

      // get day field
      day = (int)o.octets[3];
      if (day < 1 || day > 31)
         return false;

      // get hours field
      hours = (int)o.octets[4];
      if (hours < 0 || hours > 23)
         return false;

      // get minutes field
      minutes = (int)o.octets[5];
      if (minutes < 0 || minutes > 59)
         return false;

      // get seconds field
      seconds = (int)o.octets[6];
      if (seconds < 0 || seconds > 60)
         return false;

      // get decisecond field
      deciSeconds = (int)o.octets[7];
      if (deciSeconds < 0 || deciSeconds > 9)
         return false;

      // do we need to check for direction from UTC?
      if (o.octets.length == 8)
         return true;

      // get directionFromUTC field
      directionFromUTC = (char)o.octets[8];
      if (directionFromUTC != '+' && directionFromUTC != '-')
         return false;

      // get UTCHours field
      UTCHours = (int)o.octets[9];
      if (UTCHours < 0 || UTCHours > 13)
         return false;

      // get UTCMinutes field
      UTCMinutes = (int)o.octets[10];
      if (UTCMinutes < 0 || UTCMinutes > 59)
         return false;

      // if we are here, then all is ok
      return true;
   }
}
