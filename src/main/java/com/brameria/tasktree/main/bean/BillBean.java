/*
 * Response bean for bills: info holds a list of BillBean entries, while the same type's scalar
 * fields describe a single bill such as its name, price and image path.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class BillBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public ArrayList<BillBean> info;
	public String billId;
	public String createTime;
	public String bilName;
	public float billPrice;
	public String billSourceImagePath;
	public String Billtype;
	
	/**
	 * billId is not included in this text.
	 */
	@Override
	public String toString() {
		return "BillBean [info=" + info + ", bilName=" + bilName
				+ ", billPrice=" + billPrice + ", billSourceImagePath="
				+ billSourceImagePath + ", Billtype=" + Billtype
				+ ", createTime=" + createTime + "]";
	}
}
