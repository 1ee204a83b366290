/*
 * Records microphone audio as raw PCM into a file, then turns it into a WAV file and reports the
 * outcome through an SAudioCallBack. init must run before start: it creates the AudioRecord and
 * fixes the buffer size that the background task later uses to size its read buffer. start begins
 * capture and launches an AsyncTask that copies each read into the file until stop() clears its
 * flag, the 60-second limit trips, or the recorder is released. Back on the main thread,
 * onPostExecute releases the recorder, drops takes under one second, converts the file and reports
 * codes 2 (limit reached) or 3 (manual stop).
 */
package com.elvano.h5sdklib.speech.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.elvano.h5sdklib.speech.SpeechSdk;
import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.elvano.h5sdklib.speech.util.PcmToWavUtil;
import com.elvano.h5sdklib.utils.H5SDKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SAudioHandler {
    private File file = null;
    private AudioRecord audioRecord = null;
    private int bufferSize = 0;
    private long startTime = 0;
    private long stopTime = 0;
    /**
     * Checked after every read in checkTime; once exceeded, recording ends and is reported as an
     * automatic stop.
     */
    private static int MAX_RECORD_MS = 60 * 1000;
    /**
     * Takes shorter than this have their PCM file deleted and are reported with code -1021.
     */
    private static int MIN_RECORD_MS = 1000;
    private Context context = null;
    private IAudioAsync audioAsync = null;

    /**
     * Creates a new AudioRecord on every call, so it must be called again before each start
     * because releaseAudioRecord nulls the field after every take.
     */
    public void init(int channelConfig, int sampleRate, int audioFormat, String filePath) {

        file = new File(filePath);
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);//获取最小的buffersize值
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    /**
     * Recording starts before the task so the first read has data; startTime set here is the base
     * for both the 60-second check and the reported duration.
     */
    public void start(Context context, SAudioCallBack callBack) {
        H5SDKLog.d("SAudioHandler:start|startRecord");
        this.context = context;
        audioRecord.startRecording();
        audioAsync = new IAudioAsync(callBack);
        startTime = System.currentTimeMillis();
        audioAsync.execute(bufferSize);
    }

    /**
     * Only signals the task; the recorder is stopped and released later, in onPostExecute.
     */
    public void stop() {
        H5SDKLog.d("SAudioHandler:start|stopRecord");
        if (audioRecord != null && audioAsync != null) {
            //判断一下，防止异常
            audioAsync.stop();
        }
    }

    /**
     * The recorder is stopped and released only when initialized, but the field is nulled either
     * way, which also ends the read loop at its next check.
     */
    public void releaseAudioRecord() {
        if (audioRecord != null) {
            if (AudioRecord.STATE_INITIALIZED == audioRecord.getState()) {
                audioRecord.stop();
                audioRecord.release();
            }
            audioRecord = null;
        }
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    /**
     * Parameter is the buffer size, progress is the computed volume, and the result is the PCM
     * file's absolute path, or null when writing failed.
     */
    private class IAudioAsync extends AsyncTask<Integer, Double, String> {
        private SAudioCallBack callback = null;
        /**
         * Volatile because stop() can run on the caller's thread while the read loop and the
         * volume thread poll it.
         */
        private volatile boolean isRecord = true;
        /**
         * Set only by checkTime; selects result code 2 instead of 3.
         */
        private boolean isAuto = false;
        /**
         * Sized from bufferSize when the task is built, so init must already have run; the volume
         * thread reads it while reads fill it.
         */
        byte[] buffer = new byte[bufferSize];
        int readLength = 0;

        public IAudioAsync(SAudioCallBack callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Integer... params) {
            if (context != null) {
                SPlayManager.getInstance().lowVoice(context);
            }
            return writeDataToFile(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (context != null) {
                SPlayManager.getInstance().largerVoice(context);
            }
            releaseAudioRecord();
            // Null comes only from an IOException in writeDataToFile.
            if (s == null) {
                callback.onCompleted(-1050, "the SDK internal error", 0, s);
            } else {
                // stopTime is set by stop(), whether called by the user or by checkTime.
                int time = (int) (stopTime - startTime);
                H5SDKLog.d("SAudioHandler:onPostExecute|时长为：" + time);
                if (time < MIN_RECORD_MS) {
                    H5SDKLog.d("SAudioHandler:onPostExecute|录音时间" + (stopTime - startTime) + "ms不超过1秒，不要。" + s);
                    File file = new File(s);
                    if (file.exists()) {
                        file.delete();
                    }
                    callback.onCompleted(-1021, "the recording time is too short", 0, null);
                } else {
                    // Rounds up to whole seconds: 1500 ms gives 1 + 1 = 2, while exactly 3000 ms
                    // gives 3.
                    int second = 0;
                    if (time % 1000 != 0) {
                        second = time / 1000 + 1;
                    } else {
                        second = time / 1000;
                    }
                    int rsTime = 0;
                    // The limit is checked only after a read, so time can pass 60000 slightly;
                    // 60040 ms rounds to 61 and is capped back to 60.
                    if (second > 60) {
                        rsTime = 60;
                    } else {
                        rsTime = second;
                    }
                    // Derives the output path, e.g. ".../pcm/a.pcm" becomes ".../wav/a.wav".
                    String path = s.replace(".pcm", ".wav").replace("/pcm/", "/wav/");
                    H5SDKLog.d("SAudioHandler:onPostExecute|开始格式转换输出路径为：" + path);
                    PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                    pcmToWavUtil.pcmToWav(s, path);
                    H5SDKLog.d("SAudioHandler:onPostExecute|格式转换结束");
                    if (isAuto) {
                        callback.onCompleted(2, "", rsTime, path);
                    } else {
                        callback.onCompleted(3, "", rsTime, path);
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, fed by publishProgress from the volume thread.
            callback.onLoading(values[0]);
        }

        /**
         * Called from the caller's thread via SAudioHandler.stop, or from the background thread
         * via checkTime.
         */
        public void stop() {
            stopTime = System.currentTimeMillis();
            isRecord = false;
        }

        /**
         * Returns the path even if no bytes were written; the loop ends when isRecord is cleared
         * or audioRecord becomes null.
         */
        private String writeDataToFile(int bufferSize) {
            FileOutputStream os = null;
            try {
                H5SDKLog.d("SAudioHandler:writeDataToFile");
                os = new FileOutputStream(file);
                H5SDKLog.d("SAudioHandler:writeDataToFile|开始读取数据");
                loadVolume();
                while (isRecord) {
                    if (audioRecord == null) {
                        break;
                    }
                    readLength = audioRecord.read(buffer, 0, bufferSize);
                    checkTime();
                    // Only the bytes this read returned are written; an error code writes nothing.
                    if (readLength > 0) {
                        os.write(buffer, 0, readLength);
                    }
                }
                H5SDKLog.d("SAudioHandler:writeDataToFile|读取数据完毕");
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Clearing the flag here also ends the volume thread when the loop exits through
                // an exception.
                isRecord = false;
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Does nothing unless SpeechSdk.volumeable is set; otherwise polls every
         * SpeechSdk.volumeTime ms until recording ends.
         */
        private void loadVolume() {
            if (!SpeechSdk.volumeable) {
                return;
            }
            //单独开一个线程检测音量
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isRecord) {
                        try {
                            Thread.sleep(SpeechSdk.volumeTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Squares each signed byte of the whole buffer, sums them, divides by the
                        // length of the latest read and takes 10·log10 of that mean.
                        long v = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            v += (buffer[i] * buffer[i]);
                        }
                        // 平方和除以数据总长度，得到音量大小。
                        double mean = v;
                        double volume = 10 * Math.log10(mean / readLength);
                        publishProgress(volume);
                    }
                }
            }).start();
        }

        /**
         * Runs after each read, so the limit can overshoot by up to one read's duration.
         */
        private void checkTime() {
            if (System.currentTimeMillis() - startTime > MAX_RECORD_MS) {
                isAuto = true;
                stop();
            }
        }
    }
}
