/*
 * Runs the money, VIP and help screens reached from the Mine tab, checking what each screen shows
 * and what the in-test server stores. Payments pass through a billing screen that the test builds
 * from the intent the app started (payScreen). Results of finished screens are handed back to
 * their callers by hand (back). In these tests a payment comes back cancelled unless
 * Pingpp.setTestResult("success") is called first, so the cancelled path is checked before the
 * paid one. Short waits after each screen opens let its lists lay out before texts are read.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Money, VIP and help, reached from Home's Mine tab (on a phone-sized screen). */
@Config(qualifiers = "w360dp-h640dp")
public class WalletTest extends AppTest {

    /** Logs 小明 (101) in as a returning user is, through Splash, and opens Home's Mine tab. */
    private Home mine() {
        Home home = loginHome("13800000001");
        tab(home, 3);
        // Gives the Mine tab time to load before the test taps it.
        wait(500);
        return home;
    }

    /** The screen `from` started last, once its lists are laid out. */
    private static <T extends Activity> T go(Activity from, Class<T> c) {
        T a = next(from, c);
        wait(300);
        return a;
    }

    /** Taps the view with this id on the dialog shown last. */
    private static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** The billing stand-in's screen that `from` opened answers, and `from` gets its result. */
    private static void payScreen(Activity from) {
        // Pops the oldest queued start, which has to be the billing screen, so no other screen may
        // be started before it.
        Intent i = shadowOf(from).getNextStartedActivity();
        // setup runs the billing screen's lifecycle so that it sets a result; the code and data
        // are then delivered to `from` as its onActivityResult would get them.
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
        settle();
        shadowOf(from).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        settle();
    }

    /** `from` finished: its caller, which started it with this intent, gets the result. */
    private static void back(Activity caller, Intent started, Activity from) {
        assertTrue(from.isFinishing());
        // Robolectric doesn't route results between screens by itself, so the caller gets the
        // finished screen's code and data for the same intent it started it with.
        shadowOf(caller).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        wait(300);
    }

    private JSONArray rows(String table) {
        return server.table(table);
    }

    @Test
    public void walletAndRecharge() {
        // the wallet shows the balance; an unpaid recharge leaves it, a paid one adds to it.
        Home home = mine();
        tap(home, R.id.mine_wallet_layout);
        MyWallet wallet = go(home, MyWallet.class);
        // User 101 starts with no balance seeded here, so the wallet reads ¥0.0.
        assertTrue(texts(wallet).contains("¥0.0"));
        tap(wallet, R.id.recharge);
        // Taken from the queue and started with that exact intent because back() later has to
        // deliver the result for the same intent.
        Intent started = shadowOf(wallet).getNextStartedActivity();
        RechargeActivity recharge = start(RechargeActivity.class, started);
        tap(recharge, R.id.three);
        tap(recharge, R.id.alipay);
        tap(recharge, R.id.pay);
        payScreen(recharge);
        assertEquals("支付已取消", toast());
        assertEquals(0f, user(101).getFloatValue("balance"), 0);
        // A charge row is stored even for the cancelled payment, with the channel that was picked.
        assertEquals("alipay", rows("charges").getJSONObject(0).getString("channel"));
        Pingpp.setTestResult("success");
        tap(recharge, R.id.pay);
        payScreen(recharge);
        assertEquals("支付成功", toast());
        // Once paid, the option tapped as R.id.three has added 50 to the balance.
        assertEquals(50f, user(101).getFloatValue("balance"), 0);
        // The wallet gets the recharge result and reloads, showing both the new balance and the
        // +50.0 record.
        back(wallet, started, recharge);
        String shown = texts(wallet);
        assertTrue(shown.contains("¥50.0") && shown.contains("+50.0"));
        tap(wallet, R.id.recharge);
        RechargeActivity again = go(wallet, RechargeActivity.class);
        // save on the recharge screen opens the recharge history.
        tap(again, R.id.save);
        assertTrue(texts(go(again, HistoryRecharge.class)).contains("+50.0"));
    }

