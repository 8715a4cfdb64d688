/*
 * Gives each fragment a per-instance request key: subclasses tag their requests with it, and those
 * requests are cancelled when the view goes away.
 */
package com.pelbelor.shuo.fragments;

import android.content.Context;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.shizhefei.fragment.LazyFragment;

/**
 * 所有页面碎片的基类:懒加载,提供请求生命周期上下文,页面视图销毁时取消其请求
 */
public class BaseFragment extends LazyFragment implements MyHttpCycleContext {

    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Cancels requests tagged with this key, so their callbacks stop after the views they
        // update are gone.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
