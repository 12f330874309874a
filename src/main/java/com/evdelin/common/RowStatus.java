package com.evdelin.common;

import java.util.StringTokenizer;

/**
 * Represents the SMI type RowStatus using the values from the
 * table below.<br><br>
 * <table border="1" width="100%" cellpadding="2" cellspacing="0">
 * <tr bgcolor="#999999">
 * <th width="28%">Value</th>
 * <th width="72%">Description</th></tr>
 * <tr>
 * <td>1</td>
 * <td>active</td></tr>
 * <tr>
 * <td>2</td>
 * <td>not in service</td></tr>
 * <tr>
 * <td>3</td>
 * <td>not ready</td></tr>
 * <tr>
 * <td>4</td>
 * <td>create and go</td></tr>
 * <tr>
 * <td>5</td>
 * <td>create and wait</td></tr>
 * <tr>
 * <td>6</td>
 * <td>destroy</td></tr></table>
 */
public class RowStatus extends Integer32 {

    public static final int UNINITIALIZED = 0;
    public static final int ACTIVE = 1;
    public static final int NOT_IN_SERVICE = 2;
    public static final int NOT_READY = 3;
    public static final int CREATE_AND_GO = 4;
    public static final int CREATE_AND_WAIT = 5;
    public static final int DESTROY = 6;

    // ----------------------------------------------------------------------
    // C o n s t r u c t o r s
    // ----------------------------------------------------------------------

    /**
     * Creates a new RowStatus with an unininitialized value.
     */
    public RowStatus() {
        super(UNINITIALIZED);
    }

    /**
     * Creates a new RowStatus with an initial value.
     * @param newValue Initial value.
     */
    public RowStatus(int newValue) {
        setValue(newValue);
    }

    /**
     * Creates a new RowStatus based on a string value.
     * @param newValue String value.
     */
    public RowStatus(String newValue) {
        setValue(newValue);
    }

    /**
     * Creates a new RowStatus based on an existing RowStatus.
     * @param newValue Existing RowStatus.
     */
    public RowStatus(RowStatus newValue) {
        setValue(newValue);
    }

    // ----------------------------------------------------------------------
    // P u b l i c   M e t h o d s
    // ----------------------------------------------------------------------

    /**
     * Assigns a new value to the instance.
     * @param newValue New value.
     */
    public void setValue(int newValue) {
        super.setValue(newValue);
        // 0 and values outside 1..6 are still stored, so toString shows them, but they are marked
        // invalid.
        if ((value < ACTIVE) || (value > DESTROY)) {
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * Assigns a new value to the instance.
     * @param newValue New value.
     */
    public void setValue(String newValue) {
        String tmpStr = null;
        StringTokenizer st = null;
        if (newValue == null) {
            setStatus(VALUE_INVALID);
            return;
        } else if (newValue.compareTo("") == 0) {
            setStatus(VALUE_INVALID);
            return;
        }
        st = new StringTokenizer(newValue);
        if (st.countTokens() < 1) {
            setStatus(VALUE_INVALID);
            return;
        }
        // Only the first whitespace-separated token is read, without regard to case.
        // "NOTINSERVICE" and "notInService(2) x" both select 2, but "not ready" fails because only
        // "not" is read.
        tmpStr = st.nextToken();
        tmpStr = tmpStr.toLowerCase();
        if ((tmpStr.compareTo("active") == 0) || (tmpStr.compareTo("active(1)") == 0) || (tmpStr.compareTo("1") == 0)) {
            super.setValue(ACTIVE);

        } else if ((tmpStr.compareTo("notinservice") == 0) || (tmpStr.compareTo("notinservice(2)") == 0) || (tmpStr.compareTo("2") == 0)) {
            super.setValue(NOT_IN_SERVICE);

        } else if ((tmpStr.compareTo("notready") == 0) || (tmpStr.compareTo("notready(3)") == 0) || (tmpStr.compareTo("3") == 0)) {
            super.setValue(NOT_READY);

        } else if ((tmpStr.compareTo("createandgo") == 0) || (tmpStr.compareTo("createandgo(4)") == 0) || (tmpStr.compareTo("4") == 0)) {
            super.setValue(CREATE_AND_GO);

        } else if ((tmpStr.compareTo("createandwait") == 0) || (tmpStr.compareTo("createandwait(5)") == 0) || (tmpStr.compareTo("5") == 0)) {
            super.setValue(CREATE_AND_WAIT);

        } else if ((tmpStr.compareTo("destroy") == 0) || (tmpStr.compareTo("destroy(6)") == 0) || (tmpStr.compareTo("6") == 0)) {
            super.setValue(DESTROY);

        } else {
            // An unrecognized token keeps the previous value and only marks it invalid.
            setStatus(VALUE_INVALID);
        }
    }

    /**
     * Assigns a new value to the instance.
     * @param newValue New value.
     */
    public void setValue(RowStatus newValue) {
        if (newValue == null) {
            setStatus(VALUE_INVALID);
            return;
        }
        super.setValue(newValue.value);
        // The status is copied after the value, so an invalid source gives an invalid copy even
        // when its value is in range.
        setStatus(newValue.getStatus());
    }

    /**
     * Returns a string representation of this RowStatus.
     * @return A string representation of this RowStatus
     */
    public String toString() {
        switch (value) {
            case ACTIVE:
                return new String("active(1)");

            case NOT_IN_SERVICE:
                return new String("notInService(2)");

            case NOT_READY:
                return new String("notReady(3)");

            case CREATE_AND_GO:
                return new String("createAndGo(4)");

            case CREATE_AND_WAIT:
                return new String("createAndWait(5)");

            case DESTROY:
                return new String("destroy(6)");

            default:
                break;
         }
         // Values outside 1..6 print as plain numbers; for example, 0 prints "0".
         return Integer.toString(value);
    }

    /**
     * Checks the consistency of the new RowStatus.
     * @param oldStatus Current value.
     * @param newStatus New value.
     * @return WRONG_VALUE_ERROR if the current value is notReady,
     *   INCONSISTENT_VALUE_ERROR if the transition is inconsistent, otherwise 0.
     */
    public static int checkRowStatus(int oldStatus, int newStatus) {

        // This check comes before the equality test, so notReady to notReady also returns
        // WRONG_VALUE_ERROR.
        if (oldStatus == NOT_READY) {
            return SRSNMP.WRONG_VALUE_ERROR;

        } else if (oldStatus == newStatus) {
            return 0;

        } else if ((oldStatus == CREATE_AND_GO) || (oldStatus == CREATE_AND_WAIT)) {
            // From createAndGo or createAndWait only a move to 0 passes: (4, 0) gives 0, (4, 1)
            // gives INCONSISTENT_VALUE_ERROR.
            if ((newStatus != UNINITIALIZED)) {
                return SRSNMP.INCONSISTENT_VALUE_ERROR;
            }

        } else if ((oldStatus == ACTIVE) || (oldStatus == NOT_IN_SERVICE)) {
            // From active or notInService every change except to 0 passes: (1, 6) gives 0, (1, 0)
            // gives INCONSISTENT_VALUE_ERROR. Any other old value returns 0.
            if (newStatus == UNINITIALIZED) {
                return SRSNMP.INCONSISTENT_VALUE_ERROR;
            }
        }
        return 0;
    }
}
