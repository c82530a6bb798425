/*
 * Runs a play session as an activity that shows scene movies on a SurfaceView and judges the
 * player's controls against timed move windows. When the surface appears, playGame or
 * playSavedGame sets up a GameSequence and starts a thread that calls timerTick 24 times a second.
 * Buttons and keys only record the latest control. Each tick consumes it, compares the movie's
 * frame number with the current MoveWindow, and then scores, advances or queues death movies.
 * playMovie only names the next movie for a tick to prepare, and stopMovie or onCompletion lead to
 * movieFinished, which picks the next movie or ends the game. HUD updates go to EventHandler as
 * Bundle messages.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Acts as its own game-loop Runnable, MediaPlayer listener and surface callback, so all game state
 * lives in fields of this one object. The synchronized methods timerTick, processClick and
 * onCompletion all lock the activity itself, so they never run at the same time.
 */
public class GameActivity extends Activity implements Runnable, OnBufferingUpdateListener,
	OnCompletionListener,
	OnPreparedListener,
	OnErrorListener,
	OnVideoSizeChangedListener,
	Callback,
	SDLConstants
{
	private static final String TAG = "GameActivity";
	
	/** Intent data when game mode chosen */
	public static final String GAME_MODE = "DL_GAME_MODE";
	private final int WATCHDOG_TIMER_TICKS = 100;
	/**
	 * Ticks per second of the game loop and also the frame rate used to turn player position into
	 * frame numbers; one tick is 1000/24 = 41 ms in integer arithmetic.
	 */
	private final int GAME_TICK_RATE = 24;
	/**
	 * Added to a scene's offsetTicks when videoPreloaded resets tickCount; with 0 the count starts
	 * exactly at the offset.
	 */
	private final int MOVIEPLAYER_START_OFFSET = 0;

	private int mVideoWidth;
    private int mVideoHeight;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    private String path;
    private Uri video_data;
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    /**
     * Set by doPauseGame and cleared by unpauseGame; while it is true timerTick does nothing at
     * all, not even the storage check.
     */
    private boolean gPaused = false;
    /**
     * True only when the launching intent asked to continue (GAME_MODE -1); surfaceCreated then
     * resumes the saved game if settings still hold one.
     */
    private boolean playContinue = false;
    private static final String MEDIA = "media";
    private String loadingMovieFile = null;
    private int watchdogTicks = -1;
    private int tickCount = 0;
    /**
     * Scene offsetTicks captured when playback starts and added to every getFrameNumber result, so
     * move windows are measured in scene frames rather than raw movie position.
     */
    private int tickOffset = 0;
	/**
	 * Flag indicating whether or not scene is currently being played, 
	 * set to false during death scenes and to true at the end of death scenes
	 */
	private boolean playing = false;
	/**
	 * Together with playing, gates move judging in timerTick; playDeathScenes clears it so death
	 * movies are never judged.
	 */
	private boolean interactive = false;
	/**
	 * Loaded from settings at game start; when true the correct control gets a guide drawable, and
	 * key releases restore the plain button art.
	 */
	private boolean showMoveHints = false;
	/** 
     * flag indicating whether or not score should appear on HUD, not shown in the tutorial 
     */
    private boolean showScore = true;
    /**
     * flag indicating whether or not lives count should appear on HUD, not shown with
     * infinite lives
     */
    private boolean showLives = true;
    /**
     * are controls shown for left hand?
     */
    private boolean leftHanded = true;
    /**
     * whether to play sound effects for movement - buzz and dink
     */
    private boolean playBeeps = false;
	private int input = -1;
    /**
     * Latest control pressed since the previous tick, written by processClick and consumed and
     * reset by timerTick; a second press within one 41 ms tick overwrites the first.
     */
    private int control = GameScene.CONTROL_STATE_NOTHING;
	/**
	 * Lives left; 99 stands for the infinite setting, and playDeathScenes never takes it below 0.
	 */
	private int lives = 0;
	private int score = 0;
	/** The last highlighted move window (to avoid calling the HUD clear too much) */
	MoveWindow lastMoveWindow = null;
	/**
	 * Control of the current window, or its alternate, which processClick uses to choose the right
	 * or wrong drawable; 0 when nothing is highlighted.
	 */
	protected int currentCorrectMove = 0;
	/**
	 * Created only when move beeps are enabled; every use is guarded by playBeeps, which is set in
	 * the same branch of onCreate.
	 */
	AudioFX audioFX = null;
	/** Settings */
	GameSettings gameSettings = null;
    /**
     * True only for high-density displays; passed to GameSequence whenever a sequence is created
     * or loaded.
     */
    boolean _isHigh = false;
	
	
	/** Game sequence for the current game */
	GameSequence gameSequence = null;
	/**
	 * Chosen from the device locale in onCreate; getFilePath uses it to pick the tutorial clips.
	 */
	private int currentLocale = LOCALE_EN;	
	
	/** Currently playing media player */
	MediaPlayer currentPlayer = null;
	/** Death scenes to play after gameplay */
	ArrayList<String> deathMovies = null;

	/** Move Up Button */
	View btnUp = null;
	/** Move Down Button */
	View btnDown = null;
	/** Move Left Button */
	View btnLeft = null;
	/** Move Right Button */
	View btnRight = null;
	/** Sword Button */
	View btnSword = null;
	/** Menu Button */
	View btnMenu = null;	
	/**
	 * Whole-screen view used only in watch-movie mode, where a touch ends the session; it stays
	 * null in other modes, which processClick checks before comparing.
	 */
	View btnScreen = null;	
	/** Score box */
	View score0 = null;
	/**
	 * score0 holds the units digit and score8 the ninth digit from the right; drawScore fills them
	 * from the right.
	 */
	View score1 = null;
	View score2 = null;
	View score3 = null;
	View score4 = null;
	View score5 = null;
	View score6 = null;
	View score7 = null;
	View score8 = null;
	
	/** Lives box */
	View lives0 = null;
	/**
	 * drawLives fills these from lives4 leftward, so 3 lives light lives2 to lives4.
	 */
	View lives1 = null;
	View lives2 = null;
	View lives3 = null;
	View lives4 = null;
	
	/**
	 * Launch intent for the high-score screen, built once in onCreate with the display size and
	 * used by gameOver.
	 */
	Intent openNewHighScore = null;
	/** Size of display */
	int height, halfwidth, width;
	
	
	/**
	 * Reflection handles for Activity.overridePendingTransition(int,int), invoked with 0, 0 around
	 * activity changes to suppress the transition animation. If the lookup fails, invoke on the
	 * null Method throws, and every call site catches it.
	 */
	Class myTarget;
	Class[] paramTypes = new Class[] {int.class, int.class}; 
	Method overrideTransition = null;
	/**
	 * Receiver for the reflective calls; set to this in onCreate.
	 */
	Activity instance = null;
	
    /**
     * System screen-off timeout read in onCreate so onDestroy can restore it; -1 means it could
     * not be read and nothing is restored.
     */
    private int screenTimeoutMillis = -1;
    int mycount = 0;

	@SuppressWarnings("rawtypes") 
	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle icicle) {
		Log.d(TAG, "onCreate - start");
		super.onCreate(icicle);

        // The available size comes from the launching activity's extras (-1 when absent) and is
        // forwarded unchanged to the high-score screen.
        Intent aIntent = getIntent () ;
        height = aIntent.getIntExtra ("availableHeight", -1) ;
        width = aIntent.getIntExtra ("availableWidth", -1) ;
	    halfwidth = width / 2;
	    openNewHighScore = new Intent(GameActivity.this, SDLNewHighScoresActivity.class);
        openNewHighScore.putExtra ("availableHeight", height);
        openNewHighScore.putExtra ("availableWidth", width);
        openNewHighScore.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
        gameSettings = new GameSettings(this);
    	// Compatibility mode keeps the status bar; otherwise the window is full screen.
    	if (gameSettings.getCompatibilityOn()) {
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	} else {
    	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
    				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
        
        // The screen stays on while the activity is shown; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Only the language prefix of the locale string matters, so fr_CA maps to LOCALE_FR, and
        // any language not listed falls back to LOCALE_EN.
        String locale = getResources().getConfiguration().locale.toString();
        if (locale.startsWith("de")) {
        	currentLocale = LOCALE_DE;
        } else if (locale.startsWith("fr")) {
        	currentLocale = LOCALE_FR;
        } else if (locale.startsWith("it")) {
        	currentLocale = LOCALE_IT;
        } else if (locale.startsWith("es")) {
        	currentLocale = LOCALE_ES;
        } else {
        	currentLocale = LOCALE_EN;
        }
        // playBeeps and audioFX are set together, so later beep calls can rely on audioFX existing
        // whenever playBeeps is true.
        playBeeps = false;
        if (gameSettings.getMoveBeepsEnabled()) {
        	playBeeps = true;
    		audioFX = new AudioFX();
    		audioFX.initAudioFX(this);
        }
        
	    // The layout is chosen from control size and handedness; every layout used here must
	    // contain the button, score and lives ids looked up below, since they are dereferenced
	    // without null checks.
	    controlsType = gameSettings.getControlsType();
	    boolean isForLeftHand = gameSettings.getLeftHanded();
        if (isForLeftHand) {
		    if (controlsType == GameSettings.ControlsType.Small) {
		        setContentView(R.layout.gl_small_left);
		    } else if (controlsType == GameSettings.ControlsType.Medium) {
		        setContentView(R.layout.gl_medium_left);
		    } else if (controlsType == GameSettings.ControlsType.Large) {
		        setContentView(R.layout.gl_large_left);
		    }
        } else {
		    if (controlsType == GameSettings.ControlsType.Small) {
		        setContentView(R.layout.gl_small_right);
		    } else if (controlsType == GameSettings.ControlsType.Medium) {
		        setContentView(R.layout.gl_medium_right);
		    } else if (controlsType == GameSettings.ControlsType.Large) {
		        setContentView(R.layout.gl_large_right);
		    }
        }
		// GAME_MODE codes are 1 arcade, 2 home, 3 watch movie, 4 tutorial, and -1 to continue with
		// the mode stored in settings; the intent must carry extras, since getExtras is
		// dereferenced directly.
		switch (getIntent().getExtras().getInt(GAME_MODE))
		{
		case 1:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade;
			break;
		case 2:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeHome;
			break;
		case 4:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial;
			break;
		case 3:
			gameMode = GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie;
			break;
		case -1:
			// continue the saved game
			playContinue = true;
			gameMode = gameSettings.getGameMode();
			break;
		default:
			break;
		}
        // surfaceCreated on this holder is what starts the game, so nothing plays until the
        // SurfaceView has a surface.
        mPreview = (SurfaceView) findViewById(R.id.SurfaceViewGame);
        holder = mPreview.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// Create and assign click listeners
		if (gameMode != GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie) {
	        // Touch handlers on the game buttons feed processClick.
	        btnUp = findViewById(R.id.btnMoveUp);
	        btnUp.setOnTouchListener(touchListener);  
	        btnDown = findViewById(R.id.btnMoveDown);
	        btnDown.setOnTouchListener(touchListener);  
	        btnLeft = findViewById(R.id.btnMoveLeft);
	        btnLeft.setOnTouchListener(touchListener);  
	        btnRight = findViewById(R.id.btnMoveRight);
	        btnRight.setOnTouchListener(touchListener);       
	        btnSword = findViewById(R.id.btnSword);
	        btnSword.setOnTouchListener(touchListener);
	        btnMenu = findViewById(R.id.btnMenu);
	        btnMenu.setOnTouchListener(touchListener);
		} else {
	        // Watch-movie mode hides and disables all controls and the score area; only a touch on
	        // the main layout is handled, and it ends the session.
	        btnUp = findViewById(R.id.btnMoveUp);
	        btnUp.setVisibility(View.INVISIBLE);
	        btnUp.setEnabled(false);
	        btnDown = findViewById(R.id.btnMoveDown);
	        btnDown.setVisibility(View.INVISIBLE);
	        btnDown.setEnabled(false);
	        btnLeft = findViewById(R.id.btnMoveLeft);
	        btnLeft.setVisibility(View.INVISIBLE);
	        btnLeft.setEnabled(false);
	        btnRight = findViewById(R.id.btnMoveRight);
	        btnRight.setVisibility(View.INVISIBLE);
	        btnRight.setEnabled(false);
	        btnSword = findViewById(R.id.btnSword);
	        btnSword.setVisibility(View.INVISIBLE);
	        btnSword.setEnabled(false);
	        btnMenu = findViewById(R.id.btnMenu);
	        btnMenu.setVisibility(View.INVISIBLE);
	        btnMenu.setEnabled(false);
	        View ll = findViewById(R.id.scoreLayout);
	        ll.setVisibility(View.INVISIBLE);
	        ll.setEnabled(false);
	        btnScreen = findViewById(R.id.GameMainLayout);
	        btnScreen.setOnTouchListener(touchListener);
		}
	    // Key listeners go on every button so D-pad center or U reaches the sword action whichever
	    // button holds focus; the sword button takes the initial focus.
	    btnSword.setOnKeyListener(dlKeyListener);
	    btnSword.requestFocus();
	    btnUp.setOnKeyListener(dlKeyListener);
	    btnDown.setOnKeyListener(dlKeyListener);
	    btnLeft.setOnKeyListener(dlKeyListener);
	    btnRight.setOnKeyListener(dlKeyListener);
	    btnMenu.setOnKeyListener(dlKeyListener);
        score0 = findViewById(R.id.scoreN0);
        score1 = findViewById(R.id.scoreN1);
        score2 = findViewById(R.id.scoreN2);
        score3 = findViewById(R.id.scoreN3);
        score4 = findViewById(R.id.scoreN4);
        score5 = findViewById(R.id.scoreN5);
        score6 = findViewById(R.id.scoreN6);
        score7 = findViewById(R.id.scoreN7);
        score8 = findViewById(R.id.scoreN8);
        lives0 = findViewById(R.id.lives0);
        lives1 = findViewById(R.id.lives1);
        lives2 = findViewById(R.id.lives2);
        lives3 = findViewById(R.id.lives3);
        lives4 = findViewById(R.id.lives4);
		
        // Reading the timeout can fail; -1 then tells onDestroy not to restore it.
        try {
        	screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        	screenTimeoutMillis = -1;
        }
        
        // are we using high res graphics?
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only DENSITY_HIGH counts; every other density, higher ones included, gives false.
        _isHigh = metrics.densityDpi == DisplayMetrics.DENSITY_HIGH;
		
	    // Writes -1 as the system screen-off timeout for the session; onDestroy writes the
	    // previous value back when it was read.
	    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1);

        if (instance == null) {
        	instance = this;
        }
        // Looks up overridePendingTransition reflectively and calls it once with 0, 0 so the
        // activity opens without animation; the Method is kept for the later exits.
        try {
 		    myTarget = Class.forName("android.app.Activity"); 
 		    overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
 		    overrideTransition.invoke(instance, 0, 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }

		Log.d(TAG, "onCreate - end");
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search UI from opening during play.
		return false;
	}
	
	/**
	 * Movie requested by playMovie but not yet prepared; the next unpaused timerTick prepares it
	 * and then clears it.
	 */
	String startVideo = null;
	/**
	 * Movie of the current player; set after a successful prepare and cleared whenever the player
	 * is stopped.
	 */
	String currentVideo = null;
	
 	/**
 	 * Stops any running movie first and then only records the name; the MediaPlayer itself is
 	 * built on the game thread in timerTick.
 	 */
 	public void playMovie(String movieName) {
		stopMovie(movieName);
        startVideo = movieName;
	}
	
 	/**
 	 * Stops and releases the current player, clears it, then calls movieFinished, so stopping a
 	 * movie is also how the game moves on. With no player it does nothing, movieFinished included.
 	 * The player is cleared before movieFinished runs, so the stopMovie(null) inside it cannot
 	 * recurse.
 	 */
 	public void stopMovie(String movieName) {
		if (currentPlayer != null) {
			  Log.d(TAG, "Stop_Movie called!!!!!!!  ");
			  try {
				  currentPlayer.stop();
			  } catch (Exception exc) {
				  Log.e(TAG, "Stop_Movie EXCEPTION!!!!!!!  " + exc.getMessage());
			  }
			  Log.d(TAG, "Stop_Movie called__0!!!!!!!");
			  try {
				  currentPlayer.release();
			  } catch (Exception exc) {
				  Log.e(TAG, "Stop_Movie_release EXCEPTION!!!!!!!  " + exc.getMessage());
			  }
			  Log.d(TAG, "Stop_Movie called__1!!!!!!!");
			  currentPlayer = null;
			  currentVideo = null;
			  Log.d(TAG, "Stop_Movie called__2!!!!!!!");
			  movieFinished();
			  Log.d(TAG, "movieFinished()_END");
              System.gc();
		}
	}
 	
 	/**
 	 * Loop flag of run; volatile because terminateActivity clears it from another thread to end
 	 * the loop.
 	 */
 	volatile boolean threadRunning = false;
 	
 	/**
 	 * One game tick, run under the activity's lock, which it shares with processClick and
 	 * onCompletion, so input and movie completion never interleave with a tick. Each tick does one
 	 * of four things: finish when external storage is gone, prepare a pending movie, judge the
 	 * current move window, or hide the controls between scenes.
 	 */
 	private synchronized void timerTick() {
		if (!gPaused) {
			String state = Environment.getExternalStorageState();
			// Movies are read from external storage, so losing it ends the activity after setting
			// the static flag for the no-SD dialog.
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				GameSettings.needShowNoSDDialog = true;
				finish();
			} else if (startVideo != null) {
					doCleanUp();
					  try {
						    Log.d(TAG, "Play_prepare called!!!!!!!");
					    	// A fresh player is built for each movie; the previous one was already
					    	// released by stopMovie or onCompletion before playMovie queued this
					    	// one.
					    	currentPlayer = new MediaPlayer();
					    	Uri path = getFilePath(startVideo);
						    currentPlayer.setDataSource(GameActivity.this, path);
						    currentPlayer.setDisplay(holder);
						    currentPlayer.setOnBufferingUpdateListener(this);
						    currentPlayer.setOnCompletionListener(this);
						    currentPlayer.setOnPreparedListener(this);
						    currentPlayer.setOnVideoSizeChangedListener(this);
						    currentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					    	// prepare runs synchronously on the game thread. onPrepared then
					    	// starts playback. On a failure the player is released and startVideo
					    	// is kept, so the prepare is retried on the next tick.
					    	currentPlayer.prepare();
					    	
					    	// Only reached when prepare succeeded; moving the name out of
					    	// startVideo stops the next tick from preparing it again.
					    	currentVideo = startVideo;
					    	startVideo = null;
						} catch (Exception e){
							Log.e(TAG, "Play_prepare EXCEPTION!!!!!!!  " + e.getMessage());
							releaseMediaPlayer();
						}
			} else if (playing && interactive) {
				// take the input collected since the last tick
				int input = control;
				// Resetting here means a press counts for exactly one tick, and idle ticks see
				// CONTROL_STATE_NOTHING.
				control = GameScene.CONTROL_STATE_NOTHING;
				tickCount++;
				//Update HUD
				if (oldScore != score) {
				    setScore(score);
				}
				if (gameSequence.mode != GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
					if (oldLives != lives) {
					    setLives(lives);
					}
				}
				// A null move means the scene has no windows left, so it is marked complete; every
				// check below requires a non-null move.
				MoveWindow aMove = gameSequence.GetCurrentScene().getCurrentMove();
				if (aMove == null) {
					gameSequence.CompleteCurrentScene();
				}
				// Hints appear from tickStart on; before then, or once no window is left, any
				// highlight is cleared.
				if (showMoveHints && (aMove != null) && (getFrameNumber() >= aMove.tickStart)) {
					highlightCorrectMove(aMove);
				} else {
				    clearHighlightedMove();
				}
				// Window timing in getFrameNumber frames: before tickStart input only buzzes, from
				// tickStart to tickEnd inclusive input is judged, and after tickEnd the window has
				// timed out. For tickStart 40 and tickEnd 60, frame 39 buzzes, frame 60 is still
				// judged and frame 61 times out.
				if ((aMove != null) && (getFrameNumber() >= aMove.tickStart)) {
					if (getFrameNumber() > aMove.tickEnd) {
					    clearHighlightedMove();
					    //Timed out moves result in the default move
					    if (aMove.noneMovie != null) {
					    	// The list is the window's noneMovie followed by the scene death movie
					    	// when there is one, and playDeathScenes treats its last entry as the
					    	// one to replace when lives remain.
					    	ArrayList<String> dMovies = new ArrayList<String>();
					    	dMovies.add(aMove.noneMovie);
					    	String moveDeath = gameSequence.GetCurrentScene().GetDeathMovieFileName();
					    	if (moveDeath != null) {
					    		dMovies.add(moveDeath);
					    	}
					    	playDeathScenes(dMovies);
					    } else {
							// A window with no noneMovie just lets the player pass once it times
							// out; when getNextMove returns null the scene completes and judging
							// stops until movieFinished starts the next scene.
							if (gameSequence.GetCurrentScene().getNextMove() == null) {
								gameSequence.CompleteCurrentScene();
								tickCount = 0;
								playing = false;
						    }
					    }  
					} else {
						// An alternate move of CONTROL_STATE_NOTHING means doing nothing is the alternate. In
						// that case it only fires once the window has reached tickEnd, so it
						// cannot trigger early on an idle tick.
						if ((aMove.alternateMove != GameScene.CONTROL_STATE_UNUSED) && (aMove.alternateMove == input)) {
							//Player input has caused an alternate move to occur
							if ((aMove.alternateMove != GameScene.CONTROL_STATE_NOTHING) || (getFrameNumber() >= aMove.tickEnd)) {
								score += aMove.alternateMovePoints;
							    setScore(score);
								if ((input != GameScene.CONTROL_STATE_NOTHING) && (playBeeps)) {
									audioFX.playDink();
								}
								// A sub-index of -1 keeps the same movie running and adds
								// alternateMoveSkipNextMoveCount to moveIndex (3 becomes 5 for a
								// count of 2) before getNextMove. Any other value switches the
								// sequence's subIndex and stops the movie; because lastScene is
								// LastSceneJumpToAlternate, movieFinished then restarts the
								// current scene instead of advancing.
								if (aMove.alternateMoveSubIndex == -1) {
									gameSequence.GetCurrentScene().moveIndex += aMove.alternateMoveSkipNextMoveCount;
									gameSequence.GetCurrentScene().getNextMove();
								} else {
									tickCount = 0;
									playing = false;
									gameSequence.subIndex = aMove.alternateMoveSubIndex;
								    clearHighlightedMove();
									lastScene = GameSequence.LastSceneType.LastSceneJumpToAlternate;
						    		// stopMovie runs movieFinished at once, so the next movie is
						    		// already named in startVideo when this returns.
						    		stopMovie(currentVideo);
						    		currentVideo = null;
								}
							}
						} else if ((aMove.correctMove != input) && ((aMove.correctMove2 == GameScene.CONTROL_STATE_UNUSED) || (aMove.correctMove2 != input))) {
						    //Player pressed a wrong control
						    ArrayList<String> dMovies = new ArrayList<String>();
						    // Any input that is neither correctMove nor a used correctMove2 lands
						    // here, including CONTROL_STATE_NOTHING on idle ticks. The switch
						    // gives no movie for NOTHING and no beep plays, so an idle tick inside
						    // a window costs nothing; a direction with no death movie only buzzes
						    // and the window stays open.
						    String deathMovie = null;
						    switch (input) {
						        case GameScene.CONTROL_STATE_BUTTON:
						        	deathMovie = aMove.buttonMovie;
						            break;
						        case GameScene.CONTROL_STATE_UP:
						            deathMovie = aMove.upMovie;
						            break;
						        case GameScene.CONTROL_STATE_DOWN:
						        	deathMovie = aMove.downMovie;
						            break;
						        case GameScene.CONTROL_STATE_LEFT:
						        	deathMovie = aMove.leftMovie;
						            break;
						        case GameScene.CONTROL_STATE_RIGHT:
						        	deathMovie = aMove.rightMovie;
						            break;
							    default:
							    	break;
						    }
						    if (deathMovie == null) {
								if ((input != GameScene.CONTROL_STATE_NOTHING) && (playBeeps)) {
									audioFX.playBuzz();
								}
						    } else {
								if (playBeeps) {
									audioFX.playDink();
								}
						    	// The scene's death movie goes last so playDeathScenes can replace
						    	// it when lives remain.
						    	dMovies.add(deathMovie);
								dMovies.add(gameSequence.GetCurrentScene().GetDeathMovieFileName());
								playDeathScenes(dMovies);
							}
						} else if ((input != GameScene.CONTROL_STATE_NOTHING) || (getFrameNumber() >= aMove.tickEnd)) {
							// Reached with a correct control, or with CONTROL_STATE_NOTHING when
							// NOTHING is itself the correct move; the latter scores only once the
							// frame reaches tickEnd. With tickEnd 60, an idle tick at frame 59
							// does nothing and one at frame 60 scores the points.
							score += aMove.points;
						    setScore(score);
							if ((input != GameScene.CONTROL_STATE_NOTHING) && (playBeeps)) {
								audioFX.playDink();
							}
							// Scoring the last window ends judging for this scene; the rest of the
							// movie plays out and onCompletion leads into the next scene.
							if (gameSequence.GetCurrentScene().getNextMove() == null) {
								gameSequence.CompleteCurrentScene();
								tickCount = 0;
								playing = false;
						    }
						}//end if
					}//end if
				} else {
					//If not yet valid and input is legal then buzz
					if ((input != GameScene.CONTROL_STATE_NOTHING) && (playBeeps)) {
						audioFX.playBuzz();
					}
				}//end if
			} else {
		        // Between scenes and during death movies the highlight is cleared and the buttons
		        // hidden; hideControls posts only once until showControls runs again.
		        clearHighlightedMove();
		        hideControls();
			}
		}
	}

 	@Override
	public void run() {
		// Fixed-rate loop: 1000/24 gives a 41 ms tick, and each pass sleeps for what is left of
		// it, so a tick that took 10 ms sleeps 31 ms and one longer than 41 ms starts the next at
		// once. Exceptions from a tick are logged and the loop keeps going until threadRunning is
		// cleared.
		long timeInterval = 1000/GAME_TICK_RATE;
		while (threadRunning) {
    		long startTime = System.currentTimeMillis();
            try {
                timerTick();
            } catch (Exception exc) {
                Log.e("GameActivity RUN Error", "timerTick()" + exc.getMessage());
            }
    		long deltaTime = System.currentTimeMillis () - startTime;
    		if (deltaTime < timeInterval) {
                try {
               		Thread.sleep(timeInterval - deltaTime);
                } catch (Exception e) {}
    		}
		}
 	}

 	/**
 	 * Starts a new game, always at easy difficulty, with lives from the settings (3, 5, or 99 for
 	 * infinite), and saves the fresh state at once so it can be continued. The first movie is only
 	 * named here; the game thread started at the end prepares it on its first tick.
 	 */
 	void playGame() {
    	Log.d(TAG, "playGame() - start");
    	gameSequence = new GameSequence(this, _isHigh);
	    GameSettings.DragonsLairDifficulty sDifficulty = GameSettings.DragonsLairDifficulty.DragonsLairDifficultyEasy;
	    gameSequence.InitWithDifficulty(sDifficulty, gameMode);
	    tickCount = 0;
	    playing = true;
	    deathMovies = new ArrayList<String>();
	    livesCount = gameSettings.getLivesCount();
	    // With infinite lives the lives box is never drawn.
	    showLives = (livesCount != GameSettings.LivesCount.LivesCountInfinite);
	    leftHanded = gameSettings.getLeftHanded();
	    showMoveHints = gameSettings.getShowMoveHints();
	    //Setup game variables
        lastScene = GameSequence.LastSceneType.LastSceneCompleted;
        if (playBeeps) {
        	audioFX.playDonk();
        }
    	interactive = true;
	
	    score = 0;
	    lives = 5;
	    if (livesCount == GameSettings.LivesCount.LivesCountThree) {
	    	lives = 3;
	    } else if (livesCount == GameSettings.LivesCount.LivesCountInfinite) {
	    	lives = 99;
	    }

	    if (gameSequence.mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie) {
	    	interactive = true;
	    } else if (gameSequence.mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
	    	interactive = true;
	    	showScore = false;//Don't show score as not on scoreboard
	    }
	    // The sequence is positioned with GetFirstScene before it is saved and before its current
	    // scene is read below.
	    gameSequence.GetFirstScene();
	    gameSettings.setSavedLives(lives);
	    gameSettings.setSavedScore(score);
		gameSettings.saveGameSequence(gameSequence);
		gameSettings.setGameSaved(true);
		GameSettings.needShowSavedDialog = true;
		GameScene _gScene = gameSequence.GetCurrentScene();
		_gScene.alreadyPlayedScene = true;
		gameSettings.setAlreadyPlayedScene(_gScene.getSceneType());
		gameSettings.setPlaySequence(_gScene.getSceneType(), _gScene.playSequence);
		playMovie(gameSequence.GetCurrentScene().GetMovieFileName());
		Thread thr = new Thread(this);
		threadRunning = true;
		thr.start();	
    	Log.d(TAG, "playGame() - end");
	}
 	
	/**
	 * Resumes from the sequence, lives and score stored in settings. The lives setting is inferred
	 * here from the saved count: above 5 means infinite (the 99 used for it), 4 or 5 means five,
	 * and 3 or fewer means three.
	 */
	void playSavedGame() {
    	Log.d(TAG, "playSavedGame()");
    	gameSequence = gameSettings.loadGameSequence(_isHigh);
	    tickCount = 0;
	    playing = true;
	    lives = gameSettings.getSavedLives();
	    deathMovies = new ArrayList<String>();
	    if (lives > 5) {
	    	livesCount = GameSettings.LivesCount.LivesCountInfinite;
	    } else if (lives > 3) {
	    	livesCount = GameSettings.LivesCount.LivesCountFive;
	    } else {
	    	livesCount = GameSettings.LivesCount.LivesCountThree;
	    }
	    // Saved games show the lives box whenever lives remain, including the 99 of infinite mode,
	    // for which drawLives lights no icon.
	    showLives = (lives > 0);
	    leftHanded = gameSettings.getLeftHanded();
	    showMoveHints = gameSettings.getShowMoveHints();
	    //Setup game variables
        lastScene = GameSequence.LastSceneType.LastSceneCompleted;
        if (playBeeps) {
        	audioFX.playDonk();
        }
    	interactive = true;
	    score = gameSettings.getSavedScore();
        
		GameSettings.needShowSavedDialog = true;

	    if (gameSequence.mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeWatchMovie) {
	    	interactive = true;
	    } else if (gameSequence.mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
	    	interactive = true;
	    	showScore = false;//Don't show score as not on scoreboard
	    }
	    GameScene curScene = gameSequence.GetCurrentScene();
	    gameSequence.GetCurrentScene().alreadyPlayedScene = true;
	    gameSettings.setAlreadyPlayedScene(curScene.getSceneType());
	    gameSettings.setGameSaved(true);
	    playMovie(gameSequence.GetCurrentScene().GetMovieFileName());
		Thread thr = new Thread(this);
		threadRunning = true;
		thr.start();	
    	Log.d(TAG, "playGame() - end");
	}
 	
	/**
	 * Marks that no game is saved, so a later continue starts fresh, and clears the flag for the
	 * saved-game dialog.
	 */
	private void finishGame() {
		gameSettings.setGameSaved(false);
		GameSettings.needShowSavedDialog = false;
	}
	
	/**
	 * Only a positive score in arcade or home mode opens the high-score screen, passing the mode
	 * as GAME_MODE 1 or 2; tutorial and watch-movie games just end. In every case the save is
	 * discarded and the activity finishes without animation.
	 */
	private void gameOver() {
        if (score > 0 && (gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade || gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeHome)) {
        	if (gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade) {
	        	openNewHighScore.putExtra(GAME_MODE, 1);
	        } else if (gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeHome) {
	        	openNewHighScore.putExtra(GAME_MODE, 2);
	        }
        	openNewHighScore.putExtra(SDLNewHighScoresActivity.GAME_SCORE, score);
    		startActivity(openNewHighScore);
	        try {
	        	overrideTransition.invoke(instance, 0, 0);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        }
		finishGame();
        try {
        	overrideTransition.invoke(instance, 0, 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        finish();
	}
	
	/**
	 * Method to queue and play the death movie to whom the game passes a sequence of movie file names
	 */
	public void playDeathScenes (ArrayList<String> scenes)
	{
	//Flush the subindex
	    gameSequence.subIndex = 0;
	
	    // Clearing control and both flags makes timerTick skip judging for the whole death
	    // sequence.
	    control = GameScene.CONTROL_STATE_NOTHING;
	    tickCount = 0;
	    playing = false;
	    interactive = false;
	    GameSettings.DragonsLairGameMode mode = gameSequence.mode;
	//Remove life
	    if ((livesCount != GameSettings.LivesCount.LivesCountInfinite) && (lives > 0) && (mode != GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial)) {
	        // A life is lost except with infinite lives, in the tutorial, or when none are left,
	        // so lives never drops below 0.
	        lives--;
	    }
	
	    // The queue is replaced, not appended to; movieFinished plays it from the head.
	    deathMovies.clear();
	    
	    deathMovies.addAll(scenes);
	
	    // LastSceneDeath makes movieFinished restart the current scene once the queue is empty,
	    // rather than advance to the next one.
	    lastScene = GameSequence.LastSceneType.LastSceneDeath;
	    
	//If lives remaining then remove extra index. This extra index is to forcibly break the looping cycle.
	    if ((lives > 0) && (gameSequence.mode != GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial))
	    {
	        // Worked example in arcade with 3 lives and scenes [upMovie, sceneDeath]: lives
	        // becomes 2, sceneDeath is dropped, the sequence may advance, and the queue ends as
	        // upMovie followed by the now-current scene's death movie name with every B replaced
	        // by R. On the last life, lives becomes 0, the list is kept as passed, and once it has
	        // played movieFinished calls gameOver.
	        deathMovies.remove(deathMovies.size() - 1);
	        // In arcade mode, and only outside scene index 14, the long falling platform scenes, and while
	        // fewer than 3 cycles are complete, the game moves to the next scene after a death
	        // instead of replaying the same one.
	        if ((gameSequence.mode == GameSettings.DragonsLairGameMode.DragonsLairGameModeArcade) && (gameSequence.sceneIndex != 14) && 
	        		(gameSequence.completedCycles < 3) &&
	        		(gameSequence.GetCurrentScene().getSceneType() != GameScene.FALLING_PLATFORM_SCENE_LONG) && (gameSequence.GetCurrentScene().getSceneType() != GameScene.FALLING_PLATFORM_SCENE_LONG_REVERSE))
	        {
	            // GetNextScene moves the sequence itself, so the death movie read next, and the
	            // scene restarted after the queue, both belong to the new scene.
	            gameSequence.GetNextScene();
	        }
	
	        String nextMovie = gameSequence.GetCurrentScene().GetDeathMovieFileName();
	        deathMovies.add(nextMovie.replace("B", "R"));
	    }
	    
	// Stopping the movie runs movieFinished, which starts the first queued death movie; with no
	// current player nothing starts here.
	stopMovie(currentVideo);
	}
	
	/**
	 * Mode chosen from the intent or the saved settings in onCreate; movieFinished and gameOver
	 * read this, while timerTick and playDeathScenes read the sequence's own mode.
	 */
	GameSettings.DragonsLairGameMode gameMode;
	/**
	 * How the last movie ended, which movieFinished branches on: Paused does nothing, Completed
	 * advances to the next scene, and Death or JumpToAlternate replay the current one.
	 */
	GameSequence.LastSceneType lastScene;
	/**
	 * Lives setting; for a saved game it is inferred from the saved count.
	 */
	GameSettings.LivesCount livesCount;

	/**
	 * Decides what plays after a movie ends or is stopped, and is the only place a scene starts
	 * mid-game. The order is queued death movies first, then game over when no lives remain, then
	 * the next or the same scene. A paused game is ignored so doPauseGame can stop the movie
	 * without the game moving on.
	 */
	void movieFinished() {
    	Log.d(TAG, "movieFinished()");
		if (lastScene != GameSequence.LastSceneType.LastScenePaused) {
			// Called for its cleanup; each caller (stopMovie, onCompletion, unpauseGame) has
			// cleared currentPlayer first, so this does not recurse back into movieFinished.
			stopMovie(null);
            
			tickCount = 0;
			playing = false;
			if (deathMovies.size() > 0) {
				// Each call starts one queued movie; its own completion or stop brings the next
				// one.
				String deathMovie = deathMovies.get(0);
				playMovie(deathMovie);
				deathMovies.remove(0);
			} else if (lives <= 0) { // No more death movies to play
				gameOver();
			} else {
				GameScene scene = gameSequence.GetCurrentScene();
				if (lastScene == GameSequence.LastSceneType.LastSceneCompleted) {
					scene = gameSequence.GetNextScene();
					if (scene == null) {
						// The game sequence returned to a null scene indicating
						// the completion of the game
						gameOver();
						return;
					} else {
						// In home mode the falling ceiling scene is marked as played and skipped
						if ((gameMode == GameSettings.DragonsLairGameMode.DragonsLairGameModeHome) && (scene.getSceneType() == GameScene.FALLING_CEILING_SCENE)) {
							scene.alreadyPlayedScene = true;
							gameSettings.setAlreadyPlayedScene(scene.getSceneType());
							scene = gameSequence.GetNextScene();
						}
					}
				}
				// Progress is saved at each scene start outside the tutorial, so a continue
				// resumes at this scene with the current score and lives.
				if (gameMode != GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
					gameSettings.setSavedLives(lives);
					gameSettings.setSavedScore(score);
					gameSettings.saveGameSequence(gameSequence);
				}
				// moveIndex is reset so a replayed scene judges its windows from the first one
				// again.
				scene.moveIndex = 0;
				interactive = true;
				playing = true;
				lastScene = GameSequence.LastSceneType.LastSceneCompleted;
				if (gameMode != GameSettings.DragonsLairGameMode.DragonsLairGameModeTutorial) {
		    		GameScene _gScene = gameSequence.GetCurrentScene();
		    		gameSequence.GetCurrentScene().alreadyPlayedScene = true;
		    		gameSettings.setAlreadyPlayedScene(_gScene.getSceneType());
		    		gameSettings.setPlaySequence(_gScene.getSceneType(), _gScene.playSequence);
		    	}
				playMovie(gameSequence.GetCurrentScene().GetMovieFileName());
			}//end if
		}
	}
	
    public void InitVideos(GameScene scene)
    {
    }
    
    @Override
    public boolean onError(MediaPlayer m_MediaPlayer, int what, int extra)
    {
    	// Only logs; returning false makes MediaPlayer go on to call onCompletion, so a playback
    	// error still moves the game on.
    	Log.e(TAG, "MediaPlayer onError:" + what + " :: " + extra);
        return false;
    }
	
    @Override
    public void onVideoSizeChanged (MediaPlayer mp, int width, int height) {}

    @Override
    public void onPrepared (MediaPlayer mediaplayer)
    {
    	Log.d(TAG, "onPrepared called" + mediaplayer.toString());
    	// A player that has been replaced or released since its prepare is not started.
    	if (mediaplayer == currentPlayer)
    		startVideoPlayback();
    }
    
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    	Log.d(TAG, "surfaceCreated called");
        if (gameSettings.isGameSaved() && playContinue) {
        	playSavedGame();
        } else {
        	playGame();
        }
	}
	
	/**
	 * -1 can never equal a real score or lives count, so the first HUD check always redraws.
	 */
	private int oldScore = -1;
	private int oldLives = -1;
	
	/**
	 * Internal method to get the correct file uri for a given filename and movie set
	 */
    public Uri getFilePath (String fName) {

    	// The two tutorial names resolve to raw resources bundled with the app; any other name
    	// becomes a file path.
    	Uri uri = null;
    	if (fName == "TUTORIAL") {
            int video = R.raw.tutorial;
            // Only LOCALE_IT has its own tutorial clips. Every other locale uses the default ones.
            switch (currentLocale) {
	    		case LOCALE_IT:
	    			video = R.raw.tutorialit;
	    			break;
	    		default:
	    			break;
        	}
    		// An android.resource URI addresses a raw resource by its numeric id under the
    		// package.
    		uri = Uri.parse("android.resource://com.rendabex.dragonslair/" + video);
    	} else if (fName == "TUTORIALDEATH") {
	        int video = R.raw.tutorialdeath;
	        switch (currentLocale) {
	    		case LOCALE_IT:
	    			video = R.raw.tutorialdeathit;
	    			break;
	    		default:
	    			break;
	    	}
	        uri = Uri.parse("android.resource://com.rendabex.dragonslair/" + video);
    	} else {
    		// Other movies are loaded as <external
    		// storage>/Android/data/com.rendabex.dragonslair/<name>.m4v.
    		uri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.rendabex.dragonslair/" + fName + ".m4v");
    	}
    	return uri;
    }
    
    /**
     * Converts playback position to game frames at 24 per second plus the scene offset: 2050 ms /
     * 41 = 50, plus a tickOffset of 10, gives frame 60. Returns 0 with no player or when not
     * playing, which is below any tickStart greater than 0.
     */
    public int getFrameNumber()
    {
        if (currentPlayer == null || !playing) {
            return 0;
        }
        return currentPlayer.getCurrentPosition() / (1000 / GAME_TICK_RATE) + tickOffset;
    }
    
    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
    	
    }
    
    /**
     * Synchronized with timerTick so a finished movie is never handled mid-tick. The player is
     * released and cleared before movieFinished, which then names the next movie.
     */
    @Override
    public synchronized void onCompletion(MediaPlayer mediaplayer) {
    	Log.d(TAG, "onCompletion called!!!!!!!");

		doCleanUp();
		releaseMediaPlayer();
		
		movieFinished();
    }

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}
	
	/**
	 * Tears down for exit: stops the game loop, releases the player without calling movieFinished,
	 * frees the sound effects and drops the sequence and queue. surfaceDestroyed and onDestroy
	 * both call it, and each step checks for null, so running it twice is harmless.
	 */
	public void terminateActivity() {
        doCleanUp();
        setResult(RESULT_OK);
    	// The loop ends after its current tick and sleep, not immediately.
    	threadRunning = false;
		if (currentPlayer != null) {
			  try {
				  currentPlayer.stop();
			  } catch (Exception exc) {
				  Log.e(TAG, "terminateActivity EXCEPTION!!!!!!!  " + exc.getMessage());
			  }
			  Log.d(TAG, "terminateActivity called__0!!!!!!!");
			  try {
				  currentPlayer.release();
			  } catch (Exception exc) {
				  Log.e(TAG, "terminateActivity_release EXCEPTION!!!!!!!  " + exc.getMessage());
			  }
			  Log.d(TAG, "terminateActivity called__1!!!!!!!");
			  currentPlayer = null;
			  currentVideo = null;
		}
		if (audioFX != null) {
			audioFX.releaseAudioFX();
			audioFX = null;
		}
		
		// Clearing references...
		gameSequence = null;
		if (deathMovies != null) {
			deathMovies.clear();
			deathMovies = null;
		}
	}
	
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
       terminateActivity();        
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    }
	
	/**
	 * Applies HUD changes on the main thread, whose looper it binds to when the activity is
	 * constructed, so the game thread only posts Bundles. One message may carry several flags,
	 * applied in the order hide or show, clear, highlight, score, lives; messages run in posting
	 * order, so a clear posted before a highlight lands first.
	 */
	class EventHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
	        Bundle data = msg.getData();

	        if (data.getBoolean("EVENT_HIDE_MOVES")) {
           		hideMoveViews();
	        } else if (data.getBoolean("EVENT_SHOW_MOVES")) {
           		showMoveViews();
	        }
	        if (data.getBoolean("EVENT_CLEAR_HIGHLIGHTED_MOVE")) {
       			hideHighlightedMove();
	        }
	        // 0 means no highlight, and a Bundle without the key also reads as 0 through getInt.
	        int cMove = data.getInt("EVENT_HIGHLIGHT_CORRECT_MOVE");
	        if (cMove != 0) {
	   			showHighlightedMove(cMove);
	        }
	        if (data.getBoolean("EVENT_SCORE_CHANGED")) {
		        drawScore();
	        }
	        if (data.getBoolean("EVENT_LIVES_CHANGED")) {
		        drawLives();
	        }
		}
		
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
	
	/**
	 * Persists lives and records them as drawn even when the box is hidden, so timerTick stops
	 * posting; the redraw reads the lives field, not iLives.
	 */
	public void setLives(int iLives) {
    	gameSettings.setSavedLives(iLives);
		oldLives = iLives;
	    if (showLives) {
	    	Log.d(TAG, "setLives " + iLives);
	    	Message  doneMsg = new Message();
	        Bundle doneBundle = new Bundle();
	        doneBundle.putBoolean("EVENT_LIVES_CHANGED", true);
	        doneMsg.setData(doneBundle);
	        handler.sendMessage(doneMsg);
	    }
	}
	
	
   /**
    * Clears all five icons and then lights the rightmost ones through a falling-through switch: 5
    * lives fill lives0 to lives4, 2 fill lives3 and lives4, and 0 or more than 5, such as the 99
    * of infinite mode, light none.
    */
   private void drawLives() {
	   if (showLives) {
		   	lives0.setBackgroundDrawable(null);
		   	lives1.setBackgroundDrawable(null);
		   	lives2.setBackgroundDrawable(null);
		   	lives3.setBackgroundDrawable(null);
		   	lives4.setBackgroundDrawable(null);
		   	// each case falls through to fill the remaining life icons
		    switch (lives) {
		        case 5:
		        	lives0.setBackgroundResource(R.drawable.lives);
			    case 4:
			    	lives1.setBackgroundResource(R.drawable.lives);
			    case 3:
			        lives2.setBackgroundResource(R.drawable.lives);
			    case 2:
			        lives3.setBackgroundResource(R.drawable.lives);
			    case 1:
			    	lives4.setBackgroundResource(R.drawable.lives);
			    default:
			    	break;
		    }
	    }
	}

	/**
	 * Like setLives but without persisting anything; the redraw reads the score field.
	 */
	public void setScore(int iScore) {
		oldScore = iScore;
	    if (showScore) {
	    	Log.d(TAG, "setScore " + iScore);
	    	Message  doneMsg = new Message();
	        Bundle doneBundle = new Bundle();
	        doneBundle.putBoolean("EVENT_SCORE_CHANGED", true);
	        doneMsg.setData(doneBundle);
	        handler.sendMessage(doneMsg);
	    }
	}
	
  
   /**
    * Lays the decimal digits out right to left: i counts places from the right and takes the
    * character at sLength-1-i. For 1250, i=3 puts 1 in score3 and i=0 puts 0 in score0. Digits
    * past the ninth fall to the default case and are not drawn, and any failure is logged with the
    * HUD left as it is.
    */
   private void drawScore() {
	try {
	   if (showScore) {
   		    score0.setBackgroundDrawable(null);
   		    score1.setBackgroundDrawable(null);
   		    score2.setBackgroundDrawable(null);
   		    score3.setBackgroundDrawable(null);
   		    score4.setBackgroundDrawable(null);
   		    score5.setBackgroundDrawable(null);
   		    score6.setBackgroundDrawable(null);
   		    score7.setBackgroundDrawable(null);
   		    score8.setBackgroundDrawable(null);
		    String sScore = Integer.toString(score);
		    int sLength = sScore.length();
		    for (int i = (sLength - 1); i >= 0 ; i--) {
		        switch (i) {
		            case 8:
		            	score8.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 7:
		            	score7.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 6:
		            	score6.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 5:
		            	score5.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 4:
		            	score4.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 3:
		            	score3.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 2:
		            	score2.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 1:
		            	score1.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
		            case 0:
		            	score0.setBackgroundResource(getScoreNumber(sScore.charAt(sLength - 1 - i)));
		                break;
			        default:
			        	break;
		        }
		    }
	    }
	} catch (Throwable t) {
		Log.e("GameActivity", "drawScore():" + Integer.toString(score));
		t.printStackTrace();
	}
	 }
    
    /**
     * Maps a digit character to its drawable; any other character shows as n0.
     */
    private int getScoreNumber(char number) {
        int sn = R.drawable.n0;
        switch (number) {
            case '0':
        		sn = R.drawable.n0;
                break;
            case '1':
            	sn = R.drawable.n1;
                break;
            case '2':
            	sn = R.drawable.n2;
                break;
            case '3':
            	sn = R.drawable.n3;
                break;
            case '4':
            	sn = R.drawable.n4;
                break;
            case '5':
            	sn = R.drawable.n5;
                break;
            case '6':
            	sn = R.drawable.n6;
                break;
            case '7':
            	sn = R.drawable.n7;
                break;
            case '8':
            	sn = R.drawable.n8;
                break;
            case '9':
            	sn = R.drawable.n9;
                break;
            default:
            	break;
        }
        return sn;
    }
    /**
     * Setting LastScenePaused before stopMovie makes the movieFinished it triggers do nothing, and
     * gPaused keeps timerTick from preparing or judging until unpauseGame.
     */
    private void doPauseGame() {
		gPaused = true;
		lastScene = GameSequence.LastSceneType.LastScenePaused;
	    clearHighlightedMove();
        hideControls();
	    stopMovie(currentVideo);
    }

    /**
     * Pauses first, then asks whether to quit: yes finishes without animation, no resumes. The
     * dialog is not cancelable, so one of the two buttons must be chosen.
     */
    private void pauseGame() {
    	doPauseGame();
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.pause_text).setCancelable(
				false).setPositiveButton(R.string.button_yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
		                try {
		                	overrideTransition.invoke(instance, 0, 0);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                }
						finish();
					}
				}).setNegativeButton(R.string.button_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						unpauseGame();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.pause_title);
		alert.show();
    }
	/**
	 * LastSceneJumpToAlternate makes movieFinished restart the current scene from its first window
	 * instead of advancing; lastScene must change before the call, since Paused would make
	 * movieFinished do nothing.
	 */
	private void unpauseGame() {
        lastScene = GameSequence.LastSceneType.LastSceneJumpToAlternate;
		gPaused = false;
		movieFinished();
    }
    
    View.OnKeyListener dlKeyListener = new View.OnKeyListener() {
    	// Handles only the sword keys on a focused button; returning true consumes them so they do
    	// not also reach onKeyDown, while other keys return false and go on to the activity.
    	public boolean onKey(View v, int keyCode, KeyEvent event) {
    		boolean result = false;

    		switch (keyCode) {
    		case KeyEvent.KEYCODE_DPAD_CENTER:
    		case KeyEvent.KEYCODE_U:
    			if (event.getAction() == KeyEvent.ACTION_DOWN) {
    				dpadInput();
        			processClick(btnSword);
        			result = true;
    			}
    			break;
      		default:
    			break;
    		}
    		return result;
    	}
     };

  	 @Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Repeats are ignored, so a held key counts once. Back, menu and start pause the game; the
    	// D-pad and the letters U, W, X, A and D map to sword, up, down, left and right, switching
    	// the HUD into key mode through dpadInput first.
    	Log.d(TAG, "onKeyDown::keyCode = " + keyCode);
    	if (Build.VERSION.SDK_INT >= 10000) {
    		return false;
    	} 
		if (event.getRepeatCount() != 0) {
    		return false;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BUTTON_START) {
			pauseGame();
    		return true;
    	} 
   		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_U) {
 			dpadInput();
   			processClick(btnSword);
   			return true;
      	} 
   		if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_W) {
  			dpadInput();
    		processClick(btnUp);
    		return true;
    	} 
   		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_X) {
    		dpadInput();
    		processClick(btnDown);
    		return true;
    	} 
   		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_A) {
      		dpadInput();
    		processClick(btnLeft);
    		return true;
    	} 
   		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_D) {
   			dpadInput();
    		processClick(btnRight);
    		return true;
		}
   		return false;
    }
    
	@Override
   	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (Build.VERSION.SDK_INT >= 10000) {
    		return false;
    	} 
		if (event.getRepeatCount() != 0) {
    		return false;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_U) {
    		dpadInput();
    		if (showMoveHints) {
	    		if (controlsType == GameSettings.ControlsType.Small) {
	    			btnSword.setBackgroundResource(R.drawable.small_sword);
	    		} else {
	    			btnSword.setBackgroundResource(R.drawable.large_sword);
	    		}
    		}
     		return true;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_W) {
    		dpadInput();
    		if (showMoveHints) {
	    		if (controlsType == GameSettings.ControlsType.Small) {
	    			btnUp.setBackgroundResource(R.drawable.small_up);
	    		} else {
	    			btnUp.setBackgroundResource(R.drawable.large_up);
	    		}
    		}
    		return true;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_X) {
    		dpadInput();
    		if (showMoveHints) {
	    		if (controlsType == GameSettings.ControlsType.Small) {
	    			btnDown.setBackgroundResource(R.drawable.small_down);
	    		} else {
	    			btnDown.setBackgroundResource(R.drawable.large_down);
	    		}
    		}
    		return true;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_A) {
      		dpadInput();
      		if (showMoveHints) {
	    		if (controlsType == GameSettings.ControlsType.Small) {
	    			btnLeft.setBackgroundResource(R.drawable.small_left);
	    		} else {
	    			btnLeft.setBackgroundResource(R.drawable.large_left);
	    		}
     		}
    		return true;
    	} 
    	if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_D) {
       		dpadInput();
    		if (showMoveHints) {
	    		if (controlsType == GameSettings.ControlsType.Small) {
	    			btnRight.setBackgroundResource(R.drawable.small_right);
	    		} else {
	    			btnRight.setBackgroundResource(R.drawable.large_right);
	    		}
    		}
    		return true;
		}
    	return false;
    }
	
    /**
     * Records the pressed control for the next tick and, for touch input or with hints on, shows
     * right or wrong feedback by comparing with currentCorrectMove. Synchronized with timerTick so
     * control is never written in the middle of a tick. Always returns false.
     */
    private synchronized boolean processClick(View v) {
    	if (v == btnUp) {
    		Log.d("Game","button UP pressed");
    		control = GameScene.CONTROL_STATE_UP;
    		// In key mode without hints the buttons are drawn invisible, so no feedback drawable
    		// is set.
    		if (!acceptedDpadInput || showMoveHints) {
		    	if (currentCorrectMove == GameScene.CONTROL_STATE_UP) {
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_up_right);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_up_right);
		    		}
		    	} else { 
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_up_wrong);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_up_wrong);
		    		}
		    	}
	    	}
    	} else if (v == btnDown) {
    		Log.d("Game","button DOWN pressed");
    		control = GameScene.CONTROL_STATE_DOWN;
    		if (!acceptedDpadInput || showMoveHints) {
		    	if (currentCorrectMove == GameScene.CONTROL_STATE_DOWN) {
			    	if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_down_right);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_down_right);
		    		}
		    	} else { 
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_down_wrong);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_down_wrong);
		    		}
		    	}
	    	}
    	} else if (v == btnLeft) {
    		Log.d("Game","button LEFT pressed");
    		control = GameScene.CONTROL_STATE_LEFT;
    		if (!acceptedDpadInput || showMoveHints) {
	    		if (currentCorrectMove == GameScene.CONTROL_STATE_LEFT) {
			    	if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_left_right);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_left_right);
		    		}
		    	} else { 
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_left_wrong);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_left_wrong);
		    		}
		    	}
	    	}
    	} else if (v == btnRight) {
    		Log.d("Game","button RIGHT pressed");
    		control = GameScene.CONTROL_STATE_RIGHT;
    		if (!acceptedDpadInput || showMoveHints) {
		    	if (currentCorrectMove == GameScene.CONTROL_STATE_RIGHT) {
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_right_right);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_right_right);
		    		}
		    	} else { 
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_right_wrong);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_right_wrong);
		    		}
		    	}
	    	}
    	} else if (v == btnSword) {
    		Log.d("Game","button SWORD pressed");
    		control = GameScene.CONTROL_STATE_BUTTON;
    		if (!acceptedDpadInput || showMoveHints) {
	    		if (currentCorrectMove == GameScene.CONTROL_STATE_BUTTON) {
			    	if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_sword_right);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_sword_right);
		    		}
		    	} else { 
		    		if (controlsType == GameSettings.ControlsType.Small) {
		    			v.setBackgroundResource(R.drawable.small_sword_wrong);
		    		} else {
		    			v.setBackgroundResource(R.drawable.large_sword_wrong);
		    		}
		    	}
	    	}
    	} else if (v == btnMenu) {
    		Log.d("Game","button MENU pressed");
    		pauseGame();//Dialog box
    	} else if (btnScreen != null) {
    		// btnScreen is only set in watch-movie mode, where any touch discards the save and
    		// leaves.
    		if (v == btnScreen) {
        		finishGame();
                try {
                	overrideTransition.invoke(instance, 0, 0);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                finish();
    		}
    	}

		return false;
    }
    
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		// A press runs processClick; a release puts back the plain drawable on the five game
		// buttons, which removes the right or wrong feedback.
		public boolean onTouch(View v, MotionEvent event) {
			boolean doneProcessing = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				doneProcessing = processClick (v);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (v == btnUp) {
					if (controlsType == GameSettings.ControlsType.Small) {
			    		v.setBackgroundResource(R.drawable.small_up);
			    	} else {
			    		v.setBackgroundResource(R.drawable.large_up);
			    	}
				} else if (v == btnDown) {
					if (controlsType == GameSettings.ControlsType.Small) {
			    		v.setBackgroundResource(R.drawable.small_down);
			    	} else {
			    		v.setBackgroundResource(R.drawable.large_down);
			    	}
				} else if (v == btnLeft) {
					if (controlsType == GameSettings.ControlsType.Small) {
			    		v.setBackgroundResource(R.drawable.small_left);
			    	} else {
			    		v.setBackgroundResource(R.drawable.large_left);
			    	}
				} else if (v == btnRight) {
					if (controlsType == GameSettings.ControlsType.Small) {
			    		v.setBackgroundResource(R.drawable.small_right);
			    	} else {
			    		v.setBackgroundResource(R.drawable.large_right);
			    	}
				} else if (v == btnSword) {
					if (controlsType == GameSettings.ControlsType.Small) {
			    		v.setBackgroundResource(R.drawable.small_sword);
			    	} else {
			    		v.setBackgroundResource(R.drawable.large_sword);
			    	}
				}
			}
			return doneProcessing;
		}
	};

	/**
	 * Created with the activity on its main thread; every HUD message goes through it.
	 */
	final EventHandler handler = new EventHandler();
	
	/**
	 * Lets clearHighlightedMove skip its work when nothing is highlighted; highlightCorrectMove
	 * sets it on each tick that a window is open.
	 */
	private boolean mHighlighted = false;
	
      /**
       * Clear any highlighted move
       */
      public void clearHighlightedMove () {      
          // Posts only when hints are on, since without hints no guide drawable was shown;
          // currentCorrectMove is reset either way.
          if (mHighlighted) {
              mHighlighted = false;
              currentCorrectMove = 0;
    	      if (showMoveHints) {
    	    	  Log.d(TAG, "clearHighlightedMove");
    	    	  Message  doneMsg = new Message();
    	          Bundle doneBundle = new Bundle();
    	          doneBundle.putBoolean("EVENT_CLEAR_HIGHLIGHTED_MOVE", true);
    	          doneMsg.setData(doneBundle);
    	          handler.sendMessage(doneMsg);
    	      }
          }
    }
    
      /**
       * Highlight the correct control for this scene in the HUD
       *
       * @param move the current move to be highlighted.
       */
      public void highlightCorrectMove (MoveWindow move) {
    	  // Runs every tick while a window is open but only acts when the window changes. The
    	  // clear it calls first resets mHighlighted and currentCorrectMove and posts before the
    	  // new highlight message, so the old guide is removed before the new one appears. Without
    	  // hints it only records currentCorrectMove for the feedback in processClick.
    	  mHighlighted = true;
          if (!showMoveHints) {
              if (move != lastMoveWindow) {
            	  lastMoveWindow = move;
            	  clearHighlightedMove();
                  // When the correct move is unused or nothing, the alternate move is
                  // highlighted instead.
                  if ((move.correctMove != GameScene.CONTROL_STATE_UNUSED) && (move.correctMove != GameScene.CONTROL_STATE_NOTHING)) {
                      currentCorrectMove = move.correctMove;
                  } else {
                      currentCorrectMove = move.alternateMove;
                  }
              }
	      } else {
              if (move != lastMoveWindow) {
            	  lastMoveWindow = move;
            	  Log.d(TAG, "highlightCorrectMove");
            	  clearHighlightedMove();
        		  Message  doneMsg = new Message();
        	      Bundle doneBundle = new Bundle();
                  if ((move.correctMove != GameScene.CONTROL_STATE_UNUSED) && (move.correctMove != GameScene.CONTROL_STATE_NOTHING)) {
               	      doneBundle.putInt("EVENT_HIGHLIGHT_CORRECT_MOVE", move.correctMove);
                      currentCorrectMove = move.correctMove;
                  } else {
               	      doneBundle.putInt("EVENT_HIGHLIGHT_CORRECT_MOVE", move.alternateMove);
               	      currentCorrectMove = move.alternateMove;
                  }
	              doneMsg.setData(doneBundle);
	              handler.sendMessage(doneMsg);
              } 
	      }
	 }

    
 	   public void hideHighlightedMove() {
 		   // Restores plain art on all five buttons; skipped in key mode without hints, where they
 		   // keep the invisible drawable.
 		   if (!acceptedDpadInput || showMoveHints) {
	           if (controlsType == GameSettings.ControlsType.Small) {
	               btnUp.setBackgroundResource(R.drawable.small_up);
	               btnDown.setBackgroundResource(R.drawable.small_down);
	               btnLeft.setBackgroundResource(R.drawable.small_left);
	               btnRight.setBackgroundResource(R.drawable.small_right);
	               btnSword.setBackgroundResource(R.drawable.small_sword);
	           } else {//Standard size
	               btnUp.setBackgroundResource(R.drawable.large_up);
	               btnDown.setBackgroundResource(R.drawable.large_down);
	               btnLeft.setBackgroundResource(R.drawable.large_left);
	               btnRight.setBackgroundResource(R.drawable.large_right);
	               btnSword.setBackgroundResource(R.drawable.large_sword);
	            }
	       }
 		   return;
    }
    public void showHighlightedMove(int correctMove) {
	       // Puts the guide drawable on the button for correctMove; a value that matches no
	       // control leaves every button unchanged.
	       View correctControl = null;
	       switch (correctMove) {
	           case GameScene.CONTROL_STATE_BUTTON:
	        	   correctControl = btnSword;
	               break;
	           case GameScene.CONTROL_STATE_UP:
	        	   correctControl = btnUp;
	               break;
	           case GameScene.CONTROL_STATE_DOWN:
	        	   correctControl = btnDown;
	               break;
	           case GameScene.CONTROL_STATE_LEFT:
	        	   correctControl = btnLeft;
	               break;
	           case GameScene.CONTROL_STATE_RIGHT:
	        	   correctControl = btnRight;
	               break;
	           default:
	        	   break;
	       }
	       if (!acceptedDpadInput || showMoveHints) {
	           if (controlsType == GameSettings.ControlsType.Small) {
	               if (correctControl == btnSword)
	                   btnSword.setBackgroundResource(R.drawable.small_sword_guide);
	               if (correctControl == btnUp)
	                   btnUp.setBackgroundResource(R.drawable.small_up_guide);
	               if (correctControl == btnDown)
	                   btnDown.setBackgroundResource(R.drawable.small_down_guide);
	               if (correctControl == btnLeft)
	                   btnLeft.setBackgroundResource(R.drawable.small_left_guide);
	               if (correctControl == btnRight)
	                   btnRight.setBackgroundResource(R.drawable.small_right_guide);
	           } else {
	               if (correctControl == btnSword)
	                   btnSword.setBackgroundResource(R.drawable.large_sword_guide);
	               if (correctControl == btnUp)
	                   btnUp.setBackgroundResource(R.drawable.large_up_guide);
	               if (correctControl == btnDown)
	                   btnDown.setBackgroundResource(R.drawable.large_down_guide);
	               if (correctControl == btnLeft)
	                   btnLeft.setBackgroundResource(R.drawable.large_left_guide);
	               if (correctControl == btnRight)
	                   btnRight.setBackgroundResource(R.drawable.large_right_guide);
	           }
	       }
    }
    private void dpadInput() {
    	// The first key event switches to key mode for the rest of the activity and posts a show,
    	// so showMoveViews can blank the button art; nothing in this class sets the flag back.
    	if (!acceptedDpadInput) {
        	      acceptedDpadInput = true;
        	      showControls();
    	} 
    }
   /**
    * Debounces hideControls, which timerTick calls on every non-interactive tick; showControls
    * clears it.
    */
   private boolean isHiddenMoves = false;
   
   public void hideControls() {
	   // Never hides in compatibility mode. Resetting lastMoveWindow and mHighlighted makes the
	   // next window highlight again after the controls return.
	   if (!isHiddenMoves && !gameSettings.getCompatibilityOn()) {
		   isHiddenMoves = true;
		   //Reset last object so that screen refreshes if state is reset
		   lastMoveWindow = null;
		   mHighlighted = false;
		   Log.d(TAG, "hideControls");
		   Message  doneMsg = new Message();
		   Bundle doneBundle = new Bundle();
		   doneBundle.putBoolean("EVENT_HIDE_MOVES", true);
		   doneMsg.setData(doneBundle);
		   handler.sendMessage(doneMsg);
	   }
   }
   public void showControls() {
	   // Posts every time; called when playback starts while interactive and on the first key
	   // event.
	   isHiddenMoves = false;
	   Message  doneMsg = new Message();
	   Bundle doneBundle = new Bundle();
	   doneBundle.putBoolean("EVENT_SHOW_MOVES", true);
	   doneMsg.setData(doneBundle);
	   handler.sendMessage(doneMsg);
   }

   public void hideMoveViews() {
	   findViewById(R.id.gBtnsLayout).setVisibility(View.INVISIBLE);
   }
   
   public void showMoveViews() {
	   findViewById(R.id.gBtnsLayout).setVisibility(View.VISIBLE);
	   // In key mode without hints and outside compatibility mode the buttons stay laid out but
	   // are drawn invisible.
	   if (acceptedDpadInput && !showMoveHints && !gameSettings.getCompatibilityOn()) {
	       btnUp.setBackgroundResource(R.drawable.invisible);
	       btnDown.setBackgroundResource(R.drawable.invisible);
	       btnLeft.setBackgroundResource(R.drawable.invisible);
	       btnRight.setBackgroundResource(R.drawable.invisible);
	       btnSword.setBackgroundResource(R.drawable.invisible);
	   }
   }
    
    /** Set once a key has been used for input */
  	private boolean acceptedDpadInput = false;

	@Override
	protected void onPause()
	{
		// Any pause ends the activity: the movie is stopped without the game moving on and finish
		// is called, so continuing later relies on the saved game.
		super.onPause();

        doPauseGame();

        finish();
    }

	@Override
	protected void onDestroy()  
	{
        // Restores the system screen timeout only when onCreate could read it, then tears down the
        // same way surfaceDestroyed does.
        if (screenTimeoutMillis != -1) {
        	Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMillis);
        }
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        terminateActivity();

        super.onDestroy();
    }
  
   /**
    * Size of the on-screen controls; Small selects the small_ drawables and any other value the
    * large_ ones.
    */
   private GameSettings.ControlsType controlsType;

