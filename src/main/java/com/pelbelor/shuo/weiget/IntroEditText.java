/*
 * Provides a text box for an intro with a live character counter in its bottom-right corner,
 * capped at 350 characters. The box is built in code inside a FrameLayout: an EditText fills the
 * frame and a counter TextView sits on top of it. The view watches its own EditText and rewrites
 * the counter on every change. The text is read back with surrounding whitespace trimmed.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrirex.shuo.R;

public class IntroEditText extends FrameLayout implements TextWatcher {

    private EditText edit;
    private TextView countView;

    @SuppressLint("RtlHardcoded")
    public IntroEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        edit = new EditText(context);
        edit.setHint(getContext().getString(R.string.intro_hint));
        edit.setHintTextColor(Color.parseColor("#646464"));
        edit.setTextColor(Color.BLACK);
        edit.setGravity(Gravity.TOP);
        // The length filter stops input beyond 350 characters, so the counter never goes above
        // 350.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});
        edit.setBackgroundResource(R.drawable.intro_corner_bg);
        // Here -1 is MATCH_PARENT, so the edit box fills the whole frame and the counter overlaps
        // its corner.
        addView(edit, new LayoutParams(-1, -1));

        countView = new TextView(context);
        countView.setTextColor(Color.parseColor("#323232"));
        countView.setPadding(10, 10, 10, 10);
        // Here -2 is WRAP_CONTENT, so the counter takes only the size of its text within the
        // bottom-right corner.
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(countView, params);
        countView.setText("0/350");

        // The watcher is attached last, so the counter's initial "0/350" is not overwritten during
        // setup, and later setText calls update the count.
        edit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is the full raw length, so typing "  hi " shows 5/350 even though getText
        // returns "hi".
        countView.setText(s.length() + "/350");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public String getText() {
        // Trimming means the returned string can be shorter than the counter shows, or empty if
        // only spaces were typed.
        return edit.getText().toString().trim();
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    public void setText(String text) {
        edit.setText(text);
    }
}
