/*
 * Starts the app the way a phone would and saves a picture of the screen it ends on. The launcher
 * activity is resolved from the package manager and built, and it is logged in through the form
 * only when a phone system property is given. If that screen starts another activity within about
 * three seconds, the second one is built too and given three more seconds. The last screen's decor
 * view is then drawn to target/screen.png, and its visible text is printed.
 */
package com.brameria.tasktree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity as a phone would, against the backend
 * replacement, logs in when -Dphone and -Dpassword are given, then saves the screen as
 * target/screen.png and prints its text. Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestCase {

	@Test
	public void launch() throws Exception {
		// The launcher is read from the manifest rather than named, so the run follows whatever
		// activity the manifest declares as launcher.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity; setup()
		// takes the activity through create, start and resume.
		Activity activity = Robolectric.buildActivity(
				Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start)
				.setup().get();
		// Without -Dphone the form is left untouched and the screenshot shows the screen as first
		// opened.
		String phone = System.getProperty("phone");
		if (phone != null) {
			((EditText) activity.findViewById(R.id.et_uname)).setText(phone);
			((EditText) activity.findViewById(R.id.et_psw)).setText(System.getProperty("password"));
			activity.findViewById(R.id.bt_login).performClick();
		}
		// The lambda below needs an effectively final variable, and activity is reassigned when a
		// second screen opens.
		final Activity first = activity;
		// The deadline lets the wait end after 3000 ms even if the login never finishes the first
		// screen.
		long end = System.currentTimeMillis() + 3000;
		await(() -> first.isFinishing() || System.currentTimeMillis() > end);
		// This is null when nothing was started, so the picture is of the first screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			// The condition depends only on the clock, so this gives the new screen a fixed three
			// seconds to load before it is drawn.
			long loaded = System.currentTimeMillis() + 3000;
			await(() -> System.currentTimeMillis() > loaded);
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
		// zero.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + activity.getClass().getSimpleName() + " (target/screen.png)");
		printText(root);
	}

	/**
	 * Walks the view tree depth first and skips a hidden view together with all of its children.
	 */
	private void printText(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets, and a missing hint prints as "[null]".
			String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
			System.out.println(shown);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printText(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
