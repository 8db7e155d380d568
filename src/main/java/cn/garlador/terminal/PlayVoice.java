/*
 * Starts the shared static MediaPlayer and, when playback completes, stops it, releases it and
 * clears the field, so a second stopVoice does nothing.
 */
package cn.garlador.terminal;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayVoice {
	private static  MediaPlayer mediaPlayer ;
	public static void playVoice(Context context ){
		try {
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopVoice();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stopVoice(){
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
