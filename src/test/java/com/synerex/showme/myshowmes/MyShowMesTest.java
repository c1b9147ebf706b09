/*
 * Drives the My ShowMes tab of Home and each ShowMe's gear dialog through the app's own views,
 * then checks the result both on screen and in the stub server's in-memory store, which it reads
 * and changes by reflection. Each test starts with myShowMes (or its own login), which fills the
 * shared home and grid fields that cell, icon, gear and dialog then search. Actions that need
 * premium are tested twice: without premium they must log the feature to the pricing log and open
 * the pricing page, and after makePremium they must change the store. Drive and Classroom results
 * are read back from the Google accounts that GoogleDevice holds.
 */
package com.synerex.showme.myshowmes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.classroom.ClassroomScopes;
import com.google.api.services.drive.DriveScopes;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.GoogleDevice;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** My ShowMes tab of Home and the gear dialog of a ShowMe, logged in as Ann (user 1). */
@Config(qualifiers = "h1200dp")
public class MyShowMesTest extends AppTestCase {

    /**
     * Set by myShowMes, or directly by a test that logs in as another user; every view helper
     * below searches this activity.
     */
    private HomeActivity home;
    /**
     * The My ShowMes recycler; cell() looks only at its attached children, so tests wait for the
     * child count before searching it.
     */
    private RecyclerView grid;

    /** Logs in as Ann, opens the My ShowMes tab and waits for her grid: the "create" cell and her two ShowMes. */
    private void myShowMes() throws Exception {
        // User id "1" is the id the pricing log entries start with, as in "1:Private".
        savedLogin("ann@example.com", "fractions1", "1");
        home = launchHome();
        tab(0);
        waitFor(() -> home.findViewById(R.id.fragment_myshowmes_grid_recycle) != null);
        grid = home.findViewById(R.id.fragment_myshowmes_grid_recycle);
        // Three items are the create cell plus two ShowMes; the child count is waited for too, so
        // that every row is bound and cell() can find it.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
    }

    /**
     * Clicks a header tab by position; the TabLayout's first child is the strip that holds one
     * view per tab, so index 0 is My ShowMes.
     */
    private void tab(int index) {
        TabLayout tabs = home.findViewById(R.id.layout_header_tabs_container);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // The condition is always true, so this call only returns once waitFor has run its check.
        waitFor(() -> true);
    }

