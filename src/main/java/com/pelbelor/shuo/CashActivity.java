/*
 * Withdrawal screen. It reads the available balance from the launching intent and shows it. When
 * the balance is under 20, a tips dialog closes the screen; otherwise the user types an amount and
 * sees the fee and net payout recomputed on every edit. Tapping the type view opens a PopupPay
 * tied to it and the account fields, and flips the arrow on open and on dismiss. submit validates
 * the typed fields in order, checks the amount against the balance and posts the withdrawal; a
 * reply with code 1 returns result 200 and closes the screen.
 */
package com.pelbelor.shuo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogCashTips;
import com.pelbelor.shuo.weiget.PopupPay;

import java.text.DecimalFormat;

import okhttp3.Headers;

/**
 * 提现界面
 */
public class CashActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.balance)
    TextView balanceView;
    @Bind(R.id.amount)
    EditText amountView;
    @Bind(R.id.type)
    TextView typeView;
    @Bind(R.id.arrow)
    View arrowView;
    @Bind(R.id.account)
    EditText accountView;
    @Bind(R.id.account_name)
    EditText accountNameView;
    @Bind(R.id.cash_amount)
    TextView cashAmountView;
    @Bind(R.id.cash_fee)
    TextView cashFeeView;
    @Bind(R.id.real_amount)
    TextView realAmountView;
    @Bind(R.id.cash_detail)
    View deatilView;


    /**
     * Comes from the intent's balance extra, 0 when absent. It gates the screen (under 20 closes
     * it) and submit (larger amounts are refused).
     */
    private float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        titleView.setText(R.string.cash_title);
        balance = getIntent().getFloatExtra("balance", 0f);
        balanceView.setText(getString(R.string.cash_balance_pre) + balance + getString(R.string.cash_unit));
        // Type 1 is the starting withdrawal type. submit reads this tag and sends it as the type
        // field, falling back to 0 only when the tag is null.
        typeView.setTag(1);
        // With under 20 available, no text watcher is attached and dismissing the tips dialog
        // finishes the activity. For example, a balance of 15 never reaches the amount form.
        if (balance < 20) {
            DialogCashTips dialogCashTips = new DialogCashTips(this);
            dialogCashTips.show();
            dialogCashTips.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
        } else {
            amountView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An empty field hides the breakdown rather than showing zeros.
                    if (editable.length() == 0) {
                        deatilView.setVisibility(View.INVISIBLE);
                    } else {
                        deatilView.setVisibility(View.VISIBLE);
                        // The ##0.00 pattern always prints two decimals, so an amount of 1 shows
                        // as 1.00.
                        DecimalFormat fnum = new DecimalFormat("##0.00");
                        double amount;
                        try {
                            // Text that does not parse as a number, such as a lone dot, hides the
                            // breakdown and skips the calculation.
                            amount = Float.valueOf(editable.toString().trim());
                        } catch (NumberFormatException e) {
                            deatilView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // The fee is 0.5% of the amount, clamped between 1 and 25. An amount of
                        // 100 gives 0.5, raised to 1 (net 99); 1000 gives 5 (net 995); 10000 gives
                        // 50, capped to 25 (net 9975).
                        double fee = Math.min(Math.max(amount * 0.005, 1), 25);
                        double realAmount = amount - fee;
                        cashAmountView.setText(getString(R.string.cash_amount) + ":"
                                + fnum.format(amount) + getString(R.string.cash_unit));
                        cashFeeView.setText(getString(R.string.cash_fee) + fnum.format(fee) + getString(R.string.cash_unit));
                        realAmountView.setText(getString(R.string.cash_real_amount) + fnum.format(realAmount) + getString(R.string.cash_unit));
                    }
                }
            });
        }
    }

    @OnClick(R.id.type)
    public void payType(View v) {
        PopupPay pay = new PopupPay(this);
        pay.showInBottom((TextView) v, accountView, accountNameView);
        pay.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotateAnim(arrowView);
            }
        });
        rotateAnim(arrowView);
    }

    /**
     * The angle the arrow was last left at. Each rotateAnim continues from it, so consecutive
     * flips never snap back to 0.
     */
    private int currentAngle;

    /**
     * Turns the view 180 degrees about its centre from currentAngle and holds the end pose through
     * fillAfter. From 0 the runs go 0→180, 180→360, then 360→540 with currentAngle wrapped to 180,
     * so the stored value never exceeds 360.
     */
    private void rotateAnim(View view) {
        RotateAnimation animation = new RotateAnimation(currentAngle, currentAngle + 180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        currentAngle += 180;
        if (currentAngle > 360) {
            currentAngle -= 360;
        }
        view.startAnimation(animation);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit() {
        // A null tag counts as type 0; otherwise the tag is unboxed as an int, so it must hold an
        // Integer.
        int type = (int) (typeView.getTag() == null ? 0 : typeView.getTag());
        String amount = amountView.getText().toString().trim();
        String account = accountView.getText().toString().trim();
        String accountName = accountNameView.getText().toString().trim();

        // Fields are checked in screen order, and only the first empty one is reported, using its
        // hint as the message.
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(this, amountView.getHint(), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, accountView.getHint(), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(accountName)) {
            Toast.makeText(this, accountNameView.getHint(), Toast.LENGTH_SHORT).show();
        } else {
            float amountFloat;
            try {
                // The amount is parsed only for the balance comparison; the trimmed text itself is
                // what gets posted.
                amountFloat = Float.valueOf(amount);
            } catch (NumberFormatException e) {
                Toast.makeText(this, amountView.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the typed amount is compared with the balance; the fee is not added. For
            // example, a balance of 100 and an amount of 100 passes.
            if (balance < amountFloat) {
                Util.showToast(this, getString(R.string.cash_no_money));
            } else {
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("tId", LocalDataManager.getTid(this));
                params.addFormDataPart("account", account);
                params.addFormDataPart("accountName", accountName);
                params.addFormDataPart("amount", amount);
                params.addFormDataPart("type", type);
                params.addFormDataPart("languageVersion", 1);

                // The server's message is shown for any parsed reply. Only code 1 returns result
                // 200 to the caller and closes the screen, so other codes leave the form open for
                // another try.
                HttpRequest.post("https://api.app.example/shuoshuo/wallet/recieveWalletCash", params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        super.onSuccess(headers, jsonObject);
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (1 == jsonObject.getIntValue("code")) {
                            setResult(200);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                });
            }
        }
    }

    /**
     * Each page start here is matched by a page end in onPause under the same simple class name.
     */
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
