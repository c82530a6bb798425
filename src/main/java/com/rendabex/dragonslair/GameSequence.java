/*
 * Builds the table of playable movie scenes and deals them out one at a time. InitWithDifficulty
 * records the game mode and calls LoadSceneList, which fills sceneList with rows of
 * interchangeable alternatives. Each alternative is a list of GameScene sub-scenes that one
 * Get...Scene builder assembles from a MoveWindow timing table. GetFirstScene and GetNextScene
 * move sceneIndex through the rows and take a random alternative not yet flagged as played. They
 * wrap back to row 1 twice, then hand back the incomplete alternative with the lowest playSequence
 * stamp. CompleteCurrentScene records the first completion of the active alternative through
 * GameSettings.
 */
package com.rendabex.dragonslair;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

/**
 * Each instance is one stateful cursor: sceneIndex, subIndex, activeScene, sceneCount and
 * completedCycles together mark the position, and GetNextScene, SetNextFailedScene and
 * GetFirstScene rewrite them in place. The GameScene objects inside sceneList also carry state
 * between calls (alreadyPlayedScene, playSequence, completion), so rebuilding the table with
 * LoadSceneList replaces those objects along with whatever flags they held.
 */
public class GameSequence {
	/**
	 * Static, so every GameSequence draws from one generator; GetUnplayedSceneInRow uses it only
	 * to choose where its circular search of a row begins.
	 */
	static private Random random = new Random();

	GameSettings.DragonsLairDifficulty difficulty;
	/**
	 * LoadSceneList reads this to pick the row layout, and the caves and geysers, spinning batons
	 * and black knight builders read it to change windows. GetCurrentScene and GetNextScene read
	 * it to strip moves in watch-movie mode, and SetNextFailedScene reads it to skip the falling
	 * ceiling table in home mode. It must be set before LoadSceneList runs, which
	 * InitWithDifficulty ensures by assigning it first.
	 */
	GameSettings.DragonsLairGameMode mode;

	/**
	 * Has three levels: sceneList.get(row) is a row of alternatives, row.get(k) is one alternative
	 * as returned by a builder, and alternative.get(sub) is a sub-scene. Outside tutorial mode
	 * LoadSceneList creates 15 rows: row 0 the intro, rows 1 to 12 with three alternatives each,
	 * row 13 with two and row 14 with one. Tutorial mode has a single row. The field stays null
	 * until LoadSceneList runs, so navigation and getSceneByType need InitWithDifficulty first.
	 */
	ArrayList<ArrayList<ArrayList<GameScene>>> sceneList = null;
	/**
	 * Holds the alternative currently being played, or null when none has been chosen or the
	 * search found nothing. GetCurrentScene returns its element at subIndex. The playSequence
	 * stamp, the played test and the completion mark all look only at its element 0.
	 */
	ArrayList<GameScene> activeScene = null;
	/**
	 * Row of sceneList being played. The value -1 means before the first row, so the increment at
	 * the top of GetNextScene lands on row 0. That increment never raises it past 14, but the
	 * search loop in GetNextScene can push it to sceneList.size(), which is 15, when no row from
	 * the current one onward yields a scene.
	 */
	int sceneIndex = -1;
	/**
	 * Index into activeScene of the sub-scene being shown. Within this class it is only ever set
	 * back to 0, and the field is package-visible. The alternate sub-index values set on some move
	 * windows are 1 or 2, matching the positions of the extra sub-scenes in those builders' lists.
	 */
	int subIndex = 0;
	/**
	 * Running count of GetNextScene calls, raised even when no scene is found. A newly chosen
	 * alternative whose playSequence is still 0 gets this count as its stamp, and
	 * SetNextFailedScene later orders alternatives by that stamp; setSceneCount lets a caller
	 * restore it.
	 */
	private int sceneCount = 0;
	/**
	 * Number of times GetNextScene has wrapped from the end of the rows back to row 1. Once it
	 * reaches 2 the wrap stops and SetNextFailedScene chooses instead. GetFirstScene does not
	 * reset it, so a restart after two wraps never wraps again.
	 */
	int completedCycles = 0;
	/**
	 * Set once by the constructor; when true, the rope and falling platform builders shift their
	 * window numbers by sDelta and lDelta.
	 */
	private boolean isHigh = false;
	/**
	 * Used only to create the GameSettings objects through which CompleteCurrentScene saves
	 * completion.
	 */
	private Context context = null;

	enum LastSceneType {
		LastSceneCompleted, LastSceneJumpToAlternate, LastSceneDeath, LastScenePaused
	}

