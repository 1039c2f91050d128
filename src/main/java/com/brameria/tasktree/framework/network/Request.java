package com.brameria.tasktree.framework.network;

import com.brameria.tasktree.framework.uploadimage.FormFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the server: its address, its form fields and, for uploads, the files.
 */
public class Request {

	public String url;

	public Map<String, String> params = new LinkedHashMap<String, String>();

	public FormFile formFile;

	public Request(String url) {
		this.url = url;
	}

	public Request addParam(String key, String value) {
		params.put(key, value);
		return this;
	}
}
