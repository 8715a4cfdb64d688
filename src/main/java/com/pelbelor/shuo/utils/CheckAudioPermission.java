/*
 * Tests recording by opening a 44.1 kHz mono 16-bit recorder, starting it and reading one buffer.
 * It then stops and releases the recorder before returning one of three codes.
 */
package com.pelbelor.shuo.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录音权限检查
 */
public class CheckAudioPermission {

    private static final int STATE_RECORDING = -1;
    private static final int STATE_NO_PERMISSION = -2;
    private static final int STATE_SUCCESS = 1;

    /**
     * 试录一段,判断能否录音
     *
     * @return 1 可以录音, -1 录音设备被占用, -2 没有录音权限
     */
    public static int getRecordState() {
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer <= 0) {
            // getMinBufferSize returns a negative error code when the format is unsupported; the
            // fallback, 44100 * 2, is one second of 16-bit mono audio in bytes.
            minBuffer = 44100 * 2;
        }
        AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        }
        short[] point = new short[minBuffer];
        int readSize;
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            audioRecord.release();
            return STATE_NO_PERMISSION;
        }
        // Started without throwing but is not recording, which the result reports as the device
        // being busy.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            return STATE_RECORDING;
        }
        readSize = audioRecord.read(point, 0, point.length);
        audioRecord.stop();
        audioRecord.release();
        // read gives 0 or a negative error code when no audio arrives, and that is taken here as
        // no permission.
        if (readSize <= 0) {
            return STATE_NO_PERMISSION;
        }
        return STATE_SUCCESS;
    }
}
