package com.brameria.tasktree.framework.parser;

import com.alibaba.fastjson.JSON;
import com.brameria.tasktree.framework.bean.DataHull;

/**
 * Reads the whole answer into the given bean class with fastjson.
 */
public class SubBaseParser<T> extends BaseParser<T> {

	private Class<T> clazz;

	public SubBaseParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public DataHull<T> parse(String jsonString) {
		DataHull<T> data = new DataHull<T>();
		try {
			data.dataEntry = JSON.parseObject(jsonString, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
