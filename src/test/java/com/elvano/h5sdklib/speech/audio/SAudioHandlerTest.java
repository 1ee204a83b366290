/*
 * Tests SAudioHandler on Robolectric with a simulated microphone that returns bytes of 7 at
 * real-time pace. record runs one recording of a given length and keeps the callback's code,
 * message, time and path in result. A 1.3 s recording must produce a WAV file in a sibling wav
 * directory with a 44-byte header that matches the PCM data. A 0.1 s recording must be refused
 * with -1021, no path and the PCM file deleted.
 */
package com.elvano.h5sdklib.speech.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.media.AudioFormat;

import com.elvano.h5sdklib.speech.callback.SAudioCallBack;
import com.game.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SAudioHandlerTest {

    private Object[] result;

    /** A recording stopped by the user gives a WAV file (code 3); one under a second -1021. */
    @Test
    public void recordingGivesWavAndTooShortIsRefused() throws Exception {
        // a microphone at 16 kHz, 16 bit mono: n bytes take n / 32 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16000 samples/s and 2 bytes per sample, the microphone gives 32000
                    // bytes/s, or 32 bytes per ms. So a read of 3200 bytes sleeps 100 ms, as a
                    // real device would.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Every sample byte is 7, so the first data byte of the WAV can be checked.
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        // The PCM file sits in cache/pcm; the WAV is expected in cache/wav under the same base
        // name.
        File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pcm/voice.pcm");
        pcm.getParentFile().mkdirs();

        // 1300 ms is over the one-second minimum, so the handler should finish with code 3.
        record(pcm, 1300);
        assertEquals(3, result[0]);
        File wav = new File((String) result[3]);
        assertEquals(new File(pcm.getParentFile().getParentFile(), "wav/voice.wav"), wav);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes, 0, 4));
        assertEquals("WAVE", new String(bytes, 8, 4));
        // The RIFF size at offset 4 counts everything after its own 8 bytes, so it equals the file
        // length minus 8.
        assertEquals(bytes.length - 8, header.getInt(4));
        // The data size at offset 40 equals both the PCM file's length and the WAV length minus
        // its 44-byte header, so the PCM file still exists after a successful recording.
        assertEquals(pcm.length(), header.getInt(40));
        assertEquals(bytes.length - 44, header.getInt(40));
        // Offset 24 holds the sample rate passed to init.
        assertEquals(16000, header.getInt(24));
        assertEquals(7, bytes[44]);

        // 100 ms is under a second, so the recording is refused.
        record(pcm, 100);
        assertEquals(-1021, result[0]);
        assertNull(result[3]);
        assertFalse(pcm.exists());
    }

    private void record(File pcm, long millis) throws InterruptedException {
        // Clearing result makes the wait below stop only for this recording's callback.
        result = null;
        SAudioHandler handler = new SAudioHandler();
        handler.init(AudioFormat.CHANNEL_IN_MONO, 16000, AudioFormat.ENCODING_PCM_16BIT, pcm.getPath());
        handler.start(RuntimeEnvironment.getApplication(), new SAudioCallBack() {
            @Override
            public void onCompleted(int code, String msg, int time, String path) {
                result = new Object[]{code, msg, time, path};
            }

            @Override
            public void onLoading(double volume) {
            }
        });
        // The sleep sets how long the handler records before stop is called.
        Thread.sleep(millis);
        handler.stop();
        // onCompleted may come after stop returns, so this waits up to 5 s for it.
        TestServer.await(() -> result != null, 5000);
    }
}
