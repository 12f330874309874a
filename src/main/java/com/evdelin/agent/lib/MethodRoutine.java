package com.evdelin.agent.lib;

import com.evdelin.common.NullType;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.VarBind;

/**
 * This class is the base class for <em>all</em> MIB object type-specific
 * classes.
 *
 * For those unfamiliar with object IDs:  scalar mib objects are accessed
 * via an object type, followed by a ``0'', ``1'' or ``2'' or whatever.  The
 * ``0'' is called the ``instance'' of the MIB object.
 *
 * Here are the meanings of the instance assignments for each type of MIB object:
 *   <li>Scalar Object -- 0
 *   <li>Columnar Object -- An integer, usually associated with row of the table
 *                          containing the object.
 *   <li>IndexObject -- The integer value of an index object is the value of the
 *                      of the object for a given row.
 *   <li>Object Table -- Rows are numbered starting at 1.
 *
 * @see  SRSNMPAgent
 */
public abstract class MethodRoutine
{

    // the 'v_' methods are parameterized versions
    // of the 'k_' methods

    /**
     * Get the requested OID for a row.
     *
     * @param     o       ObjectID to get (negotiated or next)
     * @param     info    ObjectInfo of the row to get
     * @param     len     Offset to row we're getting
     * @param     context Context to pass
     * @param     operation Operation to execute
     * @return  VarBind  VarBind containing requested OID.
     */
    public abstract VarBind v_get( OID o, ObjectInfo info, int len,
                                   ContextInfo context, int operation );

    /**
     * Test the requested OID for a row.
     *
     * @param     o       ObjectID to test (negotiated or next)
     * @param     info    ObjectInfo of the row to test
     * @param     t_value Value to test
     * @param     todoarray array of objects to test
     * @param     x       DoList entry we're testing
     * @param     context Context to test
     * @return  int 0=OK, non-zero=No good
     */
    public synchronized int v_test( OID o, ObjectInfo info, ObjectSyntax t_value,
                       DoList todoarray[], DoList x, ContextInfo context)
    {
        // The default accepts every value by returning 0; a subclass must override this to reject
        // anything.
        System.out.println( "Warning:  Default v_test() called." );
        return 0;
    }

    /**
     * Make sure that each 'set' for this row is OK.  This routine calls
     * k_ready ( which you can customize to check that the fields within a row
     * are consistent).
     *
     * @param     todoarray array of objects to ready
     * @param     x       entry of the row we are readying
     * @return  int 0 if good, other than 0 if bad.
     */
    public synchronized int v_ready( DoList todoarray[], DoList x, ContextInfo context )
    {
        int result = 0;

        try
        {
            // Only k_ready decides the result here; the context argument is not passed on to it.
            result = k_ready( todoarray, x );
        }
        catch ( Exception e )
        {
            // An exception becomes GEN_ERROR, the same code the default k_set returns.
            result = SRSNMP.GEN_ERROR;
        }

        return ( result );
    }

    /**
     * For each variable in this row, execute the 'set' method.
     *
     * @param     todoarray array of objects to set
     * @param     x       entry of the row we are setting
     * @param     context Context to pass
     * @return  int 0 if all OK, other than 0 if bad.
     */
    public synchronized int v_set( DoList todoarray[], DoList x, ContextInfo context )
    {
        int result = 0;

        try
        {
            result = k_set( x.dataArray, context, x.state );
        }
        catch ( Exception e )
        {
            result = SRSNMP.GEN_ERROR;
        }

        return ( result );
    }

    /**
     * Default cleanup; only prints a warning.
     *
     * @param     todoarray array of objects to cleanup
     * @return  int 0
     */
    public synchronized int v_cleanup( DoList todoarray[] )
    {
        System.out.println( "Warning:  Default v_cleanup() called." );
        return 0;
    }

    /**
     * This delegates to k_undo; an exception becomes UNDO_FAILED_ERROR, the same code the default
     * k_undo returns.
     */
    public synchronized int v_undo( DoList todoarray[], DoList x, ContextInfo context )
    {
        int result = 0;

        try
        {
            result = k_undo( todoarray, x, context );
        }
        catch ( Exception e )
        {
            result = SRSNMP.UNDO_FAILED_ERROR;
        }

        return ( result );
    }

    // the 'k_' methods are meant to be overridden by subclasses

    /**
     * Return the values of the requested row.
     *
     * @param     row           row of the object we're getting
     * @param     context       context to get
     * @param     column        column of the object we're getting
     * @param     num_values    number of values we're getting
     * @param     elementsArray array of objects we're seeking
     * @return  ObjectSyntax[] array of syntax objects we're getting
     */
    public abstract ObjectSyntax[] k_get( int row, ContextInfo context,
                                          int column, int num_values,
                                          ObjectSyntax elementsArray[] );

