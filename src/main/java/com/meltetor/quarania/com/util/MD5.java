/*
 * Holds no state or behavior beyond a no-argument constructor.
 */
package com.meltetor.quarania.com.util;

/**
 * MD5工具对象,由AppContext等持有;代码未调用其方法
 */
public class MD5 {

	public MD5() {
	}
}
