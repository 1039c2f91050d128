/*
 * Response bean for a single product's detail: the product fields may sit directly on this object
 * or inside info, and userTask attaches a UserTaskBean.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

public class HomeDetailsBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public String productId;
	public String productH1;
	public String productH2;
	public String productLimitCount;
	public String productPrice;
	public String productImagePath;
	public String productRuleDesc;
	public String productAndroidContent;
	public HomeDetailsBean info;
	public UserTaskBean userTask;

	/**
	 * userTask is not part of this text, so logs built from it never show the task state.
	 */
	@Override
	public String toString() {
		return "HomeDetailsBean [info=" + info + ", productId=" + productId
				+ ", productH1=" + productH1 + ", productH2=" + productH2
				+ ", productLimitCount=" + productLimitCount
				+ ", productPrice=" + productPrice + ", productImagePath="
				+ productImagePath + ", productRuleDesc=" + productRuleDesc
				+ ", productAndroidContent=" + productAndroidContent + "]";
	}

}
