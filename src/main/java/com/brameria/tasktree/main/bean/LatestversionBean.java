/*
 * Response wrapper whose only data field, info, holds a VersionBean; its text form prints that
 * bean's own toString.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class LatestversionBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public VersionBean info;

	@Override
	public String toString() {
		return "LatestversionBean [info=" + info + "]";
	}

}
