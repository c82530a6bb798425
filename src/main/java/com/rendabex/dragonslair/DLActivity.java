/*
 * Base activity that keeps the shared background music in step with its lifecycle through the
 * static AudioPlayer: it creates the player when none exists, starts it on resume and destroys it
 * on pause.
 */
package com.rendabex.dragonslair;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class DLActivity extends Activity {
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//	Prepare the audio if there is no player yet
		if ( AudioPlayer.getState() == AudioPlayer.RELEASED || AudioPlayer.getState() == -1 )
			AudioPlayer.initAudio( this );
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i( "DLActivity", "In Method: onResume()" );
		
		//	Make sure the audio is playing
		if ( AudioPlayer.getState() == AudioPlayer.RELEASED ) {
			AudioPlayer.initAudio( this );
			AudioPlayer.play();
		}
		else if ( AudioPlayer.getState() == AudioPlayer.PAUSED || AudioPlayer.getState() == AudioPlayer.STOPPED )
			AudioPlayer.play();
		else if ( AudioPlayer.getState() == -1 ) {
			AudioPlayer.initAudio( this );
			AudioPlayer.play();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unless AudioPlayer.disablePause was called first, this releases the player and resets
		// its state to -1, so the next onResume creates it and starts it again.
		AudioPlayer.destroyPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
