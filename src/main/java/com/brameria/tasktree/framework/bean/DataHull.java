package com.brameria.tasktree.framework.bean;

/**
 * What a parser makes of one answer: the parsed entry (null when the answer could not be read)
 * and the raw text of the answer.
 */
public class DataHull<T> {

	public T dataEntry;

	public String originalData;
}
