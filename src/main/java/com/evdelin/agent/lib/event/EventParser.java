/*
 * Turns the XML the adapter sends into subagent event objects as a SAX handler. startElement
 * builds the event for a MethodRequest and gathers its parts from nested VarBind, ContextInfo,
 * DoList and DoListEntry elements into fields, characters collects the VarBind text, and
 * endElement converts that text to a value and, at the end of the MethodRequest, attaches the
 * gathered parts to the event and delivers it. A Connect element becomes a ConnectEvent that is
 * delivered at once. Delivery goes to the inherited xmlMessageQ when it is set, otherwise the
 * event is printed. The fields hold state for one request at a time and are cleared at each
 * request start and end and at each document boundary.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ContextInfo;
import com.evdelin.agent.lib.DoList;
import com.evdelin.common.OID;
import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.OctetString;
import com.evdelin.common.SRSNMP;
import com.evdelin.common.SRXMLParser;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
  This parser consumes the XML String that the JSADK sends
  to the Java subagent objects, and converts it to the JSADK
  method events.
  <p>
  Caveat: this thing is not namespaced and/or schemaed, so it may
  misparse bad input.
*/

public final class EventParser extends SRXMLParser {

  /**
   * Both bounds are 1, so the range reported by getMinProtocolVersion and getMaxProtocolVersion
   * covers a single version.
   */
  private static int        MIN_SUPPORTED_PROTOCOL_VERSION = 1;
  private static int        MAX_SUPPORTED_PROTOCOL_VERSION = 1;

  /**
   * Set from the most recent dialog element and kept across requests; a missing, empty or
   * non-numeric attribute leaves it 0.
   */
  private int               tcpConnectionId         = 0;

  //-----------------------------------------------------------------
  // Variables used for storage in differing states
  //-----------------------------------------------------------------

  private int               methodType              = 0;
  /**
   * methodType decides which event subclass event holds, and endElement casts event by it, so the
   * two must always be set together.
   */
  private SubagentEvent     event                   = null;

  private ContextInfo       contextInfo             = null;
  private ObjectSyntax      objectSyntax            = null;

  /**
   * doHead is filled in order through doListPosition; doCurIndex is read from the DoList element
   * and used only when the request ends.
   */
  private DoList[]          doHead                  = null;
  private int               doListPosition          = 0;
  private int               doCurIndex              = 0;

  /**
   * These outlive the end of the VarBind element so a test request can pick them up at the end of
   * the MethodRequest; with several VarBinds, the last accepted name and last converted value are
   * used.
   */
  private OID               vbName                  = null;
  private ObjectSyntax      vbValue                 = null;

  /**
   * Scratch state for one VarBind: the type and encoding from its start tag and the raw text
   * gathered by characters.
   */
  private int               snmpType                = 0;
  private String            encoding                = null;
  private String            vbChars                 = null;

//----------------------------------------------------------------------

  public void finalize(){
    objectSyntax           = null;
    contextInfo            = null;
    event                  = null;
    xmlMessageQ            = null;
  }

//----------------------------------------------------------------------

  private void resetMethodRequest(){
    // Clears everything a request gathers, including vbName and vbValue, which resetVarBind leaves
    // alone.
    methodType           = 0;
    event                = null;
    contextInfo          = null;
    resetDoList();
    resetVarBind();
    vbName               = null;
    vbValue              = null;
  }

//----------------------------------------------------------------------

  private void resetDoList(){
    doHead               = null;
    doListPosition       = 0;
    doCurIndex           = 0;
  }

//----------------------------------------------------------------------

  private void resetVarBind(){
    snmpType             = 0;
    encoding             = null;
    vbChars              = null;
  }

//----------------------------------------------------------------------

  public int getTcpConnectionId(){ 
    return tcpConnectionId; 
  }

  public int getMinProtocolVersion(){ 
    return MIN_SUPPORTED_PROTOCOL_VERSION; 
  }

  public int getMaxProtocolVersion(){ 
    return MAX_SUPPORTED_PROTOCOL_VERSION; 
  }

//----------------------------------------------------------------------

  public void startDocument() throws SAXException {
    // Resetting at both document boundaries keeps a partly read request from one parse out of the
    // next.
    resetMethodRequest();
  }

//----------------------------------------------------------------------

  public void endDocument() throws SAXException {
    resetMethodRequest();
  }

//----------------------------------------------------------------------

