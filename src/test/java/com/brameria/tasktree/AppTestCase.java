package com.brameria.tasktree;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend replacement at the port of url_server for each test, and waits for
 * the app's background requests to come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer server;

	@Before
	public void startServer() {
		String address = RuntimeEnvironment.getApplication().getString(R.string.url_server);
		server = BackendServer.start(Uri.parse(address).getPort());
	}

	/**
	 * Under native graphics, Robolectric's native runtime fills its JNI class cache on the first
	 * decode of a file, and the JVM may abort ("JniConstants: Class not found") when several
	 * image-loading threads get there at once. One decode on the main thread fills it first.
	 */
	@Before
	public void decodeOnceOnMainThread() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "first.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		BitmapFactory.decodeFile(file.getPath());
		file.delete();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("condition not met in time");
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Keeps a login as LoginActivity does, taken from the server with the user's password. */
	protected void keepLogin(String phone) throws Exception {
		String raw = HttpUtil.post(RequestMaker.getInstance().login(phone, "123456"));
		SharedPrefHelper.getInstance().setUserInfo(raw);
	}
}
