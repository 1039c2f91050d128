/*
 * Response bean for messages: info carries a list of MymsgBean entries, each with status, creation
 * time, id and a linked ProductBean.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MymsgBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<MymsgBean> info;
	public String messageStatus;
	public String createTime;
	public String messageId;
	public ProductBean product;

	/**
	 * product is not printed here.
	 */
	@Override
	public String toString() {
		return "MymsgBean [info=" + info + ", messageStatus=" + messageStatus
				+ ", createTime=" + createTime + ", messageId=" + messageId
				+ "]";
	}

}
