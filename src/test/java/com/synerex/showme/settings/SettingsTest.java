/*
 * Checks the account menu on Home and the dialogs it opens (settings, edit profile, personal
 * info), plus the notifications list of My ShowMes, against the test server. The helpers build on
 * each other: menu signs in through a saved log-in, launches Home and opens the menu, and
 * settings, editProfileDialog and personalInfo each go one dialog further and return its view once
 * shown. Results are checked on screen, in the server's own user records through held, and in the
 * saved log-in through login. The recording field holds the interceptor that urlsSent installs and
 * stopRecording removes after each test.
 */
package com.synerex.showme.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.fragments.EditProfileFragment;
import com.synerex.showme.fragments.ProfileInfoFragment;
import com.synerex.showme.fragments.UserSettingsFragment;

import com.squareup.okhttp.Interceptor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Home's account menu, its profile and settings dialogs, and the notifications of the
 *  My ShowMes tab, mostly logged in as Ann (user 1). */
public class SettingsTest extends AppTestCase {

    /**
     * Set by menu or annsNotifications; fragment and the waits read it, so one of those must run
     * first.
     */
    private HomeActivity home;
    private Interceptor recording;

    /** The URLs of the app's requests from now on in this test. */
    private List<String> urlsSent() {
        // A copy-on-write list, because requests are recorded on the client's threads while the
        // test reads the list.
        List<String> urls = new CopyOnWriteArrayList<>();
        recording = chain -> {
            urls.add(chain.request().urlString());
            // The request goes on unchanged; the interceptor only notes its URL.
            return chain.proceed(chain.request());
        };
        // Added to the shared client, so it sees every request the app sends until stopRecording
        // runs.
        client().interceptors().add(recording);
        return urls;
    }

    @After
    public void stopRecording() {
        // Without this the interceptor would stay on the shared client and keep recording in later
        // tests; when none was added, removing null changes nothing.
        client().interceptors().remove(recording);
    }

    /** Logs in, waits for the header's profile button and opens the account menu. */
    private void menu(String login, String pass, String id) throws Exception {
        savedLogin(login, pass, id);
        home = launchHome();
        View profile = home.findViewById(R.id.layout_header_btn_user_profile);
        // Clicking waits until the button is on screen; the menu then counts as open once its
        // logout container shows.
        waitFor(profile::isShown);
        profile.performClick();
        waitFor(() -> home.findViewById(R.id.layout_logout_container).isShown());
    }

    private View settings() throws Exception {
        // Settings tests run as user 1, with the password stored by savedLogin.
        menu("ann@example.com", "fractions1", "1");
        return settingsFromMenu();
    }

    private View settingsFromMenu() {
        home.findViewById(R.id.btn_settings_text).performClick();
        // The dialog is a fragment and is found by its type.
        View dialog = shown(UserSettingsFragment.class);
        // The notification choices and the subscription load with it.
        settle();
        return dialog;
    }

    private View editProfileDialog() throws Exception {
        menu("ann@example.com", "fractions1", "1");
        home.findViewById(R.id.btn_edit_profile_txt).performClick();
        return shown(EditProfileFragment.class);
    }

    private View personalInfo() throws Exception {
        editProfileDialog().findViewById(R.id.fragment_edit_change_name_text).performClick();
        return shown(ProfileInfoFragment.class);
    }

