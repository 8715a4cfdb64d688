/*
 * Wires CashActivity's layout to its fields and click handlers. bind looks up each view by
 * resource id in the source, casts it to the field's type and stores it on the target. It also
 * attaches debounced listeners that forward clicks on the type, back and submit views to payType,
 * back and submit. unbind clears the same fields so the activity stops holding the views. bind
 * must run after the layout is set, because every lookup is required and fails with the quoted
 * description when its id is absent.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CashActivity$$ViewBinder<T extends CashActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.balance, "field 'balanceView'");
        target.balanceView = finder.castView(view, R.id.balance, "field 'balanceView'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amountView'");
        target.amountView = finder.castView(view, R.id.amount, "field 'amountView'");
        // The type view is both a field and a click source, so one lookup serves both, and the
        // description names both for the lookup error.
        view = finder.findRequiredView(source, R.id.type, "field 'typeView' and method 'payType'");
        target.typeView = finder.castView(view, R.id.type, "field 'typeView'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap on the type view opens one popup rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payType(p0);
            }
        });
        // arrowView and deatilView are declared as plain View, so the found view is stored without
        // a castView.
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrowView'");
        target.arrowView = view;
        view = finder.findRequiredView(source, R.id.account, "field 'accountView'");
        target.accountView = finder.castView(view, R.id.account, "field 'accountView'");
        view = finder.findRequiredView(source, R.id.account_name, "field 'accountNameView'");
        target.accountNameView = finder.castView(view, R.id.account_name, "field 'accountNameView'");
        view = finder.findRequiredView(source, R.id.cash_amount, "field 'cashAmountView'");
        target.cashAmountView = finder.castView(view, R.id.cash_amount, "field 'cashAmountView'");
        view = finder.findRequiredView(source, R.id.cash_fee, "field 'cashFeeView'");
        target.cashFeeView = finder.castView(view, R.id.cash_fee, "field 'cashFeeView'");
        view = finder.findRequiredView(source, R.id.real_amount, "field 'realAmountView'");
        target.realAmountView = finder.castView(view, R.id.real_amount, "field 'realAmountView'");
        view = finder.findRequiredView(source, R.id.cash_detail, "field 'deatilView'");
        target.deatilView = view;
        // back and submit have no fields, so only their click listeners are bound.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    /**
     * Clears the eleven fields set in bind; back and submit never had fields, so nothing is reset
     * for them.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.balanceView = null;
        target.amountView = null;
        target.typeView = null;
        target.arrowView = null;
        target.accountView = null;
        target.accountNameView = null;
        target.cashAmountView = null;
        target.cashFeeView = null;
        target.realAmountView = null;
        target.deatilView = null;
    }
}
