/*
 * Plays a phrase's audio file asynchronously when the context allows it, creating one MediaPlayer
 * per consume call that frees itself after playback or on a setup error. dissolve does nothing, so
 * replacing an audio resource leaves its file in place.
 */
package com.albenix.wordtutor2.domain;

import android.media.MediaPlayer;
import android.util.Log;

import com.albenix.wordtutor2.IResourceContext;
import com.albenix.wordtutor2.dao.DataConstants;

import java.io.IOException;

public class AudioResource extends Resource {

	public AudioResource(String path, DataConstants.LOCATION_TYPE locationType) {
		super(path, locationType);
		
		this.type = DataConstants.RESOURCE_TYPE.AUDIO;
		this.TAG = "AudioResource";
	}

	@Override
	public void consume(IResourceContext ctx) {
		// A player is created only when all three conditions hold; otherwise the call does
		// nothing.
		if(ctx.playAudio() && path != null && !path.isEmpty()) {
			MediaPlayer mediaPlayer = new MediaPlayer(); 
			try {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {    
					@Override    
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				// Also called after an error in playback, as no error listener is set.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				// Returns at once; playback starts later from the prepared listener, so consume
				// never waits for the audio.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				// Each failure path releases the player itself, because no listener will fire for
				// a player that never prepared.
				Log.e(TAG, e.getMessage() + " IllegalArgumentException while attempting to play audio at " + path);
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				Log.e(TAG, e.getMessage() + " IllegalStateException while attempting to play audio at " + path);
				mediaPlayer.release();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage() + " IOException while attempting to play audio at " + path);
				mediaPlayer.release();
			} 
		}
	}

	@Override
	public void dissolve() {

	}
}
