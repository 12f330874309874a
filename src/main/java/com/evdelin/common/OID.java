package com.evdelin.common;

import java.util.StringTokenizer;

/**
 * <B>Object IDentifiers</B> are hierarchial names that reference objects in
 * a particular MIB module.  They are constructed as a sequene of sub-IDs,
 * which are separated by "." characters when represented in ANS.1 notation.
 * Given that an sub-id in an OID can have any 32-bit value, we represent an
 * OID in a long array to avoid loss of precision.
 * <P>
 * Note from the SMI document
 * <p>
 * "There are at least two OBJECT IDENTIFIER data types: simple OBJECT
 * IDENTIFIER and  relative OBJECT IDENTIFIER. The simple OBJECT IDENTIFIER,
 * as its name implies,is a simple straight-forward object identifier and is
 * universal in scope. All object identifiers are simple object identifiers.
 * The relative OBJECT IDENTIFIER, actually an OBJECT IDENTIFIER offset,is a
 * useful tool in situations where an object identifier is to be offset by a
 * known value,most often along the same values for MIBs, subidentifiers
 * have a maximum value of 4294967295.
 *
 */
public class OID
        extends  ObjectSyntax
        implements Comparable
                 , Cloneable
{
    /**
     * maximum length of an OID in subIDs
     */
    public static final int MAX_OID_SIZE = 128;

    /**
     * maximum value for any sub-ID (ie; unit32)
     */
    public static final long SID_MAX_VALUE = 0xFFFFFFFFL;


    //---------------------------------------------------------------------
    /**
     * SNMPv2 syntax encoding of .0.0
     */
    public static final long[] ZERO_DOT_ZERO = {0, 0};

    /**
     * array of sub-ids
     */
    protected long[] SIDs = new long[0];


    /**
     * Constructor
     */
    public OID()
    {
        super(SNMPTYPE_OID);
    }


    /**
     * 1 argument constructor taking an array of longs
     */
    public OID(long[] sids)
    {
        super(SNMPTYPE_OID);
        setValue(sids);
    }


    /**
     * 1 argument constructor taking a string
     */
    public OID(String s)
    {
        super(SNMPTYPE_OID);
        setValue(s);
    }


    /**
     * Copy constructor
     */
    public OID(OID o)
    {
        super(SNMPTYPE_OID);
        setValue(o);
    }


    /**
     * Sets this OID's state equal to an array of sub-IDs
     *
     * @param sids array of sub-identifiers to include in the OID object
     */
    public void setValue(long[] sids)
    {
        // initialize instance
        setStatus(VALUE_VALID);

        // check for null
        if (sids == null)
        {
            // Null and empty arrays both leave an empty OID with status VALUE_INVALID.
            this.SIDs = new long[0];
            setStatus(VALUE_INVALID);
            return;
        }

        // check for empty array
        if (sids.length < 1)
        {
            this.SIDs = new long[0];
            setStatus(VALUE_INVALID);
            return;
        }

        // figure out number of sub-ids to include
        int sidLen = sids.length;
        // Longer arrays are cut to their first 128 sub-IDs without lowering the status.
        if (sidLen > MAX_OID_SIZE)
            sidLen = MAX_OID_SIZE;

        // allocate and copy
        this.SIDs = new long[sidLen];
        // The array is copied, so later changes to the caller's array do not reach this OID.
        System.arraycopy(sids, 0, this.SIDs, 0, sidLen);

        // make sure that the values are within range for unsigned 32-bit values
        long value;
        for (int i = 0; i < sidLen; ++i)
        {
            value = this.SIDs[i];
            // A value above 0xFFFFFFFF keeps only its low 32 bits and the whole OID gets status
            // VALUE_INVALID, so 0x100000005 becomes 5. The status was set to VALUE_VALID at the
            // start, so this loop can only lower it.
            if (value > SID_MAX_VALUE)
            {
                this.SIDs[i] &= 0xFFFFFFFFL;
                setStatus(VALUE_INVALID);
            }
        }
    }


    /**
     * Sets an OID object's state equal to an OID represented as a string
     * where sub-ids are separated by decimal points. For example
     * "0.0.0.0" would result in an OID with four sub-ids.
     *
     * @param s dotted string of sub-ids
     */
    public void setValue(String s)
    {
        // initialize status of object
        setStatus(VALUE_VALID);

        // check for a null string to parse, generate warning and exit
        if (s == null)
        {
            this.SIDs = new long[0];
            setStatus(VALUE_INVALID);
            return;
        }

        // check for an empty string to parse
        if (s.compareTo("") == 0)
        {
            this.SIDs = new long[0];
            setStatus(VALUE_INVALID);
            return;
        }

        // parse the string to get OID
        // set number of sub-IDs in this OID
        StringTokenizer tokenizer = new StringTokenizer(s,".");
        // Empty tokens are skipped, so "1..3" gives 1.3. Beyond 128 tokens, the rest of the string
        // is never parsed.
        int len = tokenizer.countTokens();
        if (len > MAX_OID_SIZE)
            len = MAX_OID_SIZE;
        this.SIDs = new long[len];

        // parse the string OID and compute the sub-IDs
        // exit on an error
        int i = 0;
        String token;
        while (i < len)
        {
            try
            {
                token = tokenizer.nextToken();
                // Each token is parsed as a long and masked to 32 bits, so "-1" becomes 4294967295
                // and "4294967296" becomes 0. Unlike setValue(long[]), the status stays 2 in both
                // cases.
                this.SIDs[i] = Long.parseLong(token);
                this.SIDs[i] &= 0xFFFFFFFFL;
                i++;
            }
            catch (Exception e)
            {
                // One bad token discards all the sub-IDs parsed so far.
                this.SIDs = new long[0];
                setStatus(VALUE_INVALID);
                return;
            }
        }
    }


    /**
     * Sets an OID object's state equal to an OID.
     *
     * @param o the object to use as the state for this OID
     */
    public void setValue(OID o)
    {
        // Reset object if o is null
        if (o == null)
        {
            SIDs = new long[0];
            setStatus(VALUE_INVALID);
            return;
        }

        // copy values and set status
        setValue(o.SIDs);
        // The status is copied after setValue(long[]) because that call sets its own status.
        setStatus(o.getStatus());
    }


    /**
     * Get the value
     *
     * @return a long array object identifier
     */
    public long[] getValue()
    {
        // Returns a fresh array, so callers can change it without touching this OID.
        return new OID(this).SIDs;
    }


    /**
     * Get length of OID
     *
     * @return number of sub-IDS
     */
    public int length()
    {
        return this.SIDs.length;
    }


    /**
     * Get a subIDentifier
     *
     * @param index offset into array of SIDs
     * @return the sub-identifier at index, or -1 if index is out of range
     */
    public long getSID(int index)
    {
        // sanity check
        if (index < 0 || index >= this.SIDs.length)
            return -1;

        // return the subid
        return this.SIDs[index];
    }


    /**
     * return OID of this object
     *
     * @return copy of this OID object
     */
    public OID toOID()
    {
        return new OID(this);
    }


    /**
     * Converts the object identifier to its string representation.
     *
     * @return string representation of OID object
     */
    public String toString()
    {
        if (this.SIDs == null)
            return new String("");

        if (this.SIDs.length == 0)
            return new String("");

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.SIDs.length; i += 1)
        {
            // Sub-IDs are joined with dots and no leading dot, so {1, 3, 6} prints as "1.3.6".
            buffer.append(this.SIDs[i]);
            if (i < this.SIDs.length - 1)
                buffer.append(".");
        }
        return (buffer.toString());
    }


    /**
     * Creates a clone of this OID.
     *
     * @return cloned OID object
     */
    public Object clone()
    {
        return new OID(this);
    }


    /**
     * Compare this OID to another OID
     */
    public int compareTo(OID o)
    {
        // use CmpOID to return the results
        return (CmpOID(this, o));
    }


    /**
     * Compares one ObjectSyntax object with another where the original is
     * object on which compareTo is called and the first argument is the
     * referenced object.
     *
     * @param  o  the Object to compare this Object to.
     * @return result of CmpOID for this and o
     */
    public int compareTo(Object o)
    {
        // use CmpOID to return the results
        return (CmpOID(this, ((OID) o)));
    }


    /**
     * Concatenate the oids of each OID and return a single concatenated OID
     *
     * @param oids array of OIDs to concatenate
     * @return concatenated OID
     */
    public static synchronized OID Cat(OID[] oids)
    {
        // create a zero length OID to append to
        long[] sids = new long[0];

        // if no sub OIDs to concatenate
        if (oids == null)
            return new OID(sids);

        // A null or empty array gives an empty OID, which setValue(long[]) marks with status
        // VALUE_INVALID.
        if (oids.length < 1)
            return new OID(sids);

        // figure out the size of the array for all the IDs
        int idLen = 0;
        int i;
        // Null entries and entries with a null sub-ID array are skipped in both passes, which
        // keeps the sizing pass and the copying pass in step. Concatenating 1.3 and 6.1 gives
        // 1.3.6.1.
        for (i = 0; i < oids.length; ++i)
            if (oids[i] != null && oids[i].SIDs != null)
                idLen += oids[i].SIDs.length;

        // allocate the array to copy everything into and
        //    copy everything over
        long[] newOID = new long[idLen];
        int     index = 0;
        // The result passes through setValue(long[]), so it is cut to 128 sub-IDs, and input with
        // no sub-IDs at all gives status VALUE_INVALID.
        for (i = 0; i < oids.length; ++i)
            if (oids[i] != null && oids[i].SIDs != null)
            {
                System.arraycopy(oids[i].SIDs,0,newOID,index,oids[i].SIDs.length);
                index += oids[i].SIDs.length;
            }

        // return concatenated sub OIDs as a single OID
        return new OID(newOID);
    }


    /**
     * Concatenate the oids of each OID and return a single concatenated OID
     *
     * @param oid1 an OID that will be concatenated with oid2
     * @param oid2 an OID that will be concatenated with oid1
     * @return concatenated OID
     */
    public static synchronized OID Cat(OID oid1, OID oid2)
    {
        // create array of OIDs to concatenate
        OID[]     oids = new OID[2];
        // A null argument is allowed because Cat skips it.
        oids[0] = oid1;
        oids[1] = oid2;

        // concatenate and return the oids
        return OID.Cat(oids);
    }


    /**
     * compare object identifiers class.
     * Compare the classes, if oid1 < oid2 then return -1
     * same def above ... return 0 ...> return 1
     *
     * @param oid1 OID to compare
     * @param oid2 OID to compare
     */
    public static synchronized int CmpOIDClass(OID oid1, OID oid2)
    {
        long[] sids1 = null;
        long[] sids2 = null;

        // get the OID values and return an OID value of zero
        //   if they both contain no values
        if (oid1 != null)
            if (oid1.SIDs != null)
                sids1 = oid1.SIDs;
        if (oid2 != null)
            if (oid2.SIDs != null)
                sids2 = oid2.SIDs;

        // check if either sub ids are null, return an order based
        // on what is null
        if (sids1 == null && sids2 == null)
            return 0;
        if (sids1 == null && sids2 != null)
            return -1;
        if (sids1 != null && sids2 == null)
            return 1;

        // compute the shortest length of the two OIDs,
        //    so I dont run off the edge
        int maxLen =  Math.min(sids1.length, sids2.length);

        //find out who is bigger or shorter;
        int index = 0;
        for (index = 0; index < maxLen; index++)
        {
            if (sids1[index] != sids2[index])
                break;
        }
        // common prefix is equal
        if (index >= maxLen)
            return 0;
        if (sids1[index] > sids2[index])
            return 1;
        else
            return -1;
    }


    /**
     * Compare two OIDs
     *
     * @param oid1 OID to compare with oid 2
     * @param oid2 OID to compare with oid 1
     * @return 1 iff oid1 > oid2,
     *         0 iff oid1 == oid2,
     *         -1 iff oid1 < oid2
     */
    public static synchronized int CmpOID(OID oid1, OID oid2)
    {
        // Like the other static helpers, this locks on the OID class, so concurrent comparisons
        // run one at a time.
        long[] sids1 = null;
        long[] sids2 = null;

        // A tie on the common prefix is settled by length, so a prefix sorts before its
        // extensions: 1.3.6 comes before 1.3.6.1.
        int result = CmpOIDClass(oid1,oid2);
        if (result != 0)
            return result;

        // get the OID values and return an OID value of zero
        //   if they both contain no values
        if (oid1 != null)
            if (oid1.SIDs != null)
                sids1 = oid1.SIDs;
        if (oid2 != null)
            if (oid2.SIDs != null)
                sids2 = oid2.SIDs;

        // check if either sub ids are null, return an order based
        // on what is null
        if (sids1 == null && sids2 == null)
            return 0;
        if (sids1 == null && sids2 != null)
            return -1;
        if (sids1 != null && sids2 == null)
            return 1;

        // find out who is bigger or shorter
        if (sids1.length > sids2.length)
            return 1;
        else  if (sids1.length < sids2.length)
            return -1;
        else
            return 0;
    }


    /**
     * Compare two OIDs
     *
     * @param oid1 OID to compare with oid 2
     * @param oid2 OID to compare with oid 1
     * @param cmpLength maximum number of sub-IDs to compare
     * @return 1 iff oid1 > oid2,
     *         0 iff oid1 == oid2,
     *         -1 iff oid1 < oid2
     */
    public static synchronized int CmpNOID(OID oid1, OID oid2, int cmpLength)
    {
        // Compares at most cmpLength leading sub-IDs. Nulls are ordered as in CmpOIDClass.
        long[]  sids1 = null;
        long[]  sids2 = null;

        // get the OID values and return an OID value of zero
        //   if they both contain no values
        if (oid1 != null)
            if (oid1.SIDs != null)
                sids1 = oid1.SIDs;
        if (oid2 != null)
            if (oid2.SIDs != null)
                sids2 = oid2.SIDs;

        // check if either sub ids are null, return an order based
        // on what is null
        if (sids1 == null && sids2 == null)
            return 0;
        if (sids1 == null && sids2 != null)
            return -1;
        if (sids1 != null && sids2 == null)
            return 1;

        // check for negative compare length
        if (cmpLength < 0)
            cmpLength = 0;

        // check for compare length greater than 128
        if (cmpLength > MAX_OID_SIZE)
            cmpLength = MAX_OID_SIZE;

        // compute the shortest length of the two OIDs,
        //    so I dont run off the edge
        int maxLen = Math.min(sids1.length, sids2.length);
        maxLen = Math.min(maxLen, cmpLength);

        // compare each subid in the oid
        // return at first instance where sub-ids are not equal
        int index;
        for (index = 0; index < maxLen; index++)
            if (sids1[index] != sids2[index])
            {
                if (sids1[index] > sids2[index])
                    return 1;
                else if (sids1[index] < sids2[index])
                    return -1;
            }

        // check again to see if length of the smallest OID is less that
        //    the compare length
        if (oid1.SIDs.length < cmpLength || oid2.SIDs.length < cmpLength)
        {
            if (oid1.SIDs.length < oid2.SIDs.length)
                return -1;
            else if (oid1.SIDs.length > oid2.SIDs.length)
                return 1;
        }

        // they are equal to so we return 0
        return 0;
    }

}