  public void startElement(
    String             uri, 
    String             localName, 
    String             qName, 
    Attributes         attributes) throws SAXException {

    //-------------------------------------------------------------
    // Connect
    //-------------------------------------------------------------

    if (qName.compareTo("Connect") == 0) {

      String id = null;
      int min = 0;
      int max = 0;
      long uptime = 0L;

      id = attributes.getValue("id");
      // Without an id no ConnectEvent is built or delivered.
      if(id == null){ return; }

      try {
        // A missing or non-numeric version or up-time attribute falls back to 0 instead of
        // rejecting the element; a missing value makes the parse throw and lands in the same
        // catch.
        min = Integer.parseInt(attributes.getValue("minVersion"));
      } catch(Exception e) { min = 0; }


      try {
        max = Integer.parseInt(attributes.getValue("maxVersion"));
      } catch(Exception e) { max = 0; }


      try {
        uptime = Long.parseLong(attributes.getValue("upTime"));
      } catch(Exception e) { uptime = 0L; }

      // The element's application and oid attributes are not read; the event gets "" and null
      // instead.
      event = 
      new ConnectEvent(id, min, max, "", null, uptime);

      if(xmlMessageQ != null) {
        xmlMessageQ.enqueue(event);
      } else {
        System.out.println("\n" + event + "\n");
      }

    //-------------------------------------------------------------
    // dialog
    //-------------------------------------------------------------

    } else if (qName.compareTo("dialog") == 0) {

      String             strVal        = null;

      // Cleared before parsing so that a bad attribute does not keep the previous dialog's id.
      tcpConnectionId = 0;

      strVal = attributes.getValue("tcpConnectionId");

      if(strVal == null) {
        return;
      }

      if(strVal.compareTo("") == 0) {
        return;
      }

      try {
        tcpConnectionId = Integer.parseInt(strVal);
      } catch(Exception e) {
        return;
      }

    //-------------------------------------------------------------
    // MethodRequest
    //-------------------------------------------------------------

    } else if (qName.compareTo("MethodRequest") == 0) {

      String             strVal        = null;
      String             eventId       = null;
      String             pduId         = null;
      String             subagentId    = null;
      String             getMode       = null;
      String             baseOidStr    = null;
      String             searchType    = null;
      String             strSerialNum  = null;

      // Any request still being gathered is dropped, so a MethodRequest that never ended produces
      // no event.
      resetMethodRequest();

      strVal = attributes.getValue("method");

      if(strVal == null) {
        return;
      }

      if(strVal.compareTo("") == 0) {
        return;
      }

      try {
        // A missing, empty or non-numeric method leaves event null, so the matching endElement
        // ignores the request.
        methodType = Integer.parseInt(strVal);
      } catch(Exception e) {
        return;
      }

      eventId       = attributes.getValue("eventId");
      pduId         = attributes.getValue("pduId");
      subagentId    = attributes.getValue("subagentId");

      switch(methodType) {

        case 1:           // get

          getMode        = attributes.getValue("incoming");
          baseOidStr     = attributes.getValue("baseOid");
          searchType     = attributes.getValue("searchType");
          strSerialNum   = attributes.getValue("serialNum");

          // Only get requests read incoming, baseOid, searchType and serialNum; the raw strings
          // are passed on for the event to interpret.
          event = 
          new GetRequestEvent(eventId, pduId, subagentId, getMode, 
            baseOidStr, searchType, strSerialNum);

          break;

        case 2:           // test

          baseOidStr = attributes.getValue("baseOid");

          // Test requests start at do-list index "0"; the index and entry actually used are set at
          // the end of the MethodRequest from the DoList element.
          event = 
          new TestRequestEvent(eventId, pduId, subagentId, baseOidStr, "0");

          break;

        case 3:           // set

          event = 
          new SetRequestEvent(eventId, pduId, subagentId, "0");

          break;

        case 4:           // cleanup

          event = 
          new CleanupRequestEvent(eventId, pduId, subagentId, "0");

          break;

        case 5:           // undo

          event = 
          new UndoRequestEvent(eventId, pduId, subagentId, "0");

          break;

        case 6:           // ready

          event = 
          new ReadyRequestEvent(eventId, pduId, subagentId, "0");

          break;

        default:
          // An unknown code, such as method="7", leaves methodType 0 and event null, so nothing is
          // delivered for this request.
          methodType  = 0;
          return;
      }

    //-------------------------------------------------------------
    // VarBindList
    //-------------------------------------------------------------

    } else if (qName.compareTo("VarBindList") == 0) {

    //-------------------------------------------------------------
    // VarBind
    //-------------------------------------------------------------

    } else if (qName.compareTo("VarBind") == 0) {

      int      sntype        = 0;
      String   strName       = null;
      String   enc           = null;
      OID      name          = null;

      strName = attributes.getValue("name");
      enc     = attributes.getValue("encoding");

      // Cleared before any check, so the text and type of a previous VarBind never carry over into
      // one that is then rejected.
      resetVarBind();

      if(strName == null) {
        return;
      }

      if(strName.compareTo("") == 0) {
        return;
      }

      name = new OID(strName);

      // A name the OID constructor marks as invalid drops the whole VarBind.
      if(name.getStatus() == ObjectSyntax.VALUE_INVALID) {
        return;
      }

      try {
        sntype = Integer.parseInt(attributes.getValue("type"));
      } catch(Exception e) {
        return;
      }

      // Only the listed SNMP types are accepted; any other type code drops the VarBind.
      switch (sntype) {

        case SRSNMP.INTEGER_TYPE:
        case SRSNMP.OCTET_PRIM_TYPE:
        case SRSNMP.NULL_TYPE:
        case SRSNMP.OBJECT_ID_TYPE:
        case SRSNMP.SEQUENCE_TYPE:
        case SRSNMP.IP_ADDR_PRIM_TYPE:
        case SRSNMP.COUNTER_32_TYPE:
        case SRSNMP.GAUGE_32_TYPE:
        case SRSNMP.TIME_TICKS_TYPE:
        case SRSNMP.OPAQUE_PRIM_TYPE:
        case SRSNMP.COUNTER_64_TYPE:
          break;

        default:
          return;
      }

      // Octet strings must state how their text is encoded, and anything other than ascii or hex
      // drops the VarBind.
      if(sntype == SRSNMP.OCTET_PRIM_TYPE) {
        if(enc == null) {
          return;
        }

        if(enc.compareTo("") == 0) {
          return;
        }

        if((enc.compareTo("ascii") != 0) &&
           (enc.compareTo("hex") != 0)){
          return;
        }
      }

      // The name, type and encoding are stored only after every check passes, so characters starts
      // collecting text only from here on.
      vbName   = name; 
      snmpType = sntype;
      encoding = enc;

    //-------------------------------------------------------------
    // ContextInfo
    //-------------------------------------------------------------

    } else if (qName.compareTo("ContextInfo") == 0) {

      // A new ContextInfo is made for each ContextInfo element; none of its attributes are read
      // here.
      contextInfo = new ContextInfo();

    //-------------------------------------------------------------
    // DoList
    //-------------------------------------------------------------

    } else if (qName.compareTo("DoList") == 0) {

      resetDoList();
      doHead = DoList.newArray(attributes.getValue("length"));
  
      try {
        // A missing or non-numeric doCurIndex becomes doHead.length, one past the last slot, which
        // the test branch of endElement treats as out of range; ready requests receive the value
        // unchanged.
        doCurIndex = Integer.parseInt(attributes.getValue("doCurIndex"));
      } catch(Exception e) {
        doCurIndex = doHead.length;
      }

    //-------------------------------------------------------------
    // DoListEntry
    //-------------------------------------------------------------

    } else if (qName.compareTo("DoListEntry") == 0) {

      DoList             doListEntry   = null;

      doListEntry = new DoList(
        attributes.getValue("readyMethod"), 
        attributes.getValue("setMethod"), 
        attributes.getValue("cleanupMethod"), 
        attributes.getValue("undoMethod"), 
        attributes.getValue("vbPos"), 
        attributes.getValue("state"), 
        attributes.getValue("data"), 
        attributes.getValue("undodata"), 
        attributes.getValue("relevant"));

      // Entries before any DoList element, or beyond the end of the array, are dropped; with an
      // array of 2 slots, for example, a third DoListEntry is ignored.
      if(doHead == null) {
        return;
      }

      if(doHead.length <= doListPosition){
        return;
      }

      doHead[doListPosition] = doListEntry;
      doListPosition++;

    //-------------------------------------------------------------
    // default
    //-------------------------------------------------------------

    }
  }  // end startElement()

//----------------------------------------------------------------------

