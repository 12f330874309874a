package com.evdelin.agent.lib;

import com.evdelin.common.Integer32;
import com.evdelin.common.IpAddr;
import com.evdelin.common.OID;
import com.evdelin.common.OctetString;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.Unsigned32;

/**
 * Routines used to get/set columnar index objects from/to the subids
 * they occupy in their objectIDs.
 *
 * An action of SEARCH_EXACT requires the index subids to be present exactly;
 * any other action fills in missing subids and carries overflow
 * through the error argument.
 */
public class InstLib {

/**
 * InstToInt  -- get/set an sNMPv1 integer column object
 *
 * @param    oid         the negotiated ObjectID containing the subids
 *                       that we're attempting get/set into/from.
 * @param    len         Offset to oid SubID tail
 * @param    val         Integer to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 * @return   int         1 -- Successful
 *                      -1 -- Error
 */
public static int InstToInt ( OID oid,
                              int len,
                              Integer32 val,
                              int action,
                              Integer32 error )
{
    // A null val returns -1 before anything else, so error is left untouched in that case.
    if ( val == null )
    {
        return (-1) ;
    }
    // With action SEARCH_EXACT the index must be read exactly, so a pending carry from a later
    // component makes the read fail.
    if ( ( action == SRSNMP.SEARCH_EXACT ) && ( error.getValue() != 0 ) )
    {
        return (-1) ;
    }
    // Action SEARCH_EXACT needs a subid at offset len; other actions fall through to the branch
    // that yields 0.
    if ( ( len >= oid.length() ) && ( action == SRSNMP.SEARCH_EXACT ) )
    {
        return (-1) ;
    }
    try
    {
        if ( len < oid.length() )
        {
            Unsigned32 subid =  new Unsigned32( oid.getSID( len ) ) ;
            // The carry is added only if both the subid and the sum stay within signed 32-bit
            // range. For example, subid 2147483647 with error 1 sums to 2147483648 and takes the
            // else branch.
            if ( ( subid.getValue() <= MAX_INT32 ) &&
                 ( ( subid.getValue() + error.getValue() ) <= MAX_INT32 ) )
            {
                // The carry is used up here, so error is reset for the caller.
                subid.setValue( subid.getValue() + error.getValue() ) ;
                error.setValue( 0 );
            }
            else
            {
                if ( action == SRSNMP.SEARCH_EXACT )
                {
                    return(-1);
                }
                else
                {
                    // For other actions an overflowing subid wraps to 0, and error becomes 1 so
                    // the caller can carry into the preceding index component.
                    subid = new Unsigned32( 0L );
                    error.setValue( 1 ) ;
                }
            }
            // The cast cannot lose bits because the value was checked against MAX_INT32 or is 0.
            val.setValue((int)subid.getValue());
        }
        else
        {
            // When no subid is left, the value becomes 0 and the carry is cleared.
            val.setValue( 0 ) ;
            error.setValue( 0 ) ;
        }
        return (1);
    }
    catch (Exception err)
    {
        // Any exception is reported as -1; error may already have been changed by then.
        return (-1) ;
    }
}
/**
 * InstToUInt -- get/set an unsigned32 index component to/from val.
 *               NOTE: we assume that val is sufficiently instanatiated;
 *               that we don't get weird Exception conditions
 * @param    oid         negotiated object ID (subids)
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of Unsigned32 Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 */
public static int InstToUInt ( OID oid,
                               int len,
                               Unsigned32 val ,
                               int action,
                               Integer32 error )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( (action == SRSNMP.SEARCH_EXACT) && (error.getValue() != 0))
    {
        return (-1) ;
    }
    if ( (len >= oid.length()) && (action == SRSNMP.SEARCH_EXACT) )
    {
        return (-1) ;
    }
    try
    {
        if ( len < oid.length() )
        {
            Unsigned32 int32 = new Unsigned32( oid.getSID( len ) );
            // The carry wraps only when the subid equals MAX_UINT32 and error is nonzero; the
            // value then becomes 0 and error stays at 1.
            if ( (int32.getValue() == MAX_UINT32) && ( error.getValue() != 0 ) )
            {
                int32 = new Unsigned32( 0L );
                error.setValue( 1 );
            }
            else
            {
                // In every other case the carry is added to the subid and then cleared.
                int32.setValue( int32.getValue() + error.getValue() );
                error.setValue( 0 );
            }
            val.setValue( int32.getValue() );
        }
        else
        {
            // When no subid is left, the value becomes 0 and the carry is cleared.
            val.setValue( (long) 0 );
            error.setValue( 0 );
        }
        return (1);
    }
    catch ( Exception err )
    {
        return (-1);
    }
}
/**
 * InstToIP -- get/set an ip address component to/from val
 *
 * @param oid       negotiated object ID ( subids )
 * @param len       Offset to subid realm of oid
 * @param val       Address of IpAddr Value to be get/set
 * @param action    action code (see class comment)
 * @param error     Carryover error
 */
