/*
 * Shows the signed-in user's profile page: name, avatar, VIP days left and an online switch, and
 * sends taps on its rows to other screens. Views are inflated and bound lazily in
 * onCreateViewLazy. onResumeLazy fetches LoginInfo from the application each time and refills the
 * views from it, so changes made elsewhere show on return. Sliding the switch runs open or close,
 * which chain a chat login or logout and then a server update, flipping the switch back when
 * either step fails. Analytics page start and end are reported from the resume and pause hooks.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.ApplyTeacher;
import com.pelbelor.shuo.CustomerActivity;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.MyCollection;
import com.pelbelor.shuo.MyWallet;
import com.pelbelor.shuo.PersonInfoActivity;
import com.pelbelor.shuo.QuestionAndAnswer;
import com.pelbelor.shuo.Setting;
import com.pelbelor.shuo.VipActivity;
import com.pelbelor.shuo.VipFree;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.SlideSwitch;

import okhttp3.Headers;

public class MineFragment extends BaseFragment implements SlideSwitch.SlideListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.head)
    ImageView headView;
    @Bind(R.id.nick)
    TextView nickView;
    @Bind(R.id.remain_time)
    TextView remainTimeView;
    @Bind(R.id.mine_qa_number)
    TextView qaNumberView;
    @Bind(R.id.personal_online_switch)
    SlideSwitch switchView;
    @Bind(R.id.online_layout)
    View onlineView;

    /**
     * Replaced on every resume and read later by setOnline and the server callback; null when no
     * login is stored, in which case the online row is hidden.
     */
    private LoginInfo info;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Inflated without a parent, which is why the lint warning is suppressed; setContentView
        // then hands the root to the base fragment.
        View view = inflater.inflate(R.layout.fragment_mine, null, false);
        setContentView(view);
        // Binding has to come after inflation and before the next line, which reads switchView.
        ButterKnife.bind(this, view);
        switchView.setSlideListener(this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Fetched again on each resume rather than kept from creation, so a login or profile
        // change since the last visit is picked up.
        info = ((DataApplication) getActivity().getApplication()).getLoginInfo();
        if (info != null) {
            // Without an icon URL the head view keeps whatever image it already shows.
            if (info.getIcon() != null) {
                ImageLoader.getInstance().displayImage(info.getIcon(), headView);
            }
            titleView.setText(info.getUsername());
            nickView.setText(info.getUsername());
            // A teach type of 0 hides the online row; a teacher sees it, also where an earlier
            // resume hid it.
            onlineView.setVisibility(info.getTeachType() == 0 ? View.GONE : View.VISIBLE);
            // Any nonzero isOnline value counts as online.
            switchView.setState(info.getIsOnline() != 0);
            // getVip is read as a number of VIP days. A start time of 0 with no current VIP hides
            // the line, while a nonzero start time shows a recharge prompt instead.
            if (info.getVip() == 0) {//当前不是VIP
                if (info.getVipStartTime() == 0) {//历史也不是VIP
                    remainTimeView.setVisibility(View.GONE);
                } else {//历史是VIP
                    remainTimeView.setVisibility(View.VISIBLE);
                    remainTimeView.setText(R.string.mine_recharge);
                }
            } else {
                remainTimeView.setVisibility(View.VISIBLE);
                long start = info.getVipStartTime();
                // Days used are the whole days elapsed since the start time in milliseconds, cut
                // down by integer division. For example, a start 5.5 days ago gives 5, so a vip
                // value of 30 shows 25.
                int consumeTime = (int) (((System.currentTimeMillis() - start) / 1000 / 60 / 60) / 24);
                int vip = info.getVip();
                int remainTime = vip - consumeTime;
                remainTimeView.setText(getString(R.string.mine_remain) + (remainTime) + getString(R.string.day));
            }
        } else {
            // Without a login only the online row is hidden; the name, avatar and remaining-time
            // views keep what they showed before.
            onlineView.setVisibility(View.GONE);
        }
    }


    /**
     * 设置按钮
     */
    @OnClick(R.id.setting)
    public void setting() {
        startActivity(new Intent(getActivity(), Setting.class));
    }

    /**
     * 个人信息
     */
    @OnClick(R.id.person_data)
    public void personDetail() {
        startActivity(new Intent(getContext(), PersonInfoActivity.class));
    }

    /**
     * 申请教师
     */
    @OnClick(R.id.mine_teacher_layout)
    public void applyTeacher() {
        startActivity(new Intent(getContext(), ApplyTeacher.class));
    }

    /**
     * 充值VIP
     */
    @OnClick(R.id.mine_vip_layout)
    public void joinVip() {
        // The context here only names the package for the Intent; the fragment's startActivity
        // launches the screen from the host activity, with no extras.
        startActivity(new Intent(getApplicationContext(), VipActivity.class));
    }

    /**
     * 领取免费VIP
     */
    @OnClick(R.id.mine_free_layout)
    public void freeVip() {
        startActivity(new Intent(getApplicationContext(), VipFree.class));
    }

    /**
     * 我的问答
     */
    @OnClick(R.id.mine_qa_layout)
    public void myQA() {
        startActivity(new Intent(getApplicationContext(), QuestionAndAnswer.class));
    }

    /**
     * 我的收藏
     */
    @OnClick(R.id.mine_collect_layout)
    public void collect() {
        startActivity(new Intent(getApplicationContext(), MyCollection.class));
    }

    /**
     * 我的钱包
     */
    @OnClick(R.id.mine_wallet_layout)
    public void wallet() {
        startActivity(new Intent(getApplicationContext(), MyWallet.class));
    }

    /**
     * 联系客服
     */
    @OnClick(R.id.mine_customer_layout)
    public void customer() {
        startActivity(new Intent(getContext(), CustomerActivity.class));
    }

    @Override
    public void open() {
        // SlideSwitch calls this when the user slides it on, and close when slid off.
        setOnline(true);
    }

    @Override
    public void close() {
        setOnline(false);
    }

    /**
     * Switching online logs in to the chat service first; switching offline logs out. The server
     * is told only after the chat step succeeds. On chat error nothing is sent and the switch
     * goes back.
     */
    private void setOnline(final boolean isOnline) {
        if (isOnline) {
            // Logs in with the teacher id and chat password from info, so info must be non-null
            // here.
            EMClient.getInstance().login(info.gettId(), info.getEasymobPassword(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // isOnline is final so both callbacks can pass the requested state on to the
                    // server step.
                    tellServer(isOnline);
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    chatFailed(s);
                }
            });
        } else {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    tellServer(isOnline);
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    chatFailed(s);
                }
            });
        }
    }

    /**
     * Shows the chat error and sets the switch back, on the main thread, as the chat service may
     * answer on its own thread.
     */
    private void chatFailed(final String msg) {
        switchView.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                // toggle flips the switch opposite to the user's move, restoring the state it had
                // before the failed change.
                switchView.toggle();
            }
        });
    }

    /**
     * Posts the new state as form data: tId from LocalDataManager, isOnline as 1 or 0, and a fixed
     * languageVersion of 1.
     */
    private void tellServer(final boolean isOnline) {
        RequestParams params = new RequestParams(MineFragment.this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("isOnline", isOnline ? 1 : 0);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.shuo-app.example/shuoshuo/appuser/setOnline", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // Code 0 means the server refused, so its message is shown and the switch flipped
                // back. Code 1 stores the new state in info. Any other code changes nothing,
                // leaving the switch where the user put it while info keeps the old value.
                int code = jsonObject.getIntValue("code");
                if (code == 0) {//操作失败
                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    switchView.toggle();
                } else if (code == 1) {//操作成功
                    info.setIsOnline(isOnline ? 1 : 0);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                // A network or parse failure is handled like a refusal: the message is shown and
                // the switch flipped back.
                switchView.toggle();
            }
        });
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Pairs with onPageStart in onResumeLazy, using the same simple class name as the page
        // key.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
