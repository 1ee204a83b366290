package com.elvano.h5sdklib.speech;

/**
 * Settings of the voice recording.
 */
public class SpeechSdk {

    /**
     * Whether the recording reports its volume through SAudioCallBack.onLoading.
     */
    public static boolean volumeable = false;

    /**
     * Milliseconds between two volume reports.
     */
    public static long volumeTime = 200;
}
