/*
 * Response bean for cities: cityList carries a list of CityBean entries, each giving a city name,
 * f_regionid and py.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.List;

/**
 * 城市bean
 * 
 */
public class CityBean extends BaseResponse {
	/**
	 * Same value as AreaBean's; Java serialization checks it per class, so the two do not clash.
	 */
	private static final long serialVersionUID = 249412426050823502L;

	public List<CityBean> cityList;
	public String city;

	public String f_regionid;

	public String py;

	@Override
	public String toString() {
		return "CityBean [cityList=" + cityList + ", city=" + city
				+ ", f_regionid=" + f_regionid + ", py=" + py + "]";
	}

}
