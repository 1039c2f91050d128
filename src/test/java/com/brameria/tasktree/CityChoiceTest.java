/*
 * Covers choosing a city. The home title's left area opens the city list for a result, and the
 * list loads cities from the backend, filters them and jumps by letter from its side bar. The
 * chosen city then comes back to the home title, the stored city and the feed. openCityList sets
 * the fields main and asked, which answerHome and later steps read, so it must run first in each
 * test that uses them.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.main.activity.CityListActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.bean.FeedListBean;
import com.brameria.tasktree.main.city.SortModel;
import com.brameria.tasktree.main.ui.HomeUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city: the home title opens the city list, and the choice comes back to the home. */
public class CityChoiceTest extends AppTestCase {

	private MainActivity main;
	/**
	 * The request the home made, kept so its result can be delivered back to the home under the
	 * same intent.
	 */
	private ShadowActivity.IntentForResult asked;

	/** Opens the home, clicks the city on the title's left and opens the city list it asks for. */
	private CityListActivity openCityList() throws Exception {
		keepLogin("13800000001");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mTitleBar.findViewById(R.id.rl_left).performClick();
		asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(HomeUI.REQUST_CITY, asked.requestCode);
		assertEquals(CityListActivity.class.getName(), asked.intent.getComponent().getClassName());
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class, asked.intent).setup().get();
		// Position 0 is a header, so a count above one means at least one city has arrived.
		await(() -> list(city).getCount() > 1);
		return city;
	}

	private static ListView list(Activity city) {
		return (ListView) city.findViewById(R.id.country_lvcountry);
	}

	/** The city names the list shows, header left out. */
	private static List<String> names(Activity city) {
		List<String> names = new ArrayList<String>();
		// Starts at 1 to skip the header; every later item is a SortModel.
		for (int i = 1; i < list(city).getCount(); i++) {
			names.add(((SortModel) list(city).getItemAtPosition(i)).getName());
		}
		return names;
	}

	private String titleLeft() {
		return text(main.mTitleBar, R.id.tv_left);
	}

	/** Hands the finished city list's result to the home; waits for the title and a reloaded feed. */
	private void answerHome(Activity city, String shown) {
		assertTrue(city.isFinishing());
		ListView feed = (ListView) main.findViewById(R.id.xListView);
		await(() -> feed.getCount() > 0);
		// The first feed item is remembered so the wait below can tell a reloaded feed by object
		// identity.
		Object before = feed.getItemAtPosition(0);
		// Hands the finished list's result code and intent to the home by hand, as a reply to the
		// request it made.
		shadowOf(main).receiveResult(asked.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		await(() -> titleLeft().equals(shown) && feed.getCount() > 0 && feed.getItemAtPosition(0) != before);
		assertEquals(shown, SoftApplication.softApplication.getLocationCity());
	}

	@Test
	public void homeTitleShowsCityAndOpensList() throws Exception {
		// A stored city is what the home title shows when the home opens.
		SharedPrefHelper.getInstance().setCity("杭州", "330100");
		openCityList();
		assertTrue(main.mTitleBar.findViewById(R.id.tv_left).isShown());
		assertEquals("杭州", titleLeft());
	}

	@Test
	public void listComesFromServerUnderLettersAndIsKept() throws Exception {
		List<String> names = names(openCityList());
		// The list holds 24 cities and no 海外 entry.
		assertEquals(24, names.size());
		assertFalse(names.contains("海外"));
		// Cities sit under their initial letter; under C they keep the order 成都, 重庆, 长沙.
		assertEquals(Arrays.asList("北京", "成都", "重庆", "长沙", "大连"), names.subList(0, 5));
		// The next visit is served from the kept list before any answer could come back.
		assertEquals(names, names(Robolectric.buildActivity(CityListActivity.class, asked.intent).create().get()));
	}

	@Test
	public void filterMatchesNameOrPinyinStart() throws Exception {
		CityListActivity city = openCityList();
		EditText filter = (EditText) city.findViewById(R.id.filter_edit);
		// Chinese input matches anywhere in the name: six cities contain 州.
		filter.setText("州");
		assertEquals(Arrays.asList("福州", "广州", "杭州", "兰州", "苏州", "郑州"), names(city));
		// Latin input matches the start of the pinyin: nan gives 南京 and 南宁.
		filter.setText("nan");
		assertEquals(Arrays.asList("南京", "南宁"), names(city));
		// A full spelling matches as well, with 重 read as chong.
		filter.setText("chongqing");
		assertEquals(Arrays.asList("重庆"), names(city));
		// Clearing the filter brings back all 24.
		filter.setText("");
		assertEquals(24, names(city).size());
	}

	@Test
	public void filterAndSideBarBeforeTheListArrives() throws Exception {
		// With the server stopped the list stays empty, and filtering and touching a letter must
		// still not fail on no data.
		server.stop();
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class).setup().get();
		((EditText) city.findViewById(R.id.filter_edit)).setText("州");
		touchLetter(city, 'W');
		assertTrue(names(city).isEmpty());
	}

	@Test
	public void sideBarJumpsToLetter() throws Exception {
		CityListActivity city = openCityList();
		// W selects the first city under W, 武汉.
		touchLetter(city, 'W');
		int row = list(city).getSelectedItemPosition();
		assertEquals("武汉", ((SortModel) list(city).getItemAtPosition(row)).getName());
		// No city starts with A, so the selection stays where W put it.
		touchLetter(city, 'A');
		assertEquals(row, list(city).getSelectedItemPosition());
	}

	private static void touchLetter(Activity city, char letter) {
		android.view.View bar = city.findViewById(R.id.sideBar);
		// The bar is cut into 27 equal bands with A as band 0, and the touch aims at the middle of
		// a band; W is index 22, so on a 540 px bar y = 22.5 * 540 / 27 = 450.
		float y = (letter - 'A' + 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point and time, so the bar sees a tap and not a drag.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void gridNameIsResolvedByHomeAndLocatedCityReturned() throws Exception {
		CityListActivity city = openCityList();
		AdapterView<?> grid = (AdapterView<?>) city.findViewById(R.id.gv_popular_city);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The grid hands back the full name 上海市, and the home resolves it to 上海 for its title and
		// its stored city.
		assertEquals("上海市", shadowOf(city).getResultIntent().getStringExtra("cityName"));
		answerHome(city, "上海");

		main.mTitleBar.findViewById(R.id.rl_left).performClick();
		city = Robolectric.buildActivity(CityListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The located-city button returns the city the home now holds, 上海, without the suffix.
		city.findViewById(R.id.bt_location_city).performClick();
		assertEquals("上海", shadowOf(city).getResultIntent().getStringExtra("cityName"));
	}

	@Test
	public void rowReturnsNameAndId() throws Exception {
		CityListActivity city = openCityList();
		// Position 0 is the header: clicking it returns nothing and the list stays open.
		list(city).performItemClick(null, 0, 0);
		assertFalse(city.isFinishing());
		// Position 3 is the third city, 重庆, whose id is 500100.
		list(city).performItemClick(null, 3, 3);
		assertEquals("500100", shadowOf(city).getResultIntent().getStringExtra("cityId"));
		answerHome(city, "重庆");
		// p3 and the focus item p4 are offered only elsewhere.
		List<String> feed = new ArrayList<String>();
		ListView rows = (ListView) main.findViewById(R.id.xListView);
		for (int i = 0; i < rows.getCount(); i++) {
			// Only FeedListBean rows are collected; the feed list's other items are skipped.
			if (rows.getItemAtPosition(i) instanceof FeedListBean) {
				feed.add(((FeedListBean) rows.getItemAtPosition(i)).productId);
			}
		}
		assertEquals(Arrays.asList("p1", "p2", "p5", "p6"), feed);
		// The banner page counter shows the first of two pages after the reload.
		assertEquals("1/2", text(main, R.id.tv_pageNum));
	}
}
