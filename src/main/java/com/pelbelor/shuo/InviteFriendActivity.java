/*
 * Invite screen that shows a fixed share link. share() opens DialogShare with that link extended
 * by the user's tId as appUserId. Outcomes arrive in ShareListener, and only a successful share
 * calls tellServer(), which posts a type-5 request without handling the response.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogShare;

public class InviteFriendActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.edit)
    TextView urlView;

    private String url = "http://sample-host.example/share/inviteUse.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_friend);
        ButterKnife.bind(this);
        titleView.setText(R.string.invite_title);
        urlView.setText(getString(R.string.invite_url) + url);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.share)
    public void share() {
        // For a tId of 42 the target is the base url followed by ?appUserId=42, and the same link
        // is appended to the share text.
        final String targetUrl = url + "?appUserId=" + LocalDataManager.getTid(this);
        String title = "";
        String content = getString(R.string.invite_share_content) + targetUrl;
        DialogShare dialogShare = new DialogShare(this, title, content, targetUrl, null);
        dialogShare.show();
        dialogShare.setShareCallBack(new ShareListener());
    }

    /**
     * Toasts the share outcome; onResult is the only callback that reports to the server, so
     * errors and cancellations send no request.
     */
    class ShareListener implements UMShareListener
    {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Util.showToast(getContext(), getString(R.string.success_share));
            tellServer();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Util.showToast(getContext(), getString(R.string.failure_share));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Util.showToast(getContext(), getString(R.string.cancel_share));
        }
    }

    private void tellServer() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("tId", LocalDataManager.getTid(this));
        requestParams.addFormDataPart("type", 5);
        requestParams.addFormDataPart("languageVersion",1);
        // Posted with no callback, so the outcome is never shown; the success toast has already
        // appeared before this request is made.
        HttpRequest.post("http://api.sample-host.example/shuoshuo/appuser/recieveVip",requestParams);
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
}