	/**
	 * Only stores the context and the high flag. sceneList stays null until InitWithDifficulty is
	 * called, so calling GetNextScene or getSceneByType before that would dereference null.
	 */
	public GameSequence(Context co, boolean high)
	{
        context = co;
        isHigh = high;
    }
	/**
	 * Intro used in arcade and watch-movie modes: one sub-scene with no move list and no second
	 * movie name. Unlike most builders, it makes no SetOffsetTicks call.
	 */
	public ArrayList<GameScene> GetIntroScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.InitWithMovie(GameScene.INTRO_SCENE, "Intro", null, null);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Intro used in every mode except tutorial, arcade and watch-movie. Its second and third
	 * windows reuse the exact strings, 251 points and RIGHT move of GetFallingCeilingScene's
	 * windows, and its second name "S02B" matches that scene's too. The first window waits for
	 * BUTTON with 0 points and sets only the final string slot.
	 */
	public ArrayList<GameScene> GetIntroSceneHome()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  // Every first sub-scene except those of GetIntroScene and GetClosingWallScene receives
	  // SCENE_CORRECTION_OFFSET. No extra sub-scene at position 1 or 2 of a list receives it.
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // MoveWindow takes a start and an end number and then a third value. That third value comes
	  // from the same set as SetAlternateMovePoints (251, 379, 495, 915 and so on) and is called
	  // points in these comments. Six string slots follow, any of which may be null, and last
	  // comes the control state the window expects.
	  scene0MoveList.add(new MoveWindow(314, 338, 0, null, null, null, null, null, "S02D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 568, 600, 251, "S02D2", null, "S02D2", null, null, "S02D3", GameScene.CONTROL_STATE_RIGHT));
	  // Calls on get(size() - 1) configure the window added just above, so each must stay directly
	  // after its add; moved past another add, the alternate would attach to a different window.
	  // Here DOWN is accepted as an alternate for the same 251 points as RIGHT.
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_DOWN);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(251);
	  // The third window, 612..636, repeats the second window's values but has no alternate move.
	  scene0MoveList.add(new MoveWindow( 612, 636, 251, "S02D2", null, "S02D2", null, null, "S02D3", GameScene.CONTROL_STATE_RIGHT));
	  // InitWithMovie receives the scene type constant, the movie name, a second name and the
	  // window list; the plain intro and the tutorial pass null for the second name.
	  scene0.InitWithMovie(GameScene.INTRO_SCENE_HOME, "S01Home", "S02B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Tutorial table: one BUTTON window at 528..552 with 0 points, whose only string sits in the
	 * final slot. It is the sole row LoadSceneList builds in tutorial mode, so the second
	 * GetNextScene call in that mode returns null.
	 */
	public ArrayList<GameScene> GetTutorialScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(528, 552, 0, null, null, null, null, null, "TUTORIALDEATH", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.TUTORIAL_SCENE, "TUTORIAL", null, scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * In high mode every window number except the first start is raised by 14. For example,
	 * 124..159 becomes 138..173 and the last window 296..311 becomes 310..325. The first window
	 * 63..90 only lengthens to 63..104, which still ends before the second starts at 138.
	 */
	public ArrayList<GameScene> GetRopeScene()
	{
		int sDelta = 0;
		if (isHigh)
			sDelta +=14;
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // The two leading windows expect NOTHING, carry 0 points and set only the fourth string
	  // slot. The four RIGHT windows after them raise the points from 251 to 379, 495 and 915, and
	  // only the last uses the final string "S05D1".
	  scene0MoveList.add(new MoveWindow(63, 90+sDelta, 0, null, null, null, "S05D2", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 124+sDelta, 159+sDelta, 0, null, null, null, "S05D2", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 160+sDelta, 176+sDelta, 251, "S05D2", "S05D2", "S05D2", null, null, "S05D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 212+sDelta, 231+sDelta, 379, "S05D2", "S05D2", "S05D2", null, null, "S05D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 260+sDelta, 275+sDelta, 495, "S05D2", "S05D2", "S05D2", null, null, "S05D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 296+sDelta, 311+sDelta, 915, "S05D2", "S05D2", "S05D2", null, null, "S05D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.ROPE_SCENE, "S05", "S05B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Mirror of GetRopeScene with the same 14-step shift in high mode. Here the moving windows
	 * expect LEFT, the third window ends at 183 rather than 176, the last starts at 300 rather
	 * than 296, and the two final windows carry 0 points.
	 */
	public ArrayList<GameScene> GetRopeSceneReverse()
	{
		int sDelta = 0;
		if (isHigh)
			sDelta +=14;
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // These two NOTHING windows fill the third string slot, where GetRopeScene fills the fourth.
	  scene0MoveList.add(new MoveWindow(63, 90+sDelta, 0, null, null, "S31D2", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow(124+sDelta, 159+sDelta, 0, null, null, "S31D2", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  // The LEFT windows leave the third slot null, and the last two also fill the fourth; only
	  // the final window sets "S31D1" in the last slot.
	  scene0MoveList.add(new MoveWindow(160+sDelta, 183+sDelta, 379, "S31D2", "S31D2", null, null, null, "S31D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(212+sDelta, 231+sDelta, 495, "S31D2", "S31D2", null, "S31D2", null, "S31D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(260+sDelta, 275+sDelta,   0, "S31D2", "S31D2", null, "S31D2", null, "S31D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(300+sDelta, 311+sDelta,   0, "S31D2", "S31D2", null, "S31D2", null, "S31D1", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.ROPE_SCENE_REVERSE, "S31", "S31B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds two windows and makes no SetOffsetTicks call. The first, 24..55, expects NOTHING yet
	 * carries an UP alternate with a skip count.
	 */
	public ArrayList<GameScene> GetClosingWallScene()
	{
		ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
		GameScene scene0 = new GameScene();
		ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
		scene0MoveList.add(new MoveWindow(24, 55, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
		// Alternate skip count 1 is set together with move CONTROL_STATE_UP and 379 points on the first
		// window.
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSkipNextMoveCount(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(379);
		// Starts at 56, one past the first window's end, so the two windows cover 24..66 with no
		// gap; it is CONTROL_STATE_UNUSED with 0 points and sets only the first and last string
		// slots.
		scene0MoveList.add(new MoveWindow(56, 66, 0, "S13D1", null, null, null, null, "S13D2", GameScene.CONTROL_STATE_UNUSED));
		scene0.InitWithMovie(GameScene.CLOSING_WALL_SCENE, "S13", "S13B", scene0MoveList);
		subSceneList.add(scene0);
		return subSceneList;
	}

	/**
	 * Six windows expect RIGHT, LEFT, RIGHT, LEFT, LEFT, LEFT, and all give 495 except the fifth,
	 * 320..335. That window carries 1326 and uses "S15D2" in every slot it sets, where the others
	 * use "S15D1" and "S15D3".
	 */
	public ArrayList<GameScene> GetFlyingBardingScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(144, 163, 495, "S15D1", null, "S15D3", null, null, "S15D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 180, 195, 495, "S15D1", null, null, "S15D3", null, "S15D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 224, 243, 495, "S15D1", null, "S15D3", null, null, "S15D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 272, 291, 495, "S15D1", null, null, "S15D3", null, "S15D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 320, 335, 1326, "S15D2", null, null, "S15D2", null, "S15D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 352, 371, 495, "S15D1", null, null, "S15D3", null, "S15D1", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.FLYING_BARDING_SCENE, "S15", "S15B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds twelve windows in six pairs. Each pair is a short NOTHING window using "S34" strings,
	 * such as 135..143, followed by a scoring LEFT or RIGHT window that uses the forward scene's
	 * "S15" strings. The scoring windows give 915, 915, 495, 495, 1939 and 495.
	 */
	public ArrayList<GameScene> GetFlyingBardingSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(135, 143, 0, "S34D1", null, "S34D1", "S34D1", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow(147, 162, 915, "S15D1", null, null, "S15D3", null, "S15D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 171, 179, 0, "S34D1", null, "S34D3", "S34D1", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 180, 194, 915, "S15D1", null, "S15D3", null, null, "S15D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 215, 223, 0, "S34D1", null, "S34D1", "S34D3", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 224, 242, 495, "S15D1", null, null, "S15D3", null, "S15D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 263, 271, 0, "S34D1", null, "S34D3", "S34D1", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 272, 290, 495, "S15D1", null, "S15D3", null, null, "S15D1", GameScene.CONTROL_STATE_RIGHT));
	  // This NOTHING window is the only one using "S34D2", and it precedes the 1939-point window
	  // that also uses "S15D2".
	  scene0MoveList.add(new MoveWindow( 311, 319, 0, "S34D2", null, "S34D2", "S34D1", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 320, 334, 1939, "S15D2", null, "S15D2", null, null, "S15D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 343, 351, 0, "S34D1", null, "S34D3", "S34D1", null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 352, 370, 495, "S15D1", null, "S15D3", null, null, "S15D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.FLYING_BARDING_SCENE_REVERSE, "S34", "S34B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Single RIGHT window 57..111 worth 379; its first slot "S22D1" differs from the "S22D2" in
	 * its other set slots.
	 */
	public ArrayList<GameScene> GetDrinkMeScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(57, 111, 379, "S22D1", "S22D2", "S22D2", null, null, "S22D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.DRINK_ME_SCENE, "S22", "S22B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Six windows expect UP, BUTTON, UP, BUTTON, LEFT, BUTTON, with points alternating 495 and 915
	 * until the last two, which both give 495.
	 */
	public ArrayList<GameScene> GetCryptCreepsScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(112, 135, 495, null, "S17D1", "S17D1", "S17D1", "S17D1", "S17D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(152, 166, 915, "S17D2", "S17D1", "S17D2", null, null, "S17D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow(176, 215, 495, null, "S17D1", "S17D3", "S17D3", null, "S17D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(236, 247, 915, "S17D2", "S17D3", null, "S17D2", null, "S17D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow(260, 292, 495, null, "S17D3", null, "S17D3", null, "S17D3", GameScene.CONTROL_STATE_LEFT));
	  // Only this last window fills the first four slots together, all with "S17D4".
	  scene0MoveList.add(new MoveWindow(312, 339, 495, "S17D4", "S17D4", "S17D4", "S17D4", null, "S17D4", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.CRYPT_CREEPS_SCENE, "S17", "S17B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Same timings as GetCryptCreepsScene except that the fourth window ends at 251 instead of
	 * 247. The first two BUTTON windows give 2191 instead of 915, and the fifth window expects
	 * RIGHT instead of LEFT.
	 */
	public ArrayList<GameScene> GetCryptCreepsSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(112, 135, 495, null, "S35D1", "S35D1", "S35D1", "S35D1", "S35D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(152, 166, 2191, "S35D2", "S35D1", null, "S35D2", null, "S35D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow(176, 215, 495, null, "S35D1", "S35D3", "S35D3", null, "S35D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(236, 251, 2191, "S35D2", "S35D3", "S35D2", null, null, "S35D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow(260, 292, 495, null, "S35D3", "S35D3", null, null, "S35D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow(312, 339, 495, null, "S35D4", "S35D4", "S35D4", null, "S35D4", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.CRYPT_CREEPS_SCENE_REVERSE, "S35", "S35B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds thirteen windows in three runs of four and one closing window. The runs are
	 * LEFT/RIGHT alternating at 379 over 255..420, four UP windows at 495 over 532..734, and
	 * LEFT/RIGHT alternating at 251 over 836..1058. The closing window is RIGHT at 1156..1182 and
	 * also takes UP.
	 */
	public ArrayList<GameScene> GetUndergroundRiverScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(255, 276, 379, "S25D1", null, null, "S25D1", null, "S25D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(312, 324, 379, "S25D2", null, "S25D2", null, null, "S25D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow(360, 372, 379, "S25D3", null, null, "S25D3", null, "S25D3", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(408, 420, 379, "S25D4", null, "S25D4", null, null, "S25D4", GameScene.CONTROL_STATE_RIGHT));
	  // The four UP windows switch between filling the third and the fourth string slot, starting
	  // with the third.
	  scene0MoveList.add(new MoveWindow(532, 546, 495, null, null, "S25D5", null, null, "S25D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(588, 606, 495, null, null, null, "S25D5", null, "S25D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(652, 666, 495, null, null, "S25D5", null, null, "S25D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(716, 734, 495, null, null, null, "S25D5", null, "S25D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(836, 862, 251, "S25D6", null, "S25D6", null, null, "S25D6", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow(912, 932, 251, "S25D6", null, null, "S25D6", null, "S25D6", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow(976, 992, 251, "S25D6", null, "S25D6", null, null, "S25D6", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow(1040, 1058, 251, "S25D6", null, null, "S25D6", null, "S25D6", GameScene.CONTROL_STATE_LEFT));
	  // The closing window is the only one here that fills the second slot, and its UP alternate
	  // is worth the same 495.
	  scene0MoveList.add(new MoveWindow(1156, 1182, 495, null, "S25D7", "S25D7", null, null, "S25D7", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(495);
	  scene0.InitWithMovie(GameScene.UNDERGROUND_RIVER_SCENE, "S25", "S25B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * In high mode, sDelta shifts windows by 10, and lDelta widens each CONTROL_STATE_UNUSED window's end and the
	 * following window's start by a further 3. For example, 177..183 becomes 187..196, and the
	 * next window starts at 197, right after it.
	 */
	public ArrayList<GameScene> GetFallingPlatformScene()
	{
		int sDelta = 0;
		int lDelta = 0;
		if (isHigh)
		{
			sDelta +=10;
			lDelta +=3;
		}
		ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
		GameScene scene0 = new GameScene();
		scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
		ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
		// Three NOTHING/UNUSED pairs follow. Each NOTHING window fills the first five string
		// slots, and each UNUSED window leaves the third slot null. Each UNUSED window points its
		// LEFT alternate at sub-index 1, the position of the "S20D2" sub-scene added at the end of
		// this method.
		scene0MoveList.add(new MoveWindow(156+sDelta, 176+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 177+sDelta, 183+sDelta+lDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		// In low mode this window starts at 184, right after the UNUSED window ends at 183; in
		// high mode the pair becomes 187..196 and 197..202.
		scene0MoveList.add(new MoveWindow( 184+lDelta+sDelta, 192+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 193+sDelta, 200+sDelta+lDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		scene0MoveList.add(new MoveWindow( 200+lDelta+sDelta, 208+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		// Only this last UNUSED window fills the final slot, with "S20D3", and its alternate gives
		// 3255 where the earlier two give 0.
		scene0MoveList.add(new MoveWindow( 209+sDelta, 216+sDelta+lDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", "S20D3", GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3255);
		scene0.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE, "S20", "S20B", scene0MoveList);
		subSceneList.add(scene0);
		// Second sub-scene: plays "S20D2" with no windows and no offset ticks, at index 1 of the
		// returned list.
		GameScene scene2 = new GameScene();
		scene2.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE, "S20D2", null, null);
		subSceneList.add(scene2);
		return subSceneList;
	}

	public ArrayList<GameScene> GetFallingPlatformSceneReverse()
	{
		// Applies the same high-mode shifts as GetFallingPlatformScene: sDelta adds 10 to both
		// ends, and lDelta adds 3 more to each UNUSED window's end and to the start of the window
		// after it.
		int sDelta = 0;
		int lDelta = 0;
		if (isHigh)
		{
			sDelta +=10;
			lDelta +=3;
		}

		ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
		GameScene scene0 = new GameScene();
		scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
		ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
		scene0MoveList.add(new MoveWindow(156+sDelta, 176+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		// Mirrors the forward table. The UNUSED windows leave the fourth string slot null instead
		// of the third, and they take a RIGHT alternate aimed at sub-index 1, which holds the
		// "S38D2" sub-scene here.
		scene0MoveList.add(new MoveWindow( 177+sDelta, 183+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		scene0MoveList.add(new MoveWindow( 184+lDelta+sDelta, 192+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 193+sDelta, 200+sDelta+lDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		scene0MoveList.add(new MoveWindow( 200+lDelta+sDelta, 208+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		// Unlike the forward table, this last window passes 3255 to the constructor as well as to
		// SetAlternateMovePoints, and it sets "S38D3" in the final slot.
		scene0MoveList.add(new MoveWindow( 209+sDelta, 216+sDelta+lDelta, 3255, "S38D1", "S38D1", "S38D1", null, "S38D1", "S38D3", GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3255);
		scene0.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE_REVERSE, "S38", "S38B", scene0MoveList);
		subSceneList.add(scene0);
		GameScene scene2 = new GameScene();
		scene2.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE_REVERSE, "S38D2", null, null);
		subSceneList.add(scene2);
		return subSceneList;
	}


	/**
	 * Two RIGHT windows, 102..134 and 146..170, each worth 251 with "S02D3" in the final slot. In
	 * home mode SetNextFailedScene never picks this table.
	 */
	public ArrayList<GameScene> GetFallingCeilingScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(102, 134, 251, "S02D2", null, "S02D2", null, null, "S02D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 146, 170, 251, "S02D2", null, "S02D2", null, null, "S02D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.FALLING_CEILING_SCENE, "S02", "S02B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds six pairs of a NOTHING window and a DOWN window, and each pair shares its boundary
	 * number: 172..180 then 180..200. A final UP window ends the list.
	 */
	public ArrayList<GameScene> GetRollingBallsScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // The NOTHING windows set only the second slot, with "S28D2", and the DOWN windows set the
	  // first and last; the first DOWN window gives 251 and the other five 379.
	  scene0MoveList.add(new MoveWindow(172, 180, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 180, 200, 251, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 220, 228, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 228, 246, 379, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 268, 276, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 276, 294, 379, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 316, 324, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 324, 342, 379, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 364, 372, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 372, 390, 379, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 412, 420, 0, null, "S28D2", null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 420, 438, 379, "S28D1", null, null, null, null, "S28D1", GameScene.CONTROL_STATE_DOWN));
	  // Final UP window 457..478 worth 379, with only the last slot set.
	  scene0MoveList.add(new MoveWindow( 457, 478, 379, null, null, null, null, null, "S38D1", GameScene.CONTROL_STATE_UP));
	  scene0.InitWithMovie(GameScene.ROLLING_BALLS_SCENE, "S28", "S28B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds thirteen windows on "S29" and adds an "S29Alt" second sub-scene. The early part mixes
	 * UNUSED and UP windows that carry UP alternates with skip counts. The later part has UNUSED
	 * windows whose LEFT alternates aim at sub-index 1, and it ends with a scoring LEFT window.
	 */
	public ArrayList<GameScene> GetCavesAndGeyserScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // Only this first window and the last, LEFT at 289..298 worth 2191, carry nonzero
	  // constructor points in this table.
	  scene0MoveList.add(new MoveWindow(92, 126, 915, null, "S29D2", "S29D2", "S29D2", null, "S29D2", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow(129, 140, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  // The skip counts shrink as the windows advance: 5, 3 and 1 windows following 129..140,
	  // 145..156 and 162..168 respectively each run out at 169..178. All three counts therefore
	  // reach the same place in the list.
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSkipNextMoveCount(5);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow(141, 144, 0, "S29D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 145, 156, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSkipNextMoveCount(3);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow( 157, 161, 0, "S29D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  // Unlike its neighbours, this window expects UP in its own right as well as offering UP as
	  // the alternate.
	  scene0MoveList.add(new MoveWindow( 162, 168, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSkipNextMoveCount( 1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow( 169, 178, 0, "S29D1", null, null, null, null, "S29D1", GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.add(new MoveWindow( 238, 246, 0, null, null, "S29D3", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  // Home mode stretches this window to 247..298, covering the three windows after it, and
	  // gives it "S29D3" in the final slot. Other modes use 247..254, which ends just before the
	  // 255..267 window.
	  if (mode ==  GameSettings.DragonsLairGameMode.DragonsLairGameModeHome)
		  scene0MoveList.add(new MoveWindow( 247, 298, 0, null, null, null, null, null, "S29D3", GameScene.CONTROL_STATE_UNUSED));
		else
		  scene0MoveList.add(new MoveWindow( 247, 254, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  // These alternate calls apply to whichever window the if/else just added, because each
	  // branch adds exactly one window.
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2191);
	  scene0MoveList.add(new MoveWindow( 255, 267, 0, null, null, "S29D3", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 268, 276, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2191);
	  scene0MoveList.add(new MoveWindow( 277, 288, 0, null, null, "S29D3", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 289, 298, 2191, null, null, null, null, null, "S29D3", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S29", "S29B", scene0MoveList);
	  subSceneList.add(scene0);
	  // Second sub-scene "S29Alt" sits at index 1, the sub-index named by the LEFT alternates on
	  // the two UNUSED windows above.
	  GameScene scene2 = new GameScene();
	  scene2.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S29Alt", null, null);
	  subSceneList.add(scene2);
	  return subSceneList;
	}

	/**
	 * Three windows: LEFT twice at 1939 over 120..139 and 216..236, then RIGHT at 296..316 worth
	 * 2675.
	 */
	public ArrayList<GameScene> GetBlackKnightOnHorseScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(120, 139, 1939, "S27D2", null, null, "S27D1", null, "S27D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 216, 236, 1939, "S27D2", null, null, "S27D1", null, "S27D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 296, 316, 2675, "S27D2", "S27D2", "S27D1", null, null, "S27D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.BLACK_KNIGHT_ON_HORSE_SCENE, "S27", "S27B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds the main "S11" list. Ten-number UNUSED windows each carry an UP alternate worth 4026
	 * aimed at sub-index 1, and NOTHING windows separate them. An "S11Alt" second sub-scene comes
	 * with its own three windows.
	 */
	public ArrayList<GameScene> GetSpinningBatonsScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // Home mode lets this first window span 69..319, the whole table, with "S11D1" in its final
	  // slot; other modes keep it to 69..79.
	  if (mode ==  GameSettings.DragonsLairGameMode.DragonsLairGameModeHome)
		  scene0MoveList.add(new MoveWindow( 69, 319, 0, null, null, null, null, null, "S11D1", GameScene.CONTROL_STATE_UNUSED));
		else
		  scene0MoveList.add(new MoveWindow( 69, 79, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 80, 104, 0, "S11D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 105, 115, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 116, 140, 0, "S11D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 141, 151, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  // No window covers 177..212 between this one and the next UNUSED window at 213.
	  scene0MoveList.add(new MoveWindow( 152, 176, 0, "S11D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 213, 223, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 224, 248, 0, "S11D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 249, 259, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 260, 284, 0, "S11D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 285, 295, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  // The final window 296..319 is UNUSED, sets "S11D1" in both the first and last slots, and
	  // has no alternate configured.
	  scene0MoveList.add(new MoveWindow( 296, 319, 0, "S11D1", null, null, null, null, "S11D1", GameScene.CONTROL_STATE_UNUSED));
	  scene0.InitWithMovie(GameScene.SPINNING_BATONS_SCENE, "S11", "S11B", scene0MoveList);
	  subSceneList.add(scene0);

	  GameScene scene2 = new GameScene();
	  // A new list is assigned instead of clearing the old one, so the list already handed to
	  // scene0's InitWithMovie is left as built.
	  scene0MoveList = new ArrayList<MoveWindow>();
	  // S11Alt windows: BUTTON 70..96 at 2191, DOWN 110..148 at 1326 and UP 194..221 at 915. Only
	  // the first has a final string, "S11D2", that differs from its other slots.
	  scene0MoveList.add(new MoveWindow( 70, 96, 2191, null, "S11D3", "S11D3", "S11D3", null, "S11D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 110, 148, 1326, "S11D3", null, "S11D3", "S11D3", null, "S11D3", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 194, 221, 915, null, "S11D3", "S11D3", "S11D3", null, "S11D3", GameScene.CONTROL_STATE_UP));
	  // The alternate sub-scene reuses "S11B" as its second name and gets no offset ticks.
	  scene2.InitWithMovie(GameScene.SPINNING_BATONS_SCENE, "S11Alt", "S11B", scene0MoveList);
	  subSceneList.add(scene2);
	  return subSceneList;
	}

	/**
	 * Uses the same timings, alternates and home-mode widening as GetSpinningBatonsScene, with
	 * "S36" strings. The "S36Alt" sub-scene is created with SPINNING_BATONS_SCENE rather than
	 * SPINNING_BATONS_SCENE_REVERSE as its type constant.
	 */
	public ArrayList<GameScene> GetSpinningBatonsSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  if (mode ==  GameSettings.DragonsLairGameMode.DragonsLairGameModeHome)
		  scene0MoveList.add(new MoveWindow( 69, 319, 0, null, null, null, null, null, "S36D1", GameScene.CONTROL_STATE_UNUSED));
		else
		  scene0MoveList.add(new MoveWindow( 69, 79, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 80, 104, 0, "S36D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 105, 115, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 116, 140, 0, "S36D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 141, 151, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 152, 176, 0, "S36D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 213, 223, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 224, 248, 0, "S36D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 249, 259, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 260, 284, 0, "S36D1", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 285, 295, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_UNUSED));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4026);
	  scene0MoveList.add(new MoveWindow( 296, 319, 0, "S36D1", null, null, null, null, "S36D1", GameScene.CONTROL_STATE_UNUSED));
	  scene0.InitWithMovie(GameScene.SPINNING_BATONS_SCENE_REVERSE, "S36", "S36B", scene0MoveList);
	  subSceneList.add(scene0);

	  GameScene scene2 = new GameScene();
	  scene0MoveList = new ArrayList<MoveWindow>();
	  // The alternate list mirrors S11Alt's three windows and points exactly, with "S36D2" as the
	  // first window's final string.
	  scene0MoveList.add(new MoveWindow( 70, 96, 2191, null, "S36D3", "S36D3", "S36D3", null, "S36D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 110, 148, 1326, "S36D3", null, "S36D3", "S36D3", null, "S36D3", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 194, 221, 915, null, "S36D3", "S36D3", "S36D3", null, "S36D3", GameScene.CONTROL_STATE_UP));
	  scene2.InitWithMovie(GameScene.SPINNING_BATONS_SCENE, "S36Alt", "S36B", scene0MoveList);
	  subSceneList.add(scene2);
	  return subSceneList;
	}

	/**
	 * Builds twelve windows. They start with LEFT at 1939 and five RIGHT windows at 1326, then UP
	 * at 3255 with a BUTTON alternate worth the same. Five BUTTON windows worth 0 follow from 592
	 * to 704, and two of those also take DOWN at 0 points.
	 */
	public ArrayList<GameScene> GetLizardKingScene()
	{
	  ArrayList<GameScene>subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(88, 108, 1939, null, "S21D1", null, "S21D2", null, "S21D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 195, 213, 1326, null, "S21D1", "S21D2", null, null, "S21D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 275, 298, 1326, null, "S21D1", "S21D2", null, null, "S21D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 331, 350, 1326, null, "S21D1", "S21D2", null, null, "S21D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 439, 464, 1326, null, "S21D1", "S21D2", null, null, "S21D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 499, 518, 1326, null, "S21D1", "S21D2", null, null, "S21D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 532, 574, 3255, null, "S21D1", "S21D1", "S21D1", null, "S21D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_BUTTON);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3255);
	  // From here on the windows give 0 points; 657..680 and 680..704 share the number 680.
	  scene0MoveList.add(new MoveWindow( 592, 610, 0, null, "S21D1", null, null, null, "S21D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 616, 632, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_DOWN);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
	  scene0MoveList.add(new MoveWindow( 640, 656, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 657, 680, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_DOWN);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
	  scene0MoveList.add(new MoveWindow( 680, 704, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.LIZARD_KING_SCENE, "S21", "S21B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds six windows: BUTTON at 915 and at 1939 with different final strings ("S10D2",
	 * "S10D3"), a NOTHING window at 219..243, LEFT at 1326, and BUTTON at 1326 and at 915.
	 */
	public ArrayList<GameScene> GetSmitheeScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(137, 158, 915, "S10D1", null, "S10D1", "S10D1", null, "S10D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 205, 218, 1939, "S10D1", null, "S10D1", "S10D1", null, "S10D3", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 219, 243, 0, null, null, "S10D1", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  // The LEFT window starts at 244, right after the NOTHING window ends at 243.
	  scene0MoveList.add(new MoveWindow( 244, 272, 1326, null, "S10D4", null, "S10D1", null, "S10D4", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 308, 330, 1326, null, null, null, null, null, "S10D5", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 456, 502, 915, null, null, null, "S10D6", null, "S10D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.SMITHEE_SCENE, "S10", "S10B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Same timings and points as GetSmitheeScene, with "S33" strings; the only change of move is
	 * the fourth window, which expects RIGHT instead of LEFT.
	 */
	public ArrayList<GameScene> GetSmitheeSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(137, 158, 915, "S33D1", null, "S33D1", "S33D1", null, "S33D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 205, 218, 1939, "S33D1", null, "S33D1", "S33D1", null, "S33D3", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 219, 243, 0, null, null, "S33D1", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 244, 272, 1326, null, "S33D4", null, "S33D1", null, "S33D4", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 308, 330, 1326, null, null, null, null, null, "S33D5", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 456, 502, 915, null, null, null, "S33D6", null, "S33D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.SMITHEE_SCENE_REVERSE, "S33", "S33B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Single RIGHT window 232..255 worth 379 that sets only the first and last slots.
	 */
	public ArrayList<GameScene> GetHurricaneRoomScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(232, 255, 379, "S12D1", null, null, null, null, "S12D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.HURRICANE_ROOM_SCENE, "S12", "S12B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds seven windows. The first, BUTTON at 132..150, gives 49, the smallest nonzero points
	 * value in these tables. The DOWN window 276..291 and the final UP window 372..407 each also
	 * accept RIGHT for the same points.
	 */
	public ArrayList<GameScene> GetTentacleScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(132, 150, 49, "S03D1", null, null, null, null, "S03D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 191, 220, 379, null, "S03D2", null, null, "S03D2", "S03D2", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 236, 263, 495, null, "S03D2", "S03D2", null, "S03D2", "S03D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 276, 291, 915, "S03D4", null, "S03D4", null, "S03D2", "S03D4", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(915);
	  // This NOTHING window, 331..347, ends one before the LEFT window at 348..359.
	  scene0MoveList.add(new MoveWindow( 331, 347, 0, null, null, "S03D3", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 348, 359, 1326, "S03D3", "S03D3", null, null, "S03D3", "S03D3", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 372, 407, 1939, null, "S03D2", "S03D2", null, "S03D2", "S03D2", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1939);
	  scene0.InitWithMovie(GameScene.TENTACLE_SCENE, "S03", "S03B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds four windows. The third, BUTTON at 191..200, has 0 points and no strings at all. The
	 * last, UP at 208..227 worth 1939, also takes RIGHT.
	 */
	public ArrayList<GameScene> GetSnakeScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(104, 115, 495, null, null, "S04D1", null, null, "S04D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 148, 166, 2675, null, null, null, "S04D1", null, "S04D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 191, 200, 0, null, null, null, null, null, null, GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 208, 227, 1939, null, null, null, null, null, "S04D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1939);
	  scene0.InitWithMovie(GameScene.SNAKE_SCENE, "S04", "S04B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Five windows worth 2191, 3255, 3255, 2191 and 1326; the BUTTON window 164..190 and the DOWN
	 * window 191..217 sit back to back.
	 */
	public ArrayList<GameScene> GetCauldronScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(108, 120, 2191, null, "S07D2", "S07D2", "S07D2", null, "S07D2", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 164, 190, 3255, "S07D1", "S07D1", "S07D1", "S07D1", null, "S07D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 191, 217, 3255, "S07D2", null, "S07D2", "S07D2", null, "S07D2", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 232, 278, 2191, "S07D3", null, "S07D3", null, null, "S07D3", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 288, 330, 1326, "S07D2", null, "S07D2", null, null, "S07D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.CAULDRON_SCENE, "S07", "S07B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Four windows: LEFT 132..146 at 495 and BUTTON 200..212 at 1939 each set only the final
	 * string, then LEFT windows follow at 915 and 1326.
	 */
	public ArrayList<GameScene> GetFlatteningStairsScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(132, 146, 495, null, null, null, null, null, "S09D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 200, 212, 1939, null, null, null, null, null, "S09D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 220, 246, 915, null, "S09D2", null, "S09D2", null, "S09D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 297, 326, 1326, "S09D3", null, null, "S09D3", null, "S09D3", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.FLATTENING_STAIRS_SCENE, "S09", "S09B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Four windows worth 379, 1326, 3255 and 0; the last, UP at 240..270, sets the second, fifth
	 * and final string slots.
	 */
	public ArrayList<GameScene> GetGiddyGoonScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(112, 131, 379, "S08D3", null, "S08D2", "S08D3", null, "S08D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 144, 178, 1326, "S08D3", null, "S08D2", null, "S08D2", "S08D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 215, 228, 3255, "S08D1", "S08D1", "S08D1", null, null, "S08D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 240, 270, 0, null, "S08D1", null, null, "S08D1", "S08D1", GameScene.CONTROL_STATE_UP));
	  scene0.InitWithMovie(GameScene.GIDDY_GOON_SCENE, "S08", "S08B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds five windows on movie "S14". RIGHT 124..147 comes first, with a NOTHING window
	 * directly after it. UP and DOWN windows follow that also accept LEFT for 1326, and a final
	 * LEFT at 272..283 is worth 1326.
	 */
	public ArrayList<GameScene> GetFireRoomScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(124, 147, 915, "S33D1", "S33D1", "S33D1", null, null, "S33D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 148, 167, 0, "S33D1", null, "S33D1", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 168, 191, 1326, null, "S33D1", null, "S33D1", null, "S33D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow( 200, 243, 915, "S14D1", null, null, "S33D1", null, "S33D1", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow( 272, 283, 1326, "S14D1", "S33D1", null, "S33D1", null, "S33D1", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.FIRE_ROOM_SCENE, "S14", "S14B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Nine windows whose points climb 1326, 1939, 2191, 2675, 3255, 3551, 4026 and 5000 and end at
	 * 4750. The BUTTON window 400..436 and the final UP window set distinct final strings, "S06D6"
	 * and "S06D7".
	 */
	public ArrayList<GameScene> GetPoolOfWaterScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(57, 104, 1326, "S06D3", "S06D3", null, "S06D3", null, "S06D3", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 124, 150, 1939, null, null, "S06D1", "S06D1", null, "S06D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 176, 210, 2191, "S06D2", "S06D3", "S06D3", null, null, "S06D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 224, 254, 2675, null, "S06D3", "S06D3", "S06D3", null, "S06D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 284, 305, 3255, "S06D4", "S06D4", null, "S06D4", "S06D4", "S06D4", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 336, 354, 3551, null, "S06D3", "S06D5", "S06D4", null, "S06D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 400, 436, 4026, null, "S06D3", "S06D3", null, null, "S06D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 448, 466, 5000, null, "S06D3", "S06D3", null, null, "S06D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 500, 518, 4750, null, "S06D3", "S06D3", "S06D3", null, "S06D7", GameScene.CONTROL_STATE_UP));
	  scene0.InitWithMovie(GameScene.POOL_OF_WATER_SCENE, "S06", "S06B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Same timings as GetPoolOfWaterScene except that the first window starts at 58. LEFT and
	 * RIGHT are swapped, and the points move one step up the scale: 1939, 2191, 2675, 3255, 3551,
	 * 4026, 4026, 5000, 4750.
	 */
	public ArrayList<GameScene> GetPoolOfWaterSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(58, 104, 1939, "S32D3", null, "S32D3", null, null, "S32D3", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 124, 150, 2191, null, null, "S32D1", null, null, "S32D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 176, 210, 2675, "S32D2", "S32D3", null, "S32D3", null, "S32D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 224, 254, 3255, null, "S32D3", "S32D3", "S32D3", null, "S32D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 284, 305, 3551, "S32D4", "S32D4", "S32D4", null, "S32D4", "S32D4", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 336, 354, 4026, null, "S32D3", "S32D4", "S32D5", null, "S32D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 400, 436, 4026, null, "S32D3", null, "S32D3", null, "S32D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 448, 466, 5000, null, "S32D3", null, "S32D3", null, "S32D3", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 500, 518, 4750, null, "S32D3", "S32D3", "S32D3", null, "S32D7", GameScene.CONTROL_STATE_UP));
	  scene0.InitWithMovie(GameScene.POOL_OF_WATER_SCENE_REVERSE, "S32", "S32B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds five windows. UP 88..115 and UP 116..151 sit back to back at 915, and the second also
	 * takes LEFT. BUTTON 176..211 follows at 2675, then two RIGHT windows worth 915 and 3551.
	 */
	public ArrayList<GameScene> GetCatwalkScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(88, 115, 915, null, "S18D1", null, "S18D1", null, "S18D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 116, 151, 915, null, "S18D1", null, "S18D1", null, "S18D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(915);
	  scene0MoveList.add(new MoveWindow( 176, 211, 2675, "S18D2", null, "S18D1", "S18D1", null, "S18D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 220, 256, 915, "S18D1", "S18D1", "S18D1", null, null, "S18D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 264, 283, 3551, "S18D1", "S18D1", "S18D1", null, null, "S18D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.CATWALK_SCENE, "S18", "S18B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * In arcade mode setInitMovie("S16Alt") is called on scene0 before InitWithMovie; other modes
	 * skip that call.
	 */
	public ArrayList<GameScene> GetBlackKnightScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  if ( mode ==  GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade)
		  scene0.setInitMovie("S16Alt");
	  // The eight windows expect RIGHT, LEFT, UP, LEFT, RIGHT, LEFT, RIGHT and BUTTON. Most give
	  // 1939, the UP window gives 2191, the seventh gives 4026 and the BUTTON window 416..487
	  // gives 2191.
	  scene0MoveList.add(new MoveWindow(140, 163, 1939, "S16D1", "S16D1", "S16D1", null, null, "S16D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 176, 199, 1939, "S16D1", "S16D1", null, "S16D1", null, "S16D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 220, 231, 2191, null, "S16D1", "S16D1", "S16D1", null, "S16D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 260, 283, 1939, "S16D1", "S16D1", null, "S16D1", null, "S16D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 308, 332, 1939, "S16D1", "S16D1", "S16D1", null, null, "S16D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 344, 360, 1939, "S16D1", "S16D1", null, "S16D1", null, "S16D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 368, 376, 4026, "S16D1", null, "S16D1", null, null, "S16D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 416, 487, 2191, "S16D2", null, null, null, null, "S16D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.BLACK_KNIGHT_SCENE, "S16", "S16B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Reverse counterpart that uses "S37Alt" in arcade mode. Its moves mirror GetBlackKnightScene,
	 * with LEFT for RIGHT and RIGHT for LEFT. Four windows end one number earlier, and the points
	 * rise to 2191, 2675 and 4750.
	 */
	public ArrayList<GameScene> GetBlackKnightSceneReverse()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  if ( mode ==  GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade)
		  scene0.setInitMovie("S37Alt");
	  scene0MoveList.add(new MoveWindow(140, 162, 2191, "S37D1", "S37D1", null, "S37D1", null, "S37D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 176, 199, 2191, "S37D1", "S37D1", "S37D1", null, null, "S37D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 220, 230, 2675, null, "S37D1", "S37D1", "S37D1", null, "S37D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 260, 282, 2191, "S37D1", "S37D1", "S37D1", null, null, "S37D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 308, 332, 2191, "S37D1", "S37D1", null, "S37D1", null, "S37D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 344, 360, 2191, "S37D1", "S37D1", "S37D1", null, null, "S37D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 368, 376, 4750, "S37D1", "S37D1", null, "S37D1", null, "S37D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 416, 486, 2675, "S37D2", null, null, null, null, "S37D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.BLACK_KNIGHT_SCENE_REVERSE, "S37", "S37B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds four windows: BUTTON 88..120 and LEFT 140..152, then UP 196..216, which also takes
	 * LEFT for 1326, and BUTTON 256..270 worth 3600, a value that appears only in this table.
	 */
	public ArrayList<GameScene> GetGiantBatScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(88, 120, 1326, null, null, null, "S19D2", null, "S19D2", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 140, 152, 2191, null, null, null, "S19D2", null, "S19D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 196, 216, 1326, null, "S19D3", null, "S19D3", null, "S19D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0MoveList.add(new MoveWindow( 256, 270, 3600, null, null, "S19D1", null, null, "S19D1", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.GIANT_BAT_SCENE, "S19", "S19B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Four RIGHT windows; 100..123 and 124..139 sit back to back, and the second also accepts UP
	 * for 3255.
	 */
	public ArrayList<GameScene> GetThroneRoomScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(100, 123, 1326, "S24D1", "S24D2", "S24D2", null, null, "S24D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 124, 139, 3255, null, "S24D2", "S24D2", null, null, "S24D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_UP);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3255);
	  scene0MoveList.add(new MoveWindow( 144, 163, 2675, "S24D2", "S24D2", "S24D1", null, null, "S24D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 248, 267, 1939, null, "S24D2", "S24D2", null, null, "S24D2", GameScene.CONTROL_STATE_RIGHT));
	  scene0.InitWithMovie(GameScene.THRONE_ROOM_SCENE, "S24", "S24B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Four windows: DOWN 144..158 at 1939, a NOTHING window right after it, UP 181..200 at 2675
	 * and LEFT 208..227 at 1939.
	 */
	public ArrayList<GameScene> GetTiltingRoomScene()
	{
	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(144, 158, 1939, null, null, "S23D2", "S23D3", null, "S23D2", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.add(new MoveWindow( 159, 180, 0, "S23D2", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 181, 200, 2675, null, "S23D3", "S23D2", null, null, "S23D3", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 208, 227, 1939, "S23D1", "S23D3", null, "S23D3", null, "S23D3", GameScene.CONTROL_STATE_LEFT));
	  scene0.InitWithMovie(GameScene.TILTING_ROOM_SCENE, "S23", "S23B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Builds eleven windows, mostly UP. BUTTON 154..200 at 1326 comes first, followed by NOTHING
	 * 200..263, which shares the 200 boundary. Next are an UP window at 0 points and UP windows
	 * worth 2191, 2675 and 1326. Another NOTHING window sits at 478..497.
	 */
	public ArrayList<GameScene> GetMudmenScene()
	{
	  ArrayList<GameScene>subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  scene0MoveList.add(new MoveWindow(154, 200, 1326, "S26D1", "S26D5", "S26D4", "S26D4", null, "S26D4", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 200, 263, 0, "S26D4", null, "S26D4", null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 264, 294, 0, null, null, "S26D4", "S26D4", null, null, GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 295, 326, 2191, null, "S26D4", "S26D5", "S26D5", "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 352, 364, 2675, null, "S26D4", "S26D5", null, "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2675);
	  scene0MoveList.add(new MoveWindow( 376, 410, 1326, null, "S26D1", "S26D3", "S26D4", "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 432, 450, 1326, null, "S26D4", "S26D3", "S26D5", "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 478, 497, 0, "S26D2", null, null, null, null, null, GameScene.CONTROL_STATE_NOTHING));
	  scene0MoveList.add(new MoveWindow( 498, 518, 1326, null, "S26D2", "S26D2", "S26D2", null, "S26D2", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.add(new MoveWindow( 544, 582, 1326, null, "S26D4", "S26D4", "S26D4", "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  // The last UP window, 664..694, also accepts RIGHT for 1326, as does the 352..364 window for
	  // 2675.
	  scene0MoveList.add(new MoveWindow( 664, 694, 1326, null, "S26D5", "S26D4", null, "S26D4", "S26D4", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(1326);
	  scene0.InitWithMovie(GameScene.MUDMEN_SCENE, "S26", "S26B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Long version of GetFallingPlatformScene: nine NOTHING/UNUSED pairs from 156 to 422 plus two
	 * extra sub-scenes, "S20D2" at index 1 and "S38D2" at index 2. The first window's start is not
	 * shifted in high mode, so it grows from 156..176 to 156..186. Every other number moves by 10,
	 * and each UNUSED end and the start after it move by 3 more.
	 */
	public ArrayList<GameScene> GetFallingPlatformSceneLong()
	{
		int sDelta = 0;
		int lDelta = 0;
		if (isHigh)
		{
			sDelta +=10;
			lDelta +=3;
		}
		ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
		GameScene scene0 = new GameScene();
		scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
		ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
		scene0MoveList.add(new MoveWindow(156, 176+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		// The first three pairs match the short table: LEFT alternates aimed at sub-index 1 worth
		// 0, 0 and then 3255.
		scene0MoveList.add(new MoveWindow( 177+sDelta, 183+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		scene0MoveList.add(new MoveWindow( 184+lDelta+sDelta, 192+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 193+sDelta, 200+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(0);
		scene0MoveList.add(new MoveWindow( 200+lDelta+sDelta, 208+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 209+sDelta, 216+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3255);
		// Pairs four to six turn the other way: their UNUSED windows leave the fourth slot null
		// and offer a RIGHT alternate worth 49, aimed at sub-index 2, the "S38D2" sub-scene. In
		// high mode this NOTHING window becomes 229..289.
		scene0MoveList.add(new MoveWindow( 216+lDelta+sDelta, 279+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 280+sDelta, 286+lDelta+sDelta, 0, "S20D1", "S20D1", "S20D1", null, "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 287+lDelta+sDelta, 295+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 296+sDelta, 302+lDelta+sDelta, 0, "S20D1", "S20D1", "S20D1", null, "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 303+lDelta+sDelta, 310+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 311+sDelta, 318+lDelta+sDelta, 0, "S20D1", "S20D1", "S20D1", null, "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		// Pairs seven to nine return to LEFT alternates aimed at sub-index 1, now worth 49 instead
		// of the 0 of the first two pairs.
		scene0MoveList.add(new MoveWindow( 319+lDelta+sDelta, 383+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 384+sDelta, 390+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(49);
		scene0MoveList.add(new MoveWindow( 391+lDelta+sDelta, 399+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 400+sDelta, 407+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(49);
		scene0MoveList.add(new MoveWindow( 408+lDelta+sDelta, 414+sDelta, 0, "S20D1", "S20D1", "S20D1", "S20D1", "S20D1", null, GameScene.CONTROL_STATE_NOTHING));
		// Only this final UNUSED window sets "S20D3" in the last slot.
		scene0MoveList.add(new MoveWindow( 415+sDelta, 422+lDelta+sDelta, 0, "S20D1", "S20D1", null, "S20D1", "S20D1", "S20D3", GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove(GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex(1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(49);
		scene0.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE_LONG, "S20", "S20B", scene0MoveList);
		subSceneList.add(scene0);
		// The extra sub-scenes carry CAVES_AND_GEYSERS_SCENE as their type constant.
		// getSceneByType checks only index 0 of each alternative, so it never matches them.
		GameScene scene2 = new GameScene();
		scene2.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S20D2", null, null);
		subSceneList.add(scene2);
		GameScene scene3 = new GameScene();
		scene3.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S38D2", null, null);
		subSceneList.add(scene3);
		return subSceneList;
	}

	/**
	 * Mirror of GetFallingPlatformSceneLong on "S38": sub-index 1 here holds "S38D2" and sub-index
	 * 2 holds "S20D2". Pairs aimed at sub-index 1 take RIGHT and pairs aimed at sub-index 2 take
	 * LEFT. In both long tables, therefore, LEFT leads to "S20D2" and RIGHT to "S38D2".
	 */
	public ArrayList<GameScene> GetFallingPlatformSceneLongReverse()
	{
		int sDelta = 0;
		int lDelta = 0;
		if (isHigh)
		{
			sDelta +=10;
			lDelta +=3;
		}
		ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
		GameScene scene0 = new GameScene();
		scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
		ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
		scene0MoveList.add(new MoveWindow(156, 176+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 177+sDelta, 183+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 0);
		scene0MoveList.add(new MoveWindow( 184+lDelta+sDelta, 192+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 193+sDelta, 200+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 0);
		scene0MoveList.add(new MoveWindow( 200+lDelta+sDelta, 208+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		// As in GetFallingPlatformSceneReverse, the third UNUSED window passes 3255 both to the
		// constructor and to SetAlternateMovePoints.
		scene0MoveList.add(new MoveWindow( 209+sDelta, 216+lDelta+sDelta, 3255, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 3255);
		scene0MoveList.add(new MoveWindow( 216+lDelta+sDelta, 279+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 280+sDelta, 286+lDelta+sDelta, 0, "S38D1", "S38D1", null, "S38D1", "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 287+lDelta+sDelta, 295+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 296+sDelta, 302+lDelta+sDelta, 0, "S38D1", "S38D1", null, "S38D1", "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 303+lDelta+sDelta, 310+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 311+sDelta, 318+lDelta+sDelta, 0, "S38D1", "S38D1", null, "S38D1", "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 2);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 319+lDelta+sDelta, 383+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 384+sDelta, 390+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 391+lDelta+sDelta, 399+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		scene0MoveList.add(new MoveWindow( 400+sDelta, 407+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", null, GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0MoveList.add(new MoveWindow( 408+lDelta+sDelta, 414+sDelta, 0, "S38D1", "S38D1", "S38D1", "S38D1", "S38D1", null, GameScene.CONTROL_STATE_NOTHING));
		// Only this final UNUSED window sets "S38D3" in the last slot.
		scene0MoveList.add(new MoveWindow( 415+sDelta, 422+lDelta+sDelta, 0, "S38D1", "S38D1", "S38D1", null, "S38D1", "S38D3", GameScene.CONTROL_STATE_UNUSED));
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMoveSubIndex( 1);
		scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints( 49);
		scene0.InitWithMovie(GameScene.FALLING_PLATFORM_SCENE_LONG_REVERSE, "S38", "S38B", scene0MoveList);
		subSceneList.add(scene0);
		GameScene scene2 = new GameScene();
		scene2.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S38D2", null, null);
		subSceneList.add(scene2);
		GameScene scene3 = new GameScene();
		scene3.InitWithMovie(GameScene.CAVES_AND_GEYSERS_SCENE, "S20D2", null, null);
		subSceneList.add(scene3);
		return subSceneList;
	}

	/**
	 * Final table on movie "S30", the name CompleteCurrentScene tests to record a finished game.
	 * Eleven windows span 160..1858, several also accepting a second move for the same points, and
	 * the points climb to 5000 at the last BUTTON window.
	 */
	public ArrayList<GameScene> GetDragonsLairScene()
	{

	  ArrayList<GameScene> subSceneList = new ArrayList<GameScene>();
	  GameScene scene0 = new GameScene();
	  scene0.SetOffsetTicks(GameScene.SCENE_CORRECTION_OFFSET);
	  ArrayList<MoveWindow> scene0MoveList = new ArrayList<MoveWindow>();
	  // The LEFT windows 160..172 and 636..660 each set only the final string slot and give 1326.
	  scene0MoveList.add(new MoveWindow(160, 172, 1326, null, null, null, null, null, "S30D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 424, 446, 1939, "S30D1", null, null, "S30D1", "S30D5", "S30D1", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.add(new MoveWindow( 636, 660, 1326, null, null, null, null, null, "S30D1", GameScene.CONTROL_STATE_LEFT));
	  // This LEFT window also takes DOWN, and the next DOWN window also takes LEFT, both for 2191.
	  scene0MoveList.add(new MoveWindow( 1144, 1192, 2191, null, null, null, null, "S30D2", "S30D2", GameScene.CONTROL_STATE_LEFT));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_DOWN);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2191);
	  scene0MoveList.add(new MoveWindow( 1360, 1372, 2191, "S30D4", null, null, "S30D4", "S30D4", "S30D4", GameScene.CONTROL_STATE_DOWN));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2191);
	  scene0MoveList.add(new MoveWindow( 1493, 1506, 3255, null, "S30D1", "S30D1", null, null, "S30D1", GameScene.CONTROL_STATE_RIGHT));
	  scene0MoveList.add(new MoveWindow( 1568, 1592, 2191, null, null, null, null, null, "S30D1", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(2191);
	  // This BUTTON window and the UP window before it also accept RIGHT, for 3551 and 2191
	  // respectively.
	  scene0MoveList.add(new MoveWindow( 1604, 1628, 3551, null, null, null, null, null, "S30D3", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_RIGHT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(3551);
	  scene0MoveList.add(new MoveWindow( 1696, 1712, 4026, "S30D1", "S30D1", "S30D1", "S30D1", null, "S30D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0MoveList.add(new MoveWindow( 1776, 1810, 4750, null, null, null, "S30D5", null, "S30D5", GameScene.CONTROL_STATE_UP));
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMove( GameScene.CONTROL_STATE_LEFT);
	  scene0MoveList.get(scene0MoveList.size() - 1).SetAlternateMovePoints(4750);
	  scene0MoveList.add(new MoveWindow( 1837, 1858, 5000, null, null, null, null, null, "S30D6", GameScene.CONTROL_STATE_BUTTON));
	  scene0.InitWithMovie(GameScene.DRAGONS_LAIR_SCENE, "S30", "S30B", scene0MoveList);
	  subSceneList.add(scene0);
	  return subSceneList;
	}

	/**
	 * Rebuilds sceneList from scratch with new GameScene objects on every call, so the played,
	 * stamp and completion state of the old objects goes with them. Row indices matter because
	 * GetNextScene hard-codes 14 as the last row and 1 as the wrap target; adding or removing a
	 * row block shifts which rows those numbers reach.
	 */
	void LoadSceneList() {
		sceneList = new ArrayList<ArrayList<ArrayList<GameScene>>>();

		// Tutorial mode builds only one row, so navigation ends after the tutorial scene.
		if (mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
			ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
			cList.add(GetTutorialScene());
			sceneList.add(cList);
		} else {
			// In arcade and watch-movie modes row 0 is the plain intro; every other non-tutorial
			// mode gets the home intro with its own move windows.
			if (mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade || mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie) {
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetIntroScene());
				sceneList.add(cList);
			} else {
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetIntroSceneHome());
				sceneList.add(cList);
			}
			{
				// Row 1. Each braced block adds one row, and its alternatives are the candidates
				// GetUnplayedSceneInRow chooses between.
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetRopeScene());
				cList.add(GetRopeSceneReverse());
				cList.add(GetClosingWallScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetFlyingBardingScene());
				cList.add(GetFlyingBardingSceneReverse());
				cList.add(GetDrinkMeScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetCryptCreepsScene());
				cList.add(GetCryptCreepsSceneReverse());
				cList.add(GetUndergroundRiverScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 4: the first two alternatives each carry a second sub-scene, so activeScene
				// can hold two entries here.
				cList.add(GetFallingPlatformScene());
				cList.add(GetFallingPlatformSceneReverse());
				cList.add(GetFallingCeilingScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 5: caves and geysers is the alternative in this row that carries a second
				// sub-scene.
				cList.add(GetRollingBallsScene());
				cList.add(GetCavesAndGeyserScene());
				cList.add(GetBlackKnightOnHorseScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 6: both spinning baton alternatives carry a second sub-scene with its own
				// windows.
				cList.add(GetSpinningBatonsScene());
				cList.add(GetSpinningBatonsSceneReverse());
				cList.add(GetLizardKingScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetSmitheeScene());
				cList.add(GetSmitheeSceneReverse());
				cList.add(GetHurricaneRoomScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 8: three distinct tables, none of them a reverse of another.
				cList.add(GetTentacleScene());
				cList.add(GetSnakeScene());
				cList.add(GetCauldronScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetFlatteningStairsScene());
				cList.add(GetGiddyGoonScene());
				cList.add(GetFireRoomScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetPoolOfWaterScene());
				cList.add(GetPoolOfWaterSceneReverse());
				cList.add(GetCatwalkScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetBlackKnightScene());
				cList.add(GetBlackKnightSceneReverse());
				cList.add(GetGiantBatScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				cList.add(GetThroneRoomScene());
				cList.add(GetTiltingRoomScene());
				cList.add(GetMudmenScene());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 13 holds only two alternatives, each with three sub-scenes.
				cList.add(GetFallingPlatformSceneLong());
				cList.add(GetFallingPlatformSceneLongReverse());
				sceneList.add(cList);
			}
			{
				ArrayList<ArrayList<GameScene>> cList = new ArrayList<ArrayList<GameScene>>();
				// Row 14, the index GetNextScene treats as the last, holds the single final table.
				cList.add(GetDragonsLairScene());
				sceneList.add(cList);
			}
		}
	}

	/**
	 * Starts at a random alternative and walks the row circularly, testing each alternative at
	 * most once. It returns the first whose element 0 is not flagged alreadyPlayedScene, or null
	 * when all are flagged. For a three-entry row with a random start of 2, the order checked is
	 * 2, 0, 1. The row index must be valid, and the row must be non-empty because
	 * Random.nextInt(0) throws.
	 */
	ArrayList<GameScene> GetUnplayedSceneInRow(int row)
	{
	  ArrayList<ArrayList<GameScene>> cList = sceneList.get(row);
	  ArrayList<GameScene> scene = null;
	  boolean conditionMet = false;
	  int max, i, next;

	  next = random.nextInt(cList.size());
	  max = cList.size();

	  // conditionMet is never set to true here, so the loop ends either through the break or after
	  // max checks.
	  for (i=0; i < max && !conditionMet;)
	  {
		scene = cList.get(next);
		if (!scene.get(0).alreadyPlayedScene)
		  break;
		else
		  scene = null;		// in case we played them all, don't return someone played already
		i++;
		next++;
		// Wraps the index to 0 past the last alternative, which keeps the circular order.
		if (next >= cList.size())
		  next = 0;
	  }

	  return scene;
	}

	/**
	 * Returns the sub-scene at subIndex without advancing anything, or null when no alternative is
	 * active. In watch-movie mode it calls RemoveAllMoves on every call, just as GetNextScene
	 * does.
	 */
	GameScene GetCurrentScene()
	{
	  GameScene scene;

		if (activeScene ==  null)
		{
		  scene = null;
		}
		else
		{
		  scene = activeScene.get(subIndex);
		  if (mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie)
			scene.RemoveAllMoves();
		}
	  return scene;
	}

	//  Restarts the sequence from the first group.
	GameScene GetFirstScene()
	{
	  // Setting sceneIndex to -1 makes GetNextScene's increment land on row 0. sceneCount and
	  // completedCycles are left as they are, so stamps keep counting up and a sequence already
	  // past two wraps does not wrap again.
	  subIndex = 0;
	  sceneIndex = -1;
	  return GetNextScene();
	}

	/**
	 * Scans rows 0 to sceneIndex - 1 and leaves activeScene on the incomplete alternative with the
	 * smallest playSequence; when sceneIndex is 14 that means rows 0 to 13, so the final row is
	 * not considered. Both calls in GetNextScene make it with activeScene null, so it stays null
	 * if every scanned alternative is completed. With stamps 9 then 5 the second replaces the
	 * first, while with 5 then 9 the 5 is kept.
	 */
	void SetNextFailedScene()
	{
	  // for all groups before the current one
	  for (int i=0; i < sceneIndex; i++)
	  {
		// pick the incomplete scene that was played earliest
		for (ArrayList<GameScene> testScene : sceneList.get(i)) {
			GameScene theScene = testScene.get(0);
			// Home mode never returns the falling ceiling table from here, even when it is
			// incomplete.
			if (mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeHome && theScene.getSceneType() == GameScene.FALLING_CEILING_SCENE)
				continue;

			GameScene gScene = null;
			if (activeScene != null)
				gScene = activeScene.get(0);
			// The activeScene null test comes first, so the first incomplete alternative is taken
			// unconditionally; a later one replaces it only with a strictly smaller playSequence,
			// so ties keep the earlier row.
			if (!theScene.isSceneCompleted() && (activeScene == null || (gScene != null && theScene != null && theScene.playSequence < gScene.playSequence)))
				activeScene = testScene;
		}
	  }
	}

	/**
	 * Advances to the next row and picks an alternative. After GetFirstScene, and while each row
	 * still has an unplayed alternative, calls land on rows 0 to 13 in turn. On the next call
	 * sceneIndex reaches 14, and while completedCycles is below 2 it jumps back to row 1 and
	 * counts a wrap. Returns null when no scene is found, although sceneCount still goes up.
	 */
	GameScene GetNextScene()
	{
	  GameScene scene = null;

	  if (sceneIndex < 14)
		sceneIndex++;

	  sceneCount++;
	  subIndex = 0;
	  // Cleared before any choice so that SetNextFailedScene starts its comparison fresh, and a
	  // null after the search means nothing was found.
	  activeScene =  null;		// no grouping scene for the current scene

	  if (sceneIndex >= 14)
	  {
		if (completedCycles < 2)   // we've hit the end of the groups, so restart from the first group
		{
		  sceneIndex = 1;
		  completedCycles++;
		}
		else
		{
		  // After two wraps, reaching 14 calls this instead; sceneIndex then stays at 14 on later
		  // calls because the increment only runs below 14, so each later call rescans rows 0 to
		  // 13.
		  SetNextFailedScene();
		}
	  }

	  // Skips forward past rows where every alternative is played. When the skip reaches 14,
	  // SetNextFailedScene runs before row 14 is tried, so the final row is offered there only if
	  // no incomplete alternative remains in rows 0 to 13. In tutorial mode the second call starts
	  // at 1, equal to the size, and returns null.
	  while (activeScene ==  null && sceneIndex < sceneList.size())
	  {
		activeScene = GetUnplayedSceneInRow(sceneIndex);
		if (activeScene ==  null)
		  {
			sceneIndex++;
			if (sceneIndex == 14)
			{
			  SetNextFailedScene();
			}
		  }
	  }
	  if (activeScene !=  null)
	  {
	  GameScene gs = activeScene.get(0);
	  // Stamps an alternative only the first time it is chosen, so one returned again by
	  // SetNextFailedScene keeps its original place in the order.
	  if (gs.playSequence == 0)
	  {
		gs.playSequence = sceneCount;
	  }

		// subIndex was reset to 0 above and is not changed in between, so the returned scene is
		// the alternative's first sub-scene.
		scene = activeScene.get(subIndex);
		if ( mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie)
		  scene.RemoveAllMoves();
	  }

	  return scene;
	}

	/**
	 * Requires activeScene to be set, since it is used without a null check. Only element 0 of the
	 * alternative is marked, and only on its first completion, so GameSettings is written at most
	 * once per alternative object. The finished-game flag is set when that scene's movie name is
	 * "S30" in any letter case, the name GetDragonsLairScene passes to InitWithMovie.
	 */
	void CompleteCurrentScene()
	{
	  GameScene scene = activeScene.get(0);
	    {
		  if (!scene.isSceneCompleted()) {   // only record the first completion
			scene.setCompletedScene();
			// A new GameSettings is created from context for each write, and it records the scene
			// type rather than the alternative's row or position.
			new GameSettings(context).setSceneCompleted(scene.getSceneType());
			if (scene.GetMovieFileName().equalsIgnoreCase("S30"))
				new GameSettings(context).setFinishedGame(true);
		  }
		}
	}

	/**
	 * Assigns mode before LoadSceneList because the row layout and several builders read it.
	 * Calling this again rebuilds the table but leaves sceneIndex, subIndex, sceneCount and
	 * completedCycles unchanged, with activeScene still pointing into the old table.
	 */
	public void InitWithDifficulty(GameSettings.DragonsLairDifficulty difficultyLevel, GameSettings.DragonsLairGameMode gameMode)
	{
		difficulty = difficultyLevel;
		mode = gameMode;
		LoadSceneList();
	}

	public int getSceneCount() {
		return sceneCount;
	}
	/**
	 * Overrides the counter that GetNextScene stamps into playSequence. A value below existing
	 * stamps would make newly chosen alternatives sort ahead of older ones in SetNextFailedScene.
	 */
	public void setSceneCount(int sCount) {
		sceneCount = sCount;
	}
	/**
	 * Searches linearly in row order and returns the first alternative whose element 0 has the
	 * given type, or null if none does; sceneList must already be built. The returned list is the
	 * same object stored in sceneList, so changes made through it affect the sequence.
	 */
	public ArrayList<GameScene> getSceneByType(int sceneType) {
		for (int i = 0; i < sceneList.size(); i++) {
			ArrayList<ArrayList<GameScene>> scenes = sceneList.get(i);
			for (int j = 0; j < scenes.size(); j++) {
				// Only element 0 is tested, so a type that appears only on a second or third
				// sub-scene is never matched.
				if (scenes.get(j).get(0).getSceneType() == sceneType) {
					return scenes.get(j);
				}
			}
		}
		return null;
	}
}
