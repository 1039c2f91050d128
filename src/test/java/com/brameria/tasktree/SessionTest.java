/*
 * Covers the session lifecycle through the login form, the kept login, logout and exit. login
 * fills the form and clicks without waiting, so each test waits on its own sign of success or
 * refusal. Successful logins are checked in three places: the application's user, the
 * shared-preferences copy, and the activity started next. Logout and exit are driven through their
 * confirmation dialogs. Activities built earlier in a test are checked for finishing, which shows
 * the action closes more than the current screen.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.login.activity.LoginActivity;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.PersoninfoActivity;
import com.brameria.tasktree.main.ui.HomeUI;
import com.brameria.tasktree.manager.UIManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, log out and exit. */
public class SessionTest extends AppTestCase {

	/**
	 * Returns right after the click. Any server answer arrives later, so callers wait on a toast
	 * or on finishing.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_uname)).setText(phone);
		((EditText) activity.findViewById(R.id.et_psw)).setText(password);
		activity.findViewById(R.id.bt_login).performClick();
		return activity;
	}

	@Test
	public void loginKeepsUserAndOpensHome() {
		final LoginActivity activity = login("13800000001", "123456");
		// The screen finishes only after the server answer has been handled.
		await(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The user id is read from the application's in-memory user, filled by the login.
		assertEquals("10001", SoftApplication.softApplication.getUserInfo().user.userId);
		assertNotNull(SharedPrefHelper.getInstance().getUserInfo());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(((RadioButton) main.findViewById(R.id.rb1)).isChecked());
		// Building MainActivity must have registered the home tab's UI under HomeUI's class name.
		assertNotNull(UIManager.newInstance(main).holderMap.get(HomeUI.class.getName()));

		// The next start goes straight on to MainActivity with the kept login.
		SoftApplication.softApplication.logout();
		// A login screen built while a kept login exists finishes at once and starts MainActivity.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusals() {
		// An empty phone is refused before the password is checked, and both refusals come without
		// a server call.
		login("", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A wrong password needs the server's answer, so this one is awaited.
		final LoginActivity activity = login("13800000001", "wrong");
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A refused login stores nothing in the shared preferences.
		assertNull(SharedPrefHelper.getInstance().getUserInfo());
	}

	@Test
	public void logoutClearsLoginAndShowsLoginScreen() throws Exception {
		keepLogin("13800000001");
		// main is built first so the test can check that confirming logout finishes it as well.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final PersoninfoActivity person = Robolectric.buildActivity(PersoninfoActivity.class).setup().get();
		person.findViewById(R.id.bt_logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_confrim).performClick();
		await(() -> person.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(SharedPrefHelper.getInstance().getUserInfo());
		// The application keeps its user-info object after logout; only its user becomes null.
		assertNull(SoftApplication.softApplication.getUserInfo().user);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksThenExits() throws Exception {
		keepLogin("13800000001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity other = Robolectric.buildActivity(PersoninfoActivity.class).setup().get();
		// The first back press only opens a confirmation dialog.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertTrue(main.isFinishing());
		// Confirming finishes the other open activity too, not only main.
		assertTrue(other.isFinishing());
	}
}
