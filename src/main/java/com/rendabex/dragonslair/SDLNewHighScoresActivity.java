/*
 * Collects a player's name for a new high score, saves it into the arcade or home score list held
 * by GameSettings, then opens the scores screen. onCreate reads the screen size, game mode and
 * score from the launching intent, sets fullscreen from the compatibility setting, and builds the
 * intent for the scores screen. The touch and key listeners clear the "tap here" hint text, and
 * Enter hides the soft keyboard and calls saveAndExit, which stores the score and moves on.
 * Transition animations are suppressed through a reflective overridePendingTransition(0, 0) call
 * that is looked up in onCreate and reused on back and on save.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

public class SDLNewHighScoresActivity extends Activity implements SDLConstants {

	/**
	 * Extra keys the launcher must set: GAME_MODE selects arcade with 1 or home with 2, and
	 * GAME_SCORE is the score to record.
	 */
	public static final String GAME_MODE = "DL_GAME_MODE";
	public static final String GAME_SCORE = "DL_GAME_SCORE";
	
	/**
	 * Taken from the intent, -1 when the extra is absent, and forwarded unchanged to the scores
	 * screen.
	 */
	int height;
    int width;
	int halfwidth;

	/**
	 * Signature (int, int) used to find overridePendingTransition by reflection.
	 */
	Class[] paramTypes= {Integer.TYPE, Integer.TYPE};
    Class myTarget;

	Method overrideTransition = null;
	Activity instance = null;
	private View keyboardLayout;
	EditText nameInputView = null;
	TextView gameModeView = null;
	TextView scoreView = null;
	Intent openHighScores = null;
	/**
	 * Stays null when GAME_MODE is neither 1 nor 2; saveAndExit then stores nothing but still
	 * opens the scores screen.
	 */
	GameSettings.DragonsLairGameMode gameMode = null;
	int gameScore = -1;
	GameSettings gameSettings = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);
		// Integer division, e.g. a width of 800 gives 400, and a missing width of -1 gives 0.
		halfwidth = width / 2;

		setContentView( R.layout.l_new_high_scores);

		gameSettings = new GameSettings(this);

		// With compatibility on, the status bar stays visible.
		if( gameSettings.getCompatibilityOn() ) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
								 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		nameInputView	= (EditText)findViewById(R.id.highScoreName);
		nameInputView.setBackgroundDrawable(null);
		nameInputView.setTextSize(14);
		nameInputView.setSingleLine(true);
		nameInputView.setOnKeyListener(keyListener); 
		nameInputView.setOnTouchListener(touchListener);

		// Without a hardware QWERTY keyboard the field starts with hint text, which the touch and
		// key listeners clear before the name is typed.
		if( getResources().getConfiguration().keyboard != Configuration.KEYBOARD_QWERTY ) {
			nameInputView.setText(R.string.new_highscore_tap_here);
		}

		gameModeView	= (TextView)findViewById(R.id.highScoreType);
		scoreView		= (TextView)findViewById(R.id.highScoreScore);

		Bundle highScoreInfo = getIntent().getExtras();
		// A missing GAME_MODE reads as 0 and falls to the default branch.
		int	gameModeInt = highScoreInfo.getInt(GAME_MODE);
		switch( gameModeInt ) {
		case 1:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade;
			gameModeView.setText(R.string.arcade_text);
			break;
		case 2:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeHome;
			gameModeView.setText(R.string.home_text);
			break;
		default:
			/* Unknown game mode */
			break;
		}
		gameScore = highScoreInfo.getInt(GAME_SCORE);
		scoreView.setText(""+gameScore);

		openHighScores	= new Intent(SDLNewHighScoresActivity.this, SDLScoresActivity.class);
		
		openHighScores.putExtra("availableHeight", height);

		openHighScores.putExtra("availableWidth", width);

	    final String TAG="NEW HIGH SCORE";

	    Log.d(TAG, "activity created at " + System.currentTimeMillis());

		// The reflective invokes below use instance as their target, so it must be set before
		// them.
		if (instance == null) {
			instance = this;
		}
		
		try {
            myTarget = Class.forName("android.app.Activity");
            // If the lookup throws, the trace is printed and overrideTransition stays null, so
            // each later invoke throws and lands in its own catch.
            overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
            overrideTransition.invoke(this.instance, 0, 0);
	} catch (Exception e) {
            e.printStackTrace();
        }
	}

	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent msg) {
		boolean	retValue = true;

		Log.d("NEW_HIGH_SCORES", "onKeyDown::keyCode = " + keyCode);

		// Back leaves without saving and consumes the key; any other key returns false so default
		// handling runs.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {

			try {
	            overrideTransition.invoke(this.instance, 0, 0);
		} catch (Exception e) {
	            e.printStackTrace();
	    }
			finish();
		} else {
			retValue = false;
		}
		return retValue;
	}

	/**
	 * Always false, so the touch listener never consumes the event and the EditText still takes
	 * focus and shows its keyboard.
	 */
	private boolean processClick(View v) {
		boolean retValue = false;

		return retValue;
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean retValue = false;
			
			String nameText = nameInputView.getText().toString();
			String hintText = getText(R.string.new_highscore_tap_here).toString();
			
			if( event.getAction() == MotionEvent.ACTION_DOWN ) {
				/* Hide the hint */
				if( nameText.contentEquals( hintText ) ) { 
					nameInputView.setText("");
				}
				retValue = processClick(v);
			}
			
			return retValue;
		}
	};
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			processClick(v);
		}
	};

	private void saveAndExit() {

		// Placeholder only; each mode branch replaces it with the stored list before adding the
		// entry.
		ScoreList topScoreList = new ScoreList();

		if( gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade ) {
			topScoreList	= gameSettings.getArcadeScores();
			EditText et = (EditText)findViewById(R.id.highScoreName);
			String enteredName = et.getText().toString();
			topScoreList.addScore(enteredName, gameScore);
			gameSettings.setArcadeScores(topScoreList);
		} else if( gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeHome ) {
			topScoreList	= gameSettings.getHomeScores();
			EditText et = (EditText)findViewById(R.id.highScoreName);
			String enteredName = et.getText().toString();				
			topScoreList.addScore(enteredName, gameScore);
			gameSettings.setHomeScores(topScoreList);				
		}
		
		// Tells the scores screen to skip its curtain effect.
		openHighScores.putExtra(SDLScoresActivity.WITHOUT_CURTAINS, true);

		// Starting the scores screen and then finishing keeps this screen out of the back stack.
		startActivity(openHighScores);
		
		try {
	            overrideTransition.invoke(this.instance, 0, 0);
		} catch (Exception e) {
            e.printStackTrace();
	    }
		
		finish();
	}
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {

			String nameText = nameInputView.getText().toString();
			String hintText = getText(R.string.new_highscore_tap_here).toString();

			// Only the key-down of Enter saves; its key-up, like any other key while the hint is
			// still shown, takes the else branch that clears the hint.
			if( (event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER) ) {

				/* Hide the keyboard */
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(nameInputView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

				/* User pressed the return key */
				saveAndExit();
			}
			else if( nameText.contentEquals( hintText ) ) {
				nameInputView.setText("");
			}

			// Returning false lets the EditText still process the key, so a typed character lands
			// in the field after the hint is cleared.
			return false;
		}
	};
	
}
