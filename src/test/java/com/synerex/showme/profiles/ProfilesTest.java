/*
 * Robolectric tests of the profile screen (UserActivity) against the app's test server, each
 * reaching a profile by tapping the first person in Home's people row or by starting UserActivity
 * with a "userId" extra, then waiting until it has loaded. Assertions read on-screen text and list
 * rows, and sometimes query the server with serverGet. Some tests change the server's store by
 * reflection through field(server(), "store"), and they must do it before the click that triggers
 * the fetch, or the screen would show the unchanged data. Logged-in tests call savedLogin before
 * any screen is opened. The shared home field lets later checks look back into Home.
 */
package com.synerex.showme.profiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.adapters.PeopleRecycleViewAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Another user's profile, its tabs, following, my own header and the support mail. */
@Config(qualifiers = "h1200dp")
public class ProfilesTest extends AppTestCase {

    /**
     * Set by annFromPeopleRow and myShowMesTab; aClosedProfileOpensNoPopup and contactSupport read
     * it after the profile or tab work is done.
     */
    private HomeActivity home;

    /** What the server answers to a GET of the path, as text. */

    private static RecyclerView peopleRow(View view) {
        // Depth-first search of the view tree, children in index order, so the first matching
        // RecyclerView in layout order wins; a leaf that does not match, or a tree with no match,
        // gives null.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PeopleRecycleViewAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A null from one subtree does not stop the loop, which goes on to the next
                // sibling.
                RecyclerView found = peopleRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps Ann, the first person of Explore's people row on Home, and returns her profile, loaded. */
    private UserActivity annFromPeopleRow() throws Exception {
        // Also stores Home in the shared field, which aClosedProfileOpensNoPopup uses afterwards.
        home = launchHome();
        View root = home.getWindow().getDecorView();
        // The row is looked up again on every check because it may not exist until Explore has
        // loaded; at least one child is required so that getChildAt(0) below is not null.
        waitFor(() -> peopleRow(root) != null && peopleRow(root).getChildCount() > 0);
        peopleRow(root).getChildAt(0).findViewById(R.id.fragment_explore_showme_img).performClick();
        // The cast fails if the tap started anything other than a profile.
        return loaded((UserActivity) next(home));
    }

    /** A profile as its callers open it: UserActivity with the user's id. */
    private static UserActivity profile(String userId) throws Exception {
        // The same "userId" extra key that viewProfile reads back from a tapped profile.
        Intent intent = new Intent(context(), UserActivity.class).putExtra("userId", userId);
        return loaded((UserActivity) start(intent));
    }

    private static UserActivity loaded(UserActivity user) {
        // Both conditions are required: the name text must be filled in and the progress view must
        // no longer be visible; the same activity is returned so calls can be chained.
        waitFor(() -> text(user, R.id.activity_user_name).length() > 0
                && user.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return user;
    }

    private static String text(UserActivity user, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) user.findViewById(id)).getText().toString();
    }

    private static List<String> rows(UserActivity user, int id) {
        return texts(user.findViewById(id));
    }

    @Test
    public void viewProfile() throws Exception {
        UserActivity ann = annFromPeopleRow();
        // Tapping Ann passes id "1", the id that profile("1") uses elsewhere.
        assertEquals("1", ann.getIntent().getStringExtra("userId"));
        assertEquals("Ann Baker", text(ann, R.id.activity_user_name));
        assertEquals("Boston, MA", text(ann, R.id.activity_user_location));
        assertEquals("3", text(ann, R.id.activity_user_likes_count));
        List<String> grid = rows(ann, R.id.fragment_myshowmes_grid_recycle);
        // containsAll accepts extra rows and any order; the grid's contents are the failure
        // message.
        assertTrue(grid.toString(), grid.containsAll(Arrays.asList("Area of a triangle", "Adding fractions")));
        // A visitor gets no Follow button: the server sends no follow state.
        assertFalse(ann.findViewById(R.id.activity_user_follow_btn).isShown());
    }

    @Test
    public void aClosedProfileOpensNoPopup() throws Exception {
        UserActivity ann = annFromPeopleRow();
        // Back press and then destroy, so the profile is gone before the broadcast is sent.
        ann.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(ann);
        // What a ShowMe card on Home sends when tapped.
        context().sendBroadcast(new Intent("show_popup").putExtra("showme_id", "101"));
        View popup = home.findViewById(R.id.layout_showme_popup_container);
        // Waiting for Home's popup shows that the broadcast arrived, so the later check on the
        // destroyed profile tests something real.
        waitFor(popup::isShown);
        // Lets pending requests finish, so a popup that the destroyed profile opened late would
        // already be visible.
        settleRequests();
        assertNotEquals(View.VISIBLE, ann.findViewById(R.id.layout_showme_popup_container).getVisibility());
    }