    /**
     * Test out specific row/column intersections.
     *
     * @param     info     ObjectInfo for the element we're testing
     * @param     t_value  Value we'd like to test
     * @param     doitem   DoList for the element we're testing
     * @param     context  context to test
     * @return  0 -- Test OK
     */
    public int k_test( ObjectInfo info, ObjectSyntax t_value,
                       DoList doitem, ContextInfo context )
    {
        System.out.println( "Warning:  Default k_test() called." );
        return 0;
    }

    /**
     * What to do after all local sets have been called with k_set.
     *
     * @param     todoarray - array of objects to ready
     * @param     x         - entry of the row we're readying
     * @return  0 -- Population set OK
     */
    public int k_ready( DoList todoarray[], DoList x )
    {
        System.out.println( "Warning:  Default k_ready() called." );
        return 0;
    }

    /**
     * What to do when we're told to set an object.
     *
     * @param     todoarray   values to set
     * @param     context     context to set
     * @param     state       desired state of row
     * @return  int GEN_ERROR by default
     */
    public int k_set( ObjectSyntax todoarray[], ContextInfo context, int state )
    {
        System.out.println( "Warning:  Default k_set() called." );
        // A nonzero return makes every set fail until a subclass overrides this.
        return SRSNMP.GEN_ERROR;
    }

    /**
     * Undo the effect of a set operation.
     *
     * @param     todoarray array of objects to undo
     * @param     doitem    entry to undo
     * @param     context   context to undo
     * @return  int UNDO_FAILED_ERROR by default
     */
    public int k_undo( DoList todoarray[], DoList doitem, ContextInfo context )
    {
        System.out.println( "Warning:  Default k_undo() called." );
        return SRSNMP.UNDO_FAILED_ERROR;
    }

    /**
     * Set the default values of the object in question.
     *
     * @return  int     int code back to factory.
     */
    public int k_set_defaults( DoList todoarray )
    {
        System.out.println( "Warning:  Default k_set_defaults() called." );
        return 0;
    }

    /**
     * Totally (re-)initialize the state of the base class -- note that you would
     * do this when you have an ``initialize'' type action that you'd like
     * to perform separate from class instantiation.
     *
     * @return  int code -- 1 means good, 0 means bad.
     */
    public int k_initialize()
    {
        return 1;
    }

    /**
     * Terminate ( i.e., clean-up ) the method routine.
     *
     * @return  int 1 if OK (will be ignored), 0 if not.
     */
    public int k_terminate()
    {
        return 1;
    }

    /**
     * Both fields are assigned under the instance lock, together with the other synchronized
     * methods.
     */
    protected synchronized void setAgentAndUserData( final SRSNMPAgent agent, final Object userData )
    {
        this.agent    = agent;
        this.userData = userData;
    }

    /**
     * Convert the methodroutine into a string
     *
     * @return  String a string representation of the method routine.
     */
    public synchronized String toString()
    {
        StringBuffer result = new StringBuffer();

        // The output has the form family=[d1=v1,d2=v2], with no trailing comma.
        result.append( familyName + "=[" );

        if ( mibObjects == null )
        {
            result.append( "]" );

            return result.toString();
        }

        // first let's render the values

        int num_els = mibObjects.length;

        for ( int counter = 0; counter < num_els; counter++ )
        {
            // descriptors must be at least as long as mibObjects, or this line throws
            // ArrayIndexOutOfBoundsException.
            result.append( descriptors[counter] + "=" );

            if ( mibObjects[counter] != null )
            {
                // Only VALUE_VALID prints the value itself; any other status prints renderStatus()
                // instead.
                if ( mibObjects[counter].getStatus() == ObjectSyntax.VALUE_VALID )
                {
                    result.append( mibObjects[counter] );
                }
                else
                {
                    result.append( mibObjects[counter].renderStatus() );
                }
            }
            else
            {
                result.append( "null" );
            }

            if ( counter < num_els - 1 )
            {
                result.append( "," );
            }
        }

        result.append( "]" );

        return result.toString();
    }

    /**
     * Make a copy of a MethodRoutine -- if you happen to be overriding this
     * method, make sure you perform <em>all</em> of the operations in this method
     * as well as copying <em>YOUR SPECIFIC DATA</em>.
     *
     * @param     x MethodRoutine to copy into
     * @return  MethodRoutine -- x, filled from this MethodRoutine, or null
     * if x is null.
     */
    protected synchronized MethodRoutine copy( MethodRoutine x )
    {
        if ( x == null )
        {
            return null;
        }

        x.familyName  = familyName;
        // elements, snmpTypes and descriptors are shared references with x; only valid and
        // mibObjects get new arrays.
        x.elements    = elements;
        x.snmpTypes   = snmpTypes;
        x.descriptors = descriptors;

        // MUST DUPLICATE ARRAYS -- NOT SHARE !!!!

        x.valid = new boolean[x.elements];

        if ( valid == null )
        {
            for ( int counter = 0; counter < x.elements; counter++ )
            {
                x.valid[counter] = false;
            }
        }
        else
        {
            // valid must hold at least x.elements entries for this copy.
            System.arraycopy( valid, 0, x.valid, 0, x.elements );
        }

        // now copy each syntax object

        x.mibObjects = new ObjectSyntax[x.elements];

        // Without source objects, every column of the copy gets a NullType placeholder.
        if ( mibObjects == null )
        {
            for ( int counter = 0; counter < x.elements; counter++ )
            {
                x.mibObjects[counter] = new NullType();
            }

            return x;
        }

        for ( int counter = 0; counter < x.elements; counter++ )
        {
            String  place_holder = null;

            if ( mibObjects[counter] == null )
            {
                // A null column is rebuilt from an empty string rather than kept as null.
                // snmpTypes must cover every element.
                place_holder = "";
                x.mibObjects[counter] = ObjectSyntax.newInstance( snmpTypes[counter],
                                                                  place_holder );
            }
            else
            {
                // Each value is copied, so x holds its own objects.
                x.mibObjects[counter] = ObjectSyntax.newInstance( mibObjects[counter] );
            }
        }

        return x;
    }

