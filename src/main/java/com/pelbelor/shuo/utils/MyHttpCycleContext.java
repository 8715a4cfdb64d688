/*
 * Request lifecycle context that can also supply an Android Context.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpCycleContext;

/**
 * 可提供Context的请求生命周期上下文
 */
public interface MyHttpCycleContext extends HttpCycleContext {
    Context getContext();
}
