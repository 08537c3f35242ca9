/*
 * Exercises the sign-in paths against TestSupport.server(): password login, SMS-code login with
 * its countdown, registration and password reset, along with the login form's own checks. Each
 * path types into EditTexts, clicks, and then waits for a toast or for the screen to finish.
 * assertLoggedInAs then reads the stored user back through UserInfoDao and compares it with the
 * server's row and the push alias. setUp clears the push alias so each test proves that its own
 * login set it, and tearDown resets the database so logins do not carry over between tests.
 */
package com.android.xhome_aunt.worker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.TestSupport;
import com.android.xhome_aunt.db.UserInfo;
import com.android.xhome_aunt.db.UserInfoDao;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import appservice.AppService;

@RunWith(RobolectricTestRunner.class)
public class Worker_LoginActivityTest {
    /**
     * Set in setUp and used to create aunts and to read the codes the server recorded as sent.
     */
    private AppService server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the alias makes the alias check in assertLoggedInAs depend on this test's login
        // alone.
        PushAgent.getInstance(null).alias = null;
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDb();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, such as view toggles or the first
        // countdown tick, before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The aunt is logged in on the device as the stand-in's record says, and the push alias is her auntId. */
    private static void assertLoggedInAs(Map<String, Object> row) {
        UserInfoDao dao = new UserInfoDao();
        assertTrue(dao.isLogin());
        UserInfo info = dao.getUserInfo();
        assertEquals(String.valueOf(row.get("auntId")), info.getAuntId());
        // id and userId are compared as objects, so their types must match what the server put in
        // the row.
        assertEquals(row.get("id"), info.getId_());
        assertEquals(row.get("userId"), info.getUserId());
        assertEquals(info.getAuntId(), PushAgent.getInstance(null).alias);
    }

    private static Worker_LoginActivity loginScreen() {
        return Robolectric.buildActivity(Worker_LoginActivity.class).setup().get();
    }

