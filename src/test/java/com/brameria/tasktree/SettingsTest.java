/*
 * Tests the settings screen and the screens it reaches through Robolectric shadows. Cache size and
 * clearing are checked with a 2048-byte file placed in the cache dir. The grade page's web view,
 * refresh spinner and swipe gesture are driven by hand. The update flow on the about screen is run
 * twice. In the first run the download reaches the end and is still rejected, so the file is
 * removed. In the second run the installed package info and the archive info are given the same
 * package and signature, and the file goes to the installer. clickUpdate and updateFile are shared
 * by both update tests.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.brameria.tasktree.login.activity.LoginActivity;
import com.brameria.tasktree.main.activity.AboutUsActivity;
import com.brameria.tasktree.main.activity.FeedBackActivity;
import com.brameria.tasktree.main.activity.GradeActivity;
import com.brameria.tasktree.main.activity.ProtocolActivity;
import com.brameria.tasktree.main.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: feedback, grade, about / update; and the terms screen. */
public class SettingsTest extends AppTestCase {

	/**
	 * Throws NullPointerException, failing the test, when nothing was started.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingShowsAndClearsCacheAndOpensRows() throws Exception {
		// 2048 bytes is 2048 / 1024 = 2.0 KB, which is the size the row must show.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[2048]);
		out.close();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("2.0KB", text(setting, R.id.tv_cache));
		setting.findViewById(R.id.rl_clearcache).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.bt_confrim).performClick();
		// Moves the main looper's clock ahead one second so that work delayed after the clear runs
		// before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ask.isShowing());
		assertFalse(cached.exists());
		// With the file gone the size shows as zero bytes.
		assertEquals("0.0B", text(setting, R.id.tv_cache));
		setting.findViewById(R.id.rl_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), started(setting));
		setting.findViewById(R.id.rl_grade).performClick();
		assertEquals(GradeActivity.class.getName(), started(setting));
		setting.findViewById(R.id.rl_aboutus).performClick();
		assertEquals(AboutUsActivity.class.getName(), started(setting));
	}

	@Test
	public void feedbackRefusesBlankAndSendsText() throws Exception {
		keepLogin("13800000001");
		final Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText msg = feedback.findViewById(R.id.et_msg);
		// Whitespace-only text is refused like empty text.
		msg.setText("   ");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("写下您的反馈意见吧", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		msg.setText("希望多些任务");
		feedback.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the submit has been answered, so the success toast is
		// read after that.
		await(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gradeLoadsPageAndSwipeReloadsIt() throws Exception {
		Activity grade = Robolectric.buildActivity(GradeActivity.class).setup().get();
		WebView web = grade.findViewById(R.id.webView);
		SwipeRefreshLayout swipe = grade.findViewById(R.id.mSwipeLayout);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.baidu.com/", page);
		// The spinner is on while the first load is running, and onPageFinished turns it off.
		assertTrue(swipe.isRefreshing());
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertFalse(swipe.isRefreshing());
		// An overridden link is loaded in the same web view, so it becomes the last loaded URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "more");
		assertEquals(page + "more", shadowOf(web).getLastLoadedUrl());
		long t = SystemClock.uptimeMillis();
		// A press at y=10 followed by moves to 50, 150, 250, 350 and 450 drags 440 px down, far
		// enough to start a refresh.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 450; y += 100) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
		assertTrue(swipe.isRefreshing());
		// The layout calls its listener when the spinner's view animation ends in a draw, which
		// Robolectric does not run: call the listener the screen set, as that end would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		// The refresh reloads the first page, not the "more" link opened last.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aboutUsDownloadsUpdateAndDeletesFailingFile() throws Exception {
		final Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// The name is read from the installed package, while the line below comes from the server
		// and is awaited.
		assertEquals("版本1.0", text(about, R.id.ab_version_name));
		await(() -> text(about, R.id.ab_version).equals("当前版本 V 1.0"));
		final Dialog update = clickUpdate(about);
		assertTrue(text(update, R.id.message).startsWith("1. 新增收徒奖励明细"));
		update.findViewById(R.id.bt_confrim).performClick();
		// Confirming the update replaces the update dialog with a ProgressDialog as the latest
		// dialog.
		final ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		await(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		// Progress equals a positive max, so the download ran to its end before the file was
		// rejected.
		assertTrue(pd.getMax() > 0);
		assertEquals(pd.getMax(), pd.getProgress());
		assertFalse(pd.isShowing());
		assertFalse(updateFile(about).exists());
	}

	@Test
	public void aboutUsSameVersionSaysSoAndGoodFileGoesToInstaller() throws Exception {
		final Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		await(() -> text(about, R.id.ab_version).length() > 0);
		// The mutable package info lets the test change the installed version the screen reads.
		PackageInfo installed = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
		// With 1.1.0 installed, the update check answers with the up-to-date toast and no dialog.
		installed.versionName = "1.1.0";
		about.findViewById(R.id.ll_update).performClick();
		await(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		installed.versionName = "1.0";
		// The installed package and the downloaded archive get the same package name and
		// signature, so the file is accepted and sent to the installer.
		installed.signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo archive = new PackageInfo();
		archive.packageName = about.getPackageName();
		archive.signatures = new Signature[] { new Signature("0a0b") };
		File file = updateFile(about);
		shadowOf(about.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
		clickUpdate(about).findViewById(R.id.bt_confrim).performClick();
		// peek leaves the intent queued so that the get below can still take it.
		await(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertTrue(file.exists());
	}

	private Dialog clickUpdate(Activity about) {
		// Keeping the previous dialog makes the wait end only when a new one appears, not on a
		// dialog left from earlier.
		Dialog before = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.ll_update).performClick();
		await(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	private static File updateFile(Activity about) {
		// getExternalFilesDir returns null when external storage is unavailable; the cache dir is
		// then used, and the path has to match where the screen writes the file.
		File dir = about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		return new File(dir == null ? about.getCacheDir() : dir, "update.apk");
	}

	@Test
	public void loginTermsLinkOpensProtocol() throws Exception {
		// Checks that the terms link on the login form opens the protocol screen and that it shows
		// the terms text.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_protocol).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		assertEquals(ProtocolActivity.class.getName(), open.getComponent().getClassName());
		Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, open).setup().get();
		assertTrue(text(protocol, R.id.protocol_tv_content).startsWith("任务树用户使用条款"));
	}
}
