/*
 * Shows course records from a CourseHome as swipeable rows, and swiping a row open reveals a
 * delete button. The swipe library calls generateView once for each new row to inflate it and wire
 * the swipe animation, then calls fillValues on every bind to fill texts, images and progress.
 * Tapping delete posts the course id to the server. On success the adapter posts an EventBus
 * string event instead of editing datas itself, and the swipe row closes when the request
 * finishes. Requests carry this adapter as their MyHttpCycleContext, so cancelRequst drops them by
 * the adapter's task key.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class SecondCourseAdapter extends BaseSwipeAdapter implements MyHttpCycleContext{
    /**
     * A key unique to each adapter instance through hashCode, returned by getHttpTaskKey and
     * removed by cancelRequst.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    private List<CourseUnit> datas = new ArrayList<>();
    private Context mContext;

    /**
     * With a null courseHome the constructor returns at once and the adapter has no rows.
     * Otherwise the course records, if there are any, become the rows.
     */
    public SecondCourseAdapter(Context context, CourseHome courseHome){
        if (courseHome == null) return ;
        mContext = context;

        datas.clear();
        if (courseHome.getCourseRecord() != null && courseHome.getCourseRecord().size() > 0)
            datas.addAll(courseHome.getCourseRecord());
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.second_course_swipe;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    @SuppressLint("InflateParams")
    public View generateView(int position, ViewGroup parent) {
        // The position given to the delete listener here is the one at creation, and fillValues
        // later replaces that listener.
        View v = LayoutInflater.from(mContext).inflate(R.layout.second_item_course, null, false);
        AutoUtils.autoSize(v);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // Each time the row opens, the delete icon plays a 500 ms Tada animation after a
                // 100 ms delay.
                YoYo.with(Techniques.Tada).duration(500L).delay(100L).
                        playOn(layout.findViewById(R.id.item_recycler_delete_img));
            }
        });
        v.findViewById(R.id.item_recycler_delete_img).setOnClickListener(new DeleteListener(swipeLayout, position));
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ImageView mImgLeft = (ImageView) convertView.findViewById(R.id.item_course_recycler_left_img);
        TextView  mTvCourseName = (TextView) convertView.findViewById(R.id.item_course_recycler_courseName_tv);
        TextView mTvLession = (TextView) convertView.findViewById(R.id.item_course_recycler_lesson_tv);
        TextView mTvTime = (TextView) convertView.findViewById(R.id.item_course_recycler_time_tv);
        TextView mTvLevel = (TextView) convertView.findViewById(R.id.item_course_recycler_level_tv);
        ImageView mImgStar1 = (ImageView) convertView.findViewById(R.id.item_course_recycler_star_img1);
        TextView mTvProgressPercent = (TextView) convertView.findViewById(R.id.item_course_recycler_progress_percent_tv);
        ProgressBar mProgressBar = (ProgressBar) convertView.findViewById(R.id.item_course_recycler_progressbar);

        FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.item_recycler_delete_container);
        ImageView deleImg = (ImageView) convertView.findViewById(R.id.item_recycler_delete_img);
        deleImg.setBackgroundResource(R.drawable.homepage_course_delete_selector);
        // The delete listener is replaced on every bind because recycled rows change position.
        // Without this, the listener from generateView would delete the course first shown in this
        // view.
        deleImg.setOnClickListener(new DeleteListener((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position)), position));

        // Progress is shown with two decimals, so 5.5 becomes "5.50%" and 100 becomes "100.00%".
        // The bar gets the truncated int instead, so 37.9 shows as 37.
        DecimalFormat fnum = new DecimalFormat("##0.00");

        CourseUnit courseUnit = datas.get(position);

        ImageLoader.getInstance().displayImage(courseUnit.getIcon(), mImgLeft);

        mTvCourseName.setText(courseUnit.getTitle());
        mTvLession.setText(courseUnit.getLessonCount() + mContext.getString(R.string.lesson));
        mTvTime.setText(courseUnit.getTime() + mContext.getString(R.string.minute));
        mTvLevel.setText(courseUnit.getDifficulty());
        mTvProgressPercent.setText(fnum.format(courseUnit.getProgress()) + "%");

        // When the difficulty icon is empty, no load is started and the star image keeps whatever
        // it held before.
        if (!TextUtils.isEmpty(courseUnit.getDifficultyIcon()))
            ImageLoader.getInstance().displayImage(courseUnit.getDifficultyIcon(), mImgStar1);
        mProgressBar.setProgress((int) courseUnit.getProgress());
    }

    @Override
    public int getCount() {
        return (datas == null) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns the item before it: with size 3, position 3 gives
        // index 2. Any other position returns the element at that index, null included.
        return (position >= datas.size()) ? datas.get(position - 1) : (datas.get(position) == null) ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Removes every pending task filed under this adapter's key, such as delete requests still in
     * flight.
     */
    public void cancelRequst() {
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    /**
     * Ignores a null courseHome and keeps the old rows. Otherwise it replaces the rows with the
     * new records and refreshes through the no-argument notifyDatasetChanged.
     */
    public void notifyDatasetChanged(CourseHome courseHome){
        if (courseHome == null) return ;
        datas.clear();
        if (courseHome.getCourseRecord() != null && courseHome.getCourseRecord().size() > 0)
            datas.addAll(courseHome.getCourseRecord());
        notifyDatasetChanged();
    }

    /**
     * Click handler for one row's delete icon. It remembers the row's swipe layout, so it can
     * close it, and the position used to look up the course.
     */
    class DeleteListener implements View.OnClickListener{
        SwipeLayout swipeLayout;
        int position;

        public DeleteListener(SwipeLayout layout, int position){
            this.swipeLayout = layout;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The form sends the stored tId, the language version string and the course's tId as
            // courseId. The course is read through getItem at the remembered position.
            RequestParams params = new RequestParams(SecondCourseAdapter.this);
            params.addFormDataPart("tId", LocalDataManager.getTid(mContext));
            params.addFormDataPart("languageVersion", mContext.getString(R.string.languageVersion));
            CourseUnit course = (CourseUnit) getItem(position);
            String url =  "https://api.courses.example/shuoshuo/course/delMyCourseRecord";
            params.addFormDataPart("courseId", course.gettId());
            if (!TextUtils.isEmpty(url)) {
                HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject json) {
                        super.onSuccess(headers, json);
                        int code = json.getIntValue("code");
                        // Code 1 means the record was deleted. A "com.pelbelor.shuo.refresh_ui" event
                        // is posted so subscribers reload. Any other code shows the server's
                        // message.
                        if (1 == code) {
                            EventBus.getDefault().post("com.pelbelor.shuo.refresh_ui");
                        } else {
                            Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swipeLayout.close(true);
                    }
                });
            }
        }
    }
}
