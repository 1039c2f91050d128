/*
 * Response bean pairing a token with a UserBean, plus a nested UserInfo of the same type; toString
 * prints all three fields.
 */
package com.brameria.tasktree.login.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class UserInfo extends BaseResponse {

	private static final long serialVersionUID = 7186526560446769302L;

	public UserInfo info;

	public String token;

	public UserBean user;

	@Override
	public String toString() {
		return "UserInfo [info=" + info + ", token=" + token + ", user=" + user + "]";
	}


}
