/*
 * Response bean for feed products: feedList carries a list of FeedListBean entries, each
 * describing one product by id, two headings, limit count, price, image path, rule text, Android
 * content and detail URL.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.List;

public class FeedListBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public List<FeedListBean> feedList;
	public String productId;
	public String productH1;
	public String productH2;
	public String productLimitCount;
	/**
	 * A float here, while FocusListBean keeps productPrice as a String, so code that treats both
	 * alike must convert.
	 */
	public float productPrice;
	public String productImagePath;
	public String productRuleDesc;
	public String productAndroidContent;
	public String productDetailUrl;
	
	@Override
	public String toString() {
		return "FeedListBean [feedList=" + feedList + ", productId="
				+ productId + ", productH1=" + productH1 + ", productH2="
				+ productH2 + ", productLimitCount=" + productLimitCount
				+ ", productPrice=" + productPrice + ", productImagePath="
				+ productImagePath + ", productRuleDesc=" + productRuleDesc
				+ ", productAndroidContent=" + productAndroidContent
				+ ", productDetailUrl=" + productDetailUrl + "]";
	}

}
