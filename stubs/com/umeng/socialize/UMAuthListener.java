/*
 * Plain stand-in for the share SDK's sign-in listener (com.umeng.socialize.UMAuthListener), as the
 * app's anonymous listeners implement it. See UMShareAPI for what the stand-in reports.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
