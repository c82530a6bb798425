package com.rendabex.dragonslair;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Static holder for the single looping background-music player; playerState follows RELEASED,
 * STOPPED, PLAYED, PAUSED, or -1 when no player exists.
 */
public class AudioPlayer
{
	public static final int RELEASED = 0;
	public static final int STOPPED = 1;
	public static final int PLAYED = 2;
	public static final int PAUSED = 3;
	
	//	-1 until the player has been initialized
	private static int playerState = -1;
	private static float volume = 1f;

	//	Background music media player object
	private static MediaPlayer bgMedia = null;

	//	When set, the next pause or destroy attempt is skipped
	private static boolean noPause = false;

	/**
	 *
	 *	Initialize Audio.
	 *
	 */
	public static void initAudio( Context context )
	{
		if ( bgMedia != null )
			release();

		bgMedia = MediaPlayer.create( context, R.raw.bgmusic );
		bgMedia.setLooping( true );

		try
		{
			// Any failure here is ignored, and the state still becomes STOPPED.
			bgMedia.prepare();
		}
		catch ( Exception ex )
		{}

		playerState = STOPPED;
	}

	/**
	 *	Release all resources tied to this object.
	 */
	public static void release()
	{
		// Throws if bgMedia is already null, so call it only while a player exists.
		bgMedia.release();
		bgMedia = null;
		playerState = RELEASED;
	}
	
	/**
	 *	Start playing, if not already playing
	 */
	public static void play()
	{
		Log.i( "AudioPlayer", "play ");
		//	Only actually try and start the player if AudioPlayer.playerState isnt set to played
		if ( playerState != PLAYED )
		{
			// Volume is applied after start so that a volume changed while stopped or paused is
			// honoured on resume.
			bgMedia.start();
			bgMedia.setVolume( volume, volume );
			playerState = PLAYED;
		}
	}

	/**
	 * Stop the player for now.
	 */
	public static void stop()
	{
		bgMedia.stop();
		playerState = STOPPED;
	}
	
	/**
	 * Stop the player and start the player again.
	 */
	public static void restart()
	{
		bgMedia.stop();
		// A stopped player has to be prepared again before it can start.
		try
		{
			bgMedia.prepare();
		}
		catch ( Exception ex )
		{}
		bgMedia.start();
		bgMedia.setVolume( volume, volume );
		playerState = PLAYED;
	}

	/**
	 * Get player state.
	 */
	public static int getState()
	{

		return playerState;
	}
	
	/**
	 * Pause the mediaplayer.
	 */
	public static void pause()
	{
		//	Only pause if AudioPlayer.playerState is set to PLAYED and pausing isn't disabled
		if ( playerState == PLAYED && !noPause )
		{
			bgMedia.pause();
			playerState = PAUSED;
		}

		// The skip flag covers only a single call, whether or not that call paused.
		noPause = false; //	Reset regardless
	}

	/**
	 *	Disable the next pause attempt.
	 */
	public static void disablePause()
	{
		noPause = true;
	}
	
	/**
	 *	Destroy the player altogether.
	 */
	public static void destroyPlayer()
	{
		//	Only release the player if its actually valid.
		if ( !noPause && playerState != -1 )
		{
			if ( bgMedia != null )
			{
				stop();
				release();
				// release already clears bgMedia; this line repeats it.
				bgMedia = null;
			}

			noPause = false; //	Make sure this is off now
			playerState = -1;
		}
		else //	Just disable release
			noPause = false;
	}
	
	/**
	 *	Set players volume.
	 *	@param vol   Float value for the volume
	 */
	public static void setVolume( float vol )
	{
		Log.i( "AudioPlayer", "setVolume "+vol);
		volume = vol;
		if ( bgMedia != null )
			bgMedia.setVolume( volume, volume );
	}
}
