/*
 * Robolectric tests of logging in by SMS code, by password, by password reset and through WeChat,
 * and of logging out. They are driven through LoginActivity, PasswordForgetActivity,
 * WeixinBindActivity, SetActivity and the main screen's My tab. Codes are read back with
 * server.lastCode for the phone, so each test types exactly the code that was issued, and outcomes
 * are read from toasts, UserHelper and the screen text. Tests that need a member log in through
 * login or memberWithPassword first. The helpers at the end type into fields by id, read a
 * TextView's text, and open settings from a member's My tab.
 */
package com.zenratra.huixian.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratra.huixian.AppTestBase;
import com.zenratra.huixian.R;
import com.zenratra.huixian.net.TokenService;
import com.zenratra.huixian.ui.activity.LoginActivity;
import com.zenratra.huixian.ui.goods.home.activity.MainActivity;
import com.zenratra.huixian.ui.my.center.SetActivity;
import com.zenratra.huixian.ui.my.center.WeixinBindActivity;
import com.zenratra.huixian.ui.my.login.PasswordForgetActivity;
import com.zenratra.huixian.util.AddressSpUtil;
import com.zenratra.huixian.util.UserHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J22-J25 and logout: logging in by SMS code, password, reset password, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {

    /** J22: the My tab offers login; the code the server issued logs a new phone in; the My tab reloads for it. */
    @Test
    public void smsCodeLoginRegistersAndReloadsMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five seconds of looper time get past the start screens; index 3 then selects the My tab,
        // which offers 登录/注册 while logged out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.bottomNavBarHelp.selectTab(3);
        waitFor("the My tab", () -> screenText(main).contains("登录/注册"));

        // Tapping the nickname while logged out must start LoginActivity.
        main.findViewById(R.id.tv_nick).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        String phone = "13900220001";
        type(login, R.id.met_quike_phone, phone);
        // Sending a code must turn the button into a countdown and show the success toast.
        login.findViewById(R.id.tv_send_code).performClick();
        waitFor("the countdown", () -> text(login, R.id.tv_send_code).contains("秒后重发"));
        assertEquals("验证码发送成功", toast());
        // Waits until the server has recorded a code for this phone, so the code typed below is
        // the one actually issued.
        waitFor("the code", () -> server.lastCode(phone) != null);

        type(login, R.id.met_quike_code, server.lastCode(phone));
        login.findViewById(R.id.tv_skip_next).performClick();
        // A correct code must close the login screen, show the success toast, and leave UserHelper
        // logged in as this phone.
        waitFor("the login", () -> login.isFinishing());
        assertEquals("验证码登陆成功", toast());
        assertTrue(UserHelper.isLogin());
        assertEquals(phone, UserHelper.getPhone());

        // The My tab shows the phone masked: 13900220001 keeps its first three and last four
        // digits and becomes 139****0001.
        String masked = "139****0001";
        waitFor("the My tab for the member", () -> screenText(main).contains(masked));
    }

    /** J22: the code's own messages for an empty or malformed phone and for a wrong code. */
    @Test
    public void smsCodeLoginChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_send_code).performClick();
        // With no phone typed, sending a code must only show the empty-phone message.
        assertEquals("手机号不能为空", toast());
        // Seven digits must be rejected as a malformed phone.
        type(login, R.id.met_quike_phone, "1390022");
        login.findViewById(R.id.tv_send_code).performClick();
        assertEquals("手机号格式不正确", toast());
        type(login, R.id.met_quike_phone, "13900220002");
        // A valid phone with no code must be stopped before the login.
        login.findViewById(R.id.tv_skip_next).performClick();
        assertEquals("验证码不能为空", toast());

        login.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> server.lastCode("13900220002") != null);
        // Chooses a code that can't match the issued one: if the server issued 000000, 111111 is
        // typed; for any other code, 000000 is typed.
        type(login, R.id.met_quike_code, "000000".equals(server.lastCode("13900220002")) ? "111111" : "000000");
        login.findViewById(R.id.tv_skip_next).performClick();
        // Waits until the toast is no longer the send-success message, which means the login
        // answer has arrived.
        waitFor("the server's answer", () -> !"验证码发送成功".equals(toast()));
        assertEquals("验证码错误", toast());
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());
    }

    /** J23: password login from the title's switch; show/hide; a wrong password shows the server's message. */
    @Test
    public void passwordLogin() throws Exception {
        String phone = "13900230001";
        // Leaves a member with this phone and password who is logged out, so the login below
        // starts from the outside.
        memberWithPassword(phone, "abc123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_right2 switches the screen to password mode, shown by the 忘记密码？ link; the password
        // then goes into met_quike_code as well.
        login.findViewById(R.id.tv_right2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screenText(login).contains("忘记密码？"));
        type(login, R.id.met_quike_phone, phone);
        type(login, R.id.met_quike_code, "wrong1");
        EditText pwd = login.findViewById(R.id.met_quike_code);
        // The password field starts masked; each press of the eye view toggles the masking, so two
        // presses must bring it back.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_password_new_show).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_password_new_show).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.findViewById(R.id.tv_skip_next).performClick();
        // The first toast on this screen is the server's answer to the wrong password.
        waitFor("the server's answer", () -> !toast().isEmpty());
        assertEquals("手机号或密码错误", toast());
        assertFalse(UserHelper.isLogin());

        type(login, R.id.met_quike_code, "abc123");
        login.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the login", () -> login.isFinishing());
        // Expects the success text exactly as the app shows it.
        assertEquals("密码码登陆成功", toast());
        assertEquals(phone, UserHelper.getPhone());
    }

    /** J24: forgotten password: the code field is checked as the code; then the new password logs in, the old fails. */
    @Test
    public void forgottenPassword() throws Exception {
        String phone = "13900240001";
        memberWithPassword(phone, "old123");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_right2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The forgot-password link must start PasswordForgetActivity; that screen is built from
        // the same intent.
        login.findViewById(R.id.tv_forgetpassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        Activity forget = Robolectric.buildActivity(PasswordForgetActivity.class, next).setup().get();

        type(forget, R.id.met_quike_phone, phone);
        type(forget, R.id.met_password, "new123");
        // Phone and new password alone must be stopped with the empty-code message.
        forget.findViewById(R.id.tv_skip_next).performClick();
        assertEquals("验证码不能为空", toast());

        // Keeps the code last issued for this phone, so the wait below can tell the new reset code
        // apart from it.
        String loginCode = server.lastCode(phone);
        forget.findViewById(R.id.tv_send_code).performClick();
        waitFor("the countdown", () -> text(forget, R.id.tv_send_code).contains("秒后重发"));
        waitFor("the code", () -> !loginCode.equals(server.lastCode(phone)));
        type(forget, R.id.met_code, server.lastCode(phone));
        forget.findViewById(R.id.tv_skip_next).performClick();
        // A correct reset must show its toast and send the user back to LoginActivity.
        waitFor("the reset", () -> "重新设置密码成功".equals(toast()));
        next = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        again.findViewById(R.id.tv_right2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(again, R.id.met_quike_phone, phone);
        // The old password must now be refused with the server's message, and the new one must log
        // in.
        type(again, R.id.met_quike_code, "old123");
        again.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the server's answer", () -> "手机号或密码错误".equals(toast()));
        type(again, R.id.met_quike_code, "new123");
        again.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the login", () -> again.isFinishing());
        assertEquals(phone, UserHelper.getPhone());
    }

    /** J25: a known WeChat user is logged in at once. */
    @Test
    public void weChatLoginKnownUser() {
        // Pressing the WeChat button must log the member 13800138000 in at once, without a bind
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_weixin).performClick();
        waitFor("the login", () -> login.isFinishing());
        assertEquals("13800138000", UserHelper.getPhone());
        assertTrue(UserHelper.isLogin());
    }

    /** J25: a new WeChat user binds a phone (phone and code) and is then logged in; both screens close. */
    @Test
    public void weChatLoginNewUserBindsPhone() {
        String phone = "13900250001";
        // The stub.wechat.openid property gives a WeChat identity no member has; finally clears it
        // so later tests get the known user again.
        System.setProperty("stub.wechat.openid", "oWX_new_13900250001");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.iv_weixin).performClick();
            // The wait peeks at the application's queue of started intents without taking one; the
            // next line then takes it.
            waitFor("the bind screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WeixinBindActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(UserHelper.isLogin());

            WeixinBindActivity bind = Robolectric.buildActivity(WeixinBindActivity.class, next).setup().get();
            assertTrue(screenText(bind).contains("身份验证"));
            type(bind, R.id.et_quike_phone, phone);
            bind.findViewById(R.id.tv_send_code).performClick();
            waitFor("the code", () -> server.lastCode(phone) != null);
            type(bind, R.id.et_quike_code, server.lastCode(phone));
            bind.findViewById(R.id.tv_skip_next).performClick();
            waitFor("the login", () -> bind.isFinishing());
            // Binding must close the bind screen and the login screen behind it, and log in the
            // bound phone.
            assertTrue(login.isFinishing());
            assertEquals(phone, UserHelper.getPhone());
            assertTrue(UserHelper.isLogin());
        } finally {
            System.clearProperty("stub.wechat.openid");
        }
    }

    /** Logout in settings: logged out everywhere (the My tab after the login screen's back), the station kept. */
    @Test
    public void logoutKeepsStation() throws Exception {
        login("13800138000");
        // Stores a station with supplierId 7, so that after logout getCangId must still return
        // "7".
        AddressSpUtil.setCang("{\"supplierId\":7,\"name\":\"站点\"}");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        // Opens the member's My tab, then its settings screen, with MainActivity stopped behind
        // it.
        SetActivity set = settingsFromMyTab(mainCtl);
        // sb_click asks for confirmation; tv_click2 in that dialog confirms the logout.
        set.findViewById(R.id.sb_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains("确认退出登录？"));
        dialog.findViewById(R.id.tv_click2).performClick();

        assertFalse(UserHelper.isLogin());
        assertEquals("7", AddressSpUtil.getCangId());
        assertTrue(set.isFinishing());
        // Logging out must close settings and start LoginActivity.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // tv_left leaves the login screen without logging in.
        login.findViewById(R.id.tv_left).performClick();
        assertTrue(login.isFinishing());
        // MainActivity is started and resumed again as when the login screen closes; after a
        // second of looper time its My tab must show the logged-out text with 0积分.
        mainCtl.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the My tab logged out", () -> screenText(main).contains("登录/注册") && screenText(main).contains("0积分"));

    }

    /** After logout another member (no coupons) logs in on the login screen that opened: the My tab shows his own data. */
    @Test
    public void nextMemberAfterLogoutSeesOwnData() throws Exception {
        login("13800138000");
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        SetActivity set = settingsFromMyTab(mainCtl);
        set.findViewById(R.id.sb_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_click2).performClick();
        // Another phone logs in on the login screen that the logout opened.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        type(other, R.id.met_quike_phone, "13900260002");
        other.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> server.lastCode("13900260002") != null);
        type(other, R.id.met_quike_code, server.lastCode("13900260002"));
        other.findViewById(R.id.tv_skip_next).performClick();
        waitFor("the login", () -> other.isFinishing());
        mainCtl.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The new member's My tab must show his own masked phone, 0积分 and 0 coupons, not the first
        // member's 3 coupons.
        waitFor("the other member's My tab", () -> screenText(main).contains("139****0002") && screenText(main).contains("0积分")
                && "0".equals(text(main, R.id.tv_coupon)));
    }

    // ---- helpers ----

    /** The member's My tab with his 3 coupons, then its settings screen; the tab is paused behind it. */
    private static SetActivity settingsFromMyTab(ActivityController<MainActivity> mainCtl) {
        MainActivity main = mainCtl.get();
        // Five seconds of looper time get past the start screens; the My tab counts as loaded only
        // once the logged-in member's 3 coupons show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.bottomNavBarHelp.selectTab(3);
        waitFor("the member's coupons", () -> "3".equals(text(main, R.id.tv_coupon)));
        main.findViewById(R.id.iv_to_set).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Pauses and stops MainActivity, as when settings covers it, so callers can later bring it
        // back with start and resume.
        mainCtl.pause().stop();
        return Robolectric.buildActivity(SetActivity.class, next).setup().get();
    }

    /** A fresh member whose password is set (as SetActivity's PasswordSetActivity does), then logged out. */
    private static void memberWithPassword(String phone, String password) throws Exception {
        // Logs in, sets the password through the token API, blocking on the first response, then
        // clears and reloads UserHelper so the member ends up logged out.
        login(phone);
        TokenService.getTokenApi(RuntimeEnvironment.getApplication()).setPassword(password).blockingFirst().string();
        UserHelper.clear();
        UserHelper.initUser();
    }

    /**
     * Sets the text directly, which runs the EditText's text watchers as typing would, but sends
     * no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
