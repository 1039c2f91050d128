/*
 * Tests the apprentice screen and the screens it opens against the backend replacement. openShoutu
 * logs in, follows the Mine tab's apprentice row and stores the screen in a field, which text and
 * open then use. Any test must call openShoutu first. List checks go through ids, which skips the
 * list's first and last adapter items, and through deleteFirst, which deletes the apprentice at
 * adapter position 1. Each deletion is then checked by refreshing from the server and finding the
 * id gone.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.main.activity.BigImgActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.ShouTuActivity;
import com.brameria.tasktree.main.activity.ShoutuMethodActivity;
import com.brameria.tasktree.main.activity.ShoutuReasonActivity;
import com.brameria.tasktree.main.activity.TudiActivity;
import com.brameria.tasktree.main.activity.TusunActivity;
import com.brameria.tasktree.main.bean.TudiBean;
import com.brameria.tasktree.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apprentice screens, reached from the Mine tab, against the backend replacement. */
public class ShoutuTest extends AppTestCase {

	/**
	 * Null until openShoutu runs; text and open throw NullPointerException without it.
	 */
	private ShouTuActivity shoutu;

	/** Opens the apprentice screen from the Mine tab as 13800000001 and waits for its figures. */
	private ShouTuActivity openShoutu() throws Exception {
		keepLogin("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb3).performClick();
		main.findViewById(R.id.rl_shoutu).performClick();
		shoutu = Robolectric.buildActivity(ShouTuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The count row is filled from the server, so its expected text is what the wait checks
		// for.
		await(() -> text(R.id.tv_num1).equals("21人"));
		return shoutu;
	}

	private String text(int id) {
		return text(shoutu, id);
	}

	/**
	 * Fails at once if the click starts a different class, then builds the started screen with the
	 * same intent.
	 */
	private <T extends Activity> T open(int row, Class<T> cls) {
		shoutu.findViewById(row).performClick();
		Intent next = shadowOf(shoutu).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** The apprentice ids the list shows. */
	private static ArrayList<String> ids(ListView list) {
		ArrayList<String> ids = new ArrayList<String>();
		// Skips adapter positions 0 and count - 1, the rows that are not apprentices; a count of
		// 22 yields the 20 ids at positions 1 to 20.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			ids.add(((TudiBean) list.getAdapter().getItem(i)).user.userId);
		}
		return ids;
	}

	/** Long-presses the first row and confirms the dialog. */
	private static void deleteFirst(ListView list) {
		// Position 1 is the first apprentice, because position 0 is not an apprentice row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
	}

	@Test
	public void showsCountsRatesRewardAndImageFromServer() throws Exception {
		openShoutu();
		assertEquals("10.0%", text(R.id.tv_percent1));
		assertEquals("4人", text(R.id.tv_num2));
		assertEquals("5.0%", text(R.id.tv_percent2));
		assertEquals("1.33", text(R.id.tv_account));
		ImageView header = shoutu.findViewById(R.id.header_image);
		await(() -> header.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void productImageOpensBigImageAndTapCloses() throws Exception {
		openShoutu();
		BigImgActivity big = open(R.id.header_image, BigImgActivity.class);
		// Checks the list's toString form, so the extra must hold exactly one URL.
		assertEquals("[http://127.0.0.1:8765/img/master.png]", big.getIntent().getSerializableExtra("images").toString());
		((ViewGroup) big.findViewById(R.id.subViewPager)).getChildAt(0).performClick();
		assertTrue(big.isFinishing());
	}

	@Test
	public void tudiListPagesAndDeleteStaysGone() throws Exception {
		openShoutu();
		TudiActivity tudi = open(R.id.rl_tudi, TudiActivity.class);
		ListView list = tudi.findViewById(R.id.xListView);
		await(() -> ids(list).size() == 20);
		// With 20 apprentices at positions 1 to 20, position 21 is the row after them.
		list.getAdapter().getView(21, null, list).performClick(); // 查看更多
		await(() -> ids(list).size() == 21);
		// The id of the first row is still the same after the second page is appended.
		assertEquals("10002", ids(list).get(0));
		deleteFirst(list);
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reloading from the server after deleting one of 21 shows 20 rows, which shows the
		// deletion persisted.
		tudi.onRefresh();
		await(() -> ids(list).size() == 20);
		assertFalse(ids(list).contains("10002"));
	}

	@Test
	public void tusunListDeleteStaysGone() throws Exception {
		openShoutu();
		TusunActivity tusun = open(R.id.rl_tusun, TusunActivity.class);
		ListView list = tusun.findViewById(R.id.xListView);
		// Four grandchildren matches the second count shown on the apprentice screen.
		await(() -> ids(list).size() == 4);
		String first = ids(list).get(0);
		deleteFirst(list);
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		tusun.onRefresh();
		await(() -> ids(list).size() == 3);
		assertFalse(ids(list).contains(first));
	}

	@Test
	public void refusedDeleteShowsServerReason() throws Exception {
		openShoutu();
		TudiActivity tudi = open(R.id.rl_tudi, TudiActivity.class);
		ListView list = tudi.findViewById(R.id.xListView);
		await(() -> ids(list).size() == 20);
		// Deleting the first apprentice directly over HTTP means the screen's own delete of that
		// row is refused, and the server's reason is shown.
		HttpUtil.post(RequestMaker.getInstance().deleteTudi("10001", "10002", "CHILD"));
		deleteFirst(list);
		await(() -> "没有该徒弟".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reasonAndMethodOpenTheirPages() throws Exception {
		openShoutu();
		WebView reason = open(R.id.rl_tudi_reason, ShoutuReasonActivity.class).findViewById(R.id.webView);
		assertEquals("http://www.baidu.com/", shadowOf(reason).getLastLoadedUrl());
		WebView method = open(R.id.rl_tudi_method, ShoutuMethodActivity.class).findViewById(R.id.webView);
		assertEquals("http://news.163.com/", shadowOf(method).getLastLoadedUrl());
	}

	@Test
	public void shareOpensSystemShareSheet() throws Exception {
		openShoutu();
		shoutu.findViewById(R.id.rl_right).performClick();
		Intent chooser = shadowOf(shoutu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我是分享文本\nhttp://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hiddenCodeButtonShowsCodeAndUserId() throws Exception {
		openShoutu();
		// The button is not shown, but performClick still runs its listener.
		assertFalse(shoutu.findViewById(R.id.bt_shoutu).isShown());
		// The code is drawn on the main thread once a worker thread asks for it: click until it is there.
		await(() -> {
			// Each pass clicks again, and only the latest dialog is checked for a drawn code.
			shoutu.findViewById(R.id.bt_shoutu).performClick();
			return ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.code_iv)).getDrawable() != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("10001", text(dialog, R.id.tv_name));
	}
}