public static int InstToIP ( OID oid,
                             int len,
                             IpAddr val ,
                             int action,
                             Integer32 error )
{
    // val is dereferenced before any null check, so callers must pass a non-null IpAddr.
    OctetString ocval = new OctetString( val.getValue() );

    // An IP address index takes exactly four subids, one octet each.
    int result = InstToFixedOctetString( oid, len, ocval, action, error, 4 );
    if ( result > 0 )
    {
        // val changes only on success; on -1 it keeps its previous address.
        val.setValue( ocval.getValue() );
    }

    return result;
}
/**
 * InstToFixedOctetString -- get/set an fixed octet string component to/from val
 *
 * @param    oid         negotiated object ID ( subids )
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of OctetString Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 * @param    strlen      number of bytes denoted by the fixed octet string
 */
public static int InstToFixedOctetString ( OID oid,
                                           int len,
                                           OctetString val ,
                                           int action,
                                           Integer32 error ,
                                           int strlen )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( (action == SRSNMP.SEARCH_EXACT) && (error.getValue() != 0))
    {
        return (-1) ;
    }
    byte array[] = new byte[strlen] ;
    // Here len equal to oid.length() passes this check, but it then fails below because no subids
    // remain.
    if ( (len > oid.length()) && (action == SRSNMP.SEARCH_EXACT))
    {
        return (-1) ;
    }
    // i is the number of subids left from offset len to the end of the oid.
    int i = (oid.length() - len) ;

    if (action == SRSNMP.SEARCH_EXACT)
    {
        // The exact read needs at least strlen remaining subids; any subids after those are not
        // read here.
        if ( (i < strlen) || ( error.getValue() != 0 ) )
        {
            return (-1) ;
        }
        for ( i = strlen - 1 ; i >= 0 ; i-- )
        {
            // Each subid must fit in one octet, 0 to 255, or the index is rejected.
            if ( oid.getSID( len + i ) > 0xff )
            {
                return (-1) ;
            }
            array[i] = (byte)oid.getSID(len + i) ;
        }
        val.setValue( array );
        return(1);
    }
    long subid = 0 ;
    int x;
    for ( x = strlen - 1 ; x >= 0 ; x--)
    {
        if ( (len + x) < oid.length() )
        {
            subid = oid.getSID( len + x ) ;
        }
        else
        {
            subid = 0 ;
            try
            {
                error.setValue( 0 ) ;
            }
            catch (Exception e)
            {
                return (-1);
            }
        }
        if ( ( subid > 0xff ) || ((subid + error.getValue()) > 0xff))
        {
            for (i = x ; i < strlen ; i++)
            {
                array[i] = 0 ;
            }
            try
            {
                error.setValue( 1 ) ;
                continue ;
            }
            catch (Exception e)
            {
                return (-1);
            }
        }
        array[x] = (byte)(subid + error.getValue());
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return (-1);
        }
    }
    val.setValue( array );
    return(1) ;
}
/**
 * InstToNetworkAddress -- get/set an Network Address to/from val.
 *                        This is a 5-octet quantity in which the first
 *                        octet is 1 and the 4 octets following
 *                        represent an IP address.
 * @param    oid          negotiated object ID ( subids )
 * @param    len          Offset to subid realm of oid
 * @param    val          Address of NetworkAddress Value to be get/set
 * @param    action       action code (see class comment)
 * @param    error        Carryover error
 */
