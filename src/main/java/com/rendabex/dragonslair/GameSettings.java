/*
 * Persists the game's options, both high-score tables and a resumable game sequence in one private
 * SharedPreferences file, and reads each value from that file again on every call. Enum options
 * are stored as small integers: each setter maps a constant to a number, and the matching getter
 * maps it back, sending unknown or unset numbers to a fallback constant. The int helpers return -1
 * for a missing key, and several remove methods write -1 instead of deleting, so those reads reach
 * the same fallback. A saved game is split across calls: saveGameSequence writes the fields that
 * cover the whole sequence, per-scene flags are written one at a time as play goes on, and
 * loadGameSequence reads both back into a new GameSequence.
 */
package com.rendabex.dragonslair;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;

public class GameSettings {
    /**
     * Supplies getSharedPreferences for every read and write, so it must be non-null before any
     * accessor is called.
     */
    private Context _context = null;
	
    /**
     * Name of the single preferences file behind all the keys below; every accessor opens it in
     * MODE_PRIVATE.
     */
    private final String PREFS_NAME = "DL_SETTINGS_PREFS";	
    private final String LIVES_COUNT = "DL_LIVES_COUNT";
	private final String CONTROL_TYPE = "DL_CONTROL_TYPE";
	private final String LEFT_HANDED = "DL_LEFT_HANDED";
	private final String MOVE_BEEPS = "DL_MOVE_BEEPS";
	private final String SHOW_MOVE_HINTS = "DL_SHOW_MOVE_HINTS";
	private final String COMPATIBILITY_MODE = "DL_COMPATIBILITY_MODE";
	private final String SAVED_LIVES = "DL_SAVED_LIVES";
	private final String SAVED_SCORE = "DL_SAVED_SCORE";
	private final String SAVED_DIFFICULTY = "DL_SAVED_DIFFICULTY";
	private final String SAVED_MODE = "DL_SAVED_MODE";
	private final String SAVED_SCENE_INDEX = "DL_SAVED_SCENE_INDEX";
	private final String SAVED_SUB_INDEX = "DL_SAVED_SUB_INDEX";
	private final String SAVED_SCENE_COUNT = "DL_SAVED_SCENE_COUNT";
	private final String SAVED_COMPLETED_CYCLES = "DL_SAVED_COMPLETED_CYCLES";
	private final String SAVED_ACTIVE_SCENE_TYPE = "DL_SAVED_ACTIVE_SCENE_TYPE";
	private final String GAME_SEQUENCE_SAVED = "DL_GAME_SEQUENCE_SAVED";
	private final String OPTED_OUT = "DL_OPTED_OUT";
	private final String GAME_FINISHED = "DL_GAME_FINISHED";
	/**
	 * Per-scene prefixes: the scene type number is appended, so scene type 7 is stored under
	 * DL_SCENE_COMPLETED_7, DL_SCENE_ALREADY_PLAYED_7 and DL_SCENE_PLAY_SEQUENCE_7.
	 */
	private final String SCENE_COMPLETED = "DL_SCENE_COMPLETED_";
	private final String SCENE_ALREADY_PLAYED = "DL_SCENE_ALREADY_PLAYED_";
	private final String SCENE_PLAY_SEQUENCE = "DL_SCENE_PLAY_SEQUENCE_";
    private final String SPLASH_STATE = "DL_SPLASH_STATE";
    private final String USER_ID = "DL_USER_ID";
    
    /**
     * These static flags live in memory only and are shared by all instances; nothing in this
     * class writes them to the preferences file.
     */
    public static boolean needShowSavedDialog = true;
    public static boolean needShowNoSDDialog = false;

	
    public GameSettings(Context context) {
        super();
        _context = context;
    }
    
