package com.synerex.showme.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.caching.UserShowMesCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SignInCase {

    /** E-mail and password on the log-in screen opened from Home's header; Home then shows the user. */
    @Test
    public void logInWithPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.activity_login_email_or_usermane, "ann@example.com");
        type(login, R.id.activity_login_password, "fractions1");
        login.findViewById(R.id.activtiy_login_showme_btn_enter).performClick();
        waitFor(login::isFinishing);
        assertEquals("1", prefs().getString("user_id", null));
        assertNull(prefs().getString("pass", null));
        assertEquals("annbaker", cachedUser().getUser_username());

        returnTo(home, 1234, login);
        assertEquals("Ann Baker", text(home, R.id.layout_header_btn_user_profile_title));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_header_btn_user_profile).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_header_btn_login).getVisibility());
    }

    /** The screen names the empty fields and sends nothing. */
    @Test
    public void emptyFieldsAreNamed() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.activtiy_login_showme_btn_enter).performClick();
        assertEquals("Please fill in:  email or username ,  password", text(login, R.id.activity_login_something_wrong));
        type(login, R.id.activity_login_email_or_usermane, "annbaker");
        login.findViewById(R.id.activtiy_login_showme_btn_enter).performClick();
        assertEquals("Please fill in:  password", text(login, R.id.activity_login_something_wrong));
        assertFalse(login.isFinishing());
        assertNull(cachedUser());
    }

    /** A wrong password: the server answers 203, the screen shows its message and stays. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.activity_login_email_or_usermane, "annbaker");
        type(login, R.id.activity_login_password, "wrong");
        login.findViewById(R.id.activtiy_login_showme_btn_enter).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email/username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(cachedUser());
        assertNull(prefs().getString("user_id", null));
    }

    /** A saved log-in (here a username) logs in again at the next start; the user's ShowMes are cached. */
    @Test
    public void savedSessionLogsInAtStart() throws Exception {
        savedLogin("annbaker", "fractions1", "1");
        HomeActivity home = launchHome();
        waitFor(() -> cachedUser() != null && UserShowMesCache.getInstance().getUserShowMeListFromCash("userShowMes") != null);
        assertFalse(UserShowMesCache.getInstance().getUserShowMeListFromCash("userShowMes").isEmpty());
        assertEquals("Ann Baker", text(home, R.id.layout_header_btn_user_profile_title));
        assertEquals(View.GONE, home.findViewById(R.id.layout_header_btn_login).getVisibility());
    }

    /** A password that an earlier version kept logs in once at the start and is dropped. */
    @Test
    public void keptPasswordLogsInOnceAndIsDropped() throws Exception {
        prefs().edit().putString("login", "annbaker").putString("pass", "fractions1").putString("user_id", "1").commit();
        launchHome();
        waitFor(() -> cachedUser() != null);
        assertNull(prefs().getString("pass", null));
        assertNotNull(prefs().getString("user_session", null));
    }

    /** An account signed in through Google, Edmodo or Clever comes back at the next start with its session; Home stays up. */
    @Test
    public void savedThirdPartySessionLogsInAtStart() throws Exception {
        prefs().edit().putString("user_session", session("ben@example.com", "science22")).putString("user_id", "2")
                .putString("initial_signup_third_party", "google").commit();
        HomeActivity home = launchHome();
        waitFor(() -> cachedUser() != null);
        assertFalse(home.isFinishing());
        assertEquals("Ben Carter", text(home, R.id.layout_header_btn_user_profile_title));
    }

    /** A saved third-party session the server no longer knows: Home stays up, logged out. */
    @Test
    public void expiredThirdPartySessionAtStart() throws Exception {
        prefs().edit().putString("user_session", "expired").putString("user_id", "2")
                .putString("initial_signup_third_party", "google").commit();
        HomeActivity home = launchHome();
        settleRequests();
        assertFalse(home.isFinishing());
        assertNull(cachedUser());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_header_btn_login).getVisibility());
    }

    /** Log out from the account menu: the saved session is cleared, Home shows the logged-out header and the log-in screen opens. */
    @Test
    public void logOut() throws Exception {
        savedLogin("ann@example.com", "fractions1", "1");
        HomeActivity home = launchHome();
        waitFor(() -> cachedUser() != null);
        home.findViewById(R.id.layout_header_btn_user_profile).performClick();
        home.findViewById(R.id.btn_log_out_txt).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to log out?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cachedUser() == null);
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_header_btn_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_header_btn_user_profile).getVisibility());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
