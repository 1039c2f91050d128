/*
 * Response bean for a task record with id, status and a list of VouchersBean, whose userTask list
 * nests further entries; HomeDetailsBean attaches one.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class UserTaskBean extends BaseResponse {
	private static final long serialVersionUID = 1L;
	public ArrayList<UserTaskBean> userTask;
	public String taskId;
	public String taskStatus;
	public ArrayList<VouchersBean> vouchers;

	/**
	 * Prints only userTask and taskId.
	 */
	@Override
	public String toString() {
		return "UserTaskBean [userTask=" + userTask + ", taskId=" + taskId
				+ "]";
	}

}
