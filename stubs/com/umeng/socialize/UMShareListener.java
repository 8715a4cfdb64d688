/*
 * Plain stand-in for the share SDK's share listener (com.umeng.socialize.UMShareListener), as the
 * app's ShareListener classes implement it. See ShareAction for what the stand-in reports.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
