/*
 * Reuses the SDK's WBShareCallBackActivity unchanged, adding no behavior.
 */
package com.talrirex.shuo;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
