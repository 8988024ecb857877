package com.zenratra.huixian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;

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
