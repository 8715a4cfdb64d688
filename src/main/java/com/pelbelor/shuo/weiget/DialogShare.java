/*
 * Shows a bottom-anchored share panel with four platform buttons and a cancel button. Tapping a
 * platform builds a ShareAction from the title, text, target URL and image given to the
 * constructor, sends it, and closes the dialog. The share result goes to whichever UMShareListener
 * is set when the button is tapped. By default that is the inner ShareListener, which shows a
 * cancel, failure or success toast, and setShareCallBack replaces it.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Util;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DialogShare extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String title, content, targetUrl;
    private UMImage image;
    /**
     * Starts as a ShareListener and is read only when a share is sent, so a replacement set
     * through setShareCallBack counts only if it is set before the tap.
     */
    private UMShareListener umShareListener;

    public DialogShare(Activity context, String title, String content, String targetUrl, UMImage iuImage) {
        super(context, R.style.DialogNoInputMode);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.image = iuImage;
        umShareListener = new ShareListener();
        // With cancel disabled, the back key does not close the panel; only the cancel button or a
        // share does.
        setCancelable(false);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = Constants.getScreenWidth(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null, false);
        // The content spans the full screen width and wraps its height, so the panel runs edge to
        // edge.
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        view.findViewById(R.id.weixin).setOnClickListener(this);
        view.findViewById(R.id.quan).setOnClickListener(this);
        view.findViewById(R.id.weibo).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity is set before super.show() so the window opens already pinned to the bottom of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        super.show();
    }

    @Override
    public void onClick(View v) {
        SHARE_MEDIA plat = null;
        switch (v.getId()) {
            case R.id.weixin:
                plat = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.quan:
                plat = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.weibo:
                plat = SHARE_MEDIA.SINA;
                break;
            case R.id.qq:
                plat = SHARE_MEDIA.QQ;
                break;
            case R.id.cancel:
                dismiss();
                return;
        }
        // The dialog is dismissed right after share() returns, so the callback usually fires after
        // the panel is gone; the default toasts still work because they only need the dialog's
        // context.
        new ShareAction(activity).setPlatform(plat).withTitle(title).withText(content)
                .withTargetUrl(targetUrl).withMedia(image).setCallback(umShareListener).share();
        dismiss();
    }

    public void setShareCallBack(UMShareListener shareCallback) {
        umShareListener = shareCallback;
    }

    /**
     * Declared as an inner class so its callbacks can reach the enclosing dialog's getContext()
     * for toasts and strings.
     */
    class ShareListener implements UMShareListener {

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Util.showToast(getContext(), getContext().getString(R.string.cancel_share));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Util.showToast(getContext(), getContext().getString(R.string.failure_share));
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Util.showToast(getContext(), getContext().getString(R.string.success_share));
        }
    }
}
