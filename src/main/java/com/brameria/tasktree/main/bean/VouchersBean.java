/*
 * Response bean for a voucher with an id and an image path; UserTaskBean holds a list of these.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class VouchersBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public String voucherId;
	public String voucherImagePath;

	@Override
	public String toString() {
		return "VouchersBean [voucherId=" + voucherId + ", voucherImagePath="
				+ voucherImagePath + "]";
	}

}
