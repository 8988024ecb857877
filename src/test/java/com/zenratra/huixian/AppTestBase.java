package com.zenratra.huixian;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.sunchen.netbus.NetStatusBus;
import com.blankj.utilcode.util.SPUtils;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.util.goods.GoodsCart;
import com.zenratra.utillibrary.net.DataLayer;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

/**
 * Starts the replacement server once on 127.0.0.1 and points the app's server setting at it;
 * waits on the paused main looper and reads what a screen shows.
 */
public abstract class AppTestBase {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start(0);
            System.setProperty("huixian.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /**
     * The app keeps state in statics (utilcode's SPUtils, UserHelper, GoodsCart, sticky events): a fresh
     * start. The user grants the location permission the app asks for.
     */
    @Before
    public void freshApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SPUtils.getInstance().clear();
        UserHelper.initUser();
        GoodsCart.clear();
        // The activities of earlier tests are never destroyed: their subscriptions go with them.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field net = NetStatusBus.class.getDeclaredField("subscribers");
        net.setAccessible(true);
        ((Map<?, ?>) net.get(NetStatusBus.getInstance())).clear();
    }

    /**
     * The activities of a test are never destroyed, and their countdowns and answers keep
     * arriving: without windows, they lay nothing out while the next test sets up.
     */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : windows.getWindowViews()) {
            windows.removeView(root, true);
        }
    }

    /**
     * Logs the phone in as a returning user would be: the SMS code the server issued, the login
     * answer stored where the app keeps it, then read back by the app's own start-up code.
     */
    protected static LoginInfo login(String phone) throws Exception {
        NetService.getApi(RuntimeEnvironment.getApplication()).getCode(phone).blockingFirst().string();
        String body = NetService.getApi(RuntimeEnvironment.getApplication())
                .loginCode(phone, server.lastCode(phone)).blockingFirst().string();
        String data = new JSONObject(body).getJSONObject("data").toString();
        SPUtils.getInstance().put("userInfo", data);
        UserHelper.initUser();
        return GsonUtils.fromJson(data, LoginInfo.class);
    }

    public interface Condition {
        boolean met();
    }

    /** Idles the main looper until the condition holds (at most 20 s). */
    protected static void waitFor(String what, Condition condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("not within 20 s: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper until no call to the server has been under way for a while. */
    protected static void quiet() {
        int[] idle = {0};
        waitFor("the server's answers",
                () -> (DataLayer.getClient().dispatcher().runningCallsCount() == 0 ? ++idle[0] : (idle[0] = 0)) >= 3);
    }

    /** Runs the main looper's tasks, layout frames included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void drainStarted() {
        while (nextStarted() != null) { }
    }

    /** The latest toast's text (utilcode shows its own view). */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() != null) {
            return screenText(t.getView()).trim();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown TextView under the view that reads exactly the text, or null. */
    protected static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** The texts of the shown TextViews of the activity's window, one per line. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /** The app's calls go where nothing answers (no network) while the action runs. */
    protected static void offline(Runnable action) throws Exception {
        Field instance = TokenService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        String address = System.getProperty("huixian.server");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("huixian.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        instance.set(null, null);
        TokenService.getTokenApi(RuntimeEnvironment.getApplication());
        try {
            action.run();
        } finally {
            System.setProperty("huixian.server", address);
            instance.set(null, null);
            TokenService.getTokenApi(RuntimeEnvironment.getApplication());
        }
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
