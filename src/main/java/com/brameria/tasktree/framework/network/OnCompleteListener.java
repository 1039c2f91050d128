package com.brameria.tasktree.framework.network;

import android.content.Context;
import android.widget.Toast;

import com.brameria.tasktree.R;
import com.brameria.tasktree.framework.bean.DataHull;

/**
 * Gets the parsed answer of a request on the main thread. A readable answer goes to onSucess with
 * its raw text; no answer, or one that could not be read, shows server_error.
 */
public abstract class OnCompleteListener<T> {

	private Context context;

	public OnCompleteListener(Context context) {
		this.context = context;
	}

	public abstract void onSucess(T result, String resultString);

	public void onCompleted(DataHull<T> result) {
		if (result != null && result.dataEntry != null) {
			onSucess(result.dataEntry, result.originalData);
		} else {
			Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
		}
	}
}
