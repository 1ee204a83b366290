/*
 * Copies a raw PCM file into a new file behind a 44-byte WAV header built from the fixed 16 kHz,
 * mono, 16-bit format.
 */
package com.elvano.h5sdklib.speech.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps raw PCM in a WAV (RIFF) header. The recording is 16 kHz, mono, 16 bit.
 */
public class PcmToWavUtil {

    private final int sampleRate = 16000;
    private final int channels = 1;
    private final int bitsPerSample = 16;

    public void pcmToWav(String inFilename, String outFilename) {
        File in = new File(inFilename);
        File out = new File(outFilename);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            // The header uses the input's size read before copying, so the PCM file must be
            // complete when this runs.
            os.write(header(in.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // An I/O error is only printed; the output may be left partial or empty.
            e.printStackTrace();
        }
    }

    private byte[] header(long dataLength) {
        // 16000 × 1 × 16 / 8 = 32000 bytes per second.
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // RIFF size counts everything after these 8 bytes: 36 header bytes plus the data, so 32000
        // data bytes give 32036.
        putInt(h, 4, (int) (dataLength + 36));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        // Block align is 1 × 16 / 8 = 2 bytes per frame; the high bytes of these 16-bit fields
        // stay 0 from the new array.
        h[32] = (byte) (channels * bitsPerSample / 8);
        h[34] = (byte) bitsPerSample;
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, lowest byte first: 16000 (0x3E80) is written as 80 3E 00 00.
     */
    private static void putInt(byte[] h, int at, int v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
