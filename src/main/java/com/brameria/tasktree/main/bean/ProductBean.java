/*
 * Response bean whose product list holds ProductBean entries, each giving an exchange heading and
 * an image path; MymsgBean links one of these per message.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ProductBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public ArrayList<ProductBean> product;
	public String exchangeProductImagepath;
	public String exchangeH1;

	@Override
	public String toString() {
		return "ProductBean [product=" + product
				+ ", exchangeProductImagepath=" + exchangeProductImagepath
				+ ", exchangeH1=" + exchangeH1 + "]";
	}

}
