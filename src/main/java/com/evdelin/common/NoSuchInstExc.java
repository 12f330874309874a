package com.evdelin.common;

/**
 * A marker with no content. The string argument and setValue are ignored, all instances compare
 * equal, and the index form is the OID 0.0.
 */
public class NoSuchInstExc
         extends  ObjectSyntax
         implements Comparable
                   , Cloneable
{
   /**
    * Empty Constructor
    */
   public NoSuchInstExc()
   {
      super(CONTEXTSPEC_NOSUCHINSTANCE);
   }


   /**
    * String constructor.
    */
   public NoSuchInstExc(String s)
   {
      super(CONTEXTSPEC_NOSUCHINSTANCE);
   }


   /**
    * toOID - Returns a OID for use as an index
    *
    * @return OID 0.0
    */
   public OID toOID()
   {
      return new OID(OID.ZERO_DOT_ZERO);
   }


   /**
    * Returns an String containing the value of this NoSuchInstExc.
    *
    * @return String noSuchInstance
    */
   public String toString()
   {
      return new String("No such instance");
   }


   /**
    * getValue - there is no value to extract from a noSuchInstance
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
    * Compares two ObjectSyntax objects and returns a value indicating whether
    * one is less than, equal to or greater than the other object.
    *
    * @param  o  the Object to compare this Object to.
    * @return 0, as object is always equal, not less, not greater
    * @exception ClassCastException if o is not an Object of this type
    */
   public int compareTo(Object o)
   {
      // Only another NoSuchInstExc can be compared. Any other type, including the other marker
      // types, throws ClassCastException.
      if (!( o instanceof NoSuchInstExc ))
         throw new ClassCastException(new StringBuffer()
            .append(o)
            .append("is not an NoSuchInstExc object.")
            .toString());

      return 0;
   }


   /**
    * Creates a copy of this NoSuchInstExc instance.
    *
    * @return cloned Object
    */
   public Object clone()
   {
      return new NoSuchInstExc();
   }
}
