package com.brameria.tasktree.framework.parser;

import com.brameria.tasktree.framework.bean.DataHull;

/**
 * Turns the text of an answer into a DataHull.
 */
public abstract class BaseParser<T> {

	public abstract DataHull<T> parse(String jsonString);
}
