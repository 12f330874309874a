package com.evdelin.common;

/**
 * Carries no value. The string argument and setValue are ignored, every instance compares equal to
 * every other, and the index form is an empty OID rather than 0.0.
 */
public class NullType extends ObjectSyntax implements Comparable, Cloneable
{

   /**
    * Empty Constructor
    */
   public NullType()
   {
      super(SNMPTYPE_NULL);
   }


   /**
    * String constructor.
    */
   public NullType(String s)
   {
      super(SNMPTYPE_NULL);
   }


   /**
    * Returns an empty OID
    */
   public OID toOID()
   {
      long[] sids = new long[0];
      return new OID(sids);
   }


   /**
    * Returns an String containing the value of this null.
    *
    * @return String NULL VALUE
    */
   public String toString()
   {
      return new String("NULL VALUE");
   }


   /**
    * there is no value to extract from a Null
    *
    * @return null
    */
   public ObjectSyntax getValue()
   {
      // There is no wrapped value, so callers must handle null here.
      return null;
   }


   /**
    * setValue - just a dummy method to satisfy base class
    */
   public void setValue(String s)
   {
   }


   /**
    * isValid - always returns true
    */
   public boolean isValid(String s)
   {
      return true;
   }


   /**
    * Compare two objects
    */
   public int compareTo(Object o)
   {
      // Comparing with any other type throws ClassCastException.
      if (!( o instanceof NullType ))
         throw new ClassCastException(new StringBuffer()
            .append(o)
            .append(" is not an NullType object.")
            .toString());
      return 0;
   }


   /**
    * Creates a copy of this Null instance.
    *
    * @return cloned Object
    */
   public Object clone()
   {
      return new NullType();
   }

}
