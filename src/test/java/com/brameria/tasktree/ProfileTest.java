/*
 * Checks the profile screen against the backend replacement: loading the user, saving edits,
 * refusing bad fields and uploading a new avatar. openProfile logs in, opens the Mine tab and
 * follows its profile row, and keeps both main and the intent that started the profile in fields.
 * picksAndUploadsTheAvatar needs those fields to hand the profile's result back to main. Saved
 * values are checked by logging in again over HTTP, so the test sees what the server stored and
 * not only what the screen shows. Image widths tell which picture is shown: 120 for the server's
 * avatar and 37 for the picked file.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.brameria.tasktree.choosepic.ChoosePicActivity;
import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.main.activity.MainActivity;
import com.brameria.tasktree.main.activity.PersoninfoActivity;
import com.brameria.tasktree.util.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile and the avatar. */
public class ProfileTest extends AppTestCase {

	/**
	 * Set by openProfile; used to read the Mine tab's avatar and to receive the profile's result.
	 */
	private MainActivity main;
	/**
	 * receiveResult needs the same intent that started the profile so that main can match it to
	 * its request.
	 */
	private Intent toProfile;

	/** Logs in, opens the Mine tab and from it the profile screen. */
	private PersoninfoActivity openProfile() throws Exception {
		keepLogin("13800000001");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb3).performClick();
		main.findViewById(R.id.rl_personInfo).performClick();
		toProfile = shadowOf(main).getNextStartedActivity();
		assertEquals(PersoninfoActivity.class.getName(), toProfile.getComponent().getClassName());
		return Robolectric.buildActivity(PersoninfoActivity.class, toProfile).setup().get();
	}

	/**
	 * Clicks the title bar's save button and waits until some toast exists, then returns the
	 * latest toast's text.
	 */
	private String save(Activity a) {
		a.findViewById(R.id.rl_right).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns -1 for a null drawable or one that is not a bitmap, since instanceof is false in
	 * both cases.
	 */
	private static int width(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	@Test
	public void editsAndSavesTheProfile() throws Exception {
		PersoninfoActivity p = openProfile();
		EditText name = p.findViewById(R.id.tv_nick_name), account = p.findViewById(R.id.tv_email);
		assertEquals("张三", name.getText().toString());
		assertEquals("13800000001", text(p, R.id.phone_number));
		assertEquals("user10001@163.com", account.getText().toString());
		// Waits for the server's avatar, which is 120 px wide, to replace whatever image the
		// screen starts with.
		await(() -> width(p.findViewById(R.id.header_person_image)) == 120);

		name.setText("张三丰");
		account.setText("13900000000");
		assertEquals("保存成功", save(p));
		assertTrue(p.isFinishing());
		// The locally kept user JSON must already carry the new account after the save.
		assertTrue(SharedPrefHelper.getInstance().getUserInfo().contains("\"alipayAccount\":\"13900000000\""));
		// A fresh login returns the user as the server stored it, which shows the save reached the
		// backend.
		String login = HttpUtil.post(RequestMaker.getInstance().login("13800000001", "123456"));
		assertTrue(login.contains("\"userName\":\"张三丰\"") && login.contains("\"alipayAccount\":\"13900000000\""));
	}

	@Test
	public void saveRefusesMissingOrBadFields() throws Exception {
		PersoninfoActivity p = openProfile();
		EditText name = p.findViewById(R.id.tv_nick_name), account = p.findViewById(R.id.tv_email);
		// A name made only of a space is refused just as an empty one would be.
		name.setText(" ");
		assertEquals("请输入真实姓名", save(p));
		name.setText("张三");
		account.setText("");
		assertEquals("请绑定支付宝账号", save(p));
		// A value that is present but not accepted as an account gives a different message from an
		// empty one.
		account.setText("12345");
		assertEquals("请检查支付宝账号", save(p));
		// After three refused saves the screen stays open.
		assertFalse(p.isFinishing());
	}

	@Test
	public void saveIgnoresPicksLeftByADetailsScreen() throws Exception {
		// A pick left in the shared static Bimp list before the screen opens must not block or
		// break the save.
		Bimp.tempSelectBitmap.add(new ImageItem());
		PersoninfoActivity p = openProfile();
		assertEquals("保存成功", save(p));
	}

	@Test
	public void picksAndUploadsTheAvatar() throws Exception {
		// A 37-px-wide PNG in DCIM gives the picker one image, and its width differs from the
		// server's 120.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		File pic = new File(dcim, "me.png");
		ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "png", pic);
		PersoninfoActivity p = openProfile();
		ImageView mine = main.findViewById(R.id.header_mine_image);
		await(() -> width(mine) == 120);

		p.findViewById(R.id.ll_header_person_image).performClick();
		Intent toPick = shadowOf(p).getNextStartedActivity();
		ChoosePicActivity choose = Robolectric.buildActivity(ChoosePicActivity.class, toPick).setup().get();
		GridView grid = choose.findViewById(R.id.id_gridView);
		// Selects the grid's first image; the view argument may be null because only the position
		// matters here.
		grid.performItemClick(null, 0, 0);
		choose.findViewById(R.id.rl_right).performClick();
		// The picker's own result code is delivered to the profile with no data intent, as its
		// finish would return it.
		shadowOf(p).receiveResult(toPick, shadowOf(choose).getResultCode(), null);
		await(() -> width(p.findViewById(R.id.header_person_image)) == 37);

		((EditText) p.findViewById(R.id.tv_nick_name)).setText("张三丰");
		assertEquals("保存成功", save(p));
		String login = HttpUtil.post(RequestMaker.getInstance().login("13800000001", "123456"));
		assertTrue(login.contains("\"userName\":\"张三丰\""));
		// Pulls the userImage value out of the login JSON with a regex, keeping only the captured
		// URL.
		String image = login.replaceAll(".*\"userImage\":\"([^\"]*)\".*", "$1");
		try (InputStream in = new URL(image).openStream()) {
			// The downloaded bytes must equal the written file, so the upload stored the picture
			// unchanged.
			assertArrayEquals(Files.readAllBytes(pic.toPath()), in.readAllBytes());
		}
		// Once main receives the profile's result, the Mine tab's avatar must switch to the 37-px
		// picture.
		shadowOf(main).receiveResult(toProfile, shadowOf(p).getResultCode(), null);
		await(() -> width(mine) == 37);
	}
}
