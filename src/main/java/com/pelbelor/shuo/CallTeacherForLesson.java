/*
 * Runs one voice call tied to a booked lesson, either placed by this user or received from
 * another, and switches between three stacked layers. layer1 shows the called teacher's profile
 * with tabs, layer3 shows an incoming call with answer and hang-up buttons, and layer2 shows the
 * lesson dialogue during the call. init reads everything from the launching intent, then either
 * rings and shows the incoming layer or shows the profile and calls makeCall. stateHandler reacts
 * to numbered messages: it stops tones, updates the status text, starts the timer, loads the
 * dialogue, and finally closes the screen or opens the evaluation screen. The dialogue lines are
 * cached in dialogDatas and reused by both display paths once the list is non-empty.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.domain.Teacher;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.CallTab;
import com.pelbelor.shuo.weiget.CustomTextView;
import com.pelbelor.shuo.weiget.MyChronometer;

import java.util.List;

import okhttp3.Headers;

/**
 * 预约课程之后拨打
 */
public class CallTeacherForLesson extends BaseCallActivity implements CallTab.OnTabSelectListener{

    /**
     *  拨打confercen页面
     */
    @Bind(R.id.icon)
    ImageView iconView;
    @Bind(R.id.name)
    TextView nameView;
    @Bind(R.id.state)
    TextView stateView;
    @Bind(R.id.tab)
    CallTab tabView;
    @Bind(R.id.content)
    TextView contentView;
    /**
     * Teacher details block in layer1. It is hidden when the dialogue panel takes its place.
     */
    @Bind(R.id.init_layout)
    View showTeacherView;
    /**
     * ScrollView in layer1 that fillDialogInfo fills with dialogue blocks.
     */
    @Bind(R.id.show_dialog)
    ScrollView showDialogView;
    @Bind(R.id.dialog_hr)
    View hrView;
    /**
     * ScrollView in layer2 that fillDialogCenter clears and refills.
     */
    @Bind(R.id.scroll)
    ScrollView scrollView;
    @Bind(R.id.icon_me)
    ImageView iconMeView;
    @Bind(R.id.icon_teacher)
    ImageView iconTeacherView;
    /**
     * Chronometer whose base also serves as the call start time for getCallTime.
     */
    @Bind(R.id.time)
    MyChronometer timeView;

    /**
     *  被叫来电
     */
    @Bind(R.id.comming_icon)
    ImageView commingIconView;
    @Bind(R.id.comming_name)
    TextView commingNameView;
    @Bind(R.id.comming_state)
    TextView commingStateView;
    @Bind(R.id.comming_answer)
    ImageView commingAnswerView;
    @Bind(R.id.comming_hang_up)
    ImageView commingHangUpView;

    /**
     * Hang-up buttons of layer1 and layer2. Both, like the incoming-call button, call handUp.
     */
    @Bind(R.id.layer1_hang_up)
    View layer1HangUpView;
    @Bind(R.id.layer2_hang_up)
    View layer2HangUpView;

    /**
     * 最外层view
     */
    @Bind(R.id.layer1)
    View layer1;

    @Bind(R.id.layer2)
    View layer2;

    @Bind(R.id.layer3)
    View layer3;

    /**
     * Profile of the called teacher, taken from the intent. showCallView, onTabSelected and branch
     * 305 of an outgoing call read it without a null check. getTeacherId and getTeacherPrice do
     * check it for null.
     */
    private Teacher teacher;
    /**
     * Dialogue lines for the lesson. The list stays null until the first fetch. A non-empty list
     * is reused instead of being fetched again.
     */
    private List<Repeat> dialogDatas;


