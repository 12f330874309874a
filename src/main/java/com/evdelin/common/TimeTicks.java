/*
 * Keeps the Unsigned32 range and checks, and renders the count as days and hh:mm:ss.hh through the
 * static convert.
 */
package com.evdelin.common;

/**
 * An Unsigned32 in hundredths of a second. Its tag TIME_TICKS_TYPE replaces the UNSIGNED32_TYPE set
 * by the Unsigned32 constructors.
 */
public class TimeTicks
       extends Unsigned32 implements java.lang.Comparable,
                                                        java.lang.Cloneable {
    public TimeTicks() {
        super();
        snmpType = SRSNMP.TIME_TICKS_TYPE;
    }

    public TimeTicks(long theValue) {
        super(theValue);
        snmpType = SRSNMP.TIME_TICKS_TYPE;
    }

    public TimeTicks(String theValue) {
        super(theValue);
        snmpType = SRSNMP.TIME_TICKS_TYPE;
    }

    public TimeTicks(TimeTicks theValue) {
        super(theValue);
        snmpType = SRSNMP.TIME_TICKS_TYPE;
    }

    /**
     * Unlike Unsigned32.toString, this ignores status, so an invalid value, stored as 0, prints as
     * 00:00:00.00.
     */
    public String toString() {
        return TimeTicks.convert(value);
    }

    /**
     * Splits the count by the number of hundredths in a day, an hour, a minute and a second.
     * 9000123 gives 1 day with 360123 left, then 1 hour with 123 left, 0 minutes, and 1 second
     * with 23 left, so "1 day, 01:00:01.23". The day part is left out at 0 days.
     */
    public static String convert(long timetick) {
        long l = timetick;
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        StringBuffer sb = new StringBuffer("");
        day = (int)(l / 8640000L);
        l %= 8640000L;
        hour = (int)(l / 360000L);
        l %= 360000L;
        minute = (int)(l / 6000L);
        l %= 6000L;
        second = (int)(l / 100L);
        l %= 100L;
        sb = new StringBuffer("");
        if (day > 0) {
            if (day == 1) {
                sb.append("1 day, ");
            } else {
                sb.append(Integer.toString(day));
                sb.append(" days, ");
            }
        }
        // Hours, minutes, seconds and hundredths are each padded to two digits.
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(hour));
        if (minute > 9) {
            sb.append(":");
        } else {
            sb.append(":0");
        }
        sb.append(Integer.toString(minute));
        if (second > 9) {
            sb.append(":");
        } else {
            sb.append(":0");
        }
        sb.append(Integer.toString(second));
        if (l > 9) {
            sb.append(".");
        } else {
            sb.append(".0");
        }
        sb.append(Long.toString(l));
        return sb.toString();
    }

}
