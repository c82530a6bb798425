package com.rendabex.dragonslair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone that the game runs on here: it launches SDLMainActivity under Robolectric and plays the
 * device's part. Storage is mounted with free space, the media decoder gives every source a duration,
 * surfaces are created, each started activity is launched in turn and each result handed back, and
 * the clock runs. Taps given in -Dtaps (a view's id name; yes, no or ok on the shown dialog; back for
 * the Back key; anything else is typed into the focused field and ended with Enter) are done in
 * order. Each screen reached is printed and saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	/** What the decoder reports as each video's length; the placeholders stand for scene videos. */
	static final int VIDEO_MS = 20000;
	/**
	 * One tick of the phone's clock; every wait and run advances in steps of this size.
	 */
	static final long STEP_MS = 25;

	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Keyed by activity instance; holds the intent of each activity started for a result until it
	 * finishes.
	 */
	final Map<Activity, Intent> forResult = new IdentityHashMap<>();
	/**
	 * Surfaces already created, by identity, so surfaceCreated runs once per holder.
	 */
	final Set<SurfaceHolder> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Filled from the player create listener. It is read under its own lock by videoPlaying and by
	 * tests.
	 */
	final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
	/** How many times faster than real time the phone's clock runs. */
	int speed;
	final boolean screenshots;
	String shown = "";
	/** Every screen printed so far. */
	final List<String> screens = new ArrayList<>();
	int screenCount = 0;
	/** The picture of a new screen is taken once its curtains and dialogs have had time to move. */
	long shotDue = -1;

	public Phone()
	{
		this(VIDEO_MS, 1, true);
	}

	Phone(int videoMs, int speed, boolean screenshots)
	{
		this.speed = speed;
		this.screenshots = screenshots;
		// a new process: the game's static state starts as a fresh start of the app leaves it
		ReflectionHelpers.setStaticField(AudioPlayer.class, "playerState", -1);
		ReflectionHelpers.setStaticField(AudioPlayer.class, "bgMedia", null);
		ReflectionHelpers.setStaticField(AudioPlayer.class, "noPause", false);
		ReflectionHelpers.setStaticField(CurtainBitmaps.class, "instance", null);
		GameSettings.needShowSavedDialog = true;
		GameSettings.needShowNoSDDialog = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1 << 20 blocks, with 1 << 19 both free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(videoMs, 0));
		// Every MediaPlayer made is recorded, so videoPlaying can check it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void start()
	{
		launch(SDLMainActivity.class, null);
		settle();
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(","))
		{
			if (tap.isEmpty())
				continue;
			System.out.println("tap: " + tap);
			tap(tap);
			settle();
			// 0 makes the picture due at once.
			shotDue = 0;
			shot();
		}
	}

	<T extends Activity> T launch(Class<T> activity, Intent intent)
	{
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(activity)
				: Robolectric.buildActivity(activity, intent);
		stack.add(controller);
		// setup takes the activity through create, start, resume and visible.
		controller.setup();
		return controller.get();
	}

	/** The system takes the app's screens down, top first. */
	void end()
	{
		while (!stack.isEmpty())
		{
			ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
			controller.pause().stop().destroy();
		}
	}

	Activity top()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	Dialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Runs the clock until the screen has stayed the same and no video plays for three seconds. */
	void settle()
	{
		long quiet = 0;
		// Stops at 600000 ms of phone time, once 3000 ms pass with no change, or when no screen is
		// left. Any change resets the quiet count.
		for (long t = 0; t < 600000 && quiet < 3000 && !stack.isEmpty(); t += STEP_MS)
		{
			String before = shown;
			run(STEP_MS);
			quiet = before.equals(shown) && !videoPlaying() ? quiet + STEP_MS : 0;
		}
	}

	boolean videoPlaying()
	{
		synchronized (players)
		{
			for (MediaPlayer player : players)
				if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED && !player.isLooping())
					return true;
		}
		return false;
	}

	/** Runs the clock until the condition holds, at most ms of the phone's time; returns the condition. */
	boolean waitFor(BooleanSupplier condition, long ms)
	{
		for (long t = 0; t < ms && !condition.getAsBoolean(); t += STEP_MS)
			run(STEP_MS);
		return condition.getAsBoolean();
	}

	/** Lets ms of the phone's time pass, doing what the system does on the way. */
	void run(long ms)
	{
		for (long t = 0; t < ms; t += STEP_MS)
		{
			try
			{
				// Real time passes in proportion to the speed, so other threads get time too: with
				// speed 4 it is 25 / 4 = 6 ms, with speed 25 it is 1 ms, and never less than 1 ms.
				Thread.sleep(Math.max(1, STEP_MS / speed));
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			// Repeats until system() reports no change, running posted work in between so a newly
			// launched screen settles.
			while (system())
				shadowOf(Looper.getMainLooper()).idle();
			if (shotDue >= 0 && SystemClock.uptimeMillis() >= shotDue)
				shot();
			report();
		}
	}

	/** Starts what was started, finishes what finished, creates new surfaces; true if anything changed. */
	boolean system()
	{
		if (stack.isEmpty())
			return false;
		ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
		Activity top = controller.get();
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next != null)
		{
			// The same order as the system: the caller is paused, the new screen launched, then
			// the caller stopped. The caller is destroyed only if it finished as it started the
			// other.
			controller.pause();
			Activity started;
			try
			{
				started = launch(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent);
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalStateException(e);
			}
			// A negative request code means a plain start, so no result is handed back.
			if (next.requestCode >= 0)
				forResult.put(started, next.intent);
			controller.stop();
			if (top.isFinishing())
			{
				controller.destroy();
				stack.remove(controller);
			}
			return true;
		}
		if (top.isFinishing())
		{
			controller.pause();
			stack.remove(controller);
			// The result goes back only to a caller that asked for one.
			Intent request = forResult.remove(top);
			if (!stack.isEmpty())
			{
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				if (request != null)
					shadowOf(below.get()).receiveResult(request, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				// The screen below is restarted and resumed before the finished one is stopped and
				// destroyed.
				below.restart().resume().visible();
			}
			controller.stop().destroy();
			return true;
		}
		boolean created = false;
		for (SurfaceView view : surfaceViews(top.getWindow().getDecorView(), new ArrayList<>()))
		{
			SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
			if (surfaces.add(holder))
			{
				// A copy of the callbacks, so a callback that adds or removes callbacks does not
				// disturb the loop.
				for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks()))
				{
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
				}
				created = true;
			}
		}
		return created;
	}

	static List<SurfaceView> surfaceViews(View view, List<SurfaceView> found)
	{
		if (view instanceof SurfaceView)
			found.add((SurfaceView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				surfaceViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/** Prints the screen and its shown dialog whenever they change, and saves a picture of it. */
	void report()
	{
		Activity top = top();
		Dialog d = dialog();
		String now = top == null ? "(the game has ended)" : top.getClass().getSimpleName();
		if (d instanceof AlertDialog)
			now += " | dialog: " + shadowOf((AlertDialog) d).getTitle() + " - " + ((ShadowAlertDialog) shadowOf((AlertDialog) d)).getMessage();
		// a new layout on the same activity is a new screen too
		String key = now + (top == null ? "" : System.identityHashCode(((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0)));
		if (key.equals(shown))
			return;
		// Any picture still due of the previous screen is taken before the key moves on.
		shot();
		shown = key;
		System.out.println("screen: " + now);
		screens.add(now);
		// The picture is due 700 ms after the change; with no screen left, none is due.
		shotDue = top == null ? -1 : SystemClock.uptimeMillis() + 700;
	}

	void shot()
	{
		Activity top = top();
		if (shotDue < 0 || top == null)
			return;
		shotDue = -1;
		if (screenshots)
			screenshot(top, dialog(), new File("target/screens", String.format("%02d-%s.png", ++screenCount, top.getClass().getSimpleName())));
	}

	static void screenshot(Activity activity, Dialog dialog, File file)
	{
		View root = activity.getWindow().getDecorView();
		// At least 1 x 1, since a bitmap needs positive sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// animations are drawn at the time of the last frame, which is now
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(canvas);
		if (dialog != null)
		{
			View window = dialog.getWindow().getDecorView();
			// The dialog is drawn centred over the screen.
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A finger on a view, a dialog's button by its label, the Back key, or text typed into the focused field. */
	void tap(String tap)
	{
		Dialog d = dialog();
		if (tap.equals("back"))
		{
			// the key goes to the top window: a shown dialog, else the top screen
			Window.Callback window = d != null ? d : top();
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		if (d instanceof AlertDialog)
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			{
				Button button = ((AlertDialog) d).getButton(which);
				// Labels are matched ignoring case, so "yes" finds "Yes".
				if (button != null && button.getVisibility() == View.VISIBLE && button.getText().toString().equalsIgnoreCase(tap))
				{
					button.performClick();
					return;
				}
			}
		Activity top = top();
		// getIdentifier gives 0 for an unknown name, and the text is then typed instead.
		int id = top.getResources().getIdentifier(tap, "id", top.getPackageName());
		View view = id == 0 ? null : top.findViewById(id);
		if (view != null)
			touch(top, view);
		else
			type(top, tap);
	}

	void touch(Activity activity, View view)
	{
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up are 100 ms apart, with the clock running in between.
		run(100);
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	void type(Activity activity, String text)
	{
		for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
			activity.dispatchKeyEvent(event);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}
}
