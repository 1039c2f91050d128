/*
 * Response bean for the home data, nesting itself in info and holding the feed and focus product
 * lists side by side.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class HomeBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public ArrayList<FeedListBean> feedList;
	public ArrayList<FocusListBean> focusList;
	public HomeBean info;

	@Override
	public String toString() {
		return "HomeBean [info=" + info + ", feedList=" + feedList
				+ ", focusList=" + focusList + "]";
	}
}