public static int InstToNetworkAddress ( OID oid,
                                         int len,
                                         OctetString val,
                                         int action,
                                         Integer32 error )
{
    int result  = -1;
    // A network address is five octets: a leading tag octet followed by the four IP octets.
    result = InstToFixedOctetString( oid, len, val, action, error, 5 );

    // A failure from the fixed-length read is passed on unchanged.
    if ( result < 0 )
    {
        return( result );
    }

    try
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            // For an exact read, the whole index is rejected unless the first octet is 1.
            if( val.getOctet( 0 ) != 1 )
            {
                return( -1 );
            }
            return( 1 );
        }
        // For other actions, a first octet other than 1 replaces the value with 1.0.0.0.0.
        if( val.getOctet( 0 ) != 1 )
        {
            // Only a first octet above 1 sets error to 1. A first octet of 0 leaves error as the
            // fixed-length read set it.
            if( val.getOctet( 0 ) > 1 )
            {
                error.setValue( 1 );
            }
            val.setOctet( (byte) 1, 0 );
            val.setOctet( (byte) 0, 1 );
            val.setOctet( (byte) 0, 2 );
            val.setOctet( (byte) 0, 3 );
            val.setOctet( (byte) 0, 4 );
        }
    }
    catch ( Exception e )
    {
        return( -1 );
    }

    return( 1 );
}
/**
 * InstToImpliedOctetString -- get/set an implied octet string component to/from val.
 *                             This is what elements of SnmpAdminString look like
 *                             when used to index tables; they are as long
 *                             as the object index is.
 *
 * @param    oid         negotiated object ID ( subids )
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of OctetString Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 */
public static int InstToImpliedOctetString ( OID oid,
                                             int len,
                                             OctetString val ,
                                             int action,
                                             Integer32 error )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( (action == SRSNMP.SEARCH_EXACT) && (error.getValue() != 0))
    {
        return (-1) ;
    }
    // When no subids are left, an exact read fails and other actions yield an empty string with
    // the carry cleared.
    if (len >= oid.length())
    {
        if (action == SRSNMP.SEARCH_EXACT)
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 0 );
        }
        catch (Exception e)
        {
            return(-1);
        }
        val.setValue("");
        return(1) ;
    }
