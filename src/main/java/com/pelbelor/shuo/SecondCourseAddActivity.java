/*
 * Lets the user browse course themes and recommended course plans, then opens a CourseListActivity
 * or SecondCoursePlanActivity for the chosen one. onCreate binds the views, sets up both grid
 * adapters and fires two independent requests. loadThemes fills the categories grid with the
 * server's themes plus two placeholder tiles. loadHotCourseUnit fills the recommended grid and
 * hides its container when there is nothing to show. onItemClick tells the grids apart by parent,
 * and for categories by position relative to the adapter's count, so the last two positions always
 * mean the fixed tiles.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.GridAddUnitdapter;
import com.pelbelor.shuo.adapter.GridUnitCategoriesAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.Theme;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

public class SecondCourseAddActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Bind(R.id.activity_second_course_add_unit_categories)
    GridView mGridviewAllCategories;

    @Bind(R.id.activity_second_course_add_unit_gridview)
    GridView mGridviewUnit;

    @Bind(R.id.activity_second_course_add_unit_ll)
    LinearLayout unitLayoutView;

    private GridUnitCategoriesAdapter mCategoriesAdapter;

    private GridAddUnitdapter mUnitAdapter;

    @Bind(R.id.titlebar_title_tv)
    TextView mTvTitle;

    /**
     * Sent as isRecommend in the theme request; nothing in this class changes it, so themes are
     * always requested with 0.
     */
    private int isRecommend = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_course_add);

        ButterKnife.bind(this);
        // initView must run before the loads because the response callbacks push data into the
        // adapters it creates.
        initView();
        loadThemes();
        loadHotCourseUnit();
    }

    private void initView(){
        mTvTitle.setText(getString(R.string.my_course));
        mUnitAdapter = new GridAddUnitdapter(this);
        mCategoriesAdapter = new GridUnitCategoriesAdapter(this);
        mGridviewUnit.setAdapter(mUnitAdapter);
        mGridviewAllCategories.setAdapter(mCategoriesAdapter);

        mGridviewAllCategories.setOnItemClickListener(this);
        mGridviewUnit.setOnItemClickListener(this);
    }

    @OnClick(R.id.titlebar_left_img)
    public void back() {
        finish();
    }

    /**
     * Fetches the themes in the current language; a failed request leaves the categories grid
     * empty with no placeholder tiles, since those are added only on success.
     */
    private void loadThemes(){

        RequestParams params = new RequestParams(this);

        params.addFormDataPart("isRecommend", isRecommend);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("languageVersion",getString(R.string.languageVersion));

        HttpRequest.post( "http://server.example/shuoshuo/theme/listTheme", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                int code = response.getIntValue("code");

                if (code == 1) {
                    List<Theme> datas = JSON.parseObject(response.getString("object"), new TypeReference<List<Theme>>(){});

                    // two placeholder entries for the "course unit" and "course plan" tiles
                    datas.add(new Theme());
                    datas.add(new Theme());
                    // The adapter now holds the themes followed by the two blank entries, and
                    // onItemClick relies on them being last; for example, with 5 themes, positions
                    // 5 and 6 are the unit and plan tiles.
                    mCategoriesAdapter.notifyDataSetChanged(datas);

                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests recommended course plans for the stored tId and language; its result drives
     * unitLayoutView's visibility and the unit grid's content.
     */
    private void loadHotCourseUnit(){
        RequestParams params = new RequestParams(this);

        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion",getString(R.string.languageVersion));
        params.addFormDataPart("languageId",LocalDataManager.getLanguageId(getContext()));

        HttpRequest.post( "http://server.example/shuoshuo/coursePlan/findRecommendPlanList", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                int code = response.getIntValue("code");

                if (code == 1) {
                    List<CoursePlan> courseList = JSON.parseObject(response.getString("object"), new TypeReference<List<CoursePlan>>(){});
                    // A null or empty list hides the whole recommended section instead of showing
                    // an empty grid; a non-1 code or a failed request hides it too.
                    if(courseList == null || courseList.size() == 0){
                        unitLayoutView.setVisibility(View.GONE);
                    }else {
                        unitLayoutView.setVisibility(View.VISIBLE);
                        mUnitAdapter.notifyDataSetChanged(courseList);
                    }
                } else {
                    unitLayoutView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);

                Toast.makeText(getApplicationContext(),"3333333333333="+msg,Toast.LENGTH_SHORT).show();
                unitLayoutView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());  //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());//保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the parent reference decides which one was tapped.
        if(parent == mGridviewAllCategories){
            // The second-to-last tile is the first placeholder and opens the course-unit list; the
            // last tile opens the course-plan list; every earlier position is a real Theme.
            if(position == mCategoriesAdapter.getCount() - 2){

                Intent intent = new Intent(this,CourseListActivity.class);

                intent.putExtra("themeName", getString(R.string.course_unit));

                intent.putExtra(CourseListActivity.TYPE_COURSE,CourseListActivity.TYPE_COURSE_UNIT);

                startActivity(intent);

            }else if (position == mCategoriesAdapter.getCount() - 1 ){

                Intent intent = new Intent(this,CourseListActivity.class);

                intent.putExtra(CourseListActivity.TYPE_COURSE,CourseListActivity.TYPE_COURSE_PLAN);

                intent.putExtra("themeName", getString(R.string.courseadd_title));

                startActivity(intent);}

            else {
                // Real themes open the plan list filtered by themeId, with isCustom set to true;
                // the placeholder branches send neither themeId nor isCustom.
                Theme theme = mCategoriesAdapter.getItem(position);
                Intent intent = new Intent(this,CourseListActivity.class);
                intent.putExtra("themeId",theme.gettId());
                intent.putExtra("themeName",theme.getThemeName());
                intent.putExtra("isCustom", true);
                intent.putExtra(CourseListActivity.TYPE_COURSE,CourseListActivity.TYPE_COURSE_PLAN);
                startActivity(intent);
            }

        }else if(parent == mGridviewUnit){

            Toast.makeText(this,"已成功添加到我的课程中",Toast.LENGTH_SHORT).show();

            // The tapped plan is put into the Intent whole, so CoursePlan must be a type
            // Intent.putExtra accepts, such as Parcelable or Serializable; isCustom true is sent
            // along with it.
            CoursePlan plan = mUnitAdapter.getItem(position);

            Intent intent = new Intent(getApplicationContext(), SecondCoursePlanActivity.class);

            intent.putExtra("plan", plan);

            intent.putExtra("isCustom", true);

            startActivity(intent);
        }
    }
}
