/*
 * Holds one named value, pairing an OID name with an ObjectSyntax value, along with a validity
 * flag. The setters replace null input with a new empty OID or a NullType and then recompute the
 * flag from the status of both parts. When a recomputation finds either part not VALUE_VALID, the
 * listeners registered through the static addListener are told and handed the current call stack.
 * Pairs sort by name alone, clone through the copy constructor, and serialize to a VarBind XML
 * element whose type and encoding attributes describe how its text is written.
 */
package com.evdelin.common;

import java.util.Vector;

/*
 * VarBind pairs an OID name with an ObjectSyntax value.
 */
public class VarBind
	implements Comparable, Cloneable, 
		   SerializeXML {

  private OID name = new OID();
  private ObjectSyntax value = new NullType();

  private boolean valid = false;

  /**
   * Shared by all instances; it is created on the first addListener and only read as a snapshot by
   * checkValidity.
   */
  private static Vector listeners = null;

  public VarBind() {
	super();
  }

  /**
   * Only the name's status sets the flag here; the value stays the default NullType and
   * checkValidity is not run, so no listener hears about a bad name.
   */
  public VarBind(OID o) {

	super();

	if (o == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(o);
	}

	if (this.name.getStatus() == ObjectSyntax.VALUE_VALID) {
	  this.valid = true;
	}
   
  }

  public VarBind(String o) {

	super();

	if (o == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(o);
	}

	if (this.name.getStatus() == ObjectSyntax.VALUE_VALID) {
	  this.valid = true;
	}

  }

  /**
   * Going through setValue copies the value and runs checkValidity, so the flag reflects both the
   * name and the value.
   */
  public VarBind(OID oid, ObjectSyntax v) {

	super();

	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	// null handled inside
	this.setValue(v);

  }	

  public VarBind(String oid, ObjectSyntax v) {

	super();

	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	// null handled inside
	this.setValue(v);

  }

  /**
   * The type is handed to ObjectSyntax.newInstance as a numeric type code; a null value gives
   * NullType instead.
   */
  public VarBind(String oid, int type, String value) {

	super();

	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	this.setValue(type, value);

  }

  public VarBind(String oid, String type, String value) {
	
	super();

	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	this.setValue(type, value);

  }

  public VarBind(VarBind vb) {
	
	super();

	this.setVarBind(vb);

  }

  /**
   * Returns the held OID itself, so the caller shares it with this pair.
   */
  public OID getName() {
	if (this.name == null) {
	  this.name = new OID();
	}

	return this.name;
  }

  /**
   * Stores a new OID built from the argument rather than the argument itself, then recomputes the
   * flag and may notify listeners.
   */
  public void setName(OID oid) {
	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	this.checkValidity();

  }

  public void setName(String oid) {
	if (oid == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(oid);
	}

	this.checkValidity();
  }

  public ObjectSyntax getValue() {
	if (this.value == null) {
	  this.value = new NullType();
	}

	return this.value; 
  }

  /**
   * ObjectSyntax.newInstance(o) builds a separate object of the same kind as o; null becomes
   * NullType, whose status then decides validity.
   */
  public void setValue(ObjectSyntax o) {
	if (o == null) {
	  this.value = new NullType();
	} else {
	  this.value = ObjectSyntax.newInstance(o);
	}

	this.checkValidity();

  }

  public void setValue(int type, String value) {

	if (value == null) {
	  this.value = new NullType();
	} else {
	  this.value = ObjectSyntax.newInstance(type, value);
	}

	this.checkValidity();

  }

  /**
   * A null type or a null value gives NullType.
   */
  public void setValue(String type, String value) {

	if (type == null || value == null) {
	  this.value = new NullType();
	} else {
	  this.value = ObjectSyntax.newInstance(type, value);
	}

	this.checkValidity();

  }

  /**
   * A null source resets this pair to an empty, invalid pair without notifying anyone. Otherwise
   * the flag copied from vb is replaced by checkValidity, so the result depends on this pair's own
   * parts.
   */
  public void setVarBind(VarBind vb) {

	if (vb == null) {
	  this.name = new OID();
	  this.value = new NullType();
	  this.valid = false;
	  return;
	}

	OID aname = vb.getName();

	if (aname == null) {
	  this.name = new OID();
	} else {
	  this.name = new OID(aname);
	}

	// The value is copied as an object of its own class.
	this.setValue(vb.getValue());

	this.valid = vb.valid();

	this.checkValidity();
	
  }

  public boolean valid()  {
	return this.valid;
  }

  /**
   * Sets the flag without checking or notifying; the next setter call recomputes it.
   */
  public void setValid(boolean valid) {
	this.valid = valid;
  }

  public void checkValidity() {

	Vector temp = null;
	StackTraceElement[] ste = null;
	Throwable thr = null;

	this.valid = false;

	// Starts from invalid, so any status other than VALUE_VALID on either the name or the value
	// leaves the pair invalid.
	if (this.name.getStatus() == ObjectSyntax.VALUE_VALID &&
		this.value.getStatus() == ObjectSyntax.VALUE_VALID) {
	  this.valid = true;
	  return;
	}

	// The Throwable is never thrown; it only records the current call stack, which includes the
	// setter that made the pair invalid.
	try {
	  thr = new Throwable();
	} catch(Exception e) {
	  // we don't care in this case
	}
	ste = thr.getStackTrace();
	   
	if (listeners == null || 
		listeners.size() < 1) {
	  // do nothing
	  return;
	}

	// Listeners are called on a copy of the list, so a listener that adds or removes listeners
	// during the loop does not disturb the iteration.
	synchronized(this) {
	  temp = (Vector)(listeners.clone());
	}

	for (int idx = 0; idx < temp.size(); idx++) {
	  VarBindListener listener = (VarBindListener)(temp.elementAt(idx));

	  // An exception from one listener is swallowed so the remaining listeners still run and the
	  // setter still returns normally.
	  try {
		listener.invalidAssignment(this, ste);
	  } catch(Exception e) {
		// we want to catch everything here...
	  }
	}

	temp = null;
	ste = null;
  }

  public String toString() {
	StringBuffer value = new StringBuffer("");

	if (this.name != null)
	value.append(this.name.toString());


	value.append(" = ");

	if (this.value != null) 
	  value.append(this.value.toString());

	return value.toString();
  }

  /**
   * Returns an empty string if either part is null; otherwise it writes the name as an attribute
   * and the value as element text.
   */
  public String serializeXML() {

	OID name = null;
	ObjectSyntax value = null;

	OctetString os = null;
	Unsigned32[] bytes = null;

	StringBuffer buffer = null;

	buffer = new StringBuffer();

	if (this.name == null || this.value == null) {
	  return "";
	}

	name = this.name;
	value = this.value;

	buffer.append("<VarBind");
	buffer.append(" name=\"");
	buffer.append(name.toString());
	buffer.append("\"");
	buffer.append(" type=\"");
	buffer.append(value.getSnmpType());

	// Each value is written in the form ObjectSyntax.newInstance(type, text) reads for its type.
	if (value instanceof IpAddr) {
	  buffer.append("\" encoding=\"ascii\">");
	  buffer.append(value.toString());

	} else if (value instanceof OctetString) {
	  // The printable test and the text or hex output both work on this copy.
	  os = new OctetString((OctetString)value);

	  // Printable octet strings are written as text, with &, < and > as entities, and all others
	  // as hex digits.
	  if (OctetString.isDisplayableASCII(os)) {
		buffer.append("\" encoding=\"ascii\">");
		buffer.append(os.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	  } else {
		buffer.append("\" encoding=\"hex\">");
		buffer.append(OctetString.bytesToHexDigits(os.getValue()));
	  }

	} else if (value instanceof Integer32) {
	  buffer.append("\" encoding=\"ascii\">");
	  buffer.append(((Integer32)value).getValue());

	} else if (value instanceof Unsigned32) {
	  buffer.append("\" encoding=\"ascii\">");
	  buffer.append(((Unsigned32)value).getValue());

	} else if (value instanceof Counter64) {
	  // Writes the two Unsigned32 parts returned by highAndLowUnsigned32 in array order, separated
	  // by one space.
	  bytes = ((Counter64)value).highAndLowUnsigned32();

	  buffer.append("\" encoding=\"ascii\">");
	  buffer.append(bytes[0].toString());
	  buffer.append(" ");
	  buffer.append(bytes[1].toString());

	} else {
	  buffer.append("\" encoding=\"ascii\">");
	  buffer.append(value.toString());
	}

	buffer.append("</VarBind>");

	return buffer.toString();
  }
 
  public Object clone() {
	return new VarBind(this);
  }

  /**
   * Orders by name alone, so pairs with equal names compare as 0 whatever their values. A null
   * argument places this pair after it, and an argument that is not a VarBind fails the cast with
   * ClassCastException.
   */
  public int compareTo(Object o) {
	OID one = null;
	OID two = null;

	VarBind that = (VarBind)o;

	if (that == null) return 1;

	one = this.name;
	two = that.name;

	if (one == null && two == null) return 0;
	if (one == null && two != null) return -1;
	if (one != null && two == null) return 1;

	return one.compareTo(two);

  }

  /**
   * Turns a false validity flag into a checked VarBindException for callers that prefer exceptions
   * to testing valid().
   */
  public void throwException() throws VarBindException {
	if (!this.valid) {
	  throw new VarBindException("Invalid VarBind.");
	}
  }

  /**
   * Duplicates are kept, so a listener added twice is called twice for each invalid assignment,
   * and Vector.removeElement in removeListener removes only the first occurrence.
   */
  public static void addListener(VarBindListener vbl) {

	if (vbl == null) return;

	if (listeners == null) {
	  listeners = new Vector();
	}

	listeners.addElement(vbl);

  }

  public static void removeListener(VarBindListener vbl) {

	if (vbl == null) return;

	if (listeners != null) {
	  listeners.removeElement(vbl);
	}

  }

}
