/*
 * Screen for a voice call with a teacher, either incoming (ringtone, answer and hang-up buttons)
 * or outgoing (teacher profile with tabs, call placed at once). init reads the call details from
 * the intent and sets up the screen, and onNewIntent runs it again for a new intent. Call progress
 * is handled as messages on StateHandler, held in the inherited stateHandler field. It swaps
 * overlays, stops sounds, starts and stops the timer, and finally finishes, optionally opening
 * EvaluationActivity. handUp and answer act on the call through EMClient's call manager.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Teacher;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.CallTab;
import com.pelbelor.shuo.weiget.FlexboxLayout;
import com.pelbelor.shuo.weiget.TimingView;

@SuppressLint("HandlerLeak")
public class CallTeacher extends BaseCallActivity implements CallTab.OnTabSelectListener{
    private boolean isAnswered;
    @Bind(R.id.icon)
    ImageView iconView;
    @Bind(R.id.call_icon)
    ImageView callIconView;
    @Bind(R.id.name)
    TextView nameView;
    @Bind(R.id.call_name)
    TextView callNameView;
    @Bind(R.id.state)
    TextView stateView;
    @Bind(R.id.call_state)
    TextView callStateView;
    @Bind(R.id.flexbox)
    FlexboxLayout flexbox;
    @Bind(R.id.hang_up)
    View hangUpView;
    @Bind(R.id.answer)
    View answerView;
    @Bind(R.id.timing)
    TimingView timingView;
    @Bind(R.id.layer1)
    View layer1View;
    @Bind(R.id.layer2)
    View layer2View;
    @Bind(R.id.tab)
    CallTab tabView;
    @Bind(R.id.content)
    TextView contentView;

    /**
     * Price from the intent, 0 when missing. getTeacherPrice turns 0 into an empty string.
     */
    private float price;
    /**
     * Profile from the intent, read by the outgoing path and by the tabs.
     */
    private Teacher teacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_teacher);
        ButterKnife.bind(this);

        // Created before init, so it is in place before the outgoing call is placed there.
        stateHandler = new StateHandler();

        init();
    }

    private void init(){
        userId = getIntent().getStringExtra("userId");
        String icon = getIntent().getStringExtra("icon");
        String username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        maxTime = getIntent().getIntExtra("maxTime", 0);
        price = getIntent().getFloatExtra("price", 0);
        teacher = (Teacher) getIntent().getSerializableExtra("teacher");
        
        // The timer is hidden and reset on every init, so a call started through onNewIntent
        // starts from zero.
        timingView.setVisibility(View.GONE);
        timingView.reset();

        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Ringtone mode with the speaker on is set for both directions. closeSpeakerOn turns the
        // speaker off once the call connects.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        // Incoming: layer1 shows with both buttons, flexbox justification is set to 4 (set to 2
        // once answered or connected), and the default ringtone plays until message 291 stops it.
        if (isComingCall){
            layer1View.setVisibility(View.VISIBLE);
            layer2View.setVisibility(View.GONE);
            hangUpView.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.VISIBLE);
            flexbox.setJustifyContent(4);
            stateView.setText(username + getString(R.string.invite_call));
            callStateView.setText(username + getString(R.string.invite_call));
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
        }else {
            // Outgoing: teacher is dereferenced here, so an outgoing call needs it in the intent.
            // The call is placed right away.
            layer1View.setVisibility(View.GONE);
            layer2View.setVisibility(View.VISIBLE);
            contentView.setText(teacher.getIntroduce() + "");

            makeCall();
        }
        if (!TextUtils.isEmpty(icon)){
            ImageLoader.getInstance().displayImage(icon, iconView);
            ImageLoader.getInstance().displayImage(icon, callIconView);
        }
        nameView.setText(username);
        callNameView.setText(username);

        tabView.setOnTabSelectListener(this);
    }

    @Override
    protected int getCallTime() {
        return timingView.getTime();
    }

    @SuppressLint("HandlerLeak")
    class StateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 291 drops any pending 293 and stops both the call sound stream and the ringtone,
            // whichever side started them.
            if (msg.what == 291){
                removeMessages(293);
                if(soundPool!=null){
                    soundPool.stop(streamID);
                }
                if(ringtone!=null){
                    ringtone.stop();
                }
            }else if (msg.what == 292){
                String state = (String) msg.obj;
                stateView.setText(state);
                callStateView.setText(state);
            }else if (msg.what == 293){
                // 293 plays the call sound and keeps its stream id, so 291 can stop it.
                streamID=playMakeCallSounds();
            }else if (msg.what == 294){
                hangUpView.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);
            }else if (msg.what == 295){
                // 295 shows and starts the timer, switches to layer1 with only hang-up visible,
                // and moves audio off the speaker.
                timingView.setVisibility(View.VISIBLE);
                timingView.start();
                layer1View.setVisibility(View.VISIBLE);
                layer2View.setVisibility(View.GONE);
                hangUpView.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.GONE);
                flexbox.setJustifyContent(2);

                //将默认最外围设备当做听筒播放
                closeSpeakerOn();
            }else if (msg.what == 296) {
                // 296 stops the timer and finishes one second later through 306, so the final time
                // stays visible briefly.
                timingView.stop();
                sendEmptyMessageDelayed(306, 1000);
            }else if (msg.what == 306){
                finish();
            }else if (msg.what == 305){
                //进入评论界面
                finish();

                // On an incoming call the remote userId is the student and the local user the
                // teacher. On an outgoing call it is the reverse.
                String stuId, teacherId;
                if (isComingCall) {
                    stuId = userId;
                    teacherId = LocalDataManager.getTid(getContext());
                } else {
                    stuId = LocalDataManager.getTid(getContext());
                    teacherId = userId;
                }

                Intent intent = new Intent(getContext(), EvaluationActivity.class);
                intent.putExtra("stuId", stuId);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("isComingCall", isComingCall);
                startActivity(intent);
            }
        }
    }

    @OnClick({R.id.call_hang_up, R.id.hang_up})
    public void handUp(){
        // Incoming calls are ended if talking, otherwise rejected. Outgoing calls are always
        // ended. endCallTriggerByMe is set only when endCall does not throw, a missing active call
        // just prints the trace, and the activity finishes in every case.
        if(isComingCall){
            if(isTalking){
                try {
                    EMClient.getInstance().callManager().endCall();
                    endCallTriggerByMe = true;
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    EMClient.getInstance().callManager().rejectCall();
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                }
            }
        }else{
            try {
                EMClient.getInstance().callManager().endCall();
            } catch (EMNoActiveCallException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @OnClick(R.id.answer)
    public void answer(){
        try {
            // The buttons switch to hang-up only after answerCall returns. If it throws, the
            // screen stays as it was.
            EMClient.getInstance().callManager().answerCall();
            isAnswered = true;
            hangUpView.setVisibility(View.VISIBLE);
            answerView.setVisibility(View.GONE);
            flexbox.setJustifyContent(2);
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Tabs 0–3 show introduction, education, teaching experience and interests, each passed
        // through Constants.getNotNull. Any other index leaves the text unchanged.
        switch (index){
            case 0:
                contentView.setText(Constants.getNotNull(teacher.getIntroduce()));
                break;
            case 1:
                contentView.setText(Constants.getNotNull(teacher.getEducation()));
                break;
            case 2:
                contentView.setText(Constants.getNotNull(teacher.getTeachExperience()));
                break;
            case 3:
                contentView.setText(Constants.getNotNull(teacher.getInterest()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void stopTime() {
        timingView.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads everything through getIntent().
        setIntent(intent);

        init();
    }

    @Override
    protected String getTeacherId() {
        // A null or empty userId is returned as an empty string, never null.
        return !TextUtils.isEmpty(userId) ? userId : "";
    }

    @Override
    protected String getTeacherPrice() {
        // A price of 0, which is also the default when the intent has none, gives an empty string.
        // Otherwise e.g. 12.5f gives "12.5".
        return price != 0 ? String.valueOf(price) : "";
    }

    protected void closeSpeakerOn() {
        try {
            if (audioManager != null) {
                // Returns early when the speaker is already off, so the mode changes only when
                // switching away from the speaker. Any exception is printed and ignored.
                if (!audioManager.isSpeakerphoneOn()) {
                    return;
                }
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
