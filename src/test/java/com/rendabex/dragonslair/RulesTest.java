/*
 * Checks, on Robolectric with the app's own context and no screens, the game's plain rules: how a
 * ScoreList trims and orders its entries, what GameSettings returns for stored and missing values,
 * and how GameSequence hands out scenes. Every sequence is built through one helper, and the tests
 * set its public fields (sceneIndex, completedCycles, subIndex, playSequence) directly to reach
 * later states. The last test ties the two together by saving a sequence through the settings and
 * reading it back.
 */
package com.rendabex.dragonslair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rendabex.dragonslair.GameSettings.ControlsType;
import com.rendabex.dragonslair.GameSettings.DragonsLairDifficulty;
import com.rendabex.dragonslair.GameSettings.DragonsLairGameMode;
import com.rendabex.dragonslair.GameSettings.LivesCount;

/** The rules that the jobs rest on: the score lists, the stored settings and the order of the scenes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	/**
	 * Robolectric gives each test a fresh application, so the settings start with nothing stored,
	 * which the default checks in the second test rely on.
	 */
	final Context context = RuntimeEnvironment.getApplication();
	final GameSettings settings = new GameSettings(context);

	@Test
	public void aScoreListKeepsTheTenBestAndSortsThemHighestFirst()
	{
		ScoreList list = new ScoreList();
		for (int i = 1; i <= 10; i++)
			list.addScore("P" + i, i * 10);
		// Scores 10 to 100 fill the ten places; LOW at 5, TIE at 10 and NEW at 55 probe the
		// cut-off.
		list.addScore("LOW", 5);
		list.addScore("TIE", 10);
		list.addScore("NEW", 55);
		// Thirteen adds still leave ten entries; sorted they are 100, 90, 80, 70, 60, 55, 50, 40,
		// 30, 20, so LOW and both entries at 10 (P1 and TIE) fall outside.
		assertEquals(10, list.getSize());
		list.sortScoreList();
		assertEquals("P10", list.getName(0));
		assertEquals(55, list.getScore(5));
		assertEquals("P2", list.getName(9));
		// Asking past the end gives -1 and an empty name, not an exception.
		assertEquals(-1, list.getScore(10));
		assertEquals("", list.getName(10));
	}

	@Test
	public void settingsMapStoredAndMissingValuesAsTheirCommentsSay()
	{
		// Read before anything is stored, so these are the values for missing keys.
		assertEquals(LivesCount.LivesCountInfinite, settings.getLivesCount());
		assertEquals(ControlsType.Medium, settings.getControlsType());
		assertEquals(DragonsLairGameMode.DragonsLairGameModeTutorial, settings.getGameMode());
		assertTrue(settings.getMoveBeepsEnabled() && settings.getShowMoveHints());
		assertFalse(settings.getLeftHanded() || settings.getCompatibilityOn() || settings.isGameSaved());
		assertEquals("", settings.getUserId());
		assertEquals(-1, settings.getSplashState());

		settings.setLivesCount(LivesCount.LivesCountFive);
		assertEquals(LivesCount.LivesCountFive, settings.getLivesCount());
		settings.setLivesCount(LivesCount.LivesCountInfinite);
		assertEquals(LivesCount.LivesCountInfinite, settings.getLivesCount());
		settings.setLivesCount(LivesCount.LivesCountThree);
		// Removing the key goes back to the infinite default, not to the three stored before.
		settings.removeLivesCount();
		assertEquals(LivesCount.LivesCountInfinite, settings.getLivesCount());
		settings.setControlsType(ControlsType.Large);
		assertEquals(ControlsType.Large, settings.getControlsType());
		settings.removeControlsType();
		assertEquals(ControlsType.Medium, settings.getControlsType());
		settings.setLeftHanded(true);
		settings.removeLeftHanded();
		assertFalse(settings.getLeftHanded());
		settings.setGameMode(DragonsLairGameMode.DragonsLairGameModeWatchMovie);
		assertEquals(DragonsLairGameMode.DragonsLairGameModeWatchMovie, settings.getGameMode());

		ScoreList home = new ScoreList();
		home.addScore("ONE", 1);
		settings.setHomeScores(home);
		settings.setArcadeScores(home);
		assertEquals(1, settings.getHomeScores().getScore(0));
		// The list read back holds one real score yet reports a size of ten.
		assertEquals(10, settings.getHomeScores().getSize());
		settings.clearScores();
		assertEquals(-1, settings.getArcadeScores().getScore(0));
		assertEquals(-1, settings.getHomeScores().getScore(0));
	}

	/**
	 * Only the mode varies; difficulty is always easy.
	 */
	GameSequence sequence(DragonsLairGameMode mode)
	{
		GameSequence sequence = new GameSequence(context, false);
		sequence.InitWithDifficulty(DragonsLairDifficulty.DragonsLairDifficultyEasy, mode);
		return sequence;
	}

	/**
	 * sceneList holds rows of groups of scenes; a scene counts as in a row when it heads one of
	 * that row's groups.
	 */
	static boolean inRow(GameSequence sequence, int row, GameScene scene)
	{
		for (ArrayList<GameScene> group : sequence.sceneList.get(row))
			if (group.get(0) == scene)
				return true;
		return false;
	}

	@Test
	public void scenesComeRowByRowAndEachCycleTakesAnUnplayedGroup()
	{
		GameSequence sequence = sequence(DragonsLairGameMode.DragonsLairGameModeArcade);
		assertEquals("Intro", sequence.GetFirstScene().GetMovieFileName());
		ArrayList<GameScene> firstCycle = new ArrayList<>();
		for (int row = 1; row <= 13; row++)
		{
			GameScene scene = sequence.GetNextScene();
			assertTrue(inRow(sequence, row, scene));
			// The played flag is what lets the next cycle pass over this group.
			scene.alreadyPlayedScene = true;
			firstCycle.add(scene);
		}
		// The fourteenth call wraps: sceneIndex returns to 1, one cycle is counted, and row 1
		// gives a group not used in the first cycle.
		GameScene again = sequence.GetNextScene();
		assertEquals(1, sequence.sceneIndex);
		assertEquals(1, sequence.completedCycles);
		assertTrue(inRow(sequence, 1, again));
		assertFalse(firstCycle.contains(again));

		assertEquals("TUTORIAL", sequence(DragonsLairGameMode.DragonsLairGameModeTutorial).GetFirstScene().GetMovieFileName());
		GameSequence tutorial = sequence(DragonsLairGameMode.DragonsLairGameModeTutorial);
		tutorial.GetFirstScene();
		// After its first scene the tutorial has no next scene.
		assertNull(tutorial.GetNextScene());
		assertEquals("S01Home", sequence(DragonsLairGameMode.DragonsLairGameModeHome).GetFirstScene().GetMovieFileName());
	}

	/** Completes every group but the given one, and puts the sequence two cycles in, at row 13. */
	static void allCompletedBut(GameSequence sequence, GameScene failed)
	{
		for (int row = 0; row < 14; row++)
			for (ArrayList<GameScene> group : sequence.sceneList.get(row))
				if (group.get(0) != failed)
					group.get(0).setCompletedScene(true);
		// Two finished cycles at row 13 is the point where the next call chooses between an
		// uncompleted scene and the last one.
		sequence.completedCycles = 2;
		sequence.sceneIndex = 13;
	}

	@Test
	public void afterTwoCyclesAFailedSceneIsPlayedAgainBeforeTheLastOne()
	{
		GameSequence sequence = sequence(DragonsLairGameMode.DragonsLairGameModeArcade);
		GameScene failed = sequence.sceneList.get(3).get(1).get(0);
		failed.playSequence = 4;
		allCompletedBut(sequence, failed);
		// With one scene still uncompleted, the next call returns it instead of going on.
		assertEquals(failed, sequence.GetNextScene());
		sequence.CompleteCurrentScene();
		// The index is put back to 13 by hand; with nothing left uncompleted the next call gives
		// S30.
		sequence.sceneIndex = 13;
		assertEquals("S30", sequence.GetNextScene().GetMovieFileName());
		sequence.CompleteCurrentScene();
		// Completing S30 marks the game finished in the stored settings, which this test's own
		// GameSettings reads.
		assertTrue(settings.isFinishedGame());

		GameSequence home = sequence(DragonsLairGameMode.DragonsLairGameModeHome);
		GameScene ceiling = home.getSceneByType(GameScene.FALLING_CEILING_SCENE).get(0);
		ceiling.playSequence = 4;
		allCompletedBut(home, ceiling);
		// In home mode the same state with the falling-ceiling scene uncompleted goes straight to
		// S30.
		assertEquals("S30", home.GetNextScene().GetMovieFileName());
	}

	@Test
	public void aGameSequenceIsSavedAndLoadedThroughTheSettings()
	{
		GameSequence sequence = sequence(DragonsLairGameMode.DragonsLairGameModeHome);
		sequence.GetFirstScene();
		GameScene scene = sequence.GetNextScene();
		scene.alreadyPlayedScene = true;
		settings.setAlreadyPlayedScene(scene.getSceneType());
		settings.setPlaySequence(scene.getSceneType(), scene.playSequence);
		sequence.subIndex = 1;
		sequence.completedCycles = 1;
		settings.saveGameSequence(sequence);
		// This completion comes after the save, yet the loaded scene shows it, so completing
		// reaches the settings by itself.
		sequence.CompleteCurrentScene();

		GameSequence loaded = settings.loadGameSequence(false);
		assertEquals(DragonsLairGameMode.DragonsLairGameModeHome, loaded.mode);
		assertEquals(1, loaded.sceneIndex);
		assertEquals(1, loaded.subIndex);
		assertEquals(sequence.getSceneCount(), loaded.getSceneCount());
		assertEquals(1, loaded.completedCycles);
		GameScene restored = loaded.activeScene.get(0);
		assertEquals(scene.getSceneType(), restored.getSceneType());
		assertTrue(restored.alreadyPlayedScene && restored.isSceneCompleted());
		assertEquals(scene.playSequence, restored.playSequence);

		settings.removeGameSequence();
		// Once removed, loading gives null rather than a new sequence.
		assertNull(settings.loadGameSequence(false));
	}
}