    /**
     * Compare this MethodRoutine with another method routing whose keys
     * may be a subset of the keys of the entire columnar family.
     *
     * @param     y     MethodRoutine to compare agains
     * @return  int -1 ``this'' < y, 0 -- this==y, 1 this > y
     */
    protected synchronized int compareTo( MethodRoutine y ) throws ClassCastException
    {
	    // make sure both classes are the same
        if ( !( this.getClass().isInstance( y ) ) )
        {
            // y must be an instance of this object's class. A null y also throws, because
            // isInstance(null) is false.
            throw new ClassCastException();
        }

        // no index columns: treat as equal
        if ( indices.length < 1 )
        {
            // A family with no index columns treats every pair of rows as equal.
            return 0;
        }

        // Index columns are compared in the order given by indices, and the first difference
        // decides the result.
        for ( int counter = 0; counter < indices.length; counter++ )
        {
            int          element_number = indices[counter];
            ObjectSyntax comp_one       = mibObjects[element_number];
            ObjectSyntax comp_two       = y.mibObjects[element_number];

            // A column that has a value sorts after one that is null.
            if ( ( comp_one != null ) && ( comp_two == null ) )
            {
                return 1;
            }

            if ( ( comp_one == null ) && ( comp_two != null ) )
            {
                return -1;
            }

            // When both columns are null they count as equal, and the loop moves on to the next
            // index.
            if ( ( comp_one != null ) || ( comp_two != null ) )
            {
                // Values with different SNMP types cannot be ordered, so the comparison throws.
                if ( comp_one.getSnmpType() != comp_two.getSnmpType() )
                    throw new ClassCastException();

                int result = comp_one.compareTo( comp_two );

                if ( result != 0 )
                {
                    return result;
                }
            }
        }

        return 0;
    }

    /**
     * Set all valid to true in the valid array.
     */
    public void setAllValid()
    {
        // A null or empty valid array is left unchanged.
        if ( valid == null )
        {
            return;
        }

        if ( valid.length < 1 )
        {
            return;
        }

        for ( int counter = 0; counter < valid.length; counter++ )
        {
            valid[counter] = true;
        }
    }

/**
 * Clear all existing valid options.
 */
    public void clearAllValid()
    {
        if ( valid == null )
        {
            return;
        }

        if ( valid.length < 1 )
        {
            return;
        }

        for ( int counter = 0; counter < valid.length; counter++ )
        {
            valid[counter] = false;
        }
    }

    /**
     * Make sure that the MBC is matched up with method routine.
     *
     * @return boolean True -- Everything as expected, False -- problem !
     */
    public boolean verifySnmpTypes()
    {
        if ( mibObjects == null )
        {
            return false;
        }

        int count = mibObjects.length;

        // mibObjects and snmpTypes must each have exactly elements entries.
        if ( count != elements )
        {
            return false;
        }

        if ( snmpTypes == null )
        {
            return false;
        }

        if ( snmpTypes.length != elements )
        {
            return false;
        }

        for ( int counter = 0; counter < count; counter++ )
        {
            if ( mibObjects[counter] == null )
            {
                return false;
            }

            // Every column must be non-null and have the SNMP type declared for its position.
            if ( mibObjects[counter].getSnmpType() != snmpTypes[counter] )
            {
                return false;
            }
        }

        return true;
    }

    // ---------------------------------------------------------------------
    // MethodRoutine inheritable variables
    // ---------------------------------------------------------------------

    protected SRSNMPAgent                                                      agent;
    /**
     * The defaults are empty arrays, so toString and copy work on a freshly constructed instance.
     */
    protected Object                                                           userData;
    protected String                                                           familyName  = "";
    protected int                                                              elements    = 0;
    protected int []                                                           snmpTypes   = new int [0];
    protected String []                                                        descriptors = new String [0];
    protected ObjectSyntax []                                                  mibObjects  = new ObjectSyntax [0];
    protected boolean []                                                       valid       = new boolean [0];
    /**
     * Each entry is an element number into mibObjects; compareTo orders rows by these columns.
     */
    protected int []                                                           indices     = new int [0];
}