    private String lessonId;
    private String icon;
    private String username;
    /**
     * Passed as the second argument to every CustomTextView.setText call.
     */
    private boolean showWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_lesson);
        ButterKnife.bind(this);

        // The handler is assigned before init runs, so anything init starts can already post to
        // it.
        stateHandler = new StateHandler();

        init();
    }

    /**
     * Reads all call parameters from the current intent. onNewIntent calls this again after
     * replacing the intent, so every field here is overwritten; missing extras become null, false
     * or 0.
     */
    private void init() {
        Intent intent =  getIntent();
        icon = intent.getStringExtra("icon");
        username = intent.getStringExtra("username");
        lessonId = intent.getStringExtra("lessonId");
        isComingCall = intent.getBooleanExtra("isComingCall",false);
        showWeb = intent.getBooleanExtra("showWeb",false);
        teacher = (Teacher) intent.getSerializableExtra("teacher");
        userId = getIntent().getStringExtra("userId");
        maxTime = getIntent().getIntExtra("maxTime",0);

        // 拨号铃声
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // 将声音设置为外放
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        // The speaker is switched on before either branch runs, so the incoming ring and the
        // outgoing tones both play through the loudspeaker.
        audioManager.setSpeakerphoneOn(true);

        // An incoming call plays the default ringtone and fills the incoming layer. Otherwise the
        // profile layer is shown and the outgoing call is placed at once.
        if(isComingCall){
            // 来电铃声
            ringtone = RingtoneManager.getRingtone(this, ringUri);
            ringtone.play();
            showComingView();

            if(!TextUtils.isEmpty(icon)){
                ImageLoader.getInstance().displayImage(icon,commingIconView);
            }
            commingNameView.setText(username);
            // The status line is the caller's name directly followed by the invite_call string.
            commingStateView.setText(username +  getString(R.string.invite_call));
        }else{
            showCallView(username,icon);
            makeCall();
        }
    }

    /**
     * Returns the whole minutes elapsed since the chronometer base, plus one whenever at least one
     * full second has passed. For 90 seconds, seconds is 90 and minute is 1, so 2 is returned.
     * Under one second both values are 0 and 0 is returned.
     */
    @Override
    protected int getCallTime() {
        long seconds = ((SystemClock.elapsedRealtime() - timeView.getBase()) / 1000);
        int minute = (int) ((SystemClock.elapsedRealtime() - timeView.getBase()) / 1000 / 60);

        if(seconds > 0){
            minute++;
        }
        return minute;
    }

    /**
     * Makes layer1 the only visible layer and registers this activity for tab changes, which
     * requires teacher to be non-null. Because of the empty-string prefix, a null introduction or
     * name is shown as the text null.
     */
    private void showCallView(final String username, final String icon) {
        layer1.setVisibility(View.VISIBLE);
        layer2.setVisibility(View.GONE);
        layer3.setVisibility(View.GONE);
        tabView.setOnTabSelectListener(this);
        contentView.setText("" + teacher.getIntroduce());

        if(!TextUtils.isEmpty(icon)){
            ImageLoader.getInstance().displayImage(icon,iconView);
        }
        nameView.setText("" + username);
    }

    /**
     * Shows only layer3. Both incoming buttons are made visible again because branch 294 hides
     * them.
     */
    private void showComingView(){
        layer1.setVisibility(View.GONE);
        layer2.setVisibility(View.GONE);
        layer3.setVisibility(View.VISIBLE);

        commingHangUpView.setVisibility(View.VISIBLE);
        commingAnswerView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示课程中部 dialog
     * @param lessonId 课程id
     */
    private void showDialogCenter(String lessonId) {
        // Sets the two avatars from the logged-in user and from the intent's icon, then shows the
        // dialogue in layer2. The dialogue is fetched first only when no lines are cached.
        DataApplication application = (DataApplication) getApplication();
        String studentIcon = application.getLoginInfo().getIcon();

        if(!TextUtils.isEmpty(studentIcon)){
            ImageLoader.getInstance().displayImage(studentIcon,iconMeView);
        }

        if(!TextUtils.isEmpty(icon)){
            ImageLoader.getInstance().displayImage(icon,iconTeacherView);
        }

        // The request posts the local id from LocalDataManager, the lesson id and a fixed language
        // version of 1. The reply arrives asynchronously, so layer2 appears only after a
        // successful, non-empty response.
        if(dialogDatas == null || dialogDatas.size() <=0){
            RequestParams param = new RequestParams(this);
            param.addFormDataPart("tId", LocalDataManager.getTid(this));
            param.addFormDataPart("lessonId", lessonId);
            param.addFormDataPart("languageVersion", 1);

            String url = "http://api.lessons.example/shuoshuo/lesson/ReadRepeat";
            HttpRequest.post(url, param, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject jsonObject) {
                    super.onSuccess(headers, jsonObject);

                    // A code of 1 means success, and the object field holds a JSON array that is
                    // parsed into Repeat items. A successful but empty list shows nothing and no
                    // toast. Any other code, like a transport failure, only shows the generic
                    // error toast and leaves the layers unchanged.
                    if (jsonObject.getIntValue("code") == 1) {
                        dialogDatas =  JSON.parseArray(jsonObject.getString("object") ,Repeat.class);
                        if(!(dialogDatas==null || dialogDatas.size() <= 0)){
                            fillDialogCenter();
                        }
                    }else{
                        Util.showToast(getContext(), getString(R.string.error_msg));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Util.showToast(getContext(), getString(R.string.error_msg));
                }
            });
        }else{
            fillDialogCenter();
        }
    }

    /**
     * Switches to layer2 and rebuilds its scroll content from dialogDatas. The old child is
     * removed first because a ScrollView holds a single child. Each line then becomes one vertical
     * block: the sentence in dark 16-size text above its meaning in grey 14-size text.
     */
    private void fillDialogCenter() {
        layer1.setVisibility(View.GONE);
        layer3.setVisibility(View.GONE);
        layer2.setVisibility(View.VISIBLE);
        layer2HangUpView.setVisibility(View.VISIBLE);
        // 20 dp is converted to pixels to pad each block on the left, right and bottom. The top
        // padding of 10 on the sentence is in raw pixels.
        int dip = Constants.dip2px(getContext(), 20);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.removeAllViews();
        scrollView.addView(container);

        for (Repeat bean : dialogDatas){
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dip,0,dip,dip);

            CustomTextView content = new CustomTextView(getContext());
            content.setTextColor("#323232");
            // The third setText argument is true here but false in fillDialogInfo.
            content.setText(bean.getContent(),showWeb, true);
            content.setTextSize(16);
            content.setPadding(0,10,0,0);

            CustomTextView meaning = new CustomTextView(getContext());
            meaning.setTextColor("#b4b4b4");
            meaning.setText(bean.getMeaning(),showWeb,true);
            meaning.setTextSize(14);

            layout.addView(content);
            layout.addView(meaning);
            container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Uses the same fetch-or-reuse logic as showDialogCenter, but shows the lines in layer1's
     * showDialogView in place of the teacher details. It does not change layer visibility or the
     * avatars.
     */
    private void showDialogInfo(String lessonId) {
        if(dialogDatas == null || dialogDatas.size() <=0){
            RequestParams param = new RequestParams(this);
            param.addFormDataPart("tId", LocalDataManager.getTid(this));
            param.addFormDataPart("lessonId", lessonId);
            param.addFormDataPart("languageVersion", 1);

            String url = "http://api.lessons.example/shuoshuo/lesson/ReadRepeat";
            HttpRequest.post(url, param, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject jsonObject) {
                    super.onSuccess(headers, jsonObject);

                    if (jsonObject.getIntValue("code") == 1) {
                        dialogDatas =  JSON.parseArray(jsonObject.getString("object") ,Repeat.class);
                        if(!(dialogDatas==null || dialogDatas.size() <= 0)){
                            fillDialogInfo();
                        }
                    }else{
                        Util.showToast(getContext(), getString(R.string.error_msg));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Util.showToast(getContext(), getString(R.string.error_msg));
                }
            });
        }else{
            fillDialogInfo();
        }
    }

    /**
     * Hides the teacher details and shows the dialogue panel and its divider. It then appends
     * blocks built like those in fillDialogCenter, but with false as the third setText argument.
     */
    private void fillDialogInfo() {
        showTeacherView.setVisibility(View.GONE);
        showDialogView.setVisibility(View.VISIBLE);
        hrView.setVisibility(View.VISIBLE);

        int dip = Constants.dip2px(getContext(), 20);

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        showDialogView.addView(container);

        for (Repeat bean : dialogDatas){
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dip,0,dip,dip);

            CustomTextView content = new CustomTextView(getContext());
            content.setTextColor("#323232");
            content.setText(bean.getContent(),showWeb, false);
            content.setTextSize(16);
            content.setPadding(0,10,0,0);

            CustomTextView meaning = new CustomTextView(getContext());
            meaning.setTextColor("#b4b4b4");
            meaning.setText(bean.getMeaning(),showWeb,false);
            meaning.setTextSize(14);

            layout.addView(content);
            layout.addView(meaning);
            container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Dispatches on msg.what, and codes without a branch are ignored. The no-argument Handler
     * constructor ties it to the looper of the thread that ran onCreate, so the branches can touch
     * views directly.
     */
    class StateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Branch 291 stops both the dial tone and the ringtone. It also removes any pending
            // 293, so a queued dial tone cannot start again after the stop.
            if(msg.what == 291){
                // 停止拨号音和铃声
                removeMessages(293);
                if (soundPool != null) {
                    soundPool.stop(streamID);
                }
                if (ringtone != null) {
                    ringtone.stop();
                }
            }else if(msg.what == 292){
                // 显示状态文字
                String showStr = (String) msg.obj;
                // Branch 292 expects a String in msg.obj and writes it to both the outgoing and
                // incoming status lines, so it works for calls in either direction.
                stateView.setText(showStr);
                commingStateView.setText(showStr);
            }else if(msg.what == 293){
                // 播放拨号音
                streamID = playMakeCallSounds();
            }else if(msg.what == 294){
                // 隐藏挂断和接听按钮
                commingHangUpView.setVisibility(View.GONE);
                commingAnswerView.setVisibility(View.GONE);
                layer1HangUpView.setVisibility(View.GONE);
                // The layer2 hang-up button is set to INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                layer2HangUpView.setVisibility(View.INVISIBLE);
            }else if(msg.what == 295){
                // 双方建立连接之后，开启计时器
                timeView.setBase(SystemClock.elapsedRealtime());
                // Branch 295 starts the chronometer from the base set just above, which is the
                // point getCallTime measures from. The dialogue loads only when a lesson id came
                // with the intent, and the audio then moves to the speaker in communication mode.
                timeView.start();
                if(!TextUtils.isEmpty(lessonId)){
                    showDialogCenter(lessonId);
                }

                /**
                 * 外放
                 */
                openSpeakerOn();
            }else if(msg.what == 296){
                // 停止通话，一秒后关闭页面
                timeView.stop();
                // Branch 296 stops the timer and posts 306 one second later, which finishes the
                // activity.
                sendEmptyMessageDelayed(306,1000L);
            }else if(msg.what == 297){
                // Branch 297 changes the status text only for calls that carry a lesson id.
                if(!TextUtils.isEmpty(lessonId)){
                    stateView.setText(R.string.understand_teacher);
                }
            }else if(msg.what == 304){
                // Branch 304 shows the dialogue in layer1's panel instead of layer2.
                showDialogInfo(lessonId);
                stateView.setText(R.string.review_dialog);
            }else if(msg.what == 305){
                // 跳转到评价页面
                finish();

                // Branch 305 finishes this screen and opens the evaluation screen, and the ids
                // come from different sources depending on call direction. On an incoming call,
                // userId is the student and the local id is the teacher. On an outgoing call, the
                // local id is the student and teacher supplies the teacher id.
                String stuId ;
                String teacherId ;

                if(isComingCall){
                    stuId = userId;
                    teacherId = LocalDataManager.getTid(getContext());
                }else{
                    stuId = LocalDataManager.getTid(getContext());
                    teacherId = teacher.gettId();
                }
                Intent intent = new Intent(getContext(), EvaluationActivity.class);
                intent.putExtra("stuId",stuId);
                intent.putExtra("teacherId",teacherId);
                intent.putExtra("isComingCall" ,isComingCall);
                startActivity(intent);
            }else if(msg.what == 306){
                // Branch 306 only finishes the activity.
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and resume are reported to the analytics agent under the class's simple
        // name. onPause sends the matching page end and pause.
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
    public void onTabSelected(int index) {
        // Tab indexes 0 to 3 pick the introduction, education, teaching experience or interests,
        // each passed through Constants.getNotNull. Any other index leaves the text unchanged.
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

    @OnClick({R.id.layer1_hang_up,R.id.comming_hang_up,R.id.layer2_hang_up})
    public void handUp(){
        // On an incoming call that has not been answered yet, the call is rejected. Once talking,
        // or on any outgoing call, the call is ended. A missing active call only prints a stack
        // trace, and the screen finishes in every case.
        if(isComingCall){
            if(isTalking){
                // 通话中：点击挂断
                try {
                    EMClient.getInstance().callManager().endCall();
                } catch (EMNoActiveCallException e1) {
                    e1.printStackTrace();
                }
            }else{
                // 未接听前：被叫点击挂断，不接听电话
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

    @OnClick(R.id.comming_answer)
    public void answer(){
        // Answers the pending call without changing anything on screen. A missing active call only
        // prints a stack trace.
        try {
            // 点击接听
            EMClient.getInstance().callManager().answerCall();
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void stopTime() {
        // This stops only the chronometer display. getCallTime still measures from the base to the
        // current time.
        timeView.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init because init reads getIntent. A new intent reruns the
        // whole setup, including ringing or placing a call again.
        setIntent(intent);
        init();
    }

    @Override
    protected String getTeacherId() {
        // Returns an empty string when no teacher came with the intent.
        return teacher!=null ?  teacher.gettId() : "";
    }

    @Override
    protected String getTeacherPrice() {
        // Returns the teacher's price as a string, or an empty string when teacher is null.
        return teacher!=null ?  String.valueOf(teacher.getPrice()) : "";
    }

    /**
     * 使用扬声器播放
     */
    protected void openSpeakerOn(){
        // Turns the speakerphone on if it is off and switches audio to communication mode. Any
        // exception is printed and otherwise ignored.
        try{
            if(!audioManager.isSpeakerphoneOn())
                audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
