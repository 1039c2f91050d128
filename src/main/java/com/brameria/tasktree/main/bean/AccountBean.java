/*
 * Response bean that carries an account record, either directly in userId and accountAmount or
 * nested one level down in info.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class AccountBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public AccountBean info;
	public String userId;
	public float accountAmount;

	@Override
	public String toString() {
		return "AccountBean [info=" + info + ", userId=" + userId
				+ ", accountAmount=" + accountAmount + "]";
	}
	
}
