/*
 * Shows the customer-service menu and sends each tap to another screen. Four entries open
 * CustomHelps with a category number that picks its title and the list it requests from the
 * server. Cooperation and feedback open their own activities, and back closes this screen.
 * onResume and onPause report page start and end to Umeng analytics.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

public class CustomerActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ButterKnife.bind(this);
        titleView.setText(R.string.customer_title);

    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.guide)
    public void guide(){
        Intent intent = new Intent(this, CustomHelps.class);
        // Category 1 makes CustomHelps show the guide title; 2, 3 and 4 below select the question,
        // recharge and activity titles.
        intent.putExtra("type", 1);
        startActivity(intent);
    }
    @OnClick(R.id.qa)
    public void question(){
        Intent intent = new Intent(this, CustomHelps.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.money)
    public void money(){
        Intent intent = new Intent(this, CustomHelps.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    @OnClick(R.id.privilege)
    public void privilege(){
        Intent intent = new Intent(this, CustomHelps.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    @OnClick(R.id.cooperation)
    public void cooperate(){
        // Cooperation and feedback take no extras, unlike the help entries above.
        startActivity(new Intent(this, CooperationActivity.class));
    }

    @OnClick(R.id.feedback)
    public void feedback(){
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same simple class name, so the analytics calls pair up.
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
