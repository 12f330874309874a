/*
 * Serves two scalar objects, a name string and a count of applied sets, from the mibObjects array
 * that the ObjectInfo nominator indexes. k_initialize fills both columns and marks them valid, and
 * k_terminate clears validity; v_get checks validity before answering. A set runs through v_test,
 * which stores the new value and the current one on the DoList entry. k_set then applies the new
 * value and bumps the count, or k_undo puts the stored old value back.
 */
package com.evdelin.agent.example;

import com.evdelin.agent.lib.ContextInfo;
import com.evdelin.agent.lib.DoList;
import com.evdelin.agent.lib.MethodRoutine;
import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.common.Counter32;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.OctetString;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.VarBind;

/**
 * Routine of the example MIB: a read-write DisplayString and a read-only count of the sets done.
 * The ObjectInfo nominator is the column in mibObjects.
 */
public class ExampleScalars extends MethodRoutine
{
    /**
     * These are the column positions in mibObjects and valid, and also the nominators that
     * ExampleMib gives its two ObjectInfo entries.
     */
    public static final int NAME = 0;
    public static final int SET_COUNT = 1;

    public ExampleScalars()
    {
        familyName  = "exampleScalars";
        elements    = 2;
        snmpTypes   = new int [] { SRSNMP.OCTET_PRIM_TYPE, SRSNMP.COUNTER_32_TYPE };
        descriptors = new String [] { "exampleName", "exampleSetCount" };
        // Both arrays are sized by elements, so until k_initialize runs every value is null and
        // every column is invalid.
        mibObjects  = new ObjectSyntax [elements];
        valid       = new boolean [elements];
    }

    public int k_initialize()
    {
        mibObjects[NAME] = new OctetString( "example" );
        mibObjects[SET_COUNT] = new Counter32( 0L );
        setAllValid();
        return 1;
    }

    public int k_terminate()
    {
        clearAllValid();
        return 1;
    }

    public synchronized VarBind v_get( OID o, ObjectInfo info, int searchType,
                                       ContextInfo context, int serialNum )
    {
        int column = info.getNominator();
        // Each scalar has one instance, its object OID with a trailing 0; exampleName, for
        // example, becomes base .1.0.
        OID instance = OID.Cat( info.getName(), new OID( "0" ) );

        // Before k_initialize or after k_terminate the column is invalid, and no binding is
        // returned.
        if ( !valid[column] )
        {
            return null;
        }
        // SEARCH_EXACT asks for the instance itself, SEARCH_NEXT for the first instance after o.
        if ( ( searchType == SRSNMP.SEARCH_EXACT ) ? ( OID.CmpOID( o, instance ) != 0 ) : ( OID.CmpOID( o, instance ) >= 0 ) )
        {
            // An exact search needs o equal to the instance, and a next search needs o to sort
            // before it. With exampleSetCount's info, o = base .1.0 gives base .2.0, while o =
            // base .2.0 gives nothing.
            return null;
        }
        return new VarBind( instance, mibObjects[column] );
    }

    public ObjectSyntax[] k_get( int row, ContextInfo context, int column, int num_values,
                                 ObjectSyntax elementsArray[] )
    {
        return mibObjects;
    }

    public synchronized int v_test( OID o, ObjectInfo info, ObjectSyntax t_value,
                                    DoList todoarray[], DoList x, ContextInfo context )
    {
        if ( info.getNominator() != NAME )
        {
            return SRSNMP.NOT_WRITABLE_ERROR;
        }
        // Only an OctetString-typed value is accepted for the name, and a missing value is
        // reported as a type error too.
        if ( ( t_value == null ) || ( t_value.getSnmpType() != SRSNMP.OCTET_PRIM_TYPE ) )
        {
            return SRSNMP.WRONG_TYPE_ERROR;
        }
        x.setDataArray( new ObjectSyntax [] { t_value } );
        // The current name is kept as undo data so that k_undo can restore it.
        x.setUndoDataArray( new ObjectSyntax [] { mibObjects[NAME] } );
        x.setState( DoList.SR_ADD_MODIFY );
        return SRSNMP.NO_ERROR;
    }

    public int k_ready( DoList todoarray[], DoList x )
    {
        return SRSNMP.NO_ERROR;
    }

    public int k_set( ObjectSyntax todoarray[], ContextInfo context, int state )
    {
        // This relies on k_initialize having stored a Counter32 in this column.
        Counter32 count = (Counter32) mibObjects[SET_COUNT];

        mibObjects[NAME] = todoarray[0];
        // Each applied set adds one, so after the first set exampleSetCount reads 1.
        count.setValue( count.getValue() + 1 );
        return SRSNMP.NO_ERROR;
    }

    public int k_undo( DoList todoarray[], DoList doitem, ContextInfo context )
    {
        // The old name comes from the undo data that v_test stored on the same DoList entry.
        mibObjects[NAME] = doitem.getUndoDataArray()[0];
        return SRSNMP.NO_ERROR;
    }

    public synchronized int v_cleanup( DoList todoarray[] )
    {
        return SRSNMP.NO_ERROR;
    }
}
