/*
 * Unsigned 32-bit value that reuses the Unsigned32 storage and parsing and differs only in the
 * SNMP type tag it carries.
 */
package com.evdelin.common;

public  class  Gauge32
   extends Unsigned32
   implements        Comparable
            , Cloneable
{
   /**
    * Empty Constructor
    */
   public Gauge32()
   {
      super();
      // Set after super() so it replaces any type tag set by the Unsigned32 constructor; each
      // constructor repeats this step.
      snmpType = SNMPTYPE_GAUGE32;
   }

   /**
    * Single arguments constructor
    */
   public Gauge32(long l)
   {
      super(l);
      snmpType = SNMPTYPE_GAUGE32;
   }

   /**
    * Single argument constructor
    */
   public Gauge32(String s)
   {
      super(s);
      snmpType = SNMPTYPE_GAUGE32;
   }

   /**
    * Copy constructor
    */
   public Gauge32(Gauge32 u)
   {
      super(u);
      snmpType = SNMPTYPE_GAUGE32;
   }
}
