/*
 * Plays a trailer video from external storage on a full-screen surface and reports RESULT_OK to
 * the caller once playback ends or the user taps the screen. onCreate applies window flags from
 * GameSettings, registers the surface callback and tap listeners, and looks up
 * Activity.overridePendingTransition by reflection. When the surface is created, playback starts
 * only if external storage is mounted. Completion, a tap or pausing each finish the activity and
 * invoke the looked-up transition with (0, 0) to suppress the animation.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SDLTrailerActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener, SDLConstants{
    private static final String MEDIA = "media";
    private MediaPlayer mMediaPlayer;
    private SurfaceView mPreview;
    private SurfaceHolder holder;
    private String path;
    private int mVideoWidth;
    private int mVideoHeight;
	private boolean mIsVideoSizeKnown = false;
	private boolean mIsVideoReadyToBePlayed = false;
	
	public final static int IS_VIDEO_STOPPED = 1;
	
	/**
	 * Parameter types for the two-int overridePendingTransition signature, used by the reflective
	 * lookup in onCreate.
	 */
	Class[] paramTypes= {int.class, int.class};
	Class myTarget;
	/**
	 * Stays null if the lookup in onCreate fails; every later invoke then throws, and the catch
	 * blocks only print the stack trace.
	 */
	Method overrideTransition = null;
	Context instance = null;
	View btnScreen = null;
	
	GameSettings gameSettings = null;
	
	View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if(event.getAction()==MotionEvent.ACTION_UP)
			{	
				exitTrailer();
			}
			
			// Returning true consumes each touch event, so only a finger lift ends the trailer.
			return true;
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener()
	{	
		public void onClick(View v)
		{
			exitTrailer();
		}
	};
    
	private void exitTrailer()
	{
		setResult(RESULT_OK);
		finish();
		try
		{
			// Invoked after finish() with zero animation ids so the activity closes without a
			// transition.
			overrideTransition.invoke(instance, 0,0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
    private void playVideo() 
    {
    	doCleanUp();
    	try {
            // Create a new media player and set the listeners
            mMediaPlayer = new MediaPlayer();
            // The path is the external storage root, then the storage_directory string resource,
            // then the fixed file name, joined with no separators added here.
            mMediaPlayer.setDataSource(this, Uri.parse(Environment.getExternalStorageDirectory().getPath() + getString(R.string.storage_directory) + "S01.m4v"));
            // Needs the holder's surface, which is why playVideo is called from surfaceCreated
            // rather than onCreate.
            mMediaPlayer.setDisplay(holder);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Once preparation succeeds, onPrepared starts playback; exceptions from any step are
            // swallowed below.
            mMediaPlayer.prepare();
    	} catch (Exception e) {
        }
    }
    
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
	{
	}
	
	public void onPrepared(MediaPlayer mediaplayer) 
	{
		startVideoPlayback();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_trailer);

		gameSettings = new GameSettings(this);
		
		// With compatibility on, the status bar stays visible; otherwise the window is forced full
		// screen.
		if (gameSettings.getCompatibilityOn())
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mPreview = (SurfaceView) findViewById(R.id.TrailerSurface);
		holder = mPreview.getHolder();
		holder.addCallback(this);
		// Push buffers let the MediaPlayer render straight into this surface, which older Android
		// versions require for video.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		btnScreen = findViewById(R.id.TrailerLayout);
		btnScreen.setOnClickListener(clickListener);
		btnScreen.setOnTouchListener(touchListener);
		
		// instance is the target that each reflective invoke calls the method on.
		if(instance==null)
		{
			instance = this;
		}
			
			try
			{
				  myTarget = Class.forName("android.app.Activity");
				  overrideTransition = myTarget.getDeclaredMethod("overridePendingTransition", paramTypes);
				  // Applied at once so the trailer opens without an entry animation.
				  overrideTransition.invoke(instance, 0,0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
		// Without mounted storage the video file cannot be opened, so the static
		// needShowNoSDDialog flag is raised and the activity closes.
		if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) 
		{
			GameSettings.needShowNoSDDialog = true;
			finish();
		} 
		else 
		{
			playVideo();
		}
	}

    public boolean onSearchRequested() 
    {
    	// Returning false ignores the search key, so it cannot interrupt the trailer.
    	return false;
    }
    
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the screen ends the trailer rather than pausing it: the player is released and
		// the activity finishes with RESULT_OK.
		doCleanUp();
		
		try
		{
			overrideTransition.invoke(instance, 0,0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// release the media player
		releaseMediaPlayer();
		
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseMediaPlayer nulls the field, so a second call after onPause or onCompletion does
		// nothing.
		releaseMediaPlayer();
		doCleanUp();
		setResult(RESULT_OK);
	}
	
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	private void doCleanUp() {
		// Resets the size and readiness fields to their initial values before each playback and on
		// teardown.
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}
	
	private void startVideoPlayback() {
		// Only reached through onPrepared, so mMediaPlayer is already set.
		mMediaPlayer.start();
	}

    public void onBufferingUpdate(MediaPlayer arg0, int percent) {}

	public void onCompletion(MediaPlayer mp){
		doCleanUp();
		releaseMediaPlayer();
		if (mp != null) mp.release();
		// When hosted inside a parent activity, the result is set on the parent.
		if( getParent() == null )
			setResult(RESULT_OK);
		else
			getParent().setResult(RESULT_OK);
		
		exitTrailer();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {}
}