/**
 * Resets the video size and ready flags; called before each new player and on completion.
 */
private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

/**
 * Unlike stopMovie it does not call movieFinished and leaves currentVideo alone; it stops the
 * player only if it is playing, and always releases and clears it.
 */
private void releaseMediaPlayer() {
	  if (currentPlayer != null) {
		  Log.d(TAG, "Release_MediaPlayer called!!!!!!!!!!");
		  try {
		     if (currentPlayer.isPlaying()) 
		    	 currentPlayer.stop();
		  } catch (Exception exc) {
			  Log.e(TAG, "Release_MediaPlayer EXCEPTION!!!!!!!  " + exc.getMessage());
		  }
		  Log.d(TAG, "Release_MediaPlayer called__0!!!!!!!");
		  try {
			  currentPlayer.release();
		  } catch (Exception exc) {
			  Log.e(TAG, "Release_MediaPlayer_release EXCEPTION!!!!!!!  " + exc.getMessage());
		  }
		  Log.d(TAG, "Release_MediaPlayer called__1!!!!!!!");
		  currentPlayer = null;
	  }
	}

	private void startVideoPlayback() {
		Log.d(TAG, "startVideoPlayback");
		// Tick timing is set from the scene before start, so the first judged frames already
		// include the scene offset.
		videoPreloaded();
		
		currentPlayer.start();
	}
    
    private void videoPreloaded()
    {
		try {
			// Aligns the frame clock with the scene: tickOffset is added to every getFrameNumber,
			// so a scene with offsetTicks 120 reports frame 120 at position 0. A failure reading
			// the scene, such as a null sequence after teardown, falls back to 0.
			tickCount = gameSequence.GetCurrentScene().offsetTicks + MOVIEPLAYER_START_OFFSET;
			tickOffset = gameSequence.GetCurrentScene().offsetTicks;
		} catch (Exception e) {
			tickCount = 0;
			tickOffset = 0;
		}
       if (interactive) {
           showControls();
       }
    }

}
