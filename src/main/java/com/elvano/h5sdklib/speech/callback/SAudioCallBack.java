package com.elvano.h5sdklib.speech.callback;

/**
 * onCompleted ends a recording; onLoading comes only while it runs.
 */
public interface SAudioCallBack {

    /**
     * code 3: stopped, 2: stopped by the time limit, -1021: too short, -1050: internal error;
     * time in seconds; path of the WAV file (null on failure).
     */
    void onCompleted(int code, String msg, int time, String path);

    /**
     * Volume in dB while recording.
     */
    void onLoading(double volume);
}
