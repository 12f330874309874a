package com.evdelin.agent.lib;

/**
 * Store of MIB data for a subagent; it holds nothing yet.
 */
public class MibStore {
}
