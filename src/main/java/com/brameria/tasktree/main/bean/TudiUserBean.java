/*
 * Response bean for a user record with id, phone, name and image path, whose user list can carry
 * further TudiUserBean entries; TudiBean nests one per entry.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class TudiUserBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<TudiUserBean> user;
	public String userId;
	public String userPhone;
	public String userName;
	public String userImage;

	@Override
	public String toString() {
		return "TudiUserBean [user=" + user + ", userId=" + userId
				+ ", userPhone=" + userPhone + ", userName=" + userName
				+ ", userImage=" + userImage + "]";
	}

}
