package com.evdelin.agent.lib;

import com.evdelin.common.OID;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 请求路由表，封装所有Oid及其封装了操作函数的对象的视图
 */
public class DispatchTable
{
	//请求集合（key/value）
	private Hashtable htDispatch = new Hashtable();
	//oid集合
	private TreeSet tsOidList = new TreeSet();
	
	/**
	 * Finalize this object.  Called by the garbage collection
	 */
	public void finalize() 
		{
			tsOidList.clear();
			tsOidList = null;
			htDispatch.clear();
			htDispatch = null;
		}

	/**
	 * Add an Object into the Dispatch table
	 * <br>
	 * @param   oi    object info
	 * @return        void
	 */
	public void addObjectInfo(ObjectInfo oi)
		{
			if(null == oi)
				return;
			OID oid = oi.getName();
			if(null == oid)
				return;

			//存储该oid到列表中
			tsOidList.remove(oi);
			// TreeSet.add keeps an already present equal element, so removing first makes the new
			// ObjectInfo the stored one. ObjectInfo must be comparable for the TreeSet to accept
			// it.
			tsOidList.add(oi);
			//存储该oid封装对象到视图中
			htDispatch.remove(oid.toString());
			// Keyed by the OID's string form, so any OID object with the same text finds this
			// entry in getObjectInfo.
			htDispatch.put(oid.toString(), oi);
		} //addObjectInfo

	/**
	 * Remove an Object from the Dispatch table
	 * <br>
	 * @param   oi    object info
	 * @return        void
	 */
	public void removeObjectInfo(ObjectInfo oi)
		{
			if(null == oi)
				return;
			OID oid = oi.getName();
			if(null == oid)
				return;
			//删除列表存储项
			tsOidList.remove(oi);
			//删除视图存储项
			htDispatch.remove(oid.toString());
		} //removeObjectInfo

	/**
	 * Return Object info for the specified OID
	 * <br>
	 * @param   oid   OID of the MIB object.
	 * @return        ObjectInfo for the variable.
	 */
	protected ObjectInfo getObjectInfo(OID oid)
		{
			if(null == oid)
				return null;
			//从视图中获取指定oid的数值，返回
			return (ObjectInfo)htDispatch.get(oid.toString());
		} //getObjectInfo

	/**
	 * Add an MIB fragment to the Dispatcher.  The MIB fragment
	 * is loaded dynamically using Java's Class loader function.
	 * <br>
	 * @param   mibObjClass   The class name of the OidList implementation.
	 * @return  int           0 if loaded ok, -1 on failure, or the
	 *                        initialization status of a failing method routine.
	 */
	protected int addDispatchTableFragment(String mibObjClass)
		{
			Class cl = null;
			OidList oidMibObj = null;
			ObjectInfo[] oiList = null;
			MethodRoutine[] mrList = null;

			if(null == mibObjClass)
				return 0;
			// A null or empty class name loads nothing and still reports success (0).
			if(mibObjClass.compareTo("") == 0)
				return 0;

			try
				{
					//加载并获取需要加载的类的类型
					cl = Class.forName(mibObjClass);
				}
			catch(ClassNotFoundException e)
				{
					return -1;
				} //try

			try
				{
					//动态实例化指定类型的对象
					oidMibObj = (OidList)cl.newInstance();
				}
			catch(Exception e)
				{
					return -1;
				} //try
				
			if(null == oidMibObj)
				return -1;
			//获取对象的操作目标实例数组
			oiList = oidMibObj.getObjectInfoArray();
			if(null == oiList)
				return -1;
			// A fragment with no objects or no routines counts as failure (-1).
			if(oiList.length < 1)
				return -1;

			// Objects are registered before any routine initialises, so a later failure return
			// leaves them in the table, along with the routines already initialised.
			for (int i=0; i<oiList.length; i++)
				{
					if(null == oiList[i])
						continue;
					//逐个向字典表存储
					addObjectInfo(oiList[i]);
				} //for

			//获取对象的操作方法实例数组
			mrList = oidMibObj.getMethodRoutineArray();
			if(null == mrList)
				return -1;
			if(mrList.length < 1)
				return -1;

			for (int i=0; i<mrList.length; i++)
				{
					if(null == mrList[i])
						continue;

						// Only 1 counts as success. An exception from k_initialize gives -1.
						int mrInitStatus = 1;
					//同步加锁
					synchronized(mrList[i])
						{
							try
								{
									//执行操作方法的初始化
									mrInitStatus = mrList[i].k_initialize();
								}
							catch(Exception e)
								{
									mrInitStatus = -1;
								} //try
							} //synchronized
						if(mrInitStatus != 1)
							{
								//初始化不成功则返回
								return mrInitStatus;
							} //if
					} //for
			return 0;
		} //addDispatchTableFragment