//
//  Size must be non-zero because we've dealt with the null case
//  above.
//
    int size = oid.length() - len ;
    byte array[] ;
    // For an exact read the string takes every remaining subid, one octet each, so its length is
    // oid.length() - len.
    if (action == SRSNMP.SEARCH_EXACT)
    {
// ==================================================
// The array holds exactly the number of subids
// remaining in the OID
// ==================================================
        array = new byte[size] ;
        for ( int x = size - 1 ; x >= 0 ; x--)
        {
            // A subid above 255 cannot be an octet, so the index is rejected.
            if ( oid.getSID( len + x ) > 255 )
            {
                return (-1) ;
            }
            array[x] = (byte)oid.getSID( len + x ) ;
        }
        val.setValue( array );
        return (1) ;
    }
    // For other actions the array has one extra trailing 0 octet. For example, remaining subids
    // 65.66 give the octets 65, 66, 0 when there is no overflow.
    array = new byte[size + 1];
    array[size] = 0 ;
    long subid = 0 ;
    try
    {
        // Error is cleared before the loop, so a carry passed in by the caller does not reach this
        // component.
        error.setValue( 0 ) ;
    }
    catch (Exception e)
    {
        return(-1);
    }
    // The loop walks from the last subid to the first, so a carry moves toward lower offsets.
    for ( int x = size - 1 ; x >= 0 ; x--)
    {
        if ( (len + x) < oid.length() )
        {
            subid = oid.getSID( len + x ) ;
        }
        else
        {
            subid = 0 ;
            try
            {
                error.setValue( 0 ) ;
            }
            catch (Exception e)
            {
                return(-1);
            }
        }
        if ( ( subid > 0xff ) || ((subid + error.getValue()) > 0xff))
        {
            byte newarray[] = new byte[x] ;
            System.arraycopy( newarray , 0 , array , 0 , x ) ;
            array = newarray;
            try
            {
                error.setValue( 1 ) ;
            }
            catch (Exception e)
            {
                return(-1) ;
            }
            // error stays at 1 here, so the next (earlier) subid receives the carry.
            continue ;
        }
        // Any pending carry is added into this octet and then cleared.
        array[x] = (byte)(subid + error.getValue()) ;
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return(-1) ;
        }
    }
    val.setValue( array );
    return (1) ;
}
/**
 * InstToVariableOctetString -- get/set an variable octet string component to/from val.
 *
 * @param    oid         negotiated object ID ( subids )
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of OctetString Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 */
public static int InstToVariableOctetString ( OID oid,
                                              int len,
                                              OctetString val ,
                                              int action,
                                              Integer32 error )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( ( action == SRSNMP.SEARCH_EXACT ) && ( error.getValue() != 0 ) )
    {
        return (-1) ;
    }
    if ( len >= oid.length() )
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return (-1);
        }
        val.setValue( "" ) ;
        return (1) ;
    }
    // The first subid is the length prefix of the string.
    long size = oid.getSID( len ) ;
    // A length above 128 fails an exact read. For other actions it sets error to 1 and yields an
    // empty string.
    if ( ( size < 0 ) || ( size > OID.MAX_OID_SIZE ) )
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 1 ) ;
        }
        catch (Exception e)
        {
            return (-1);
        }
        val.setValue( "" ) ;
        return (1) ;
    }
    // array_size counts the subids after the length prefix.
    long array_size = oid.length() - len - 1 ;
    byte array[] ;
    if (action == SRSNMP.SEARCH_EXACT )
    {
        array = new byte[(int)size] ;
        // The exact read needs at least size subids after the prefix; any further subids are not
        // read here.
        if ( ( array_size < size ) || ( error.getValue() != 0 ) )
        {
            return (-1) ;
        }
        for ( int x = (int)size ; x > 0 ; x-- )
        {
            if ( oid.getSID( len + x ) > 0xff )
            {
                return (-1) ;
            }
            array[x-1] = (byte)oid.getSID( len + x );
        }
        val.setValue( array );
        return (1) ;
    }
    int size2 = (int)size ;
    array = new byte[size2] ;
    for ( int x = (int)size ; x > 0 ; x--)
    {
        long subid ;

        // Positions past the end of the oid read as 0.
        if ( (len + x) < oid.length() )
        {
            subid = oid.getSID( len + x ) ;
        }
        else
        {
            subid = 0 ;
            try
            {
                error.setValue( 0 ) ;
            }
            catch (Exception e)
            {
                return (-1) ;
            }
        }
        if ( (subid > 0xff) || ((subid + error.getValue()) > 0xff))
        {

            for ( int y = x; y <= size ; y++ )
            {
                array[y-1] = 0 ;
            }
            try
            {
                error.setValue( 1 );
            }
            catch (Exception e)
            {
                return (-1);
            }
        }
        else
        {
            array[x-1] = (byte)(subid + error.getValue()) ;
            try
            {
                error.setValue( 0 ) ;
            }
            catch ( Exception e )
            {
                return (-1);
            }
        }
    }
    if ( error.getValue() != 0 )
    {

        // If a carry is left after the first octet, it moves into the length. The result becomes
        // size + 1 zero octets; for example, length 2 becomes three 0 octets.
        array = new byte[++size2] ;
        // A length above 128 cannot be represented, so the value becomes empty and error stays set
        // for the caller.
        if ( (size + 1) > OID.MAX_OID_SIZE )
        {
            size2 = 0 ;
        }
        else
        {
            try
            {
                error.setValue( 0 ) ;
            }
            catch ( Exception e )
            {
                return(-1) ;
            }
        }
        for ( int x = 0 ; x < size2 ; x++ )
        {
            array[x] = 0 ;
        }
    }
    if ( size2 == 0 )
    {
        val.setValue("") ;
    }
    else
    {
        val.setValue(array);
    }

    return (1) ;
}
/**
 * <p> InstToImpliedOID -- get/set an implied ObjectID component to/from val.  This is
 * what Object IDs look like when used as index objectIDs in tables; they consume
 * the portion of the objectID remaining after the index object form has been picked
 * off.  </p>
 *
 * @param    oid         negotiated object ID ( subids )
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of OID Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 * @return   1           Successful
 * @return   -1          Error
 */
