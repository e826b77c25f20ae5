/*
 * Drives the registration screen through the test backend. A code is requested, read back from the
 * server's State.codes, then submitted with the form. The tests cover the send-code countdown, the
 * form rules checked before any request, the server's refusals, a stopped server, and a
 * registration that binds an account returned by the share SDK's login. The fill helper rewrites
 * every field and re-ticks the privacy box each time, so each step sets only the fault it checks.
 * The class-rule backend is shared by all tests, and each test registers a different new phone
 * number.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.app;
import static com.eldatix.app.AppRun.nextStarted;
import static com.eldatix.app.AppRun.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;
import com.eldatix.app.ui.MainActivity;
import com.umeng.socialize.UMShareAPI;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering with an SMS code (the server keeps the code it "sent" in State.codes), also to bind a third-party account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void aNewPhoneGetsACodeRegistersAndIsLoggedIn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code sendCode returns is the one the server stored for this phone, so the form below
        // submits the correct code.
        String code = sendCode(register, "13700000003");
        TextView sendCode = (TextView) register.findViewById(R.id.send_code);
        // After a send the button is disabled; once the main looper is idled for one second it
        // shows the countdown "59秒".
        assertFalse(sendCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", sendCode.getText().toString());

        fill(register, "13700000003", "abc123", code, "13800000001");
        register.findViewById(R.id.register_btn).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("13700000003", app().readUserInfo().getUsername());
        // The server keeps the password as entered, so it can be compared with the typed text
        // directly.
        assertEquals("abc123", BACKEND.server.state.userByName("13700000003").password);
    }

    @Test
    public void theFormsRulesAreCheckedBeforeAsking() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No phone has been filled yet, so the send-code click is refused on the screen with the
        // empty-phone toast.
        register.findViewById(R.id.send_code).performClick();
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());

        // fill ticks the privacy box, so the line after it clears the box again to make that the
        // only rule broken.
        fill(register, "13700000004", "abc123", "123456", "");
        ((CheckBox) register.findViewById(R.id.privacy_agreement_check)).setChecked(false);
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("请阅读并勾选隐私协议", ShadowToast.getTextOfLatestToast());

        // This fill re-ticks the box; only the five-character password "abc12" breaks a rule now,
        // one short of the six required.
        fill(register, "13700000004", "abc12", "123456", "");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("密码长度大于等于6!", ShadowToast.getTextOfLatestToast());

        // A referrer equal to the phone is refused; since every attempt was refused, no user with
        // that phone may exist on the server.
        fill(register, "13700000004", "abc123", "123456", "13700000004");
        register.findViewById(R.id.register_btn).performClick();
        assertEquals("推荐号不能与账号号相同", ShadowToast.getTextOfLatestToast());
        assertNull(BACKEND.server.state.userByName("13700000004"));
    }

    @Test
    public void theServerRefusesAWrongCodeAndAPhoneAlreadyRegistered() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = sendCode(register, "13700000005");
        // Picks a code that surely differs from the one sent: "111111" if the server sent
        // "000000", otherwise "000000".
        fill(register, "13700000005", "abc123", code.equals("000000") ? "111111" : "000000", "");
        register.findViewById(R.id.register_btn).performClick();
        toastShown("验证码错误");

        ((EditText) register.findViewById(R.id.phone_edit)).setText("13800000001");
        // 13800000001 is the account the other tests log in with, so asking a code for it gets the
        // already-registered refusal from the server.
        register.findViewById(R.id.send_code).performClick();
        toastShown("该手机号已注册");
        assertNull(BACKEND.server.state.userByName("13700000005"));
        assertNull(app().readUserInfo());
    }

    @Test
    public void aRegisterTheServerDoesNotAnswerIsShownAsFailed() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The form gets a made-up code and no code is asked for, since the server is stopped
        // before the click.
        fill(register, "13700000007", "abc123", "123456", "");
        BACKEND.server.stop();
        try {
            register.findViewById(R.id.register_btn).performClick();
            toastShown("注册失败，请稍后再试");
            // The latest dialog, shown while the request runs, must be dismissed after the
            // failure, and the screen must stay open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(register.isFinishing());
        } finally {
            BACKEND.server = BackendServer.start();
        }
    }

    @Test
    public void anUnboundWeiboAccountIsBoundByRegistering() {
        Map<String, String> weibo = new HashMap<>();
        weibo.put("access_token", "sina-token");
        weibo.put("uid", "sina-42");
        weibo.put("screen_name", "蓝天");
        weibo.put("profile_image_url", "http://www.newsapp.example/d/avatar/sina.png");
        // Makes the share SDK's authorization answer with this map; the finally block sets it back
        // to null so no later test receives it.
        UMShareAPI.setAuthAnswerForTest(weibo);
        try {
            // The sina_linear button starts the third-party login, and the item picked next leads
            // to the register screen instead of a login.
            Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.sina_linear).performClick();
            AppRun.pickItem(1); // 我是非注册会员
            Intent third = nextStarted();
            assertEquals(RegisterActivity.class.getName(), third.getComponent().getClassName());

            // The register screen is built from the intent the login screen started, so it gets
            // that intent's extras, including the third-party account.
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, third).setup().get();
            fill(register, "13700000006", "sky2024", sendCode(register, "13700000006"), "");
            register.findViewById(R.id.register_btn).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The server's binds map, keyed by "sina:" plus the account's uid, must hold the
            // userid of the user just registered.
            assertEquals(BACKEND.server.state.userByName("13700000006").userid, BACKEND.server.state.binds.get("sina:sina-42"));
        } finally {
            UMShareAPI.setAuthAnswerForTest(null);
        }
    }

    /** Asks for a code for this phone and returns the code the server "sent". */
    private static String sendCode(RegisterActivity register, String phone) {
        ((EditText) register.findViewById(R.id.phone_edit)).setText(phone);
        register.findViewById(R.id.send_code).performClick();
        toastShown("验证码已发送");
        // Returns whatever the server stored in State.codes for this phone, read only after the
        // sent toast has confirmed the request.
        return BACKEND.server.state.codes.get(phone);
    }

    /**
     * Sets all four fields and ticks the privacy box; an empty referrer string leaves that field
     * blank.
     */
    private static void fill(RegisterActivity register, String phone, String password, String code, String referrer) {
        ((EditText) register.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) register.findViewById(R.id.pwd_edit)).setText(password);
        ((EditText) register.findViewById(R.id.code_edit)).setText(code);
        ((EditText) register.findViewById(R.id.referee_edit)).setText(referrer);
        ((CheckBox) register.findViewById(R.id.privacy_agreement_check)).setChecked(true);
    }
}
