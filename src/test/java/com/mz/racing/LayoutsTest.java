/*
 * Inflates every layout resource of the app under Robolectric, in a fixed landscape 800x480 mdpi
 * configuration. An inflation error or a null view fails the test, and the failure message is the
 * layout's field name.
 */
package com.mz.racing;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.mz.res.cn.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LayoutsTest {

	/** Every layout inflates with the views and resources it names. */
	@Test
	public void everyLayoutInflates() throws Exception {
		// A fullscreen, no-title theme wraps the application context so that theme attributes
		// referenced by the layouts resolve against a real theme.
		LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_NoTitleBar_Fullscreen));
		// Reflection over R.layout's public static int fields lists every layout id, and
		// getInt(null) reads each static value, so a newly added layout is covered without editing
		// the test.
		for (Field layout : R.layout.class.getFields()) {
			assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
		}
	}
}
