package com.synerex.showme.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.synerex.showme.R;
import com.synerex.showme.activities.signUp.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

public class SocialLoginTest extends SignInCase {

    /** The Google button starts Google's sign-in; the account it hands back is sent to gpauthappandroid and logged in. */
    @Test
    public void signInWithGoogle() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.goole_login_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(login.RC_SIGN_IN, started.requestCode);
        assertEquals(SignInHubActivity.class.getName(), started.intent.getComponent().getClassName());

        // Google's service can't run here: the test hands back what its sign-in screen returns.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-77\",\"email\":\"gina@example.com\","
                + "\"displayName\":\"Gina\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"g-77\",\"grantedScopes\":[\"email\",\"profile\"]}");
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).callOnActivityResult(login.RC_SIGN_IN, Activity.RESULT_OK, answer);
        waitFor(login::isFinishing);
        assertEquals("gina@example.com", cachedUser().getUser_email());
        assertEquals("google", prefs().getString("initial_signup_third_party", null));
    }

    /** On a Chromebook the device's Google account is sent to gpauthappchrome with its check value. */
    @Test
    public void signInWithGoogleOnAChromebook() throws Exception {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Chromebook");
        shadowOf(AccountManager.get(context())).addAccount(new Account("ben@example.com", "com.google"));
        LoginActivity login = openLogin();
        login.findViewById(R.id.goole_login_button).performClick();
        waitFor(login::isFinishing);
        assertEquals("bencarter", cachedUser().getUser_username());
    }

    /** Edmodo's page redirects with an access token; the code trades it at emauthapp for a session and logs in. */
    @Test
    public void signInWithEdmodo() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.edmodo_login_button).performClick();
        WebView page = (WebView) login.findViewById(R.id.edmodo_login_view);
        assertEquals(View.VISIBLE, login.findViewById(R.id.popup_window).getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.edmodo.com/oauth/authorize?client_id=showme-android"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showme://edmodo#access_token=edmodo-token-eve&token_type=bearer");
        waitFor(login::isFinishing);
        assertEquals("eve@example.com", cachedUser().getUser_email());
        assertEquals("edmodo", prefs().getString("initial_signup_third_party", null));
    }

    /** An Edmodo account the backend doesn't know: the refusal is shown and no one is logged in. */
    @Test
    public void unknownEdmodoAccountIsRefused() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.edmodo_login_button).performClick();
        WebView page = (WebView) login.findViewById(R.id.edmodo_login_view);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showme://edmodo#access_token=edmodo-token-zoe&token_type=bearer");
        // Google's sign-in client of an earlier test may still show its own error dialog late, so the
        // refusal is looked for among all the dialogs shown, not only the latest.
        waitFor(() -> shown("Could not log in with Edmodo."));
        assertTrue(cachedUser() == null && !login.isFinishing());
    }

    /** Whether a dialog with this message has been shown. */
    private static boolean shown(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) return true;
        }
        return false;
    }

    /** Opens a school sign-in page and lets it reach its result page, whose markup the page's script hands the bridge. */
    private LoginActivity schoolLogin(int button, int webView, String markup) throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(button).performClick();
        WebView page = (WebView) login.findViewById(webView);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("https://www.learning-app.example/Cleverauth?client=app", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(page, "https://www.learning-app.example/signupClever/app?code=1");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML("));
        Object bridge = shadow.getJavascriptInterface("HTMLOUT");
        Method showHtml = bridge.getClass().getMethod("showHTML", String.class);
        showHtml.invoke(bridge, "<head></head><body>" + markup + "</body>");
        return login;
    }

    /** Clever hands over a session; the code logs in with it. */
    @Test
    public void signInWithClever() throws Exception {
        String session = session("cara@school.example.com", "schoolpass");
        LoginActivity login = schoolLogin(R.id.clever_login_button, R.id.clever_webview,
                "{\"status\":\"success\",\"session\":\"" + session + "\"}");
        waitFor(login::isFinishing);
        assertEquals("caradiaz", cachedUser().getUser_username());
        assertEquals(session, prefs().getString("user_session", null));
    }

    /** ClassLink hands over a session through its own bridge; the code logs in with it. */
    @Test
    public void signInWithClassLink() throws Exception {
        String session = session("ben@example.com", "science22");
        LoginActivity login = schoolLogin(R.id.classlink_login_button, R.id.classlink_webview,
                "{\"status\":\"success\",\"session\":\"" + session + "\"}");
        waitFor(login::isFinishing);
        assertEquals("bencarter", cachedUser().getUser_username());
    }

    /** A result page with an error: its message is shown and no one is logged in. */
    @Test
    public void refusedSchoolSignInIsShown() throws Exception {
        LoginActivity login = schoolLogin(R.id.clever_login_button, R.id.clever_webview,
                "{\"status\":\"error\",\"message\":\"Your school has not enabled ShowMe\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your school has not enabled ShowMe", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(cachedUser() == null && !login.isFinishing());
    }

    /** A result page that carries no JSON: a message box opens and no one is logged in. */
    @Test
    public void schoolResultPageWithoutJson() throws Exception {
        LoginActivity login = schoolLogin(R.id.classlink_login_button, R.id.classlink_webview, "<p>An error occurred</p>");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(cachedUser() == null && !login.isFinishing());
    }
}
