/*
 * Boots the app from WelcomeActivity and follows whatever each screen starts next, saving a
 * screenshot of each and printing the names reached. On the guide it pages to the end and presses
 * its login button. The walk stops when a screen starts nothing.
 */
package com.quaririo;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaririo.activity.GuideActivity;
import com.quaririo.activity.WelcomeActivity;

/** The start: boots the app from its launcher against the backend stand-in and follows each screen it opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTestBase {

	@Test
	public void start() throws Exception {
		List<String> reached = new ArrayList<String>();
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		while (activity != null) {
			settle();
			reached.add(activity.getClass().getSimpleName());
			save(activity);
			if (activity instanceof GuideActivity) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				settle();
				activity.findViewById(R.id.btn_login).performClick();
			}
			Intent next = null;
			// A screen gets up to 40 settle rounds to start the next one before the walk stops.
			for (int i = 0; i < 40 && next == null; i++) {
				settle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The next activity is built from the class the intent names, with that intent, so it
			// receives its extras.
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Screens reached: " + reached);
	}

	private static void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so the decor view must be laid out;
		// NATIVE graphics mode makes the drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Files are named by the activity's simple name, so a screen reached twice overwrites its
		// earlier picture.
		FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
