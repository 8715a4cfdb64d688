/*
 * convertAudioFiles copies a raw PCM file into a new file, writing the 44-byte header from header
 * first and then the data in 4 KB blocks. header fills the RIFF, fmt and data chunk fields using
 * the little-endian writers below. The data size in the header is the source length read before
 * copying.
 */
package com.pelbelor.shuo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 给pcm数据(8000Hz、单声道、16位小端)加上44字节的wav文件头
 */
public class Pcm2Wav {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    public void convertAudioFiles(String srcPcmPath, String dstWavPath) throws IOException {
        File src = new File(srcPcmPath);
        int dataLength = (int) src.length();
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dstWavPath);
        try {
            out.write(header(dataLength));
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    private byte[] header(int dataLength) {
        // 8000 × 1 × 16 / 8 = 16000 bytes per second of audio.
        int byteRate = SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        // The RIFF size counts everything after these 8 bytes: 36 more header bytes plus the data,
        // so 16000 data bytes give 16036.
        writeInt(h, 4, 36 + dataLength);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        // Size of the fmt chunk body for plain PCM.
        writeInt(h, 16, 16);
        writeShort(h, 20, 1); // PCM
        writeShort(h, 22, CHANNELS);
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, byteRate);
        // Block align, the bytes in one sample frame: 2 for mono 16-bit.
        writeShort(h, 32, CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(h, 34, BITS_PER_SAMPLE);
        writeString(h, 36, "data");
        writeInt(h, 40, dataLength);
        return h;
    }

    private void writeString(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Casting a char to byte keeps its low 8 bits, which is exact for the ASCII chunk IDs.
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private void writeInt(byte[] b, int offset, int v) {
        // Lowest byte first, as WAV requires: 16036 (0x3EA4) is written as A4 3E 00 00.
        b[offset] = (byte) (v & 0xff);
        b[offset + 1] = (byte) ((v >> 8) & 0xff);
        b[offset + 2] = (byte) ((v >> 16) & 0xff);
        b[offset + 3] = (byte) ((v >> 24) & 0xff);
    }

    private void writeShort(byte[] b, int offset, int v) {
        b[offset] = (byte) (v & 0xff);
        b[offset + 1] = (byte) ((v >> 8) & 0xff);
    }
}
