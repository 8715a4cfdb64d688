/*
 * The constructor parses the whole file: read checks the RIFF and WAVE tags, walks the chunks,
 * takes channel count and sample width from fmt, and at the data chunk splits the interleaved
 * samples into one row per channel. Callers check isSuccess before getData; a bad tag, an
 * unsupported sample width, a data chunk before fmt, or running out of bytes leaves isSuccess
 * false.
 */
package com.pelbelor.shuo.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取wav文件:解析文件头,按声道取出样本值(data[声道][样本])
 */
public class WaveFileReader {

    private int[][] data;
    private boolean isSuccess;

    public WaveFileReader(String filename) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(filename));
            read(in);
        } catch (IOException e) {
            isSuccess = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int[][] getData() {
        return data;
    }

    private void read(InputStream in) throws IOException {
        if (!"RIFF".equals(readString(in, 4))) {
            return;
        }
        // The RIFF size is read only to move past it.
        readInt(in);
        if (!"WAVE".equals(readString(in, 4))) {
            return;
        }
        int channels = 0;
        int bitsPerSample = 0;
        // Ends only by a return or by readByte throwing at end of file, so a file without a data
        // chunk ends in the constructor's catch.
        while (true) {
            String chunkId = readString(in, 4);
            int chunkSize = readInt(in);
            if ("fmt ".equals(chunkId)) {
                readShort(in); // 格式
                channels = readShort(in);
                readInt(in); // 采样率
                readInt(in); // 字节率
                readShort(in); // 块对齐
                bitsPerSample = readShort(in);
                // Skips any fmt fields beyond the 16 standard bytes, e.g. 2 extra bytes for an
                // 18-byte chunk.
                skip(in, chunkSize - 16);
            } else if ("data".equals(chunkId)) {
                if (channels <= 0 || (bitsPerSample != 8 && bitsPerSample != 16)) {
                    return;
                }
                int bytesPerSample = bitsPerSample / 8;
                // Samples per channel: a 16-bit stereo chunk of 8000 bytes gives 8000 / (2 × 2) =
                // 2000.
                int length = chunkSize / (bytesPerSample * channels);
                data = new int[channels][length];
                for (int i = 0; i < length; i++) {
                    for (int c = 0; c < channels; c++) {
                        // 8-bit WAV samples are unsigned, so subtracting 128 centres them on zero;
                        // 16-bit ones are signed and the cast to short restores the sign, e.g.
                        // bytes FF FF read as 65535 become -1.
                        data[c][i] = bitsPerSample == 8 ? readByte(in) - 128 : (short) readShort(in);
                    }
                }
                isSuccess = true;
                return;
            } else {
                skip(in, chunkSize);
            }
        }
    }

    private String readString(InputStream in, int len) throws IOException {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) readByte(in);
        }
        return new String(b, "US-ASCII");
    }

    private int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new IOException("unexpected end of wav file");
        }
        return b;
    }

    private int readShort(InputStream in) throws IOException {
        // Little-endian, first byte low; the result ranges from 0 to 65535.
        return readByte(in) | (readByte(in) << 8);
    }

    private int readInt(InputStream in) throws IOException {
        return readByte(in) | (readByte(in) << 8) | (readByte(in) << 16) | (readByte(in) << 24);
    }

    private void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long skipped = in.skip(n);
            // skip may move zero bytes before the end of the stream, so one byte is read instead,
            // which also throws at a real end.
            if (skipped <= 0) {
                readByte(in);
                skipped = 1;
            }
            n -= skipped;
        }
    }
}
