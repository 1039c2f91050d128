/*
 * Streams a URL into update.apk, in the app's external Downloads folder or else the cache folder.
 * The progress dialog's context picks the folder, and the dialog receives the running byte count.
 */
package com.brameria.tasktree.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 下载文件（新版本安装包），并在进度框上显示进度
 */
public class DownLoadManager {

	/**
	 * 下载到应用的外部下载目录（不可用时用内部缓存目录），返回下载好的文件。在子线程中调用。
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			// Any status other than 200 throws with the code in its message, and the outer finally
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("下载失败：" + conn.getResponseCode());
			}
			// The max is the body length in bytes, and the progress below is the running byte
			// total, so both use the same unit.
			pd.setMax(conn.getContentLength());
			Context context = pd.getContext();
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			// getExternalFilesDir returns null when external storage is not available.
			if (dir == null) {
				dir = context.getCacheDir();
			}
			dir.mkdirs();
			// The file name is fixed, so each download overwrites the previous one.
			File file = new File(dir, "update.apk");
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					pd.setProgress(total);
				}
			} finally {
				// Both streams are closed even when a read or write fails.
				fos.close();
				is.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
