/*
 * Plays the game end to end through Phone, from the menus into GameActivity. The game's random
 * generator is seeded before each test so scenes come in the same order every run. Helpers poll
 * the running GameSequence for a move window that is open and still has time to act. They read the
 * score from the digit drawables, count lives from the lives layout, and read the private score
 * field by reflection. The tests cover arcade play and game over, pause, continue, a video that
 * cannot be opened, tutorial, watch mode, the chosen options and the play menu's choices.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * These arrays are indexed by move number: 2 sword, 3 up, 4 down, 5 left, 6 right; 0 and 1
	 * have no button.
	 */
	static final String[] BUTTONS = { null, null, "btnSword", "btnMoveUp", "btnMoveDown", "btnMoveLeft", "btnMoveRight" };
	static final int[] BUTTON_IDS = { 0, 0, R.id.btnSword, R.id.btnMoveUp, R.id.btnMoveDown, R.id.btnMoveLeft, R.id.btnMoveRight };
	static final int[] HINTS = { 0, 0, R.drawable.large_sword_guide, R.drawable.large_up_guide, R.drawable.large_down_guide,
			R.drawable.large_left_guide, R.drawable.large_right_guide };

	/**
	 * Not final, because the tutorial test replaces it with one whose videos run 25 s; videos here
	 * report 10 s and the clock runs four times faster than real time.
	 */
	Phone phone = new Phone(10000, 4, false);
	final GameSettings settings = new GameSettings(RuntimeEnvironment.getApplication());
	GameActivity game;

	@Before
	public void seed()
	{
		// A fixed seed gives the same scene sequence on every run.
		ReflectionHelpers.setStaticField(GameSequence.class, "random", new Random(3));
	}

	@After
	public void end()
	{
		// Takes every screen down so the game's players and activities do not outlive the test.
		phone.end();
	}

	/** The play menu, opened from the main menu, which the start reaches first. */
	SDLPlayMenuActivity playMenu() throws Exception
	{
		if (!(phone.top() instanceof SDLMenuActivity))
			StartTest.toMenu(phone);
		// Dismisses a notice, such as the saved-game one, that would catch the next tap.
		if (phone.dialog() != null)
			phone.tap("ok");
		phone.tap("btnPlayGame");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLPlayMenuActivity, 3000));
		return (SDLPlayMenuActivity) phone.top();
	}

	void play(String mode) throws Exception
	{
		playMenu();
		phone.tap(mode);
		assertTrue(phone.waitFor(() -> phone.top() instanceof GameActivity, 3000));
		game = (GameActivity) phone.top();
	}

	static boolean playable(int move)
	{
		return move >= 2 && move <= 6;
	}

	/** Waits for an open move window of the current scene that the condition accepts, with time left to act. */
	MoveWindow window(Predicate<MoveWindow> condition, long ms)
	{
		// A one-element array lets the polling lambda hand back the window it found.
		MoveWindow[] found = new MoveWindow[1];
		assertTrue(phone.waitFor(() -> {
			GameSequence sequence = game.gameSequence;
			GameScene scene = sequence == null ? null : sequence.GetCurrentScene();
			MoveWindow move = scene == null ? null : scene.getCurrentMove();
			int frame = game.getFrameNumber();
			found[0] = move;
			// The frame must be strictly inside the window and more than 8 frames before its end,
			// so a tap still lands in time; a window from 100 to 150 is accepted at frames 101 to
			// 141.
			return move != null && frame > move.tickStart && frame < move.tickEnd - 8 && condition.test(move);
		}, ms));
		return found[0];
	}

	int digit(int id)
	{
		View view = game.findViewById(id);
		if (view.getBackground() == null)
			return -1;
		// Relies on n0 to n9 having consecutive resource ids, so the offset is the digit; a view
		// with no background shows no digit and gives -1.
		return shadowOf(view.getBackground()).getCreatedFromResId() - R.drawable.n0;
	}

	int livesShown()
	{
		ViewGroup lives = game.findViewById(R.id.livesLayout);
		int shown = 0;
		// A life is shown when its child view has a background.
		for (int i = 0; i < lives.getChildCount(); i++)
			if (lives.getChildAt(i).getBackground() != null)
				shown++;
		return shown;
	}

	int score()
	{
		return ReflectionHelpers.getField(game, "score");
	}

	/** Plays the first open window that scores, the right move or its alternate; returns the score. */
	int scoreARightMove()
	{
		// Accepts a window whose correct move is a button and scores, or, when the correct move is
		// not a button, one whose alternate is a button and scores.
		MoveWindow right = window(move -> playable(move.correctMove) ? move.points > 0 : playable(move.alternateMove) && move.alternateMovePoints > 0, 120000);
		int before = score();
		boolean correct = playable(right.correctMove);
		int hinted = correct ? right.correctMove : right.alternateMove;
		// The button must show its large hint drawable first, which proves the hint appears before
		// the tap.
		assertTrue(phone.waitFor(() -> shadowOf(game.findViewById(BUTTON_IDS[hinted]).getBackground()).getCreatedFromResId() == HINTS[hinted], 1000));
		phone.tap(BUTTONS[correct ? right.correctMove : right.alternateMove]);
		long points = correct ? right.points : right.alternateMovePoints;
		assertTrue(phone.waitFor(() -> score() == before + points, 2000));
		return score();
	}

	@Test
	public void anArcadeGameScoresRightMovesLosesLivesAndEndsWithTheHighScoreEntry() throws Exception
	{
		settings.setLivesCount(GameSettings.LivesCount.LivesCountThree);
		play("btnArcade");
		assertTrue(phone.waitFor(() -> livesShown() == 3, 3000));
		assertNotNull(game.audioFX);

		// a right move scores the window's points
		int score = scoreARightMove();
		// For a score of 120 the ones digit is 0 and the tens digit is 2.
		assertEquals(score % 10, digit(R.id.scoreN0));
		assertEquals(score / 10 % 10, digit(R.id.scoreN1));

		// a wrong move costs a life and plays its death scene
		MoveWindow wrong = window(move -> playable(move.correctMove) && move.upMovie != null && move.correctMove != 3, 120000);
		phone.tap("btnMoveUp");
		assertTrue(phone.waitFor(() -> wrong.upMovie.equals(game.currentVideo), 2000));
		assertTrue(phone.waitFor(() -> livesShown() == 2, 60000));

		// no more input: the lives run out and the high score entry opens with the mode and score
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLNewHighScoresActivity, 600000));
		Intent entry = phone.top().getIntent();
		// Mode 1 is arcade, as the confirm test below also expects.
		assertEquals(1, entry.getIntExtra(SDLNewHighScoresActivity.GAME_MODE, 0));
		assertEquals(score, entry.getIntExtra(SDLNewHighScoresActivity.GAME_SCORE, 0));
		assertFalse(settings.isGameSaved());
	}

	void pause(Runnable how)
	{
		how.run();
		// Gives the pause dialog time to appear.
		phone.run(100);
		assertEquals(game.getString(R.string.pause_text), StartTest.message(phone));
	}

	@Test
	public void pauseAsksToQuitNoReplaysTheSceneYesLeaves() throws Exception
	{
		play("btnHome");
		assertTrue(phone.waitFor(() -> game.getFrameNumber() > 100, 10000));
		String scene = game.gameSequence.GetCurrentScene().GetMovieFileName();
		pause(() -> phone.tap("btnMenu"));
		phone.tap("no");
		assertTrue(phone.waitFor(() -> scene.equals(game.currentVideo) && game.getFrameNumber() > 0, 2000));
		// A frame count back under 100 shows the scene restarted rather than resumed.
		assertTrue(game.getFrameNumber() < 100);
		pause(() -> phone.tap("back"));
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
		assertTrue(settings.isGameSaved());
	}

	@Test
	public void continueResumesTheSavedSceneWithTheScoreAndLivesItHadOnEntry() throws Exception
	{
		settings.setLivesCount(GameSettings.LivesCount.LivesCountFive);
		play("btnHome");
		int score = scoreARightMove();
		// The saved score is the one held when the current scene began, so it is lower than the
		// score just reached.
		int entry = settings.getSavedScore();
		assertTrue(entry < score);
		String scene = game.gameSequence.GetCurrentScene().GetMovieFileName();
		pause(() -> phone.tap("btnMenu"));
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));

		playMenu();
		phone.tap("btnContinue");
		assertTrue(phone.waitFor(() -> phone.top() instanceof GameActivity, 3000));
		game = (GameActivity) phone.top();
		assertTrue(phone.waitFor(() -> scene.equals(game.currentVideo), 3000));
		// Continue restores that entry score, not the score at the moment of leaving.
		assertEquals(entry, score());
		assertTrue(phone.waitFor(() -> livesShown() == 5 && digit(R.id.scoreN0) == entry % 10, 3000));
	}

	@Test
	public void aSceneVideoThatCannotBeOpenedIsLetGoAndTriedAgain() throws Exception
	{
		playMenu();
		boolean[] missing = { true };
		// While missing is set, sources under /Android/data/ get no media info and cannot be
		// opened; any other source reports 10 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> missing[0] && ReflectionHelpers.<String>getField(source, "dataSource").contains("/Android/data/") ? null : new ShadowMediaPlayer.MediaInfo(10000, 0));
		phone.tap("btnHome");
		assertTrue(phone.waitFor(() -> phone.top() instanceof GameActivity, 3000));
		game = (GameActivity) phone.top();
		phone.run(1000);
		assertNull(game.currentVideo);
		// The players list is a synchronized list, so iterating it requires holding its lock.
		synchronized (game)
		{
			synchronized (phone.players)
			{
				for (MediaPlayer player : phone.players)
					assertTrue(shadowOf(player).getState() != ShadowMediaPlayer.State.IDLE);
			}
		}
		missing[0] = false;
		// Once the video can be opened, the retry plays it.
		assertTrue(phone.waitFor(() -> game.currentVideo != null && game.getFrameNumber() > 0, 3000));
	}

	@Test
	public void theTutorialPlaysItsOwnSceneWithoutScore() throws Exception
	{
		// A new Phone also resets the game's static state again.
		phone = new Phone(25000, 4, false);
		play("btnTutorial");
		assertTrue(phone.waitFor(() -> "TUTORIAL".equals(game.currentVideo), 3000));
		// Waits for a window whose correct move is the sword (2).
		window(move -> move.correctMove == 2, 30000);
		phone.tap("btnSword");
		// The tutorial may end its sequence at once, so a null sequence also counts as done.
		assertTrue(phone.waitFor(() -> game.gameSequence == null || game.gameSequence.GetCurrentScene().isSceneCompleted(), 2000));
		// -1 means no score digit is shown at all.
		assertEquals(-1, digit(R.id.scoreN0));
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 30000));
		assertFalse(phone.screens.contains("SDLNewHighScoresActivity"));
	}

	@Test
	public void watchModeHidesTheControlsAndATapLeaves() throws Exception
	{
		// Watch mode is offered only after the game has been finished.
		settings.setFinishedGame(true);
		play("btnWatchGame");
		assertTrue(phone.waitFor(() -> "Intro".equals(game.currentVideo), 3000));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.btnMoveUp).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(R.id.scoreLayout).getVisibility());
		phone.tap("GameMainLayout");
		assertTrue(phone.waitFor(() -> phone.top() instanceof SDLMenuActivity, 3000));
		assertFalse(settings.isGameSaved());
	}

	@Test
	public void theGameUsesTheChosenOptions() throws Exception
	{
		settings.setControlsType(GameSettings.ControlsType.Small);
		settings.setLeftHanded(true);
		settings.setMoveBeepsEnabled(false);
		play("btnTutorial");
		View up = game.findViewById(R.id.btnMoveUp);
		// Small controls are 48 px wide, and left-handed play puts the up button in the left part
		// of the screen.
		assertEquals(48, up.getWidth());
		assertTrue(up.getLeft() < 400);
		assertEquals(R.drawable.small_up, shadowOf(up.getBackground()).getCreatedFromResId());
		// With move beeps disabled, the game creates no sound effects player.
		assertNull(game.audioFX);
	}

	@Test
	public void thePlayMenuOffersContinueAndWatchOnlyWhenThereIsSomething() throws Exception
	{
		SDLPlayMenuActivity menu = playMenu();
		// With fresh settings nothing is saved or finished, so watch is hidden and continue has no
		// background.
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.watchGameLayout).getVisibility());
		assertNull(menu.findViewById(R.id.txtContinue).getBackground());
		phone.tap("btnContinue");
		phone.run(100);
		// Tapping continue with nothing saved must leave the play menu open.
		assertTrue(phone.top() == menu && !menu.isFinishing());
	}

	@Test
	public void aNewGameOverASavedOneIsConfirmedFirst() throws Exception
	{
		StartTest.toMenu(phone);
		// Set after the menu is reached, so only the play menu sees the saved game.
		settings.setGameSaved(true);
		SDLPlayMenuActivity menu = playMenu();
		assertNotNull(menu.findViewById(R.id.txtContinue).getBackground());
		phone.tap("btnArcade");
		phone.run(100);
		assertEquals(menu.getString(R.string.confirm_new_game_text), StartTest.message(phone));
		phone.tap("no");
		phone.run(100);
		assertTrue(phone.top() == menu && settings.isGameSaved());
		phone.tap("btnArcade");
		phone.run(100);
		phone.tap("yes");
		assertTrue(phone.waitFor(() -> phone.top() instanceof GameActivity, 3000));
		// The intent carries mode 1 for arcade.
		assertEquals(1, phone.top().getIntent().getIntExtra(GameActivity.GAME_MODE, 0));
	}
}
