/*
 * Serializable pair of a voucher id and its parameter model; serializing it succeeds only if the
 * VoucherParamModel it holds is serializable too, or is null.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 代金券Model
 */
public class VoucherModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String voucherId;

	private VoucherParamModel voucherParamModel;

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public VoucherParamModel getVoucherParamModel() {
		return voucherParamModel;
	}

	public void setVoucherParamModel(VoucherParamModel voucherParamModel) {
		this.voucherParamModel = voucherParamModel;
	}
}