	/**
	 * Remove an MIB fragment from the Dispatcher.
	 * <br>
	 * @param   mibObjClass   The class name.
	 * @return  int           0 if removed ok, -1 on failure.
	 */
	protected int removeDispatchTableFragment(String mibObjClass)
		{
			Class cl = null;
			OidList oidMibObj = null;
			ObjectInfo[] oiList = null;
			MethodRoutine[] mrList = null;

			if(null == mibObjClass)
				return 0;
			if(mibObjClass.compareTo("") == 0)
				return 0;

			try
				{
					//加载并获取需要加载的类的类型
					cl = Class.forName(mibObjClass);
				}
			catch(ClassNotFoundException e)
				{
					return -1;
				} //try

			try
				{
					//动态实例化指定类型的对象
					oidMibObj = (OidList)cl.newInstance();
				}
			catch(Exception e)
				{
					return -1;
				} //try

			//获取对象的操作方法实例数组
			mrList = oidMibObj.getMethodRoutineArray();
			// Routines are terminated on a fresh instance of the class, before its objects leave
			// the table. A missing routine array is not an error here.
			if(null != mrList)
				{
					if(mrList.length > 0)
						{
							for (int i=0; i<mrList.length; i++)
								{
									if(null == mrList[i])
										continue;
									try
										{
											//同步加锁
											synchronized(mrList[i])
												{
													//执行操作方法的终止化
													mrList[i].k_terminate();
												}
										}
									catch(Exception e)
										{
										} //try
								} //for
						} //if
				} //if
				
			//获取对象的操作目标实例数组
			oiList = oidMibObj.getObjectInfoArray();
			// This -1 comes after the routines were already terminated.
			if(null == oiList)
				return -1;
			if(oiList.length < 1)
				return -1;

			for (int i=0; i<oiList.length; i++)
				{
					if(null == oiList[i])
						continue;
					//逐个从字典表删除存储项
					removeObjectInfo(oiList[i]);
				} //for
			return 0;
		} //removeDispatchTableFragment

	/**
	 * Returns a string representation of the dispatch table.
	 */
	public String toString()
		{
			StringBuffer sb = new StringBuffer("DispatchTable=[");
			if(tsOidList.size() < 1)
				{
					sb.append("]");
					return sb.toString();
				} //if
			// Entries come out in TreeSet order as descriptor=name pairs, with no separator
			// between them.
			for(Iterator j=tsOidList.iterator(); j.hasNext(); )
				{
					ObjectInfo oi = (ObjectInfo)j.next();
					//输出描述符和oid
					sb.append(oi.getDescriptor()+"=");
					sb.append(oi.getName());
				} //for
			sb.append("]");
			return sb.toString();
		} //toString

	/** 
	 * Return an array of the ObjectInfo Objects in the dispatch table.
	 * @return ObjectInfo[]:  The Object information for the Objects contained 
	 *                        in the dispatch table.
	 */
	public ObjectInfo[] getObjectList()
		{
			ObjectInfo[] temp = new ObjectInfo[0];
			// tsOidList is null only after finalize has run. An empty table also yields a
			// zero-length array.
			if(null == tsOidList)
				return temp;
			int s = tsOidList.size();
			if(s < 1)
				return temp;
			temp = new ObjectInfo[s];
			int i = 0;
			//遍历所有数值
			for(Iterator j=tsOidList.iterator(); j.hasNext(); )
				{
					temp[i] = (ObjectInfo)j.next();
					i++;
				} //for
			return temp;
		} //getObjectList
}//class DispatchTable
