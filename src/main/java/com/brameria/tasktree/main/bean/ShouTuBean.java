/*
 * Response bean with a float masterAmount, two counts kept as strings and a nested
 * MasterProductBean; the data may also sit one level down in info.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class ShouTuBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ShouTuBean info;
	public float masterAmount;
	public String childCount;
	public String grandsonCount;

	public MasterProductBean masterProduct;

	/**
	 * masterProduct is left out of this text.
	 */
	@Override
	public String toString() {
		return "ShouTuBean [info=" + info + ", masterAmount=" + masterAmount
				+ ", childCount=" + childCount + ", grandsonCount="
				+ grandsonCount + "]";
	}

}
