/*
 * Boots either the normal game or a single race and captures what the screen shows as a PNG plus
 * an indented text dump of the view tree. An exchange-code server is started before either path
 * and stopped at the end of both; the race path returns early. write renders the decor view into a
 * bitmap and then calls dump. dump walks the tree depth-first, printing one line per view with its
 * class, its resource entry name and any TextView text.
 */
package com.mz.racing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import exchange.ExchangeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.race.RaceHost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/**
 * The start: runs the launcher activity of the manifest as a player would, under Robolectric as
 * the host (lifecycle to resumed, window focus, the main looper, a GL thread for the GL views),
 * then writes what the screen shows to target/start/screen.png and target/start/views.txt.
 * Run it with `mvn -B test -Dtest=Start`; `-Dpage=PAGE_SELECT_CAR` (a MainActivity.EPAGE) switches
 * to that page first; `-Drace=1:2` enters the race of map 1, level 2 from the loadout page instead
 * (RaceHost); `-Dcodes=CODE:award;...` gives the exchange-code server its codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		// Each codes entry is split at its first ':' into code and award, so "A:x:y" gives code A
		// and award "x:y". Entries without ':', or starting with ':' (indexOf 0), are skipped, as
		// is the single empty entry produced by the default "".
		ExchangeServer codes = new ExchangeServer(80);
		for (String entry : System.getProperty("codes", "").split(";")) {
			if (entry.indexOf(':') > 0) {
				codes.addCode(entry.substring(0, entry.indexOf(':')), entry.substring(entry.indexOf(':') + 1));
			}
		}
		codes.start();
		String race = System.getProperty("race");
		if (race != null) {
			String[] level = race.split(":");
			// race must be two integers joined by ':'. A missing part throws
			// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException before
			// anything is captured.
			RaceHost racing = RaceHost.racing(Integer.parseInt(level[0]), Integer.parseInt(level[1])).run(3000);
			write(racing.activity().getWindow().getDecorView());
			racing.finish();
			codes.stop();
			return;
		}
		GameHost host = GameHost.launch().run(5000);
		String page = System.getProperty("page");
		if (page != null) {
			MainActivity main = (MainActivity) host.activity;
			// The switch starts from whatever page is current. valueOf throws on a name that is
			// not an EPAGE constant. The second run lets the new page settle before the capture.
			main.onSwitch(main.mCurPageId, MainActivity.EPAGE.valueOf(page));
			host.run(5000);
		}
		write(host.activity.getWindow().getDecorView());
		host.finish();
		codes.stop();
	}

	static void write(View root) throws Exception {
		File dir = new File("target/start");
		dir.mkdirs();
		// The root must already be laid out, because a zero width or height makes createBitmap
		// throw.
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
		// A GONE view is left out together with its whole subtree, while INVISIBLE views are still
		// printed and marked.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		// Only positive ids with resources available are looked up, and safeName turns a failed
		// lookup into an empty name so one unnamed id cannot abort the dump.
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
