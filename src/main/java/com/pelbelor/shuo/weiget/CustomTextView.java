/*
 * Shows a piece of HTML text either in a TextView through Html.fromHtml or in a WebView, setting
 * visibility so that only one of them shows. init inflates R.layout.custom_text and applies the
 * size, color and single-line settings. The attribute constructor reads these from
 * R.styleable.custom_text first, while the plain constructor keeps the defaults. setText chooses
 * the renderer from showWeb, and in web mode it stores the content and centering so that
 * setTextColor can reload the page in a new color.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrirex.shuo.R;

public class CustomTextView extends FrameLayout {
    private int textColor = Color.parseColor("#323232");
    /**
     * Holds pixels when read from attributes, and init applies it as px.
     */
    private int textSize = 16;
    private String content;
    private boolean showWeb;
    private boolean center;
    private boolean singLine;
    public CustomTextView(Context context) {
        super(context);
        init();
    }
    WebView webview;
    TextView textView;
    @SuppressLint("InflateParams")
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_text);
        // Attributes are read by index: 0 is the size, 1 the color and 2 the single-line flag.
        textSize = a.getDimensionPixelSize(0, 16);// 单位是px
        textColor = a.getColor(1, Color.parseColor("#323232"));
        singLine = a.getBoolean(2, false);
        a.recycle();
        init();
    }
    private void init() {
        View child = LayoutInflater.from(getContext()).inflate(R.layout.custom_text, null, false);
        addView(child);
        textView = (TextView) child.findViewById(R.id.tv);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setSingleLine(singLine);

        webview = (WebView) child.findViewById(R.id.web);
        // The WebView itself does not take clicks; callers get taps only through
        // setOnWebClickListener.
        webview.setClickable(false);
        webview.setLongClickable(false);
        // A color value of 0 is transparent, so the parent's background shows behind the page.
        webview.setBackgroundColor(0);
        // 创建网页不加载缓存
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
    public void setText(String content,boolean showWeb,boolean center) {
        // Web mode stores content, showWeb and center for setTextColor, which rebuilds the page
        // from them; text mode leaves the stored values unchanged.
        if (showWeb) {
            this.content=content;
            this.showWeb=showWeb;
            this.center=center;
            textView.setVisibility(GONE);
            webview.setVisibility(VISIBLE);
            if (center) {
                content="<div style='text-align:center'>"+content+"</div>";
            }
            webview.loadData(content, "text/html;charset=UTF-8", null);
        } else {
            // Gravity changes only when center is true.
            if (center) {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setVisibility(VISIBLE);
            webview.setVisibility(GONE);
            CharSequence text= Html.fromHtml(content);
            textView.setText(text);
        }
    }
    /**
     * Same as the three-argument setText, but in web mode it also sets the WebView height to
     * webHeight pixels.
     */
    public void setText(String content,boolean showWeb,boolean center,int webHeight) {
        if (showWeb) {
            this.content=content;
            this.showWeb=showWeb;
            this.center=center;
            textView.setVisibility(GONE);
            webview.setVisibility(VISIBLE);
            if (center) {
                content="<div style='text-align:center'>"+content+"</div>";
            }
            webview.loadData(content, "text/html;charset=UTF-8", null);
            ViewGroup.LayoutParams params=webview.getLayoutParams();
            params.height=webHeight;
            webview.setLayoutParams(params);
        } else {
            if (center) {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setVisibility(VISIBLE);
            webview.setVisibility(GONE);
            CharSequence text= Html.fromHtml(content);
            textView.setText(text);
        }
    }
    public void setOnWebClickListener(OnTouchListener listener){
        webview.setOnTouchListener(listener);
    }
    /**
     * The size here is in sp, unlike the px size read from attributes.
     */
    public void setTextSize(int size){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }
    /**
     * Colors the TextView and, in web mode, reloads the stored content: #323232 reloads the plain
     * page, and any other color wraps the content in a div with that CSS color. The # becomes %23
     * because loadData treats the data as a URL, where a bare # would begin a fragment.
     */
    public void setTextColor(String colorStr){
        textView.setTextColor(Color.parseColor(colorStr));
        if (showWeb) {//更新网页版
            if (center) {
                if (colorStr.equals("#323232")){
                    colorStr = "<div style='text-align:center'>" + content + "</div>";
                }else{
                    colorStr="<div style='text-align:center;color:"+colorStr.replace("#","%23")+"'>"+content+"</div>";
                }
            } else {
                if (colorStr.equals("#323232")){
                    colorStr = content;
                }else{
                    colorStr="<div style='color:"+colorStr.replace("#","%23")+"'>"+ content+ "</div>";
                }
            }
            webview.loadData(colorStr, "text/html;charset=UTF-8", null);
        }
    }
}
