/*
 * Response bean describing a user by id, phone, name, image and a request id, with that user's
 * account details nested as a TsUserAccountDetailBean and a list field of further users; toString
 * prints every field, including the nested bean.
 */
package com.brameria.tasktree.login.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class UserBean extends BaseResponse{

	private static final long serialVersionUID = 1L;
	
	public ArrayList<UserBean> user;
	
	public String userId;
	
	public String userPhone;
	
	public String userName;
	
	public String userImage;
	
	public String requestId;
	
	public TsUserAccountDetailBean tsUserAccountDetail;


	@Override
	public String toString() {
		return "UserBean [user=" + user + ", userId=" + userId + ", userPhone=" + userPhone + ", userName=" + userName
				+ ", userImage=" + userImage + ", requestId=" + requestId + ", tsUserAccountDetail="
				+ tsUserAccountDetail + "]";
	}
	 
}
