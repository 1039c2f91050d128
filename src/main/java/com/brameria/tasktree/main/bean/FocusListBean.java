/*
 * Bean for focus products that implements Serializable directly rather than extending
 * BaseResponse; focusList carries the list and each entry mirrors the product fields of
 * FeedListBean.
 */
package com.brameria.tasktree.main.bean;

import java.io.Serializable;
import java.util.List;

public class FocusListBean implements Serializable{
	private static final long serialVersionUID = 1L;

	public List<FocusListBean> focusList;
	public String productId;
	public String productH1;
	public String productH2;
	public String productLimitCount;
	/**
	 * Kept as a String, unlike the float productPrice in FeedListBean, so it needs parsing for
	 * arithmetic.
	 */
	public String productPrice;
	public String productImagePath;
	public String productRuleDesc;
	public String productAndroidContent;
	public String productDetailUrl;

	@Override
	public String toString() {
		return "FocusListBean [focusList=" + focusList + ", productId="
				+ productId + ", productH1=" + productH1 + ", productH2="
				+ productH2 + ", productLimitCount=" + productLimitCount
				+ ", productPrice=" + productPrice + ", productImagePath="
				+ productImagePath + ", productRuleDesc=" + productRuleDesc
				+ ", productAndroidContent=" + productAndroidContent
				+ ", productDetailUrl=" + productDetailUrl + "]";
	}

}
