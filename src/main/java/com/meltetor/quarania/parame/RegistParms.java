/*
 * A serializable holder for registration input: phone number, SMS code, password and invitation
 * code. Nothing here validates them.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 注册参数
 */
public class RegistParms implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 手机号
	 */
	private String phone;
	/**
	 * 短信验证码
	 */
	private String code;
	/**
	 * 密码
	 */
	private String psw;
	/**
	 * 邀请码
	 */
	private String inviCode;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getInviCode() {
		return inviCode;
	}

	public void setInviCode(String inviCode) {
		this.inviCode = inviCode;
	}
}