    @Test
    public void withdrawCash() {
        // withdraw 30 of 100 to WeChat: the fee is shown, the server takes it off, the wallet shows 70.
        user(101).put("balance", 100f);
        Home home = mine();
        tap(home, R.id.mine_wallet_layout);
        MyWallet wallet = go(home, MyWallet.class);
        tap(wallet, R.id.cash);
        Intent started = shadowOf(wallet).getNextStartedActivity();
        CashActivity cash = start(CashActivity.class, started);
        assertTrue(texts(cash).contains("可提现余额：100.0元"));
        tap(cash, R.id.type);
        // The payout type is picked from a popup window, and its wx row selects WeChat.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx));
        assertTrue(texts(cash).contains("微信"));
        type(cash, R.id.amount, "30");
        type(cash, R.id.account, "xiaoming@example.com");
        type(cash, R.id.account_name, "小明");
        // For 30, the screen shows a 1.00 fee and 29.00 arriving before anything is submitted.
        assertTrue(texts(cash).contains("手续费：1.00元") && texts(cash).contains("实际到账：29.00元"));
        tap(cash, R.id.submit);
        assertEquals("提现申请已提交", toast());
        // The full 30 leaves the balance: 100 becomes 70.
        assertEquals(70f, user(101).getFloatValue("balance"), 0);
        // The payout record stores channel 2 for the WeChat choice.
        assertEquals(2, rows("walletRecords").getJSONObject(0).getIntValue("channel"));
        back(wallet, started, cash);
        // The expense tab has to be selected before the -30.0 row shows.
        tap(wallet, "支出明细");
        wait(300);
        String shown = texts(wallet);
        assertTrue(shown.contains("¥70.0") && shown.contains("-30.0"));
        // rotated, the wallet still shows it
        MyWallet turned = rotated(MyWallet.class, new Intent(RuntimeEnvironment.getApplication(), MyWallet.class));
        tap(turned, "支出明细");
        wait(300);
        assertTrue(texts(turned).contains("-30.0"));
    }

    @Test
    public void buyVip() {
        // VIP from the wallet: unpaid, nothing moves; paid, 60 leaves the balance and VIP is set,
        // and the history shows it. Paid by Alipay, VIP is added and the balance stays.
        user(101).put("balance", 100f);
        Home home = mine();
        tap(home, R.id.mine_vip_layout);
        VipActivity vip = go(home, VipActivity.class);
        assertTrue(texts(vip).contains("您还不是VIP会员"));
        tap(vip, R.id.wallet_pay);
        PayActivity pay = go(vip, PayActivity.class);
        // The wallet option shows the current balance next to it.
        assertTrue(texts(pay).contains("(余额¥100.0元)"));
        tap(pay, R.id.pay);
        payScreen(pay);
        assertEquals("支付已取消", toast());
        assertEquals(100f, user(101).getFloatValue("balance"), 0);
        assertEquals(0, user(101).getIntValue("vip"));
        Pingpp.setTestResult("success");
        tap(pay, R.id.pay);
        payScreen(pay);
        assertEquals("支付成功", toast());
        // Paid from the wallet, 100 minus 60 leaves 40, and vip becomes 30.
        assertEquals(40f, user(101).getFloatValue("balance"), 0);
        assertEquals(30, user(101).getIntValue("vip"));
        // save here opens the payment history.
        tap(pay, R.id.save);
        String history = texts(go(pay, HistoryPay.class));
        assertTrue(history.contains("购买VIP") && history.contains("-60.0") && history.contains("消费：60.0元"));
        tap(pay, R.id.protocol);
        assertTrue(texts(go(pay, PayProtocol.class)).contains("VIP支付协议"));
        // The VIP screen is still open behind the pay screen, so the test taps it directly.
        tap(vip, R.id.alipay);
        PayActivity alipay = go(vip, PayActivity.class);
        Pingpp.setTestResult("success");
        tap(alipay, R.id.pay);
        payScreen(alipay);
        assertEquals("支付成功", toast());
        // Paid by Alipay, the balance stays at 40 and vip grows from 30 to 60.
        assertEquals(40f, user(101).getFloatValue("balance"), 0);
        assertEquals(60, user(101).getIntValue("vip"));
    }