    /** The grid cell of the ShowMe with this title. */
    private View cell(String title) {
        // Only children the recycler has laid out are searched; a row scrolled away would not be
        // found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The create cell has no title view, so t is null there and it is skipped.
            TextView t = grid.getChildAt(i).findViewById(R.id.item_myshowmes_fragment_showme_title);
            // The first child whose title matches exactly is returned; two ShowMes with the same
            // title would give the earlier one.
            if (t != null && t.getText().toString().equals(title)) return grid.getChildAt(i);
        }
        // Fails the test at once, rather than returning null and failing later on a missing view.
        throw new AssertionError("no cell " + title);
    }

    /**
     * Gives the drawable resource id of the privacy badge, so tests can compare it with
     * R.drawable.icon_privacy_public or icon_privacy_private.
     */
    private int icon(String title) {
        ImageView privacy = cell(title).findViewById(R.id.showme_tumb_type);
        return shadowOf(privacy.getDrawable()).getCreatedFromResId();
    }

    /** Opens the gear dialog of a ShowMe and waits for its group list. */
    private View gear(String title) {
        // Opening is asynchronous: the fragment and its dialog appear later, so the wait below
        // checks for both.
        cell(title).findViewById(R.id.gear_button).performClick();
        // no_group_text being present marks the dialog's content as inflated; dialog() is called
        // again on each check because it is null until the fragment is added.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.no_group_text) != null);
        // The decor view covers the whole dialog window, so findViewById on it reaches every row
        // of the dialog.
        return dialog().getWindow().getDecorView();
    }

    /**
     * Null while no fragment tagged "GearButton" is in the manager, so dialog() == null is the
     * sign that the gear dialog has closed.
     */
    private Dialog dialog() {
        DialogFragment f = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("GearButton");
        return f == null ? null : f.getDialog();
    }

    // ---- the server's state, read from the test

    private static void set(Object o, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at fields the object's own class declares, not inherited
        // ones; an unknown name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        // Lets the test write private fields of the server's objects.
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * The server's in-memory data that the app's requests read and change; the helpers below all
     * start from it.
     */
    private static Object store() {
        return field(server(), "store");
    }

    /**
     * ShowMes by id as strings, such as "101"; a key disappears once the server has deleted that
     * ShowMe.
     */
    private static Map<String, Object> shows() {
        return field(store(), "shows");
    }

    /**
     * The stored privacy word of a ShowMe, such as "public" or "private".
     */
    private static String privacy(String showId) {
        return field(shows().get(showId), "privacy");
    }

    /**
     * Looks up the group by id in the store's groups map and scans its posts list for one whose
     * showme field equals showId.
     */
    private static boolean posted(String groupId, String showId) {
        List<Object> posts = field(((Map<String, Object>) field(store(), "groups")).get(groupId), "posts");
        // Calling equals on showId means a post with no showme value counts as no match instead of
        // throwing.
        for (Object p : posts) if (showId.equals(field(p, "showme"))) return true;
        return false;
    }

    /** Makes a user premium: only a test does this, in the server's state. */
    private static void makePremium(String userId) throws Exception {
        set(((Map<String, Object>) field(store(), "users")).get(userId), "premium", true);
    }

    /** The features a user was sent to the pricing page for (api/log/Premiumfeatures). */
    private static String pricingLog() {
        // Each entry is read as a pair, user id then feature; the entry {"1", "Private"} becomes
        // "1:Private".
        StringBuilder b = new StringBuilder();
        for (String[] entry : (List<String[]>) field(store(), "pricingLog")) b.append(entry[0]).append(':').append(entry[1]).append(' ');
        // trim drops the final space, so one entry gives exactly "1:Private" and an empty log
        // gives "", which the premium tests compare against.
        return b.toString().trim();
    }

    // ---- The grid

    @Test
    public void viewMyShowMes() throws Exception {
        // Three cells are on screen at this point: the create cell and two ShowMes.
        myShowMes();
        // Collects the texts of all visible cells; "The water cycle" must not be among them.
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.contains("Area of a triangle"));
        assertFalse(shown.contains("The water cycle"));
        // title, duration, views and likes; the public icon
        assertEquals("[Adding fractions, 0:03, 40, 2]", texts(cell("Adding fractions")).toString());
        // A public ShowMe shows the public badge.
        assertEquals(R.drawable.icon_privacy_public, icon("Adding fractions"));
    }

    /** A ShowMe the server still converts shows as "processing" and can't be played; the grid asks
     *  every 15 s and shows it as it is once converted. */
    @Test
    public void convertingShowMe() throws Exception {
        // After the grid is loaded, show 101's converting field is set in the store; leaving and
        // reopening the tab makes the grid ask the server again.
        myShowMes();
        set(shows().get("101"), "converting", Long.MAX_VALUE);
        tab(1);
        tab(0);
        // Waits for the processing overlay of that cell; the normal top area is hidden while
        // processing.
        waitFor(() -> grid.getChildCount() == 3 && cell("Adding fractions").findViewById(R.id.process_container).isShown());
        assertFalse(cell("Adding fractions").findViewById(R.id.top_container).isShown());
        cell("Adding fractions").findViewById(R.id.ll_usershowme_item_containter).performClick();
        // A tap on a processing cell starts no activity.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());

        set(shows().get("101"), "converting", 0L); // the server's conversion ends
        // Moves the main looper's clock 15 seconds ahead, so the grid's next check runs without
        // real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // Once the server reports the ShowMe as converted, the normal top area comes back and the
        // cell can be played.
        waitFor(() -> cell("Adding fractions").findViewById(R.id.top_container).isShown());
        cell("Adding fractions").findViewById(R.id.ll_usershowme_item_containter).performClick();
        assertNotNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    /**
     * Tapping a cell starts PlayerActivity with the ShowMe's id and the video URL from the server.
     */
    @Test
    public void playMyShowMe() throws Exception {
        myShowMes();
        cell("Adding fractions").findViewById(R.id.ll_usershowme_item_containter).performClick();
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("showMeId"));
        // Only the end of the URL is checked, since its start depends on the stub server's
        // address.
        assertTrue(started.getStringExtra("video_url").endsWith("media/fractions.mp4"));
    }

    /**
     * A long press puts the cell into delete mode and shows its delete button.
     */
    @Test
    public void deleteMyShowMeFromGrid() throws Exception {
        myShowMes();
        View cell = cell("Adding fractions");
        // The cell found here is used only for the long press; later steps look the cell up again,
        // as the rows may be rebound.
        cell.findViewById(R.id.ll_usershowme_item_containter).performLongClick();
        waitFor(() -> cell("Adding fractions").findViewById(R.id.delete_button).isShown());
        cell("Adding fractions").findViewById(R.id.delete_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // In this confirmation the negative button is the one that deletes, as deleteCancelled
        // shows by keeping the ShowMe after a positive tap.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // First the server must drop show 101, then the grid must shrink to the create cell and
        // one ShowMe.
        waitFor(() -> !shows().containsKey("101"));
        waitFor(() -> grid.getChildCount() == 2);
        assertFalse(texts(grid).contains("Adding fractions"));
    }

    /**
     * The positive button of the same confirmation leaves the store and the grid as they were.
     */
    @Test
    public void deleteCancelled() throws Exception {
        myShowMes();
        cell("Adding fractions").findViewById(R.id.ll_usershowme_item_containter).performLongClick();
        waitFor(() -> cell("Adding fractions").findViewById(R.id.delete_button).isShown());
        cell("Adding fractions").findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An always-true condition: the check itself cannot fail, and the asserts below read the
        // state after it.
        waitFor(() -> true);
        assertTrue(shows().containsKey("101"));
        // The adapter still holds three items: the create cell and both ShowMes.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    // ---- The gear dialog

    @Test
    public void openGearOptions() throws Exception {
        // Show 101 is already posted to the only group, so its row shows a check when the dialog
        // opens.
        myShowMes();
        View gear = gear("Adding fractions");
        RecyclerView groups = gear.findViewById(R.id.group_recycler_view);
        // The group list fills after the dialog shows, so the test waits for its single row.
        waitFor(() -> groups.getChildCount() == 1);
        List<String> shown = texts(gear);
        assertTrue(shown.toString(), shown.contains("Adding fractions"));
        assertTrue(shown.contains("Math club"));
        assertTrue(groups.getChildAt(0).findViewById(R.id.check_image).isShown());
        gear.findViewById(R.id.close_text).performClick();
        // Closing dismisses the fragment's dialog, so dialog() returns null.
        waitFor(() -> dialog() == null);
    }

    /**
     * Sharing starts a chooser; the real send intent is carried in its EXTRA_INTENT.
     */
    @Test
    public void shareLink() throws Exception {
        myShowMes();
        gear("Adding fractions").findViewById(R.id.share_container).performClick();
        Intent chooser = shadowOf(home.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a link on the stub server, under its sm/ path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(server().url() + "sm/"));
    }

    /**
     * Removing from the gear dialog uses the same confirmation, and its negative button deletes
     * show 102.
     */
    @Test
    public void deleteMyShowMeFromGear() throws Exception {
        myShowMes();
        gear("Area of a triangle").findViewById(R.id.remove_container).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !shows().containsKey("102"));
        waitFor(() -> dialog() == null);
        // The dialog closes (and the grid reloads) before the server answers; the next visit shows the rest.
        tab(1);
        tab(0);
        // Reopening the tab gives two items: the create cell and show 101.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertTrue(texts(grid).contains("Adding fractions"));
    }

    // ---- Download to the device

    @Test
    public void downloadVideo() throws Exception {
        // The download row opens a popup with the choices; its own download row then asks for
        // confirmation.
        myShowMes();
        gear("Adding fractions").findViewById(R.id.download_container).performClick();
        bubble().findViewById(R.id.download_container).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the saved file after a fixed prefix; stripping the prefix leaves the
        // path.
        String path = ShadowToast.getTextOfLatestToast().replace("Your ShowMe is saved in ", "");
        assertTrue(path, path.endsWith("Adding fractions.mp4"));
        // The saved file must be byte for byte the video the stub server serves.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/media/fractions.mp4").toPath()),
                java.nio.file.Files.readAllBytes(new java.io.File(path).toPath())));
    }

    /**
     * The content of the last popup window the app showed, such as the download or Classroom
     * choices.
     */
    private View bubble() {
        return shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
    }

    // ---- Post to my groups and take it off again

    @Test
    public void postAndUnpostToGroup() throws Exception {
        // Show 102 starts with no posts, so its group row has no check; one tap posts it to group
        // 301.
        myShowMes();
        RecyclerView groups = gear("Area of a triangle").findViewById(R.id.group_recycler_view);
        waitFor(() -> groups.getChildCount() == 1);
        assertFalse(groups.getChildAt(0).findViewById(R.id.check_image).isShown());
        groups.getChildAt(0).findViewById(R.id.item_container_item).performClick();
        waitFor(() -> posted("301", "102"));
        // Closing and reopening the dialog proves the check comes from the server again and not
        // from the tapped row.
        dialog().findViewById(R.id.close_text).performClick();
        waitFor(() -> dialog() == null);

        RecyclerView again = gear("Area of a triangle").findViewById(R.id.group_recycler_view);
        waitFor(() -> again.getChildCount() == 1);
        assertTrue(again.getChildAt(0).findViewById(R.id.check_image).isShown());
        // A second tap on a checked row removes the post.
        again.getChildAt(0).findViewById(R.id.item_container_item).performClick();
        waitFor(() -> !posted("301", "102"));
    }

    /** A group's row tapped again undoes the tap before, in the same dialog: off, on and off again, its check following. */
    @Test
    public void groupRowTappedAgain() throws Exception {
        // Show 101 starts posted in group 301, so the taps give not posted, posted, then not
        // posted, one value per pass.
        myShowMes();
        RecyclerView groups = gear("Adding fractions").findViewById(R.id.group_recycler_view);
        waitFor(() -> groups.getChildCount() == 1);
        for (boolean posted : new boolean[] {false, true, false}) {
            // The row is looked up again on each pass, since a tap may rebind it to a new view.
            groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_container_item).performClick();
            // The stub server's state is read only after the request from the tap has been
            // handled.
            settleRequests();
            assertEquals(posted, posted("301", "101"));
            // The check on screen must match what the server holds after each tap.
            assertEquals(posted, groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.check_image).isShown());
        }
    }

    /** A group's row tapped when the server no longer knows the session: the refused removal leaves the post. */
    @Test
    public void groupRowUnpostRefusedForEndedSession() throws Exception {
        // Clearing the store's sessions makes the server stop knowing the app's session, so the
        // removal request is refused.
        myShowMes();
        RecyclerView groups = gear("Adding fractions").findViewById(R.id.group_recycler_view);
        waitFor(() -> groups.getChildCount() == 1);
        ((Map<?, ?>) field(store(), "sessions")).clear();
        groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_container_item).performClick();
        settleRequests();
        // The post is still in group 301 after the refused removal.
        assertTrue(posted("301", "101"));
    }

    // ---- Premium features, for a user who is not premium

    /** The code sends a user who is not premium to the pricing page, after logging which feature led there. */
    private void sentToPricing(String feature) {
        // The log must hold exactly one entry, for user 1 and this feature; an earlier or second
        // visit would not match.
        waitFor(() -> pricingLog().equals("1:" + feature));
        Intent browser = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The page opens as a VIEW intent whose URL ends in /pricing.
        assertTrue(browser.getDataString().endsWith("/pricing"));
    }

    @Test
    public void makePrivateNeedsPremium() throws Exception {
        // Without premium, the private row shows an offer dialog; its positive button leads to
        // pricing.
        myShowMes();
        gear("Adding fractions").findViewById(R.id.private_content).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        sentToPricing("Private");
        // The ShowMe's privacy on the server stays public.
        assertEquals("public", privacy("101"));
    }

    /**
     * Save to Drive is logged under "Download", the same name as the download row it sits under.
     */
    @Test
    public void saveToDriveNeedsPremium() throws Exception {
        myShowMes();
        gear("Adding fractions").findViewById(R.id.download_container).performClick();
        bubble().findViewById(R.id.save_drive_content).performClick();
        sentToPricing("Download");
    }

    /**
     * Posting to Classroom is logged under "GoogleClassroom".
     */
    @Test
    public void postToClassroomNeedsPremium() throws Exception {
        myShowMes();
        gear("Adding fractions").findViewById(R.id.google_classroom_container).performClick();
        sentToPricing("GoogleClassroom");
    }

    // ---- Premium features for a premium user

    @Test
    public void changePrivacy() throws Exception {
        // The user is made premium in the store before logging in, so the app sees the premium
        // flag from its first request.
        makePremium("1");
        myShowMes();
        View gear = gear("Adding fractions");
        gear.findViewById(R.id.private_content).performClick();
        // With premium, the private row changes the server at once and adds nothing to the pricing
        // log.
        waitFor(() -> privacy("101").equals("private"));
        assertTrue(gear.findViewById(R.id.private_check).isShown());
        assertEquals("", pricingLog());
        gear.findViewById(R.id.close_text).performClick();
        // The grid's badge changes only after the dialog is closed, so the test waits for the
        // private badge.
        waitFor(() -> icon("Adding fractions") == R.drawable.icon_privacy_private);

        // The dialog is opened again to check that the community row sets the privacy back to
        // public.
        gear = gear("Adding fractions");
        gear.findViewById(R.id.community_content).performClick();
        waitFor(() -> privacy("101").equals("public"));
        assertTrue(gear.findViewById(R.id.community_check_image).isShown());
    }

    /** A school teacher (Cara) has the school rows: her School row makes her ShowMe public, in her school. */
    @Test
    public void changePrivacyOfSchoolTeacher() throws Exception {
        // User 3 has a school, and her grid shows the create cell and one ShowMe, so it waits for
        // two children rather than calling myShowMes.
        savedLogin("cara@school.example.com", "schoolpass", "3");
        home = launchHome();
        tab(0);
        waitFor(() -> home.findViewById(R.id.fragment_myshowmes_grid_recycle) != null);
        grid = home.findViewById(R.id.fragment_myshowmes_grid_recycle);
        waitFor(() -> grid.getChildCount() == 2);
        gear("Fractions for our class").findViewById(R.id.school_content_school).performClick();
        // The School row sets the privacy to public and leaves the ShowMe tied to school 1.
        waitFor(() -> privacy("105").equals("public"));
        assertEquals("1", field(shows().get("105"), "school_id"));
    }

    /** The dialog in front, once it shows this text. */
    private static void alertShows(String text) {
        // Waits for the newest dialog to be showing and to contain this text among its views'
        // texts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
    }

    /**
     * The device account is signed in and GET_ACCOUNTS is granted before Home starts, so the
     * account choice can be made when Drive is picked.
     */
    @Test
    public void saveToDrive() throws Exception {
        makePremium("1");
        GoogleDevice.signIn("ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        myShowMes();
        View gear = gear("Adding fractions");
        gear.findViewById(R.id.download_container).performClick();
        bubble().findViewById(R.id.save_drive_content).performClick();
        // The account picker is answered with the same account whose Drive is read below.
        GoogleDevice.chooseAccount(home, "ann@example.com");
        alertShows("Great!");
        // The download row's label still reads "Download" when the save is done.
        assertEquals("Download", ((TextView) gear.findViewById(R.id.download_text)).getText().toString());
        assertEquals("", pricingLog());

        // The account's Drive holds the video under the ShowMe's title.
        JSONArray files = new JSONObject(new String(GoogleDevice.get("ann@example.com", "https://www.googleapis.com/drive/v3/files?q="
                + "%27root%27%20in%20parents&fields=files(id,name)", DriveScopes.DRIVE_READONLY), "UTF-8")).getJSONArray("files");
        // The Drive listing of the root folder gives id and name per file; the id of "Adding
        // fractions.mp4" is taken, and a later file with that name wins.
        String id = null;
        for (int i = 0; i < files.length(); i++) {
            if (files.getJSONObject(i).getString("name").equals("Adding fractions.mp4")) id = files.getJSONObject(i).getString("id");
        }
        assertNotNull(files.toString(), id);
        // The file's media content from Drive must equal the stub server's video.
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new java.io.File("stubs/server/media/fractions.mp4").toPath()),
                GoogleDevice.get("ann@example.com", "https://www.googleapis.com/drive/v3/files/" + id + "?alt=media", DriveScopes.DRIVE_READONLY)));
    }

    /**
     * Same setup as saveToDrive: premium, signed-in account and account permission before Home
     * starts.
     */
    @Test
    public void postToClassroom() throws Exception {
        makePremium("1");
        GoogleDevice.signIn("ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        myShowMes();
        gear("Adding fractions").findViewById(R.id.google_classroom_container).performClick();
        GoogleDevice.chooseAccount(home, "ann@example.com");
        // The classes the account teaches; the first gets the ShowMe.
        waitFor(() -> shadowOf(home.getApplication()).getLatestPopupWindow() != null
                && bubble().findViewById(R.id.classroom_recycler) != null
                && ((RecyclerView) bubble().findViewById(R.id.classroom_recycler)).getChildCount() == 2);
        // The popup lists the account's two classes in order; tapping the first posts to it.
        RecyclerView classes = bubble().findViewById(R.id.classroom_recycler);
        assertEquals("[Math 5A, Geometry club]", texts(classes).toString());
        classes.getChildAt(0).findViewById(R.id.container).performClick();
        alertShows("\"Adding fractions\" ShowMe successfully posted to \"Math 5A\" class.");

        // The first announcement of course 601 is the one the app posted.
        JSONObject posted = new JSONObject(new String(GoogleDevice.get("ann@example.com", "https://classroom.googleapis.com/v1/courses/601/announcements",
                ClassroomScopes.CLASSROOM_ANNOUNCEMENTS_READONLY), "UTF-8")).getJSONArray("announcements").getJSONObject(0);
        assertEquals("Adding fractions", posted.getString("text"));
        JSONObject link = posted.getJSONArray("materials").getJSONObject(0).getJSONObject("link");
        // The announcement's link is the ShowMe's short link on the stub server, with the ShowMe's
        // title.
        assertEquals(server().url() + "sm/addfrac01", link.getString("url"));
        assertEquals("Adding fractions", link.getString("title"));
    }
}
