/*
 * Drives the exchange and mine tabs, the bill and message lists and the phone fare screen through
 * Robolectric, against the backend started for each test. Helpers look up the list by id
 * xListView, count its rows without the header and footer, scroll a row into view before returning
 * or tapping it, tap the load-more footer and simulate a pull. Every check that depends on a
 * backend reply goes through await, which idles the main looper until the check holds.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.tasktree.main.activity.BillActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.MymessageActivity;
import com.brameria.tasktree.main.activity.MytaskActivity;
import com.brameria.tasktree.main.activity.PersoninfoActivity;
import com.brameria.tasktree.main.activity.SettingActivity;
import com.brameria.tasktree.main.activity.ShouTuActivity;
import com.brameria.tasktree.main.activity.TelephoneFareActivity;
import com.brameria.tasktree.main.bean.MymsgBean;
import com.brameria.tasktree.util.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Exchange and Mine tabs, bills, messages and the phone fare screen, against the backend. */
public class AccountScreensTest extends AppTestCase {

	/** Rows of the list, without its header and footer. */
	private static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// The count includes one header and one footer, so 20 data rows give 22 and return 20;
		// with no adapter yet, the result is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** The shown row of the list at adapter position pos (header is 0). */
	private View row(Activity a, int pos) {
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// Only rows on screen have child views, so an off-screen position is scrolled to the top
		// first and the looper idled until the list has laid it out.
		if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
			list.setSelection(pos);
			await(() -> list.getFirstVisiblePosition() == pos);
		}
		// Children are indexed from the first visible position: with position 3 first on screen,
		// position 5 is child 2.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** Taps the shown row at adapter position pos. */
	private void tap(Activity a, int pos) {
		((ListView) a.findViewById(R.id.xListView)).performItemClick(row(a, pos), pos, pos);
	}

	/** Taps the list's footer (查看更多). */
	private void loadMore(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// The last adapter position is the footer, so getView hands back the footer view, and
		// clicking it runs the listener that setPullLoadEnable installed.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Pulls the list's header down and lets go. */
	private void pullToRefresh(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.xListView);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A 600 px move grows the header by 600 / 1.8 = 333 px, past the 60 dp release height at
		// any density below about 5.5, so letting go starts a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
	}

	private void confirmLatestDialog() {
		// Clicks the confirm button of the dialog opened most recently, which is the one just
		// raised by the preceding tap.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confrim).performClick();
	}

