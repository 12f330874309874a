/*
 * Checked exception that VarBind.throwException raises when the pair's validity flag is false.
 */
package com.evdelin.common;

public final class VarBindException
  extends Exception {

  public VarBindException(String msg) {
	super(msg);
  }

}
