/*
 * Shows a titled text page built from two string resources, with a back button that closes it. A
 * subclass swaps the texts by assigning titleRes and contentRes in an instance initializer, which
 * runs before onCreate reads them.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

/**
 * 用户协议: a text page. PayProtocol and CooperationActivity are the same page with their own texts.
 */
public class ProtocolActivity extends BaseActivity {
    /**
     * Read once in onCreate; changing the value after that does not update the page.
     */
    protected int titleRes = R.string.protocol_title;
    protected int contentRes = R.string.protocol_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.title)).setText(titleRes);
        ((TextView) findViewById(R.id.content)).setText(contentRes);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
