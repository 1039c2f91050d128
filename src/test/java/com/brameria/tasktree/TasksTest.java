/*
 * Drives the home feed, the product details screen, the picture picker and the My tasks list
 * through Robolectric against the backend at HOST. It checks both the screens and, through direct
 * HttpUtil posts, the server's state. Most tests start from home(), and activities opened by a
 * click are rebuilt from the intent the previous activity started. Several tests call take()
 * partway through to change the server's tasks, and the assertions after it depend on that order.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.main.activity.AlbumActivity;
import com.brameria.tasktree.main.activity.GalleryActivity;
import com.brameria.tasktree.main.activity.HomeDetailsActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.MytaskActivity;
import com.brameria.tasktree.main.activity.SpinerDetailActivity;
import com.brameria.tasktree.main.activity.WorkTaskActivity;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.ui.HomeUI;
import com.brameria.tasktree.manager.UIManager;
import com.brameria.tasktree.util.Bimp;
import com.brameria.tasktree.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, focus item, product details, proof images, share and My tasks of user 10001. */
public class TasksTest extends AppTestCase {

	/**
	 * Base URL the app loads its pages from; 8765 is also BackendServer's default port, and the
	 * WebView checks expect HOST plus page/ID/detail or page/ID/task.
	 */
	private static final String HOST = "http://127.0.0.1:8765/";

