package com.evdelin.common;

/**
 * Signals that an error has occurred with assigning a value to an
 * ObjectSyntax type.  This can be the result of an out of range error,
 * such as loading an integer with a value of 2147483648 (2^31) or
 * the wrong type of assignment was used (i.e. assigning a ASN1.COUNTER object
 * to an OctetString object).
 */
public class ObjectSyntaxAssignmentException extends Exception {

    /**
     * Constructs an ObjectSyntaxAssignmentException with no detail
     * message.
     */
    public ObjectSyntaxAssignmentException() {
    }

    /**
     * Constructs an ObjectSyntaxAssignmentException with the specified detail message.
     *
     * @param  errorText    The detail message.
     */
    public ObjectSyntaxAssignmentException(String errorText) {
        // The message is kept as given. throwException builds it from the object's string form
        // followed by fixed text.
        super(errorText);
    }
}
