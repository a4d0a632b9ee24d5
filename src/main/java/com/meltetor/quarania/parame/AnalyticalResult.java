/*
 * Mutable holder for one server reply: CODE, CMD, DATANUM and DlS strings plus a raw InputStream.
 * Its fields are public and also have getters and setters. WXEntryActivity reads CODE to decide
 * whether to post its event.
 */
package com.meltetor.quarania.parame;

import java.io.InputStream;

public class AnalyticalResult {
	public  String CODE;
	public  String CMD;
	public  String DATANUM;
	public  String DlS;
	/**
	 * Kept by reference and never closed here; whoever reads it owns closing it.
	 */
	public InputStream input;
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getCMD() {
		return CMD;
	}
	public void setCMD(String cMD) {
		CMD = cMD;
	}
	public String getDATANUM() {
		return DATANUM;
	}
	public void setDATANUM(String dATANUM) {
		DATANUM = dATANUM;
	}
	public String getDlS() {
		return DlS;
	}
	public void setDlS(String dlS) {
		DlS = dlS;
	}
	public InputStream getInput() {
		return input;
	}
	public void setInput(InputStream input) {
		this.input = input;
	}
	
}
