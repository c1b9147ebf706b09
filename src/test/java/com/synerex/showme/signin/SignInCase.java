/*
 * Gives sign-in tests shared helpers: opening the log-in screen from Home's header, typing into
 * and reading text views by id, reading the cached user and the app's preferences, and handing a
 * finished activity's result back to its caller.
 */
package com.synerex.showme.signin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.user.User;

/** Sign-in screens as Home's header opens them. */
abstract class SignInCase extends AppTestCase {
    /**
     * Null until openLogin runs.
     */
    HomeActivity home;

    /** Starts the app and taps the header's log-in button. */
    LoginActivity openLogin() throws Exception {
        home = launchHome();
        home.findViewById(R.id.layout_header_btn_login).performClick();
        return (LoginActivity) next(home);
    }

    /**
     * The id must name a TextView or subclass, or the cast fails.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static User cachedUser() {
        // Null means no user is logged in; tests rely on that.
        return UserCache.getInstance().getUserFromCash("user");
    }

    static SharedPreferences prefs() {
        // Uses the app's own preferences file, so values written here are what the app reads at
        // launch.
        return context().getSharedPreferences(BaseActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** The activity that was started for a result finishes: Android hands the result back and resumes the caller. */
    static void returnTo(Activity caller, int requestCode, Activity finished) {
        // Delivers the result before resuming the caller, the order Android uses.
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
    }
}