    private boolean getBoolean(String key) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return settings.getBoolean(key, false);
    }
    
    private boolean getBoolean(String key, boolean defaultValue) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return settings.getBoolean(key, defaultValue);
    }
    
    /**
     * A missing key reads as -1, which is the same value the remove methods write, so the enum
     * getters treat both cases alike.
     */
    private int getInt(String key) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return settings.getInt(key, -1);
    }

    private int getInt(String key, int defaultValue) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	return settings.getInt(key, defaultValue);
    }

    /**
     * Each call commits on its own and synchronously, so a method that calls this several times
     * makes several separate writes.
     */
    private void setBoolean(String key, boolean value) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();
    	ed.putBoolean(key, value);
    	ed.commit();
    }
    
    private void setInt(String key, int value) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();
    	ed.putInt(key, value);
    	ed.commit();
    }

    
    public int getSplashState() {
    	return getInt(SPLASH_STATE);
    }

    public void setSplashState(int splashState) {
        setInt(SPLASH_STATE, splashState);
    }
    
    public boolean getOptedOut() {
    	return getBoolean(OPTED_OUT, false);
    }
    
    public boolean isFinishedGame() {
    	return getBoolean(GAME_FINISHED, false);
    }
    
    /**
     * Reads every one of the LIST_SIZE slots, including slots that hold -1 and an empty name, so
     * cleared or never-written slots are still passed to addScore before padToFull.
     */
    public ScoreList getArcadeScores() {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	
    	ScoreList scoreList = new ScoreList();
    	for (int i = 0; i < ScoreList.LIST_SIZE; i++)
    		scoreList.addScore(settings.getString("ARCADE_SCORE_NAMES_" + i, ""),
    				           settings.getInt("ARCADE_SCORE_VALUES_" + i, -1));
    	
    	scoreList.padToFull();
    	
    	return scoreList;
    }
    
    /**
     * Unlike the arcade list, this skips slots with a negative value, so after clearScores no home
     * entries are added and the list is built only by padToFull.
     */
    public ScoreList getHomeScores() {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	
    	ScoreList scoreList = new ScoreList();
    	for (int i = 0; i < ScoreList.LIST_SIZE; i++) {
    		int scoreVal = settings.getInt("HOME_SCORE_VALUES_" + i, -1);
    		if (scoreVal >= 0) {
    			scoreList.addScore(settings.getString("HOME_SCORE_NAMES_" + i, ""), scoreVal);
    		}
    	}
    	
    	scoreList.padToFull();
    	
    	return scoreList;
    }
 
    /**
     * Writes slots 0 to getSize()-1 in one commit; slots at or past getSize() keep whatever they
     * held before.
     */
    public void setArcadeScores(ScoreList scores) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();

    	int listSize = scores.getSize();
    	for (int i = 0; i < listSize; i++){
    		ed.putInt("ARCADE_SCORE_VALUES_" + i, scores.getScore(i));
    		ed.putString("ARCADE_SCORE_NAMES_" + i, scores.getName(i));
    	}
    	ed.commit();
    }
    
    public void setHomeScores(ScoreList scores) {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();

    	int listSize = scores.getSize();
    	for (int i = 0; i < listSize; i++){
    		ed.putInt("HOME_SCORE_VALUES_" + i, scores.getScore(i));
    		ed.putString("HOME_SCORE_NAMES_" + i, scores.getName(i));
    	}
    	ed.commit();
    }
    
    /**
     * Resets both lists to the value -1 and an empty name in a single commit; getHomeScores then
     * skips every slot, while getArcadeScores still adds them.
     */
    public void clearScores() {
    	SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = settings.edit();
    	
    	for (int i = 0; i < ScoreList.LIST_SIZE; i++) {
    		ed.putInt("ARCADE_SCORE_VALUES_" + i, -1);
    		ed.putString("ARCADE_SCORE_NAMES_" + i, "");
    		ed.putInt("HOME_SCORE_VALUES_" + i, -1);
    		ed.putString("HOME_SCORE_NAMES_" + i, "");
    	}
    	
    	ed.commit();
    }
    
	enum LivesCount
	{
		LivesCountThree,
	    LivesCountFive,
	    LivesCountInfinite
	}

    /**
     * Maps the stored number back: 3 gives Three and 5 gives Five. Any other number gives
     * Infinite, including the 0 that setLivesCount writes for Infinite and the -1 of an unset or
     * removed key.
     */
    public LivesCount getLivesCount()
    {
    	int lCount = getInt(LIVES_COUNT);
    	LivesCount count;
    	switch (lCount)
    	{
    	case 3: count = LivesCount.LivesCountThree; break;
    	case 5: count = LivesCount.LivesCountFive; break;
    	default: count = LivesCount.LivesCountInfinite; break;
    	}
    	return count;
    }

	enum ControlsType
	{
		Small,
		Medium,
		Large
	}

    /**
     * 1, 2 and 3 give Small, Medium and Large; an unset value (-1) or any other number falls back
     * to Medium.
     */
    public ControlsType getControlsType()
    {
    	int cType = getInt(CONTROL_TYPE);
    	ControlsType type;
    	switch (cType)
    	{
    	case 1: type = ControlsType.Small; break;
    	case 2: type = ControlsType.Medium; break;
    	case 3: type = ControlsType.Large; break;
    	default: type = ControlsType.Medium; break;
    	}
    	return type;
    }
    
    /**
     * The default is true only for one manufacturer and a short model list: a case-insensitive
     * match on the first four characters of one model name, or an exact case-insensitive match of
     * either of two others. A stored value, if present, always wins over this default.
     */
    public boolean getLeftHanded()
    {
        boolean defaultLeftHanded = false;
    	String deviceManufacturer = Build.MANUFACTURER;
    	if (deviceManufacturer != null && deviceManufacturer.equalsIgnoreCase("Sony Ericsson")) {
    		String deviceModel = Build.MODEL;
    		if (deviceModel != null &&
    				(deviceModel.regionMatches(true, 0, "r800", 0, 4) ||
    				deviceModel.equalsIgnoreCase("SO-01D") ||
    				deviceModel.equalsIgnoreCase("Z1i"))) {
    			defaultLeftHanded = true;
    		}
    	}
    	      
    	return getBoolean(LEFT_HANDED, defaultLeftHanded);
    }
    
	/**
	 * Defaults to true when the key is absent; removeMoveBeepsEnabled stores false instead of
	 * deleting the key.
	 */
	public boolean getMoveBeepsEnabled() {
		return getBoolean(MOVE_BEEPS, true);
	}
	
	public boolean getShowMoveHints() {
		return getBoolean(SHOW_MOVE_HINTS, true);
	}
	
	public boolean getCompatibilityOn() {
		return getBoolean(COMPATIBILITY_MODE, false);
	}
	
	public int getSavedLives() {
		return getInt(SAVED_LIVES);
	}
	
	public int getSavedScore() {
		return getInt(SAVED_SCORE);
	}
	
	/**
	 * Codes 1 to 4 map to Arcade, Home, WatchMovie and Tutorial; unset or unknown codes also give
	 * Tutorial.
	 */
	public DragonsLairGameMode getGameMode() {
		int mode = getInt(SAVED_MODE);
		DragonsLairGameMode gameMode;
		switch (mode)
    	{
    	case 1: gameMode = DragonsLairGameMode.DragonsLairGameModeArcade; break;
    	case 2: gameMode = DragonsLairGameMode.DragonsLairGameModeHome; break;
    	case 3: gameMode = DragonsLairGameMode.DragonsLairGameModeWatchMovie; break;
    	case 4: gameMode = DragonsLairGameMode.DragonsLairGameModeTutorial; break;
    	default: gameMode = DragonsLairGameMode.DragonsLairGameModeTutorial; break;
    	}
		return gameMode;
	}
	
	public enum DragonsLairDifficulty
	{
		DragonsLairDifficultyEasy,
		DragonsLairDifficultyHard
	}
	
	public enum DragonsLairGameMode
	{
		DragonsLairGameModeArcade,
		DragonsLairGameModeHome,
		DragonsLairGameModeWatchMovie,
		DragonsLairGameModeTutorial
	}
	
    /**
     * Only loadGameSequence reads this. 1 is Easy and 2 is Hard; -1 or any other value falls back
     * to Easy.
     */
    private DragonsLairDifficulty getDifficulty() {

		int difficulty = getInt(SAVED_DIFFICULTY);
		DragonsLairDifficulty difficultyLevel;
		switch (difficulty)
    	{
    	case 1: difficultyLevel = DragonsLairDifficulty.DragonsLairDifficultyEasy; break;
    	case 2: difficultyLevel = DragonsLairDifficulty.DragonsLairDifficultyHard; break;
    	default: difficultyLevel = DragonsLairDifficulty.DragonsLairDifficultyEasy; break;
    	}
		return difficultyLevel;
	}
	
	/**
	 * Returns null unless the saved flag is true. Otherwise it builds a fresh sequence, and the
	 * stored indices, counts and active scene are assigned after InitWithDifficulty, so the stored
	 * values are the ones left in place.
	 */
	public GameSequence loadGameSequence(boolean isHigh) {

		boolean isSaved = getBoolean(GAME_SEQUENCE_SAVED);

		GameSequence sequence = null;
		
		if (isSaved) {
		
			sequence = new GameSequence(_context, isHigh);
			sequence.InitWithDifficulty(getDifficulty(), getGameMode());
			
			sequence.sceneIndex = getInt(SAVED_SCENE_INDEX);
			sequence.subIndex = getInt(SAVED_SUB_INDEX);
			sequence.setSceneCount(getInt(SAVED_SCENE_COUNT));
			sequence.completedCycles = getInt(SAVED_COMPLETED_CYCLES);
			// The stored scene type is turned back into a scene through getSceneByType; it pairs
			// with saveGameSequence, which stores the type of the first element of activeScene.
			sequence.activeScene = sequence.getSceneByType(getInt(SAVED_ACTIVE_SCENE_TYPE));
			
			// Walks every scene in the three-level sceneList and restores its per-scene keys; a
			// scene with no stored keys gets false, false and 0.
			for (ArrayList<ArrayList<GameScene>> levelList : sequence.sceneList) {
				for (ArrayList<GameScene> sList : levelList) {
					for (GameScene scene : sList) {
						scene.setCompletedScene(getBoolean(SCENE_COMPLETED + scene.getSceneType(), false));
						scene.alreadyPlayedScene = getBoolean(SCENE_ALREADY_PLAYED + scene.getSceneType(), false);
						scene.setPlaySequence(getInt(SCENE_PLAY_SEQUENCE + scene.getSceneType(), 0));
					}
				}
			}
		}
		
		return sequence;
	}
	
	/**
	 * Writes only the fields that cover the whole sequence. Per-scene progress is saved through
	 * setSceneCompleted, setAlreadyPlayedScene and setPlaySequence as each event happens. The
	 * saved flag is written first, and each field is committed separately.
	 */
	public void saveGameSequence(GameSequence sequence) {

		setBoolean(GAME_SEQUENCE_SAVED, true);
		setDifficulty(sequence.difficulty);
		setGameMode(sequence.mode);
		setInt(SAVED_SCENE_INDEX, sequence.sceneIndex);
		setInt(SAVED_SUB_INDEX, sequence.subIndex);
		setInt(SAVED_SCENE_COUNT, sequence.getSceneCount());
		setInt(SAVED_COMPLETED_CYCLES, sequence.completedCycles);
        // activeScene must be non-null and have a first element, since get(0) supplies the type
        // that loadGameSequence resolves.
        setInt(SAVED_ACTIVE_SCENE_TYPE, sequence.activeScene.get(0).getSceneType());
        
	}
	
	
	/**
	 * Writes at once, apart from saveGameSequence; loadGameSequence reads this key back and
	 * removeGameSequence clears it.
	 */
	public void setSceneCompleted(int sceneType) {
		setBoolean(SCENE_COMPLETED + sceneType, true);
	}

	public void setAlreadyPlayedScene(int sceneType) {
		setBoolean(SCENE_ALREADY_PLAYED + sceneType, true);
	}
	
	public void setPlaySequence(int sceneType, int playSeq) {
		setInt(SCENE_PLAY_SEQUENCE + sceneType, playSeq);
	}
		
    
    /**
     * Stores 3, 5, or 0 for Infinite; a null argument matches no branch and leaves the stored
     * value unchanged.
     */
    public void setLivesCount(LivesCount lCount)
    {
    	if (lCount == LivesCount.LivesCountThree)
        	setInt(LIVES_COUNT, 3);
        else if (lCount == LivesCount.LivesCountFive)
        	setInt(LIVES_COUNT, 5);
        else if (lCount == LivesCount.LivesCountInfinite)
        	setInt(LIVES_COUNT, 0);
    }

    /**
     * Stores 1, 2 or 3; null matches no branch, so nothing is written.
     */
    public void setControlsType(ControlsType cType)
    {
    	if (cType == ControlsType.Small)
        	setInt(CONTROL_TYPE, 1);
        else if (cType == ControlsType.Medium)
        	setInt(CONTROL_TYPE, 2);
        else if (cType == ControlsType.Large)
        	setInt(CONTROL_TYPE, 3);
    }
                    	
    public void setOptedOut(boolean isOptedOut) {
    	setBoolean(OPTED_OUT, isOptedOut);
    }
    
    public void setFinishedGame(boolean isFinished) {
    	setBoolean(GAME_FINISHED, isFinished);
    }
                    	
    public void setLeftHanded(boolean isLeftHanded)
    {
    	setBoolean(LEFT_HANDED, isLeftHanded);
    }
    
	public void setMoveBeepsEnabled(boolean beepsEnabled) {
		setBoolean(MOVE_BEEPS, beepsEnabled);
	}
	
	public void setShowMoveHints(boolean isShowMoveHints) {
		setBoolean(SHOW_MOVE_HINTS, isShowMoveHints);
	}
	
	public void setCompatibility(boolean isCompatibility) {
		setBoolean(COMPATIBILITY_MODE, isCompatibility);
	}
	
	public void setSavedLives(int lives) {
		setInt(SAVED_LIVES, lives);
	}
	
	public void setSavedScore(int score) {
		setInt(SAVED_SCORE, score);
	}
	
	/**
	 * Stores 1 or 2; null writes nothing.
	 */
	public void setDifficulty(DragonsLairDifficulty difficulty) {
		if (difficulty == DragonsLairDifficulty.DragonsLairDifficultyEasy)
			setInt(SAVED_DIFFICULTY, 1);
		else if (difficulty == DragonsLairDifficulty.DragonsLairDifficultyHard)
			setInt(SAVED_DIFFICULTY, 2);
	}
	
	/**
	 * Stores codes 1 to 4 in enum order; null writes nothing.
	 */
	public void setGameMode(DragonsLairGameMode mode) {
		if (mode == DragonsLairGameMode.DragonsLairGameModeArcade)
			setInt(SAVED_MODE, 1);
		else if (mode == DragonsLairGameMode.DragonsLairGameModeHome)
			setInt(SAVED_MODE, 2);
		else if (mode == DragonsLairGameMode.DragonsLairGameModeWatchMovie)
			setInt(SAVED_MODE, 3);
		else if (mode == DragonsLairGameMode.DragonsLairGameModeTutorial)
			setInt(SAVED_MODE, 4);
	}
	
    /**
     * Writes -1 instead of deleting the key, and getLivesCount reads that as Infinite.
     */
    public void removeLivesCount() {
    	setInt(LIVES_COUNT, -1);
    }

    /**
     * getControlsType reads the -1 written here as Medium.
     */
    public void removeControlsType() {
    	setInt(CONTROL_TYPE, -1);
    }
                    	
    /**
     * Clears the stored value, so getLeftHanded falls back to the device default.
     */
    public void removeLeftHanded() {
    	_context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(LEFT_HANDED).commit();
    }
		
	/**
	 * Stores false instead of removing the key, so getMoveBeepsEnabled then returns false, not its
	 * absent-key default of true.
	 */
	public void removeMoveBeepsEnabled() {
		setBoolean(MOVE_BEEPS, false);
	}
	
	/**
	 * As with beeps, this stores false, so getShowMoveHints returns false rather than its default
	 * of true.
	 */
	public void removeShowMoveHints() {
		setBoolean(SHOW_MOVE_HINTS, false);
	}
	
	/**
	 * -1 matches what getSavedLives returns for a key that was never written.
	 */
	public void removeSavedLives() {
		setInt(SAVED_LIVES, -1);
	}
	
	public void removeSavedScore() {
		setInt(SAVED_SCORE, -1);
	}
	
	public void removeDifficulty() {
		setInt(SAVED_DIFFICULTY, -1);
	}
	
	public void removeGameMode() {
		setInt(SAVED_MODE, -1);
	}
	
	/**
	 * Clears the saved flag and the per-scene keys for every scene type from INTRO_SCENE to
	 * DRAGONS_LAIR_SCENE inclusive, each with its own commit. Fields such as the scene index stay
	 * stored, but loadGameSequence does not read them while the flag is false.
	 */
	public void removeGameSequence() {
		setBoolean(GAME_SEQUENCE_SAVED, false);
		for (int i = GameScene.INTRO_SCENE; i <= GameScene.DRAGONS_LAIR_SCENE; i++) {
			setBoolean(SCENE_COMPLETED + i, false);
			setBoolean(SCENE_ALREADY_PLAYED + i, false);
			setInt(SCENE_PLAY_SEQUENCE + i, 0);
		}
	}
	
	/**
	 * Reads false when the key was never written.
	 */
	public boolean isGameSaved() {
		return getBoolean(GAME_SEQUENCE_SAVED);
	}

    /**
     * Changes only the flag, not the stored sequence fields or the per-scene keys.
     */
    public void setGameSaved(boolean isSaved) {
        setBoolean(GAME_SEQUENCE_SAVED, isSaved);
    }

    /**
     * Returns an empty string until setUserId stores a value.
     */
    public String getUserId() {
        SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString(USER_ID, userId);
        ed.commit();
    }
}
