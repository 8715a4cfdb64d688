/*
 * Plain stand-in for the share SDK's platform enum (com.umeng.socialize.bean.SHARE_MEDIA): sharing
 * and third-party sign-in are not rebuilt. The platforms the app names.
 */
package com.umeng.socialize.bean;

/**
 * Only four values here; the SDK's enum names many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
