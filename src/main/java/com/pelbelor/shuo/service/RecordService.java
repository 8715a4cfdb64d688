/*
 * Records microphone audio to AMR-NB files under Constants.RECORD_PATH and reports a smoothed
 * loudness level while recording. Clients bind, get the service through RecordControl, then call
 * record with a file name, poll getAmplitudeEMA while isRecording is true, and call stop. record
 * releases any earlier recorder before creating a new one, so one MediaRecorder is in use at a
 * time.
 */
package com.pelbelor.shuo.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.CheckAudioPermission;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 录制声音
 */
public class RecordService extends Service{
    private RecordControl control = new RecordControl();
    private MediaRecorder mRecorder;       // 录音相关类
    /**
     * Set only after start succeeds and cleared by stop or a failed record; stop relies on it to
     * skip a recorder that is not running.
     */
    private boolean isRecording;           //是否正在录音
    private String filePath;                //文件保存路径

    // 用于EMA平滑滤波器
    private static final double EMA_FILTER = 0.6;
    /**
     * Carries over between calls and between recordings, since record does not reset it.
     */
    private double mEMA = 0.0;
    int BASE = 600; // 基准值

    public class RecordControl extends Binder {

        public RecordService getService() {
            return RecordService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return control;
    }

    @Override
    public void onCreate() {
        TelephonyManager mTelephonyManager = (TelephonyManager)
                getSystemService(Service.TELEPHONY_SERVICE);
        PhoneStateListener mPhoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
          /*
              通话状态变化时调用
           */
            }
        };
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public boolean record(String filename) {
        boolean sucess = false;
        // A record state of -2 shows a toast and returns false without touching the recorder.
        if (CheckAudioPermission.getRecordState()==(-2)) {
            Util.showToast(getApplicationContext(),getString(R.string.no_record_permission));
        }else{
            File dir = new File(Constants.RECORD_PATH);
            if (!dir.exists())
                dir.mkdirs();
            filePath = dir + "/" + filename;
            File mRecAudioFile = new File(filePath);
            // An existing file with the same name is deleted, so each call overwrites rather than
            // appends.
            if (mRecAudioFile.exists())
                mRecAudioFile.delete();
            try {
                // Releasing an earlier recorder first frees the microphone before the new one
                // claims it.
                if (mRecorder != null) {
                    mRecorder.release();
                    isRecording = false;
                }
                mRecorder = new MediaRecorder();
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(filePath);
                // prepare must follow the source, format, encoder and output file settings above,
                // and start must follow prepare; MediaRecorder throws IllegalStateException
                // otherwise.
                mRecorder.prepare();
                mRecorder.start();
                isRecording = true;
                Util.showToast(getApplicationContext(),getString(R.string.start_record));
                sucess=true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("shuo", "录音失败:" + e);
                // On any failure the half-built recorder is released and dropped, and false is
                // returned.
                if (mRecorder != null) {
                    mRecorder.release();
                    mRecorder = null;
                }
                isRecording = false;
            }
        }
        return sucess;
    }

    public boolean stop() {
        boolean sucess = false;
        if (mRecorder != null && isRecording) {
            isRecording = false;
            try {
                // stop throws a RuntimeException when no valid audio was captured, such as a stop
                // right after start; the error is logged and release still runs.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e("shuo", "停止录音失败:" + e);
            }
            mRecorder.release();
            Util.showToast(getApplicationContext(),getString(R.string.finish_record));
            sucess=true;
        }
        return sucess;
    }
///////////////////////////以下是获得环境音///////////////////////////////////
    public double getAmplitude()
    {
        // getMaxAmplitude returns the peak since the previous call, so each call reports the
        // loudest sample since the last poll, and mRecorder must be set. Example: a peak of 6000
        // gives lev 10 and 20*log10(10)*3 = 60; peaks at or below BASE give 0.
        double lev=(double) mRecorder.getMaxAmplitude() / BASE;
        double db=0f;
        if(lev>1){
            db=20 * Math.log10(lev)*3;
        }
        return db;

    }

    /**
     * 获取振幅
     */
    public double getAmplitudeEMA()
    {
        double amp = getAmplitude();
        // Weights the new reading 0.6 and the old value 0.4: from 0, readings of 60 then 60 give
        // 36 then 50.4.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
    ///////////////////////////////////////////////////////////

    public String getTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        String hms = formatter.format(new Date(time));
        return hms;
    }

    public boolean isRecording() {
        return isRecording;
    }


}
