package com.pelbelor.shuo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.finalteam.okhttpfinal.HttpRequest;
import okhttp3.OkHttpClient;
import org.videolan.vlc.util.VLCInstance;
import server.ShuoServer;

/** Base of the app's tests: the server stand-in on a free loopback port, and a user's hands. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static ShuoServer server;

    @Before
    public void startServer() {
        server = ShuoServer.start(0);
        System.setProperty("shuo.server", server.base());
        // The host's part: the app's services are started and a bound one gets its binder, as on a device.
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> c : Arrays.asList(RecordPlayService.class, RecordService.class)) {
            Service service = Robolectric.buildService(c).create().startCommand(0, 1).get();
            Intent intent = new Intent(app, c);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, c), service.onBind(intent));
        }
    }

    /** Ends what lives on across tests in one process: the player, a call and the chat login. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        VLCInstance.getLibVlcInstance().stop();
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (EMNoActiveCallException ignored) {
        }
        EMClient.getInstance().logout(true);
        Field listeners = EMCallManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EMClient.getInstance().callManager())).clear();
    }

    /** Runs the main looper until no HTTP call is running and nothing is left to do now. */
    protected static void settle() {
        try {
            Field f = HttpRequest.class.getDeclaredField("client");
            f.setAccessible(true);
            OkHttpClient client = (OkHttpClient) f.get(null);
            for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0) {
                    quiet++;
                } else {
                    quiet = 0;
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the clock run on (for timers and delayed messages), then settles. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    /** The server holds its replies until the screen is up, as a network is slower than the device. */
    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a;
        synchronized (server) {
            a = Robolectric.buildActivity(c, intent).setup().get();
        }
        settle();
        return a;
    }

    /** The activity as the system builds it again after a rotation, from the state it saved. */
    protected static <T extends Activity> T rotated(Class<T> c, Intent intent) {
        ActivityController<T> controller;
        synchronized (server) {
            controller = Robolectric.buildActivity(c, intent).setup();
        }
        wait(4000);
        synchronized (server) {
            controller.recreate();
        }
        wait(4000);
        return controller.get();
    }

    /** The activity that `from` started last, started as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", i);
        org.junit.Assert.assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /** Every text the user can see on the activity's screen. */
    protected static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) {
                sb.append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    /** The visible view showing exactly this text. */
    protected static View find(Activity a, String text) {
        List<View> found = new ArrayList<>();
        find(a.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName() + ":\n" + texts(a));
        }
        return found.get(0);
    }

    private static void find(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), text, found);
            }
        }
    }

    /** Taps the view showing this text: a list row is tapped as its list's item. */
    protected static void tap(Activity a, String text) {
        tap(find(a, text));
    }

    protected static void tap(View v) {
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                settle();
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                settle();
                return;
            }
        }
        v.performClick();
        settle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in as the app does on launch (what Login stored), learning English, and lands on Home. */
    protected static Home loginHome(String mobile) {
        Context c = RuntimeEnvironment.getApplication();
        LocalDataManager.setLogin(c, true);
        LocalDataManager.setMobile(c, mobile);
        LocalDataManager.setPassword(c, "123456");
        LocalDataManager.setLanguageId(c, "2");
        Splash splash = start(Splash.class);
        wait(3000);
        Home home = next(splash, Home.class);
        wait(500);
        return home;
    }

    /** Logs in through the Login screen, learning English. */
    protected static void logIn(String mobile, String password) {
        Context c = RuntimeEnvironment.getApplication();
        LocalDataManager.setLanguageId(c, "2");
        Login login = start(Login.class);
        type(login, R.id.username, mobile);
        type(login, R.id.pwd, password);
        tap(login, R.id.login_btn);
        assertTrue(LocalDataManager.isLogin(c));
    }

    /** Shows Home's tab at this position (0 course, 1 teachers, 2 Q&A, 3 me). */
    protected static void tab(Home home, int position) {
        tap(((ViewGroup) home.findViewById(R.id.indicator)).getChildAt(position));
    }

    /** Hands the result `child` finished with back to `caller`, as the system does. */
    protected static void returnTo(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** The server's user with this id. */
    protected JSONObject user(Object id) {
        return server.find("users", id);
    }
}
