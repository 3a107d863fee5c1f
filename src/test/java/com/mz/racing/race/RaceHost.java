package com.mz.racing.race;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowSensor;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.framework.GameFactory;
import com.mz.racing.GLHost;
import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

/**
 * Enters a race as the player does: the launcher; the level stored as SelectMap.next stores it;
 * the loadout page (SelectItem_2) and its start button; the story dialogue, clicked through;
 * then the RaceActivity intent that Handler3D.entryGame started, run with frames from the GL
 * thread until the race is loaded (enter) or racing (racing).
 */
public class RaceHost {

	/** The race activity's host. */
	public final GameHost host;
	/** The intent the game started RaceActivity with. */
	public final Intent intent;

	private RaceHost(Intent intent) {
		this.intent = intent;
		this.host = GameHost.start(RaceActivity.class, intent);
	}

	/** Launches the game and enters the race of the given map and level; returns once it is loaded. */
	public static RaceHost enter(int map, int level) {
		return enter(map, level, () -> { });
	}

	/** The same, with the player's state set by the given step once the save has loaded. */
	public static RaceHost enter(int map, int level, Runnable player) {
		GameHost menu = GameHost.launch().run(1000);
		MainActivity main = (MainActivity) menu.activity;
		player.run();
		PlayerInfo.getInstance().MAP_ID = map;
		PlayerInfo.getInstance().MAP_ID_INDEX = level;
		main.onSwitch(main.mCurPageId, MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS);
		menu.until(() -> menu.find(R.id.next) != null && main.mCurPageId == MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS, 5000);
		menu.click(R.id.next);
		Intent intent = startedRace(menu);
		// the device's accelerometer, which the race's tilt control listens to
		shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		RaceHost race = new RaceHost(intent);
		menu.finish();
		race.until(() -> race.loaded(), 40000);
		return race;
	}

	/** Enters the race and lets the countdown run until the race is racing. */
	public static RaceHost racing(int map, int level) {
		RaceHost race = enter(map, level);
		return race.counted();
	}

	/** Waits until the countdown in front (Start) has ended and the race runs again. */
	public RaceHost counted() {
		final ViewGroup start = (ViewGroup) host.activity.findViewById(R.id.game_start);
		return until(() -> race().getCurrentState() == Race.State.START && (start.getChildCount() == 0
				|| start.getChildAt(0).getVisibility() == View.GONE), 20000).run(300);
	}

	/** Clicks through the story dialogue in front until the game starts the race activity. */
	static Intent startedRace(GameHost menu) {
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(menu.activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			if (!RaceSteps.talk(menu)) {
				menu.run(300);
			}
		}
		throw new AssertionError("the game started no race");
	}

	public RaceActivity activity() {
		return (RaceActivity) host.activity;
	}

	/** The running race (GameInterface keeps it while SceneRoad lives). */
	public Race race() {
		return GameInterface.getInstance().getRace();
	}

	/** The player's car in the running race. */
	public GameEntity player() {
		return race().getRaceData().playerCar;
	}

	/** Where the player's car is now (its model's position). */
	public SimpleVector position() {
		return ((ComModel3D) player().getComponent(Component.ComponentType.MODEL3D)).position(new SimpleVector());
	}

	/** True once the race is built and its 2D views exist. */
	public boolean loaded() {
		return race() != null && GameViewManager.isOk() && GameFactory.isGameRuning(RaceActivity.GAME_NAME);
	}

	/** Lets about ms of race time pass (main looper, game threads, GL frames, surfaces). */
	public RaceHost run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			surfaces();
			host.run(50);
		}
		return this;
	}

	/** Runs until the condition holds; fails after maxMs of race time. */
	public RaceHost until(BooleanSupplier condition, long maxMs) {
		host.until(() -> {
			surfaces();
			return condition.getAsBoolean();
		}, maxMs);
		return this;
	}

	/** Clicks a view of the race (window or dialog in front), then lets the game answer. */
	public RaceHost click(int id) {
		host.click(id);
		return this;
	}

	/** Taps a view of the race (window or dialog in front) with a finger: down, then up. */
	public RaceHost tap(int id) {
		host.click(id);
		return run(300);
	}

	/**
	 * The system's part for the plain SurfaceViews of the race window (the countdown, Start):
	 * Robolectric gives them no surface, so each shown one gets a canvas on a bitmap (surfaceCreated),
	 * and loses it when it is hidden or removed (surfaceDestroyed), as on a device.
	 */
	private final List<SurfaceView> mSurfaces = new ArrayList<SurfaceView>();

	private void surfaces() {
		List<SurfaceView> shown = new ArrayList<SurfaceView>();
		View root = host.activity.getWindow().peekDecorView();
		if (root != null) {
			for (SurfaceView view : GLHost.find(root, SurfaceView.class, new ArrayList<SurfaceView>())) {
				if (!(view instanceof GLSurfaceView) && view.isShown()) {
					shown.add(view);
				}
			}
		}
		for (SurfaceView view : new ArrayList<SurfaceView>(mSurfaces)) {
			if (!shown.contains(view)) {
				mSurfaces.remove(view);
				for (SurfaceHolder.Callback callback : callbacks(view)) {
					callback.surfaceDestroyed(holder(view));
				}
			}
		}
		for (SurfaceView view : shown) {
			if (!mSurfaces.contains(view)) {
				mSurfaces.add(view);
				SurfaceHolder holder = holder(view);
				for (SurfaceHolder.Callback callback : callbacks(view)) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, PixelFormat.TRANSLUCENT, GameHost.WIDTH, GameHost.HEIGHT);
				}
			}
		}
	}

	private static Set<SurfaceHolder.Callback> callbacks(SurfaceView view) {
		return new HashSet<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks());
	}

	/** A holder whose canvas draws on a bitmap, put where the view keeps its holder. */
	private static SurfaceHolder holder(SurfaceView view) {
		final SurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
		final Bitmap bitmap = Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						return new Canvas(bitmap);
					} else if (method.getName().equals("unlockCanvasAndPost")) {
						return null;
					}
					return method.invoke(fake, args);
				});
		try {
			for (Field field : view.getClass().getDeclaredFields()) {
				if (field.getType() == SurfaceHolder.class) {
					field.setAccessible(true);
					if (field.get(view) == fake || field.get(view) instanceof Proxy) {
						field.set(view, holder);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return holder;
	}

	public void finish() {
		host.finish();
	}
}
