/*
 * Models one do-list entry: four method addresses and data values kept as hex strings, a position,
 * an integer state code, two ObjectSyntax arrays, a relevance flag and an attached object. The
 * string constructor fills these from text, parsing the state and relevance flag with fallbacks.
 * The data string also carries a serial number: setDoListSerialNumber writes it as "0x" plus hex,
 * and getDoListSerialNumber reads it back only when the entry is marked relevant. Static helpers
 * size an array from a length string and render whole arrays as text or as a DoList XML element.
 */
package com.evdelin.agent.lib;

import com.evdelin.common.ObjectSyntax;
import com.evdelin.common.SerializeXML;

public class DoList implements SerializeXML
	{
		/**
		 * State codes held in state; the values run 0 to 7 and then 9, and setState and the
		 * constructor accept any int, not just these.
		 */
		public final static int SR_UNUSED = 0;
		public final static int SR_UNKNOWN = 1;
		public final static int SR_DELETE = 2;
		public final static int SR_ADD_MODIFY = 3;
		public final static int SR_CREATE_AND_GO_STATE = 4;
		public final static int SR_NOT_READY_STATE = 5;
		public final static int SR_NOT_IN_SERVICE_STATE = 6;
		public final static int SR_CLOCK_SET_BACKWARDS_STATE = 7;
		public final static int SR_PENDING_STATE = 9;

		public final static int INCONSISTENT_VALUE_STATE = 12;
		public final static int INCONSISTENT_NAME_STATE = 18;

		//以下是各方法的十六进制地址
		public String readyMethodAddress = "0x0";
		public String setMethodAddress = "0x0";
		public String cleanupMethodAddress = "0x0";
		public String undoMethodAddress = "0x0";
		//在do列表中的顺序
		private String vbPos = "0";
		//状态值
		public int state = DoList.SR_UNUSED;
		//执行过程中的变量
		private String data = "0x0";
		private String undoData = "0x0";
		//数据数组
		public ObjectSyntax[] dataArray;
		public ObjectSyntax[] undoArray;
		//true if do list entry is relevant to this sub-agent
		//是否为该子代理相关的配置信息
		private boolean relevantToThisSubagent = false;
		//关联对象
		private Object familyObject;

		public DoList()
			{
			}

		/**
		 * All arguments arrive as strings and are stored unchanged, except state and relevant,
		 * which are parsed with fallbacks below.
		 */
		public DoList(String ready, String set, String cleanup, String undo,
									String vbpos, String state, String data, String undoData, String relevant)
			{
				this.readyMethodAddress = ready;
				this.setMethodAddress = set;
				this.cleanupMethodAddress = cleanup;
				this.undoMethodAddress = undo;
				this.vbPos = vbpos;
				this.data = data;
				this.undoData = undoData;
				//存储对象操作动作的类型
				int newState = this.state;
				try
					{
						// A null or non-numeric state such as "abc" throws, which is caught, so
						// state keeps its default SR_UNUSED (0).
						newState = Integer.parseInt(state);
					}
				catch(Exception e)
					{
					} //try
				this.state = newState;

				this.relevantToThisSubagent = false;
				// Only the exact, case-sensitive text "true" sets the flag; "TRUE", null or
				// anything else leaves it false.
				if(null != relevant)
					{
						//初始化该配置信息是否与本子代理相关
						if(relevant.compareTo("true") == 0)
							this.relevantToThisSubagent = true;
					} //if
			}

		public ObjectSyntax[] getDataArray()
			{
				return dataArray;
			}

		public void setDataArray(ObjectSyntax[] data)
			{
				dataArray = data;
			}

		public ObjectSyntax[] getUndoDataArray()
			{
				return undoArray;
			}

		public void setUndoDataArray(ObjectSyntax[] data)
			{
				undoArray = data;
			}
		public Object getFamilyObject()
			{
				return familyObject;
			}
		public void setFamilyObject(Object familyObj)
			{
				familyObject = familyObj;
			}
		/**
		 * Returns -1 when the entry is not relevant or the hex cannot be parsed; with data "0x1f"
		 * it returns 31.
		 */
		public int getDoListSerialNumber()
			{
				int serialNumber = -1;
				String hexDigits = this.data;
				if(!this.relevantToThisSubagent)
					{
						//不是和本子代理相关的信息，退出
						return serialNumber;
					} //if
				// Integer.parseInt with radix 16 rejects the "0x" prefix, so it is stripped first.
				if(hexDigits.startsWith("0x"))
					{
						//去掉十六进制字符串的0x前缀
						hexDigits = hexDigits.substring(2);
					} //if
				try
					{
						serialNumber = Integer.parseInt(hexDigits, 16);
					}
				catch(Exception e)
					{
					} //try
				return serialNumber;
			}
		/**
		 * For 31 this stores "0x1f"; for -31 it stores "0x-1f", which the getter reads back as
		 * -31. The relevance flag is not changed, so the getter still returns -1 for an entry that
		 * is not relevant.
		 */
		public void setDoListSerialNumber(int serialNum)
			{
				//转换成十六进制字符串，并且增加0x前缀
				this.data = new String("0x"+Integer.toString(serialNum, 16));
			}

		public int getState()
			{
				return this.state;
			}

		public void setState(int state)
			{
				this.state = state;
			}
		//Serialize (StringBuffer)
		public String toString()
			{
				StringBuffer sb = new StringBuffer("DoList=[");
				sb.append("readyMethod="+this.readyMethodAddress);
				sb.append(",setMethod="+this.setMethodAddress);
				sb.append(",cleanupMethod="+this.cleanupMethodAddress);
				sb.append(",undoMethod="+this.undoMethodAddress);
				sb.append(",vbPos="+this.vbPos);
				sb.append(",state="+this.state);
				sb.append(",data="+this.data);
				sb.append(",undoData="+this.undoData); 
				if(this.relevantToThisSubagent)
					sb.append(",relevant=true"); 
				else
					sb.append(",relevant=false");
				
				//输出数据数组
				if(null != this.dataArray)
					{
						if(this.dataArray.length > 0)
							{
								sb.append(",dataArray=[");
								for(int i=0; i<this.dataArray.length; i++)
									{
										// Null elements are skipped, while the printed indexes
										// keep their array positions: [x,null,y] prints
										// a[0]=x,a[2]=y.
										if(null == dataArray[i])
											continue;
										sb.append("a["+i+"]="+this.dataArray[i]);
										if(i < this.dataArray.length-1)
											sb.append(",");
									} //for
								sb.append("]");
							} //if
					} //if
					
				//输出撤销数据数组
				if(null != this.undoArray)
					{
						if(this.undoArray.length > 0)
							{
								sb.append(",undoArray=[");
								for(int i=0; i<this.undoArray.length; i++)
									{
										if(null == undoArray[i])
											continue;
										sb.append("a["+i+"]="+this.undoArray[i]);
										if(i < this.undoArray.length-1)
											sb.append(",");
									} //for
								sb.append("]");
							} //if
					} //if
				sb.append("]");
				return sb.toString();
			} //toString
		//Serialize (XML)
		public String serializeXML()
			{
				StringBuffer sb = new StringBuffer("");
				// Only the string fields and state become attributes, with values inserted
				// unescaped. The relevance flag, both arrays and the family object are left out,
				// and the undo value is named undodata.
				sb.append("<DoListEntry ");
				sb.append("readyMethod="+"\""+this.readyMethodAddress+"\""+" ");
				sb.append("setMethod="+"\""+this.setMethodAddress+"\""+" ");
				sb.append("cleanupMethod="+"\""+this.cleanupMethodAddress+"\""+" ");
				sb.append("undoMethod="+"\""+this.undoMethodAddress+"\""+" ");
				sb.append("vbPos="+"\""+this.vbPos+"\""+" ");
				sb.append("state="+"\""+this.state+"\""+" ");
				sb.append("data="+"\""+this.data+"\""+" ");
				sb.append("undodata="+"\""+this.undoData+"\"");
				sb.append(">"+"</DoListEntry>");
				return sb.toString();
			} //serializeXML
		//Create an array of the given length
		public static DoList[] newArray(String doListLen)
			{
				// Null, empty or non-numeric input gives a zero-length array; "3" gives three null
				// slots for the caller to fill.
				if(null == doListLen)
					return new DoList[0];
				if(doListLen.compareTo("") == 0)
					return new DoList[0];
				int doLen = 0;
				try
					{
						doLen = Integer.parseInt(doListLen);
					}
				catch(Exception e)
					{
						return new DoList[0];
					} //try
				return new DoList[doLen];
			} //newArray
		public static String doListArrayToString(DoList[] dla)
			{
				StringBuffer sb = new StringBuffer("DoListArray=[");
				if(null == dla)
					{
						sb.append("]");
						return sb.toString();
					} //if
				if(dla.length < 1)
					{
						sb.append("]");
						return sb.toString();
					} //if
				// Null entries are skipped; ";" separates entries by array position.
				for(int i=0; i<dla.length; i++)
					{
						DoList dl = dla[i];
						if(null == dl)
							continue;
						sb.append(dl.toString());
						if(i < dla.length-1)
							sb.append(";");
					} //for
				sb.append("]");
				return sb.toString();
			}
		//return string (XML slice)
		public static String doListArraySerializeXML(DoList[] dla, int doCurIndex)
			{
				StringBuffer sb = new StringBuffer("");
				// Null or empty input returns "" rather than an empty DoList element.
				if(null == dla)
					return "";
				if(dla.length < 1)
					return "";
				// The length attribute counts every slot, including null ones that produce no
				// DoListEntry.
				sb.append("<DoList "+"length="+"\""+dla.length+"\""+" doCurIndex="+"\""+doCurIndex+"\">");
				for(int i=0; i<dla.length; i++)
					{
						DoList dl = dla[i];
						if(null == dl)
							continue;
						sb.append(dl.serializeXML());
					} //for
				sb.append("</DoList>");
				return sb.toString();
			}
	}
