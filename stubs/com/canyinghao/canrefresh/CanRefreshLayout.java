/*
 * Working replacement for com.canyinghao.canrefresh.CanRefreshLayout (CanRefresh, not served by any
 * registry): a pull-to-refresh and load-more container. Its content is the direct child with id
 * can_content_view (else the first child). Pulling down past the threshold while the content is at
 * its top calls the refresh listener; pulling up while it is at its bottom calls the load-more
 * listener. A spinner shows above or below the content until refreshComplete() or
 * loadMoreComplete().
 */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Its header and footer are always plain spinners made in the constructor. A pull moves the
 * content by half the finger's travel, capped at two spinner heights. A release past one spinner
 * height holds the spinner in view and calls the listener; any shorter release springs back.
 */
public class CanRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int indicatorSize;
    private final int touchSlop;
    private View contentView;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragMode;
    private float downY;
    private float offset;

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorSize = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        addView(header, new LayoutParams(indicatorSize, indicatorSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footer, new LayoutParams(indicatorSize, indicatorSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int id = getResources().getIdentifier("can_content_view", "id", getContext().getPackageName());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && (contentView == null || (id != 0 && child.getId() == id))) {
                contentView = child;
            }
        }
        // The spinners are drawn over the content.
        bringChildToFront(header);
        bringChildToFront(footer);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
        if (offset > 0) {
            setOffset(0);
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (offset < 0) {
            setOffset(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 0 && !startDrag(ev.getY())) {
                    return true;
                }
                float pulled = (ev.getY() - downY) / 2;
                pulled = dragMode > 0 ? Math.max(0, pulled) : Math.min(0, pulled);
                setOffset(Math.max(-2 * indicatorSize, Math.min(2 * indicatorSize, pulled)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode > 0 && offset >= indicatorSize) {
                    refreshing = true;
                    setOffset(indicatorSize);
                    onRefreshListener.onRefresh();
                } else if (dragMode < 0 && -offset >= indicatorSize) {
                    loadingMore = true;
                    setOffset(-indicatorSize);
                    onLoadMoreListener.onLoadMore();
                } else if (dragMode != 0) {
                    setOffset(0);
                }
                dragMode = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a pull when the finger has moved past the slop towards an edge the content is at. */
    private boolean startDrag(float y) {
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        float dy = y - downY;
        if (dy > touchSlop && refreshEnabled && onRefreshListener != null && !contentView.canScrollVertically(-1)) {
            dragMode = 1;
        } else if (dy < -touchSlop && onLoadMoreListener != null && !contentView.canScrollVertically(1)) {
            dragMode = -1;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    private void setOffset(float value) {
        offset = value;
        if (contentView != null) {
            contentView.setTranslationY(value);
        }
        header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        header.setTranslationY(value - indicatorSize);
        footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY(value + indicatorSize);
    }
}
