/*
 * Plays three short sound effects through one SoundPool, at a volume taken from the music stream's
 * current level. The constructor creates the pool. initAudioFX must come next, because it stores
 * the context and loads the sounds. Only then may the play methods run, since each one reads that
 * context to reach the audio service. readyToPlay and putLastPlayed share the last sound id and
 * time, which lets a repeat be dropped. releaseAudioFX frees the pool, and no method here creates
 * another.
 */
package com.rendabex.dragonslair;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class AudioFX implements SDLConstants {

	private static final String TAG = "AudioFX";

	final private long plBreak = 0;

	SoundPool pool = null;
	int buzzID = -1;
	int dinkID = -1;
	int donkID = -1;
	int lastPlayed = -1;
	long lastPlTime = 0L;

	Context ctx = null;

	public AudioFX() {
		Log.d(TAG, "initAudioFX_Constructor");
		if (pool == null) {
			// Up to 16 sounds can play at once, all on the music stream.
			pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		}
	}

	public void initAudioFX(Context context) {
		Log.d(TAG, "initAudioFX");
		ctx = context;
		try {
			// The sleeps before and after the loads block the calling thread for 550 ms in total.
			Thread.sleep(250);
		} catch (Throwable th) {
		}
		// Each load returns the id that is later passed to play and readyToPlay.
		dinkID = pool.load(context, R.raw.beep1, 1);
		try {
			Thread.sleep(100);
		} catch (Throwable th) {
		}
		buzzID = pool.load(context, R.raw.beep2, 1);
		try {
			Thread.sleep(100);
		} catch (Throwable th) {
		}
		donkID = pool.load(context, R.raw.beep3, 1);
		try {
			Thread.sleep(100);
		} catch (Throwable th) {
		}
	}

	public void playBuzz() {
		Log.d(TAG, "playBuzz - " + System.currentTimeMillis());
		if (readyToPlay(buzzID)) {
			putLastPlayed(buzzID);
			// get the volume
			AudioManager mgr = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			float cVol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float mVol = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Scales the music level by 1.5 and caps it at full: 5 of 15 gives 0.5, while 12 of 15
			// gives 1.2, which is clamped to 1.
			float volume = 1.5f * (cVol / mVol);
			if (volume > 1f)
				volume = 1f;

			// Same level on both channels, priority 1, no loop, normal rate.
			pool.play(buzzID, volume, volume, 1, 0, 1.0f);
		}
	}

	public void playDink() {
		Log.d(TAG, "playDink - " + System.currentTimeMillis());
		if (readyToPlay(dinkID)) {
			putLastPlayed(dinkID);
			// get the background music stream volume
			AudioManager mgr = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			float cVol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float mVol = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = 1.5f * (cVol / mVol);
			if (volume > 1f)
				volume = 1f;

			pool.play(dinkID, volume, volume, 1, 0, 1.0f);
		}
	}

	public void playDonk() {
		Log.d(TAG, "playDonk - " + System.currentTimeMillis());
		if (readyToPlay(donkID)) {
			putLastPlayed(donkID);
			// get the background music stream volume
			AudioManager mgr = (AudioManager) ctx
					.getSystemService(Context.AUDIO_SERVICE);
			float cVol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float mVol = mgr
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float volume = 1.5f * (cVol / mVol);
			if (volume > 1f)
				volume = 1f;

			pool.play(donkID, volume, volume, 1, 0, 1.0f);
		}
	}

	public void releaseAudioFX() {
		Log.d(TAG, "releaseAudioFX");
		pool.release();
	}

	private void putLastPlayed(int lastPlId) {
		lastPlayed = lastPlId;
		lastPlTime = System.currentTimeMillis();
	}

	public boolean readyToPlay(int plId) {
		long now = System.currentTimeMillis();
		// Only the same sound within the same millisecond is refused: after buzz at 1000 ms, buzz
		// at 1000 is refused, while buzz at 1001 or dink at 1000 plays.
		if ((now - lastPlTime) > 0 || lastPlayed != plId)
			return true;
		return false;
	}

}
