/*
 * Sends a request with a FormFile through SoftApplication.requestNetWork and turns the parsed
 * reply into success or failure for an OnUploadImageArrayCompleteListener.
 */
package com.brameria.tasktree.framework.uploadimage;

import android.content.Context;

import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.bean.BaseResponse;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.OnCompleteListener;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.parser.BaseParser;

/**
 * Uploads the images of a FormFile with the request's fields as one multipart POST, and reports
 * on the main thread: success when the server answers errCode 0.
 */
public class UpLoadImageHelper {

	private Context context;

	private UpLoadImageHelper(Context context) {
		this.context = context;
	}

	public static UpLoadImageHelper getInstance(Context context) {
		// Each call makes a new helper bound to the given context; nothing is shared between
		// calls.
		return new UpLoadImageHelper(context);
	}

	public <T> void upLoadingImageArray(BaseParser<T> parser, Request request, FormFile formFile,
			final OnUploadImageArrayCompleteListener<T> listener) {
		request.formFile = formFile;
		SoftApplication.softApplication.requestNetWork(request, new OnCompleteListener<T>(context) {
			@Override
			public void onSucess(T result, String resultString) {
			}

			// Overriding onCompleted bypasses the base listener, so onSucess is never called and
			// no server_error toast appears; every outcome goes to the upload listener.
			@Override
			public void onCompleted(DataHull<T> result) {
				// A reply whose entry is not a BaseResponse counts as failed, as does one that
				// could not be parsed (entry null) or one with errCode 3.
				if (result.dataEntry instanceof BaseResponse && ((BaseResponse) result.dataEntry).errCode == 0) {
					listener.onUploadImageArraySuccess(result.dataEntry, result.originalData);
				} else {
					listener.onUploadImageArrayFailed();
				}
			}
		}, parser);
	}

	public interface OnUploadImageArrayCompleteListener<T> {
		void onUploadImageArraySuccess(T result, String resultString);

		void onUploadImageArrayFailed();
	}
}
