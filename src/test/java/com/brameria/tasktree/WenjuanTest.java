/*
 * Runs HomeWenjuanDetailsActivity, opened with an empty HomeBean, through picking, viewing,
 * deleting and uploading pictures, a commit while the server is down, and sharing. Each test logs
 * in through open() first. The upload test then reads the server back through a fresh login to
 * check which picture arrived.
 */
package com.brameria.tasktree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.brameria.tasktree.framework.network.HttpUtil;
import com.brameria.tasktree.framework.network.RequestMaker;
import com.brameria.tasktree.getalbum.util.ImageItem;
import com.brameria.tasktree.main.activity.AlbumActivity;
import com.brameria.tasktree.main.activity.GalleryActivity;
import com.brameria.tasktree.main.activity.HomeWenjuanDetailsActivity;
import com.brameria.tasktree.main.bean.HomeBean;
import com.brameria.tasktree.util.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The questionnaire details screen. */
public class WenjuanTest extends AppTestCase {

	/**
	 * Returns the controller, not the activity, so a test can stop and restart the screen while
	 * AlbumActivity is in front.
	 */
	private ActivityController<HomeWenjuanDetailsActivity> open() throws Exception {
		keepLogin("13800000001");
		Intent intent = new Intent().putExtra("bean", new HomeBean());
		return Robolectric.buildActivity(HomeWenjuanDetailsActivity.class, intent).setup();
	}

	@Test
	public void picksViewsDeletesAndUploads() throws Exception {
		// Widths 30 and 31 (30 + i) let the gallery check tell a.png from b.png by width alone.
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		File[] pics = {new File(dcim, "a.png"), new File(dcim, "b.png")};
		for (int i = 0; i < 2; i++) {
			ImageIO.write(new BufferedImage(30 + i, 20, BufferedImage.TYPE_INT_RGB), "png", pics[i]);
		}
		ActivityController<HomeWenjuanDetailsActivity> c = open();
		HomeWenjuanDetailsActivity w = c.get();
		GridView grid = w.findViewById(R.id.noScrollgridview);
		// A null view at position 0 is enough to open AlbumActivity.
		grid.performItemClick(null, 0, 0);
		Intent toAlbum = shadowOf(w).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), toAlbum.getComponent().getClassName());
		// The screen is stopped while the album is in front and is restarted afterwards; only
		// after resume must its grid show three cells: the two picks and one more.
		c.pause().stop();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
		GridView albumGrid = album.findViewById(R.id.myGrid);
		// Album cell 0 is skipped; cells 1 and 2 are the two pictures.
		for (int i = 1; i <= 2; i++) {
			albumGrid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		album.findViewById(R.id.rl_right).performClick();
		c.restart().start().resume();
		await(() -> grid.getChildCount() == 3);

		// Width 31 means the gallery shows b.png for grid cell 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent toGallery = shadowOf(w).getNextStartedActivity();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
		ImageView shown = gallery.findViewById(R.id.gallery01);
		assertEquals(31, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// Deleting cell 0 drops a.png, so b.png is the only picture uploaded, and the login's
		// userImage must hold exactly its bytes.
		grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
		await(() -> grid.getChildCount() == 2);
		w.findViewById(R.id.bt_commit).performClick();
		await(() -> w.isFinishing());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// A fresh login returns the stored user, whose userImage URL points at what the commit
		// uploaded.
		String login = HttpUtil.post(RequestMaker.getInstance().login("13800000001", "123456"));
		assertTrue(login.contains("\"userName\":\"张三\"") && login.contains("user10001@163.com"));
		// The pattern spans the whole single-line JSON, so the replacement keeps only the captured
		// userImage value.
		String image = login.replaceAll(".*\"userImage\":\"([^\"]*)\".*", "$1");
		try (InputStream in = new URL(image).openStream()) {
			assertArrayEquals(Files.readAllBytes(pics[1].toPath()), in.readAllBytes());
		}
	}

	@Test
	public void failedPostClosesItsDialog() throws Exception {
		HomeWenjuanDetailsActivity w = open().get();
		// With the server stopped the post fails: the progress dialog must close and the
		// server_error text be shown.
		server.stop();
		w.findViewById(R.id.bt_commit).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		assertEquals(w.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());

		// A picked picture (an empty file) makes the second commit one with a file; its dialog
		// must be open right after the click and close again once that post fails too.
		File pic = new File(w.getCacheDir(), "a.png");
		pic.createNewFile();
		ImageItem picked = new ImageItem();
		picked.imagePath = pic.getPath();
		Bimp.tempSelectBitmap.add(picked);
		w.findViewById(R.id.bt_commit).performClick();
		assertTrue(progress.isShowing());
		await(() -> !progress.isShowing());
	}

	@Test
	public void shareOpensTheSystemShareSheet() throws Exception {
		HomeWenjuanDetailsActivity w = open().get();
		w.findViewById(R.id.rl_right).performClick();
		Intent chooser = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(w.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我是分享文本\nhttp://sharesdk.cn", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