	@Test
	public void exchangeTab() throws Exception {
		keepLogin("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb2).performClick();
		assertEquals("13800000001", text(main, R.id.tv_name));
		assertEquals("58.5", text(main, R.id.tv_money));
		// The first page holds 20 rows, and one footer tap appends 2 more, 22 in all.
		await(() -> rows(main) == 20);
		loadMore(main);
		await(() -> rows(main) == 22);

		// Position 0 is the header, so position 4 is the fourth data row.
		tap(main, 4); // 50元话费, 14 left
		assertEquals("确认消耗50.0F币来兑换50元话费券吗?", text(ShadowDialog.getLatestDialog(), R.id.message));
		confirmLatestDialog();
		// A balance of 58.5 less the 50 F-coin cost leaves 8.5.
		await(() -> "8.5".equals(text(main, R.id.tv_money)));
		// After the exchange the list reloads only its first page, so it is back to 20 rows, and
		// the stock shown for the item drops from 14 to 13.
		await(() -> rows(main) == 20 && "13份".equals(text(row(main, 4), R.id.tv_exchange_num)));

		// The cost of this item is above the 8.5 left, so confirming ends in a toast and no
		// change.
		tap(main, 1); // 10元话费: more than the balance
		confirmLatestDialog();
		await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.bt_refresh).performClick();
		await(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		// The balance is still 8.5 after a refresh, so the refused exchange spent nothing.
		assertEquals("8.5", text(main, R.id.tv_money));
	}

	@Test
	public void exchangeWithoutAlipayOffersPersonInfo() throws Exception {
		// This user has no Alipay account bound, so an exchange first offers the personal info
		// screen.
		keepLogin("13800000002");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb2).performClick();
		await(() -> rows(main) == 20);
		tap(main, 1);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).contains("还没有绑定支付宝"));
		confirmLatestDialog();
		Intent bind = shadowOf(main).getNextStartedActivity();
		assertEquals(PersoninfoActivity.class.getName(), bind.getComponent().getClassName());

		// The selection list is static and outlives activities, so it is cleared here to keep
		// picks from earlier tests out of this save.
		Bimp.tempSelectBitmap.clear(); // no new avatar: a plain save
		Activity person = Robolectric.buildActivity(PersoninfoActivity.class, bind).setup().get();
		((TextView) person.findViewById(R.id.tv_email)).setText("lisi@163.com");
		// rl_right is the title bar's right area, which this screen uses as its save action.
		person.findViewById(R.id.rl_right).performClick();
		await(person::isFinishing);
		// The same row in the still-open main screen now opens the confirmation, not the binding
		// prompt.
		tap(main, 1); // now bound: the exchange is offered
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.message).startsWith("确认消耗"));
	}

	@Test
	public void mineTab() throws Exception {
		keepLogin("13800000001");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb3).performClick();
		assertEquals("13800000001", text(main, R.id.tv_mobile));
		await(() -> "58.5".equals(text(main, R.id.tv_mymoney)));
		assertEquals("1.0", text(main, R.id.tv_task_money));
		assertEquals("1.33", text(main, R.id.tv_tusun_money));
		// The total is task income plus apprentice income: 1.0 + 1.33 = 2.33.
		assertEquals("2.33", text(main, R.id.tv_sum_money));
		// The avatar loads in the background, and it counts as loaded once the image view holds a
		// BitmapDrawable.
		await(() -> ((ImageView) main.findViewById(R.id.header_mine_image)).getDrawable() instanceof BitmapDrawable);

		int[] rowIds = { R.id.rl_personInfo, R.id.rl_mymoney, R.id.rl_shoutu, R.id.rl_mytask, R.id.rl_mymessage,
				R.id.rl_setting };
		Class<?>[] screens = { PersoninfoActivity.class, BillActivity.class, ShouTuActivity.class,
				MytaskActivity.class, MymessageActivity.class, SettingActivity.class };
		// The two arrays pair by index: clicking each row must start the screen at the same index.
		for (int i = 0; i < rowIds.length; i++) {
			main.findViewById(rowIds[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bills() throws Exception {
		keepLogin("13800000001");
		Activity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
		await(() -> rows(bills) == 20);
		loadMore(bills);
		// One footer tap brings 3 more bills, 23 in all.
		await(() -> rows(bills) == 23);
		// text(activity, id) finds the first view with that id, so this reads the title of the
		// first row.
		assertEquals("收徒奖励", text(bills, R.id.tv_bill_item));
		row(bills, 1).performLongClick();
		assertEquals("确定要删除该账单吗?", text(ShadowDialog.getLatestDialog(), R.id.message));
		confirmLatestDialog();
		// The row leaves the list before the server answers, so the count is checked without
		// waiting and only the toast is awaited.
		assertEquals(22, rows(bills));
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		pullToRefresh(bills);
		// A pull reloads the first page from the server, and the deleted bill is no longer first.
		await(() -> rows(bills) == 20 && !"收徒奖励".equals(text(bills, R.id.tv_bill_item)));
	}

	@Test
	public void messages() throws Exception {
		keepLogin("13800000001");
		Activity msgs = Robolectric.buildActivity(MymessageActivity.class).setup().get();
		await(() -> rows(msgs) == 20);
		// Rows show each message's status as a word; positions 1, 3 and 4 cover the three states
		// shown.
		assertEquals("完成", text(row(msgs, 1), R.id.tv_msg_status));
		assertEquals("取消", text(row(msgs, 3), R.id.tv_msg_status));
		assertEquals("失败", text(row(msgs, 4), R.id.tv_msg_status));
		loadMore(msgs);
		// Loading more brings only one further message, 21 in all.
		await(() -> rows(msgs) == 21);
		row(msgs, 1).performLongClick();
		confirmLatestDialog();
		assertEquals(20, rows(msgs));
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new activity loads from the server again, which shows the deletion was stored there
		// and not only removed from the list.
		Activity again = Robolectric.buildActivity(MymessageActivity.class).setup().get();
		await(() -> rows(again) == 20);
		assertEquals("2016-04-07 10:30:00", text(again, R.id.tv_msg_time)); // m21 is gone
	}

	@Test
	public void phoneFare() throws Exception {
		keepLogin("13800000001");
		Activity msgs = Robolectric.buildActivity(MymessageActivity.class).setup().get();
		await(() -> rows(msgs) == 20);
		tap(msgs, 2);
		Intent opened = shadowOf(msgs).getNextStartedActivity();
		assertEquals(TelephoneFareActivity.class.getName(), opened.getComponent().getClassName());
		// The row at position 2 passes its message, id m20, as the serializable extra bean.
		assertEquals("m20", ((MymsgBean) opened.getSerializableExtra("bean")).messageId);

		Activity fare = Robolectric.buildActivity(TelephoneFareActivity.class, opened).setup().get();
		TextView phone = (TextView) fare.findViewById(R.id.cet_phone_num);
		fare.findViewById(R.id.tv_konw).performClick();
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", text(tips, R.id.tv_btn_title));
		// The tips dialog shows only a confirm button, and its cancel button is gone.
		assertEquals(View.GONE, tips.findViewById(R.id.bt_cancel).getVisibility());
		tips.findViewById(R.id.bt_confrim).performClick();
		assertFalse(tips.isShowing());

		View submit = fare.findViewById(R.id.bt_submit);
		// Focus is moved to the button first, so the checks can show that a failed submit moves it
		// back to the phone field.
		assertTrue(submit.requestFocus());
		submit.performClick();
		assertEquals("留下您的联系方式吧", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.hasFocus());
		// Seven digits fail the eleven-digit mobile pattern.
		phone.setText("1380000");
		assertTrue(submit.requestFocus());
		submit.performClick();
		assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.hasFocus());
		// A valid number, 11 digits starting 13, is submitted without refocusing, and the screen
		// closes once the server accepts it.
		phone.setText("13912345678");
		submit.performClick();
		await(fare::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
