/*
 * Shows one course unit passed in the launch intent, loads its lessons from the server into a
 * list, and opens the exercise screen that matches a lesson's name. onCreate fills the header from
 * the CourseUnit extra, attaches the adapter, starts the asynchronous lesson request and registers
 * NextReceiver for "com.shuo.lesson.next" broadcasts. currentIndex holds the position of the
 * lesson last opened, whether by tap or by broadcast, so each broadcast moves one lesson further
 * through the same jump path. Users who are not logged in are sent to the Login screen instead of
 * a lesson.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CourseDetailAdapter;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.Lesson;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogShare;

import java.util.List;

import okhttp3.Headers;

public class CourseDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.difficulty)
    TextView diffView;
    @Bind(R.id.theme)
    TextView themeView;
    @Bind(R.id.intro)
    TextView introView;
    @Bind(R.id.list)
    ListView listView;

    /**
     * Read from the "course" extra in onCreate and used without a null check, so launching without
     * it fails at the first getter call.
     */
    private CourseUnit course;
    private CourseDetailAdapter adapter;
    /**
     * Not used here except to be passed unchanged to every lesson screen that jump opens.
     */
    private boolean isCustom = false;
    /**
     * Starts at 0, so a broadcast received before any tap opens the item at position 1.
     */
    private int currentIndex;
    private NextReceiver receiver;
    /**
     * Opens the item after currentIndex. For example, with currentIndex 2 it opens position 3,
     * sets currentIndex to 3 and passes 3 to the adapter. Nothing happens when getItem returns
     * null.
     */
    class NextReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Lesson nextLesson = adapter.getItem(currentIndex + 1);
            if(nextLesson != null) {
                Log.i("shuo","加载下一关:" + nextLesson.getLessonName());
                jump(nextLesson);
                currentIndex ++;
                adapter.notifyDataSetChanged(currentIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.bind(this);
        // Everything below reads this object, so the extra must be present and of type CourseUnit.
        course = (CourseUnit) getIntent().getSerializableExtra("course");
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        titleView.setText(course.getTitle());
        diffView.setText(course.getDifficulty());
        themeView.setText(course.getTheme());
        introView.setText(course.getIntroduce());
        adapter = new CourseDetailAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request runs asynchronously, so the list stays empty until a successful response
        // arrives.
        loadLesson();

        receiver = new NextReceiver();
        // Registered after the adapter exists, because onReceive reads it. The matching unregister
        // is in onDestroy.
        registerReceiver(receiver,new IntentFilter("com.shuo.lesson.next"));
    }

    private void loadLesson(){
        RequestParams params=new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("courseId", course.gettId());
        // Always sent as 1.
        params.addFormDataPart("languageVersion", 1);
        String url = "http://api.lessons.example/shuoshuo/lesson/listLessonByCourseId";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // A code of 1 means success. Any other code shows the server's message and leaves
                // the list as it was.
                if (t.getIntValue("code") == 1) {
                    // The "object" field holds a JSON array that is parsed into Lesson objects and
                    // handed to the adapter.
                    List<Lesson> lessonList = JSON.parseArray(t.getString("object"), Lesson.class);
                    adapter.notifyDataSetChanged(lessonList);
                } else {
                    Toast.makeText(getApplicationContext(),t.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Transport or HTTP failures show the library's error message and leave the list
                // as it was.
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // currentIndex is set before jump, so a later "next" broadcast continues from the tapped
        // lesson even if jump opens Login instead.
        adapter.notifyDataSetChanged(position);
        currentIndex = position;
        Lesson lesson = adapter.getItem(position);
        jump(lesson);
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    private void jump(Lesson lesson){
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else{
            String name = lesson.getLessonName();
            // Lessons are dispatched by their display name. A name that matches none of the cases
            // opens nothing.
            switch (name) {
                case "听":
                    Intent intent = new Intent(this, WordActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    // Listen, speak, reading and grammar are started with request code 100. The
                    // word list and writing screens are started without a result, and
                    // onActivityResult never checks the code.
                    startActivityForResult(intent,100);
                    break;
                case "说":
                    Intent intentRepeat = new Intent(this, RepeatActivity.class);
                    intentRepeat.putExtra("courseId", course.gettId());
                    intentRepeat.putExtra("lessonId", lesson.gettId());
                    intentRepeat.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRepeat,100);
                    break;
                case "阅读":
                    Intent intentRead = new Intent(this, ReadingActivity.class);
                    intentRead.putExtra("lessonId", lesson.gettId());
                    intentRead.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRead,100);
                    break;
                case "单词表":
                    Intent intentWord = new Intent(this, WordList.class);
                    intentWord.putExtra("lessonId", lesson.gettId());
                    intentWord.putExtra("isCustom", isCustom);
                    startActivity(intentWord);
                    break;
                case "语法":
                    Intent intentGramma = new Intent(this, GrammarActivity.class);
                    intentGramma.putExtra("lessonId", lesson.gettId());
                    intentGramma.putExtra("isCustom", isCustom);
                    startActivityForResult(intentGramma,100);
                    break;
                case "写作":
                    Intent intentWrite = new Intent(this, WriteWithPic.class);
                    intentWrite.putExtra("courseId", course.gettId());
                    intentWrite.putExtra("lessonId", lesson.gettId());
                    intentWrite.putExtra("isCustom", isCustom);
                    startActivity(intentWrite);
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so that share flows started from DialogShare can
        // complete their callbacks.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }

    @OnClick(R.id.share)
    public void share(){
        DataApplication app = (DataApplication) getApplication();
        // The share title wraps the current language name from DataApplication between two string
        // resources.
        String title = getString(R.string.detail_share_pre) + app.getLangueName() + getString(R.string.detail_share_last);
        String content = getString(R.string.detail_share_conent);
        String targetUrl = "http://www.lessons.example/share/unitShare.html?courseId=" + course.gettId() + "&appUserId=" + LocalDataManager.getTid(this);
        UMImage image;
        // TextUtils.isEmpty is true for both null and "", and in either case the bundled logo
        // bitmap is shared instead of the course icon URL.
        if(TextUtils.isEmpty(course.getIcon())){
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        } else{
            image = new UMImage(this, course.getIcon());
        }
        DialogShare dialog = new DialogShare(this,title,content,targetUrl,image);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so analytics measures the
        // time this screen is in the foreground.
        MobclickAgent.onPageStart( getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
