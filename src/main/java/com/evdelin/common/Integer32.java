package com.evdelin.common;

public class Integer32
   extends ObjectSyntax
   implements Comparable
            , Cloneable
{
   /**
    * Meaningful only while the status is 2. toString and toOID treat any other status as having no
    * value.
    */
   protected int value = 0;


   /**
    * A blank Integer32.
    */
   public Integer32()
   {
      super(BER.INTEGER32);
   }


   /**
    * Primitive Integer32 constructor
    */
   public Integer32(int value)
   {
      super(BER.INTEGER32);
      setValue(value);
   }


   /**
    * String Constructor
    */
   public Integer32(String s)
   {
      super(BER.INTEGER32);
      setValue(s);
   }


   /**
    * Copy constructor.
    */
   public Integer32(Integer32 integer)
   {
      super(BER.INTEGER32);
      // The status is copied as well, so a copy of an invalid Integer32 stays invalid.
      setValue(integer);
   }


   /**
    * Gets the primitive value of this object.
    *
    * @return the value of this object.
    */
   public int getValue()
   {
      return (value);
   }


   /**
    * Sets an Integer32 object's state equal to a primitive int.  Any previous
    * state of that Integer32 is overwritten.
    *
    * @param int32 the integer value to set this Integer32 equal to
    */
   public void setValue(int int32)
   {
      value = int32;
      // Every int is accepted, so this setter always leaves the status at 2.
      setStatus (2);
   }


   /**
    * Sets an Integer32 object's state equal to a string.
    * Any previous state of that Integer32 is overwritten.
    *
    * @param  s  the String of this Integer32.
    */
   public void setValue(String s)
   {
      // check to see if string is null
      if (s == null)
      {
         value = 0;
         setStatus(VALUE_INVALID);
         return;
      }
      // convert the string to a primitive and
      //    set to status SNMP_VALID on success
      try
      {
         // parseInt accepts an optional sign but no spaces or decimals. "12" gives 12, while " 12"
         // and "1.5" give value 0 with status VALUE_INVALID.
         value = Integer.parseInt(s);
         setStatus(VALUE_VALID);
      }
      catch (NumberFormatException e)
      {
         value = 0;
         setStatus(VALUE_INVALID);
      }
   }


   /**
    * Sets an Integer32 object's state equal another Integer32.
    * Any previous state of that Integer32 is overwritten.
    *
    * @param integer Integer32
    */
   public void setValue(Integer32 integer)
   {
      // check to see if integer is null
      if (integer == null)
      {
         value = 0;
         setStatus(VALUE_INVALID);
         return;
      }

      // copy integer value
      this.value = integer.value;

      // set status of clone
      setStatus(integer.getStatus());
   }


   /**
    * return integer object as a OID object
    *
    * @return OID created from this object.
    */
   public OID toOID()
   {
      // An invalid status or a negative value gives an empty OID. Otherwise the result has one
      // sub-ID, so 5 becomes the OID "5".
      long[] sids = new long[0];

      // if status != valid then just return an error object
      if (getStatus() != VALUE_VALID)
      {
         return new OID(sids);
      }

      // if value < 0 return error object
      if (value < 0)
         return new OID(sids);

      // add one sub-ID and return OID
      sids = new long[1];
      sids[0] = value;
      return new OID(sids);
   }


   /**
    * Returns a String containing the value of this Integer32.
    *
    * @return String containing ascii form of this integer
    */
   public String toString()
   {
      // An invalid value prints as the empty string, not as 0.
      if (getStatus() != VALUE_VALID)
      {
         return "";
      }
      return (Integer.toString(value));
   }


   /**
    * Compares two ObjectSyntax objects and returns a value indicating whether
    * one is less than, equal to or greater than the other object.
    *
    * @param  o  the Object to compare this Object to.
    * @return negative integer, zero, or a positive integer as this object is
    *         less than, equal to, or greater than Object o respetively.
    * @exception ClassCastException  if o is not an Integer32 object.
    */
   public int compareTo(Object o)
   {
      // Only the values are compared and the status is ignored. An invalid Integer32, whose value
      // is 0, therefore compares equal to a valid 0.
      if (!(o instanceof Integer32))
         throw new ClassCastException(new StringBuffer()
            .append(o)
            .append(" is not an Integer32 object.")
            .toString());

      Integer32 myInteger = (Integer32)o;
      if (value < myInteger.value)
         return (-1);
      if (value > myInteger.value)
         return (1);
      return (0);
   }


   /**
    * Creates a copy of this Integer32 instance.
    *
    * @return cloned Object
    */
   public Object clone()
   {
      // Goes through the copy constructor, so the clone carries the same status.
      return new Integer32(this);
   }

}
