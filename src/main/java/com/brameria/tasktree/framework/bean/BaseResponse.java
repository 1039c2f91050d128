package com.brameria.tasktree.framework.bean;

import java.io.Serializable;

/**
 * Common fields of every server answer: errCode 0 means success, otherwise msg tells why not.
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public int errCode;

	public String msg;
}
