/*
 * Builds a screen for adding courses with three recommendation sections. Each section is filled
 * from its own POST request that sends the stored tId and languageId with languageVersion 1.
 * onCreate binds views and then starts the three requests. Each callback hides its section on
 * failure, on a code other than 1, or on an empty list; otherwise it inflates one row per item
 * into the bound container. Each row gets a listener holding its item, which opens a detail or
 * plan screen with that item as an extra. Header buttons open a popup dialog or list screens, and
 * onResume and onPause report page views to the analytics agent.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.LikePlan;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogCourse;

import java.util.List;

import okhttp3.Headers;

public class CourseAddActivity extends BaseActivity {

    /**
     * The two hot containers and likeView receive inflated rows, while the three layout views wrap
     * whole sections and are only shown or hidden.
     */
    @Bind(R.id.hot_plan_parent)
    LinearLayout hotPlanParentView;

    @Bind(R.id.hot_course_parent)
    LinearLayout hotCourseParentView;

    @Bind(R.id.like)
    LinearLayout likeView;

    @Bind(R.id.layout_hot)
    View hotLayoutView;

    @Bind(R.id.layout_unit)
    View unitLayoutView;

    @Bind(R.id.layout_like)
    View likeLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_add);
        // Binding must come before the loads, since their callbacks read the bound section and
        // container views.
        ButterKnife.bind(this);
        // Rows are appended with addView and never cleared, so a repeated load would add to what
        // is already shown.
        loadHotPlan();
        loadHotCourse();
        loadLike();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.plus)
    public void showPopup(View anchor) {
        DialogCourse dialog = new DialogCourse(this);
        dialog.show(anchor);
        dialog.setOnSelectListener(new DialogCourse.OnSelectListener() {
            @Override
            public void onSelected(int which) {
                // The dialog reports its choice as an int. 1 opens the theme list and 2 the
                // difficulty list, both flagged with isCustom; any other value does nothing.
                if (which == 1) {
                    Intent intent = new Intent(getApplicationContext(), AllThemeActivity.class);
                    intent.putExtra("isCustom", true);
                    startActivity(intent);
                } else if (which == 2) {
                    Intent intent = new Intent(getApplicationContext(), AllDifficultyActivity.class);
                    intent.putExtra("isCustom", true);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Liked items arrive as two arrays, courses and coursePlans, under the response's object. Both
     * parse into LikePlan and go into the same likeView, told apart by the type passed to
     * fillLike.
     */
    private void loadLike() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.host.example/shuoshuo/coursePlan/findMyLike", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                int code = response.getIntValue("code");
                if (code == 1) {
                    JSONArray courseArr = response.getJSONObject("object").getJSONArray("courses");
                    JSONArray planArr = response.getJSONObject("object").getJSONArray("coursePlans");
                    if (courseArr != null) {
                        // Serializing the array and parsing it again yields a typed List of
                        // LikePlan; an empty list adds no rows.
                        List<LikePlan> likeCourseList = JSON.parseObject(courseArr.toJSONString(),
                                new TypeReference<List<LikePlan>>() {
                                });

                        if (likeCourseList != null && likeCourseList.size() > 0) {
                            fillLike(likeCourseList, 1);
                        }
                    }
                    if (planArr != null) {
                        List<LikePlan> likePlanList = JSON.parseObject(planArr.toJSONString(),
                                new TypeReference<List<LikePlan>>() {
                                });
                        if (likePlanList != null && likePlanList.size() > 0) {
                            fillLike(likePlanList, 2);
                        }
                    }
                    // Visibility is decided from the raw arrays after both fills. The section
                    // hides only when both are null or empty, so one course and no plans still
                    // shows it.
                    if ((courseArr == null || courseArr.size() == 0) && (planArr == null || planArr.size() == 0)) {
                        likeLayoutView.setVisibility(View.GONE);
                    } else {
                        likeLayoutView.setVisibility(View.VISIBLE);
                    }
                } else {
                    likeLayoutView.setVisibility(View.GONE);
                }
            }

            // A failed request hides the section but leaves any rows already added in place.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                likeLayoutView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Follows the same pattern as loadHotPlan, but for single courses shown in hotCourseParentView
     * inside unitLayoutView.
     */
    private void loadHotCourse() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getContext()));
        HttpRequest.post("http://api.host.example/shuoshuo/course/findRecommendCourseList", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                if (response.getIntValue("code") == 1) {
                    // Here the object field holds the array itself, unlike the liked response, so
                    // it is parsed straight from its string form.
                    List<CourseUnit> courseList = JSON.parseObject(response.getString("object"), new TypeReference<List<CourseUnit>>() {
                    });
                    if (courseList == null || courseList.size() == 0) {
                        unitLayoutView.setVisibility(View.GONE);
                    } else {
                        unitLayoutView.setVisibility(View.VISIBLE);
                        fillHotCourse(courseList);
                    }
                } else {
                    unitLayoutView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                unitLayoutView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches recommended plans; the section is shown only when the parsed list has at least one
     * entry.
     */
    private void loadHotPlan() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.host.example/shuoshuo/coursePlan/findRecommendPlanList", params, new JsonHttpRequestCallback() {

            @SuppressLint("InflateParams")
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                if (response.getIntValue("code") == 1) {
                    List<CoursePlan> planList = JSON.parseObject(response.getString("object"),
                            new TypeReference<List<CoursePlan>>() {
                            });
                    if (planList == null || planList.size() == 0) {
                        hotLayoutView.setVisibility(View.GONE);
                    } else {
                        hotLayoutView.setVisibility(View.VISIBLE);
                        fillHotPlan(planList);
                    }
                } else {
                    hotLayoutView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                hotLayoutView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sizes every plan tile from the screen width, so each tile is a little under two fifths of
     * the screen wide.
     */
    @SuppressLint("InflateParams")
    private void fillHotPlan(List<CoursePlan> planList) {
        int spacing = Constants.dip2px(getApplicationContext(), 30);
        int screenWidth = Constants.getScreenWidth(getApplicationContext());
        // With a 1080 px screen and 90 px spacing, width is (2160 - 90) / 5 = 414 and height is
        // 175 * 414 / 280 = 258, since integer division drops the remainder.
        int width = (screenWidth * 2 - spacing * 1) / 5;
        int height = 175 * width / 280;

        for (CoursePlan plan : planList) {
            // Inflating with a null root and then setting plain LayoutParams gives each tile
            // exactly the computed size when it is added.
            View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.
                    item_hot_plan, null, false);
            ImageView iconView = (ImageView) child.findViewById(R.id.icon);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                    height);
            child.setLayoutParams(params);
            child.setOnClickListener(new PlanClickListener(plan));
            TextView titleView = (TextView) child.findViewById(R.id.plan_title);
            TextView diffDayView = (TextView) child.findViewById(R.id.diff_day);
            hotPlanParentView.addView(child);
            // Items with no icon keep whatever image the inflated layout already has.
            if (!TextUtils.isEmpty(plan.getIcon())) {
                ImageLoader.getInstance().displayImage(plan.getIcon(), iconView);
            }
            titleView.setText(plan.getTitle());
            // Difficulty, day count and the day string are joined with no separator.
            diffDayView.setText(plan.getDifficulty() + plan.getDays() + getString(
                    R.string.courseadd_day));
        }
    }

    /**
     * Keeps one tile's plan so a click opens CoursePlanActivity with it as the plan extra;
     * putExtra needs CoursePlan to be Serializable or Parcelable.
     */
    class PlanClickListener implements View.OnClickListener {

        private CoursePlan plan;

        public PlanClickListener(CoursePlan plan) {
            this.plan = plan;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
            intent.putExtra("plan", plan);
            startActivity(intent);
        }
    }

    @SuppressLint("InflateParams")
    private void fillHotCourse(List<CourseUnit> couresList) {
        // Uses twice the plan spacing. With a 1080 px screen and 180 px spacing, width is (2160 -
        // 180) / 5 = 396, and the square icon is 1080 * 128 / 750 = 184 px.
        int spacing = Constants.dip2px(getApplicationContext(), 60);
        int screenWidth = Constants.getScreenWidth(getApplicationContext());
        int width = (screenWidth * 2 - spacing * 1) / 5;

        int iconWidth = screenWidth * 128 / 750;
        for (CourseUnit course : couresList) {
            View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.
                    item_hot_course, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
            child.setOnClickListener(new CourseClickListener(course));
            ImageView iconView = (ImageView) child.findViewById(R.id.icon);
            // Only width and height are overwritten on the icon's existing params, so any other
            // settings from the layout are kept.
            ViewGroup.LayoutParams p = iconView.getLayoutParams();
            p.width = iconWidth;
            p.height = iconWidth;
            iconView.setLayoutParams(p);
            TextView titleView = (TextView) child.findViewById(R.id.title);

            TextView diffDayView = (TextView) child.findViewById(R.id.diff_day);
            hotCourseParentView.addView(child);

            if (!TextUtils.isEmpty(course.getIcon())) {
                ImageLoader.getInstance().displayImage(course.getIcon(), iconView);
            }

            titleView.setText(course.getTitle());
            // The time is followed by a minutes suffix, with no space between difficulty, time and
            // unit.
            diffDayView.setText(course.getDifficulty() + course.getTime() + "分钟");
        }
    }

    class CourseClickListener implements View.OnClickListener {

        CourseUnit course;

        public CourseClickListener(CourseUnit course) {
            this.course = course;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
            intent.putExtra("course", course);
            startActivity(intent);
        }
    }

    /**
     * Each liked item adds two children to likeView: its row, then a full-width divider one dp
     * tall in the line color. As a result, the last row is also followed by a divider.
     */
    @SuppressLint("InflateParams")
    private void fillLike(List<LikePlan> likeList, int type) {
        int height = Constants.dip2px(getApplicationContext(), 1);
        for (LikePlan like : likeList) {
            View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.
                    item_course, null, false);
            child.setOnClickListener(new LikeClickListener(like, type));
            ImageView iconView = (ImageView) child.findViewById(R.id.icon);
            TextView titleView = (TextView) child.findViewById(R.id.title);
            View diffIcon = child.findViewById(R.id.diff_icon);
            // The difficulty icon is hidden, and the theme and difficulty are shown as text
            // separated by a space.
            diffIcon.setVisibility(View.GONE);
            TextView diffView = (TextView) child.findViewById(R.id.diff);
            likeView.addView(child);

            View view = new View(getApplicationContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);
            view.setBackgroundColor(getResources().getColor(R.color.line));
            likeView.addView(view);

            if (!TextUtils.isEmpty(like.getIcon())) {
                ImageLoader.getInstance().displayImage(like.getIcon(), iconView);
            }
            titleView.setText(like.getTitle());
            diffView.setText(like.getTheme() + " " + like.getDifficulty());
        }
    }

    /**
     * type picks the target. 1 builds a CourseUnit and opens the course detail, 2 builds a
     * CoursePlan and opens the plan screen, and any other value ignores the click.
     */
    class LikeClickListener implements View.OnClickListener {

        int type;

        LikePlan like;

        public LikeClickListener(LikePlan like, int type) {
            this.like = like;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (type == 1) {
                Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
                // Only tId, title, difficulty, theme, introduce and icon are copied across, so the
                // receiving screen gets a course with its other fields left unset.
                CourseUnit course = new CourseUnit();
                course.settId(like.gettId());
                course.setTitle(like.getTitle());
                course.setDifficulty(like.getDifficulty());
                course.setTheme(like.getTheme());
                course.setIntroduce(like.getIntroduce());
                course.setIcon(like.getIcon());
                intent.putExtra("course", course);
                startActivity(intent);
            } else if (type == 2) {
                // The plan gets the same six values as the course above, sent under the plan extra
                // that CoursePlanActivity also receives from hot plan tiles.
                CoursePlan plan = new CoursePlan();
                plan.settId(like.gettId());
                plan.setIcon(like.getIcon());
                plan.setTitle(like.getTitle());
                plan.setDifficulty(like.getDifficulty());
                plan.setTheme(like.getTheme());
                plan.setIntroduce(like.getIntroduce());
                Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
                intent.putExtra("plan", plan);
                startActivity(intent);
            }
        }
    }

    /**
     * The two list screens get their section's title string as themeName, while moreLike sends no
     * extra.
     */
    @OnClick(R.id.hot_plan_more)
    public void morePlan() {
        Intent intent = new Intent(this, MoreCoursePlan.class);
        intent.putExtra("themeName", getString(R.string.courseadd_hot));
        startActivity(intent);
    }

    @OnClick(R.id.hot_course_more)
    public void moreCourse() {
        Intent intent = new Intent(this, MoreCourse.class);
        intent.putExtra("themeName", getString(R.string.courseadd_unit));
        startActivity(intent);
    }

    @OnClick(R.id.like_more)
    public void moreLike() {
        Intent intent = new Intent(this, MoreLike.class);
        startActivity(intent);
    }

    @OnClick(R.id.plan)
    public void plan() {
        Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
        startActivity(intent);
    }

    /**
     * 页面统计
     */
    @Override
    public void onResume() {
        // Tracking keys on the class's simple name, so onPageStart here and onPageEnd in onPause
        // use the same key and pair up.
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
