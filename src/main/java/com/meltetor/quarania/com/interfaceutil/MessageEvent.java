/*
 * An event object whose only data is its source, read through EventObject.getSource.
 */
package com.meltetor.quarania.com.interfaceutil;

import java.util.EventObject;

/**
 * 事件对象，由MessageEventListener处理
 */
public class MessageEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * @param source 发出事件的对象
	 */
	public MessageEvent(Object source) {
		super(source);
	}
}
