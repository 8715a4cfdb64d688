/*
 * Shows one teacher's profile from the "teacher" intent extra and drives its actions: paging the
 * teacher's comments, toggling the collected flag, sharing and starting a call. onCreate fills the
 * profile, requests the first comment page and hooks load-more to fetch later pages. The Teacher
 * object is shared state: collect flips its collected flag, and both back paths broadcast that
 * flag on leaving. A call goes from call to callTeacher, which either logs the chat client in
 * again through reLogin or goes straight to doCall, whose sent message opens the CallTeacher
 * screen.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CommentAdapter;
import com.pelbelor.shuo.domain.Comment;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.Teacher;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.NetUtil;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogShare;

import java.util.List;

import okhttp3.Headers;

public class TeacherInfoActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener {
    @Bind(R.id.head)
    ImageView headView;
    @Bind(R.id.head_cover)
    ImageView headCoverView;
    @Bind(R.id.name)
    TextView nameView;
    @Bind(R.id.score)
    ImageView scoreView;
    @Bind(R.id.country)
    TextView countryView;
    @Bind(R.id.price)
    TextView priceView;
    @Bind(R.id.introduce)
    TextView introduceView;
    @Bind(R.id.university)
    TextView universityView;
    @Bind(R.id.teach_exp)
    TextView teachExpView;
    @Bind(R.id.interest)
    TextView interestView;
    @Bind(R.id.collect_icon)
    ImageView collectView;
    @Bind(R.id.comment_count)
    TextView countView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    @Bind(R.id.comment)
    ListView listView;
    @Bind(R.id.call)
    TextView callView;
    @Bind(R.id.say_now)
    TextView sayView;

    private CommentAdapter adapter;
    private Teacher teacher;
    /**
     * Zero-based page index sent as nextPage; it only advances after a page loads with code 1, so
     * a failed page is requested again on the next load-more.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    private boolean isLoading;
    /**
     * Handed to CallTeacher as the maxTime extra in doCall.
     */
    private int maxTime = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info);
        ButterKnife.bind(this);
        // The adapter is attached before loadComment so the reply has a list to fill.
        adapter = new CommentAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        // fillDatas and every later handler dereference teacher, so the screen needs this extra to
        // be present.
        teacher = (Teacher) getIntent().getSerializableExtra("teacher");
        fillDatas();
        loadComment();
        // Registered after the first request, so further pages come only from the user pulling to
        // load more.
        refresh.setOnLoadMoreListener(this);
    }

    private void fillDatas() {
        // Without an icon URL the head view keeps whatever image the layout gives it.
        if (!TextUtils.isEmpty(teacher.getIcon())) {
            ImageLoader.getInstance().displayImage(teacher.getIcon(), headView);
        }
        // An isOnline value of 0 means offline: the cover is shown over the head image and both
        // call entry points are disabled.
        if (teacher.getIsOnline() == 0) {
            headCoverView.setVisibility(View.VISIBLE);
            callView.setEnabled(false);
            sayView.setEnabled(false);
            // 不在线状态文字及背景颜色为灰色
            callView.setBackgroundColor(Color.parseColor("#b4b4b4"));
            sayView.setTextColor(Color.parseColor("#b4b4b4"));

        } else { // 在线老师,有点击事件
            headCoverView.setVisibility(View.GONE);
            callView.setEnabled(true);
            sayView.setEnabled(true); // 设置为可点击
            // 正常文字及背景颜色
            callView.setBackgroundColor(Color.parseColor("#00C796"));
            sayView.setTextColor(Color.parseColor("#323232"));
        }
        nameView.setText(teacher.getUsername());
        int i;
        // Clamps the score to the last image index: with five images, a score of 7 gives index 4,
        // while a score of 3 stays 3.
        if (Constants.scoreImgRes.length <= teacher.getScore()) {
            i = Constants.scoreImgRes.length - 1;
        } else {
            i = teacher.getScore();
        }
        scoreView.setImageResource(Constants.scoreImgRes[i]);
        countryView.setText(teacher.getCountry());
        // Builds text such as a price of 30 followed by the currency unit, a slash and the minute
        // word.
        priceView.setText(teacher.getPrice() + getString(R.string.cash_unit)+ "/"+ getString(R.string.minute));
        // Two full-width spaces indent the first line of each text block; a missing field shows as
        // just the indent.
        introduceView.setText("　　" + getNotNull(teacher.getIntroduce()));
        universityView.setText("　　" + getNotNull(teacher.getEducation()));
        teachExpView.setText("　　" + getNotNull(teacher.getTeachExperience()));
        interestView.setText("　　" + getNotNull(teacher.getInterest()));
        if (teacher.getIsCollected() == 0) {
            collectView.setImageResource(R.drawable.collect_normal);
        } else {
            collectView.setImageResource(R.drawable.collect_icon);
        }
    }

    /**
     * Maps null, the empty string and the literal text "null" to an empty string; any other value
     * is returned unchanged.
     */
    private String getNotNull(String content) {
        return TextUtils.isEmpty(content) || "null".equals(content) ? "" : content;
    }

    @OnClick(R.id.back)
    public void back() {
        // Broadcasts the teacher id and the current collected flag so a receiver of this action
        // can update its own copy, which collect may have changed here.
        Intent intent  = new Intent("com.pelbelor.shuo.collection_changed");
        intent.putExtra("teacherId",teacher.gettId());
        intent.putExtra("isCollect",teacher.getIsCollected());
        this.sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the back button; returning true consumes
        // the event so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent  = new Intent("com.pelbelor.shuo.collection_changed");
            intent.putExtra("teacherId",teacher.gettId());
            intent.putExtra("isCollect",teacher.getIsCollected());
            this.sendBroadcast(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.collect_layout)
    public void collect() {
        // A logged-out user only gets a tip, and no request is sent.
        if(LocalDataManager.isLogin(getApplicationContext())){
            String url = "http://api.talkapp.example/shuoshuo/collect/";
            // The endpoint is chosen from the flag at click time: 0 adds the collection, any other
            // value cancels it.
            if (teacher.getIsCollected() == 0) {
                url += "collectTeacher";
            } else {
                url += "cancelCollectTeacher";
            }
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("languageVersion", 1);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
            params.addFormDataPart("teacherId", teacher.gettId());
            HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    int code = t.getIntValue("code");
                    if (code == 1) {
                        // The flag is read again when the reply arrives, so the toggle flips
                        // whatever state is current then.
                        if (teacher.getIsCollected() == 0) {
                            teacher.setIsCollected(1);
                            collectView.setImageResource(R.drawable.collect_icon);
                        } else {
                            teacher.setIsCollected(0);
                            collectView.setImageResource(R.drawable.collect_normal);
                        }
                    }
                    // The server's message is shown whether or not the code was 1.
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Util.showToast(getContext(),getString(R.string.login_tips));
        }
    }


    private void loadComment() {
        RequestParams params = new RequestParams(this);
        // Requests comments for this teacher by id, with fixed type and language version values
        // plus the current page and page size.
        params.addFormDataPart("appUserId", teacher.gettId());
        params.addFormDataPart("type", 2);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.talkapp.example/shuoshuo/evaluate/findEvaluate", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if (code == 1) {
                    // The object field holds the page as a JSON array, which is parsed into
                    // Comment items.
                    List<Comment> commentList = JSON.parseObject(t.getString("object"), new TypeReference<List<Comment>>() {
                    });
                    adapter.notifyDataSetChanged(commentList);
                    currentPage++;
                    // The header count uses the adapter's item count after the update, for example
                    // the comment label followed by (20) when the adapter then holds 20 items.
                    countView.setText(getString(R.string.comment)+"(" + adapter.getCount() + ")");
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadComment();
    }

    @OnClick(R.id.share)
    public void share() {
        // The share title wraps the app's current language name between two string resources.
        DataApplication app = (DataApplication) getApplication();
        String title = getString(R.string.detail_share_pre) + app.getLangueName() + getString(R.string.detail_share_last);
        String content = getString(R.string.teacher_info_share);
        // The shared link carries the teacher id, the sharer's id and the language id as query
        // parameters.
        String targetUrl = "http://talkapp.example/share/teacherShare.html?teacherId=" +
                teacher.gettId() + "&appUserId=" + LocalDataManager.getTid(this) +
                "&languageId=" + LocalDataManager.getLanguageId(this);
        UMImage image;
        // Without a teacher icon, the app logo is decoded from resources and used as the share
        // image.
        if (TextUtils.isEmpty(teacher.getIcon())) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        } else {
            image = new UMImage(this, teacher.getIcon());
        }
        DialogShare dialog = new DialogShare(this, title, content,
                targetUrl, image);
        dialog.show();
    }

    @OnClick({R.id.call, R.id.say_now})
    public void call() {
        // Checks run in order: network, teacher online, user logged in. callTeacher runs only when
        // all three pass.
        if (!NetUtil.isNetworkAvailable(this)) {
            Util.showToast(this, getString(R.string.no_net));
        } else if (!isLoading) {
            isLoading = true;
            if (teacher.getIsOnline() == 0) {
                Util.showToast(getContext(), teacher.getUsername() + getString(R.string.offline));
            } else {
                if (LocalDataManager.isLogin(this)) {
                    // Raises maxTime so the value later put in the CallTeacher intent is
                    // Integer.MAX_VALUE.
                    maxTime = Integer.MAX_VALUE;
                    callTeacher();
                } else {
                    Util.showToast(this, getString(R.string.login_tips));
                }
            }
            isLoading = false;
        }
    }

    private void callTeacher() {
        DataApplication app = (DataApplication) getApplication();
        LoginInfo info = app.getLoginInfo();
        // Checks the logged-in user's own online flag, not the teacher's; a value of 0 stops here
        // with a tip.
        if (info.getIsOnline() == 0) {
            Util.showToast(this, getString(R.string.offline_tips));
        } else if (!EMClient.getInstance().isConnected()) {
            reLogin(info);
        } else {
            doCall(info);
        }
    }

    private void doCall(final LoginInfo info) {
        String userName = info.getUsername();
        final String toUsername = teacher.gettId();
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage("内容", toUsername);
        message.setAttribute("stuName", userName);
        message.setAttribute("stuIcon", info.getIcon());
        message.setAttribute("userId", LocalDataManager.getTid(this));
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // On a successful send, the call screen opens with the teacher id, name, icon, price,
        // maxTime and the whole Teacher object.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent intent = new Intent(TeacherInfoActivity.this, CallTeacher.class);
                intent.putExtra("userId", toUsername);
                intent.putExtra("username", teacher.getUsername());
                intent.putExtra("icon", teacher.getIcon());
                intent.putExtra("maxTime", maxTime);
                intent.putExtra("price", teacher.getPrice());
                intent.putExtra("teacher", teacher);
                TeacherInfoActivity.this.startActivity(intent);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed send is only logged, and the user sees no message.
                Log.i("shuo", "onError:" + errorCode + "," + errorMsg);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the class's simple name, and onPause ends the same
        // page name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void reLogin(final LoginInfo info) {
        // A progress dialog that cannot be cancelled covers the screen while the chat client logs
        // out and back in.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(getString(R.string.calling));
        dialog.setCancelable(false);
        dialog.show();
        // Logout must finish before login starts, so login is issued from the logout success
        // callback using the user's id and chat password.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().login(info.gettId(), info.getEasymobPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // Each end of the sequence dismisses the dialog only if it is still
                        // showing; on success the call proceeds through doCall.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        doCall(info);
                    }

                    // A failed login only closes the dialog, leaving the user on this screen
                    // without a message.
                    @Override
                    public void onError(int i, String s) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

            // A failed logout also just closes the dialog, and login is never attempted.
            @Override
            public void onError(int i, String s) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
