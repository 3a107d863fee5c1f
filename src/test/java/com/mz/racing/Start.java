package com.mz.racing;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the launcher activity of the manifest as a player would, under Robolectric as
 * the host (lifecycle to resumed, window focus, the main looper, a GL thread for the GL views),
 * then writes what the screen shows to target/start/screen.png and target/start/views.txt.
 * Run it with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		ShadowChoreographer.setPaused(true);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
		Activity activity = controller.get();
		Thread gl = GLHost.start(activity, 800, 480);
		controller.setup();
		View root = activity.getWindow().getDecorView();
		activity.onWindowFocusChanged(true);
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		write(root);
		gl.interrupt();
	}

	static void write(View root) throws Exception {
		File dir = new File("target/start");
		dir.mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		PrintWriter tree = new PrintWriter(new File(dir, "views.txt"), "UTF-8");
		dump(root, "", tree);
		tree.close();
	}

	static void dump(View view, String indent, PrintWriter out) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		String id = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		out.println(indent + view.getClass().getSimpleName() + id + text
				+ (view.getVisibility() == View.VISIBLE ? "" : " (invisible)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ", out);
			}
		}
	}

	static String safeName(View view) {
		try {
			return " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "";
		}
	}
}
