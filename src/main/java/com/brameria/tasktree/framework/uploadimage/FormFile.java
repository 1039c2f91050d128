package com.brameria.tasktree.framework.uploadimage;

import java.io.InputStream;
import java.util.List;

/**
 * Files to upload under one form field name.
 */
public class FormFile {

	public String name;

	public List<InputStream> inputStreams;

	public String fileName;

	public FormFile(String name, List<InputStream> inputStreams, String fileName) {
		this.name = name;
		this.inputStreams = inputStreams;
		this.fileName = fileName;
	}
}
