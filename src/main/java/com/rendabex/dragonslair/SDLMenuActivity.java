/*
 * Runs the game's main menu: eight buttons feed one click path, and most destinations open only
 * after a pair of curtains has closed. onCreate builds one intent per destination and takes the
 * screen size from the launch intent, or measures the window when the height extra is missing.
 * onResume reattaches the listeners, places the curtains, and then either shows a pending dialog
 * or opens the curtains. processClick starts Play and Trailer at once; the other buttons close the
 * curtains first, and animationFinished, reached through EventHandler, launches the activity
 * stored in lastClickedView. blockInput, openingCurtains and the two playOpenAnimation flags are
 * shared by these methods, so clicks are ignored while a transition is running.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class SDLMenuActivity extends DLActivity implements SDLConstants {

	View btnTrailer, btnPlayGame, btnInstructions, btnHighScores, btnOptions, btnAbout, btnOtherGames, btnVisitStore, btnInvis;
	/**
	 * Built once in onCreate. Each launch calls putExtra with the same keys, which replaces the
	 * size values sent last time.
	 */
	Intent openTrailer, playMenuIntent, openInstructions, openHighScores, openOptions, openAbout, openOtherGames, openVisitStore;
		
	private static final String TAG = "TestMenuActivity";
	/**
	 * Given to the left curtain in animateCurtains. Its finish message is what calls
	 * animationFinished.
	 */
	final EventHandler callbackHandler = new EventHandler();

	/**
	 * These come from the launch extras, or from getHeight when measuring is needed. halfwidth
	 * uses integer division: a width of 800 gives 400, and 801 also gives 400.
	 */
	int width, height, halfwidth;
	SurfaceView surface = null;
	SurfaceHolder holder = null;
	/**
	 * These types match overridePendingTransition(int, int). The method is looked up once in
	 * onCreate. If the lookup fails, the field stays null, and every later invoke sits in a catch
	 * of Exception that only prints the stack trace.
	 */
	Class[] paramTypes = new Class[] { Integer.TYPE, Integer.TYPE };
	Method overrideTransition = null;
	Class myTarget;
	Activity instance = null;
	Curtain leftCurtain = null, rightCurtain = null;
	GameSettings gameSettings = null;
	RelativeLayout mLayout = null;
	/**
	 * Set only when the launch intent had no availableHeight. When it is false, getHeight does
	 * nothing and the size from the extras is kept.
	 */
	boolean needHeight = false;
	/**
	 * processClick ignores input while blockInput is true. openingCurtains tells animationFinished
	 * whether the curtains just opened (only unblock input) or just closed (launch the chosen
	 * screen).
	 */
	boolean blockInput = false, openingCurtains = false;	
	/**
	 * Extra key. When it is true, the first onResume skips the opening animation.
	 */
	public static String WITHOUT_CURTAINS = "DL_WITHOUT_CURTAINS";
	private BroadcastReceiver mReceiver = null;
	/**
	 * When true, onResume positions the curtains and opens them. closeAnimation and the trailer
	 * launch set it again, so coming back to the menu shows the curtains opening.
	 */
	private boolean playOpenAnimation = true;
	/**
	 * Set only when the trailer is launched. The next onResume then builds 2 by 2 curtains instead
	 * of full-size ones, and animationFinished swaps in full-size curtains once that opening ends.
	 */
	private boolean playOpenAnimationToRefreshScreen = false;
	
	/**
	 * The Handler binds to the looper of the thread that builds the activity. A message only
	 * triggers animationFinished when its data bundle holds true under MSG_ANIMATION_FINISHED.
	 */
	class EventHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.getData().getBoolean(MSG_ANIMATION_FINISHED)) {
				animationFinished();
			}
		}

		/**
		 * Drops any pending message with what 0 and queues a new one. That message carries no
		 * data, so getBoolean returns false and handleMessage ignores it.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for screen-off and user-present broadcasts. The receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);
		
		// Set up the UI
		getWindow().setWindowAnimations(android.R.style.Animation_Activity);
		setContentView(R.layout.rel_mainmenu);
		// -1 is the value when the extra is absent. Only the height is checked below to decide
		// whether to measure.
		height = getIntent().getIntExtra("availableHeight", -1);
		width = getIntent().getIntExtra("availableWidth", -1);
		halfwidth = width/2;
		
		if (height == -1) {
			needHeight = true;
			getHeight();
		}
		
		gameSettings = new GameSettings(this);
		// With compatibility on, the status bar stays visible. Otherwise the window goes
		// fullscreen.
		if (gameSettings.getCompatibilityOn()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	

		btnTrailer = findViewById(R.id.btnTrailer);
		btnTrailer.setOnClickListener(clickListener);
		btnTrailer.setOnTouchListener(touchListener);
		openTrailer = new Intent(this, SDLTrailerActivity.class);
		// Every destination intent carries FLAG_ACTIVITY_NO_ANIMATION, and the reflective
		// overridePendingTransition(0, 0) after each startActivity also suppresses the default
		// transition.
		openTrailer.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnPlayGame = findViewById(R.id.btnPlayGame);
		btnPlayGame.setOnClickListener(clickListener);
		btnPlayGame.setOnTouchListener(touchListener);
		playMenuIntent = new Intent(this, SDLPlayMenuActivity.class);
		playMenuIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnInstructions = findViewById(R.id.btnInstruct);
		btnInstructions.setOnClickListener(clickListener);
		btnInstructions.setOnTouchListener(touchListener);
		openInstructions = new Intent(this, SDLInstuctMenuActivity.class);
		openInstructions.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnHighScores = findViewById(R.id.btnScores);
		btnHighScores.setOnClickListener(clickListener);
		btnHighScores.setOnTouchListener(touchListener);
		openHighScores = new Intent(this, SDLScoresActivity.class);
		openHighScores.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnOptions = findViewById(R.id.btnOptions);
		btnOptions.setOnClickListener(clickListener);
		btnOptions.setOnTouchListener(touchListener);
		openOptions = new Intent(this, SDLOptionsActivity.class);
		openOptions.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		// These three buttons are looked up inside their container views, not from the content
		// root.
		btnAbout = findViewById(R.id.AboutContainer).findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(clickListener);
		btnAbout.setOnTouchListener(touchListener);
		openAbout = new Intent(this, SDLAboutActivity.class);
		openAbout.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnOtherGames = findViewById(R.id.MoreGamesContainer).findViewById(R.id.btnOtherGames);
		btnOtherGames.setOnClickListener(clickListener);
		btnOtherGames.setOnTouchListener(touchListener);
		// The two browser intents target the same activity and differ only in the URL extra.
		openOtherGames = new Intent(this, SDLBrowserActivity.class);
		openOtherGames.putExtra("URL", OTHER_GAMES_URL);
		openOtherGames.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		btnVisitStore = findViewById(R.id.StoreContainer).findViewById(R.id.btnStore);
		btnVisitStore.setOnClickListener(clickListener);
		btnVisitStore.setOnTouchListener(touchListener);
		openVisitStore = new Intent(this, SDLBrowserActivity.class);
		openVisitStore.putExtra("URL", VISIT_STORE_URL);
		openVisitStore.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		
		Bundle extras = getIntent().getExtras();
		// getBoolean returns false when the key is missing, so the curtains play by default. The
		// extra is removed once it has been read.
		if (extras != null && extras.getBoolean(WITHOUT_CURTAINS)) {
			playOpenAnimation = false;
			getIntent().removeExtra(WITHOUT_CURTAINS);
		}

		Log.d(TAG, "activity created at " + System.currentTimeMillis());
		
		// Override the default transition animation via reflection
		if (instance == null)
			instance = this;
		try {
			myTarget = Class.forName("android.app.Activity");
			overrideTransition = myTarget.getDeclaredMethod(
					"overridePendingTransition", paramTypes);
			// Calling with 0, 0 asks for no enter or exit animation.
			overrideTransition.invoke(instance, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (am.isMusicActive()) {
    		Log.d("music", "music is active");
    		// requestAudioFocus exists from API level 8. Requesting permanent focus with a null
    		// listener asks other players that honour focus to stop.
    		if (Build.VERSION.SDK_INT >= 8) {
    			try {
    				am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    			} catch (Exception e) {
    				Log.e("music", "couldn't stop music");
    			}
    		}
    	}
		// Restores the listeners that blockClicks removed before the last launch.
		allowClicks();
		Log.d(TAG, "onResume():playOpenAnimation" + playOpenAnimation);
		if (playOpenAnimation) {
			if (playOpenAnimationToRefreshScreen) {
				// After the trailer, small 2 by 2 curtains are used for the opening.
				// animationFinished replaces them later.
				leftCurtain = new Curtain(this, null, 0, 0,
						R.drawable.leftscroll, Curtain.LEFT_CURTAIN,
						2, 2);
				rightCurtain = new Curtain(this, null, width, halfwidth,
						R.drawable.rightscroll, Curtain.RIGHT_CURTAIN,
						2, 2);
			} else {
				InitCurtain();
			}
			// These argument pairs are the reverse of the ones closeAnimation uses for the same
			// curtains.
			leftCurtain.setTranslation(halfwidth, 0);
			rightCurtain.setTranslation(halfwidth, width);
		}
		
		// While a dialog is shown, no curtain animation starts and playOpenAnimation stays true,
		// so a later resume still opens the curtains.
		if (GameSettings.needShowNoSDDialog) {
			blockInput = false;
			showNoSDDialog();
		} else if (gameSettings.isGameSaved() && GameSettings.needShowSavedDialog) {
			blockInput = false;
			showGameSavedDialog();
		} else {
			// playOpenAnimation is cleared right away so a later resume does not replay the
			// opening. openingCurtains routes the finish message to the unblock branch.
			if (playOpenAnimation) {
				animateCurtains();
				playOpenAnimation = false;
				openingCurtains = true;
			} else {
				blockInput = false;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering means unregisterReceiver never runs twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		AudioPlayer.destroyPlayer();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		Log.d(TAG, "onKeyDown(Menu)::keyCode = "+keyCode);
		// Yes suppresses the transition, finishes the activity and then ends the process with
		// System.exit. No only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // back key
			// confirm exit
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(R.string.exit_text)
					.setCancelable(false)
					.setPositiveButton(R.string.button_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									try {
										overrideTransition.invoke(instance, 0, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
									finish();
									System.exit(0);
								}
							})
					.setNegativeButton(R.string.button_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = alt_bld.create();
			alert.setTitle(R.string.exit_title);

			alert.show();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) { // home key
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			System.exit(0);
		} else {
			// Other keys return false and are left unhandled here.
			handled = false;
		}
		return handled;
	}
	
	@Override
	public boolean onSearchRequested() {
		// Returning false stops the search UI from opening on this screen.
		return false;
	}
	
	/**
	 * Builds full-size curtains only when none exist, measuring first when needed. The left
	 * curtain is anchored at 0, and the right one at x = width with halfwidth.
	 */
	private void InitCurtain() {
		if (leftCurtain == null) {
			
			getHeight();
			leftCurtain = new Curtain(this, null, 0, 0,
					R.drawable.leftscroll, Curtain.LEFT_CURTAIN,
					width, height);
			rightCurtain = new Curtain(this, null, width, halfwidth,
					R.drawable.rightscroll, Curtain.RIGHT_CURTAIN,
					width, height);
		}
	}

	/**
	 * Marks the opening animation as due for the next onResume, then reuses the existing curtains
	 * for the closing slide.
	 */
	private void closeAnimation() {
		playOpenAnimation = true;
		InitCurtain();
		leftCurtain.setTranslation(0, halfwidth);
		rightCurtain.setTranslation(width, halfwidth);
		animateCurtains();
	}

	/**
	 * Always returns false. For a touch, that false is returned for ACTION_DOWN, so the view's own
	 * handling of the press still runs.
	 */
	private boolean processClick(View v) {
		if (blockInput) {
			Log.d(TAG, "processClick blocked");
		} else {
			Log.d(TAG, "click");
			// Stored before branching so animationFinished knows which screen to open after the
			// curtains close.
			lastClickedView = v;
			// Play and Trailer skip the closing animation and launch at once. blockClicks runs
			// first, so no second tap lands before onResume.
			if (v == btnPlayGame) {
				AudioPlayer.disablePause();
				getHeight();
				playMenuIntent.putExtra("availableHeight", height);
				playMenuIntent.putExtra("availableWidth", width);
				blockInput = true; 
				blockClicks();
				startActivity(playMenuIntent);
				try {
					overrideTransition.invoke(instance, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}  else if (v == btnInstructions) {
				// These buttons only block input and close the curtains. The launch happens in
				// animationFinished.
				blockInput = true;
				closeAnimation();
				return false;
			} else if (v == btnOptions) {
				blockInput = true;
				Log.d(TAG, "options: closing");
				closeAnimation();
				return false;
			}  else if (v == btnHighScores) {
				blockInput = true;
				closeAnimation();
				return false;
			}  else if (v == btnAbout) {
				blockInput = true;
				closeAnimation();
				return false;
			} else if (v == btnTrailer) {
				getHeight();
				openTrailer.putExtra("availableHeight", height);
				openTrailer.putExtra("availableWidth", width);
				blockInput = true; 
				blockClicks();
				// Both flags are set so the return from the trailer plays the opening with the
				// small curtains.
				playOpenAnimation = true;
				playOpenAnimationToRefreshScreen = true;
				startActivity(openTrailer);
				try {
					overrideTransition.invoke(instance, 0, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			} else if (v == btnOtherGames) {
				blockInput = true;
				closeAnimation();
				return false;
			} else if (v == btnVisitStore) {
				blockInput = true;
				closeAnimation();
				return false;
			}
		}
		return false;
	}
	
	private void animateCurtains() {
		// Only the left curtain gets the handler, so completion of the pair is reported through
		// that curtain alone.
		leftCurtain.setCallbackHandler(callbackHandler);
		leftCurtain.slide();
		rightCurtain.slide();
	}
	
	public void animationFinished() {
		if (openingCurtains) {
			// Swaps the small post-trailer curtains for full-size ones. Because leftCurtain is
			// then non-null, InitCurtain keeps these for the next close.
			if (playOpenAnimationToRefreshScreen) {
				playOpenAnimationToRefreshScreen = false;
				leftCurtain = new Curtain(this, null, 0, 0,
						R.drawable.leftscroll, Curtain.LEFT_CURTAIN,
						width, height);
				rightCurtain = new Curtain(this, null, width, halfwidth,
						R.drawable.rightscroll, Curtain.RIGHT_CURTAIN,
						width, height);
			}
			openingCurtains = false;
			blockInput = false;
			Log.d(TAG, "curtains opened, allowing clicks, lastClickedView:" + lastClickedView);
		} else if (lastClickedView == btnInstructions) {
			AudioPlayer.disablePause();
			getHeight();
			openInstructions.putExtra("availableHeight", height);
			openInstructions.putExtra("availableWidth", width);
			blockInput = true; 
			blockClicks();
			startActivity(openInstructions);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (lastClickedView == btnOptions) {
			AudioPlayer.disablePause();
			getHeight();
			openOptions.putExtra("availableHeight", height);
			openOptions.putExtra("availableWidth", width);
			Log.d(TAG, "starting options");
			blockInput = true;
			blockClicks();
			startActivity(openOptions);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  else if (lastClickedView == btnHighScores) {
			AudioPlayer.disablePause();
			getHeight();
			openHighScores.putExtra("availableHeight", height);
			openHighScores.putExtra("availableWidth", width);
			blockInput = true; 
			blockClicks();
			startActivity(openHighScores);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  else if (lastClickedView == btnAbout) {
			AudioPlayer.disablePause();
			getHeight();
			openAbout.putExtra("availableHeight", height);
			openAbout.putExtra("availableWidth", width);
			blockInput = true; 
			blockClicks();
			startActivity(openAbout);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (lastClickedView == btnOtherGames) {
			getHeight();
			openOtherGames.putExtra("availableHeight", height);
			openOtherGames.putExtra("availableWidth", width);
			blockInput = true; 
			blockClicks();
			startActivity(openOtherGames);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (lastClickedView == btnVisitStore) {
			getHeight();
			openVisitStore.putExtra("availableHeight", height);
			openVisitStore.putExtra("availableWidth", width);
			blockInput = true; 
			blockClicks();
			startActivity(openVisitStore);
			try {
				overrideTransition.invoke(instance, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showGameSavedDialog() {
		// The static flag is cleared first, so later resumes do not show this dialog again unless
		// other code sets it.
		GameSettings.needShowSavedDialog = false;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.game_in_progress_text)
				.setNeutralButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.game_in_progress_title);
		alert.show();

	}

	private void showNoSDDialog() {
		GameSettings.needShowNoSDDialog = false;
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.no_sdcard)
				.setNeutralButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// After the storage warning is dismissed, the saved-game notice
								// follows when its flag is still set, so the two dialogs appear
								// one after the other.
								if (gameSettings.isGameSaved()
										&& GameSettings.needShowSavedDialog) {
									GameSettings.needShowNoSDDialog = false;
									showGameSavedDialog();
								}
							}
						});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.no_sdcard_title);
		alert.show();
	}
	
	/**
	 * Measures the visible window frame. Example: a frame of left 0, top 50, right 480, bottom 800
	 * gives height 750 and width 480, so halfwidth is 240. Below API level 9, top is forced to 0,
	 * so the height becomes 800.
	 */
	private void getHeight() {
		if (needHeight) {
			Rect rect = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			if (android.os.Build.VERSION.SDK_INT < 9) {
				rect.top = 0;
			}
			height = rect.bottom - rect.top;
			width = rect.right - rect.left;
			halfwidth = width/2;
		}
	}
	
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN goes to processClick. Returning true for later events consumes them
			// before the view's own handling, so the release does not go on to fire the click
			// listener.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return processClick(v);
			}
			return true;
		}
		
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		
		// Catches activations that do not go through the touch path above.
		public void onClick(View v) {
			processClick(v);
		}
	};
	
	/**
	 * Compared by identity against the button fields in animationFinished.
	 */
	private View lastClickedView = null;
	
	/**
	 * Removes both listeners from all eight buttons while another screen is being launched.
	 * btnInvis is never wired.
	 */
	private void blockClicks() {
		Log.d(TAG, "blockClicks");
		btnTrailer.setOnClickListener(null);
		btnTrailer.setOnTouchListener(null);
		btnPlayGame.setOnClickListener(null);
		btnPlayGame.setOnTouchListener(null);
		btnInstructions.setOnClickListener(null);
		btnInstructions.setOnTouchListener(null);
		btnHighScores.setOnClickListener(null);
		btnHighScores.setOnTouchListener(null);
		btnOptions.setOnClickListener(null);
		btnOptions.setOnTouchListener(null);
		btnAbout.setOnClickListener(null);
		btnAbout.setOnTouchListener(null);
		btnOtherGames.setOnClickListener(null);
		btnOtherGames.setOnTouchListener(null);
		btnVisitStore.setOnClickListener(null);
		btnVisitStore.setOnTouchListener(null);
	}
	
	/**
	 * Called in each onResume to undo blockClicks.
	 */
	private void allowClicks() {
		Log.d(TAG, "allowClicks");
		btnTrailer.setOnClickListener(clickListener);
		btnTrailer.setOnTouchListener(touchListener);
		btnPlayGame.setOnClickListener(clickListener);
		btnPlayGame.setOnTouchListener(touchListener);
		btnInstructions.setOnClickListener(clickListener);
		btnInstructions.setOnTouchListener(touchListener);
		btnHighScores.setOnClickListener(clickListener);
		btnHighScores.setOnTouchListener(touchListener);
		btnOptions.setOnClickListener(clickListener);
		btnOptions.setOnTouchListener(touchListener);
		btnAbout.setOnClickListener(clickListener);
		btnAbout.setOnTouchListener(touchListener);
		btnOtherGames.setOnClickListener(clickListener);
		btnOtherGames.setOnTouchListener(touchListener);
		btnVisitStore.setOnClickListener(clickListener);
		btnVisitStore.setOnTouchListener(touchListener);
	}

}
