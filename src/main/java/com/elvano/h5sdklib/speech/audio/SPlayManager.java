/*
 * One lazily created instance carries the saved music volume from lowVoice to largerVoice, so both
 * calls must go through getInstance.
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Lowers the music stream while recording and gives it back afterwards.
 */
public class SPlayManager {

    private static SPlayManager sInstance;

    /**
     * -1 means nothing is saved, which makes largerVoice do nothing until lowVoice has run.
     */
    private int mSavedVolume = -1;

    public static synchronized SPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new SPlayManager();
        }
        return sInstance;
    }

    public void lowVoice(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSavedVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer quarter of the saved level: 10 becomes 2, 3 becomes 0; flags 0 show no volume
        // UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume / 4, 0);
    }

    public void largerVoice(Context context) {
        if (mSavedVolume < 0) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, mSavedVolume, 0);
        mSavedVolume = -1;
    }
}
