/*
 * Four tab labels from R.layout.call_tab, with an arrow image that slides under the selected
 * label. A click recolors the labels so that only the clicked one uses selectColor, passes the
 * tab's index (0 to 3) to the listener, and animates the arrow from its last position to the
 * center of the clicked label. onLayout places the arrow under the first label once, and lastX
 * carries the arrow's current offset from one animation to the next.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrirex.shuo.R;

public class CallTab extends FrameLayout implements View.OnClickListener {
    private final TextView oneView;
    private final TextView twoView;
    private final TextView threeView;
    private final TextView fourView;
    private int grayColor=Color.parseColor("#b4b4b4");
    private int selectColor=Color.parseColor("#323232");
    private final ImageView cursorView;
    private final Bitmap cursor;
    public interface OnTabSelectListener{
        void onTabSelected(int index);
    }
    private OnTabSelectListener listener;
    public CallTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        View child= LayoutInflater.from(getContext()).inflate(R.layout.call_tab,null,false);
        addView(child);
        oneView = (TextView) child.findViewById(R.id.one);
        twoView = (TextView) child.findViewById(R.id.two);
        threeView = (TextView) child.findViewById(R.id.three);
        fourView = (TextView) child.findViewById(R.id.four);
        oneView.setOnClickListener(this);
        twoView.setOnClickListener(this);
        threeView.setOnClickListener(this);
        fourView.setOnClickListener(this);

        cursorView=(ImageView)child.findViewById(R.id.cursor);
        // 游标图片,用于计算游标宽度
        cursor=BitmapFactory.decodeResource(getResources(),R.drawable.arrow);
        // Starts with the first label selected, which matches where onLayout first puts the arrow.
        setDefault();
    }

    private void setDefault() {
        oneView.setTextColor(selectColor);
        twoView.setTextColor(grayColor);
        threeView.setTextColor(grayColor);
        fourView.setTextColor(grayColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.one:
                oneView.setTextColor(selectColor);
                twoView.setTextColor(grayColor);
                threeView.setTextColor(grayColor);
                fourView.setTextColor(grayColor);
                animateTo(0, v);
                break;
            case R.id.two:
                oneView.setTextColor(grayColor);
                twoView.setTextColor(selectColor);
                threeView.setTextColor(grayColor);
                fourView.setTextColor(grayColor);
                animateTo(1, v);
                break;
            case R.id.three:
                oneView.setTextColor(grayColor);
                twoView.setTextColor(grayColor);
                threeView.setTextColor(selectColor);
                fourView.setTextColor(grayColor);
                animateTo(2, v);
                break;
            case R.id.four:
                oneView.setTextColor(grayColor);
                twoView.setTextColor(grayColor);
                threeView.setTextColor(grayColor);
                fourView.setTextColor(selectColor);
                animateTo(3, v);
                break;
            default:
                break;
        }
    }
    /**
     * Set by the first onLayout, so later layout passes leave the arrow where the last click put
     * it.
     */
    private boolean isAnimating;
    /**
     * The arrow's current x offset, used as the start of the next TranslateAnimation so the arrow
     * slides from where it is.
     */
    private int lastX;
    private void animateTo(int i, View v) {
        // The listener is called before the animation starts, even when the already selected tab
        // is clicked again.
        if (listener!=null){
            listener.onTabSelected(i);
        }
        // 文字默认是居中的,所以可以直接通过它的center
        int start=v.getLeft();
        // Centers the arrow under the label: for example, left 200, width 100 and a 20-wide arrow
        // give 200 + 50 - 10 = 240.
        int distance=start+v.getWidth()/2 -cursor.getWidth()/2;
        Animation ani=new TranslateAnimation(lastX,distance,0,0);
        ani.setInterpolator(new AccelerateDecelerateInterpolator());
        ani.setDuration(200);
        // Fill-after keeps the arrow at the end position after the 200 ms slide, because the view
        // itself never moves.
        ani.setFillAfter(true);
        // Stops any running slide before the new one starts.
        cursorView.clearAnimation();
        cursorView.setAnimation(ani);
        ani.start();
        lastX=distance;
    }
    public void setOnTabSelectListener(OnTabSelectListener listener){
        this.listener=listener;
    }
    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // CursorView 指向第一个View
        int start=oneView.getLeft();
        int width=oneView.getWidth();
        int distance=start+width/2-cursor.getWidth()/2;
        // onLayout runs again on every layout pass, so without this flag each pass would put the
        // arrow back under the first label.
        if (!isAnimating){
            Animation ani=new TranslateAnimation(lastX,distance,0,0);
            // A 1 ms animation with fill-after places the arrow without a visible slide.
            ani.setDuration(1);
            ani.setFillAfter(true);
            cursorView.setAnimation(ani);
            ani.start();
            isAnimating=true;
            lastX=distance;
        }
    }
}
