/*
 * Response bean whose info list holds TudiBean entries, each pairing a creation time with a nested
 * TudiUserBean.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class TudiBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<TudiBean> info;
	public String createTime;
	public TudiUserBean user;

	@Override
	public String toString() {
		return "TudiBean [info=" + info + ", createTime=" + createTime
				+ ", user=" + user + "]";
	}

}
