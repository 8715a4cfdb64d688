/*
 * Lists teachers page by page from the server and, when a subclass supplies repeat data, turns a
 * tap on a teacher into a paid call instead of opening the teacher's profile. loadTeachers appends
 * each fetched page to teacherList, which the adapter shows and onItemClick reads by position;
 * subclasses choose the teacher type and when to load. A call goes through call, which checks the
 * network, the teacher's online flag and balance against price, then shows a confirmation dialog.
 * On confirmation, callTeacher sends a chat message to the teacher carrying the student and the
 * lesson, and once it is sent opens the call screen with the maxTime worked out by the check.
 */
package com.pelbelor.shuo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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
import com.talrirex.shuo.R;
import com.pelbelor.shuo.CallTeacherForLesson;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.TeacherInfoActivity;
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
import java.util.List;

import okhttp3.Headers;

/**
 * 老师列表(分页),type 1 中文老师, 2 外籍老师;带着复读数据进入时点击老师直接呼叫
 */
public abstract class BaseTeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    ListView listView;
    CanRefreshLayout refresh;

    /**
     * Holds every teacher fetched so far, in the order pages arrived; onItemClick reads it by row
     * position, so it must match what the adapter was last given.
     */
    protected List<Teacher> teacherList = new ArrayList<>();
    private TeacherAdapter adapter;

    /**
     * The page number sent as nextPage; it starts at 0 and is raised only after a page has been
     * added, so a refused or failed request is retried with the same number.
     */
    protected int currentPage;
    /**
     * Rows asked for per request.
     */
    int pageSize = 10;

    /**
     * The fragment registers itself for row taps, pull-to-refresh and load-more; the adapter is
     * created here, and loadTeachers uses it on success, so no load may run before this method.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_teacher_list);
        listView = (ListView) findViewById(R.id.can_content_view);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh);
        adapter = new TeacherAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    /**
     * 复读界面带来的数据,不为空时点击老师即呼叫
     */
    protected abstract ArrayList<Repeat> getRepeatDatas();

    //老师列表接口
    protected void loadTeachers(int type) {
        // Each request carries the stored user id and language id, plus the teacher type and the
        // next page number.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getContext()));
        params.addFormDataPart("type", type);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        // Pages are appended, never replaced: a caller that wants a fresh list has to clear
        // teacherList and set currentPage back to 0 first, or rows repeat.
        HttpRequest.post("http://api.app.example/shuoshuo/appuser/findTeachers", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                // Only code 1 counts as success; any other code shows the server's message and
                // leaves the list and the page number as they were.
                int code = response.getIntValue("code");
                if (code == 1) {
                    List<Teacher> teachers = JSON.parseObject(response.getString("object"), new TypeReference<List<Teacher>>() {
                    });
                    teacherList.addAll(teachers);
                    adapter.notifyDataSetChanged(teacherList);
                    // Advancing after the add means the next load-more asks for the following page
                    // rather than the one just shown.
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

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever one started the load, on success and
                // failure alike, so no spinner is left running.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArrayList<Repeat> datas = getRepeatDatas();
        // Position i indexes teacherList directly, because the adapter was handed this same list.
        Teacher teacher = teacherList.get(i);
        // With no repeat data the tap opens the teacher's profile; with some, only the first
        // entry's lessonId is used for the call.
        if (datas == null || datas.size() == 0) {
            Intent intent = new Intent(getContext(), TeacherInfoActivity.class);
            intent.putExtra("teacher", teacher);
            startActivity(intent);
        } else {
            call(teacher, datas.get(0).getLessonId());
        }
    }

    /**
     * Minutes allowed for the call, set by the balance check in call and read later when
     * callTeacher's message is sent, so it only holds a meaningful value after a confirmed check.
     */
    private int maxTime;
    /**
     * True while a balance check is in flight; taps arriving then are dropped instead of starting
     * a second request and dialog.
     */
    private boolean isLoading;

    private void call(final Teacher teacher, final String lessonId) {
        if (!NetUtil.isNetworkAvailable(getContext())) {
            Util.showToast(getContext(), "当前无网络");
            return;
        }
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        // An offline teacher (isOnline 0) ends the attempt at once, so the flag is cleared here
        // rather than by a request's onFinish.
        if (teacher.getIsOnline() == 0) {
            Toast.makeText(getContext(), teacher.getUsername() + "不在线,请稍后再拨", Toast.LENGTH_SHORT).show();
            isLoading = false;
        } else {
            // Asks the server for the user's balance and this teacher's price in the chosen
            // language.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("teacherId", teacher.gettId());// 老师tid
            params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.app.example/shuoshuo/lesson/checkBalanceAndPrice", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject response) {
                    super.onSuccess(headers, response);
                    int code = response.getIntValue("code");
                    if (code == 1) {
                        JSONObject object = response.getJSONObject("object");
                        if (object != null) {
                            float balance = object.getFloatValue("balance");
                            float price = object.getFloatValue("price");
                            String content;
                            // A zero price means no limit: maxTime becomes Integer.MAX_VALUE and
                            // the dialog says the call is not timed.
                            if (price == 0) {
                                maxTime = Integer.MAX_VALUE;
                                content = "本次通话不限时";
                            } else if (balance < price) {
                                new DialogBalance(getContext()).show();
                                return;
                            } else {
                                // The balance buys balance/price minutes, plus the 2 free minutes
                                // the message promises, truncated: a balance of 10 and a price of
                                // 3 give 3.33 + 2 = 5.33, so maxTime is 5.
                                maxTime = (int) (balance / price + 2);
                                content = "账户余额" + balance + "元，本次可通话" + (maxTime) + "分钟，前2分钟免费！";
                            }
                            DialogCallBalance dialogCallBalance = new DialogCallBalance(getContext(), content);
                            dialogCallBalance.show();
                            // The call starts only when the user confirms in this dialog.
                            dialogCallBalance.addOnCallListener(new DialogCallBalance.OnCallListener() {
                                @Override
                                public void onCall() {
                                    callTeacher(teacher, lessonId);
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "没有返回数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Util.showToast(getContext(), response.getString("message"));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared here so that success, refusal and failure all release the guard,
                    // including the early return for a low balance.
                    isLoading = false;
                }
            });
        }
    }

    private void callTeacher(final Teacher teacher, final String lessonId) {
        // The call request travels as a chat message, so a disconnected chat client stops the
        // attempt before anything is sent.
        if (!EMClient.getInstance().isConnected()) {
            Util.showToast(getContext(), "您的信号不好,请稍后再试");
            return;
        }
        final DataApplication app = (DataApplication) getActivity().getApplication();
        LoginInfo info = app.getLoginInfo();
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage("内容", teacher.gettId());
        message.setAttribute("stuName", info.getUsername());
        message.setAttribute("stuIcon", info.getIcon());
        message.setAttribute("userId", info.gettId());
        message.setAttribute("lessonId", lessonId);
        // hasPinYin is true only when the app's current language name equals 汉语; the same test
        // sets showWeb for the call screen.
        message.setAttribute("hasPinYin", app.getLangueName().equals("汉语"));
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // The call screen opens only after the message is reported sent; a send error shows a
        // toast and opens nothing.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent(getApplicationContext(), CallTeacherForLesson.class);
                intent.putExtra("icon", teacher.getIcon());
                intent.putExtra("username", teacher.getUsername());
                // false marks this as a call the student places, not one coming in.
                intent.putExtra("isComingCall", false);
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("teacher", teacher);
                intent.putExtra("userId", teacher.gettId());
                // Passes the limit from the last balance check; for a free call this is
                // Integer.MAX_VALUE.
                intent.putExtra("maxTime", maxTime);
                intent.putExtra("showWeb", app.getLangueName().equals("汉语"));
                startActivity(intent);
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.i("shuo", "进度:" + progress + status);
            }

            @Override
            public void onError(int code, String error) {
                // The chat service may answer on its own thread; the toast needs the main one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "对方不在线,请稍后再拨", Toast.LENGTH_LONG).show();
                    }
                });
                Log.i("shuo", "发送失败..." + error);
            }
        });
    }
}
