/*
 * Shows the phone number passed in the "phoneNumber" extra and offers to change it through
 * BindPhone, started for a result with request code 100. When BindPhone reports 200 for that
 * request, this screen passes 200 on to its own caller and closes; any other result leaves it
 * open.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

/**
 * 已绑定手机: shows the bound phone number; changing it goes through BindPhone, and its success
 * (200) is handed back to the caller.
 */
public class UnbindPhone extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_phone);
        ((TextView) findViewById(R.id.title)).setText(R.string.unbind_phone_title);
        ((TextView) findViewById(R.id.phone)).setText(getIntent().getStringExtra("phoneNumber"));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.change).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.change:
                // Request code 100 is what onActivityResult matches; results under other codes are
                // ignored.
                startActivityForResult(new Intent(this, BindPhone.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 更换手机号成功
        if (requestCode == 100 && resultCode == 200) {
            // Only the code 200 is returned, with no intent data; the new number is not passed
            // back.
            setResult(200);
            // Finishing right after setResult delivers 200 to the caller; leaving with Back would
            // report a cancelled result instead.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
