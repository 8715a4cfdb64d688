/*
 * Shows a list of articles as a vertically scrolling column, each item holding the content text
 * above its meaning text, with one item highlighted and scrolled toward the middle of the screen.
 * setLyricText stores the data and calls refreshLyricList, which builds one item per article and
 * registers layout listeners that record each item's height. refreshRootView then places the list
 * between two half-screen spacers. scrollToIndex turns the recorded heights into a scroll offset
 * and calls setSelected to recolor the items. After a touch ends, a handler polls the scroll
 * position and, once it has stopped changing, scrolls back to the selected item if autoScroll is
 * on.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelbelor.shuo.domain.Article;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ArticleScrollView extends ScrollView {
    /**
     * Item views in article order, parallel to datas; setSelected treats child 0 of each as the
     * content view and child 1 as the meaning view.
     */
    List<LinearLayout> lyricItems = new ArrayList<LinearLayout>();
    private List<Article> datas;
    private OnItemClickListener listener;
    private boolean showWeb;
    private boolean autoScroll = true;
    /**
     * Index of the highlighted item; -1 means none, and every rebuild resets it to -1.
     */
    int prevSelected = -1;
    public interface OnItemClickListener {
        void OnItemClicked(int index);
    }
    LinearLayout rootView;
    /**
     * Measured height of each item by index, filled only after layout; scrollToIndex and getIndex
     * add these up.
     */
    ArrayList<Integer> lyricItemHeights;
    LinearLayout lyricList;
    /**
     * Screen size is read once at construction; height/2 sizes the spacers above and below the
     * list.
     */
    int width, height;
    @SuppressLint("ClickableViewAccessibility")
    public ArticleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView=new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        width=Constants.getScreenWidth(context);
        height=Constants.getScreenHeight(context);
        addView(rootView);

        // onTouch returns false, so the ScrollView still scrolls normally and this listener only
        // schedules the return to the selected item.
        this.setOnTouchListener(new OnTouchListener() {
            private int touchEventId = -9983761;
            private int lastY = 0;
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only the poll messages carry the view; the 291 message has no obj, and its
                    // branch never uses scroller.
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        // An unchanged scroll position since the last poll means scrolling has
                        // stopped. For example, lastY 500 and scrollY 500 schedule the snap-back
                        // one second later, while scrollY 620 reposts the poll in 300 ms and
                        // stores 620.
                        if (lastY == scroller.getScrollY()) {
                            sendEmptyMessageDelayed(291, 1000);
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scroller), 300);
                            lastY = scroller.getScrollY();
                        }
                    } else if (msg.what == 291) {
                        if (autoScroll) {
                            scrollToIndex(prevSelected);
                        }
                    }
                }

            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, view), 300);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A new touch cancels any pending poll or snap-back, so the list does not
                        // jump while the user is dragging.
                        handler.removeMessages(touchEventId);
                        handler.removeMessages(291);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
     void refreshRootView(){
         // Removing all children also detaches lyricList, which must have no parent before it is
         // added again below.
         rootView.removeAllViews();
         LinearLayout blank1=new LinearLayout(getContext());
         LinearLayout blank2=new LinearLayout(getContext());
         LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height/2);
         // 列表上下各留半屏空白,使首尾段落也能滚动到屏幕中间
         rootView.addView(blank1,params);
         if (lyricList!=null){
             rootView.addView(lyricList);
         }
         rootView.addView(blank2,params);
     }
    void refreshLyricList() {
        // 每一次刷新都会重构,所以要全部试初始化一下
        if (lyricList==null){
            lyricList=new LinearLayout(getContext());
        }
        lyricList.setOrientation(LinearLayout.VERTICAL);
        // Old items, heights and selection are dropped. The new height list keeps listeners from
        // the previous build away from the current heights.
        lyricList.removeAllViews();
        lyricItems.clear();
        lyricItemHeights= new ArrayList<Integer>();
        prevSelected = -1;
        String source="";
        final int  padding=Constants.dip2px(getContext(),20);
        for (int i = 0; i < datas.size(); i++) {
            final Article article = datas.get(i);
            // source ends up as the first non-empty source among the articles, and it is shown
            // only once, after the last item.
            if (TextUtils.isEmpty(source)) {
                source=article.getSource();
            }
            final LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setPadding(padding,0,padding,padding);

            CustomTextView contentView=new CustomTextView(getContext());
            contentView.setText(article.getContent(),showWeb,false);
            contentView.setTextSize(16);

            final String meaning;
            if (i==datas.size()-1){
                // 出处只附在最后一段之后
                meaning=article.getMeaning()+"<br/><br/><br/>"+source;
            }else {
                meaning=article.getMeaning();
            }
            CustomTextView meaningView=new CustomTextView(getContext());
            meaningView.setText(meaning, showWeb, false);
            meaningView.setTextSize(14);

            itemView.addView(contentView);
            itemView.addView(meaningView);

            final int index=i;
            // 获取高度信息
            ViewTreeObserver vto=itemView.getViewTreeObserver();
            // Heights are only known after layout, so they are recorded on each global layout. Later
            // layouts overwrite the entry at the same index, and the listener removes itself once
            // its item is no longer part of the current list.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (index >= lyricItems.size() || lyricItems.get(index) != itemView) {
                        ArticleScrollView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        return;
                    }
                    // add(index, ...) needs every lower index already present, so heights fill
                    // from 0 upward; a later layout pass replaces the value through set.
                    if (index < lyricItemHeights.size()) {
                        lyricItemHeights.set(index, itemView.getHeight());
                    } else {
                        lyricItemHeights.add(index, itemView.getHeight());
                    }
                }
            });
            lyricList.addView(itemView);
            // index equals the list size at this point, so this appends.
            lyricItems.add(index, itemView);

            // Taps are wired only to the WebView, so tapping selects an item only in showWeb mode.
            // Returning false leaves the touch to the WebView.
            contentView.setOnWebClickListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            // getY is relative to lyricList, which sits below a height/2 spacer,
                            // so scrolling to it brings the item's top edge to the middle of the
                            // screen.
                            float top=itemView.getY();
                            smoothScrollTo(0,(int)top);
                            setSelected(index);
                            if (listener!=null){
                                listener.OnItemClicked(index);
                            }
                            break;
                    }
                    return false;
                }
            });
            meaningView.setOnWebClickListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_UP:
                            float top=itemView.getY();
                            smoothScrollTo(0,(int)top);
                            setSelected(index);
                            if (listener!=null){
                                listener.OnItemClicked(index);
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        refreshRootView();
    }
    public void scrollToIndex(int index){
        // Needs setLyricText first, and needs heights recorded for items 0..index, which exist
        // only after layout. An index past the end does nothing.
        if (datas.size()==0)
            return;
        // A negative index, such as the -1 left by a rebuild, jumps straight to the top without
        // animation and without changing the selection.
        if (index<0){
            scrollTo(0, 0);
        } else if (index<datas.size()){
            // The offset is the sum of all earlier heights plus half of this item's height; with
            // the half-screen top spacer, this centers the item in a screen-high view. For
            // example, heights 200, 300, 100 and index 2 give 200 + 300 + 50 = 550.
            int sum = 0;
            for (int i = 0; i <= index - 1; i++) {
                sum = sum + lyricItemHeights.get(i);
            }
            sum = sum + lyricItemHeights.get(index) / 2;
            smoothScrollTo(0, sum);
            setSelected(index);
        }
    }
    /**
     * Finds the item that contains offset y by adding heights until the total passes y. With
     * heights 200 and 300, y 250 gives sums 200 then 500 and returns 1, and y 0 returns 0. y must
     * stay below the total of the recorded heights.
     */
    int getIndex(int y){
        int index=0;
        int sum=0;
        while (sum<=y){
            sum=sum+lyricItemHeights.get(index);
            index++;
        }
        return index-1;
    }
    private void setSelected(int index) {
        // Does nothing when the index is unchanged; otherwise every item is repainted, #323232 for
        // the selected one and #b4b4b4 for the rest.
        if (index != prevSelected) {
            for (int i = 0; i < lyricItems.size(); i++) {
                if (i == index) {
                    ((CustomTextView)lyricItems.get(i).getChildAt(0)).setTextColor("#323232");
                    ((CustomTextView)lyricItems.get(i).getChildAt(1)).setTextColor("#323232");
                } else {
                    ((CustomTextView) lyricItems.get(i).getChildAt(0)).setTextColor("#b4b4b4");
                    ((CustomTextView) lyricItems.get(i).getChildAt(1)).setTextColor("#b4b4b4");
                }
            }
            prevSelected = index;
        }
    }
    /**
     * Replaces the data and rebuilds every item; showWeb chooses WebView or TextView rendering
     * inside each CustomTextView.
     */
    public void setLyricText(List<Article> datas,boolean showWeb) {
        this.datas = datas;
        this.showWeb=showWeb;
        refreshLyricList();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * When false, the list stays where it is after a touch ends instead of returning to the
     * selected item.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
}
