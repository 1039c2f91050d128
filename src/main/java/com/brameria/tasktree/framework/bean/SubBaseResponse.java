package com.brameria.tasktree.framework.bean;

/**
 * An answer that carries nothing beyond errCode and msg.
 */
public class SubBaseResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
}
