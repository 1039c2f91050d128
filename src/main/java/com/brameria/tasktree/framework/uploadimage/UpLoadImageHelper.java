package com.brameria.tasktree.framework.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brameria.tasktree.framework.bean.BaseResponse;
import com.brameria.tasktree.framework.bean.DataHull;
import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.Request;
import com.brameria.tasktree.framework.parser.BaseParser;

/**
 * Uploads the images of a FormFile with the request's fields as one multipart POST, off the main
 * thread, and reports on the main thread: success when the server answers errCode 0.
 */
public class UpLoadImageHelper {

	private static UpLoadImageHelper instance;

	public static UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	public <T> void upLoadingImageArray(final BaseParser<T> parser, final Request request,
			FormFile formFile, final OnUploadImageArrayCompleteListener<T> listener) {
		request.formFile = formFile;
		new Thread() {
			@Override
			public void run() {
				DataHull<T> hull = null;
				try {
					String text = HttpUtil.post(request);
					hull = parser.parse(text);
					hull.originalData = text;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final DataHull<T> result = hull;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null && result.dataEntry instanceof BaseResponse
								&& ((BaseResponse) result.dataEntry).errCode == 0) {
							listener.onUploadImageArraySuccess(result.dataEntry, result.originalData);
						} else {
							listener.onUploadImageArrayFailed();
						}
					}
				});
			}
		}.start();
	}

	public interface OnUploadImageArrayCompleteListener<T> {
		void onUploadImageArraySuccess(T result, String resultString);

		void onUploadImageArrayFailed();
	}
}
