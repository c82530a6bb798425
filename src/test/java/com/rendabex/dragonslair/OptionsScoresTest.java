/*
 * Checks the options screen, the high score list and new high score entry, driving each through
 * Phone from the main menu. open first reaches the menu, taps the button and waits 600 ms of phone
 * time so the screen's animations settle. The settings object reads the same stored preferences
 * the screens write, so each tap's effect is checked right after it. background reads which
 * drawable resource a view's background was made from.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionsScoresTest
{
	/**
	 * Videos report 2000 ms and the clock runs 25 times faster than real time.
	 */
	final Phone phone = new Phone(2000, 25, false);
	final GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication());

	static int background(Activity activity, int id)
	{
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	<T extends Activity> T open(String button, Class<T> screen) throws Exception
	{
		StartTest.toMenu(phone);
		phone.tap(button);
		assertTrue(phone.waitFor(() -> screen.isInstance(phone.top()), 3000));
		phone.run(600);
		return screen.cast(phone.top());
	}

	@Test
	public void optionsAreShownAndStoredAtOnce() throws Exception
	{
		SDLOptionsActivity options = open("btnOptions", SDLOptionsActivity.class);
		// Lives start at infinite; the right arrow moves to three and the left arrow back again.
		assertEquals(R.drawable.lives_infinite_en, background(options, R.id.livesTypeSelector));
		phone.tap("btnRArrowLives");
		assertEquals(GameSettings.LivesCount.LivesCountThree, settings.getLivesCount());
		assertEquals(R.drawable.lives_three_en, background(options, R.id.livesTypeSelector));
		phone.tap("btnLArrowLives");
		assertEquals(GameSettings.LivesCount.LivesCountInfinite, settings.getLivesCount());
		phone.tap("btnLArrowControls");
		assertEquals(GameSettings.ControlsType.Small, settings.getControlsType());
		assertEquals(R.drawable.controls_small_en, background(options, R.id.controlsTypeSelector));

		phone.tap("toggleBaseBeep");
		assertFalse(settings.getMoveBeepsEnabled());
		ViewGroup covers = options.findViewById(R.id.coverCurtainLayout);
		// Each toggle tap adds one sliding cover to this layout, so four taps leave four children.
		assertEquals(1, covers.getChildCount());
		phone.tap("toggleBaseLeft");
		phone.tap("toggleBaseGuide");
		phone.tap("toggleBaseFullScreen");
		assertTrue(settings.getLeftHanded());
		assertFalse(settings.getShowMoveHints());
		assertTrue(settings.getCompatibilityOn());
		assertEquals(4, covers.getChildCount());
		// a second tap while the cover still slides changes nothing
		View beep = options.findViewById(R.id.toggleBaseBeep);
		// The beep is off at this point; the first click turns it on and the second, coming while
		// the cover still slides, is ignored, so it stays on.
		beep.performClick();
		beep.performClick();
		assertTrue(settings.getMoveBeepsEnabled());

		phone.tap("btnBack");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
	}

	@Test
	public void highScoresAreListedSortedAndCanBeCleared() throws Exception
	{
		ScoreList home = new ScoreList();
		home.addScore("LOW", 10);
		home.addScore("TOP", 1234567890);
		home.addScore("MID", 500);
		settings.setHomeScores(home);
		SDLScoresActivity scores = open("btnScores", SDLScoresActivity.class);
		assertEquals("TOP", MenuTest.text(scores, R.id.homeName1));
		// Large scores are shown in thousands with a K: 1234567890 / 1000 = 1234567 gives
		// "1234567K".
		assertEquals("1234567K", MenuTest.text(scores, R.id.homeScore1));
		assertEquals("MID", MenuTest.text(scores, R.id.homeName2));
		assertEquals("10", MenuTest.text(scores, R.id.homeScore3));
		// Only three scores were added, so the fourth row is blank.
		assertEquals("", MenuTest.text(scores, R.id.homeScore4));

		phone.tap("btnClearScores");
		phone.run(100);
		assertEquals(scores.getString(R.string.highscore_clear_text), StartTest.message(phone));
		phone.tap("yes");
		phone.run(100);
		assertEquals("", MenuTest.text(scores, R.id.homeName1));
		// A cleared list reports -1 for an empty slot.
		assertEquals(-1, settings.getHomeScores().getScore(0));
		phone.tap("btnScoreBack");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
	}

	@Test
	public void aNewHighScoreIsEnteredAndShownInItsList() throws Exception
	{
		StartTest.toMenu(phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDLNewHighScoresActivity.class);
		// The available size extras are passed in as the game passes them when it opens this
		// screen.
		intent.putExtra("availableHeight", 480).putExtra("availableWidth", 800);
		intent.putExtra(SDLNewHighScoresActivity.GAME_MODE, 1).putExtra(SDLNewHighScoresActivity.GAME_SCORE, 5000);
		SDLNewHighScoresActivity entry = phone.launch(SDLNewHighScoresActivity.class, intent);
		assertEquals(entry.getString(R.string.new_highscore_tap_here), MenuTest.text(entry, R.id.highScoreName));
		assertEquals(entry.getString(R.string.arcade_text), MenuTest.text(entry, R.id.highScoreType));
		// The first tap clears the placeholder text; "ACE" is then typed and ended with Enter,
		// which saves the entry and opens the score list.
		phone.tap("highScoreName");
		assertEquals("", MenuTest.text(entry, R.id.highScoreName));
		phone.tap("ACE");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLScoresActivity, 3000));
		assertEquals("ACE", MenuTest.text(phone.top(), R.id.arcadeName1));
		assertEquals("5000", MenuTest.text(phone.top(), R.id.arcadeScore1));
		ScoreList stored = settings.getArcadeScores();
		// Sorted first, since the stored list need not be kept in order.
		stored.sortScoreList();
		assertEquals("ACE", stored.getName(0));
	}
}
