/*
 * Converts an AMR recording into a WAV file. It reads the file in fixed 32-byte frames and passes
 * each one to the native decoder. Each 160-sample result is written as little-endian 16-bit PCM to
 * a .pcm file, which Pcm2Wav then converts. The isRunning flag and the decoder state belong to the
 * instance, so each instance decodes one file at a time.
 */
package com.pelbelor.shuo.utils;

import android.util.Log;

import io.kvh.media.amr.AmrDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AmrFileDecoder {

    static final int PCM_FRAME_SIZE = 160; // 8k的pcm音频帧大小160=1帧(即20ms)
    static final int AMR_FRAME_SIZE = 32; // amr文件一帧大小(12.2k速率,含1字节帧头)
    byte[] readBuffer;
    boolean isRunning;

    // 将amr文件解码为pcm并转换为wav,返回wav文件路径
    public String start(String fielPath) throws Exception {
        // A call made while a decode is still running returns an empty string instead of a path.
        if (isRunning) {
            return "";
        } else {

            InputStream amrFileInput = null;

            amrFileInput = new FileInputStream(new File(fielPath));// 文件输入流
            try {

            int pos=fielPath.lastIndexOf("/");
            int lastPos=fielPath.lastIndexOf(".");
            // The base name keeps its leading slash. For /rec/a.amr, pos is 4, lastPos is 6 and
            // fileName is /a.
            String fileName=fielPath.substring(pos,lastPos);

            isRunning = true;
            mDecoderState = AmrDecoder.init();
            // #!AMR格式文件需要跳过前6个字节的文件头
            readBuffer = new byte[AMR_FRAME_SIZE];

            try {
                amrFileInput.skip(6);
            } catch (IOException e) {
                e.printStackTrace();
            }
            /** Pcm格式存储到sDcard */

            String file2wav = Constants.RECORD_PATH + File.separator + fileName + ".pcm";

            File file = new File(file2wav);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos2wav = new FileOutputStream(file);

            // decode:amr consecutive each frame
            while (isRunning) {
                // Frames are read back to back until the end of the stream.
                if (amrFileInput.read(readBuffer) == -1) {
                    break;
                }
                byte[] data = readBuffer.clone();
                short[] decoded = new short[PCM_FRAME_SIZE];
                AmrDecoder.decode(mDecoderState, data, decoded);
                Log.e("test", "test");
                if (decoded != null) {
                    fos2wav.write(getBytes(decoded));
                    fos2wav.flush();
                }

            }

            fos2wav.close();
            Pcm2Wav p2w = new Pcm2Wav();
            p2w.convertAudioFiles(file.getAbsolutePath(), Constants.RECORD_PATH + File.separator + fileName + ".wav");


            return Constants.RECORD_PATH + File.separator + fileName + ".wav";
            } finally {
                amrFileInput.close();
                // Runs on every exit once the stream is open, so the instance can decode again
                // even after an exception.
                isRunning = false;
            }
        }
    }


    // short数组按小端序转为字节数组(会改写传入的数组)
    public byte[] getBytes(short[] s) {
        // Writes the low byte first, then shifts the short right by 8 to get the high byte: 0x1234
        // becomes 0x34, 0x12.
        byte[] buf = new byte[s.length * 2];
        for (int a = 0; a < buf.length; a++) {
            buf[a] = (byte) (s[a / 2] & 0x00ff);
            s[a / 2] >>= 8;
        }

        return buf;
    }


    private long mDecoderState;
}