  public void endElement(
    String             uri, 
    String             localName, 
    String             qName) throws SAXException {

    if (qName.compareTo("Connect") == 0) {

    } else if (qName.compareTo("MethodRequest") == 0) {

      // No event exists when the method attribute was missing, bad or unknown, so the closing tag
      // is ignored.
      if(event == null) {
        return;
      }

      switch(methodType) {

        case 1:           // get
          ((GetRequestEvent)event).setContextInfo(contextInfo);
          break;

        case 2:           // test
          ((TestRequestEvent)event).setContextInfo(contextInfo);
          ((TestRequestEvent)event).setIncomingOid(vbName);
          ((TestRequestEvent)event).setValue(vbValue);
          ((TestRequestEvent)event).setDoHead(doHead);
          
          DoList doCur = null;
          
          // With an array of 3 entries, doCurIndex 1 selects doHead[1], while doCurIndex 3 or -1
          // falls back to index 0 with a new empty DoList.
          if (doHead != null &&
              (doCurIndex >= 0) && 
              (doCurIndex < doHead.length)) {
            
            doCur = doHead[doCurIndex];
            ((TestRequestEvent)event).setDoListIndex(doCurIndex);
            ((TestRequestEvent)event).setDoCur(doCur);
            
          } else {
          
            ((TestRequestEvent)event).setDoListIndex(0);
            ((TestRequestEvent)event).setDoCur(new DoList());
            
          }
          
          break;

        case 3:           // set
          ((SetRequestEvent)event).setContextInfo(contextInfo);
          ((SetRequestEvent)event).setDoHead(doHead);
          break;

        case 4:           // cleanup
          ((CleanupRequestEvent)event).setContextInfo(contextInfo);
          ((CleanupRequestEvent)event).setDoHead(doHead);
          break;

        case 5:           // undo
          ((UndoRequestEvent)event).setContextInfo(contextInfo);
          ((UndoRequestEvent)event).setDoHead(doHead);
          break;

        case 6:           // ready
          ((ReadyRequestEvent)event).setContextInfo(contextInfo);
          ((ReadyRequestEvent)event).setDoHead(doHead);
          ((ReadyRequestEvent)event).setDoListIndex(doCurIndex);
          break;

        default:
          resetMethodRequest();
          return;
      }

      if(xmlMessageQ != null) {
        xmlMessageQ.enqueue(event);
      } else {
        System.out.println("\n" + event + "\n");
      }

      // Clearing after delivery means the next request starts with null fields rather than sharing
      // objects with this event.
      resetMethodRequest();

    } else if (qName.compareTo("VarBindList") == 0) {

      // don't clean up anything here

    } else if (qName.compareTo("VarBind") == 0) {

      // With no accepted VarBind name, or when this VarBind was rejected (type 0), there is no
      // value to convert.
      if(vbName == null || snmpType == 0) {
        return;
      }

      // encoding is non-null here, because startElement stores OCTET_PRIM_TYPE only after checking
      // that encoding is ascii or hex.
      if(snmpType == SRSNMP.OCTET_PRIM_TYPE){

        // ascii keeps the text as is; hex turns the digit text into bytes through
        // OctetString.hexDigitsToBytes.
        if(encoding.compareTo("ascii") == 0) {
          vbValue = new OctetString(vbChars);
        }

        if(encoding.compareTo("hex") == 0) {
          vbValue = new OctetString(OctetString.hexDigitsToBytes(vbChars));
        }

      } else {
        // Every other accepted type is built from the raw text by ObjectSyntax.newInstance, keyed
        // by the SNMP type code; vbChars is null when the element had no text.
        vbValue = ObjectSyntax.newInstance(snmpType,vbChars);
      }

    } else if (qName.compareTo("ContextInfo") == 0) {

      // don't clean up anything here

    } else if (qName.compareTo("DoList") == 0) {

      // don't clean up anything here

    } else if (qName.compareTo("DoListEntry") == 0) {

      // don't clean up anything here

    }
  }  // end endElement()

//----------------------------------------------------------------------

