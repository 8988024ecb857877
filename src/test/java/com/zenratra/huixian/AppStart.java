package com.zenratra.huixian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenratra.huixian.ui.goods.home.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start here (README): the replacement server, then the launcher activity under
 * Robolectric; lets the splash pass and prints what the screen shows. Not one of the tests:
 * run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        try {
            waitFor("the home page", () -> screenText(activity).contains("猜你喜欢"));
        } finally {
            System.out.println("---- the screen shows ----\n" + screenText(activity) + "--------------------------");
        }
    }
}
