/*
 * Response bean for one version record with content, type, url and appVersion strings;
 * LatestversionBean carries it in its info field.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class VersionBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public String content;
	public String type;
	public String url;
	public String appVersion;

	@Override
	public String toString() {
		return "VersionBean [content=" + content + ", type=" + type + ", url="
				+ url + ", appVersion=" + appVersion + "]";
	}
	
}
