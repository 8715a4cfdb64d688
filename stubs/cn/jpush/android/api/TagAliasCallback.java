/*
 * Plain stand-in for the push SDK's alias callback (cn.jpush.android.api.TagAliasCallback): push is
 * not rebuilt. Only the parameter type of JPushInterface.setAlias; the app passes null.
 */
package cn.jpush.android.api;

/**
 * No gotResult method here, unlike the JPush interface.
 */
public interface TagAliasCallback {
}
