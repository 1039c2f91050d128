package com.brameria.tasktree.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.main.bean.CityBean;
import com.brameria.tasktree.main.parser.CityParser;

/**
 * What the app keeps between starts: the login answer, the city list answer, the chosen city and
 * the push alias.
 */
public class SharedPrefHelper {

	private static SharedPrefHelper instance;

	public static SharedPrefHelper getInstance() {
		if (instance == null) {
			instance = new SharedPrefHelper();
		}
		return instance;
	}

	private SharedPreferences sp() {
		return SoftApplication.softApplication.getSharedPreferences("tasktree", Context.MODE_PRIVATE);
	}

	/** The raw login answer, or null when nobody is logged in. */
	public String getUserInfo() {
		return sp().getString("userInfo", null);
	}

	/** Keeps the raw login answer; null clears it. */
	public void setUserInfo(String userInfo) {
		sp().edit().putString("userInfo", userInfo).apply();
	}

	/** The kept city list, or null before the first download. */
	public CityBean getCityList() {
		String cityList = sp().getString("cityList", null);
		return cityList == null ? null : new CityParser().parse(cityList).dataEntry;
	}

	public void setCityList(String cityList) {
		sp().edit().putString("cityList", cityList).apply();
	}

	public void setAlias(String alias) {
		sp().edit().putString("alias", alias).apply();
	}

	public void setCity(String cityName, String cityId) {
		sp().edit().putString("cityName", cityName).putString("cityId", cityId).apply();
	}

	public String getCityName() {
		return sp().getString("cityName", "北京");
	}

	/** The chosen city's id, or null before any city is chosen. */
	public String getCityId() {
		return sp().getString("cityId", null);
	}
}
