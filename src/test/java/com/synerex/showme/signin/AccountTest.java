/*
 * Tests the account screens reached from the log-in screen: creating an account, the sign-up
 * form's refusals, password recovery and the teachers' page. Each test opens the log-in screen
 * through inherited helpers, fills fields by id and clicks. It waits for asynchronous answers
 * before checking screen text, the cached user, shared preferences and the test server's mail.
 * Results of finished screens are handed back with returnTo, innermost screen first.
 */
package com.synerex.showme.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.signUp.CreateAccountActivity;
import com.synerex.showme.activities.signUp.ForgotPasswordActivity;
import com.synerex.showme.activities.signUp.InfoForTeacherActivity;
import com.synerex.showme.activities.signUp.LoginActivity;

import org.junit.Test;

public class AccountTest extends SignInCase {

    /**
     * Set by signUp so that createAnAccount can later hand the sign-up result back to that same
     * log-in screen; the other tests keep their own local log-in screen instead.
     */
    private LoginActivity login;

    /**
     * Opens sign-up from a fresh log-in screen, fills all four fields and presses enter, then
     * returns the form at once without waiting, so each caller waits for the outcome itself.
     */
    private CreateAccountActivity signUp(String first, String last, String email, String pass) throws Exception {
        login = openLogin();
        login.findViewById(R.id.activity_login_create_new_showme_account).performClick();
        CreateAccountActivity create = (CreateAccountActivity) next(login);
        type(create, R.id.activity_signup_first_name, first);
        type(create, R.id.activity_signup_last_name, last);
        type(create, R.id.activity_signup_email_address, email);
        type(create, R.id.activity_signup_pass, pass);
        create.findViewById(R.id.activtiy_signup_showme_btn_enter).performClick();
        return create;
    }

    /** A new account from the log-in screen; the user is then logged in and both screens close. */
    @Test
    public void createAnAccount() throws Exception {
        CreateAccountActivity create = signUp("Gail", "Hart", "gail@example.com", "secret12");
        // The checks below hold only once the server has answered and the form has finished.
        waitFor(create::isFinishing);
        assertEquals("gail@example.com", cachedUser().getUser_email());
        // The id saved in preferences must match the cached user's, so both stores name the same
        // account.
        assertEquals(cachedUser().getUser_id(), prefs().getString("user_id", null));
        assertNotNull(session("gail@example.com", "secret12"));

        // Results go back innermost first: sign-up to log-in, which then finishes, then log-in to
        // Home, which shows the new name in its header.
        returnTo(login, 12345, create);
        assertTrue(login.isFinishing());
        returnTo(home, 1234, login);
        assertEquals("Gail Hart", text(home, R.id.layout_header_btn_user_profile_title));
        // Logged in as a log-in leaves it: Watch on a ShowMe's card plays it, and the next start logs in again.
        home.sendBroadcast(new Intent("show_popup").putExtra("showme_id", "101"));
        waitFor(() -> home.findViewById(R.id.layout_showme_popup_container).isShown());
        home.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The password is not stored; only the session is.
        assertNull(prefs().getString("pass", null));
        assertNotNull(prefs().getString("user_session", null));
    }

    /** The names the code checks, and an e-mail that is taken: the server's message is shown. */
    @Test
    public void signUpRefusals() throws Exception {
        // Empty names with a filled e-mail and password are refused on the form itself, so the
        // message is checked at once with no wait, and its exact spacing is part of the check.
        CreateAccountActivity create = signUp("", "", "x@example.com", "secret12");
        assertEquals("Please fill in:  first name ,  last name", text(create, R.id.activity_signup_something_wrong));
        // The password typed by signUp stays in its field, so only the names and e-mail are filled
        // again.
        type(create, R.id.activity_signup_first_name, "Ann");
        type(create, R.id.activity_signup_last_name, "Again");
        type(create, R.id.activity_signup_email_address, "ann@example.com");
        create.findViewById(R.id.activtiy_signup_showme_btn_enter).performClick();
        // Waits for the server's answer before checking the whole message; the form stays open and
        // no user is cached.
        waitFor(() -> text(create, R.id.activity_signup_something_wrong).contains("already"));
        assertEquals("An account with this email already exists", text(create, R.id.activity_signup_something_wrong));
        assertFalse(create.isFinishing());
        assertNull(cachedUser());
    }

    /** A password reset for a known e-mail is sent there; an unknown one is refused; an empty one is named. */
    @Test
    public void recoverAForgottenPassword() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.activity_login_showme_container_forgot_pass).performClick();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) next(login);
        // With the e-mail field empty, the refusal is shown at once without any wait.
        forgot.findViewById(R.id.forgot_password_send).performClick();
        assertEquals("Please fill in: E-mail", text(forgot, R.id.forgot_password_message));

        type(forgot, R.id.forgot_password_email, "ann@example.com");
        forgot.findViewById(R.id.forgot_password_send).performClick();
        waitFor(() -> text(forgot, R.id.forgot_password_message).contains("ann@example.com"));
        assertEquals("A link to reset your password has been sent to ann@example.com", text(forgot, R.id.forgot_password_message));
        // Exactly one mail has reached that address on the test server.
        assertEquals(1, server().mailsTo("ann@example.com").size());

        // The same form is reused; setText replaces the earlier address.
        type(forgot, R.id.forgot_password_email, "nobody@example.com");
        forgot.findViewById(R.id.forgot_password_send).performClick();
        waitFor(() -> text(forgot, R.id.forgot_password_message).contains("nobody@example.com"));
        assertEquals("No ShowMe account uses nobody@example.com", text(forgot, R.id.forgot_password_message));
        assertTrue(server().mailsTo("nobody@example.com").isEmpty());
    }

    /** The page for teachers; "back to log in" closes it, "close" goes Home. */
    @Test
    public void readInformationForTeachers() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.info_for_teacher).performClick();
        // Typed as Activity and checked with instanceof, so a wrong screen fails the assertion
        // rather than a cast.
        Activity info = next(login);
        assertTrue(info instanceof InfoForTeacherActivity);
        assertTrue(texts(info.getWindow().getDecorView()).contains("ShowMe for teachers"));
        // Close starts Home, but finishing is not checked here, so the back-to-login button can
        // still be clicked on the same screen.
        info.findViewById(R.id.activtiy_info_for_teacher_close_btn).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.activity_info_for_teacher_back_to_login).performClick();
        assertTrue(info.isFinishing());
    }
}
