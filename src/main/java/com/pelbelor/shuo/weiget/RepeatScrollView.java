/*
 * Shows a list of Repeat items as a vertically scrolling column in which one entry is highlighted,
 * and springs back to that entry after the user stops scrolling. setLyricText stores the data and
 * calls refreshLyricList, which builds one item per Repeat, records each item's laid-out height
 * and then calls refreshRootView to wrap the list between two blank spacers. Tapping an item
 * scrolls to it, restyles the items through setSelected and notifies the OnItemClickListener.
 * After a finger lift, the touch listener checks the scroll position every 300 ms until it stops
 * changing, then waits one second and calls scrollToIndex on the selected entry. scrollToIndex and
 * getIndex read lyricItemHeights, which fills only as layout callbacks run.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class RepeatScrollView extends ScrollView {
    LinearLayout lyricList;
    int width;
    int height;
    /**
     * Item containers in data order; setSelected expects child 0 of each one to be a
     * CustomTextView.
     */
    List<LinearLayout> lyricItems = new ArrayList<>();
    private List<Repeat> datas;
    private boolean showWeb;
    /**
     * 当前选中项的索引，-1 表示没有选中项
     */
    int prevSelected = -1;
    /**
     * A ScrollView takes one direct child, so both spacers and the list are placed inside this
     * container.
     */
    LinearLayout rootView = new LinearLayout(getContext());
    private OnItemClickListener listener;
    /**
     * Pixel height of each item by index, written by the global-layout callbacks; a fresh list is
     * created on every rebuild.
     */
    ArrayList<Integer> lyricItemHeights;

    @SuppressLint("ClickableViewAccessibility")
    public RepeatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView.setOrientation(LinearLayout.VERTICAL);
        this.width = Constants.getScreenWidth(context);
        this.height = Constants.getScreenHeight(context);
        addView(rootView);
        setOnTouchListener(new OnTouchListener() {
            private int lastY = 0;
            // Message code for the scroll-settle check, kept apart from NEXT_PAGE so each can be
            // removed on its own.
            private int touchEventId = -9983761;
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // Scrolling has settled once two checks 300 ms apart read the same offset,
                        // for example 480 and then 480 again.
                        if (lastY == scroller.getScrollY()) {
                            //说明这时手指已经拿开了，而且也已经停止了滑动了
                            //一秒后滚回当前选中项
                            handler.sendEmptyMessageDelayed(NEXT_PAGE, 1000);
                        } else {
                            //每300ms检查一次是否停止滑动
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 300);
                            int scrollY = scroller.getScrollY();
                            // Stores the offset this check read, so the next check can tell
                            // whether the view is still moving.
                            lastY = scrollY;
                        }
                    } else if (msg.what == NEXT_PAGE) {
                        // When nothing is selected, prevSelected is -1 and scrollToIndex returns
                        // the view to the top.
                        scrollToIndex(prevSelected);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int eventAction = event.getAction(); // 获取按下、抬起等动作
                switch (eventAction) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        //如果按下了就将所有的消息都移除了
                        handler.removeMessages(touchEventId);
                        handler.removeMessages(NEXT_PAGE);
                        break;
                    case MotionEvent.ACTION_UP: // 抬起
                        // Begins the polling loop; the touched view travels as msg.obj so the
                        // handler can read its scroll offset.
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 300);
                        break;
                    case MotionEvent.ACTION_MOVE: // 滑动
                }

                // Returning false lets the ScrollView go on handling the touch and do its normal
                // scrolling.
                return false;
            }
        });
    }

    private static final int NEXT_PAGE = 0x123;

    void refreshRootView() {
        rootView.removeAllViews();
        LinearLayout top = new LinearLayout(this.getContext());
        LinearLayout bottom = new LinearLayout(this.getContext());
        // Each spacer is a third of the screen height, for example 640 px on a 1920 px screen, so
        // the first and last items can still be scrolled away from the edges.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height / 3);
        rootView.addView(top, layoutParams);
        // lyricList is null only until refreshLyricList has run for the first time.
        if (lyricList != null)
            rootView.addView(lyricList);
        rootView.addView(bottom, layoutParams);
    }

    void refreshLyricList() {
        if (lyricList == null)
            lyricList = new LinearLayout(getContext());
        lyricList.setOrientation(LinearLayout.VERTICAL);
        // Old items, heights and the selection are all reset, so indexes left over from the
        // previous data are not reused.
        lyricList.removeAllViews();
        lyricItems.clear();
        lyricItemHeights = new ArrayList<>();
        prevSelected = -1;
        // Side and bottom padding of 20 dp, converted to pixels.
        int padding = Constants.dip2px(getContext(), 20);
        for (int i = 0; i < datas.size(); i++) {
            final int index = i;
            Repeat repeat = datas.get(i);
            final LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setPadding(padding, 0, padding, padding);
            itemView.setGravity(Gravity.CENTER);
            CustomTextView contentView = new CustomTextView(getContext());
            contentView.setText(repeat.getContent(), showWeb, true);
            contentView.setTextSize(16);
            contentView.setPadding(0, 10, 0, 0);
            itemView.addView(contentView);
            ViewTreeObserver vto = itemView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so each item's height is recorded once, after
                    // its first layout.
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Stores the height at this item's index; the list grows as the layout
                    // callbacks arrive.
                    lyricItemHeights.add(index, itemView.getHeight());
                }
            });
            lyricList.addView(itemView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            lyricItems.add(index, itemView);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getY is measured within lyricList, so scrolling by this amount leaves the
                    // item's top one spacer height below the top of the view.
                    float y = view.getY();
                    smoothScrollTo(0, (int) y);
                    setSelected(index);
                    if (listener != null)
                        listener.OnItemClicked(index);
                }
            });
        }
        refreshRootView();
    }

    public void scrollToIndex(int index) {
        if (index < 0) {
            smoothScrollTo(0, 0);
        } else if (index < datas.size()) {
            // Adds up the heights of the items before the target, then half of the target's
            // height. For example, heights 100, 120 and 80 with index 2 give 100 + 120 + 40 = 260,
            // so the target's midpoint lands one spacer height below the top.
            int sum = 0;
            for (int i = 0; i <= index - 1; i++) {
                sum += lyricItemHeights.get(i);
            }
            sum += lyricItemHeights.get(index) / 2;
            smoothScrollTo(0, sum);
            setSelected(index);
        }
    }

    /**
     * Returns the index of the item that holds a given offset. For example, with heights 100 and
     * 120 and length 150, the sum becomes 100 and then 220, the loop stops, and the method returns
     * 1. A length of 0 gives 0.
     */
    int getIndex(int length) {
        int index = 0;
        int sum = 0;
        while (sum <= length) {
            sum += lyricItemHeights.get(index);
            index++;
        }
        return index - 1;
    }


    private void setSelected(int index) {
        // Selecting the index that is already selected does nothing, so tapping the highlighted
        // item does not restyle the list.
        if (index != prevSelected) {
            for (int i = 0; i < lyricItems.size(); i++) {
                if (i == index) {
                    ((CustomTextView) lyricItems.get(i).getChildAt(0)).setTextColor("#323232");
                    ((CustomTextView) lyricItems.get(i).getChildAt(0)).setTextSize(18);
                } else {
                    ((CustomTextView) lyricItems.get(i).getChildAt(0)).setTextColor("#b4b4b4");
                    ((CustomTextView) lyricItems.get(i).getChildAt(0)).setTextSize(14);
                }
            }
            // This selection drives the one-second snap-back in the touch handler.
            prevSelected = index;
        }
    }

    /**
     * Replaces the data and rebuilds everything; datas must not be null, because refreshLyricList
     * reads its size.
     */
    public void setLyricText(List<Repeat> datas, boolean showWeb) {
        this.datas = datas;
        this.showWeb = showWeb;
        refreshLyricList();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 当item被点击时触发该方法
         *
         * @param position 被点击的item索引
         */
        void OnItemClicked(int position);
    }


}
