/*
 * Checks the change-password screen against the shared test backend. The submit helper fills the
 * old password and the new one twice, then clicks the button. The tests then check the toast,
 * whether the screen finishes, and the password the server holds for the user. A successful change
 * needs a user logged in through AppRun.logIn, because with no server session the request comes
 * back as not logged in.
 */
package com.eldatix.app.ui.my;

import static com.eldatix.app.AppRun.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import com.eldatix.app.AppRun;
import com.eldatix.app.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the password of the logged-in user (settings, 修改密码). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

    @ClassRule
    public static final AppRun.Backend BACKEND = new AppRun.Backend();

    @Test
    public void theLoggedInUserChangesThePassword() {
        AppRun.logIn("13900000002", "green2024");
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // Old password first, then the new one twice; on success the screen finishes and the
        // server holds the new password.
        submit(update, "green2024", "green2025", "green2025");
        toastShown("修改成功");
        assertTrue(update.isFinishing());
        assertEquals("green2025", BACKEND.server.state.userByName("13900000002").password);
    }

    @Test
    public void aMismatchAWrongOldPasswordAndNoSessionAreRefused() {
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // The two new passwords differ in their last character, so the screen refuses before
        // sending anything.
        submit(update, "hb123456", "hb654321", "hb654322");
        assertEquals("2次输入密码不一致!", ShadowToast.getTextOfLatestToast());
        // Clearing every server session makes the next request, whose fields now match, come back
        // as not logged in.
        BACKEND.server.state.sessions.clear(); // no session on the server (expired)
        submit(update, "hb123456", "hb654321", "hb654321");
        toastShown("您还未登录");

        // After a fresh login only the old password "wrong1" is wrong; the server refuses it and
        // keeps hb123456.
        AppRun.logIn("13800000001", "hb123456");
        submit(update, "wrong1", "hb654321", "hb654321");
        toastShown("原密码错误");
        assertFalse(update.isFinishing());
        assertEquals("hb123456", BACKEND.server.state.userByName("13800000001").password);
    }

    @Test
    public void aChangeTheServerDoesNotAnswerIsShownAsFailed() throws Exception {
        AppRun.logIn("13800000001", "hb123456");
        UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        // The server is stopped before the submit; the finally block starts a new one for the rest
        // of the class.
        BACKEND.server.stop();
        try {
            submit(update, "hb123456", "hb654321", "hb654321");
            toastShown("修改失败，请稍后再试");
            // The progress dialog must be dismissed after the failure, and the screen must stay
            // open for another try.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(update.isFinishing());
        } finally {
            BACKEND.server = BackendServer.start();
        }
    }

    /**
     * Sets the three fields in order and clicks update_pwd_btn; each caller checks the outcome
     * itself.
     */
    private static void submit(UpdatePwdActivity update, String old, String password, String again) {
        ((EditText) update.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) update.findViewById(R.id.new_pwd_edit)).setText(password);
        ((EditText) update.findViewById(R.id.enter_pwd_edit)).setText(again);
        update.findViewById(R.id.update_pwd_btn).performClick();
    }
}