    /** The view of a dialog fragment, once shown. */
    private View shown(Class<? extends Fragment> type) {
        // Both the fragment and its view must exist; a fragment that has been added but not yet
        // created has no view.
        waitFor(() -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type).getView();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Only the support fragment manager's top-level fragments are searched; the first one of
        // the type is returned, or null if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Lets the requests in flight answer (nothing on screen tells when some of them have). */
    private static void settle() {
        // Waits a fixed half second of wall-clock time inside waitFor rather than sleeping; it
        // proves nothing about which requests finished.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The log-in the app keeps for its next start. */
    private static android.content.SharedPreferences login() {
        // The same preferences file that BaseActivity names, read directly.
        return context().getSharedPreferences(BaseActivity.SHARED_PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
    }

    /** A field of a user as the server holds it. */
    private static String held(String userId, String name) {
        // The server keeps users in a map keyed by id string, reached through its store; the
        // result is the named field of that user, read through field.
        Map<String, Object> users = field(field(server(), "store"), "users");
        return field(users.get(userId), name);
    }

    /**
     * For user 1 the duration bar's maximum and progress mirror the text "1 of 60 minutes used",
     * and the two posted bars are checked one by one.
     */
    @Test
    public void accountMenuShowsUsage() throws Exception {
        menu("ann@example.com", "fractions1", "1");
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.text_showme_duration).length() > 0);
        assertEquals("1 of 60 minutes used", text(home.getWindow().getDecorView(), R.id.text_showme_duration));
        assertEquals("2 ShowMes posted", text(home.getWindow().getDecorView(), R.id.text_posted_showmes));
        assertTrue(home.findViewById(R.id.textView_go).isShown());
        ProgressBar duration = home.findViewById(R.id.progressBar_duration);
        assertEquals(60, duration.getMax());
        assertEquals(1, duration.getProgress());
        assertEquals(1, ((ProgressBar) home.findViewById(R.id.progressBar_posted2)).getProgress());
        assertEquals(0, ((ProgressBar) home.findViewById(R.id.progressBar_posted3)).getProgress());
    }

    @Test
    public void accountMenuOfSchoolTeacher() throws Exception {
        // User 3 is a school teacher: the menu shows the role and hides both the usage block and
        // the premium offer; settle is needed because nothing visible marks the end of loading.
        menu("cara@school.example.com", "schoolpass", "3");
        settle();
        assertEquals("School Teacher", text(home.getWindow().getDecorView(), R.id.text_user_role));
        assertFalse(home.findViewById(R.id.user_duration_container).isShown());
        assertFalse(home.findViewById(R.id.textView_go).isShown());
    }

    @Test
    public void goPremiumOpensPricingPage() throws Exception {
        menu("ann@example.com", "fractions1", "1");
        // The premium offer shows once the account loads; clicking it opens a browser VIEW intent
        // whose address ends in pricing.
        waitFor(() -> home.findViewById(R.id.textView_go).isShown());
        home.findViewById(R.id.go_premium_layout).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("pricing"));
    }

    @Test
    public void subscriptionDetails() throws Exception {
        View dialog = settings();
        assertEquals("Email: ann@example.com", text(dialog, R.id.fragment_user_settings_email_text));
        // User 1 is not premium, so the premium line stays hidden.
        assertFalse(dialog.findViewById(R.id.fragment_user_settings_is_premium_text).isShown());
    }

    @Test
    public void schoolLicenceDetails() throws Exception {
        menu("cara@school.example.com", "schoolpass", "3");
        View dialog = settingsFromMenu();
        // For the school user, both the licence status and the message naming the licensing school
        // are shown.
        assertEquals("ShowMe School Premium - Active", text(dialog, R.id.fragment_user_settings_is_premium_text));
        assertEquals("Your license is provided by Riverside Elementary.", text(dialog, R.id.fragment_user_settings_message_text));
        assertTrue(dialog.findViewById(R.id.fragment_user_settings_message_text).isShown());
    }

