/*
 * Response bean for summed amounts: the figures sit either on this object or in the nested info,
 * and all four are floats that default to 0.0 until set.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class MineBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public MineBean info;
	public float taskSumPrice;
	public float masertSumPrice;
	public float allSumPrice;
	public float userAccountAmount;

	@Override
	public String toString() {
		return "MineBean [info=" + info + ", taskSumPrice=" + taskSumPrice
				+ ", masertSumPrice=" + masertSumPrice + ", allSumPrice="
				+ allSumPrice + ", userAccountAmount=" + userAccountAmount
				+ "]";
	}

}
