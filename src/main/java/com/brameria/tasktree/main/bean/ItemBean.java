/*
 * Response bean for an item with id, name and unit, whose items list nests further ItemBean
 * entries.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.List;

public class ItemBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String unit;
	public List<ItemBean> items;

}
