/*
 * Response bean with one user's account details: real name, alipayAccount and a float amount, plus
 * a list field holding further entries of the same type; toString prints all four fields.
 */
package com.brameria.tasktree.login.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class TsUserAccountDetailBean extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	 public ArrayList<TsUserAccountDetailBean> tsUserAccountDetail;

	 public String realName;
	 
	 public String alipayAccount;
	 
	 public float accountAmount;


	@Override
	public String toString() {
		return "TsUserAccountDetailBean [tsUserAccountDetail=" + tsUserAccountDetail + ", realName=" + realName
				+ ", alipayAccount=" + alipayAccount + ", accountAmount=" + accountAmount + "]";
	}
   
	 
}