    @Test
    public void moneyRules() {
        // no amount picked, an amount that is no number, not enough balance for VIP or cash, an unpaid VIP, under 20 to cash.
        user(101).put("balance", 30f);
        Home home = mine();
        tap(home, R.id.mine_wallet_layout);
        MyWallet wallet = go(home, MyWallet.class);
        tap(wallet, R.id.recharge);
        RechargeActivity recharge = go(wallet, RechargeActivity.class);
        // Paying with no amount picked is refused.
        tap(recharge, R.id.pay);
        assertEquals("请选择充值金额", toast());
        tap(wallet, R.id.cash);
        CashActivity cash = go(wallet, CashActivity.class);
        // "." is not a number; the toast it gets is the amount field's own hint.
        type(cash, R.id.amount, ".");
        type(cash, R.id.account, "xiaoming@example.com");
        type(cash, R.id.account_name, "小明");
        tap(cash, R.id.submit);
        assertEquals(((EditText) cash.findViewById(R.id.amount)).getHint().toString(), toast());
        // 40 is more than the 30 balance.
        type(cash, R.id.amount, "40");
        tap(cash, R.id.submit);
        assertEquals("余额不足", toast());
        tap(home, R.id.mine_vip_layout);
        VipActivity vip = go(home, VipActivity.class);
        tap(vip, R.id.wallet_pay);
        // Wallet-paid VIP needs 60 and the balance is 30.
        tap(go(vip, PayActivity.class), R.id.pay);
        assertEquals("余额不足，请先充值", toast());
        tap(vip, R.id.alipay);
        PayActivity alipay = go(vip, PayActivity.class);
        tap(alipay, R.id.pay);
        payScreen(alipay);
        assertEquals("支付已取消", toast());
        // A cancelled Alipay payment leaves a charge row but no wallet record.
        assertFalse(rows("charges").isEmpty());
        assertTrue(rows("walletRecords").isEmpty());
        assertEquals(30f, user(101).getFloatValue("balance"), 0);
        assertEquals(0, user(101).getIntValue("vip"));
        // At 10, the cash screen opens with a dialog, and its know button closes the screen.
        user(101).put("balance", 10f);
        tap(home, R.id.mine_wallet_layout);
        MyWallet poor = go(home, MyWallet.class);
        tap(poor, R.id.cash);
        CashActivity refused = go(poor, CashActivity.class);
        tapDialog(R.id.know);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void freeVipTasks() {
        // the phone task is done; recommending the app and inviting a friend each earn VIP days.
        Home home = mine();
        tap(home, R.id.mine_free_layout);
        VipFree free = go(home, VipFree.class);
        // The phone task shows as done, while the recommend task does not yet.
        assertEquals(View.VISIBLE, free.findViewById(R.id.mobile_check).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.recommend_check).getVisibility());
        tap(free, R.id.recommend);
        tapDialog(R.id.weixin);
        assertEquals("分享成功", toast());
        // Recommending records task "3" and raises vip from 0 to 3.
        assertTrue(user(101).getJSONArray("vipTasks").contains("3"));
        assertEquals(3, user(101).getIntValue("vip"));
        assertEquals(View.VISIBLE, free.findViewById(R.id.recommend_check).getVisibility());
        tap(free, R.id.invite_friend);
        InviteFriendActivity invite = go(free, InviteFriendActivity.class);
        tap(invite, R.id.share);
        tapDialog(R.id.qq);
        assertTrue(user(101).getJSONArray("vipTasks").contains("5"));
        // Inviting records task "5" and raises vip from 3 to 6, so each task here adds 3.
        assertEquals(6, user(101).getIntValue("vip"));
    }

    @Test
    public void helpArticles() {
        // customer service → the beginner's guide lists its articles; Setting opens.
        Home home = mine();
        tap(home, R.id.mine_customer_layout);
        CustomerActivity customer = go(home, CustomerActivity.class);
        tap(customer, R.id.guide);
        String guide = texts(go(customer, CustomHelps.class));
        assertTrue(guide.contains("新手指南") && guide.contains("如何开始学习") && guide.contains("如何呼叫老师"));
        // The beginner's guide doesn't list the forgotten-password article.
        assertFalse(guide.contains("忘记密码怎么办"));
        tap(home, R.id.setting);
        assertTrue(texts(go(home, Setting.class)).contains("设置"));
    }

    @Test
    public void feedbackAndCooperation() {
        // empty feedback is refused; sent feedback is stored; the cooperation page opens.
        Home home = mine();
        tap(home, R.id.mine_customer_layout);
        CustomerActivity customer = go(home, CustomerActivity.class);
        tap(customer, R.id.feedback);
        FeedBackActivity feedback = go(customer, FeedBackActivity.class);
        tap(feedback, R.id.submit);
        assertEquals("请输入您的意见或建议", toast());
        // The refused feedback stores nothing.
        assertTrue(rows("feedbacks").isEmpty());
        type(feedback, R.id.content, "希望增加日语课程");
        type(feedback, R.id.contact, "13800000001");
        tap(feedback, R.id.submit);
        assertEquals("感谢您的反馈", toast());
        JSONObject f = rows("feedbacks").getJSONObject(0);
        assertEquals("希望增加日语课程", f.getString("content"));
        // The feedback is stored with the sender's id, 101.
        assertEquals("101", f.getString("userId"));
        // The feedback screen closes after a successful send.
        assertTrue(feedback.isFinishing());
        tap(customer, R.id.cooperation);
        assertTrue(texts(go(customer, CooperationActivity.class)).contains("商务合作"));
    }
}
