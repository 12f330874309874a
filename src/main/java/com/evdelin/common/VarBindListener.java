/*
 * Callback that VarBind.checkValidity calls with the pair and the captured stack whenever an
 * assignment leaves the pair invalid.
 */
package com.evdelin.common;

public interface VarBindListener {

  public abstract void invalidAssignment(VarBind vb, 
										 StackTraceElement[] ste);

}
