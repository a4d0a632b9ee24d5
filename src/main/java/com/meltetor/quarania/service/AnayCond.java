/*
 * Header names read from a server reply; AppPostHttp reads CODE, CMD, DIS and DATANUM.
 */
package com.meltetor.quarania.service;

public class AnayCond {

	public final static String CMD = "CMD";
	public final static String CODE = "CODE";
	public final static String DIS = "DIS";
	public final static String DATANUM = "DATANUM";
	public final static String DATA = "DATA";
}
