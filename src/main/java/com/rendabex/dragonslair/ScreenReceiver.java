package com.rendabex.dragonslair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the background music while the screen is off and resumes it, if it paused it, once the
 * user is back.
 */
public class ScreenReceiver extends BroadcastReceiver
{
	private boolean pausedMusic = false;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if ( Intent.ACTION_SCREEN_OFF.equals( intent.getAction() ) )
		{
			AudioPlayer.pause();
			// Remembers only whether this pause took effect, so music that was not playing is
			// never started on unlock.
			pausedMusic = AudioPlayer.getState() == AudioPlayer.PAUSED;
		}
		else if ( Intent.ACTION_USER_PRESENT.equals( intent.getAction() ) && pausedMusic )
		{
			pausedMusic = false;
			AudioPlayer.play();
		}
	}
}
