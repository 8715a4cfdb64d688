/*
 * Shows a writing exercise built from a Write item: its possible-word text and a picture sized to
 * the screen width, with a text box for the learner's writing. On submit, the trimmed text is
 * passed to QuestionActvity along with the course id, and blank text only shows a hint toast.
 * Analytics page timing starts on resume and ends on pause.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.QuestionActvity;
import com.pelbelor.shuo.domain.Write;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.CustomTextView;

@SuppressLint("ValidFragment")
public class WriteWithPicFragment extends BaseFragment {

    @Bind(R.id.icon)
    ImageView iconView;

    @Bind(R.id.words)
    CustomTextView wordsView;

    @Bind(R.id.content)
    EditText contentView;

    private Write write;

    private String courseId;

    /**
     * Leaves write and courseId null; onCreateViewLazy then fills nothing, and submit sends a null
     * course id.
     */
    public WriteWithPicFragment() {

    }

    public WriteWithPicFragment(Write write, String courseId) {
        this.write = write;
        this.courseId = courseId;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_write, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        if (write != null) {
            DataApplication app = (DataApplication) getActivity().getApplication();
            // The second argument is true only when the application's language name equals the
            // fixed literal; all four values are passed to CustomTextView as they are.
            wordsView.setText(write.getPossibleWord(), app.getLangueName().equals("汉语"), true, 200);
            Log.i("shuo", "写作:\n" + write.getPossibleWord());
            // picture fills the screen width at a 750x464 aspect ratio
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.width = Constants.getScreenWidth(getContext());
            // Integer division truncates: a screen 1080 pixels wide gives 1080 * 464 / 750 = 668
            // pixels of height.
            params.height = Constants.getScreenWidth(getContext()) * 464 / 750;
            iconView.setLayoutParams(params);
            // With no picture URL, the view keeps its sized but empty frame.
            if (!TextUtils.isEmpty(write.getPicurl())) {
                ImageLoader.getInstance().displayImage(write.getPicurl(), iconView);
            }
        }
    }

    @OnClick(R.id.submit)
    public void submit() {
        String content = contentView.getText().toString().trim();
        // Trimming first means text made only of spaces counts as empty and gets the hint instead
        // of being sent.
        if (TextUtils.isEmpty(content)) {
            Util.showToast(getContext(), getString(R.string.input_tips));
        } else {
            Intent intent = new Intent(getContext(), QuestionActvity.class);
            intent.putExtra("title", content);
            intent.putExtra("courseId", courseId);
            intent.putExtra("type", 2);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
