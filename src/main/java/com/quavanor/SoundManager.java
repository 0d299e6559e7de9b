/*
 * Plays short effects through a SoundPool: four interchangeable effects picked at random and one
 * division-by-zero sound, each scaled to the current music stream volume. The pool is built in the
 * constructor; after release, play calls do nothing.
 */
package com.quavanor;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Random;

class SoundManager {
	private final Random rnd;
	private final Context ctx;
	private final AudioManager audioManager;
	/**
	 * Sound ids returned by load; the no-argument playFX picks one of them uniformly.
	 */
	private final int[] aiFX = {0, 0, 0, 0};
	private int divBy0 = 0;
	private SoundPool soundPool;

	SoundManager(final Context ctx) {
		this.ctx = ctx;
		rnd = new Random();
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
	}

	private void loadSounds() {
		if (soundPool != null) {
			release();
		}
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		aiFX[0] = soundPool.load(ctx, R.raw.fx1, 1);
		aiFX[1] = soundPool.load(ctx, R.raw.fx2, 1);
		aiFX[2] = soundPool.load(ctx, R.raw.fx3, 1);
		aiFX[3] = soundPool.load(ctx, R.raw.fx4, 1);
		divBy0 = soundPool.load(ctx, R.raw.div0, 1);
	}

	private void playFX(final int soundId) {
		// Volume is current over maximum music volume, a ratio from 0 to 1: 5 of 15 gives about
		// 0.33.
		final float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
		    / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (soundPool != null) {
			soundPool.play(soundId, volume, volume, 1, 0, 1f);
		}
	}

	void playFX() {
		playFX(aiFX[rnd.nextInt(aiFX.length)]);
	}

	void playDivByZero() {
		playFX(divBy0);
	}

	void release() {
		soundPool.release();
		soundPool = null;
	}
}
