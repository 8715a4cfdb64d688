/*
 * Plain stand-in for the share SDK's entry point (com.umeng.socialize.UMShareAPI): third-party
 * sign-in is not rebuilt. Every platform counts as installed. A sign-in completes, on the main
 * looper, for a per-platform account made once per install and kept in SharedPreferences, so the
 * app's own third-party login, bind and unbind run against the app's server:
 * - doOauthVerify: onComplete(platform, 0, {uid, access_token, and for WEIXIN unionid/openid, for
 *   QQ openid}), with a new access token each time (isAuthorize is true once one is kept);
 * - getPlatformInfo: onComplete(platform, 2, the same ids and the profile the app reads: WEIXIN
 *   nickname, headimgurl, sex; QQ screen_name, profile_image_url, gender; SINA "result" JSON with
 *   idstr, screen_name, profile_image_url, gender, email, mobile).
 * onActivityResult does nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String PREFS = "umeng_socialize_standin";

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Always true here, while the SDK checks whether the platform's app is on the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return prefs().contains("token_" + platform.name());
    }

    /**
     * The SDK hands sign-in to the platform's app; this stub makes a new token itself and
     * completes with no user step.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs().edit().putString("token_" + platform.name(), newId()).apply();
        complete(platform, 0, account(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = account(platform);
        String id = data.get("uid");
        String name = label(platform) + id.substring(0, 4);
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("nickname", name);
            data.put("headimgurl", "");
            data.put("sex", "1");
        } else if (platform == SHARE_MEDIA.QQ) {
            data.put("screen_name", name);
            data.put("profile_image_url", "");
            data.put("gender", "男");
        } else if (platform == SHARE_MEDIA.SINA) {
            JSONObject result = new JSONObject();
            try {
                result.put("idstr", id);
                result.put("screen_name", name);
                result.put("profile_image_url", "");
                result.put("gender", "m");
                result.put("email", "");
                result.put("mobile", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            data.put("result", result.toString());
        }
        complete(platform, 2, data, listener);
    }

    /**
     * Ignored here, while the SDK passes the platform app's reply on to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        SharedPreferences prefs = prefs();
        String id = prefs.getString("uid_" + platform.name(), null);
        if (id == null) {
            id = newId();
            prefs.edit().putString("uid_" + platform.name(), id).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("access_token", prefs.getString("token_" + platform.name(), ""));
        if (platform == SHARE_MEDIA.WEIXIN) {
            data.put("unionid", id);
            data.put("openid", "o" + id);
        } else if (platform == SHARE_MEDIA.QQ) {
            data.put("openid", id);
        }
        return data;
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "QQ用户";
            case SINA:
                return "微博用户";
            default:
                return "微信用户";
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                                 final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