    private static void passwordLogin(Worker_LoginActivity login, String mobile, String password) {
        type(login, R.id.et_phone_num, mobile);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenLogsInAndCloses() {
        Map<String, Object> row = server.createAunt("13800000001", "123456");
        Worker_LoginActivity login = loginScreen();
        // Password mode is the tab selected when the screen opens.
        assertTrue(login.findViewById(R.id.tv_password_login).isSelected());

        passwordLogin(login, "13800000001", "654321");
        TestSupport.await(() -> "密码错误".equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(new UserInfoDao().isLogin());

        passwordLogin(login, "13800000001", "123456");
        TestSupport.await(login::isFinishing);
        assertLoggedInAs(row);
        // A successful login sets these statics so home and the clean list refresh when they next
        // resume.
        assertTrue(Worker_FirstPageActivity.refreshOnResume);
        assertTrue(Worker_Temporary_CleanActivity.needReload);
    }

    @Test
    public void passwordLoginAnsweredAfterTheScreenIsGoneIsDropped() {
        server.createAunt("13800000007", "123456");
        ActivityController<Worker_LoginActivity> screen = Robolectric.buildActivity(Worker_LoginActivity.class).setup();
        // The first attempt is wrong, so the password is retyped; the second click is not idled,
        // so its answer is still pending when the screen is destroyed.
        passwordLogin(screen.get(), "13800000007", "654321");
        TestSupport.await(() -> "密码错误".equals(TestSupport.lastToast()));
        type(screen.get(), R.id.et_password, "123456");
        screen.get().findViewById(R.id.btn_login).performClick();
        screen.pause().stop().destroy();
        TestSupport.awaitQuiet();
        // The late success answer is ignored once the screen is gone, so no user is stored.
        assertFalse(new UserInfoDao().isLogin());
    }

    @Test
    public void passwordFormNeedsBothFieldsAndEyeShowsAndHidesPassword() {
        Worker_LoginActivity login = loginScreen();
        type(login, R.id.et_phone_num, "13800000002");
        // Only the phone is filled, so the check for empty fields shows its toast.
        click(login, R.id.btn_login);
        assertEquals("手机号码、密码、不能为空！", TestSupport.lastToast());

        EditText password = (EditText) login.findViewById(R.id.et_password);
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, so the checks ignore the
        // input-class bits.
        int variation = InputType.TYPE_MASK_VARIATION;
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & variation);
        click(login, R.id.iv_show_password);
        assertTrue(login.findViewById(R.id.iv_show_password).isSelected());
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & variation);
        click(login, R.id.iv_show_password);
        assertFalse(login.findViewById(R.id.iv_show_password).isSelected());
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & variation);
    }

    @Test
    public void smsCodeCountsDownAndLogsInANewNumberAsAunt() {
        String mobile = "13800000003";
        Worker_LoginActivity login = loginScreen();
        click(login, R.id.tv_authcode_login);
        assertTrue(login.findViewById(R.id.tv_authcode_login).isSelected());
        // The code field is present once the SMS tab is chosen.
        assertNotNull(login.findViewById(R.id.et_authcode));

        type(login, R.id.et_phone_num, mobile);
        click(login, R.id.tv_getauthcode);
        TestSupport.await(() -> "验证码发送成功！".equals(TestSupport.lastToast()));
        String code = server.lastCode(mobile);
        assertNotNull(code);
        // The countdown starts at 60s with the button disabled; advancing the looper 61 seconds
        // runs it past zero, when the label becomes 重新获取 and the button is clickable again.
        assertEquals("60s", text(login, R.id.tv_getauthcode));
        assertFalse(login.findViewById(R.id.tv_getauthcode).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(login, R.id.tv_getauthcode));
        assertTrue(login.findViewById(R.id.tv_getauthcode).isClickable());

        // Picks a code certain to differ from the real one: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(login, R.id.et_authcode, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        TestSupport.await(() -> "验证码错误".equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_authcode, code);
        click(login, R.id.btn_login);
        TestSupport.await(login::isFinishing);
        Map<String, Object> row = server.createAunt(mobile, null);
        assertLoggedInAs(row);
        // A number signed in for the first time by SMS is expected to have onJob 0 on the server.
        assertEquals("0", server.aunt(String.valueOf(row.get("auntId"))).get("onJob"));
    }

    @Test
    public void registerRefusesAKnownNumberThenRegistersAndClosesLogin() {
        server.createAunt("13800000004", "123456");
        Worker_LoginActivity login = loginScreen();
        click(login, R.id.tv_regist);
        // Login opens registration for a result, and that result is how a successful registration
        // later closes login.
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Worker_RegistActivity.class.getName(), open.getComponent().getClassName());
        Worker_RegistActivity regist = Robolectric.buildActivity(Worker_RegistActivity.class, open).setup().get();
        assertEquals("注册", text(regist, R.id.tv_title));

        type(regist, R.id.et_phone_num, "13800000004");
        click(regist, R.id.tv_getauthcode);
        TestSupport.await(() -> "该手机已注册！".equals(TestSupport.lastToast()));
        // No code is recorded for a known number, so the refusal happens before any code is sent.
        assertNull(server.lastCode("13800000004"));

        String mobile = "13800000005";
        type(regist, R.id.et_phone_num, mobile);
        click(regist, R.id.tv_getauthcode);
        TestSupport.await(() -> server.lastCode(mobile) != null);
        type(regist, R.id.et_authcode, server.lastCode(mobile));
        click(regist, R.id.btn_regist);
        TestSupport.await(regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertLoggedInAs(server.createAunt(mobile, null));

        // Replaying RESULT_OK into login makes it finish, since registration has already signed
        // the user in.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordChecksCodeAndNewPasswordWorksAtNextLogin() {
        String mobile = "13800000006";
        Map<String, Object> row = server.createAunt(mobile, "123456");
        Worker_LoginActivity login = loginScreen();
        click(login, R.id.tv_forgetpassword);
        Intent open = shadowOf(login).getNextStartedActivity();
        Worker_ResetPasswordActivity reset = Robolectric.buildActivity(Worker_ResetPasswordActivity.class, open).setup().get();
        assertEquals("重置密码", text(reset, R.id.tv_title));

        type(reset, R.id.et_phone_num, mobile);
        click(reset, R.id.tv_getauthcode);
        TestSupport.await(() -> "验证码发送成功！".equals(TestSupport.lastToast()));
        String code = server.lastCode(mobile);
        // A wrong code together with a new password is refused with 验证码失效!, and the screen stays
        // open.
        type(reset, R.id.et_authcode, code.equals("000000") ? "111111" : "000000");
        type(reset, R.id.et_password, "abcdef");
        click(reset, R.id.btn_complete);
        TestSupport.await(() -> "验证码失效!".equals(TestSupport.lastToast()));
        assertFalse(reset.isFinishing());

        type(reset, R.id.et_authcode, code);
        click(reset, R.id.btn_complete);
        TestSupport.await(reset::isFinishing);
        assertEquals("重置密码成功!", TestSupport.lastToast());

        // The old password must now fail and the new one succeed, which shows the reset reached
        // the server.
        passwordLogin(login, mobile, "123456");
        TestSupport.await(() -> "密码错误".equals(TestSupport.lastToast()));
        passwordLogin(login, mobile, "abcdef");
        TestSupport.await(login::isFinishing);
        assertLoggedInAs(row);
    }
}
