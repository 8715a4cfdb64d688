/*
 * ImageView that records while it is pressed and held. ACTION_DOWN schedules a long-press runnable
 * after 500 ms, and lifting the finger first cancels it and counts as a short press. The runnable
 * opens LoginActivity when not logged in, or asks RecordService to record into fileName and
 * reports onRecordStart on success. On up or cancel, a triggered, still-running recording is
 * stopped and reported. An untriggered press by a logged-in user reports onRecordTimeShort and
 * shows a toast. isTrigger links the runnable to the release handling and is cleared at the end of
 * every gesture.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.LoginActivity;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

public class SecondRecordView extends ImageView {

    private static final int TOUCH_SLOP = 20;

    /**
     * Only gates the image swaps in dispatchTouchEvent; the runnable sets the pressed image
     * regardless.
     */
    private boolean hasEffect = true;

    private RecordService recordService;

    private String fileName;
    /**
     * Set once the long press fires for a logged-in user, even if record() returned false.
     */
    private boolean isTrigger;

    public SecondRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable mLongPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (!LocalDataManager.isLogin(getContext())) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK lets startActivity work when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
            } else {
                // With no service or a failed record(), no start callback is sent, but isTrigger
                // is still set below.
                if (recordService != null && recordService.record(fileName)) {
                    if (recordListener != null) {
                        recordListener.onRecordStart();
                    }
                }
                isTrigger = true;
                setImageResource(R.mipmap.submit_start_record_pressed);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isClickable()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (hasEffect) {
                        setImageResource(R.mipmap.submit_start_record_pressed);
                    }
                    // Threshold for a long press. Example: held 300 ms, so the runnable is removed
                    // on release, isTrigger stays false and the short-press path runs.
                    postDelayed(mLongPressRunnable, 500);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    removeCallbacks(mLongPressRunnable);
                    // Stop only when this gesture started a recording and the service still
                    // reports recording.
                    if (recordService != null && isTrigger && recordService.isRecording()) {
                        if (hasEffect) {
                            setImageResource(R.mipmap.submit_start_record_finish);
                        }
                        if (recordService != null && recordService.stop()) {
                            if (recordListener != null) {
                                recordListener.onRecordStoped();
                            }
                        }
                    } else {
                        if (hasEffect) {
                            setImageResource(R.mipmap.submit_start_record);
                        }
                        // If triggered but record() failed, only the image resets. A not-logged-in
                        // short press gets neither callback nor toast.
                        if(!isTrigger) {
                            if (LocalDataManager.isLogin(getContext())) {
                                if (recordListener != null) {
                                    recordListener.onRecordTimeShort();
                                }
                                Util.showToast(getContext(), getContext().getString(R.string.time_short));
                            }
                        }
                    }
                    // Cleared so the next gesture starts untriggered.
                    isTrigger = false;
                    break;
            }
        }

        // Always consumes the event, so this view gets the whole gesture; when not clickable,
        // events are swallowed with no action.
        return true;

    }

    /**
     * Supplies the service and target file used by the next long press.
     */
    public void setPlayService(RecordService service, String name) {
        recordService = service;
        fileName = name;
    }

    public void setOnRecordStopListener(OnRecordStopListener listener) {
        this.recordListener = listener;
    }

    public interface OnRecordStopListener {
        void onRecordStart();

        void onRecordStoped();

        void onRecordTimeShort();
    }

    /**
     * Null means every recording callback is skipped.
     */
    private OnRecordStopListener recordListener;

    public void setClickEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    /**
     * Changes the file that the next long press records to.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }


}
