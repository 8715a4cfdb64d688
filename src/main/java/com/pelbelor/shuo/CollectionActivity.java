/*
 * Lists the user's collected teachers page by page and starts calls to them. loadData posts the
 * current page, appends the results to teacherList and advances currentPage only on success.
 * Refresh resets both, load-more simply calls loadData again, and onFinish stops both indicators.
 * An item tap opens the teacher's profile, or, when the intent carried data, runs call. call
 * checks balance and price and shows a confirm dialog; from there callTeacher sends a chat message
 * whose success opens the call screen with maxTime. A receiver drops teachers un-collected
 * elsewhere.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.TeacherAdapter;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.domain.Teacher;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.NetUtil;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogBalance;
import com.pelbelor.shuo.weiget.DialogCallBalance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Headers;

/**
 * 老师收藏界面
 */
public class CollectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    /**
     * Holds every page loaded since the last refresh. The adapter is handed this list on each
     * change, and item positions index into it.
     */
    List<Teacher> teacherList = new ArrayList<>();
    private TeacherAdapter adapter;

    /**
     * The zero-based page sent as nextPage. It rises by one per successful load, so a failed load
     * retries the same page.
     */
    int currentPage;
    int pageSize = 10;
    /**
     * The optional data extra. When it holds at least one entry, item taps start a call for the
     * first entry's lesson instead of opening a profile.
     */
    ArrayList<Repeat> datas;
    private String languageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        datas = getIntent().getParcelableArrayListExtra("data");
        adapter = new TeacherAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        languageId = LocalDataManager.getLanguageId(getApplicationContext());
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        titleView.setText(R.string.collection_title);
        loadData();
        // Registered here and unregistered in onDestroy, so removals are applied for the
        // activity's whole life, even when it is not in front.
        receiver = new CollectionChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("com.pelbelor.shuo.collection_changed");
        registerReceiver(receiver, intentFilter);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    //收藏老师接口
    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("languageId", languageId);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app.example/shuoshuo/collect/myCollectTeacher", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                int code = response.getIntValue("code");
                if (code == 1) {
                    // The object field is parsed as a list of teachers, and each one is forced to
                    // isCollected 1 whatever the reply said.
                    List<Teacher> teachers = JSON.parseObject(response.getString("object"), new TypeReference<List<Teacher>>() {

                    });
                    for (Teacher teacher : teachers) {
                        teacher.setIsCollected(1);
                    }
                    teacherList.addAll(teachers);
                    adapter.notifyDataSetChanged(teacherList);
                    // Advances only after a code-1 reply. For example, loading pages 0 and 1
                    // leaves currentPage at 2 for the next load-more.
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            // Stops both the pull-to-refresh and the load-more indicator, whichever gesture
            // started the request.
            @Override
            public void onFinish() {
                super.onFinish();
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With a null or empty data extra, the tap opens the teacher's profile. Otherwise it calls
        // the teacher using only the first entry's lesson id, however many entries there are.
        if (datas == null || datas.size() == 0) {
            Teacher teacher = teacherList.get(i);
            Intent intent = new Intent(getContext(), TeacherInfoActivity.class);
            intent.putExtra("teacher", teacher);
            startActivity(intent);
        } else {
            Teacher teacher = teacherList.get(i);
            String lessonId = datas.get(0).getLessonId();
            call(teacher, lessonId);
        }
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Clears the list and rewinds to page 0 before requesting, so the reply replaces the content
     * rather than extending it.
     */
    @Override
    public void onRefresh() {
        teacherList.clear();
        currentPage = 0;
        loadData();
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

    /**
     * The call limit in minutes. It is set by the balance check and read when the chat message
     * succeeds, so it always reflects the latest check. isLoading blocks a second check while one
     * is pending.
     */
    private int maxTime;
    private boolean isLoading;

    /**
     * Checks connectivity first, then uses isLoading as a re-entry guard. The guard is set before
     * the request and cleared in onFinish, or at once when the teacher's isOnline is 0, so taps
     * during a pending check are ignored.
     */
    public void call(final Teacher teacher, final String lessonId) {
        if (!NetUtil.isNetworkAvailable(this)) {
            Util.showToast(this, "当前无网络");
            return;
        }
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        if (teacher.getIsOnline() == 0) {
            Toast.makeText(getContext(), teacher.getUsername() + "不在线,请稍后再拨", Toast.LENGTH_SHORT).show();
            isLoading = false;
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("teacherId", teacher.gettId());// 老师tid
            params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.app.example/shuoshuo/lesson/checkBalanceAndPrice", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject response) {

                    int code = response.getIntValue("code");
                    if (code == 1) {
                        JSONObject object = response.getJSONObject("object");
                        if (object != null) {
                            float balance = object.getFloatValue("balance");
                            float price = object.getFloatValue("price");
                            // A price of 0 means no time limit, so maxTime becomes
                            // Integer.MAX_VALUE.
                            if (price == 0) {
                                maxTime = Integer.MAX_VALUE;
                                String content = "本次通话不限时";
                                DialogCallBalance dialogCallBalance = new DialogCallBalance(CollectionActivity.this, content);
                                dialogCallBalance.show();
                                dialogCallBalance.addOnCallListener(new DialogCallBalance.OnCallListener() {
                                    @Override
                                    public void onCall() {
                                        callTeacher(teacher, lessonId);
                                    }
                                });
                            } else {
                                // When the balance is below one unit of price, only the
                                // low-balance dialog shows and no call can start.
                                if (balance < price) {
                                    DialogBalance balanceNoEnoughDialog = new DialogBalance(CollectionActivity.this);
                                    balanceNoEnoughDialog.show();
                                } else {
                                    // Minutes paid for plus 2 free minutes, truncated. A balance
                                    // of 10 at price 3 gives 3.33 + 2 = 5.33, so 5 minutes.
                                    maxTime = (int) (balance / price + 2);
                                    String content = "账户余额" + balance + "元，本次可通话" + (maxTime) + "分钟，前2分钟免费！";
                                    DialogCallBalance dialogCallBalance = new DialogCallBalance(CollectionActivity.this, content);
                                    dialogCallBalance.show();
                                    dialogCallBalance.addOnCallListener(new DialogCallBalance.OnCallListener() {
                                        @Override
                                        public void onCall() {
                                            callTeacher(teacher, lessonId);
                                        }
                                    });
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "没有返回数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Util.showToast(getContext(), response.getString("message"));
                    }
                    super.onSuccess(headers, response);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // Clears the guard after success and failure alike, so the next tap can run a
                    // fresh check.
                    super.onFinish();
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Requires the chat client to be connected. It sends a text message to the teacher's tId
     * carrying the student's name, icon and id, the lesson id and a hasPinYin flag. Only when that
     * send succeeds does it start CallTeacherForLesson as an outgoing call limited to maxTime.
     */
    private void callTeacher(final Teacher teacher, final String lessonId) {
        if (!EMClient.getInstance().isConnected()) {
            Util.showToast(this, "您的信号不好,请稍后再试");
            return;
        }
        DataApplication app = (DataApplication) getApplication();
        LoginInfo info = app.getLoginInfo();
        String userName = info.getUsername();
        String toUsername = teacher.gettId();
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage("内容", toUsername);
        message.setAttribute("stuName", userName);
        message.setAttribute("stuIcon", info.getIcon());
        message.setAttribute("userId", info.gettId());
        message.setAttribute("lessonId", lessonId);
        // hasPinYin is true only when the app's language name equals 汉语 exactly; the same check
        // sets showWeb for the call screen.
        message.setAttribute("hasPinYin", app.getLangueName().equals("汉语"));
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // 为消息设置回调
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // The teacher's tId is passed as userId, and isComingCall false marks this side as
                // the caller.
                Intent intent = new Intent(getApplicationContext(), CallTeacherForLesson.class);
                intent.putExtra("icon", teacher.getIcon());
                intent.putExtra("username", teacher.getUsername());
                intent.putExtra("isComingCall", false);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("teacher", teacher);
                intent.putExtra("userId", teacher.gettId());
                intent.putExtra("maxTime", maxTime);
                intent.putExtra("showWeb", ((DataApplication) getApplication()).getLangueName().equals("汉语"));
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.i("shuo", "进度:" + progress + status);

            }

            @Override
            public void onError(int code, String error) {
                // The chat service may answer on its own thread; the toast needs the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "对方不在线,请稍后再拨", Toast.LENGTH_LONG).show();
                    }
                });
                Log.i("shuo", "发送失败..." + error);
            }
        });

    }

    private BroadcastReceiver receiver;

    /**
     * Removes each listed teacher whose tId matches the broadcast teacherId when isCollect is 0. A
     * missing isCollect also reads as 0, while isCollect 1 leaves the list unchanged. Deleting
     * through the iterator keeps the loop valid while it removes entries.
     */
    class CollectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String teacherId = intent.getStringExtra("teacherId");
            int isCollect = intent.getIntExtra("isCollect", 0);
            Iterator<Teacher> iterator = teacherList.iterator();
            while (iterator.hasNext()) {
                Teacher teacher = iterator.next();
                if (teacher.gettId().equals(teacherId) && isCollect == 0) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged(teacherList);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate, ending its updates to teacherList.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
