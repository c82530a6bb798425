/*
 * Drives the app's start on Robolectric through Phone, which launches activities, advances time,
 * taps views by name and records the screens shown. The tests follow the start from the splashes
 * and the opening video to the start screen, then check what Start does with and without the scene
 * videos on external storage, the warning for a stamp file from another device, and how screen
 * broadcasts pause and resume the music. toMenu fills storage with all videos and walks to the
 * menu at a fixed speed, putting the caller's speed back afterwards.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	final Phone phone = new Phone(2000, 25, false);

	static File storage()
	{
		// The app's folder on external storage, where both the scene videos and the stamp file are
		// looked for.
		return new File(Environment.getExternalStorageDirectory() + "/Android/data/com.rendabex.dragonslair/");
	}

	static void putAllVideos() throws IOException
	{
		storage().mkdirs();
		for (String name : SDLConstants.videoFileNames)
			try (FileOutputStream out = new FileOutputStream(new File(storage(), name + ".m4v")))
			{
				// A one-byte file per name is enough for the start to count that video as present.
				out.write(1);
			}
	}

	static String message(Phone phone)
	{
		// Reads the message of the dialog now showing through its Robolectric shadow; the cast
		// fails if it is not an AlertDialog.
		return ((ShadowAlertDialog) shadowOf((AlertDialog) phone.dialog())).getMessage().toString();
	}

	void startScreen()
	{
		phone.launch(SDLMainActivity.class, null);
		// Waits, at most 20000, until the start button exists and no dialog covers it.
		assertTrue(phone.waitFor(() -> phone.top().findViewById(R.id.btnStart) != null && phone.dialog() == null, 20000));
	}

	@Test
	public void startShowsTheSplashesTheVideoAndTheStartScreenWithMusicAndOpeningCurtains()
	{
		startScreen();
		// Five screens lead to the start screen, with the opening video as the fourth.
		assertEquals(5, phone.screens.size());
		assertEquals("DLMediaPlayer", phone.screens.get(3));
		assertEquals(AudioPlayer.PLAYED, AudioPlayer.getState());
		ViewGroup main = phone.top().findViewById(R.id.RelativeMainLayout);
		// The curtains are the last children of the main layout; the second-last is the left one.
		Curtain left = (Curtain) main.getChildAt(main.getChildCount() - 2);
		// After 600 more the opening animation has ended and the curtain no longer reports it as
		// started.
		phone.run(600);
		assertTrue(left.getAnimation().hasEnded());
		assertFalse(left.isAnimationStarted());
	}

	@Test
	public void backDuringTheOpeningVideoEndsTheStart()
	{
		phone.launch(SDLMainActivity.class, null);
		assertTrue(phone.waitFor(() -> phone.top() instanceof DLMediaPlayer, 10000));
		phone.tap("back");
		phone.run(100);
		// Back on the video closes every activity, leaving the stack empty.
		assertTrue(phone.stack.isEmpty());
	}

	@Test
	public void startWithoutSceneVideosOffersTheDownload()
	{
		startScreen();
		phone.tap("btnStart");
		phone.run(100);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_dialog_text), message(phone));
	}

	/** The start as a player does it, past the stamp check, with all scene videos on storage: the menu. */
	static SDLMenuActivity toMenu(Phone phone) throws IOException
	{
		int speed = phone.speed;
		phone.speed = 25;
		putAllVideos();
		phone.launch(SDLMainActivity.class, null);
		assertTrue(phone.waitFor(() -> phone.top().findViewById(R.id.btnStart) != null && phone.dialog() == null, 60000));
		// This pause lets the curtains finish opening before Start is tapped; the later one lets
		// the menu settle.
		phone.run(600);
		phone.tap("btnStart");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
		phone.run(600);
		phone.speed = speed;
		return (SDLMenuActivity) phone.top();
	}

	@Test
	public void startWithAllSceneVideosClosesTheCurtainsAndOpensTheMenu() throws IOException
	{
		toMenu(phone);
		assertNull(phone.dialog());
	}

	@Test
	public void aStampOfAnotherDeviceShowsOnlyTheWarning() throws IOException
	{
		// A stamp file that was not made on this device.
		storage().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(storage(), ".hash")))
		{
			out.write(new byte[16]);
		}
		SDLMainActivity main = phone.launch(SDLMainActivity.class, null);
		phone.run(5000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hack_msg), message(phone));
		assertNull(main.findViewById(R.id.btnStart));
		// Only the warning shows: no start button, and no screen beyond the first.
		assertEquals(1, phone.screens.size());
		// leaving the app and coming back shows the same warning, and nothing else
		phone.stack.get(0).pause().stop().restart().resume();
		phone.run(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hack_msg), message(phone));
		assertNull(main.findViewById(R.id.btnStart));
		// Confirming the warning closes the app.
		phone.tap("ok");
		phone.run(100);
		assertTrue(phone.stack.isEmpty());
	}

	@Test
	public void screenOffPausesTheMusicAndTheUserBackResumesIt()
	{
		startScreen();
		phone.top().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		phone.run(100);
		assertEquals(AudioPlayer.PAUSED, AudioPlayer.getState());
		// User-present, not screen-on, is what resumes the music.
		phone.top().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		phone.run(100);
		assertEquals(AudioPlayer.PLAYED, AudioPlayer.getState());
		// restart, on a player that keeps a device's states
		MediaPlayer music = ReflectionHelpers.getStaticField(AudioPlayer.class, "bgMedia");
		// EMULATE makes the shadow player keep a real player's state rules, so restart must pass
		// through valid states to end up playing.
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		AudioPlayer.restart();
		assertTrue(music.isPlaying());
	}
}
