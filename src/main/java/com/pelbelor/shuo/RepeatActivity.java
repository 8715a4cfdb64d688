/*
 * Shows a lesson's read-and-repeat sentences in a list and drives their playback and recording
 * through two bound services. onCreate starts and binds a playback service and a recording
 * service. loadDatas runs only once the playback connection arrives, so the adapter is built with
 * playService already set; recordService is set by its own connection, which may arrive before or
 * after. The loaded Repeat items sit in datas, which is shared with the adapter and later passed
 * to the role-exchange screen. onDestroy stops both services and deletes the recording files the
 * items point to.
 */
package com.pelbelor.shuo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.RepeatAdapter;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RepeatActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.play)
    ImageView playView;

    private RecordPlayService playService;
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
    private RecordServiceConnection mRecordConn = new RecordServiceConnection();
    private RecordService recordService;

    private ArrayList<Repeat> datas = new ArrayList<>();
    private RepeatAdapter adapter;

    private String courseId;
    private String lessonId;

    /**
     * Zero means not yet measured. The first scrollListView call fills it with the list's last
     * visible position, and later calls reuse that value.
     */
    int countScreen; //一屏显示数量
    /**
     * Read from the launching intent. When true, leaving this screen by the back button or the
     * back key first brings Home to the front, clearing the activities above it.
     */
    private boolean isCustom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        ButterKnife.bind(this);

        // courseId is only passed on by submitQuestion, and lessonId is only sent by loadDatas.
        courseId = getIntent().getStringExtra("courseId");
        lessonId = getIntent().getStringExtra("lessonId");
        isCustom = getIntent().getBooleanExtra("isCustom",false);

        listView.setOnItemClickListener(this);

        // The service is started before it is bound, so it stays started after unbindService until
        // it is stopped; onDestroy calls stop() on it.
        Intent playIntent = new Intent(getApplicationContext(), RecordPlayService.class);
        startService(playIntent);
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);

        Intent recordIntent = new Intent(this, RecordService.class);
        startService(recordIntent);
        bindService(recordIntent, mRecordConn, Context.BIND_AUTO_CREATE);

        DataApplication application = (DataApplication) getApplication();
        // Empties the score map shared through the application, so the averages read later from it
        // include none of its earlier entries.
        application.getScoreMap().clear();
    }

    @OnClick(R.id.back)
    public void back(){
        // Mirrors the back-key branch of onKeyDown, so the button and the key leave the screen the
        // same way.
        if(isCustom){
            Intent intent=new Intent(this,Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Handles only the back key's down action, exactly as back() does, and returns true so the
     * event is consumed; every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean isEvent = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if(isCustom){
                Intent intent=new Intent(this,Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            isEvent = true;
        }
        else {
            isEvent = super.onKeyDown(keyCode, event);
        }
        return isEvent;
    }

    @OnClick(R.id.play)
    public void play(){
        autoPlay();
    }

    /**
     * Does nothing until loadDatas has built the adapter. While auto play is running, it toggles
     * pause and continue on the playback service; otherwise it starts auto play from the first
     * item.
     */
    private void autoPlay(){
        if(adapter != null){
            if(adapter.isAutoPlay()){
                playService.pauseOrContinue();
            }else {
                adapter.autoPlay(0);
            }
        }
    }
    @OnClick(R.id.next)
    public void next(){
        Intent intent = new Intent(this,ExchangeRoles.class);
        intent.putParcelableArrayListExtra("data",datas);
        startActivityForResult(intent,100);
    }

    /**
     * Posts tId, lessonId and languageVersion 1 as form fields. A reply with code 1 and a
     * non-empty "object" array appends the parsed items to datas and builds the adapter over that
     * same list. An empty or missing array shows the no-data toast, any other code shows the
     * server's message, and a request failure shows "errorCode:msg".
     */
    private void loadDatas(){
        RequestParams params = new RequestParams(this);

        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("lessonId", lessonId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.shuo.example/shuoshuo/lesson/ReadRepeat", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);

                int code=jsonObject.getIntValue("code");
                if(code==1){

                    List<Repeat> tempDatas = JSON.parseArray(jsonObject.getString("object"), Repeat.class);
                    if(tempDatas != null && tempDatas.size() !=0){

                        datas.addAll(tempDatas);
                        adapter = new RepeatAdapter(RepeatActivity.this, playService,recordService,datas);
                        listView.setAdapter(adapter);
                        // The one-second delay lets the list lay out its rows before
                        // scrollListView reads the last visible position to fill countScreen.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollListView(0);
                            }
                        },1000) ;
                    }else {
                        Util.showToast(getContext(),getString(R.string.no_data));
                    }
                }else {
                    Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(),errorCode+":"+msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects the adapter to exist. Take countScreen 7 with rows 0 to 7 visible: index 3 posts a
     * jump back to row 0, and since 3 lies strictly between rows 0 and 7 nothing more happens.
     * Index 12 of 20 smooth-scrolls row 12 to the top over 500 ms, and the last index jumps
     * straight to the end.
     */
    public void scrollListView(final int playingIndex){

        if(countScreen <= 0)
            countScreen = listView.getLastVisiblePosition();

        // Any row that fits within the first screen keeps the list at its top. The jump is posted,
        // so it runs after the checks below.
        if(playingIndex < countScreen){
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.clearFocus();
                    listView.setSelection(0);
                }
            });
        }

        // The bounds are strict, so a row exactly at the first or last visible position still
        // scrolls. Rows strictly inside the visible range fall into the empty branch and leave the
        // list where it is.
        if(playingIndex == adapter.getCount()-1){ //滚动到最后一个
            listView.setSelection(adapter.getCount()-1);
        }else if(playingIndex < listView.getLastVisiblePosition() && playingIndex > listView.getFirstVisiblePosition()){
        }else {
            listView.smoothScrollToPositionFromTop(playingIndex,0,500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops the playback service from posting further updates to this
        // destroyed activity.
        if(playService != null){
            playService.stop();
            playService.setHandler(null);
        }

        unbindService(mConn);

        if(recordService != null){
            recordService.stop();
        }
        unbindService(mRecordConn);

        if(adapter != null){
            // The files are deleted on a separate thread so the file work stays off the main
            // thread. Items with an empty record path are skipped.
            new Thread(){
                @Override
                public void run() {
                    for(int i=0;i<adapter.getCount();i++){
                        Repeat repeat = adapter.getItem(i);
                        if(!TextUtils.isEmpty(repeat.getRecordPath())){
                            File file = new File(repeat.getRecordPath());
                            if(file.exists() && file.isFile())
                                file.delete();
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Casts the binder to the service's own control class to reach the service instance, then
     * starts the lesson request. onServiceDisconnected leaves playService as it was.
     */
    class RecordPlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordPlayService.RecordPlayControl control = (RecordPlayService.RecordPlayControl) service;
            playService = control.getService();
            loadDatas();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Only stores the recording service. The adapter receives whatever recordService holds when
     * loadDatas runs.
     */
    class  RecordServiceConnection implements ServiceConnection{
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordService.RecordControl control = (RecordService.RecordControl) service;
            recordService = control.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
    /**
     * If isExpansion reports the row, its position goes to expansionIndex. Otherwise the row's
     * voice is played with false as the second argument, the row is marked clicked, and the list
     * is redrawn.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Repeat repeat = adapter.getItem(position);
        if(adapter.isExpansion(position)){
            adapter.expansionIndex(position);
        }else {
            adapter.playVoice(position,false);
            repeat.setClicked(true);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * State 1 shows the pause icon and state 2 the play icon; any other value leaves the icon as
     * it is.
     */
    public void setPlayState(int state){
        if(state == 1){ //播放
            playView.setImageResource(R.drawable.record_pause);
        }else if(state ==2){
            playView.setImageResource(R.drawable.record_play);
        }
    }

    /**
     * Result 291 only closes this screen. Result 292 first broadcasts the "com.shuo.lesson.next"
     * action and then closes it. Any other result keeps this screen open, and the request code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 291){
            finish();
        }else if(resultCode == 292){
            sendBroadcast(new Intent("com.shuo.lesson.next"));
            finish();
        }
    }

    /**
     * Opens the question screen with the user's words as the title, type 1, and this lesson's
     * course id.
     */
    public void submitQuestion(String userWords){
        Intent intent = new Intent(this,QuestionActvity.class);
        intent.putExtra("title",userWords);
        intent.putExtra("type",1);
        intent.putExtra("courseId",courseId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          // 统计时长

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());  // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
