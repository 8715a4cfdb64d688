/*
 * Robolectric tests that drive the sign-in screens with taps and typed text, then check the result
 * in three places: the values LocalDataManager keeps on the device, the account record the test
 * server holds (read through user(id) or server.db), and the toast or next activity the screen
 * produced. Splash, Login, Register and ForgetPwd hand over to one another, so most tests follow a
 * chain: they start one screen and use next or returnTo to reach the screen it opened. Local data
 * such as the tid, the login flag and the stored password decides what a screen shows or allows,
 * so several tests set it before starting a screen.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.service.HeartbeatService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/** Getting in: other languages, login by password or third party, sign-up, password reset, forced offline. */
public class LoginTest extends AppTest {

    /**
     * The same Robolectric application the activities run in, so anything written through
     * LocalDataManager here is what the screens read, and getString resolves the same resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // a logged-in user without a language picks one from the full list; it is recorded and Home opens
    @Test
    public void otherLanguageIsPickedFromAllLanguages() {
        // Logged in as account 106 but with no language stored, which is the state in which Splash
        // offers the language choice that the next taps use.
        LocalDataManager.setLogin(app, true);
        LocalDataManager.setTid(app, "106");
        Splash splash = start(Splash.class);
        tap(splash, R.id.other_language);
        AllLanguageActivity all = next(splash, AllLanguageActivity.class);
        // The picked label must become language id "10" in three places: the device's language id,
        // the account's languageId and the account's learn list.
        tap(all, "阿拉伯语");
        assertEquals("10", LocalDataManager.getLanguageId(app));
        assertEquals("10", user(106).getString("languageId"));
        assertTrue(user(106).getJSONArray("learn").contains("10"));
        // The picker's result goes back to Splash, and Home is checked only after that return.
        returnTo(splash, all);
        next(splash, Home.class);
    }

    // phone + password; Login keeps the account and hands on to Splash
    @Test
    public void logInWithPhoneAndPassword() {
        Login login = start(Login.class);
        type(login, R.id.username, "13800000001");
        type(login, R.id.pwd, "123456");
        tap(login, R.id.login_btn);
        // Success is checked on the device (login flag and tid), in the application's in-memory
        // login info and on the server (loggedIn).
        assertTrue(LocalDataManager.isLogin(app));
        assertEquals("101", LocalDataManager.getTid(app));
        assertEquals("小明", ((DataApplication) login.getApplication()).getLoginInfo().getUsername());
        assertTrue(user(101).getBooleanValue("loggedIn"));
        // Login finishes itself and starts Splash, not Home.
        assertTrue(login.isFinishing());
        next(login, Splash.class);
        // the stored number fills the form next time
        assertEquals("13800000001", ((android.widget.EditText) start(Login.class).findViewById(R.id.username)).getText().toString());
    }

    // a malformed account is refused on the phone, a wrong password by the server; an email is an account too
    @Test
    public void loginRefusesBadAccountOrPassword() {
        Login login = start(Login.class);
        // Four digits fail the account check and the toast is the phone-number hint string, not a
        // server message.
        type(login, R.id.username, "1380");
        type(login, R.id.pwd, "123456");
        tap(login, R.id.login_btn);
        assertEquals(app.getString(R.string.bindphone_phone_hint), toast());
        type(login, R.id.username, "13800000001");
        // A well-formed number with the wrong password shows the server's message; nothing is
        // stored and Login stays open for another try.
        type(login, R.id.pwd, "654321");
        tap(login, R.id.login_btn);
        assertEquals("密码错误", toast());
        assertFalse(LocalDataManager.isLogin(app));
        assertFalse(login.isFinishing());
        // An email address passes the same check and logs in to the same account 101 as the phone
        // number.
        type(login, R.id.username, "xiaoming@example.com");
        type(login, R.id.pwd, "123456");
        tap(login, R.id.login_btn);
        assertEquals("101", LocalDataManager.getTid(app));
    }

    // WeChat, QQ and Weibo (from Login or Register) each sign in one account of their own, the same one each time; Splash logs it in again
    @Test
    public void logInWithWeChatQqOrWeibo() {
        // Parallel arrays: index i gives the button, the expected name prefix and, as i + 1, the
        // otherType code, so WeChat is 1, QQ 2 and Weibo 3.
        int[] buttons = {R.id.weixin, R.id.qq, R.id.weibo};
        String[] names = {"微信用户", "QQ用户", "微博用户"};
        // Insertion order is kept, so the first element is the WeChat account and toArray()[1] is
        // the QQ one.
        Set<String> ids = new LinkedHashSet<>();
        for (int i = 0; i < 3; i++) {
            // Each round starts from a cleared device, so no provider can reuse the previous
            // round's login.
            LocalDataManager.clear(app);
            Login login = start(Login.class);
            tap(login, buttons[i]);
            String tid = LocalDataManager.getTid(app);
            JSONObject u = user(tid);
            assertTrue(u.getString("username").startsWith(names[i]));
            assertEquals(i + 1, LocalDataManager.getOtherType(app));
            assertEquals(i + 1, u.getJSONArray("otherLogins").getJSONObject(0).getIntValue("type"));
            // add returns false for a duplicate, so this fails if two providers map to one
            // account.
            assertTrue(ids.add(tid));
            next(login, Splash.class);
        }
        LocalDataManager.clear(app);
        // QQ from Register must reach the same account that QQ from Login created, which is index
        // 1 in insertion order.
        Register register = start(Register.class);
        tap(register, R.id.qq);
        assertEquals(ids.toArray()[1], LocalDataManager.getTid(app));
        next(register, Splash.class);
        String wxUser = ids.iterator().next();
        LocalDataManager.clear(app);
        Login again = start(Login.class);
        tap(again, R.id.weixin);
        assertEquals(wxUser, LocalDataManager.getTid(app));
        // With a language stored, Splash has no language to ask for; after the 3000 ms wait it
        // moves on to Home, and the unchanged tid shows it logged the WeChat account in again.
        LocalDataManager.setLanguageId(app, "2");
        Splash splash = start(Splash.class);
        wait(3000);
        next(splash, Home.class);
        assertEquals(wxUser, LocalDataManager.getTid(app));
    }

    // Login -> Register: the SMS code, then the new account; Login passes on to Splash
    @Test
    public void registerWithSmsCode() {
        Login login = start(Login.class);
        tap(login, R.id.register);
        Register register = next(login, Register.class);
        type(register, R.id.username, "13800000009");
        tap(register, R.id.code_btn);
        // The code is read from the server's registCodes table, keyed by phone number, in place of
        // receiving the SMS.
        String code = server.db.getJSONObject("registCodes").getString("13800000009");
        assertEquals("验证码已发送：" + code, toast());
        wait(1000);
        // One second after sending, the code button is still disabled, so a second code cannot be
        // requested at once.
        assertFalse(register.findViewById(R.id.code_btn).isEnabled());
        type(register, R.id.pwd, "abc123");
        type(register, R.id.pwd_repeat, "abc123");
        type(register, R.id.code, code);
        tap(register, R.id.register_btn);
        JSONObject u = user(LocalDataManager.getTid(app));
        assertEquals("13800000009", u.getString("mobile"));
        assertEquals("abc123", u.getString("password"));
        // Register returns result code 200 to Login; returnTo delivers it, and Login then starts
        // Splash.
        assertEquals(200, shadowOf(register).getResultCode());
        returnTo(login, register);
        next(login, Splash.class);
    }

    // a registered number gets no code, a wrong code or mismatched passwords make no account
    @Test
    public void registerRefusesTakenNumberWrongCodeOrMismatch() {
        // The account count before the attempts; it must be equal at the end, so no attempt
        // created a user.
        int users = server.table("users").size();
        Register register = start(Register.class);
        type(register, R.id.username, "13800000001");
        tap(register, R.id.code_btn);
        assertEquals("该手机号已注册", toast());
        // A taken number gets no stored code.
        assertNull(server.db.getJSONObject("registCodes").get("13800000001"));
        type(register, R.id.username, "13800000009");
        tap(register, R.id.code_btn);
        type(register, R.id.pwd, "abc123");
        type(register, R.id.pwd_repeat, "abc124");
        type(register, R.id.code, "000000");
        tap(register, R.id.register_btn);
        // The mismatch is refused with a local string, and Register stays open for the next
        // attempt.
        assertEquals(app.getString(R.string.input_pwd_no_tip), toast());
        type(register, R.id.pwd_repeat, "abc123");
        String sent = server.db.getJSONObject("registCodes").getString("13800000009");
        // The wrong code is chosen against the one actually sent, so it still differs if the
        // server sent 000000 (then 000001 is typed).
        type(register, R.id.code, sent.equals("000000") ? "000001" : "000000");
        tap(register, R.id.register_btn);
        assertEquals("验证码错误", toast());
        assertEquals(users, server.table("users").size());
        assertFalse(register.isFinishing());
    }

    // Login -> ForgetPwd: an SMS code to a registered number sets a new password, which then logs in
    @Test
    public void resetForgottenPassword() {
        Login login = start(Login.class);
        tap(login, R.id.pwd_forgot);
        ForgetPwd forget = next(login, ForgetPwd.class);
        type(forget, R.id.username, "13800000006");
        tap(forget, R.id.code_btn);
        // Reset codes use the same registCodes table as sign-up.
        String code = server.db.getJSONObject("registCodes").getString("13800000006");
        type(forget, R.id.pwd, "newpw1");
        type(forget, R.id.pwd_repeat, "newpw1");
        type(forget, R.id.code, code);
        tap(forget, R.id.save_btn);
        assertEquals("newpw1", user(106).getString("password"));
        // ForgetPwd closes on success, and the Login underneath is reused to log in with the new
        // password.
        assertTrue(forget.isFinishing());
        type(login, R.id.username, "13800000006");
        type(login, R.id.pwd, "newpw1");
        tap(login, R.id.login_btn);
        assertEquals("106", LocalDataManager.getTid(app));
    }

    // an unknown number gets no code; the password kept on the phone is refused as the new one
    @Test
    public void resetRefusesUnknownNumberOrSamePassword() {
        // ForgetPwd compares the new password with the one kept on the device, so typing "123456"
        // as the new one triggers input_pwd_same.
        LocalDataManager.setPassword(app, "123456");
        ForgetPwd forget = start(ForgetPwd.class);
        type(forget, R.id.username, "13800000009");
        tap(forget, R.id.code_btn);
        assertEquals(app.getString(R.string.unregister), toast());
        assertNull(server.db.getJSONObject("registCodes").get("13800000009"));
        type(forget, R.id.username, "13800000006");
        type(forget, R.id.pwd, "123456");
        type(forget, R.id.pwd_repeat, "123456");
        type(forget, R.id.code, "123456");
        tap(forget, R.id.save_btn);
        assertEquals(app.getString(R.string.input_pwd_same), toast());
        // After the refusal ForgetPwd stays open.
        assertFalse(forget.isFinishing());
    }

    // Home starts the heartbeat; the offline screen can't be backed out of; exit logs out, stops it and closes the app
    @Test
    public void forcedOfflineExitsOrLogsInAgain() {
        // A real login first, so Home has an account and exit has a server session to end.
        Login login = start(Login.class);
        type(login, R.id.username, "13800000001");
        type(login, R.id.pwd, "123456");
        tap(login, R.id.login_btn);
        Home home = start(Home.class);
        // Starting Home must start HeartbeatService; the shadow application records started
        // services in order.
        assertEquals(HeartbeatService.class.getName(), shadowOf(home.getApplication()).getNextStartedService().getComponent().getClassName());
        OfflineActivity offline = start(OfflineActivity.class);
        assertTrue(texts(offline).contains("在另一台设备登录"));
        // onKeyDown returning true for BACK means the key is consumed and the offline screen
        // stays.
        assertTrue(offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        tap(offline, R.id.login);
        Intent again = shadowOf(offline).getNextStartedActivity();
        assertEquals(Login.class.getName(), again.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the new Login replace every activity in the task.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A fresh offline screen is started to try the exit button.
        offline = start(OfflineActivity.class);
        tap(offline, R.id.exit);
        // Exit logs out on the server and on the device but keeps the stored mobile number for the
        // next login form.
        assertFalse(user(101).getBooleanValue("loggedIn"));
        assertFalse(LocalDataManager.isLogin(app));
        assertEquals("13800000001", LocalDataManager.getMobile(app));
        // The same shadow application records the stopped heartbeat service; Home is finished
        // along with the offline screen.
        assertEquals(HeartbeatService.class.getName(), shadowOf(home.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(offline.isFinishing());
    }

    // the intro, which nothing starts: its login button leads to Login
    @Test
    public void guideLeadsToLogin() {
        GuideActivity guide = start(GuideActivity.class);
        // The login button opens Login and finishes the intro, so back does not return to it.
        tap(guide, R.id.guide_login);
        next(guide, Login.class);
        assertTrue(guide.isFinishing());
    }
}
