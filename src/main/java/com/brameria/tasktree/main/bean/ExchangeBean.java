package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * Response bean for exchange items: info carries a list of ExchangeBean entries, and each entry
 * holds an id, two text fields, a limit count, an image path and a cut price.
 */
public class ExchangeBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<ExchangeBean> info;
	public String exchangeId;
	public String exchangeH1;
	public String exchangeH2;
	/**
	 * Primitive int, so it reads 0 when unset rather than null.
	 */
	public int exchangeLimitCount;
	public String exchangeProductImagePath;
	public float exchangeCutPrice;

	@Override
	public String toString() {
		return "ExchangeBean [info=" + info + ", exchangeId=" + exchangeId
				+ ", exchangeH1=" + exchangeH1 + ", exchangeH2=" + exchangeH2
				+ ", exchangeLimitCount=" + exchangeLimitCount
				+ ", exchangeProductImagePath=" + exchangeProductImagePath
				+ ", exchangeCutPrice=" + exchangeCutPrice + "]";
	}

}
