/*
 * Static helper that takes or releases transient audio focus on the music stream and returns
 * whether the system granted the request.
 */
package com.daldetix.rujiaguan.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;

public class MediaUtils {
    
    /**
     * Throws so the class is used only through its static method.
     */
    private MediaUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    @TargetApi(8)
    public static boolean muteAudioFocus(Context context, boolean bMute){

        boolean bool;

        // With a null focus listener, focus changes caused by other apps are never reported back;
        // a release counts as success only when it returns AUDIOFOCUS_REQUEST_GRANTED.
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        else {
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }
}
