/*
 * Asks the adapter to withdraw a set of registered MIB objects, built from an array of ObjectInfo
 * entries. serializeXML wraps each non-null entry's own serializeXML output in an ObjectInfoList
 * whose length counts only those entries, and toString joins their toString forms for logging.
 */
package com.evdelin.agent.lib.event;

import com.evdelin.agent.lib.ObjectInfo;
import com.evdelin.common.SerializeXML;

/*************************************************************************
                 Class:  DeRegisterVariablesEvent
                 Syntax:  subagent -> adapter
********************************************************************************
<DeregisterVariables>
  <ObjectInfoList length="">
    ObjectInfo entries
  </ObjectInfoList>
</DeregisterVariables>
*************************************************************************/

public final class DeRegisterVariablesEvent extends SubagentEvent 
  implements SerializeXML {

  /**
   * May contain null slots, which both output methods skip; the array is stored as passed, so
   * changes the caller makes to it later show up in the output.
   */
  private ObjectInfo[] objectList;

//----------------------------------------------------------------------

  public DeRegisterVariablesEvent(ObjectInfo[] objectList){

    super(-1,-1);
    this.objectList = objectList;
  }

//----------------------------------------------------------------------

  public void finalize(){
    objectList = null;
  }

//----------------------------------------------------------------------

  public String toString(){

    StringBuffer retval = new StringBuffer("DeRegisterVariablesEvent=[");
    
    // A null array yields just "DeRegisterVariablesEvent=[]".
    if(objectList == null) {
      retval.append("]");
      return retval.toString();
    }

    for(int i=0; i<objectList.length; i++){

      if(objectList[i] == null){
        continue;
      }

      retval.append(objectList[i]);

      if(i < (objectList.length - 1)) {
        retval.append(",");
      }
    }

    retval.append("]");
    return retval.toString();
  }

//----------------------------------------------------------------------

  public String serializeXML(){

    StringBuffer retval     = new StringBuffer();

    // With no array there is nothing to send, and the caller receives null rather than an empty
    // list.
    if(objectList == null) {
      return null;
    }

    // A first pass counts the non-null entries so the length attribute can be written before the
    // entries; for example {a, null, b} gives length="2".
    int          length     = 0;

    for(int i=0; i<objectList.length; i++){

      if(objectList[i] == null){
        continue;
      }

      length++;
    }
    
    retval.append("<DeregisterVariables>");
    retval.append("<ObjectInfoList length=\"" + length + "\">");

    for(int i=0; i<objectList.length; i++){

      if(objectList[i] == null){
        continue;
      }

      retval.append(objectList[i].serializeXML());
    }

    retval.append("</ObjectInfoList></DeregisterVariables>");
    return retval.toString();
  }
}
