/*
 * Robolectric tests that drive the My tab and the screens it opens (personal data, changing the
 * bound phone, settings) and then check both the views and the server. A test logs in through the
 * base class where it needs a member, builds each next screen from the intent the previous one
 * recorded, and hands results back with receiveResult, since activities built separately are not
 * linked. Server-side effects are confirmed by calling the API directly through personCenter and
 * passwordLogin. The tests that change data log in with phones of their own, while the seeded
 * member is only read. Album is a content provider that answers the picked image's URI with a file
 * path for the avatar upload.
 */
package com.zenratra.huixian.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.tmp.IntegralActivity;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.goods.home.activity.ScrollViewActivity;
import com.zenratra.huixian.ui.my.MyFragment;
import com.zenratra.huixian.ui.my.activity.InviteActivity;
import com.zenratra.huixian.ui.my.activity.RecruitActivity;
import com.zenratra.huixian.ui.my.activity.ServiceActivity;
import com.zenratra.huixian.ui.my.center.ChangeNickActivity;
import com.zenratra.huixian.ui.my.center.ChangePhone2Activity;
import com.zenratra.huixian.ui.my.center.ChangePhoneActivity;
import com.zenratra.huixian.ui.my.center.CollectActivity;
import com.zenratra.huixian.ui.my.center.CouponActivity;
import com.zenratra.huixian.ui.my.center.PersonalCenterActivity;
import com.zenratra.huixian.ui.my.center.SetActivity;
import com.zenratra.huixian.ui.my.login.PasswordModifyActivity;
import com.zenratra.huixian.ui.my.login.PasswordSetActivity;
import com.zenratra.huixian.ui.order.activity.AllOrderActivity;
import com.zenratra.huixian.util.Contants;
import com.zenratra.huixian.util.UserHelper;
import com.zenratra.huixian.ui.activity.dizhi.AddressActivity;
import com.zenratra.utillibrary.net.NetService;
import com.zenratra.utillibrary.net.bean.LoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** J26-J29: the My tab, personal data, changing the bound phone, settings. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest extends AppTestBase {

    /** J26 logged out: the My tab offers login; the member's entries lead to it, the open ones to their screens. */
    @Test
    public void myTabLoggedOut() {
        // With no login, the tab offers login and shows zero points.
        MainActivity main = myTab();
        String shown = screenText(main);
        assertTrue(shown, shown.contains("登录/注册") && shown.contains("0积分"));
        // Each of these member entries must start LoginActivity instead of its own screen.
        int[] toLogin = {R.id.tv_nick, R.id.iv_to_center, R.id.iv_to_set, R.id.click_integral, R.id.tv_show_coupon,
                R.id.itv_address_manage, R.id.itv_invite, R.id.order_stauts1, R.id.order_stauts4};
        for (int id : toLogin) {
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
        // Collections, service and recruiting open their screens even when logged out.
        assertEquals(CollectActivity.class.getName(), click(main, R.id.tv_showview4).getComponent().getClassName());
        assertEquals(ServiceActivity.class.getName(), click(main, R.id.itv_service).getComponent().getClassName());
        assertEquals(RecruitActivity.class.getName(), click(main, R.id.itv_recruit).getComponent().getClassName());
    }

    /** J26 logged in (the seeded member, read only): nickname, avatar, points, coupon count; each entry opens its screen. */
    @Test
    public void myTabLoggedIn() throws Exception {
        login("13800138000");
        MainActivity main = myTab();
        // The nickname, the point total and a coupon count of 3 come from the server, so the test
        // polls until all three are shown.
        waitFor("the member's data", () -> screenText(main).contains("小鲜") && screenText(main).contains("96积分")
                && "3".equals(((TextView) main.findViewById(R.id.tv_coupon)).getText().toString()));
        // The tab's load stores the avatar URL in UserHelper.
        assertTrue(UserHelper.getImgUrl().endsWith("/stub/img/head1001.png"));

        // Each pair is a view id and the activity class its click must start; the id is boxed in
        // the array, hence the Integer cast below.
        Object[][] entries = {{R.id.iv_to_set, SetActivity.class}, {R.id.iv_to_center, PersonalCenterActivity.class},
                {R.id.click_integral, IntegralActivity.class}, {R.id.tv_show_coupon, CouponActivity.class},
                {R.id.itv_address_manage, AddressActivity.class}, {R.id.itv_invite, InviteActivity.class},
                {R.id.tv_showview4, CollectActivity.class}, {R.id.itv_service, ServiceActivity.class},
                {R.id.itv_recruit, RecruitActivity.class}};
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), click(main, (Integer) e[0]).getComponent().getClassName());
        }
        // All four order entries open AllOrderActivity and differ only in the int extra: the first
        // three pass 1, 2 and 3, the fourth passes 0, and the default of -1 makes a missing extra
        // fail.
        int[] orders = {R.id.order_stauts1, R.id.order_stauts2, R.id.order_stauts3, R.id.order_stauts4};
        int[] status = {1, 2, 3, 0};
        for (int i = 0; i < orders.length; i++) {
            Intent intent = click(main, orders[i]);
            assertEquals(AllOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(status[i], intent.getIntExtra(Contants.arg, -1));
        }
        // Once logged in, clicking the nickname starts nothing, so no intent is recorded.
        assertNull(click(main, R.id.tv_nick));
    }

    /** J26: the My tab's view made again while its fragment is kept (as a back stack or pager does) shows the member's data again. */
    @Test
    public void myTabViewMadeAgain() throws Exception {
        login("13800138000");
        MainActivity main = myTab();
        waitFor("the member's data", () -> screenText(main).contains("96积分"));
        // The content fragment is MyFragment's child at R.id.tb; get throws if no MyFragment is
        // attached.
        FragmentManager fm = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getChildFragmentManager();
        Fragment content = fm.findFragmentById(R.id.tb);
        // A detach and then an attach, each committed synchronously, destroy and rebuild the
        // fragment's view while keeping the instance, so the data must be bound into the new view
        // again.
        fm.beginTransaction().detach(content).commitNow();
        fm.beginTransaction().attach(content).commitNow();
        waitFor("the member's data again", () -> screenText(main).contains("96积分"));
    }

    /** J27: avatar (uploaded to the object storage), nickname, sex, birthday saved and shown again, and on the My tab. */
    @Test
    public void personalData() throws Exception {
        login("13900270001");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The unbound-account text marks the rows as loaded.
        waitFor("the rows", () -> screenText(center).contains("未绑定"));
        assertTrue(screenText(center).contains("13900270001"));

        // 昵称: ChangeNickActivity, at most 6 characters
        row(center, "昵称").performClick();
        Intent toNick = shadowOf(center).getNextStartedActivity();
        Activity nick = Robolectric.buildActivity(ChangeNickActivity.class, toNick).setup().get();
        // Saving an empty nickname only shows a message and leaves the screen open.
        nick.findViewById(R.id.tv_address).performClick();
        assertEquals("请填写昵称", toast());
        EditText et = nick.findViewById(R.id.et);
        // The input stops at six characters: of the eight typed, the first six remain, and these
        // later appear on the server and on the My tab.
        et.setText("小明同学ab12");
        assertEquals("小明同学ab", et.getText().toString());
        nick.findViewById(R.id.tv_address).performClick();
        assertTrue(nick.isFinishing());
        // The nickname screen's result is not delivered to the center on its own, so it is handed
        // over here; the center then saves it and shows the success toast.
        shadowOf(center).receiveResult(toNick, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        waitFor("the nickname saved", () -> "个人信息更新成功".equals(toast()));

        // 性别: the picker's second choice
        row(center, "性别").performClick();
        // The latest dialog is the sex picker: setting its NumberPicker to 1 picks the second
        // choice, which the server later reports as sex 2.
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(sex.getWindow().getDecorView(), NumberPicker.class)).setValue(1);
        sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(center).contains("女"));
        // 生日
        row(center, "生日").performClick();
        AlertDialog birthday = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker's parent holds the date pickers: its children 0, 2 and 4 are set
        // to year, month and day, and 1990, 5 and 20 then show as 1990-05-20, with month and day
        // zero-padded.
        ViewGroup pickers = (ViewGroup) find(birthday.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(1990);
        ((NumberPicker) pickers.getChildAt(2)).setValue(5);
        ((NumberPicker) pickers.getChildAt(4)).setValue(20);
        birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(center).contains("1990-05-20"));

        // 头像: an image picked from the album is uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A small file whose first bytes follow the PNG signature is written to the app's files
        // directory, for the album to hand back.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Registering Album under the album.test authority makes the URI returned from the picker
        // resolve to it, and path is set before any query reads it.
        Robolectric.setupContentProvider(Album.class, "album.test");
        Album.path = png.getAbsolutePath();
        center.findViewById(R.id.iv_user_icon).performClick();
        // Clicking the avatar shows a popup window, and its album entry must start an ACTION_PICK
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_album).performClick();
        Intent pick = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/1")));
        // The upload is done once the saved avatar URL contains the object storage path followed
        // by the file's absolute path.
        waitFor("the avatar uploaded", () -> UserHelper.getImgUrl() != null && UserHelper.getImgUrl().contains("/stub/oss/usr" + png.getAbsolutePath()));

        // the next visit and the My tab show them again
        waitFor("the avatar saved", () -> personCenterHead().contains("/stub/oss/usr" + png.getAbsolutePath()));
        JSONObject person = personCenter();
        assertEquals("小明同学ab", person.getString("name"));
        assertEquals(2, person.getInt("sex"));
        assertEquals("1990-05-20", person.getString("birthday"));
        // A fresh center and a fresh My tab must both show the data reloaded from the server.
        PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor("the next visit", () -> screenText(again).contains("小明同学ab"));
        String shown = screenText(again);
        assertTrue(shown, shown.contains("女") && shown.contains("1990-05-20"));
        MainActivity main = myTab();
        waitFor("the My tab", () -> screenText(main).contains("小明同学ab"));
    }

    /** J27: the avatar's album choice opens the album though the camera permission was refused. */
    @Test
    public void personalDataAlbumWithoutCamera() throws Exception {
        login("13800138000");
        // Storage is granted and camera denied, so the album choice must work without the camera
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        waitFor("the rows", () -> center.findViewById(R.id.iv_user_icon) != null);
        center.findViewById(R.id.iv_user_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_album).performClick();
        Intent pick = shadowOf(center).getNextStartedActivity();
        // A null intent is mapped to null, so a missing start fails as an unequal assertion rather
        // than a NullPointerException.
        assertEquals(Intent.ACTION_PICK, pick == null ? null : pick.getAction());
    }

    /** J28: code to the old phone, check, code to the new phone, check (the second step opens once); then the new phone logs in. */
    @Test
    public void changePhone() throws Exception {
        String oldPhone = "13900280001", newPhone = "13900280002";
        LoginInfo before = login(oldPhone);
        Activity step1 = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        assertEquals(oldPhone, ((EditText) step1.findViewById(R.id.et_quike_phone)).getText().toString());
        // The code last sent to the old phone is recorded first, so the wait can tell when a new
        // code has arrived.
        String loginCode = server.lastCode(oldPhone);
        step1.findViewById(R.id.tv_send_code).performClick();
        waitFor("the old phone's code", () -> !loginCode.equals(server.lastCode(oldPhone)));
        ((EditText) step1.findViewById(R.id.et_quike_code)).setText(server.lastCode(oldPhone));
        step1.findViewById(R.id.tv_skip_next).performClick();
        // The second step starts only after the server accepts the code, so the test polls for a
        // recorded start, takes it, and then requires that no other start follows.
        waitFor("the second step", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChangePhone2Activity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Activity step2 = Robolectric.buildActivity(ChangePhone2Activity.class, next).setup().get();
        ((EditText) step2.findViewById(R.id.met_quike_phone)).setText(newPhone);
        step2.findViewById(R.id.tv_send_code).performClick();
        // The new phone has no code until one is sent, so a non-null code marks the send.
        waitFor("the new phone's code", () -> server.lastCode(newPhone) != null);
        ((EditText) step2.findViewById(R.id.met_quike_code)).setText(server.lastCode(newPhone));
        step2.findViewById(R.id.tv_skip_next).performClick();
        // Binding the new phone closes both steps and starts LoginActivity, and both UserHelper
        // and the server must hold the new number.
        waitFor("the change", () -> step2.isFinishing());
        assertEquals("绑定新手机号成功", toast());
        assertTrue(step1.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(newPhone, UserHelper.getPhone());
        assertEquals(newPhone, personCenter().getString("phone"));

        // Logging in with the new number must reach the same account id as before the change.
        assertEquals(before.id, login(newPhone).id);
    }

    /** J29: set a password when none is set, change it (the old must match), clear the cache, the privacy page. */
    @Test
    public void settings() throws Exception {
        login("13900290001");
        // A 64 KiB file in the cache directory makes the shown cache size nonzero, so clearing the
        // cache must change that text.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            out.write(new byte[64 * 1024]);
        }
        ActivityController<SetActivity> setCtl = Robolectric.buildActivity(SetActivity.class).setup();
        SetActivity set = setCtl.get();
        RecyclerView rows = set.findViewById(R.id.rv_recycler);
        // With no password set, the first row shows the not-filled state, and its click opens
        // PasswordSetActivity.
        assertTrue(screenText(rows.getChildAt(0)).contains("未填写"));

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), next.getComponent().getClassName());
        Activity pwSet = Robolectric.buildActivity(PasswordSetActivity.class, next).setup().get();
        ((EditText) pwSet.findViewById(R.id.met_password)).setText("first1");
        pwSet.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the password set", () -> pwSet.isFinishing());
        assertEquals("设置密码成功", toast());
        // The test relies on this pause and resume to refresh the password row, which must then
        // offer to modify the password.
        setCtl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(rows.getChildAt(0)).contains("修改"));

        rows.getChildAt(0).performClick();
        next = shadowOf(set).getNextStartedActivity();
        assertEquals(PasswordModifyActivity.class.getName(), next.getComponent().getClassName());
        Activity modify = Robolectric.buildActivity(PasswordModifyActivity.class, next).setup().get();
        ((EditText) modify.findViewById(R.id.met_quike_phone)).setText("nope11");
        ((EditText) modify.findViewById(R.id.met_password)).setText("second2");
        // The modify form takes the old password in the field with the phone's id; a wrong old
        // password brings the server's error toast, and the page stays open.
        modify.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the server's answer", () -> "原密码错误".equals(toast()));
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.met_quike_phone)).setText("first1");
        modify.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the password changed", () -> modify.isFinishing());
        assertEquals("修改密码成功", toast());
        // Direct password logins confirm that the server accepts the new password and refuses the
        // old one.
        assertTrue(passwordLogin("13900290001", "second2"));
        assertFalse(passwordLogin("13900290001", "first1"));

        // 清除缓存: the size shown falls
        RecyclerView rows2 = rows;
        SetActivity set2 = set;
        // The cache size is read from the second row's tv3 before and after the dialog is
        // confirmed through tv_click2.
        String before = ((TextView) rows2.getChildAt(1).findViewById(R.id.tv3)).getText().toString();
        rows2.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains("确认清除缓存？"));
        dialog.findViewById(R.id.tv_click2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String after = ((TextView) rows2.getChildAt(1).findViewById(R.id.tv3)).getText().toString();
        assertFalse(before + " -> " + after, before.equals(after));
        // After clearing, the cache directory must hold no files, the 64 KiB file included.
        assertEquals(0, set.getCacheDir().listFiles().length);

        // 隐私协议
        rows2.getChildAt(3).performClick();
        // The fourth row is the privacy entry, and the page is built from the intent it records.
        next = shadowOf(set2).getNextStartedActivity();
        Activity privacy = Robolectric.buildActivity(ScrollViewActivity.class, next).setup().get();
        assertTrue(screenText(privacy).contains("应用隐私政策"));
    }

    // ---- helpers ----

    /** The album's content provider as the picker answers it: the picked image's file path. */
    public static class Album extends ContentProvider {
        /**
         * Static so that the test can set it before the provider is queried; it is the value every
         * query returns.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its URI or projection, returns one row whose DATA column holds
            // path, which is how the picked image's file is found.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not handled: insert returns null, while delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds MainActivity, advances the clock five seconds for delayed startup work, opens the
     * fourth tab and waits until its nickname view exists.
     */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.bottomNavBarHelp.selectTab(3);
        waitFor("the My tab", () -> main.findViewById(R.id.tv_nick) != null);
        // the guide of a first start
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The loop above drains every recorded start, so later click calls see only the intents
        // their own clicks cause.
        return main;
    }

    /** Clicks the view and returns the activity it started (or null). */
    private static Intent click(Activity activity, int id) {
        // Reads the application's record, so a start from any activity counts, and the intent is
        // removed from the queue.
        activity.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The row of PersonalCenterActivity's list labelled key. */
    private static View row(Activity activity, String key) {
        // Looks only at the rows currently laid out and matches the tv_txt1 label exactly; a label
        // not among them throws AssertionError.
        RecyclerView list = activity.findViewById(R.id.rv_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView label = v.findViewById(R.id.tv_txt1);
            if (label != null && key.equals(label.getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + key);
    }


    private static JSONObject personCenter() throws Exception {
        // Reads the member's data with the logged-in token, blocking on the first response, and
        // returns the body's data object.
        String body = com.zenratra.huixian.net.TokenService.getTokenApi(RuntimeEnvironment.getApplication())
                .personCenter().blockingFirst().string();
        return new JSONObject(body).getJSONObject("data");
    }

    private static String personCenterHead() {
        // Checked exceptions become AssertionError, so callers need no throws clause and a failed
        // request fails the test.
        try {
            return personCenter().optString("headImg");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean passwordLogin(String phone, String password) throws Exception {
        // Uses the plain API without a token, so only the phone and password decide the answer;
        // getBoolean throws if the body has no success field.
        String body = NetService.getApi(RuntimeEnvironment.getApplication()).loginPassword(phone, password)
                .blockingFirst().string();
        return new JSONObject(body).getBoolean("success");
    }

}
