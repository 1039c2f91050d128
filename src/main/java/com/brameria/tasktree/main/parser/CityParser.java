/*
 * Turns a city JSON reply into one CityBean inside a DataHull. The arrays under the keys in
 * Constants.chars are joined, in that key order, into cityList, and the top-level errCode and msg
 * are copied alongside.
 */
package com.brameria.tasktree.main.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.tasktree.contant.Constants;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.parser.BaseParser;
import com.brameria.tasktree.main.bean.CityBean;
import com.brameria.tasktree.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 城市解析
 */
public class CityParser extends BaseParser<CityBean> {

	@Override
	public DataHull<CityBean> parse(String jsonString) {

		DataHull<CityBean> data = new DataHull<CityBean>();
		CityBean bean = new CityBean();
		try {
			List<CityBean> cityList = new ArrayList<CityBean>();
			JSONObject jsonObject = JSONObject.parseObject(jsonString);
			for (String s : Constants.chars) {
				String cityJson = jsonObject.getString(s);
				// Absent or empty keys are skipped.
				if(StringUtil.isNullOrEmpty(cityJson))continue;
				List<CityBean> list = JSON.parseArray(cityJson, CityBean.class);
				cityList.addAll(list);
			}
			bean.cityList = cityList;
			bean.errCode=jsonObject.getIntValue("errCode");
			bean.msg=jsonObject.getString("msg");
			data.dataEntry=bean;
		} catch (Exception e) {
			// On any parse failure dataEntry stays unset, so the caller gets a DataHull without a
			// bean.
			e.printStackTrace();
		}

		return data;
	}
}
