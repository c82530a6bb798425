/*
 * Opens each main-menu item from the main menu reached before every test and checks what it shows
 * and how it returns. open taps a button, waits for the screen of the expected class and lets its
 * opening animations run for 600 ms before returning it. backToMenu runs a closing action and
 * waits for the main menu. The tests cover the trailer, the instruction tabs, about (with and
 * without the saved-game notice), the other-games page and the exit question.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Videos report 2000 ms and the clock runs 25 times faster than real time.
	 */
	final Phone phone = new Phone(2000, 25, false);

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	<T extends Activity> T open(String button, Class<T> screen)
	{
		phone.tap(button);
		assertTrue(phone.waitFor(() -> screen.isInstance(phone.top()), 3000));
		phone.run(600);
		return screen.cast(phone.top());
	}

	void backToMenu(Runnable close)
	{
		close.run();
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
	}

	@Before
	public void openMenu() throws Exception
	{
		StartTest.toMenu(phone);
	}

	@Test
	public void theTrailerPlaysTheFirstSceneUntilATap()
	{
		open("btnTrailer", SDLTrailerActivity.class);
		assertTrue(phone.videoPlaying());
		backToMenu(() -> phone.tap("TrailerLayout"));
	}

	@Test
	public void theTrailerWithoutStorageClosesAndTheMenuSaysSo()
	{
		// Storage is unmounted after the menu is up, so only the trailer meets it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		phone.tap("btnTrailer");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity && phone.dialog() != null, 3000));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_sdcard), StartTest.message(phone));
	}

	@Test
	public void theInstructionTabsChangeTheText()
	{
		SDLInstuctMenuActivity instructions = open("btnInstruct", SDLInstuctMenuActivity.class);
		phone.tap("btnCredits");
		assertEquals(instructions.getString(R.string.instruct_credits), text(instructions, R.id.instructionTextView));
		phone.tap("btnGamemodes");
		assertEquals(instructions.getString(R.string.instruct_game_modes), text(instructions, R.id.instructionTextView));
		backToMenu(() -> phone.tap("back"));
	}

	@Test
	public void aboutShowsTheVersion()
	{
		SDLAboutActivity about = open("btnAbout", SDLAboutActivity.class);
		String shown = text(about, R.id.aboutStaticTextView);
		// The shown text is passed as the failure message, and the version placeholder must have
		// been replaced.
		assertTrue(shown, shown.contains("version 1.0.0"));
		assertFalse(shown.contains("##version##"));
		backToMenu(() -> phone.tap("btnAboutBack"));
	}

	@Test
	public void aboutWithTheSavedGameNoticeClosesFromItsButton()
	{
		new GameSettings(phone.top()).setGameSaved(true);
		// Forces the saved-game notice to show again when the next screen opens.
		GameSettings.needShowSavedDialog = true;
		SDLAboutActivity about = open("btnAbout", SDLAboutActivity.class);
		assertEquals(about.getString(R.string.game_in_progress_text), StartTest.message(phone));
		phone.tap("ok");
		backToMenu(() -> phone.tap("btnAboutBack"));
	}

	@Test
	public void otherGamesShowsItsPage()
	{
		SDLBrowserActivity browser = open("btnOtherGames", SDLBrowserActivity.class);
		// The web view is the first child of the screen's main layout.
		WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.RelativeMainLayout)).getChildAt(0);
		assertEquals(SDLConstants.OTHER_GAMES_URL, shadowOf(page).getLastLoadedUrl());
		// leaving the page and coming back opens the curtains again, and the button still works
		phone.stack.get(phone.stack.size() - 1).pause().stop().restart().resume();
		phone.run(600);
		backToMenu(() -> phone.tap("btnBack"));
	}

	@Test
	public void backOnTheMenuAsksBeforeLeaving()
	{
		phone.tap("back");
		phone.run(100);
		assertEquals(phone.top().getString(R.string.exit_text), StartTest.message(phone));
		phone.tap("no");
		phone.run(100);
		assertTrue(phone.top() instanceof SDLMenuActivity);
		// Answering no must keep the menu open and not finishing.
		assertFalse(phone.top().isFinishing());
	}
}
