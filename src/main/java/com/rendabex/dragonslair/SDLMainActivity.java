/*
 * Runs the launch sequence: a device-bound stamp check, a series of timed splash screens, an intro
 * video shown by another activity, and a main logo with a start button. splash_state, isPaused and
 * doSplashRotate are shared by the lifecycle methods, the input handlers and rotateSplash, which
 * srHandler calls on a delay. Progress is saved through GameSettings, so a paused or restarted
 * activity resumes after the last splash it showed. Pressing start checks external storage for the
 * video files, then either closes the curtains and opens the menu activity or offers the download
 * activity.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;

public class SDLMainActivity extends Activity implements SDLConstants
{
    private static final String TAG = "SDLMainActivity";
    /**
     * Each message posted here triggers one rotateSplash call, so the splash timing is driven
     * entirely by this handler's delays.
     */
    private SplashRotateHandler srHandler = new SplashRotateHandler();
    class SplashRotateHandler extends Handler
    {
	public SplashRotateHandler()
	{
	}

	public void handleMessage(Message msg)
	{
	    rotateSplash();
	}

	/**
	 * Removing the pending message first keeps at most one rotation queued, so a new call restarts
	 * the delay instead of adding a second step.
	 */
	public void sleep(long millis)
	{
	    this.removeMessages(0);
	    sendMessageDelayed(obtainMessage(0), millis);
	}
    };

    private static final long SPLASH_SLEEP_TIME = 1500;
    /**
     * Splash states, in the order rotateSplash reaches them; splash_state starts at -1 and is
     * incremented before each screen is chosen.
     */
    public static final int SHOW_INTRO_TEXT = 0;
    public static final int SHOW_DL_LOGO_SPLASH = 1;
    public static final int SHOW_DLLLC_LOGO_SPLASH = 2;
    /**
     * Request code for the video activity, checked in onActivityResult; it is not a splash state.
     */
    public static final int IS_VIDEO_STOPPED = 1;
    public static final int SHOW_BLUNT_LOGO = 3;
    public static final int SHOW_MAIN_LOGO = 4;
    public static final int CLOSE_ANIMATION = 5;

    private Intent downloadIntent;
    private Intent menuIntent;
    private GameSettings gameSettings;

    Class myTarget;

    /**
     * Fixed prefix placed before the device values in the MD5 stamp built by checkHacked.
     */
    final String IMEIExtra = "DragonsLair";

    final EventHandler callbackHandler = new EventHandler();

    /**
     * Parameter types of overridePendingTransition(int, int), which onCreate looks up by
     * reflection. If the lookup fails the method stays null, and each later invoke falls into its
     * catch block.
     */
    Class[] paramTypes= { Integer.TYPE, Integer.TYPE };
    Method overrideTransition = null;

    Activity instance = null;

    Curtain leftCurtain = null;
    Curtain rightCurtain = null;
    /**
     * Curtain geometry filled in by getHeight; width and height are rounded to even numbers, so
     * halfwidth is exact.
     */
    int halfwidth;
    int width;
    int height;

    SurfaceView surface = null;
    SurfaceHolder holder = null;

    private BroadcastReceiver mReceiver = null;
    
    /**
     * Returning false ignores the search key.
     */
    public boolean onSearchRequested()
    {
	return false;
    }

    @Override
	protected void onCreate(Bundle icicle)
    {
	super.onCreate(icicle);

	Window window = getWindow();
	window.setWindowAnimations(android.R.style.Animation_Activity);
	instance = this;
	try
	{
	    myTarget = Class.forName("android.app.Activity");
	    overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	
	// checkHacked returns -1 when the directory can't be made, the stamp doesn't match or it can't
	// be written; -2 means storage isn't mounted and checkHacked has already shown its dialog.
	// Both cases return before gameSettings is set, so later callers must allow for it being null.
	int hackRes = checkHacked();
	if(hackRes == -1)
	{
	    showDialogExit(getString(R.string.hack_msg));
	    return;
	}
	else if(hackRes == -2)
	    return;
	
	gameSettings = new GameSettings(this);
	
	if(gameSettings.getCompatibilityOn())
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	else
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

	// rotateSplash increments before it displays, so a saved state s shows state s+1; for example,
	// a saved SHOW_DL_LOGO_SPLASH resumes at the SHOW_DLLLC_LOGO_SPLASH screen.
	splash_state = gameSettings.getSplashState();

	rotateSplash();
		
	CurtainBitmaps.getInstance(this);
	
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    filter.addAction(Intent.ACTION_USER_PRESENT);
	mReceiver = new ScreenReceiver();
	registerReceiver(mReceiver, filter);
    }

    @Override
	protected void onResume()
    {
	AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	if(audioManager.isMusicActive())
	{
	    Log.d("music","music is active");
	    // requestAudioFocus is only called from API level 8, and only when other music is already
	    // playing.
	    if( Build.VERSION.SDK_INT >= 8 )
	    {
		try
		{
		    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		catch(Exception e)
		{
		    Log.e("music","couldn't stop music");
		}
	    }
	}
	
	// The saved state is reloaded and rotateSplash advances it by one, so the splash after the
	// last saved one is shown. After a failed check in onCreate there are no settings and no
	// splashes.
	if(isPaused && splash_state != SHOW_MAIN_LOGO && gameSettings != null)
	{
	    Log.d(TAG, "onResume():" + splash_state);
	    isPaused = false;
	    doSplashRotate = true;
	    splash_state = gameSettings.getSplashState();
	    rotateSplash();
	}
	// Focus goes to the start button so D-pad and keyboard input reach dlKeyListener.
	if(splash_state == SHOW_MAIN_LOGO)
	{
		View layout = findViewById(R.id.RelativeMainLayout);
		if(layout != null)
		{
			layout.requestFocus();
			Log.i(TAG, "onResume() setting main focus");
		}
		
		ImageButton btnStart = (ImageButton) findViewById(R.id.btnStart);
		if(btnStart != null)
		{
			btnStart.requestFocus();
			Log.i(TAG, "onResume() setting button focus");
		}
	}
	super.onResume();
	if(splash_state >= SHOW_MAIN_LOGO)
	{
		// The background track is rebuilt here because onPause destroys the player each time.
		if(AudioPlayer.getState() == -1)
		{
			AudioPlayer.initAudio(this);
			AudioPlayer.play();
		}
	}
    }

    @Override
    protected void onPause()
    {
	// No change is made during the video state because that pause comes from DLMediaPlayer taking
	// over; onActivityResult restarts rotation. Otherwise the 100 ms message replaces any pending
	// step, and when it fires rotateSplash sees isPaused and does nothing.
	if(splash_state != SHOW_BLUNT_LOGO)
	{
	    Log.d(TAG, "onPause():" + splash_state);
	    srHandler.sleep(100);
	    isPaused = true;
	    doSplashRotate = false;
	}
	
	super.onPause();
    	AudioPlayer.destroyPlayer();
    }
    
    @Override
	protected void onDestroy()
    {
	super.onDestroy();

	if (mReceiver != null)
	{
		unregisterReceiver(mReceiver);
		mReceiver = null;
	}
    }

	/**
	 * isPaused stops rotation outright, while a false doSplashRotate makes rotateSplash poll again
	 * every 500 ms until it is set back to true.
	 */
	private boolean isPaused = false;

    private int splash_state = -1;
    private boolean doSplashRotate = true;

    private void rotateSplash()
    {
    	if(isPaused)
    		return;

    	if(!doSplashRotate)
    	{
    		srHandler.sleep(500);
    		return;
    	}

    	// The state is saved before it is advanced, so the stored value is always the last screen
    	// shown; from SHOW_MAIN_LOGO onward it is no longer saved.
    	if(splash_state < SHOW_MAIN_LOGO)
    	{
    		gameSettings.setSplashState(splash_state);
    	}
    	splash_state++;

    	// On this model the video is skipped, so state 2 moves straight to 4.
    	if(Build.MODEL.equalsIgnoreCase("SPH-D600") && splash_state == SHOW_BLUNT_LOGO)
    	{
    		splash_state++;
    	}


    	if(splash_state == SHOW_INTRO_TEXT)
    	{
    		setContentView(R.layout.l_introtext);
        	final long SLEEP_TIME_INTRO = 1500;

    		srHandler.sleep(SLEEP_TIME_INTRO);
    	}
    	else if(splash_state == SHOW_DL_LOGO_SPLASH)
    	{
    		setContentView(R.layout.l_dl_logo);
    		srHandler.sleep(SPLASH_SLEEP_TIME);
    	}
    	else if(splash_state == SHOW_DLLLC_LOGO_SPLASH)
    	{
    		setContentView(R.layout.l_dl_llc_logo);
    		srHandler.sleep(SPLASH_SLEEP_TIME);
    	}
    	else if(splash_state == SHOW_BLUNT_LOGO)
    	{
    		// Rotation stops until the video returns; onActivityResult with request code IS_VIDEO_STOPPED resumes
    		// it on RESULT_OK and finishes the activity on RESULT_CANCELED.
    		doSplashRotate = false;
    		Intent intent = new Intent(SDLMainActivity.this, DLMediaPlayer.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		// The video is played from the app's raw resource cu, addressed by its numeric
    		// resource id.
    		intent.setData(Uri.parse("android.resource://com.rendabex.dragonslair/" + R.raw.cu));
    		startActivityForResult(intent, IS_VIDEO_STOPPED);
    	}
    	else if(splash_state == SHOW_MAIN_LOGO)
    	{
    		if(AudioPlayer.getState() != AudioPlayer.PLAYED)
    			AudioPlayer.initAudio(this);
    		setContentView(R.layout.l_main_logo);
    		ImageButton btnStart = (ImageButton) findViewById(R.id.btnStart);
    		downloadIntent = new Intent(this, SDLDownloadResActivity.class);
    		downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    		AudioPlayer.play();

    		if(btnStart != null)
    		{
    			btnStart.setOnClickListener(startClickListener);
    			btnStart.setOnKeyListener(dlKeyListener);
    			btnStart.requestFocus();
    		}
        	// A second GameSettings instance is used only to ask whether a saved game exists; when
        	// one does, the dialog replaces the opening curtain animation.
        	GameSettings settings = new GameSettings(this);
        	if(settings.isGameSaved())
        		showGameSavedDialog();
        	else
        	{
        		// Opening slide: the left curtain gets a null callback handler so that finishing
        		// this animation does not call animationFinished; closeAnimation uses the reversed
        		// translation pairs.
        		InitCurtain();
        		leftCurtain.setCallbackHandler(null);
        		leftCurtain.setTranslation(halfwidth, 0);
        		rightCurtain.setTranslation(halfwidth, width);
    			animateCurtains();
        	}
    	}
    	else if(splash_state == CLOSE_ANIMATION)
    	{
    		// This state is reached when processClick schedules a rotation from SHOW_MAIN_LOGO;
    		// clearing doSplashRotate keeps the sequence parked here until the curtains finish.
    		InitCurtain();
    		closeAnimation();

    		doSplashRotate = false;
    	}
    }

    /**
     * Only the ACTION_DOWN of D-pad center or U is consumed, so the key-up event can't trigger a
     * second processClick.
     */
    OnKeyListener dlKeyListener = new OnKeyListener()
    {
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
    		boolean rv = false;
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_U:
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					processClick();
					rv = true;
				}
				break;
			default:
				break;
			}
			return rv;
		}
    };

    OnClickListener startClickListener = new OnClickListener()
    {
		public void onClick(View v) {

			Log.i(TAG, "OnClickListener()");

			processClick();

			// Focus is restored to the start button after a click so key navigation keeps working.
			View layout = findViewById(R.id.RelativeMainLayout);
			if(layout != null)
			{
				layout.requestFocus();
			}

			ImageButton btnStart = (ImageButton) findViewById(R.id.btnStart);
			if(btnStart != null)
			{
				btnStart.requestFocus();
			}
		}
    };

    /**
     * A result of 1 queues a rotation 50 ms later (4 to 5, the close animation); -1 and -2 show
     * the download dialog with different text; 0 needs nothing here because checkIfResExist has
     * already shown the error dialog.
     */
    private void processClick()
    {
		Log.i(TAG, "processClick()");
		int checkResExist = checkIfResExist();
		if (checkResExist == 1)
		{
			isPaused = false;
			doSplashRotate = true;
			srHandler.sleep(50);
			Log.i(TAG, "srHandler.sleep(50);");
		}
		else if(checkResExist == -1)
		{
			showDownloadDialog(getString(R.string.download_continue_dialog_text));
		}
		else if(checkResExist == -2)
		{
			showDownloadDialog(getString(R.string.download_dialog_text));
		}
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(requestCode == IS_VIDEO_STOPPED)
    	{
    		// RESULT_OK continues to the state after the video; RESULT_CANCELED ends the activity.
    		if(resultCode == RESULT_OK)
    		{
    			doSplashRotate = true;
    			rotateSplash();
    		}
    		else if(resultCode == RESULT_CANCELED)
    			finish();
    	}
    }

    /**
     * Touch-down is consumed only on the main logo screen; every other touch returns false.
     */
    public boolean onTouchEvent(MotionEvent event)
	{
    	boolean handled = false;
    	Log.d("SDLMainActivity", "onTouchEvent::event = " + event.getAction());
    	if(splash_state == SHOW_MAIN_LOGO && event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		Log.d("SDLMainActivity", "View was touched!");
    		handled = true;
    	}
    	return handled;
	}
 
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	Log.d("SDLMainActivity", "onKeyDown::keyCode = " + keyCode);
    	boolean handled = true;
    	// Only the first press is handled; auto-repeated key events are returned as unhandled.
    	if((android.os.Build.VERSION.SDK_INT < 10000)
    			&& (event.getRepeatCount() == 0))
    	{
	    	if(keyCode == KeyEvent.KEYCODE_BACK)
	    	{
	    		// Resetting the saved state to -1 makes the next launch start from the intro text.
	    		// finish is followed by System.exit, which ends the whole process.
	    		if(gameSettings != null)
	    			gameSettings.setSplashState(-1);
			    finish();
			    System.exit(0);
	    	}
	    	else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER
	    			|| keyCode == KeyEvent.KEYCODE_U)
	    	{
	    		processClick();
	    	}
	    	else
	    		handled = false;
    	}
    	else
    		handled = false;
    	return handled;
	}

    private void InitCurtain()
    {
		// getHeight reads logoBg and bottomRight from the main logo layout, so curtains can only
		// be built while that layout is shown (states 4 and 5).
		getHeight();
		
		leftCurtain = new Curtain(this, null, 0, 0, R.drawable.leftscroll,
									Curtain.LEFT_CURTAIN, width, height);

		rightCurtain = new Curtain(this, null, width, halfwidth, R.drawable.rightscroll,
								Curtain.RIGHT_CURTAIN, width, height);
    }
    
    private void getHeight()
    {
		//get bg height
		int[] absScreen = new int[2];
		View view = findViewById(R.id.logoBg);
		view.getLocationOnScreen(absScreen);
		int topScreen = absScreen[1];
		int leftScreen = absScreen[0];
		view = findViewById(R.id.bottomRight);
		view.getLocationOnScreen(absScreen);
		int bottomScreen = absScreen[1];
		
		// The span between the two views' screen positions, inclusive, is rounded up to even by
		// (n+1)&0xfffe: 481 becomes 482 and 480 stays 480. When both views share one position,
		// both values come out as 2.
		height = bottomScreen - topScreen + 1;
		width = absScreen[0] - leftScreen + 1;
		height = (height+1)&0xfffe;
		width = (width+1)&0xfffe;
		
		halfwidth = width/2;
    }
    
    private void animateCurtains()
    {
		leftCurtain.slide();
		rightCurtain.slide();
    }

    /**
     * Only messages whose bundle carries MSG_ANIMATION_FINISHED set to true are acted on; the
     * empty message posted by sleep is ignored.
     */
    class EventHandler extends Handler
    {
		public void handleMessage(Message msg)
		{
		    Bundle data = msg.getData();
		    if(data.getBoolean(MSG_ANIMATION_FINISHED))
				animationFinished();
		}

		public void sleep(long millis)
		{
		    this.removeMessages(0);
		    sendMessageDelayed(obtainMessage(0), millis);
		}
    };

    private void closeAnimation()
    {
		// Only the left curtain reports completion, so animationFinished runs once per close.
		leftCurtain.setCallbackHandler(callbackHandler);
		
		leftCurtain.setTranslation(0, halfwidth);
		rightCurtain.setTranslation(width, halfwidth);

		animateCurtains();
    }
    
    public void animationFinished()
    {
		// Resetting the saved state means the next launch starts the splash sequence from the
		// beginning.
		gameSettings.setSplashState(-1);
		AudioPlayer.disablePause();
				
    	// A 2 by 2 result means getHeight found no layout extent, so the visible window frame is
    	// used instead; below API 9 its top is forced to 0.
    	if(height == 2 && width == 2)
    	{
			Rect rect = new Rect();
	
			Window win = getWindow();
			win.getDecorView().getWindowVisibleDisplayFrame(rect);
	
			if (Build.VERSION.SDK_INT < 9) 
			{
				rect.top = 0;
			}
	
			height = rect.bottom - rect.top;
			width = rect.right - rect.left;
    	}

		menuIntent = new Intent(this, SDLMenuActivity.class);
		menuIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		menuIntent.putExtra("availableHeight", height);
		menuIntent.putExtra("availableWidth", width);
		startActivity(menuIntent);
		finish();
    	try
    	{
    		// overridePendingTransition(0, 0) after finish suppresses the exit animation; a failed
    		// reflection lookup only prints a trace.
    		overrideTransition.invoke(instance, 0, 0);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    /**
     * Caches the saved-game dialog so at most one is shown per activity instance.
     */
    AlertDialog _alert = null;

    private void showGameSavedDialog()
    {
		if(_alert == null)
		{
			GameSettings.needShowSavedDialog = false;
			
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(R.string.game_in_progress_text)
					.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener()
			{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
			});
			_alert = alt_bld.create();
			_alert.setTitle(R.string.game_in_progress_title);
			_alert.show();
		}
    }
    
	private void showDownloadDialog(String dialogText)
	{
		// getHeight refreshes the dimensions passed to the download activity.
		getHeight();
		GameSettings.needShowSavedDialog = false;
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(dialogText);

		alt_bld.setPositiveButton(R.string.button_yes,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						gameSettings.setSplashState(-1);
						
						// Storage is checked again when Yes is pressed: if the files are now
						// complete, rotateSplash moves on to the close animation; otherwise the
						// download activity is started and the audio is stopped and released
						// before finish.
						switch(checkIfResExist())
						{
						case 1:
						{
							rotateSplash();
							break;
						}
						default:
						{
							if(height == 2 && width == 2)
							{
								Rect rect = new Rect();
			
								Window win = getWindow();
								win.getDecorView().getWindowVisibleDisplayFrame(rect);
			
								if (Build.VERSION.SDK_INT < 9) 
								{
									rect.top = 0;
								}
			
								height = rect.bottom - rect.top;
								width = rect.right - rect.left;
							}
							
							downloadIntent.putExtra("availableHeight", height);
							downloadIntent.putExtra("availableWidth", width);
							startActivity(downloadIntent);
					    	try
					    	{
					    		overrideTransition.invoke(instance, 0, 0);
					    	}
					    	catch (Exception e)
					    	{
					    		e.printStackTrace();
					    	}
							AudioPlayer.stop();
							AudioPlayer.release();
							finish();
						}
						}
					}
				}
		);

		alt_bld.setNegativeButton(R.string.button_no,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						gameSettings.setSplashState(-1);
						AudioPlayer.stop();
						AudioPlayer.release();
						dialog.cancel();
						finish();
					}
				}
		);
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.download_dialog_title);
		alert.show();
	}

	private void showErrorDialog(String dialogText)
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(dialogText);

		alt_bld.setNeutralButton(R.string.button_no,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// The saved state is reset so the next launch starts from the intro text.
						gameSettings.setSplashState(-1);
						dialog.cancel();
						finish();
					}
				}
		);
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.download_error_dialog_title);
		alert.show();
	}

	//-2 - no
    //-1 -  not full
    //0 - no storage, the error dialog is shown
    //1 - ok
    public int checkIfResExist()
	{
    	// The directory must hold at least two entries, and each name in videoFileNames plus
    	// ".m4v" must be found; the list is sorted first because binarySearch needs sorted input.
    	// A missing directory or too few entries gives -2, and any missing file gives -1.
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		showErrorDialog(getString(R.string.no_sdcard)); 	
    		return 0;
    	}
    	
	    File dir = new File(Environment.getExternalStorageDirectory() + getString(R.string.storage_directory));
	    if(dir.exists() && dir.isDirectory())
	    {
	    	String[] files = dir.list();
	    	if(files.length>=2)
	    	{
	    		Arrays.sort(files);
	    		for(String fileName : SDLConstants.videoFileNames)
	    		{
	    			String fullFileName = fileName + ".m4v";
	    			int res = Arrays.binarySearch(files,fullFileName);
	    			if(res < 0)
	    			{
	    				return -1;
	    			}
	    		}
			    return 1;
			}
		}
	    return -2;
	}
    
    /**
     * Compares the MD5 of the last video file with a 16-byte record in the .hash file.
     * VIDEO_FILES_COUNT reads of 16 bytes are made and only the last buffer is compared, so with a
     * count of 3 that is bytes 32 to 47. A short file or any exception gives false.
     */
    private boolean checkLastFile()
    {
        boolean res = false;
    	String dir = Environment.getExternalStorageDirectory() + getString(R.string.storage_directory);
    	File hashFile = new File(dir + ".hash");
        if(hashFile.exists() && hashFile.isFile())
        {
        	int callbacksize = 16;
        	byte[] callback = new byte[callbacksize];
        	byte[] testsize = new byte[1024];
        	File testFile = new File(dir + SDLConstants.videoFileNames[SDLConstants.VIDEO_FILES_COUNT-1] + ".m4v");

        	try
        	{            
        		FileInputStream crc = new FileInputStream(hashFile);
            	MessageDigest md = MessageDigest.getInstance("MD5");
    	        FileInputStream fis = new FileInputStream(testFile);
    	        int nread = 0;
                while ((nread = fis.read(testsize)) != -1)
                {
                  md.update(testsize, 0, nread);
                };
                byte[] mdbytes = md.digest();
                int callcnt = SDLConstants.VIDEO_FILES_COUNT;
                while(callcnt-->0)
                	nread = crc.read(callback, 0, callbacksize);
	            if(nread != -1)
	            	res = Arrays.equals(mdbytes, callback);
	            else
	            	res = false;
	            fis.close();
	            crc.close();
           }
           catch (Exception e)
           {
        	   res = false;
           }
        }
        return res;
    }

    /**
     * The stamp is the MD5 of IMEIExtra, the TelephonyManager device ID, the manufacturer and the
     * model, stored in the .hash file beside the storage directory. An existing stamp returns 0 on
     * a match and -1 otherwise; a missing or unreadable one is rewritten, giving 0 on success and
     * -1 on failure.
     */
    private int checkHacked()
	{
		int res = 0;
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		res = -2;
    		showDialogExit(getString(R.string.download_error_nosd_text));
    	}
    	else
    	{
		    String dir = Environment.getExternalStorageDirectory() + getString(R.string.storage_directory);
		    File oFile = new File(dir);
	    	boolean dirExist = oFile.exists() && oFile.isDirectory();
			// The storage directory is created when absent; if that fails, the result is -1.
			if(!dirExist)
				dirExist = oFile.mkdirs();
			if(!dirExist)
			{
				res = -1;
			}
			else
			{
				//get authorization
				String sShmat = Build.MANUFACTURER;
				if((sShmat==null)||(sShmat == ""))
					sShmat = "--";
		        String sIdent = Build.MODEL;
		        if((sIdent==null)||(sIdent==""))
		        	sIdent = "--";
		        File file = new File(dir + ".hash");
		        if(file.exists() && file.isFile())
		        {
					// The buffer is sized to the file's length and filled by a single read, then
					// compared with the fresh digest.
					byte[] uid = new byte[(int) file.length()];
	            	TelephonyManager phoneMngr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);

					try
		            {
						FileInputStream fis = new FileInputStream(file);
						fis.read(uid);
						fis.close();
						
						MessageDigest messageDigest = MessageDigest.getInstance("MD5");
						messageDigest.reset();
						
						String testIMEI = phoneMngr.getDeviceId();

		                	if(testIMEI != phoneMngr.getDeviceId())
		                	{
		                		testIMEI = "";
		                	}

					        messageDigest.update((IMEIExtra + testIMEI + sShmat + sIdent).getBytes());
		                byte[] resuid = messageDigest.digest();
	                	return Arrays.equals(resuid,uid)?0:-1;
		            }
		            catch(Exception e)
		            {
		            	// unreadable stamp: write a new one below
		            }
		        }
		    	// This stays -1 unless the new stamp is written in full.
		    	res = -1;
				try
				{
					FileOutputStream fos = new FileOutputStream(file);
	            	TelephonyManager phoneMngr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
                	MessageDigest messageDigest;

                	messageDigest = MessageDigest.getInstance("MD5");
					messageDigest.reset();

        			String testIMEI = phoneMngr.getDeviceId();
					if(testIMEI != phoneMngr.getDeviceId())
	        		{
	        			testIMEI = "";
	        		}
					
    				messageDigest.update((IMEIExtra + testIMEI + sShmat + sIdent).getBytes());

                	byte[] resuid = messageDigest.digest();
            		fos.write(resuid);
            		fos.close();
            		res = 0;
				}
				catch (Exception e)
				{
				}
			}
		}
		return res;
	}

	/**
	 * After OK the activity finishes with the transition suppressed; onCreate returns without
	 * setting up splashes, so nothing else runs.
	 */
	private void showDialogExit(String dialogText)
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(dialogText)
		.setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener()
		{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
					finish();
			    	try
			    	{
			    		overrideTransition.invoke(instance, 0, 0);
			    	}
			    	catch (Exception e)
			    	{
			    		e.printStackTrace();
			    	}
				}
		});
		AlertDialog alert = alt_bld.create();
		alert.setTitle(R.string.download_error_dialog_title);
		alert.show();
	}
	
}
