/*
 * Serializable record of four strings: bannedId, pid, bannedType and bannedDate. It can be built
 * empty and filled through setters, or filled all at once by the four-argument constructor.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class BannedModel implements Serializable {
	private String bannedId;
	private String pid;
	private String bannedType;
	private String bannedDate;
	public String getBannedId() {
		return bannedId;
	}
	public void setBannedId(String bannedId) {
		this.bannedId = bannedId;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getBannedType() {
		return bannedType;
	}
	public void setBannedType(String bannedType) {
		this.bannedType = bannedType;
	}
	public String getBannedDate() {
		return bannedDate;
	}
	public void setBannedDate(String bannedDate) {
		this.bannedDate = bannedDate;
	}
	/**
	 * Arguments follow the field order, and since all four are String, a swapped pair still
	 * compiles.
	 */
	public BannedModel(String bannedId, String pid, String bannedType,
			String bannedDate) {
		super();
		this.bannedId = bannedId;
		this.pid = pid;
		this.bannedType = bannedType;
		this.bannedDate = bannedDate;
	}
	/**
	 * Leaves every field null until its setter runs.
	 */
	public BannedModel() {
		super();
	}
	
}
