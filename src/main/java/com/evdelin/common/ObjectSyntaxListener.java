package com.evdelin.common;

/**
 * Provides an interface to the various ObjectSyntax classes used
 * to notify listeners when one of the classes receives an invalid
 * value.
 */
public interface ObjectSyntaxListener {

    /**
     * Callback method for ObjectSyntax listener.
     * @param syntax ObjectSyntax instance that received the new
     * invalid value.
     * @param parents Stack trace of the invalid assignment.
     */
    void invalidAssignment(ObjectSyntax syntax, StackTraceElement[] parents);
}
