/*
 * Plays one video into a full-screen surface and closes with a result. Player setup waits for the
 * surface callback, because the player needs a live holder to draw into. Playback ending or the
 * Back key releases the player, sets the result and finishes. onDestroy also releases, so every
 * exit path frees the player.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * Plays the video of the intent's data full screen and answers RESULT_OK when it has ended, or
 * RESULT_CANCELED when Back leaves it.
 */
public class DLMediaPlayer extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback
{
	/**
	 * Created in surfaceCreated and set back to null on release, so releasing twice does nothing.
	 */
	private MediaPlayer mMediaPlayer;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		setContentView( R.layout.mainvideo );
		// The layout must contain a SurfaceView with id surface; the player is built only once its
		// callback reports the surface as created.
		SurfaceHolder holder = ((SurfaceView) findViewById( R.id.surface )).getHolder();
		holder.addCallback( this );
		// Older Android versions need push buffers for a MediaPlayer to draw into the surface;
		// newer ones ignore the call.
		holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
	}

	public void surfaceCreated( SurfaceHolder holder )
	{
		try
		{
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource( this, getIntent().getData() );
			mMediaPlayer.setDisplay( holder );
			// Both listeners are set before prepare, so the completion and prepared events reach
			// this activity.
			mMediaPlayer.setOnCompletionListener( this );
			mMediaPlayer.setOnPreparedListener( this );
			mMediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
			mMediaPlayer.prepare();
		}
		catch ( Exception e )
		{
		}
	}

	public void onPrepared( MediaPlayer mp )
	{
		mp.start();
	}

	public void onCompletion( MediaPlayer mp )
	{
		// The player is released before finishing, since the activity is not destroyed at once.
		releaseMediaPlayer();
		setResult( RESULT_OK );
		finish();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{
			releaseMediaPlayer();
			setResult( RESULT_CANCELED );
			finish();
			// Returning true consumes the key, so the default Back handling does not also finish
			// the activity.
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onDestroy()
	{
		// Covers exits other than completion and Back; after those the field is already null.
		releaseMediaPlayer();
		super.onDestroy();
	}

	private void releaseMediaPlayer()
	{
		if ( mMediaPlayer != null )
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {}

	public void surfaceDestroyed( SurfaceHolder holder ) {}
}
