/*
 * Drives ForgetPwdActivity in Robolectric against the class rule's backend, and reads and plants
 * verification codes in the server's state.codes map, keyed by phone. One test requests a code,
 * submits it with a new password and then logs in with that password. The other checks the
 * screen's field rules, a wrong code and an unregistered phone by their toasts, then confirms the
 * stored password is unchanged.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Resetting a forgotten password with the SMS code the server keeps in State.codes. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theCodeSetsANewPasswordThatLogsIn() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.phone_edit)).setText("13900000002");
        forget.findViewById(R.id.send_code).performClick();
        toastShown("验证码已发送");
        assertFalse(forget.findViewById(R.id.send_code).isEnabled());

        // The code exists in server state only because the send above succeeded; the test never
        // needs to know how codes are made.
        submit(forget, "13900000002", "newgreen1", BACKEND.server.state.codes.get("13900000002"));
        toastShown("密码重置成功，请登录");
        assertTrue(forget.isFinishing());
        // Logging in proves the server stored the new password, not just that the screen reported
        // success.
        AppRun.logIn("13900000002", "newgreen1");
    }

    @Test
    public void emptyFieldsAShortPasswordAWrongCodeAndAnUnknownPhoneAreRefused() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // The toast is read at once, without waiting, so this refusal comes from the screen before
        // any request.
        submit(forget, "13800000001", "hb654321", "");
        assertEquals("请输入信息后提交!", ShadowToast.getTextOfLatestToast());
        // hb654 has five characters, one short of the minimum of six.
        submit(forget, "13800000001", "hb654", "123456");
        assertEquals("密码长度大于等于6!", ShadowToast.getTextOfLatestToast());
        // Planting a known code lets 654321 reach the server's comparison and fail there;
        // toastShown then waits for that answer.
        BACKEND.server.state.codes.put("13800000001", "123456");
        submit(forget, "13800000001", "hb654321", "654321");
        toastShown("验证码错误");

        ((EditText) forget.findViewById(R.id.phone_edit)).setText("13600000000");
        forget.findViewById(R.id.send_code).performClick();
        toastShown("该手机号未注册");
        assertFalse(forget.isFinishing());
        assertEquals("hb123456", BACKEND.server.state.userByName("13800000001").password);
    }

    private static void submit(ForgetPwdActivity forget, String phone, String password, String code) {
        ((EditText) forget.findViewById(R.id.phone_edit)).setText(phone);
        ((EditText) forget.findViewById(R.id.pwd_edit)).setText(password);
        ((EditText) forget.findViewById(R.id.code_edit)).setText(code);
        forget.findViewById(R.id.enter_btn).performClick();
    }
}
