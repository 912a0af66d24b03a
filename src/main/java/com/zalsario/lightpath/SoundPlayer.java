package com.zalsario.lightpath;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import junit.framework.Assert;

//Handles playing sounds
public final class SoundPlayer {
	//Arrays represent all 12 allowed sounds
	private final int	soundIds[]	 = new int[12];
	private final boolean[]		 loops		 = new boolean[12];
	private final float[]		 volumes	 = new float[12];
	private boolean[]	 requested = new boolean[12];
	/**
	 * A stream id of 0 marks a slot as not playing; SoundPool.play also returns 0 on failure.
	 */
	private final int[]	 streamIds	 = new int[12];

	//sound pool is the resource to manage sounds
	private final SoundPool	pool;

	public SoundPlayer(final Context context) {
		//start with a blank pool
		pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);

		//load sounds into the pool
		loadSound(0, context, R.raw.sound_slot_0, 1.0f, false);
		loadSound(1, context, R.raw.sound_slot_1, 1.0f, false);
		loadSound(2, context, R.raw.sound_slot_2, 0.5f, false);
		loadSound(3, context, R.raw.sound_slot_3, 0.8f, false);
		loadSound(4, context, R.raw.sound_slot_4, 1.0f, false);
		loadSound(5, context, R.raw.sound_slot_5, 0.15f, false);
		loadSound(6, context, R.raw.sound_slot_6, 1.0f, false);
		loadSound(7, context, R.raw.sound_slot_7, 0.15f, false);
		loadSound(8, context, R.raw.sound_slot_8, 0.4f, false);
		loadSound(9, context, R.raw.sound_slot_9, 0.3f, true);
		loadSound(10, context, R.raw.sound_slot_10, 0.2f, false);
		loadSound(11, context, R.raw.sound_slot_11, 0.35f, false);
	}

	private void loadSound(final int soundNum, final Context context, final int id, final float volume, final boolean loop) {
		//Load the sound into the pool
		soundIds[soundNum] = pool.load(context, id, 1);
		//set the volume and required info accordingly
		volumes[soundNum] = volume;
		loops[soundNum] = loop;
	}

	public final void stopAll() {
		for (int i = 0; i < 12; i++) {
			//if it is playing, stop it
			if (streamIds[i] != 0) {
				pool.stop(streamIds[i]);
				streamIds[i] = 0;
			}
			//unrequest it
			requested[i] = false;
		}
	}

	//put in a request to play
	public final void trigger(final int soundId) {
		// Valid slots are 0 to 11.
		Assert.assertTrue((soundId >= 0) && (soundId < 12));
		requested[soundId] = true;
	}

	public final void update() {
		if (Options.sfxOn) {
			for (int i = 0; i < 12; i++) {
				float volume = volumes[i];
				//if it is a loop
				if (loops[i]) {
					//if it is requested
					if (requested[i]) {
						//only play if it is not already playing
						if (streamIds[i] == 0) {
							// Requests are cleared each pass, so a loop keeps playing only while
							// trigger is called before every update. A failed play leaves 0 and is
							// retried next update.
							streamIds[i] = pool.play(soundIds[i], volume, volume, 1, -1, 0.0f);
						}
					}
					else {
						//if it is already playing, stop it
						if (streamIds[i] != 0) {
							pool.stop(streamIds[i]);
							streamIds[i] = 0;
						}
					}
				}
				else {
					//if it is not a loop, play it immediately if flagged
					if (requested[i]) {
						// Retriggering a one-shot cuts off its previous stream, so each slot
						// sounds once at a time.
						if (streamIds[i] != 0) {
							pool.stop(streamIds[i]);
						}
						streamIds[i] = pool.play(soundIds[i], volume, volume, 1, 0, 0.0f);
					}
				}
				//unrequest it
				requested[i] = false;
			}
		}
		else {
			// Muting also drops pending requests, so sounds triggered while muted never play
			// later.
			stopAll();
		}
	}
}
