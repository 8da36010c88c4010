/*
 * Lists event categories, each paired with a fixed lowercase string that getValue returns.
 */
package com.talletia.statistics.sdk.comm;

/**
 * @file EventType.java
 * @description 事件类型
 *
 */
public enum EventType
{
	FEEDBACK("feedback"),
	EXCEPTION("exception"),
	LAUNCH("launch"),
	HOST_ACTION("host_action"),
	EVENT("event");
	
	private final String value;
	
	private EventType(String value)
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return this.value;
	}
}
