/*
 * Robolectric tests of the login flow against a StubServer that is seeded before each test with
 * two accounts, one that has accepted the agreement and one that has not. Each test reaches the
 * login screen through AppHost and fills both fields with signIn. It then checks where the app
 * goes: the main screen, the agreement dialog, a server toast or the screen's own field errors.
 * The server is stopped after each test, so every case starts from the same seed.
 */
package com.calratro.iot.prevention.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.AppHost;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * admin01 has agreementFlag 1 and newuser has 0, which is what sends newuser through the
     * agreement dialog; newuser is record index 1, the one read back later.
     */
    private static final String SEED = "{\"users\":["
            + "{\"id\":\"7\",\"account\":\"admin01\",\"password\":\"123456\",\"orgId\":\"100\",\"depName\":\"安全部\",\"agreementFlag\":\"1\"},"
            + "{\"id\":\"8\",\"account\":\"newuser\",\"password\":\"654321\",\"orgId\":\"100\",\"agreementFlag\":\"0\"}]}";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(SEED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The cast holds only while no account is saved, because the last test shows that saved
     * credentials lead to MainActivity instead.
     */
    private LoginActivity loginScreen() {
        return (LoginActivity) AppHost.next(AppHost.launch());
    }

    private static void signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click comes after both fields are set, because the screen reads them on click; with
        // empty strings it still clicks, so validation runs.
        login.findViewById(R.id.sign_in_button).performClick();
    }

    @Test
    public void aSeededAccountLogsInStoresTheUserAndOpensTheMainScreen() {
        Activity main = AppHost.logIn("admin01", "123456");

        assertTrue(main instanceof MainActivity);
        // Both the stored accName and the user id 7 held by UserManager come from the seeded
        // admin01 record.
        assertEquals("admin01", new PrefUtil(main).getString("accName"));
        assertEquals("7", BFactoryHelper.getBFactory().getBean(UserManager.class).getLoginUser().getId());
    }

    @Test
    public void aUserWhoHasNotAgreedAcceptsTheAgreementFirstAndTheServerKeepsIt() {
        LoginActivity login = loginScreen();

        signIn(login, "newuser", "654321");
        AppHost.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.btnOk).performClick();

        assertTrue(AppHost.next(login) instanceof MainActivity);
        // Index 1 is newuser; its agreementFlag turning from 0 to 1 shows the acceptance reached
        // the server, so it is awaited rather than asserted at once.
        AppHost.until(() -> "1".equals(server.records("users").getJSONObject(1).getString("agreementFlag")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        LoginActivity login = loginScreen();

        signIn(login, "admin01", "wrong");

        AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The app starts no activity and does not finish the login screen, so the user stays on
        // it.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anEmptyAccountOrPasswordShowsTheScreensOwnErrorsAndSendsNothing() {
        LoginActivity login = loginScreen();
        EditText account = login.findViewById(R.id.account);
        EditText password = login.findViewById(R.id.password);

        signIn(login, "", "");
        // With both fields empty each field gets its own error string from the app's resources.
        assertEquals(login.getString(R.string.error_field_required), account.getError().toString());
        assertEquals(login.getString(R.string.error_incorrect_password), password.getError().toString());

        signIn(login, "abc", "123456");
        // abc fails only the account format check, so the password error is null and the form
        // stays shown.
        assertEquals("请输入正确格式的用户名", account.getError().toString());
        assertNull(password.getError());
        assertTrue(login.findViewById(R.id.login_form).isShown());
    }

    @Test
    public void withASavedAccountTheSplashLogsInByItselfAndOpensTheMainScreen() {
        // Saved accName and accPassword make the launch skip the login screen.
        PrefUtil prefs = new PrefUtil(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.saveString("accName", "admin01");
        prefs.saveString("accPassword", "123456");

        assertTrue(AppHost.next(AppHost.launch()) instanceof MainActivity);
    }
}
