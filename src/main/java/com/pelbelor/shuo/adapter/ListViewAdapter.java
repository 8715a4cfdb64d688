/*
 * Shows a user's course plans and course units in a swipeable ListView, grouped under header
 * strings, and lets each item be deleted on the server. A CourseHome is flattened into one Object
 * list, a header followed by its records for each non-empty group; the row type of a position is
 * chosen by the element's class, generateView inflates and wires a layout for that type, and
 * fillValues binds data and attaches click listeners. A delete posts a form request whose success
 * sends a refresh broadcast rather than changing the list here, and requests carry this adapter's
 * key so cancelRequst can drop them.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelbelor.shuo.MyCourse;
import com.pelbelor.shuo.MyCoursePlan;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ListViewAdapter extends BaseSwipeAdapter implements MyHttpCycleContext {
    /**
     * Distinct per adapter instance through hashCode; getHttpTaskKey hands it to the request layer
     * and cancelRequst removes tasks filed under it.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();
    private Context mContext;
    /**
     * Mixed list of header Strings, CoursePlan and CourseUnit objects; the element class decides
     * the row type, so headers must stay Strings.
     */
    private List<Object> datas = new ArrayList<>();

    public ListViewAdapter(Context context, CourseHome home){
        mContext = context;
        // With no CourseHome the list stays empty. For two plans and one unit the list becomes
        // [plan header, p1, p2, unit header, u1], five rows of types 2, 0, 0, 2, 1.
        if(home != null) {
            datas.clear();
            if(home.getPlanRecord().size() > 0){
                datas.add(context.getString(R.string.course_plan));
                datas.addAll(home.getPlanRecord());
            }
            if(home.getCourseRecord().size() > 0){
                datas.add(context.getString(R.string.course_unit));
                datas.addAll(home.getCourseRecord());
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row type uses the same swipe container id, headers included, whose swiping is
        // switched off in generateView.
        return R.id.swipe;
    }

    @Override
    public int getViewTypeCount() {
        // Three row types: 0 plan, 1 unit, 2 header; any element that is neither plan nor unit is
        // treated as a header String.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = datas.get(position);
        return (data instanceof CoursePlan) ? 0 : ((data instanceof CourseUnit) ? 1 : 2);
    }

    @SuppressLint("InflateParams")
    @Override
    public View generateView(int position, ViewGroup parent) {
        View v;
        int type = getItemViewType(position);
        if (type == 0) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_plan, null, false);
            SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
            // When a plan row is swiped open, the delete button underneath plays a half-second
            // Tada animation after a 100 ms delay.
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.delete));
                }
            });
        } else if (type == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_course, null, false);
            SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.delete));
                }
            });
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_list_category, null, false);
            SwipeLayout swipeLayout = (SwipeLayout)v.findViewById(getSwipeLayoutResourceId(position));
            // Header rows cannot be swiped, so their delete area is never revealed.
            swipeLayout.setSwipeEnabled(false);
        }
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        Object data = datas.get(position);
        // Two decimals with at least one integer digit: a progress of 7.5 shows "7.50%" while the
        // progress bar receives the truncated 7.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        if (data instanceof CoursePlan) {
            TextView titleView = (TextView)convertView.findViewById(R.id.item_plan_title);
            TextView difficuityView = (TextView)convertView.findViewById(R.id.item_plan_diff);
            ImageView difficuityIcon = (ImageView)convertView.findViewById(R.id.item_plan_diff_icon);
            TextView dayView = (TextView)convertView.findViewById(R.id.item_plan_day);
            TextView percentView = (TextView)convertView.findViewById(R.id.item_plan_percent);
            ProgressBar progress = (ProgressBar)convertView.findViewById(R.id.item_plan_progress);
            CoursePlan plan = (CoursePlan)data;
            // The listener captures this position at bind time; the delete request looks up the
            // item at that position when clicked.
            convertView.findViewById(R.id.delete).setOnClickListener(new DeleteListener((SwipeLayout)convertView, position));
            titleView.setText(plan.getTitle());
            difficuityView.setText(plan.getDifficulty());
            ImageLoader.getInstance().displayImage(plan.getDifficultyIcon(), difficuityIcon);
            dayView.setText(plan.getDays() + mContext.getString(R.string.day));
            percentView.setText(fnum.format(plan.getProgress()) + "%");
            progress.setProgress((int)plan.getProgress());
        } else if (data instanceof CourseUnit) {
            ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
            TextView nameView = (TextView)convertView.findViewById(R.id.text_name);
            TextView timeView = (TextView)convertView.findViewById(R.id.text_time);
            TextView difficuityView = (TextView)convertView.findViewById(R.id.diff);
            ImageView difficuityIcon = (ImageView)convertView.findViewById(R.id.diff_icon);
            CourseUnit courseUnit = (CourseUnit)data;
            convertView.findViewById(R.id.delete).setOnClickListener(new DeleteListener((SwipeLayout)convertView, position));
            nameView.setText(courseUnit.getTitle());
            if (!TextUtils.isEmpty(courseUnit.getIcon()))
                ImageLoader.getInstance().displayImage(courseUnit.getIcon(), iconView);
            // Joins lesson count and minutes with a full-width space, e.g. 12 and 30 give 12, the
            // lesson label, the space, 30, then the minute label.
            timeView.setText(courseUnit.getLessonCount() + mContext.getString(R.string.lesson) + "　" + courseUnit.getTime() + mContext.getString(R.string.minute));
            difficuityView.setText(courseUnit.getDifficulty());
            if (!TextUtils.isEmpty(courseUnit.getDifficultyIcon()))
                ImageLoader.getInstance().displayImage(courseUnit.getDifficultyIcon(), difficuityIcon);
        } else {
            TextView t = (TextView)convertView.findViewById(R.id.text_data);
            String name = (String)data;
            t.setText(name);
            // The header text doubles as the key MoreClickListener uses to choose which full list
            // to open.
            convertView.findViewById(R.id.more).setOnClickListener(new MoreClickListener(name));
        }
    }

    class MoreClickListener implements View.OnClickListener {
        String category;
        public MoreClickListener (String category) {
            this.category = category;
        }
        @Override
        public void onClick(View v) {
            // Matches the header against the same resource strings the constructor inserted; a
            // string matching neither does nothing.
            if (mContext.getString(R.string.course_plan).equals(category))
                mContext.startActivity(new Intent(mContext, MyCoursePlan.class));
            else if (mContext.getString(R.string.course_unit).equals(category))
                mContext.startActivity(new Intent(mContext, MyCourse.class));
        }
    }

    class DeleteListener implements View.OnClickListener {
        SwipeLayout swipeLayout;
        int position;
        public DeleteListener (SwipeLayout swipeLayout, int position) {
            this.swipeLayout = swipeLayout;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            String url = null;
            // Passing the adapter ties the request to getHttpTaskKey, the key cancelRequst
            // removes; user id and language version go with every delete.
            RequestParams params = new RequestParams(ListViewAdapter.this);
            params.addFormDataPart("tId", LocalDataManager.getTid(mContext));
            params.addFormDataPart("languageVersion", 1);
            // The type is recomputed from the stored position; a header position leaves url null,
            // so no request is sent.
            int type = getItemViewType(position);
            if (type == 0) {
                CoursePlan plan = (CoursePlan)ListViewAdapter.this.getItem(position);
                url = "https://api.learning.example/shuoshuo/coursePlan/delMyPlanRecord";
                params.addFormDataPart("coursePlanId", plan.gettId());
            } else if (type == 1) {
                CourseUnit course = (CourseUnit)ListViewAdapter.this.getItem(position);
                url = "http://api.learning.example/shuoshuo/course/delMyCourseRecord";
                params.addFormDataPart("courseId", course.gettId());
            }
            if (!TextUtils.isEmpty(url))
                HttpRequest.post(url, params, new JsonHttpRequestCallback () {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        // A code of 1 counts as success and triggers the refresh broadcast,
                        // leaving the list update to whoever receives it; any other code shows the
                        // server's message.
                        int code = t.getIntValue("code");
                        if (1 == code)
                            mContext.sendBroadcast(new Intent("com.pelbelor.shuo.refresh_ui"));
                        else {
                            Toast.makeText(mContext, t.getString("message"), Toast.LENGTH_SHORT).show();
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
                        // Slides the swiped row shut with animation once the request has ended.
                        swipeLayout.close(true);
                    }
                });
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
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

    public void cancelRequst() {
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    /**
     * Rebuilds the list the same way as the constructor; a null home leaves the current rows in
     * place and skips the refresh.
     */
    public void notifyDatasetChanged(CourseHome home) {
        if(home != null) {
            datas.clear();
            if(home.getPlanRecord().size() > 0){
                datas.add(mContext.getString(R.string.course_plan));
                datas.addAll(home.getPlanRecord());
            }
            if(home.getCourseRecord().size() > 0){
                datas.add(mContext.getString(R.string.course_unit));
                datas.addAll(home.getCourseRecord());
            }
            notifyDatasetChanged();
        }
    }
}