public static int InstToImpliedOID ( OID oid,
                                     int len,
                                     OID val ,
                                     int action,
                                     Integer32 error )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( ( action == SRSNMP.SEARCH_EXACT ) && ( error.getValue() != 0 ) )
    {
        return (-1) ;
    }
    if ( len >= oid.length() )
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return(-1) ;
        }
        val.setValue( "" ) ;
        return (1) ;
    }
    // len2 is the number of subids from offset len to the end of the oid.
    int len2 = oid.length() - len ;
    long array[] ;
    // An exact read copies the remaining subids unchanged, with no range check on their values.
    if ( action == SRSNMP.SEARCH_EXACT )
    {
        array = new long[len2] ;
        for ( int x = len2 - 1 ; x >= 0 ; x-- )
        {
            array[x] = oid.getSID( len + x ) ;
        }
        val.setValue( array );
        return (1) ;
    }
    // For other actions the array has one extra trailing 0 subid.
    array = new long[len2+1] ;
    array[len2] = 0 ;
    long subid = 0 ;
    try
    {
        // Error is cleared before the loop, so a carry passed in by the caller does not reach this
        // component.
        error.setValue( 0 ) ;
    }
    catch (Exception e)
    {
        return(-1);
    }
    // The loop walks from the last subid to the first, so a carry moves toward lower offsets.
    for ( int x = len2 - 1 ; x >= 0 ; x-- )
    {
        subid = 0 ;
        if ((len + x) < oid.length())
        {
            subid = oid.getSID( len + x ) ;
        }
        if ( (subid == MAX_UINT32) && (error.getValue() != 0) )
        {
            long newarray[] =new long[x];
            System.arraycopy(newarray,0,array,0,x) ;
            array = newarray ;
            try
            {
                error.setValue( 1 );
            }
            catch (Exception e)
            {
                return(-1);
            }
            continue ;
        }
        // Any pending carry is added into this subid and then cleared.
        subid += error.getValue() ;
        array[x] = subid ;
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return(-1) ;
        }
    }
    val.setValue( array );
    return (1) ;
}
/**
 * InstToVariableOID -- get/set an variable objectID component to/from val.
 *
 * @param    oid         negotiated object ID ( subids )
 * @param    len         Offset to subid realm of oid
 * @param    val         Address of OID Value to be get/set
 * @param    action      action code (see class comment)
 * @param    error       Carryover error
 * @return   1           Successful
 * @return   -1          Error
 */