    @Test
    public void changeNotificationPreferences() throws Exception {
        View dialog = settings();
        // Toggling likes and updates from the server's starting values leaves the server holding
        // follow 1, like 0, upload 1 and subscribed 0.
        dialog.findViewById(R.id.fragment_user_settings_likes_check).performClick();
        dialog.findViewById(R.id.fragment_user_settings_updates_check).performClick();
        dialog.findViewById(R.id.fragment_user_settings_save_button).performClick();
        waitFor(() -> fragment(UserSettingsFragment.class) == null);
        assertEquals("1", held("1", "notic_follow"));
        assertEquals("0", held("1", "notic_like_showme"));
        assertEquals("1", held("1", "notic_upload_showme"));
        assertEquals("0", held("1", "is_subscribed"));
        // Reopened, the boxes show what the server holds, and saving them again keeps it.
        home.findViewById(R.id.layout_header_btn_user_profile).performClick();
        View again = settingsFromMenu();
        int[] boxes = {R.id.fragment_user_settings_follows_me_check, R.id.fragment_user_settings_likes_check,
                R.id.fragment_user_settings_posted_check, R.id.fragment_user_settings_updates_check};
        // In order, the boxes map to follow, like, upload and subscription, and even indexes are
        // checked: i = 0 follows on, 1 likes off, 2 posted on, 3 updates off.
        for (int i = 0; i < boxes.length; i++) assertEquals(i % 2 == 0, ((CheckBox) again.findViewById(boxes[i])).isChecked());
        again.findViewById(R.id.fragment_user_settings_save_button).performClick();
        waitFor(() -> fragment(UserSettingsFragment.class) == null);
        // Saving the unchanged boxes writes the same four values back.
        assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(held("1", "notic_follow"),
                held("1", "notic_like_showme"), held("1", "notic_upload_showme"), held("1", "is_subscribed")));
    }

    @Test
    public void changeEmail() throws Exception {
        View dialog = settings();
        dialog.findViewById(R.id.fragment_user_settings_email_change_text).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_user_settings_email_edit)).setText("ann.baker@example.com");
        dialog.findViewById(R.id.fragment_user_settings_email_save_button).performClick();
        // The change link shows again once the save has finished, whatever its outcome.
        waitFor(() -> dialog.findViewById(R.id.fragment_user_settings_email_change_text).isShown());
        assertEquals("Email: ann.baker@example.com", text(dialog, R.id.fragment_user_settings_email_text));
        assertEquals("ann.baker@example.com", held("1", "email"));
        // The saved log-in follows the new email, so the next start signs in with it.
        assertEquals("ann.baker@example.com", login().getString("login", null));
    }

    @Test
    public void emailInUseIsRefused() throws Exception {
        View dialog = settings();
        dialog.findViewById(R.id.fragment_user_settings_email_change_text).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_user_settings_email_edit)).setText("ben@example.com");
        // Another user already has this address, so after the save both the dialog and the server
        // record keep the old email.
        dialog.findViewById(R.id.fragment_user_settings_email_save_button).performClick();
        waitFor(() -> dialog.findViewById(R.id.fragment_user_settings_email_change_text).isShown());
        assertEquals("Email: ann@example.com", text(dialog, R.id.fragment_user_settings_email_text));
        assertEquals("ann@example.com", held("1", "email"));
    }

    @Test
    public void changeUsername() throws Exception {
        View dialog = settings();
        dialog.findViewById(R.id.fragment_user_settings_username_change_text).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_user_settings_username_edit)).setText("annb");
        dialog.findViewById(R.id.fragment_user_settings_username_save_button).performClick();
        waitFor(() -> dialog.findViewById(R.id.fragment_user_settings_username_change_text).isShown());
        assertEquals("Username: annb", text(dialog, R.id.fragment_user_settings_username_text));
        assertEquals("annb", held("1", "username"));
        // The saved log-in follows the username change as well.
        assertEquals("annb", login().getString("login", null));
    }

    @Test
    public void changePassword() throws Exception {
        View dialog = settings();
        dialog.findViewById(R.id.fragment_user_settings_passord_change_text).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_user_settings_password_edit)).setText("newsecret");
        // Recording starts just before saving, so only the password request's URLs are checked.
        List<String> urls = urlsSent();
        dialog.findViewById(R.id.fragment_user_settings_password_save_button).performClick();
        waitFor(() -> dialog.findViewById(R.id.fragment_user_settings_passord_change_text).isShown());
        assertEquals("newsecret", held("1", "password"));
        // After the change the saved log-in holds no password.
        assertNull(login().getString("pass", null));
        // The new password must not appear in any URL, so it is not sent in a query string.
        assertFalse(urls.toString(), urls.toString().contains("newsecret"));
    }

    @Test
    public void shortPasswordIsRefused() throws Exception {
        View dialog = settings();
        dialog.findViewById(R.id.fragment_user_settings_passord_change_text).performClick();
        ((TextView) dialog.findViewById(R.id.fragment_user_settings_password_edit)).setText("abcde");
        // Five characters is one under the minimum: the toast is checked at once, then settle
        // leaves time for any request before the server's record is checked as unchanged.
        dialog.findViewById(R.id.fragment_user_settings_password_save_button).performClick();
        assertEquals("Your password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(dialog.findViewById(R.id.fragment_user_settings_password_edit).isShown());
        assertEquals("fractions1", held("1", "password"));
    }

    @Test
    public void getHelp() throws Exception {
        menu("ann@example.com", "fractions1", "1");
        home.findViewById(R.id.btn_support_ttx).performClick();
        // Help closes the account menu and opens the support site in a browser.
        assertFalse(home.findViewById(R.id.layout_logout_container).isShown());
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://your-site.uservoice.com", site.getDataString());
    }

    @Test
    public void editProfile() throws Exception {
        View dialog = editProfileDialog();
        // The dialog opens filled with the server's current location.
        assertEquals("Boston, MA", text(dialog, R.id.fragment_edit_location_edit));
        ((TextView) dialog.findViewById(R.id.fragment_edit_location_edit)).setText("Cambridge, MA");
        ((TextView) dialog.findViewById(R.id.fragment_edit_mini_bio_edit)).setText("Fractions and more.");
        // The counter shows the bio's length over its limit: "Fractions and more." has 19
        // characters, so it reads 19/160.
        assertEquals("19/160", text(dialog, R.id.fragment_edit_count_text));
        dialog.findViewById(R.id.fragment_edit_save_button).performClick();
        waitFor(() -> fragment(EditProfileFragment.class) == null);
        assertEquals("Cambridge, MA", held("1", "location"));
        assertEquals("Fractions and more.", held("1", "about"));
        // My ShowMes reloads Ann's header from the server.
        ((TabLayout) home.findViewById(R.id.layout_header_tabs_container)).getTabAt(0).select();
        waitFor(() -> home.findViewById(R.id.activity_user_location) != null
                && "Cambridge, MA".equals(text(home.getWindow().getDecorView(), R.id.activity_user_location)));
    }

    @Test
    public void cancelEditProfile() throws Exception {
        editProfileDialog().findViewById(R.id.fragment_pesonal_info_cancel_text).performClick();
        waitFor(() -> fragment(EditProfileFragment.class) == null);
    }

    @Test
    public void editProfileWithoutNetwork() throws Exception {
        View dialog = editProfileDialog();
        // With the server stopped the save fails: the progress bar hides, a toast reports the
        // failure, and the dialog stays open.
        stopServer();
        dialog.findViewById(R.id.fragment_edit_save_button).performClick();
        waitFor(() -> !dialog.findViewById(R.id.fragment_edit_profile_progress).isShown());
        assertEquals("Could not save profile", ShadowToast.getTextOfLatestToast());
        assertNotNull(fragment(EditProfileFragment.class));
    }

    @Test
    public void editPersonalInfo() throws Exception {
        View dialog = personalInfo();
        assertEquals("1984-03-12", text(dialog, R.id.fragment_pesonal_info_dob_text));
        dialog.findViewById(R.id.fragment_pesonal_info_dob_text).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 3 is April and the field reads 1985/4/2, the
        // same form the server then holds.
        picker.updateDate(1985, 3, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(dialog, R.id.fragment_pesonal_info_dob_text).equals("1985/4/2"));
        ((TextView) dialog.findViewById(R.id.fragment_pesonal_info__name_edit)).setText("Annie");
        dialog.findViewById(R.id.fragment_pesonal_info_save_button).performClick();
        waitFor(() -> fragment(ProfileInfoFragment.class) == null);
        assertEquals("Annie", held("1", "fname"));
        assertEquals("1985/4/2", held("1", "dob"));
        // Saving with the password fields left empty leaves the password as it was.
        assertEquals("fractions1", held("1", "password"));
        // Opened again from the edit-profile dialog still open, it shows what was saved.
        fragment(EditProfileFragment.class).getView().findViewById(R.id.fragment_edit_change_name_text).performClick();
        assertEquals("Annie", text(shown(ProfileInfoFragment.class), R.id.fragment_pesonal_info__name_edit));
    }

    @Test
    public void personalInfoPasswordsMustMatch() throws Exception {
        View dialog = personalInfo();
        ((TextView) dialog.findViewById(R.id.fragment_pesonal_info_password_edit)).setText("newsecret");
        ((TextView) dialog.findViewById(R.id.fragment_pesonal_info_confirm_password_edit)).setText("newsecrets");
        // The confirmation differs by one letter, so saving stops with a toast and the server
        // keeps the old password.
        dialog.findViewById(R.id.fragment_pesonal_info_save_button).performClick();
        assertEquals("Passwords Do not match", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("fractions1", held("1", "password"));
        ((TextView) dialog.findViewById(R.id.fragment_pesonal_info_confirm_password_edit)).setText("newsecret");
        // Recording starts only for the matching save, whose URLs must not carry the password.
        List<String> urls = urlsSent();
        dialog.findViewById(R.id.fragment_pesonal_info_save_button).performClick();
        waitFor(() -> fragment(ProfileInfoFragment.class) == null);
        assertEquals("newsecret", held("1", "password"));
        assertFalse(urls.toString(), urls.toString().contains("newsecret"));
    }

    /** Ann's My ShowMes tab on Home with its notifications opened; returns the sub-header's tabs. */
    private ViewGroup annsNotifications() throws Exception {
        // Signs in as user 1 through a saved log-in, without opening the account menu.
        savedLogin("ann@example.com", "fractions1", "1");
        home = launchHome();
        ((TabLayout) home.findViewById(R.id.layout_header_tabs_container)).getTabAt(0).select();
        waitFor(() -> home.findViewById(R.id.fragment_my_showmes_logined_subheader_container) != null
                && home.findViewById(R.id.fragment_my_showmes_logined_subheader_container).isShown());
        ViewGroup subHeader = home.findViewById(R.id.fragment_my_showmes_logined_subheader_container);
        // The notifications control is reached by position, as the sub-header's fifth child, and
        // by the plain numeric id 4 rather than a resource id.
        subHeader.getChildAt(4).findViewById(4).performClick();
        return subHeader;
    }

    /**
     * The h1200dp qualifier makes the screen tall enough for several rows to be laid out at once,
     * so getChildAt can reach them.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void readMyNotifications() throws Exception {
        annsNotifications();
        RecyclerView list = home.findViewById(R.id.notification_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Nine notifications, newest first, seven a page: Cara's follow, Ben's two uploads and his post
        // to the Math club, the likes of Ann's ShowMes and Dan's and Ben's follows.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Cara Diaz", "followed you", "2024-03-04 07:50"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Ben Carter", "posted in the group", "Math club", "2024-02-22 10:00"),
                texts(list.getChildAt(2)));
        // Tapping a row opens the acting user's profile in UserActivity, here user id 3.
        list.getChildAt(0).findViewById(R.id.notification_item_container).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("userId"));
        // At the bottom of the list the next page follows.
        list.scrollToPosition(6);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    /** A row that showed a post, bound again to an update, shows the update's texts only. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void notificationRowReused() throws Exception {
        annsNotifications();
        RecyclerView list = home.findViewById(R.id.notification_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        // Rebinds the holder at row 2, a post row that shows a group name, to item 1's data; its
        // texts must then equal row 1's exactly, with no group name left over.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(2)), 1);
        assertEquals(texts(list.getChildAt(1)), texts(list.getChildAt(2)));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void reopenedNotificationsPageFromTheStart() throws Exception {
        ViewGroup subHeader = annsNotifications();
        RecyclerView list = home.findViewById(R.id.notification_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.scrollToPosition(6);
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        // Left and opened again, the list starts from page 1, and page 2 follows at its end.
        RecyclerView.Adapter<?> first = list.getAdapter();
        // Control 0 leaves the notifications and control 4 reopens them, which sets a new adapter.
        subHeader.getChildAt(0).findViewById(0).performClick();
        subHeader.getChildAt(4).findViewById(4).performClick();
        waitFor(() -> list.getAdapter() != first);
        list.scrollToPosition(6);
        // The reopened list starts again with page one's seven items, so scrolling to position 6
        // loads page two and makes the count 9 again.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
    }
}
