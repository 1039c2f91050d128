/*
 * Response bean for tasks: info carries a list of MytaskBean entries, each pairing a task id and
 * status with its product id, price, heading and image path.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MytaskBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<MytaskBean> info;
	public String taskId;
	public String productId;
	public String taskStatus;
	public float productPrice;
	public String productH1;
	public String productImagePath;
	/**
	 * Plain int flag, so it defaults to 0 until set.
	 */
	public int flag;

	@Override
	public String toString() {
		return "MytaskBean [info=" + info + ", taskId=" + taskId
				+ ", productId=" + productId + ", taskStatus=" + taskStatus
				+ ", productPrice=" + productPrice + ", productH1=" + productH1
				+ ", productImagePath=" + productImagePath + ", flag=" + flag
				+ "]";
	}

}