public static int InstToVariableOID ( OID oid,
                                      int len,
                                      OID val ,
                                      int action,
                                      Integer32 error )
{
    if ( val == null )
    {
        return (-1) ;
    }
    if ( ( action == SRSNMP.SEARCH_EXACT ) && ( error.getValue() != 0 ) )
    {
        return (-1) ;
    }
    if ( len >= oid.length() )
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 0 ) ;
        }
        catch (Exception e)
        {
            return(-1) ;
        }
        val.setValue( "" ) ;
        return (1) ;
    }
    // The first subid is the length prefix; it has the same 0 to 128 range as in
    // InstToVariableOctetString.
    long size = oid.getSID( len ) ;
    if ( ( size < 0 ) || ( size > OID.MAX_OID_SIZE ) )
    {
        if ( action == SRSNMP.SEARCH_EXACT )
        {
            return (-1) ;
        }
        try
        {
            error.setValue( 1 ) ;
        }
        catch (Exception e)
        {
            return(-1) ;
        }
        val.setValue("");
        return (1) ;
    }
    // array_size counts the subids after the length prefix.
    long array_size = oid.length() - len - 1 ;
    long subid = 0 ;
    long array[] ;
    if (action == SRSNMP.SEARCH_EXACT )
    {
        array = new long[(int)size] ;
        if ( ( array_size < size ) || ( error.getValue() != 0 ) )
        {
            return (-1) ;
        }
        // The subid at len + x goes to position x - 1, because offset len holds the length.
        for ( int x = (int)size ; x > 0 ; x-- )
        {
            array[x-1] = oid.getSID( len + x );
        }
        val.setValue( array );
        return (1) ;
    }
    int size2 = (int)size ;
    array = new long[size2] ;
    for ( int x = (int)size ; x > 0 ; x--)
    {
        // Positions past the end of the oid read as 0.
        if ( (len + x) < oid.length() )
        {
            subid = oid.getSID( len + x ) ;
        }
        else
        {
            subid = 0 ;
        }
        if ( ( x == 0 ) && ( error.getValue() != 0 ) )
        {

            long newArray[] = new long[size2 + 1] ;
            System.arraycopy( newArray , 0 , array , 0 , size2 ) ;
            array = newArray ;
            size2++ ;
        }
        if ( (subid == MAX_UINT32 ) && (error.getValue() != 0 ))
        {

            for ( int y = x ; y <= size ; y++ )
            {
                array[y-1] = 0 ;
            }
            try
            {
                error.setValue( 1 );
            }
            catch (Exception e)
            {
                return(-1) ;
            }
            if ( x == 0 )
            {
                array = new long[1];
                size2 = 1 ;
                array[0] = 0 ;
            }
        }
        else
        {
            array[x-1] = subid + error.getValue() ;
            try
            {
                error.setValue( 0 ) ;
            }
            catch (Exception e)
            {
                return(-1) ;
            }
        }
    }
    val.setValue( array );
    return (1) ;
}
    /**
     * GetVariableIndexLength -- get the length of the index to which len + oid
     * points.
     *
     * @param    oid            object ID in which we are looking for length
     * @param    len            offset (index) of length part
     * @return   int            Length of index object at ptr
     */
public static int GetVariableIndexLength ( OID oid, int len)
{
    // When there is no subid at offset len, the length is 0.
    if ( len >= oid.length() )
    {
        return 0 ;
    }
    // The result counts the length subid itself. For example, a prefix of 3 gives 4 subids in
    // total.
    return (int)( oid.getSID( len ) + 1 ) ;
}
    /**
     * GetImpliedIndexLength -- get the length of the index to which len + oid points.
     *
     * @param    oid             Object ID for which we're getting length
     * @param    len             Offset -- where implied index begins
     * @return   int             Number of subids from len to the end of oid
     */
public static int GetImpliedIndexLength ( OID oid, int len )
{
    if ( len >= oid.length() )
    {
        return 0 ;
    }
    // An implied index takes every subid from offset len to the end of the oid.
    return ( oid.length() - len ) ;
}

  /**
   * This is the upper bound that InstToInt uses for subid values and sums.
   */
  private static final int MAX_INT32 = 2147483647 ; // most positive signed 32 bit
  /**
   * The largest sub-id; InstToUInt compares Unsigned32 values against it.
   */
  private static final long MAX_UINT32= 0xFFFFFFFFL ;  // all 32 bits set
}
