/*
 * Shows wallet records in a ListView backed by a WalletAdapter, which the two-argument constructor
 * creates with a type value. Callers push new records through notifyDataSetChanged. Page start and
 * end are reported to MobclickAgent on lazy resume and pause.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.WalletAdapter;
import com.pelbelor.shuo.domain.WalletRecord;

import java.util.List;

/***
 * 我的钱包
 */
@SuppressLint("ValidFragment")
public class WalletFragment extends BaseFragment {
    private WalletAdapter adapter;

    /**
     * Leaves adapter null, so the ListView gets no adapter. notifyDataSetChanged relies on the
     * two-argument constructor having run.
     */
    public WalletFragment() {
    }

    public WalletFragment(Context context, int type) {
        adapter = new WalletAdapter(context, type);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_wallet);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    /**
     * Goes straight to the adapter, so it can be called before the view exists. The records appear
     * once onCreateViewLazy attaches the adapter.
     */
    public void notifyDataSetChanged(List<WalletRecord> datas) {
        adapter.notifyDataSetChanged(datas);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // The page name is the class's simple name, matching the one passed to onPageStart in
        // onResumeLazy.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
