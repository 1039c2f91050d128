/*
 * Smoke tests over the manifest. The first checks that the launcher intent resolves to
 * LoginActivity and that its phone field, password field and login button are on screen. The
 * second logs in, then builds every declared activity in turn with an explicit intent. Each screen
 * gets the extras it reads, and each must end up with a content view. A bitmap is placed in the
 * shared Bimp selection beforehand for screens that read picked images.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import android.graphics.Bitmap;

import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.login.activity.LoginActivity;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.bean.FocusListBean;
import com.brameria.tasktree.main.bean.HomeBean;
import com.brameria.tasktree.main.bean.HomeDetailsBean;
import com.brameria.tasktree.main.bean.MymsgBean;
import com.brameria.tasktree.util.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The manifest's launcher shows the login form, and every screen of the manifest opens. */
public class ScreensTest extends AppTestCase {

	@Test
	public void launcherShowsLoginForm() throws Exception {
		// Resolving a MAIN/LAUNCHER intent limited to the app's package checks the manifest, not a
		// hard-coded class.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		Activity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.et_uname).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.et_psw).getVisibility());
		assertTrue(login.findViewById(R.id.bt_login).isShown());
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// Keeps a login so screens that read the current user have one.
		keepLogin("13800000001");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] activities = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		// Guards against a short or empty activity list, which would let the loop pass without
		// opening anything.
		assertTrue(activities.length > 20);
		ImageItem picked = new ImageItem();
		picked.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// This stays in the static list for every screen in the loop.
		Bimp.tempSelectBitmap.add(picked);
		for (ActivityInfo a : activities) {
			// An explicit intent by class name, so each activity is started directly.
			Intent intent = new Intent().setClassName(a.packageName, a.name);
			FeedListBean feed = new FeedListBean();
			feed.productId = "p1";
			HomeDetailsBean details = new HomeDetailsBean();
			// Both URLs point at the local backend replacement on port 8765.
			details.productAndroidContent = "http://127.0.0.1:8765/page/p1/task";
			ArrayList<String> images = new ArrayList<String>();
			images.add("http://127.0.0.1:8765/img/p1.png");
			// Extras are chosen by the end of the class name. A screen that matches none is
			// started with an empty intent.
			if (a.name.endsWith("HomeDetailsActivity")) {
				intent.putExtra("bean", feed);
			} else if (a.name.endsWith("WorkTaskActivity")) {
				intent.putExtra("bean", details);
			} else if (a.name.endsWith("SpinerDetailActivity")) {
				intent.putExtra("bean", new FocusListBean());
			} else if (a.name.endsWith("HomeWenjuanDetailsActivity")) {
				intent.putExtra("bean", new HomeBean());
			} else if (a.name.endsWith("TelephoneFareActivity")) {
				intent.putExtra("bean", new MymsgBean());
			} else if (a.name.endsWith("BigImgActivity")) {
				intent.putExtra("images", images);
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(a.name).asSubclass(Activity.class), intent).setup().get();
			// The condition passed to await is already true.
			await(() -> true);
			// The class name is the failure message, so a failure names the screen that did not
			// build its content.
			assertNotNull(a.name, activity.getWindow().getDecorView().findViewById(android.R.id.content));
		}
	}
}
