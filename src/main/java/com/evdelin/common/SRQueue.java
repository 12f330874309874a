package com.evdelin.common;

import java.util.LinkedList;

/**
 * Implements a first-in, first-out queue by wrapping a LinkedList.
 */
public class SRQueue {

    // ----------------------------------------------------------------------
    // I n s t a n c e   V a r i a b l e s
    // ----------------------------------------------------------------------

    private LinkedList queue = new LinkedList();

    // ----------------------------------------------------------------------
    // C o n s t r u c t o r s
    // ----------------------------------------------------------------------

    /**
     * Creates a new Request queue.
     */
    public SRQueue() {
    }

    // ----------------------------------------------------------------------
    // P u b l i c   M e t h o d s
    // ----------------------------------------------------------------------

    /**
     * Adds a new object to the end of the list (tail).
     * @param newObject Object to add.
     */
    public synchronized void enqueue(Object newObject) {
        if (newObject == null) {
            return;
        }
        // Null is dropped above, so dequeue never returns null.
        queue.addLast(newObject);
        notify();
    }

    /**
     * Adds a new object to the front of the list (head).
     * @param newObject Object to add.
     */
    public synchronized void enqueueAtHead(Object newObject) {
        if (newObject == null) {
            return;
        }
        // The new element is dequeued next, ahead of everything already waiting.
        queue.addFirst(newObject);
        notify();
    }

    /**
     * Removes and returns the object at the front of the list (head).
     * If there are no objects in the list, this method will block.
     * @return The object at the head of the list.
     */
    public synchronized Object dequeue() {
        // The size is checked again after each wakeup, so a spurious wakeup or another consumer
        // taking the element means waiting again.
        while (queue.size() < 1) {
            try {
                // Interrupts are swallowed, so a blocked dequeue returns only once an element
                // arrives.
                wait();
            } catch (Exception e) {
            }
        }
        return queue.removeFirst();
    }

    /**
     * Returns the number of objects in the list.
     * @return Number of objects in the list.
     */
    public synchronized int size() {
        return queue.size();
    }

    /**
     * Returns true if the list is empty, otherwise returns
     * false.
     * @return True if list is empty, otherwise false.
     */
    public synchronized boolean isEmpty() {
        if (queue.size() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Removes all objects from the list.
     */
    public synchronized void clear() {
        queue.clear();
        // A woken consumer finds the queue empty and waits again.
        notify();
    }
}
