/*
 * Drives the account screens through AppTest's tap and type helpers against the ShuoServer, and
 * checks both what the screens show and the server's user records. Tests log in as 13800000001
 * (user 101) or 13800000006 (user 106), or through WeChat, then move through Setting,
 * AccountAndSafe and the bind, unbind, password and notice screens. Screens are chained by next,
 * which starts the activity last launched, and by returnTo, which hands a finished child's result
 * back to its caller.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.pelbelor.shuo.service.HeartbeatService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account and security: bindings (WeChat, phone, email), password change, logout, notices. */
public class AccountTest extends AppTest {

    /**
     * Used to read the app's string resources that the screens are expected to show.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // Setting -> AccountAndSafe shows the bindings; binding WeChat makes WeChat log in to this account
    @Test
    public void seeBindingsAndBindWeChat() {
        logIn("13800000001", "123456");
        Setting setting = start(Setting.class);
        tap(setting, R.id.account);
        AccountAndSafe account = next(setting, AccountAndSafe.class);
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.phone_state));
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.email_state));
        assertEquals(app.getString(R.string.account_unbind), text(account, R.id.wx_state));
        tap(account, R.id.wx_bind);
        assertEquals("微信绑定成功", toast());
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.wx_state));
        assertEquals(View.GONE, account.findViewById(R.id.wx_bind).getVisibility());
        // The exact WeChat id is not known to the test, so only its prefix is checked, and the
        // unbind screen is compared with whatever was stored.
        assertTrue(user(101).getString("wxId").startsWith("微信用户"));
        // WeChat's own screen shows the account and binds it again
        tap(account, R.id.wx_unbind);
        UnbindActivity wx = next(account, UnbindActivity.class);
        assertEquals(user(101).getString("wxId"), text(wx, R.id.account));
        tap(wx, R.id.submit);
        assertEquals("微信绑定成功", toast());
        // Clearing the stored login makes the WeChat sign-in below prove the binding: it must land
        // on user 101 by WeChat alone.
        LocalDataManager.clear(app);
        tap(start(Login.class), R.id.weixin);
        assertEquals("101", LocalDataManager.getTid(app));
    }

    // a WeChat account that signs in another user is not bound
    @Test
    public void weChatOfAnotherAccountIsNotBound() {
        // Signing in by WeChat first ties that WeChat account to an account of its own, so binding
        // it to user 101 next must be refused.
        tap(start(Login.class), R.id.weixin);
        logIn("13800000001", "123456");
        AccountAndSafe account = start(AccountAndSafe.class);
        tap(account, R.id.wx_bind);
        assertEquals("该微信已绑定其他账号", toast());
        assertEquals(app.getString(R.string.account_unbind), text(account, R.id.wx_state));
    }

    // a user with no phone binds one with another country's code (CountryCodeListActivity)
    @Test
    public void bindPhoneWithCountryCode() {
        tap(start(Login.class), R.id.weixin);
        // The WeChat user's id is not fixed, so it is read back for the server check.
        String tid = LocalDataManager.getTid(app);
        AccountAndSafe account = start(AccountAndSafe.class);
        assertEquals(app.getString(R.string.account_unbind), text(account, R.id.phone_state));
        tap(account, R.id.phone_bind);
        BindPhone bind = next(account, BindPhone.class);
        assertEquals("+86", text(bind, R.id.country_code));
        tap(bind, R.id.select_country);
        CountryCodeListActivity countries = next(bind, CountryCodeListActivity.class);
        // Picks the row by its shown text; returnTo then brings the chosen code back to BindPhone.
        tap(countries, "美国");
        returnTo(bind, countries);
        assertEquals("+1", text(bind, R.id.country_code));
        type(bind, R.id.phone, "2025550123");
        tap(bind, R.id.code_btn);
        // Reads the issued code from the server's registCodes table, keyed by number.
        type(bind, R.id.code, server.db.getJSONObject("registCodes").getString("2025550123"));
        tap(bind, R.id.submit);
        assertEquals("2025550123", user(tid).getString("mobile"));
        returnTo(account, bind);
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.phone_state));
        // The chosen country code is also kept on the phone, not only on the server.
        assertEquals("+1", LocalDataManager.getCountryCode(app));
    }

    // the bound phone's screen shows it and changes it through BindPhone; the result reaches AccountAndSafe
    @Test
    public void changeBoundPhone() {
        logIn("13800000001", "123456");
        AccountAndSafe account = start(AccountAndSafe.class);
        tap(account, R.id.phone_unbind);
        UnbindPhone phone = next(account, UnbindPhone.class);
        assertEquals("13800000001", text(phone, R.id.phone));
        tap(phone, R.id.change);
        BindPhone bind = next(phone, BindPhone.class);
        type(bind, R.id.phone, "13800000011");
        tap(bind, R.id.code_btn);
        type(bind, R.id.code, server.db.getJSONObject("registCodes").getString("13800000011"));
        tap(bind, R.id.submit);
        assertEquals("13800000011", user(101).getString("mobile"));
        returnTo(phone, bind);
        // UnbindPhone passes the change on by finishing with result code 200, which AccountAndSafe
        // then receives.
        assertEquals(200, shadowOf(phone).getResultCode());
        returnTo(account, phone);
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.phone_state));
    }

    // a number of another account gets no code; a wrong code leaves the phone as it was
    @Test
    public void bindPhoneRefusesTakenNumberOrWrongCode() {
        logIn("13800000001", "123456");
        BindPhone bind = start(BindPhone.class);
        type(bind, R.id.phone, "13800000006");
        tap(bind, R.id.code_btn);
        assertEquals("该手机号已注册", toast());
        // No code is issued for a number another account holds.
        assertNull(server.db.getJSONObject("registCodes").get("13800000006"));
        type(bind, R.id.phone, "13800000011");
        tap(bind, R.id.code_btn);
        String sent = server.db.getJSONObject("registCodes").getString("13800000011");
        // Types a code sure to differ from the issued one: 000001 if it was 000000, else 000000.
        type(bind, R.id.code, sent.equals("000000") ? "000001" : "000000");
        tap(bind, R.id.submit);
        assertEquals("验证码错误", toast());
        assertEquals("13800000001", user(101).getString("mobile"));
        // A wrong code leaves BindPhone open.
        assertFalse(bind.isFinishing());
    }

    // bind an email (a malformed or taken one is refused), then unbind it after confirming
    @Test
    public void bindAndUnbindEmail() {
        // This number belongs to user 106, whose email is checked below.
        logIn("13800000006", "123456");
        AccountAndSafe account = start(AccountAndSafe.class);
        tap(account, R.id.email_bind);
        BindActivity bind = next(account, BindActivity.class);
        // A text with no @ is refused as malformed.
        type(bind, R.id.account, "xiaohong");
        tap(bind, R.id.submit);
        assertEquals(app.getString(R.string.bind_email_error), toast());
        // An address held by another account is refused.
        type(bind, R.id.account, "xiaoming@example.com");
        tap(bind, R.id.submit);
        assertEquals("该邮箱已绑定其他账号", toast());
        type(bind, R.id.account, "xiaohong@example.com");
        tap(bind, R.id.submit);
        assertEquals("xiaohong@example.com", user(106).getString("email"));
        returnTo(account, bind);
        assertEquals(app.getString(R.string.account_binded), text(account, R.id.email_state));
        tap(account, R.id.email_unbind);
        UnbindActivity unbind = next(account, UnbindActivity.class);
        assertEquals("xiaohong@example.com", text(unbind, R.id.account));
        tap(unbind, R.id.submit);
        // Submit opens a confirmation dialog, and the unbinding goes on through its unbind button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.unbind));
        // An unbound email is stored as an empty string, not removed.
        assertEquals("", user(106).getString("email"));
        returnTo(account, unbind);
        assertEquals(app.getString(R.string.account_unbind), text(account, R.id.email_state));
    }

    // AccountAndSafe -> PassWordUpdate: the new password is saved, the user is logged out and logs in with it
    @Test
    public void changePasswordForcesReLogin() {
        logIn("13800000001", "123456");
        AccountAndSafe account = start(AccountAndSafe.class);
        tap(account, R.id.edit_pwd);
        PassWordUpdate update = next(account, PassWordUpdate.class);
        type(update, R.id.old_pwd, "123456");
        type(update, R.id.new_pwd, "abc123");
        type(update, R.id.confirm_pwd, "abc123");
        tap(update, R.id.submit);
        assertEquals("abc123", user(101).getString("password"));
        // Both the server's session flag and the local login flag are cleared.
        assertFalse(user(101).getBooleanValue("loggedIn"));
        assertFalse(LocalDataManager.isLogin(app));
        Login login = next(update, Login.class);
        // Login opens with the mobile already filled in, ready for the new password.
        assertEquals("13800000001", text(login, R.id.username));
        logIn("13800000001", "abc123");
        assertEquals("101", LocalDataManager.getTid(app));
    }

    // a wrong old password, a short, non-alphanumeric or unconfirmed new one change nothing
    @Test
    public void passwordChangeRules() {
        logIn("13800000001", "123456");
        PassWordUpdate update = start(PassWordUpdate.class);
        // Each row holds the old password, new password, confirmation and expected toast; the same
        // screen is reused for every row.
        String[][] cases = {
                {"654321", "abc123", "abc123", "原密码错误"},
                {"123456", "abc", "abc", app.getString(R.string.pwd_error_hint)},
                {"123456", "abc_123", "abc_123", "密码格式有误,只能为数字、字母"},
                {"123456", "abc123", "abc124", app.getString(R.string.input_pwd_no_tip)}};
        for (String[] c : cases) {
            type(update, R.id.old_pwd, c[0]);
            type(update, R.id.new_pwd, c[1]);
            type(update, R.id.confirm_pwd, c[2]);
            tap(update, R.id.submit);
            assertEquals(c[3], toast());
        }
        // None of the four attempts changed the password or ended the session.
        assertEquals("123456", user(101).getString("password"));
        assertTrue(LocalDataManager.isLogin(app));
    }

    // Setting's logout ends the session on the server, the phone and chat, stops the heartbeat, and opens Login
    @Test
    public void logOutFromSetting() {
        // loginHome logs in to chat too, which the logout must undo.
        loginHome("13800000001");
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        Setting setting = start(Setting.class);
        tap(setting, R.id.logout);
        assertFalse(user(101).getBooleanValue("loggedIn"));
        assertFalse(LocalDataManager.isLogin(app));
        // The session id is cleared, but the mobile stays for the next login.
        assertEquals("", LocalDataManager.getTid(app));
        assertEquals("13800000001", LocalDataManager.getMobile(app));
        assertNull(((DataApplication) setting.getApplication()).getLoginInfo());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The heartbeat service must be the next one stopped.
        assertEquals(HeartbeatService.class.getName(), shadowOf(setting.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK starts Login on a fresh task, so back cannot return to the logged-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // Setting -> NoticeActivity lists the notices, newest first; loading past the end keeps them
    @Test
    public void readNotices() {
        logIn("13800000001", "123456");
        Setting setting = start(Setting.class);
        tap(setting, R.id.notice);
        NoticeActivity notices = next(setting, NoticeActivity.class);
        String shown = texts(notices);
        // The welcome notice must appear, and before the course notice.
        assertTrue(shown.indexOf("欢迎使用说说") >= 0 && shown.indexOf("欢迎使用说说") < shown.indexOf("新课上线"));
        // Calls the load-more hook directly; settle lets its HTTP call finish.
        notices.onLoadMore();
        settle();
        // Past the end, the app shows no_data and keeps the notices already listed.
        assertEquals(app.getString(R.string.no_data), toast());
        assertTrue(texts(notices).contains("新课上线"));
    }

    /**
     * Reads a TextView's text by id; the id must name a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

}
