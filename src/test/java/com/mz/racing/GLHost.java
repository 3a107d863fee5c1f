/*
 * Drives GLSurfaceView renderers from a test without a real GL context. A daemon GLThread polls
 * the activity's view tree and takes over each attached GL view: it stops the view's own thread
 * through reflection and keeps that thread's event queue. Each pass then runs the queued events,
 * creates each renderer's surface once and draws one frame. Renderer errors go to the static
 * failure field, which stops the loop and which GameHost rethrows; surfaceDestroyed takes the
 * mFrame lock to wait out a frame in progress.
 */
package com.mz.racing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plays the host's part that Robolectric leaves out: the GL thread. It finds the renderer of each
 * GLSurfaceView in a window and makes its surface and frame calls, as the device's GL thread would.
 */
public class GLHost {

	/** A GL10 whose calls do nothing and answer zero, as GLES does under Robolectric. */
	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				// A primitive answer must match the return type, or unboxing the proxy's result
				// would fail, so each common primitive gets its own zero.
				Class<?> t = method.getReturnType();
				return t == boolean.class ? false : t == int.class ? 0 : t == float.class ? 0f : null;
			});

	public static GLSurfaceView.Renderer rendererOf(GLSurfaceView view) {
		try {
			// Reads GLSurfaceView's private field by name, so this depends on the framework class
			// that Robolectric loads.
			Field f = GLSurfaceView.class.getDeclaredField("mRenderer");
			f.setAccessible(true);
			return (GLSurfaceView.Renderer) f.get(view);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Takes over the view's own GL thread, which Robolectric starts but gives no surface: it is
	 * stopped, and the events queued for it (GLSurfaceView.queueEvent) are run by this host, between
	 * frames, as a device's GL thread runs them.
	 */
	static List<Runnable> takeOver(GLSurfaceView view) throws ReflectiveOperationException {
		Field thread = GLSurfaceView.class.getDeclaredField("mGLThread");
		thread.setAccessible(true);
		Object glThread = thread.get(view);
		// Stops the view's own thread first, so afterwards only this host takes events from the
		// queue.
		Method exit = glThread.getClass().getDeclaredMethod("requestExitAndWait");
		exit.setAccessible(true);
		exit.invoke(glThread);
		// The same list that queueEvent appends to, so events queued later still reach this host.
		Field queue = glThread.getClass().getDeclaredField("mEventQueue");
		queue.setAccessible(true);
		@SuppressWarnings("unchecked")
		List<Runnable> events = (List<Runnable>) queue.get(glThread);
		return events;
	}

	/** Runs the events queued for a view's GL thread, under the lock queueEvent takes. */
	static void runEvents(List<Runnable> events) throws ReflectiveOperationException {
		Field manager = GLSurfaceView.class.getDeclaredField("sGLThreadManager");
		manager.setAccessible(true);
		while (true) {
			Runnable event;
			// Holds the manager's monitor only while taking one event and runs the event outside
			// it, so queueEvent on other threads is not blocked meanwhile; events queued during
			// the drain are taken in the same loop.
			synchronized (manager.get(null)) {
				if (events.isEmpty()) {
					return;
				}
				// remove(0) keeps the queue order.
				event = events.remove(0);
			}
			event.run();
		}
	}

	/** The views of the given type in the tree under view. */
	public static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
		// Searches depth-first in child order; the children of a matching view are not searched.
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				find(group.getChildAt(i), type, out);
			}
		}
		return out;
	}

	/** Creates the surface of a renderer at the given size. */
	public static void surface(GLSurfaceView.Renderer renderer, int width, int height) {
		// onSurfaceCreated gets null as its EGLConfig.
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, width, height);
	}

	/** The first error a renderer threw on the GL thread; GameHost.run and finish throw it on the test's thread. */
	public static volatile Throwable failure;

	/**
	 * Starts a GL thread for the GLSurfaceViews in the activity's window: each gets its surface once
	 * it is attached to the window, then a frame every 10 ms, and the events queued for it, until
	 * the thread is interrupted or a renderer throws.
	 */
	public static GLThread start(Activity activity, int width, int height) {
		GLThread thread = new GLThread(activity, width, height);
		// A daemon thread, so a test that never calls finish still lets the JVM exit.
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/** The host's GL thread of one activity (see start). */
	public static class GLThread extends Thread {
		private final Activity mActivity;
		private final int mWidth;
		private final int mHeight;
		/**
		 * Held for each whole draw pass, so surfaceDestroyed can wait for the pass in progress by
		 * taking it.
		 */
		private final ReentrantLock mFrame = new ReentrantLock();
		/**
		 * volatile because the test thread sets it in surfaceDestroyed while run reads it.
		 */
		private volatile boolean mHasSurface = true;

		GLThread(Activity activity, int width, int height) {
			super("GLThread");
			mActivity = activity;
			mWidth = width;
			mHeight = height;
		}

		/**
		 * The window's surface goes, as when the activity stops on a device: waits for the frame
		 * being drawn, and draws no more; the events queued for the views still run.
		 */
		public void surfaceDestroyed() throws InterruptedException {
			mHasSurface = false;
			// The flag is set before the lock is taken, so once the lock is held no later pass
			// draws; the 5 s limit bounds the wait for a stuck frame.
			if (!mFrame.tryLock(5, TimeUnit.SECONDS)) {
				throw new AssertionError("the GL thread's frame did not end");
			}
			mFrame.unlock();
		}

		@Override
		public void run() {
			// Renderers whose surface was made; each gets onSurfaceCreated and onSurfaceChanged
			// once, however many passes see it.
			List<GLSurfaceView.Renderer> started = new ArrayList<GLSurfaceView.Renderer>();
			// One taken-over queue per view; having an entry marks a view as taken over, so
			// takeOver runs once per view.
			Map<GLSurfaceView, List<Runnable>> queues = new HashMap<GLSurfaceView, List<Runnable>>();
			// Also stops on a failure from any other GLThread, because failure is static.
			while (!isInterrupted() && failure == null) {
				List<GLSurfaceView> views = new ArrayList<GLSurfaceView>();
				try {
					// peekDecorView returns null before the window has content, and the pass then
					// finds no views.
					View root = mActivity.getWindow().peekDecorView();
					if (root != null) {
						find(root, GLSurfaceView.class, views);
					}
				} catch (RuntimeException e) {
					// the main thread changed the view tree while it was read: read it again
					continue;
				}
				try {
					for (GLSurfaceView view : views) {
						// Only attached views whose renderer is set are taken over; the others are
						// tried again on the next pass.
						if (view.isAttachedToWindow() && rendererOf(view) != null && !queues.containsKey(view)) {
							queues.put(view, takeOver(view));
						}
					}
					// Events run even when drawing is off, which is what surfaceDestroyed
					// promises.
					for (List<Runnable> events : queues.values()) {
						runEvents(events);
					}
					mFrame.lock();
					try {
						for (GLSurfaceView view : views) {
							GLSurfaceView.Renderer renderer = rendererOf(view);
							// Views not taken over or detached are not drawn, and nothing is drawn
							// without a surface; taken-over views' events still ran above.
							if (!mHasSurface || !queues.containsKey(view) || !view.isAttachedToWindow()) {
								continue;
							}
							if (!started.contains(renderer)) {
								surface(renderer, mWidth, mHeight);
								started.add(renderer);
							}
							// One onDrawFrame per view per pass: roughly every 10 ms plus the time
							// the pass itself takes.
							renderer.onDrawFrame(GL);
						}
					} finally {
						mFrame.unlock();
					}
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				} catch (Throwable e) {
					// Any error, including an AssertionError, is stored, and the loop condition
					// then stops the thread.
					failure = e;
				}
			}
		}
	}
}
