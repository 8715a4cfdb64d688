/*
 * Working replacement for com.shizhefei.fragment.LazyFragment (ViewPagerIndicator, not served by
 * any registry): a support Fragment that builds its content (onCreateViewLazy) only once it is
 * visible to the user. While it is not, its view is an empty FrameLayout that the content is put in
 * later. onResumeLazy/onPauseLazy/onDestroyViewLazy follow the fragment once the content is built;
 * onFragmentStartLazy/onFragmentStopLazy tell when the page is shown to and hidden from the user.
 */
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Defers building content until the fragment is visible: onCreateView returns the content at once
 * only when the user-visible hint is already set and onCreateViewLazy called setContentView;
 * otherwise it returns an empty FrameLayout that setContentView later fills when
 * setUserVisibleHint(true) arrives. The lazy start/stop pair tracks visibility while started, and
 * onDestroyView clears the state so the next view is built lazily again.
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private Context context;
    private ViewGroup container;
    private Bundle savedInstanceState;
    /** The empty view returned while not visible; the lazy content goes into it. */
    private FrameLayout layout;
    private View contentView;
    private boolean isInit;
    private boolean isStarted;
    private boolean isLazyStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        if (getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            if (contentView != null) {
                return contentView;
            }
        }
        layout = new FrameLayout(getActivity());
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isInit && layout != null) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
            if (isResumed()) {
                onResumeLazy();
            }
        }
        if (isInit && isStarted) {
            if (isVisibleToUser && !isLazyStarted) {
                isLazyStarted = true;
                onFragmentStartLazy();
            } else if (!isVisibleToUser && isLazyStarted) {
                isLazyStarted = false;
                onFragmentStopLazy();
            }
        }
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, layout != null ? layout : container, false));
    }

    public void setContentView(View view) {
        contentView = view;
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(view);
        }
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isInit && getUserVisibleHint() && !isLazyStarted) {
            isLazyStarted = true;
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStarted = false;
        if (isLazyStarted) {
            isLazyStarted = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        layout = null;
        contentView = null;
        container = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
