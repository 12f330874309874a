package com.evdelin.agent.example;

import com.evdelin.agent.lib.MethodRoutine;
import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.agent.lib.OidList;
import com.evdelin.common.SRSNMP;

/**
 * Example MIB for the README: two scalars under 1.3.6.1.4.1.99999.1, served by one
 * ExampleScalars routine that every instance of this list shares.
 */
public class ExampleMib implements OidList
{
    public static final String BASE = "1.3.6.1.4.1.99999.1";

    private static final ExampleScalars scalars = new ExampleScalars();

    public ObjectInfo[] getObjectInfoArray()
    {
        return new ObjectInfo[] {
            new ObjectInfo( "exampleName", BASE + ".1", SRSNMP.OCTET_PRIM_TYPE,
                            SRSNMP.SR_READ_WRITE, ExampleScalars.NAME, 0, scalars ),
            new ObjectInfo( "exampleSetCount", BASE + ".2", SRSNMP.COUNTER_32_TYPE,
                            SRSNMP.SR_READ_ONLY, ExampleScalars.SET_COUNT, 0, scalars ) };
    }

    public MethodRoutine[] getMethodRoutineArray()
    {
        return new MethodRoutine[] { scalars };
    }
}
