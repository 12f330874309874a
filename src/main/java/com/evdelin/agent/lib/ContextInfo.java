/*
 * Holds no state and declares only an empty no-argument constructor.
 */
package com.evdelin.agent.lib;

public class ContextInfo
	{
		//构造函数
		public ContextInfo()
			{
			} //constructor
	}
