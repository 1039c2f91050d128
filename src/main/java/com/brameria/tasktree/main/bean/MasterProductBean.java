/*
 * Response bean whose masterProduct list holds MasterProductBean entries, each with a heading, an
 * image path and an attached TsMasterRuleBean.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MasterProductBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<MasterProductBean> masterProduct;
	public String productH1;
	public String productImagePath;

	public TsMasterRuleBean tsMasterRule;

	/**
	 * tsMasterRule is left out of this text.
	 */
	@Override
	public String toString() {
		return "MasterProductBean [masterProduct=" + masterProduct
				+ ", productH1=" + productH1 + ", productImagePath="
				+ productImagePath + "]";
	}

}