	/**
	 * Logs in with phone 13800000001, builds MainActivity through setup() and waits for six feed
	 * rows; the tests index rows 0..5 as p1..p6, so a seed with another product count keeps this
	 * wait from ever holding.
	 */
	private MainActivity home() throws Exception {
		keepLogin("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView feed = main.findViewById(R.id.xListView);
		await(() -> feed.getChildCount() == 6);
		return main;
	}

	/** Opens feed row i (p1..p6) and waits for the details. */
	private ActivityController<HomeDetailsActivity> details(MainActivity main, int i) {
		// Position and id are both i; the controller is returned rather than the activity so
		// callers can pause and resume it, and non-empty tv_step text is taken as the sign that
		// the details have loaded.
		ListView feed = main.findViewById(R.id.xListView);
		feed.performItemClick(feed.getChildAt(i), i, i);
		ActivityController<HomeDetailsActivity> d = Robolectric.buildActivity(HomeDetailsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		await(() -> text(d.get(), R.id.tv_step).length() > 0);
		return d;
	}

	private static void take(String productId, String userId) throws Exception {
		// HttpUtil.post returns the answer text, so the take is done on the server before the next
		// step; task/add lowers the product's productLimitCount by one and refuses a second take
		// by the same user.
		HttpUtil.post(RequestMaker.getInstance().addTask(productId, userId));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void putImages(int n) throws Exception {
		// mkdirs first, since the public DCIM folder may not exist yet; each picture is a 20x20
		// PNG named 0.png, 1.png and so on.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		for (int i = 0; i < n; i++) {
			FileOutputStream out = new FileOutputStream(new File(dcim, i + ".png"));
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}

	@Test
	public void homeTabFillsReloadsAndScrollsUp() throws Exception {
		MainActivity main = home();
		ListView feed = main.findViewById(R.id.xListView);
		// Row 0 is p1, whose remaining count starts at 50 in this data.
		assertEquals("剩余50次", text(feed.getChildAt(0), R.id.tv_num));
		assertEquals("1/3", text(main, R.id.tv_pageNum));
		// User 10003 takes p1 on the server, so after the refresh the same row must read 剩余49次:
		// task/add turned 50 into 49.
		take("p1", "10003");
		SwipeRefreshLayout swipe = main.findViewById(R.id.mSwipeLayout);
		// onRefresh is called directly rather than through a swipe, so the refreshing flag is set
		// by hand, and the wait relies on the refresh clearing it again.
		swipe.setRefreshing(true);
		((HomeUI) UIManager.newInstance(main).holderMap.get(HomeUI.class.getName())).onRefresh();
		await(() -> !swipe.isRefreshing());
		assertEquals("剩余49次", text(feed.getChildAt(0), R.id.tv_num));

		ScrollView sv = main.findViewById(R.id.sv_home);
		// After scrolling down 300 px, the first touch on rb1 must leave the scroll at 300; only
		// the second touch scrolls back to the top.
		sv.scrollTo(0, 300);
		View rb1 = main.findViewById(R.id.rb1);
		rb1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Runs the work posted to the main looper, so any reaction to the touch has happened
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300, sv.getScrollY());
		rb1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Moves the main looper's clock on by one second, so delayed work posted after the second
		// touch also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		sv.computeScroll(); // the scroll is smooth: a frame moves it, and no frame is drawn here
		assertEquals(0, sv.getScrollY());
	}

	@Test
	public void focusImageOpensItsDetail() throws Exception {
		MainActivity main = home();
		ViewGroup pager = main.findViewById(R.id.subViewPager);
		// Child 1 of subViewPager stands for p2 here, as the expected URL page/p2/detail shows.
		pager.getChildAt(1).performClick();
		SpinerDetailActivity detail = Robolectric.buildActivity(SpinerDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(HOST + "page/p2/detail", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void detailsShowTheProductAndTakeTheTask() throws Exception {
		HomeDetailsActivity d = details(home(), 0).get();
		assertTrue(text(d, R.id.tv_one).contains("50"));
		assertTrue(text(d, R.id.tv_step).startsWith("1. 点击“去完成”"));
		// The first bt_complete click takes p1 and opens WorkTaskActivity on p1's task page; the
		// second must get the server's refusal 您已领取过该任务, because task/add finds the task the first
		// click created.
		d.findViewById(R.id.bt_complete).performClick();
		await(() -> "添加任务成功".equals(toast()));
		WorkTaskActivity w = Robolectric.buildActivity(WorkTaskActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals(HOST + "page/p1/task", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		d.findViewById(R.id.bt_complete).performClick();
		await(() -> "您已领取过该任务".equals(toast()));
	}

	/** 提交 with no pictures sends the commit without files; the server wants the task taken first. */
	@Test
	public void plainCommitNeedsTheTask() throws Exception {
		HomeDetailsActivity d = details(home(), 1).get();
		// With no task for 10001 on p2, task/commit is refused and the screen stays open.
		d.findViewById(R.id.bt_commit).performClick();
		await(() -> "请先点击去完成领取任务".equals(toast()));
		// Once p2 is taken the same click succeeds: the activity finishes, and the server's
		// details for p2 show the task in PROCESS, the status task/commit sets.
		take("p2", "10001");
		d.findViewById(R.id.bt_commit).performClick();
		await(() -> d.isFinishing());
		assertTrue(HttpUtil.post(RequestMaker.getInstance().initHomeDetails("p2", "10001")).contains("PROCESS"));
	}

	@Test
	public void shareOpensTheShareSheet() throws Exception {
		HomeDetailsActivity d = details(home(), 0).get();
		d.findViewById(R.id.rl_right).performClick();
		// The started intent wraps the SEND intent under EXTRA_INTENT, as a chooser intent does,
		// so the subject and text are read from that inner intent.
		Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("测试分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我是分享文本\nhttp://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Native graphics, so that the device's own pictures must really be decoded for the grid. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void proofImagesArePickedAndUploaded() throws Exception {
		// Two device pictures plus the camera cell make three album cells, which is what the wait
		// below counts.
		putImages(2);
		MainActivity main = home();
		// 10001 takes p1 first, so the later commit is accepted and not refused with 请先点击去完成领取任务.
		take("p1", "10001");
		ActivityController<HomeDetailsActivity> dc = details(main, 0);
		HomeDetailsActivity d = dc.get();
		AbsListView grid = d.findViewById(R.id.noScrollgridview);
		// Cell 0 of the empty proof grid opens AlbumActivity.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		AbsListView cells = album.findViewById(R.id.myGrid);
		await(() -> cells.getChildCount() == 3);
		// Cells 1 and 2 are the two device pictures, and cell 0 asks the camera for a shot. The
		// 30x30 bitmap returned for it becomes the third pick, so the counter reads 完成(3/6), and
		// pick 2 has been written to a file.
		cells.getChildAt(1).findViewById(R.id.toggle_button).performClick();
		cells.getChildAt(2).findViewById(R.id.toggle_button).performClick();
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		assertEquals("完成(3/6)", text(album, R.id.tv_right));
		assertTrue(new File(Bimp.tempSelectBitmap.get(2).imagePath).isFile());
		album.findViewById(R.id.rl_right).performClick();

		// Pausing and resuming the details screen makes the grid show the picks: three pictures
		// plus one more cell give four children.
		dc.pause().resume();
		await(() -> grid.getChildCount() == 4);
		// Cell 1 opens GalleryActivity, which must show a bitmap equal to pick 1's.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		assertEquals(Bimp.tempSelectBitmap.get(1).getBitmap(),
				((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.gallery01)).getDrawable()).getBitmap());
		// iv_del on cell 0 removes one pick, leaving two pictures and the extra cell, so the grid
		// drops to three.
		grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
		await(() -> grid.getChildCount() == 3);
		// The commit uploads the two remaining pictures; the server keeps them as the task's
		// vouchers and sets the task to PROCESS.
		d.findViewById(R.id.bt_commit).performClick();
		await(() -> d.isFinishing());
		assertEquals("上传成功", toast());

		// Reopening p1 must show the two stored vouchers, the picture_two status image, and the
		// 该任务正在审核中 toast for a further commit, asserted right after the click with no await.
		HomeDetailsActivity again = details(main, 0).get();
		AbsListView shown = again.findViewById(R.id.gv_descrip_photo);
		await(() -> shown.getChildCount() == 2);
		assertEquals(R.drawable.picture_two, shadowOf(again.findViewById(R.id.iv_status).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.bt_commit).performClick();
		assertEquals("该任务正在审核中", toast());
	}

	@Test
	public void albumHoldsAtMostSix() throws Exception {
		// Seven pictures plus the camera cell give eight cells.
		putImages(7);
		keepLogin("13800000001");
		// tempSelectBitmap is static, so picks left over from an earlier test would change the
		// counts here.
		Bimp.tempSelectBitmap.clear();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		AbsListView cells = album.findViewById(R.id.myGrid);
		await(() -> cells.getChildCount() == 8);
		// The seventh toggle is refused with 最多只能选择6张图片 and the counter stays at 6/6; with six
		// picked, the camera cell is refused too.
		for (int i = 1; i <= 7; i++) {
			cells.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		assertEquals("最多只能选择6张图片", toast());
		assertEquals("完成(6/6)", text(album, R.id.tv_right));
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		assertEquals("上传时最多可拍6张照片", toast());
	}

	@Test
	public void myTasksListOpenReloadAndDelete() throws Exception {
		MainActivity main = home();
		// rb3 shows the tab that holds rl_mytask, and rl_mytask opens MytaskActivity.
		main.findViewById(R.id.rb3).performClick();
		main.findViewById(R.id.rl_mytask).performClick();
		MytaskActivity tasks = Robolectric.buildActivity(MytaskActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Fragment 0's list must reach four rows and fragment 1's list three once rb_hospital is
		// clicked; rb_doctor is clicked before the test goes on with fragment 0.
		List<Fragment> tabs = tasks.getSupportFragmentManager().getFragments();
		ListView all = tabs.get(0).getView().findViewById(R.id.xListView);
		ListView done = tabs.get(1).getView().findViewById(R.id.xListView);
		await(() -> all.getChildCount() == 4);
		assertEquals("已完成待审核", text(all.getChildAt(1), R.id.tv_task_status));
		tasks.findViewById(R.id.rb_hospital).performClick();
		await(() -> done.getChildCount() == 3);
		tasks.findViewById(R.id.rb_doctor).performClick();

		((XListView.IXListViewListener) tabs.get(0)).onLoadMore(); // page 1 is empty
		// Row 1 is p6's task: the click starts its detail for a result, carrying the FeedListBean
		// under "bean".
		all.performItemClick(all.getChildAt(1), 1, 0);
		Intent open = shadowOf(tasks).getNextStartedActivityForResult().intent;
		assertEquals("p6", ((FeedListBean) open.getSerializableExtra("bean")).productId);
		// 10001 takes p1 while that detail is open; RESULT_OK makes the list reload with five
		// tasks. task/add inserts at the front, which moves p6 from row 1 to row 2.
		take("p1", "10001");
		shadowOf(tasks).receiveResult(open, Activity.RESULT_OK, null);
		await(() -> all.getChildCount() == 5);

		// Long-clicking row 2, now p6, opens a dialog whose bt_confrim deletes the task. After
		// onRefresh the list is back to four, and the server's task list for 10001 no longer names
		// p6.
		all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
		await(() -> "删除成功".equals(toast()));
		((XListView.IXListViewListener) tabs.get(0)).onRefresh();
		await(() -> all.getChildCount() == 4);
		assertFalse(HttpUtil.post(RequestMaker.getInstance().initTaskList("10001", null, "0")).contains("p6"));
	}
}