    @Test
    public void deleteModeRemovesTheTappedRow() throws Exception {
        UserActivity ann = profile("1");
        RecyclerView grid = (RecyclerView) ann.findViewById(R.id.fragment_myshowmes_grid_recycle);
        // Ann's profile has exactly two ShowMes; the wait also makes sure the rows are laid out
        // before getChildAt(0).
        waitFor(() -> grid.getChildCount() == 2);
        View first = grid.getChildAt(0);
        // The title is kept so the removal can be checked by content as well as by count.
        String title = ((TextView) first.findViewById(R.id.item_myshowmes_fragment_showme_title)).getText().toString();
        first.findViewById(R.id.ll_usershowme_item_containter).performLongClick();
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.delete_button).isShown());
        grid.getChildAt(0).findViewById(R.id.delete_button).performClick();
        // This dialog's negative button is the one that goes ahead with the delete; the row count
        // dropping from 2 to 1 confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> grid.getChildCount() == 1);
        assertFalse(texts(grid).contains(title));
    }

    @Test
    public void profileWithoutShowMesOrCourses() throws Exception {
        UserActivity dan = profile("4");
        // The same no_data_textview serves both tabs, so after switching to Courses the test waits
        // for the text to change.
        assertEquals("This user has no ShowMes available", text(dan, R.id.no_data_textview));
        dan.findViewById(R.id.user_course_layout).performClick();
        waitFor(() -> "This user has no Courses available".equals(text(dan, R.id.no_data_textview)));
    }

    @Test
    public void profileOfAUserWhoIsGone() throws Exception {
        // The server has no user 99: it answers 404, and the profile stays up, empty, its loader gone.
        UserActivity gone = (UserActivity) start(new Intent(context(), UserActivity.class).putExtra("userId", "99"));
        // Not wrapped in loaded(), whose name condition would never be met here; the test settles
        // requests instead.
        settleRequests();
        assertFalse(gone.isFinishing());
        assertEquals("", text(gone, R.id.activity_user_name));
        assertFalse(gone.findViewById(R.id.layout_loader_container).isShown());
    }

    @Test
    public void viewCourses() throws Exception {
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.user_course_layout).performClick();
        waitFor(() -> rows(ann, R.id.courses_grid).contains("Fractions from scratch"));
        // A course row shows its title and then three counts, compared in exact order.
        assertEquals(Arrays.asList("Fractions from scratch", "1", "2", "1"), rows(ann, R.id.courses_grid));
    }

    @Test
    public void viewFollowingAndFollowers() throws Exception {
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.user_following_layout).performClick();
        // Waiting on all three followers makes sure both lists are filled before they are
        // compared.
        waitFor(() -> rows(ann, R.id.followers_recicler_view).size() == 3);
        assertEquals(Arrays.asList("Ben Carter"), rows(ann, R.id.following_recycler_view));
        assertEquals(Arrays.asList("Ben Carter", "Dan Evans", "Cara Diaz"), rows(ann, R.id.followers_recicler_view));
        assertEquals("1", text(ann, R.id.following_count));
        assertEquals("3", text(ann, R.id.followers_count));
        // A row opens that person's profile in place of this one.
        RecyclerView following = (RecyclerView) ann.findViewById(R.id.following_recycler_view);
        following.getChildAt(0).findViewById(R.id.item_container_item).performClick();
        // Opening another person's profile finishes this one, so the back stack does not grow one
        // profile per tap.
        assertTrue(ann.isFinishing());
        UserActivity ben = loaded((UserActivity) next(ann));
        assertEquals("Ben Carter", text(ben, R.id.activity_user_name));
    }

    @Test
    public void followersPageByPage() throws Exception {
        UserActivity ann = annFromPeopleRow();
        // Ann's three followers counted nine times each: 27, shown 20 a page.
        List<Object> follows = field(field(server(), "store"), "follows");
        // The loop adds to follows while reading a copy, so the list is never changed during its
        // own iteration; each of Ann's 3 follows gets 8 more copies: 3 × 9 = 27.
        List<Object> seed = new java.util.ArrayList<>(follows);
        for (int i = 0; i < 8; i++) for (Object f : seed) if ("1".equals(field(f, "followee"))) follows.add(f);
        ann.findViewById(R.id.user_following_layout).performClick();
        RecyclerView followers = (RecyclerView) ann.findViewById(R.id.followers_recicler_view);
        waitFor(() -> followers.getAdapter() != null && followers.getChildCount() > 0);
        assertEquals("27", text(ann, R.id.followers_count));
        // Only the first page of 20 is loaded at first, although the count already says 27.
        assertEquals(20, followers.getAdapter().getItemCount());
        // Scrolling to position 19, the last loaded row, asks for page 2, which adds the other 7:
        // 20 + 7 = 27.
        followers.scrollToPosition(19);
        waitFor(() -> followers.getAdapter().getItemCount() == 27);
    }

    @Test
    public void viewActivity() throws Exception {
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.user_activity_layout).performClick();
        RecyclerView list = (RecyclerView) ann.findViewById(R.id.activity_recyclerview);
        // Ann's activity has four entries: the follow of Ben, two uploads and one like.
        waitFor(() -> list.getChildCount() == 4);
        List<String> shown = texts(list);
        assertEquals("Ann Baker is now following Ben Carter", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Area of a triangle") && shown.contains("Adding fractions"));
        // A like row's texts run together with its timestamp after a dash.
        assertTrue(shown.toString(), shown.contains("Ann Baker liked a ShowMe -2024-02-10 14:30"));
        // An upload row opens that ShowMe's popup on the profile.
        list.getChildAt(2).findViewById(R.id.item_container_item).performClick();
        waitFor(() -> ann.findViewById(R.id.layout_showme_popup_container).isShown());
        assertEquals("Area of a triangle", text(ann, R.id.layout_showme_popup_title));
    }

    /** Watching from a profile's popup hands the player the ShowMe's topics; a tag there opens its topic. */
    @Test
    public void watchFromAProfilePopupAndOpenItsTopic() throws Exception {
        // Logged in as Dan, id 4, before Home launches.
        savedLogin("dan@example.com", "student44", "4");
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.user_activity_layout).performClick();
        RecyclerView list = (RecyclerView) ann.findViewById(R.id.activity_recyclerview);
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(2).findViewById(R.id.item_container_item).performClick();
        waitFor(() -> ann.findViewById(R.id.layout_showme_popup_container).isShown());
        ann.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        // The watch button may start the player only after some work, hence the wait before
        // next(ann).
        waitFor(() -> shadowOf(ann).peekNextStartedActivity() != null);
        PlayerActivity player = (PlayerActivity) next(ann);
        ((ViewGroup) player.findViewById(R.id.layout_vide_header_tags_container)).getChildAt(0)
                .findViewById(R.id.item_layout_showme_popup_tag_txt).performClick();
        // Tapping the first tag starts a screen with topicId "13".
        assertEquals("13", shadowOf(player).getNextStartedActivity().getStringExtra("topicId"));
    }

    /** A row that showed an upload, bound again to a vote, keeps neither the upload's texts nor its tap. */
    @Test
    public void activityRowReusedForAVote() throws Exception {
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.user_activity_layout).performClick();
        RecyclerView list = (RecyclerView) ann.findViewById(R.id.activity_recyclerview);
        waitFor(() -> list.getChildCount() == 4);
        int vote = 0;
        while (!texts(list.getChildAt(vote)).get(0).startsWith("Ann Baker liked")) vote++;
        View upload = list.getChildAt(2);
        // Binds the upload row's holder to the vote's position, as RecyclerView does when it
        // reuses a row.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(upload), vote);
        // After the rebind the reused row must show exactly the vote row's texts, with none of the
        // upload's left over.
        assertEquals(texts(list.getChildAt(vote)), texts(upload));
        // performClick returns false when the view has no click listener, so the upload's tap must
        // have been cleared.
        assertFalse(upload.findViewById(R.id.item_container_item).performClick());
    }

    @Test
    public void activityPageByPage() throws Exception {
        UserActivity ann = annFromPeopleRow();
        // Runs before the Activity tab is opened so its first fetch already sees 10 entries.
        annsFollowToldSevenTimes();
        ann.findViewById(R.id.user_activity_layout).performClick();
        RecyclerView list = (RecyclerView) ann.findViewById(R.id.activity_recyclerview);
        // 10 entries, 7 a page: the whole first page fits, so its end is reached at once and page 2 follows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void followAndUnfollowUser() throws Exception {
        // In the seed data Dan already follows Ann, so the button is shown and starts in the
        // unfollow state.
        savedLogin("dan@example.com", "student44", "4");
        UserActivity ann = annFromPeopleRow();
        View follow = ann.findViewById(R.id.activity_user_follow_btn);
        assertTrue(follow.isShown());
        // Dan follows Ann already: the button unfollows.
        follow.performClick();
        // The server's followers total drops from 3 to 2; the total is quoted, so it is matched as
        // a string.
        waitFor(() -> serverGet("api/user/1/followers/details?page=1&limit=20").contains("\"total\":\"2\""));
        ann.findViewById(R.id.user_following_layout).performClick();
        waitFor(() -> "2".equals(text(ann, R.id.followers_count)));
        assertFalse(rows(ann, R.id.followers_recicler_view).contains("Dan Evans"));
        follow.performClick();
        waitFor(() -> serverGet("api/user/1/followers/details?page=1&limit=20").contains("\"total\":\"3\""));
        // Following again writes a "follow" event into Dan's own activity on the server.
        assertTrue(serverGet("api/user/4/activity?page=1&limit=7").contains("\"did\":\"follow\""));
    }

    @Test
    public void createFromProfileWithinQuota() throws Exception {
        // Ben, id 2, is still under the free publish limit here.
        savedLogin("ben@example.com", "science22", "2");
        UserActivity ann = annFromPeopleRow();
        ann.findViewById(R.id.layout_header_create_showme).performClick();
        waitFor(() -> shadowOf(ann).peekNextStartedActivity() != null);
        assertEquals(PaintActivity.class.getName(), shadowOf(ann).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createFromProfileOverQuotaAsksForPremium() throws Exception {
        savedLogin("ben@example.com", "science22", "2");
        UserActivity ann = annFromPeopleRow();
        // Ben's ShowMe 103 counted 60 more times: his publish count reaches the free limit.
        Map<String, Object> shows = field(field(server(), "store"), "shows");
        // Keys "900" to "909" and "9010" to "9059" are all distinct, so each of the 60 puts adds
        // an entry pointing at ShowMe 103's object.
        for (int i = 0; i < 60; i++) shows.put("90" + i, shows.get("103"));
        ann.findViewById(R.id.layout_header_create_showme).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(context().getString(R.string.premium_text_create),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Over the limit, only the premium dialog appears and no activity is started.
        assertEquals(null, shadowOf(ann).getNextStartedActivity());
    }

    /** Ann's follow of Ben told seven times in the server's state: 10 activity entries. */
    private static void annsFollowToldSevenTimes() throws ReflectiveOperationException {
        // Reads a copy so events can be added during the loop; each follow by actor "1" gets 6
        // copies, and Ann's one follow plus 6 copies plus her other 3 entries make 10.
        List<Object> events = field(field(server(), "store"), "events");
        for (Object e : new java.util.ArrayList<>(events)) {
            if ("1".equals(field(e, "actor")) && "follow".equals(field(e, "did"))) events.addAll(java.util.Collections.nCopies(6, e));
        }
    }

    private View myShowMesTab() throws Exception {
        // Also stores Home in the shared field.
        home = launchHome();
        ((TabLayout) home.findViewById(R.id.layout_header_tabs_container)).getTabAt(0).select();
        waitFor(() -> home.findViewById(R.id.btn_support) != null);
        // The root view of the support button is used to search the whole tab, header included.
        return home.findViewById(R.id.btn_support).getRootView();
    }

    @Test
    public void myProfileHeader() throws Exception {
        // Logged in as Ann, so the header shows her own name, place and likes.
        savedLogin("ann@example.com", "fractions1", "1");
        View tab = myShowMesTab();
        TextView name = (TextView) tab.findViewById(R.id.activity_user_name);
        waitFor(() -> "Ann Baker".equals(name.getText().toString()));
        assertTrue(name.isShown());
        assertEquals("Boston, MA", ((TextView) tab.findViewById(R.id.activity_user_location)).getText().toString());
        assertEquals("3", ((TextView) tab.findViewById(R.id.activity_user_likes_count)).getText().toString());
    }

    @Test
    public void myFollowingAndActivity() throws Exception {
        savedLogin("ann@example.com", "fractions1", "1");
        View tab = myShowMesTab();
        ViewGroup subHeader = (ViewGroup) tab.findViewById(R.id.fragment_my_showmes_logined_subheader_container);
        waitFor(() -> subHeader.isShown());
        // Sub-header children 2 and 3 are the Following and Activity entries, found by the plain
        // ids 2 and 3 rather than by resource ids.
        subHeader.getChildAt(2).findViewById(2).performClick();
        RecyclerView followers = (RecyclerView) tab.findViewById(R.id.followers_recicler_view);
        waitFor(() -> texts(followers).size() == 3);
        assertEquals(Arrays.asList("Ben Carter"), texts(tab.findViewById(R.id.following_recycler_view)));
        // Copies are added after the followers check and before the Activity entry is tapped, so
        // the first activity fetch sees 10 entries.
        annsFollowToldSevenTimes();
        subHeader.getChildAt(3).findViewById(3).performClick();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.activity_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.scrollToPosition(6); // 10 entries, 7 a page: page 2 follows at the list's end
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(list).contains("Ann Baker is now following Ben Carter"));
    }

    @Test
    public void contactSupport() throws Exception {
        View tab = myShowMesTab();
        View support = tab.findViewById(R.id.btn_support);
        assertTrue(support.isShown());
        support.performClick();
        // The button starts a chooser, and the mail intent itself travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