  //----------------------------------------------------------------
  // This is called between startElement() and endElement() for the
  // VarBind, i.e.:
  //
  //    <VarBind name="1.3.6.1" type="2">value</VarBind>
  //
  // characters() is called with the raw characters contained in the
  // MethodRequest xml string, and merely saves them for later.
  //----------------------------------------------------------------

  public void characters(
    char[]             ch, 
    int                start, 
    int                length) throws SAXException {

    // Text outside an accepted VarBind is ignored while no name is set.
    if(vbName == null) {
      return;
    }

    // SAX may hand one element's text in several pieces, so each piece is appended.
    vbChars = (vbChars == null) ? new String(ch, start, length) : vbChars + new String(ch, start, length);

  } // end characters(...)

//----------------------------------------------------------------------

  public static void main(String[] args){

    // Takes exactly one argument, the XML file to parse; any other count prints usage and exits
    // with status 1.
    if(args.length != 1) {
      System.err.println("Usage:  cmd  input_file_name");
      System.exit(1);
    }

    EventParser parser = new EventParser();
    SAXParserFactory factory = SAXParserFactory.newInstance();

    try {
      // do not resolve external entities from the input file
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      // The parser itself is the content handler, so events are delivered as its queue setting
      // decides; any parse or I/O failure is printed and exits with status 1.
      factory.newSAXParser().parse(new File(args[0]), parser);
    } catch (Throwable t) {
      System.err.println(t);
      System.exit(1);
    }

    System.exit(0);
  }
}
