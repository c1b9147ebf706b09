/*
 * Exercises Home's Groups tab against the test server under Robolectric. groupsTab logs in, or
 * stays logged out, and opens the tab. Each test then taps through groups, invitations, members,
 * posts, settings and choosers, and reads back both the screens and the server's own state. That
 * state is read and changed by reflection through state, store, group, members and premium. This
 * lets a test confirm an action reached the server, or set up data that no screen could create.
 * The field home holds the activity under test, and view, list, text, rows, posts and fragment all
 * read from it, so groupsTab must run first. Popups and dialogs are reached through Robolectric's
 * record of the latest one shown, so each read returns whatever the previous tap opened.
 */
package com.synerex.showme.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.Interceptor;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.fragments.ChooseShowmeFragment;
import com.synerex.showme.fragments.GroupsFragment;
import com.synerex.showme.fragments.RecentGroupsShowmesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Home's Groups tab and the group screens it opens, against the server. */
public class GroupsTest extends AppTestCase {

    /**
     * Set by groupsTab. Every view and fragment helper reads from it, so it must be set before any
     * of them is called.
     */
    private HomeActivity home;

    // ------------------------------------------------------------------ jobs

    @Test
    public void seeMyGroupsAndRecentActivity() throws Exception {
        // Ann, user 1, is the creator of Math club, her only group.
        groupsTab("ann@example.com", "fractions1", "1");
        assertEquals(Arrays.asList("Math club"), rows(R.id.fragment_groups_my_groups_recycler, R.id.group_name_item_text));
        // Recent posts load after the groups list, so they are awaited on their own.
        waitFor(() -> list(R.id.fragment_groups_recent_posts_recycler).getChildCount() == 1);
        assertEquals(Arrays.asList("Math club by Ann Baker"),
                rows(R.id.fragment_groups_recent_posts_recycler, R.id.recent_groups_item_showme_name_text));
        // The logged-out panel is hidden once a user is logged in.
        assertFalse(view(R.id.logout_container).isShown());
    }

    @Test
    public void openGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        // Earlier requests are settled first, so that inFlight counts only the requests the tap
        // starts.
        settleRequests();
        // the group's own answer (creator and code) comes last: held until the app waits for nothing else
        CompletableFuture<Void> creator = new CompletableFuture<>();
        // The interceptor runs on the request's thread and blocks only the group's own request
        // until creator completes. The group's other requests can still finish first.
        Interceptor last = chain -> {
            if (chain.request().url().getPath().equals("/api/group/301/")) creator.join();
            return chain.proceed(chain.request());
        };
        client().interceptors().add(last);
        try {
            tap(list(R.id.fragment_groups_my_groups_recycler), 0);
            // When a single request remains in flight, every other one has answered. The held
            // group answer then arrives last, which is the order the screen must cope with.
            waitFor(() -> inFlight() == 1);
        } finally {
            // Completed in finally so that a failed wait never leaves a network thread blocked.
            // The interceptor is then removed so later requests pass straight through.
            creator.complete(null);
            client().interceptors().remove(last);
        }
        // Two member rows, Ann and Ben, mark the group's screen as fully loaded.
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null
                && list(R.id.fragment_groups_members_list_recycler).getChildCount() == 2);
        assertEquals("Math club by Ann Baker", text(R.id.recent_groups_showmes_group_name));
        assertTrue(view(R.id.recent_groups_showmes_add_groups_image).isShown());
        // The header texts switch roles: the join text shows the group's title, and the new-group
        // text becomes the way back to My Groups.
        assertEquals("Math club", text(R.id.fragment_groups_join_gruop_text));
        assertEquals("My Groups", text(R.id.fragment_groups_new_group_text));
        // Only the creator sees the group code. A member's view of the same group hides it.
        assertEquals("group code\nMATH42", text(R.id.recent_groups_showmes_group_code));
        assertEquals(Arrays.asList("The water cycle", "Adding fractions"), posts());
        assertEquals(Arrays.asList("Ann Baker", "Ben Carter"), rows(R.id.fragment_groups_members_list_recycler, R.id.member_list_item_name_text));
        // The settings popup is the latest PopupWindow Robolectric recorded, which popup()
        // returns.
        view(R.id.recent_groups_showmes_settings_image).performClick();
        assertTrue(popup().findViewById(R.id.fragment_settings_rename).isShown());
        assertTrue(popup().findViewById(R.id.fragment_settings_delete_group).isShown());
        // a post opens the ShowMe's popup
        RecyclerView posts = list(R.id.recent_groups_showmes_recycler);
        waitFor(() -> posts.getChildCount() == 2);
        // Post rows answer a plain click, unlike the lists that tap drives with touch events.
        posts.getChildAt(0).performClick();
        waitFor(() -> view(R.id.layout_showme_popup_container).isShown());

        // The new-group text, which now reads My Groups, closes the group's screen and brings the
        // list back.
        view(R.id.fragment_groups_new_group_text).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) == null);
        assertEquals("New Group", text(R.id.fragment_groups_new_group_text));
        assertTrue(view(R.id.fragment_groups_my_groups_recycler).isShown());
    }

    @Test
    public void createGroupSendsUserWhoIsNotPremiumToPricing() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        // Ann is not premium, so New Group sends her to the pricing page instead of opening the
        // create dialog.
        view(R.id.fragment_groups_new_group_text).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pricing = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pricing.getAction());
        assertEquals("https://www.vendor.example/pricing", pricing.getDataString());
        // The server logs the pricing visit. The second field of the logged entry names the
        // feature that led there.
        waitFor(() -> ((List<?>) store("pricingLog")).size() == 1);
        assertEquals("Group", ((String[]) ((List<?>) store("pricingLog")).get(0))[1]);
        // No create dialog was shown along the way.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void createGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        // Ann is made premium in the server's state after logging in, and the next tap opens the
        // create dialog.
        premium("1");
        view(R.id.fragment_groups_new_group_text).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast and the dialog stays open, so the same dialog is
        // filled in next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter the Group name.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        edit(dialog).setText("Science club");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null);
        assertEquals("Science club", text(R.id.fragment_groups_join_gruop_text));
        assertEquals("Science club by Ann Baker", text(R.id.recent_groups_showmes_group_name));
        // Members load after the screen opens, so requests are settled before the rows are read.
        settleRequests();
        assertEquals(Arrays.asList("Ann Baker"), rows(R.id.fragment_groups_members_list_recycler, R.id.member_list_item_name_text));
        Object group = group("Science club");
        // The server records Ann as creator and as the only member.
        assertEquals("1", state(group, "creator"));
        assertEquals(Arrays.asList("1"), members(group));
    }

    @Test
    public void joinGroupWithItsCode() throws Exception {
        // Dan, user 4, is in no group but holds an invitation to Math club.
        groupsTab("dan@example.com", "student44", "4");
        view(R.id.join_group).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog).setText("MATH42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null);
        assertEquals("Math club", text(R.id.fragment_groups_join_gruop_text));
        assertEquals(Arrays.asList("The water cycle", "Adding fractions"), posts());
        assertTrue(members(group("Math club")).contains("4"));
        // The member list is fetched after joining, so it is settled before being read.
        settleRequests();
        assertEquals(Arrays.asList("Ann Baker", "Ben Carter", "Dan Evans"), rows(R.id.fragment_groups_members_list_recycler, R.id.member_list_item_name_text));
    }

    @Test
    public void joinGroupWithWrongCodeIsRefused() throws Exception {
        groupsTab("ben@example.com", "science22", "2");
        // The join text also opens a dialog that asks for a code.
        view(R.id.fragment_groups_join_gruop_text).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog).setText("NOPE99");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal arrives as a new dialog, so the wait ends when the latest dialog is no
        // longer the code dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The group code you entered is invalid."));
        // No group screen opened after the refused code.
        assertNull(fragment(RecentGroupsShowmesFragment.class));
    }

    @Test
    public void acceptInvitation() throws Exception {
        groupsTab("dan@example.com", "student44", "4");
        // Pending invitations load separately from the groups list.
        waitFor(() -> list(R.id.pending_groups_recycler).getChildCount() == 1);
        assertEquals(Arrays.asList("Math club"), rows(R.id.pending_groups_recycler, R.id.groups_invite_group_name));
        assertEquals(Arrays.asList("Ann Baker"), rows(R.id.pending_groups_recycler, R.id.groups_invite_creator_name));
        list(R.id.pending_groups_recycler).getChildAt(0).findViewById(R.id.groups_invite_join_button).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null);
        assertEquals("Math club", text(R.id.fragment_groups_join_gruop_text));
        // The invitation row is gone from the adapter. The server has moved Dan from the group's
        // invites to its members.
        assertEquals(0, list(R.id.pending_groups_recycler).getAdapter().getItemCount());
        assertTrue(members(group("Math club")).contains("4"));
        assertTrue(((List<?>) state(group("Math club"), "invites")).isEmpty());
        settleRequests();
        assertEquals(Arrays.asList("Ann Baker", "Ben Carter", "Dan Evans"), rows(R.id.fragment_groups_members_list_recycler, R.id.member_list_item_name_text));
        // the group opened is Math club itself: its posts sort
        view(R.id.recent_groups_showmes_settings_image).performClick();
        // The first tap on a sort orders ascending, so title order puts Adding fractions first.
        popup().findViewById(R.id.fragment_settings_sort_by_title).performClick();
        waitFor(() -> posts().equals(Arrays.asList("Adding fractions", "The water cycle")));
    }

    @Test
    public void memberPostsAndLeavingInGroupOpenedByInvitation() throws Exception {
        groupsTab("dan@example.com", "student44", "4");
        waitFor(() -> list(R.id.pending_groups_recycler).getChildCount() == 1);
        list(R.id.pending_groups_recycler).getChildAt(0).findViewById(R.id.groups_invite_join_button).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null
                && list(R.id.fragment_groups_members_list_recycler).getChildCount() == 3);
        // Members are ordered Ann, Ben, Dan. Tapping Ben's row at position 1 filters the posts
        // down to his one.
        tap(list(R.id.fragment_groups_members_list_recycler), 1);
        waitFor(() -> posts().equals(Arrays.asList("The water cycle")));
        // Dan's own row is the third. A long press reveals its delete icon, which for him means
        // leaving the group.
        View dan = list(R.id.fragment_groups_members_list_recycler).getChildAt(2);
        dan.findViewById(R.id.group_member_layout).performLongClick();
        dan.findViewById(R.id.member_list_item_delete).performClick();
        waitFor(() -> list(R.id.fragment_groups_members_list_recycler).getAdapter().getItemCount() == 2);
        // Dan's removal leaves the server with Ann and Ben only.
        assertEquals(Arrays.asList("1", "2"), members(group("Math club")));
    }

    @Test
    public void declineInvitation() throws Exception {
        groupsTab("dan@example.com", "student44", "4");
        waitFor(() -> list(R.id.pending_groups_recycler).getChildCount() == 1);
        list(R.id.pending_groups_recycler).getChildAt(0).findViewById(R.id.groups_invite_decline_button).performClick();
        // The declined invitation leaves the adapter, and the server removes it without adding Dan
        // as a member.
        waitFor(() -> list(R.id.pending_groups_recycler).getAdapter().getItemCount() == 0);
        assertTrue(((List<?>) state(group("Math club"), "invites")).isEmpty());
        assertFalse(members(group("Math club")).contains("4"));
    }

    @Test
    public void declineInvitationTappedTwice() throws Exception {
        groupsTab("dan@example.com", "student44", "4");
        waitFor(() -> list(R.id.pending_groups_recycler).getChildCount() == 1);
        View decline = list(R.id.pending_groups_recycler).getChildAt(0).findViewById(R.id.groups_invite_decline_button);
        // The second tap comes before the first decline has been answered. Once both settle, the
        // row is gone and no invite remains.
        decline.performClick();
        decline.performClick();
        settleRequests();
        assertEquals(0, list(R.id.pending_groups_recycler).getAdapter().getItemCount());
        assertTrue(((List<?>) state(group("Math club"), "invites")).isEmpty());
    }

    /** On a phone screen of twice the base density, the invite popup is 500 by 600 density-independent pixels. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void invitePopupSizedForScreenDensity() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        view(R.id.recent_groups_showmes_add_groups_image).performClick();
        // The invite popup is a PopupWindow, and its pixel size is read from the latest one
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(1000, popup.getWidth());
        assertEquals(1200, popup.getHeight());
    }

    @Test
    public void inviteUser() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        view(R.id.recent_groups_showmes_add_groups_image).performClick();
        View popup = popup();
        ((SearchView) popup.findViewById(R.id.group_search)).setQuery("cara", true);
        // Submitting the query searches users on the server. Only Cara Diaz matches cara.
        RecyclerView found = popup.findViewById(R.id.group_search_recycler);
        waitFor(() -> found.getChildCount() == 1);
        assertEquals("Cara Diaz", ((TextView) found.getChildAt(0).findViewById(R.id.group_search_item_name)).getText().toString());
        found.getChildAt(0).findViewById(R.id.group_search_layout).performClick();
        // Math club already holds Dan's invite, so Cara's is the second. Its user field is her id,
        // 3.
        waitFor(() -> ((List<?>) state(group("Math club"), "invites")).size() == 2);
        assertEquals("3", state(((List<?>) state(group("Math club"), "invites")).get(1), "user"));
    }

    @Test
    public void postMyShowmeToGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        // The first of Ann's own ShowMes in the chooser is Area of a triangle.
        RecyclerView mine = chooseMyShowme();
        assertEquals("Area of a triangle", ((TextView) mine.getChildAt(0).findViewById(R.id.choose_showme_item_name)).getText().toString());
        tap(mine, 0);
        // Posting adds a third post, lists it first and closes the chooser.
        waitFor(() -> posts().size() == 3);
        assertEquals("Area of a triangle", posts().get(0));
        assertNull(fragment(ChooseShowmeFragment.class));
    }

    @Test
    public void sortGroupPosts() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        // A third post is added straight through the server before the group opens, so there are
        // three posts to sort.
        call("POST", "api/group/301/posts", "showme_id=102");
        openMathClub();
        String a = "Adding fractions", w = "The water cycle", x = "Area of a triangle";
        // The default order matches the date sort taken descending.
        assertEquals(Arrays.asList(x, w, a), posts());
        // Each sort is tapped twice: once for ascending, then again for descending.
        sort(R.id.fragment_settings_sort_by_user_name, Arrays.asList(a, x, w), Arrays.asList(w, a, x));
        sort(R.id.fragment_settings_sort_by_date, Arrays.asList(a, w, x), Arrays.asList(x, w, a));
        sort(R.id.fragment_settings_sort_by_title, Arrays.asList(a, x, w), Arrays.asList(w, x, a));
    }

    @Test
    public void seeOneMembersPosts() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        // Ben's row at position 1 filters the posts down to his single ShowMe.
        tap(list(R.id.fragment_groups_members_list_recycler), 1);
        waitFor(() -> posts().size() == 1);
        assertEquals(Arrays.asList("The water cycle"), posts());
    }

    @Test
    public void removeMember() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        // Ann, the creator, removes Ben through his row.
        View ben = list(R.id.fragment_groups_members_list_recycler).getChildAt(1);
        ben.findViewById(R.id.group_member_layout).performLongClick();
        ben.findViewById(R.id.member_list_item_delete).performClick();
        waitFor(() -> list(R.id.fragment_groups_members_list_recycler).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("1"), members(group("Math club")));
    }

    @Test
    public void creatorCannotRemoveHerself() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        View ann = list(R.id.fragment_groups_members_list_recycler).getChildAt(0);
        ann.findViewById(R.id.group_member_layout).performLongClick();
        ann.findViewById(R.id.member_list_item_delete).performClick();
        // Requests are settled so that the server's refusal has arrived before the rows are
        // checked.
        settleRequests();
        // the server refuses: the row stays
        assertEquals(Arrays.asList("Ann Baker", "Ben Carter"), rows(R.id.fragment_groups_members_list_recycler, R.id.member_list_item_name_text));
        assertEquals(Arrays.asList("1", "2"), members(group("Math club")));
    }

    @Test
    public void leaveGroupOnlyFromOwnRow() throws Exception {
        groupsTab("ben@example.com", "science22", "2");
        openMathClub();
        // Logged in as Ben, a member who is not the creator, a long press on Ann's row reveals no
        // delete icon.
        View ann = list(R.id.fragment_groups_members_list_recycler).getChildAt(0);
        ann.findViewById(R.id.group_member_layout).performLongClick();
        assertFalse(ann.findViewById(R.id.member_list_item_delete).isShown());
        View ben = list(R.id.fragment_groups_members_list_recycler).getChildAt(1);
        // His own row does offer delete, which takes him out of the group.
        ben.findViewById(R.id.group_member_layout).performLongClick();
        ben.findViewById(R.id.member_list_item_delete).performClick();
        waitFor(() -> !members(group("Math club")).contains("2"));
        assertEquals(Arrays.asList("1"), members(group("Math club")));
    }

    @Test
    public void renameGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(R.id.fragment_settings_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog).setText("Math circle");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The header shows the new title once the server accepts the rename.
        waitFor(() -> text(R.id.recent_groups_showmes_group_name).equals("Math circle by Ann Baker"));
        assertEquals("Math circle", text(R.id.fragment_groups_join_gruop_text));
        // Group 301 in the server's map is Math club.
        assertEquals("Math circle", state(((Map<?, ?>) store("groups")).get("301"), "title"));
    }

    @Test
    public void deleteGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(R.id.fragment_settings_delete_group).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete closes the group's screen and empties the My Groups list.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) == null);
        waitFor(() -> list(R.id.fragment_groups_my_groups_recycler).getAdapter().getItemCount() == 0);
        assertNull(group("Math club"));
        assertEquals("New Group", text(R.id.fragment_groups_new_group_text));
    }

    /** The server no longer knows the session: the member search and the group's deletion are refused,
     *  and the group's screen stays as it is, as when the server can't be reached. */
    @Test
    public void searchAndDeleteRefusedForEndedSession() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        ((Map<?, ?>) store("sessions")).clear();
        // Only the server's sessions are cleared. The app keeps its saved cookie, so its next
        // calls are refused.
        view(R.id.recent_groups_showmes_add_groups_image).performClick();
        View search = popup();
        ((SearchView) search.findViewById(R.id.group_search)).setQuery("cara", true);
        settleRequests();
        // The refused search leaves the result list empty.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.group_search_recycler)).getAdapter().getItemCount());
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(R.id.fragment_settings_delete_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleRequests();
        // The group's screen stays open, and the server still has the group.
        assertNotNull(fragment(RecentGroupsShowmesFragment.class));
        assertNotNull(group("Math club"));
    }

    @Test
    public void sortAndRenameRefusedForEndedSession() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        // The posts as shown before the session ends, kept to compare against after the refused
        // sort.
        List<String> shown = posts();
        ((Map<?, ?>) store("sessions")).clear();
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(R.id.fragment_settings_sort_by_title).performClick();
        settleRequests();
        assertEquals(shown, posts());
        popup().findViewById(R.id.fragment_settings_rename).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog).setText("Math circle");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settleRequests();
        // The refused rename leaves the server's title unchanged.
        assertEquals("Math club", state(((Map<?, ?>) store("groups")).get("301"), "title"));
    }

    @Test
    public void emailGroupsSupport() throws Exception {
        // Logged out, the tab shows the panel with the email and start or join options.
        groupsTab(null, null, null);
        assertTrue(view(R.id.logout_container).isShown());
        view(R.id.email_us).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address and subject are percent-encoded inside the mailto data.
        assertEquals("mailto:support%40vendor.example?subject=Groups%20Inquiry", mail.getDataString());
    }

    // ------------------------------------------------------------------ rules and branches

    @Test
    public void loggedOutPanelSendsToLogin() throws Exception {
        groupsTab(null, null, null);
        view(R.id.start_group).performClick();
        // Logged out, Start Group and Join Group each start LoginActivity at once, with no server
        // call to wait for.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        view(R.id.join_group).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberWhoIsNotCreatorSeesNoAdminTools() throws Exception {
        groupsTab("ben@example.com", "science22", "2");
        openMathClub();
        // Logged in as Ben, a member who is not the creator, he still sees who created the group.
        assertEquals("Math club by Ann Baker", text(R.id.recent_groups_showmes_group_name));
        // He sees no invite button or group code, and settings offers sorting but no rename or
        // delete.
        assertFalse(view(R.id.recent_groups_showmes_add_groups_image).isShown());
        assertFalse(view(R.id.recent_groups_showmes_group_code).isShown());
        view(R.id.recent_groups_showmes_settings_image).performClick();
        View settings = popup();
        assertTrue(settings.findViewById(R.id.fragment_settings_sort_by_title).isShown());
        assertFalse(settings.findViewById(R.id.fragment_settings_rename).isShown());
        assertFalse(settings.findViewById(R.id.fragment_settings_delete_group).isShown());
    }

    /** The open group's "new post" popup, then "choose": the chooser's list. */
    private RecyclerView openChooser() {
        // The new-post image opens a popup, and its choose item opens ChooseShowmeFragment. The
        // list is returned before it has been filled.
        view(R.id.recent_groups_showmes_new_post_image).performClick();
        popup().findViewById(R.id.popup_new_post_choose).performClick();
        waitFor(() -> fragment(ChooseShowmeFragment.class) != null);
        return fragment(ChooseShowmeFragment.class).getView().findViewById(R.id.choose_showme_recycler);
    }

    /** The chooser's list of my ShowMes, laid out. */
    private RecyclerView chooseMyShowme() {
        RecyclerView mine = openChooser();
        // Ann and Ben, the users who call this, each own two ShowMes. The wait ends once both rows
        // are laid out.
        waitFor(() -> mine.getChildCount() == 2);
        return mine;
    }

    @Test
    public void onlyVideoShowmesCanBePosted() throws Exception {
        groupsTab("ben@example.com", "science22", "2");
        openMathClub();
        RecyclerView mine = chooseMyShowme();
        List<String> titles = new ArrayList<>();
        // Titles are read from the laid-out rows, so the test does not rely on the order of the
        // two.
        for (int i = 0; i < 2; i++) titles.add(((TextView) mine.getChildAt(i).findViewById(R.id.choose_showme_item_name)).getText().toString());
        // Tapping The water cycle brings up the invalid-item alert instead of posting it.
        tap(mine, titles.indexOf("The water cycle"));
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains(context().getString(R.string.invalid_item)));
        // Math club keeps its original two posts.
        assertEquals(2, ((List<?>) state(group("Math club"), "posts")).size());
    }

    /** My ShowMes filtered by a search: a tap answers for the ShowMe shown in that row. */
    @Test
    public void tapInFilteredShowmes() throws Exception {
        groupsTab("ben@example.com", "science22", "2");
        openMathClub();
        RecyclerView mine = chooseMyShowme();
        ((SearchView) fragment(ChooseShowmeFragment.class).getView().findViewById(R.id.choose_showme_search)).setQuery("water", true);
        // The search filters the list to one row, so position 0 now holds The water cycle. The tap
        // must act on that ShowMe, not on the first item of the unfiltered list.
        waitFor(() -> mine.getChildCount() == 1);
        assertEquals("The water cycle", ((TextView) mine.getChildAt(0).findViewById(R.id.choose_showme_item_name)).getText().toString());
        tap(mine, 0);
        settleRequests();
        assertEquals(2, ((List<?>) state(group("Math club"), "posts")).size());
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains(context().getString(R.string.invalid_item)));
    }

    /** The server no longer knows the session: a tapped ShowMe is refused, and so is the list when the chooser opens again. */
    @Test
    public void chooseShowmeRefusedForEndedSession() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        RecyclerView mine = chooseMyShowme();
        ((Map<?, ?>) store("sessions")).clear();
        // The sessions are cleared after the list has loaded, so the post request made by this tap
        // is refused.
        tap(mine, 0);
        settleRequests();
        // The chooser is dismissed and opened again, so its list is requested under the ended
        // session.
        fragment(ChooseShowmeFragment.class).dismiss();
        RecyclerView again = openChooser();
        settleRequests();
        assertEquals(0, again.getAdapter().getItemCount());
        assertEquals(2, ((List<?>) state(group("Math club"), "posts")).size());
    }

    /** All ShowMes searched, two pages of them: scrolled to the end of the first, the second is added once. */
    @Test
    public void searchAllShowmesPagedOnScroll() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        RecyclerView found = chooseMyShowme();
        // Cell structure counted 20 more times in the server's state: 21 matches, two pages.
        Map<String, Object> shows = (Map<String, Object>) store("shows");
        // The added keys run 900 to 909, then 9010 to 9019, and each points to the same record as
        // 104.
        for (int i = 0; i < 20; i++) shows.put("90" + i, shows.get("104"));
        View choose = fragment(ChooseShowmeFragment.class).getView();
        // Switches the chooser from my ShowMes to all ShowMes before searching.
        choose.findViewById(R.id.choose_showme_all).performClick();
        ((SearchView) choose.findViewById(R.id.choose_showme_search)).setQuery("cell", true);
        // The first page holds twenty matches.
        waitFor(() -> found.getAdapter().getItemCount() == 20);
        // Scrolling to the last row of the first page asks for the next page.
        found.scrollToPosition(19);
        waitFor(() -> found.getAdapter().getItemCount() > 20);
        settleRequests();
        // Settling first would expose a repeated page request, so twenty-one items means the
        // second page was added just once.
        assertEquals(21, found.getAdapter().getItemCount());
    }

    @Test
    public void createNewPostOpensCanvasForGroup() throws Exception {
        groupsTab("ann@example.com", "fractions1", "1");
        openMathClub();
        view(R.id.recent_groups_showmes_new_post_image).performClick();
        popup().findViewById(R.id.popup_new_post_create).performClick();
        // Create starts PaintActivity at once, with Math club's id 301 as the group extra.
        Intent paint = shadowOf(home).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("301", paint.getStringExtra("group"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens Home on the Groups tab: logged in as the app is on a start after a log-in (with the
     *  session that log-in saved), or logged out when login is null. */
    private void groupsTab(String login, String pass, String userId) throws Exception {
        if (login != null) {
            // The first launch carries out the stored log-in. The wait below ends once a session
            // has been saved in the LOGIN preferences.
            savedLogin(login, pass, userId);
            launchHome();
            waitFor(() -> !context().getSharedPreferences("LOGIN", 0).getString("user_session", "").isEmpty());
        }
        // A second launch starts Home the way it would after a log-in, with the saved session in
        // place.
        home = launchHome();
        TabLayout tabs = home.findViewById(R.id.layout_header_tabs_container);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The fragment is added asynchronously, so the test waits until it exists.
        waitFor(() -> fragment(GroupsFragment.class) != null);
        if (login != null) {
            // the groups list answers (each user here has a group or an invitation)
            waitFor(() -> list(R.id.fragment_groups_my_groups_recycler).getChildCount() > 0
                    || list(R.id.pending_groups_recycler).getChildCount() > 0);
        }
    }

    /** Opens Math club from its row in the recent activity (that row names its creator). */
    private void openMathClub() {
        RecyclerView recent = list(R.id.fragment_groups_recent_posts_recycler);
        // The single recent-activity row belongs to Math club, and tapping it opens the group.
        waitFor(() -> recent.getChildCount() == 1);
        tap(recent, 0);
        // Both member rows being laid out marks the group's screen as ready.
        waitFor(() -> fragment(RecentGroupsShowmesFragment.class) != null
                && list(R.id.fragment_groups_members_list_recycler).getChildCount() == 2);
    }

    /** Taps a sort in the settings popup, then in the popup opened again: ascending first, then descending. */
    private void sort(int by, List<String> ascending, List<String> descending) {
        // The settings image is tapped again before each sort tap. A second tap on the same sort
        // reverses the order.
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(by).performClick();
        waitFor(() -> posts().equals(ascending));
        view(R.id.recent_groups_showmes_settings_image).performClick();
        popup().findViewById(by).performClick();
        waitFor(() -> posts().equals(descending));
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of one view in each row of a list, each row made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private List<String> rows(int listId, int textId) {
        RecyclerView list = list(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A row is created and bound off-screen for each adapter item, so the result covers
            // every item and not only the laid-out ones.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** The titles of the open group's posts, as shown. */
    private List<String> posts() {
        // The main looper's pending tasks run first, so the titles reflect any answer already
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(R.id.recent_groups_showmes_recycler, R.id.recent_groups_showmes_item_title);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first fragment of the given type in Home's fragment manager, or null if
        // there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static View popup() {
        // The content view of the last PopupWindow Robolectric recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static EditText edit(Dialog dialog) {
        List<View> all = new ArrayList<>();
        all.add(dialog.getWindow().getDecorView());
        // A breadth-first walk of the dialog's view tree. all grows as children are added, so the
        // loop visits each view once.
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) all.add(((ViewGroup) v).getChildAt(c));
            }
        }
        // No EditText in the dialog gives null.
        return null;
    }

    /** Taps a row of a list whose rows answer through an item-touch listener. */
    private static void tap(RecyclerView list, int position) {
        // The row must already be laid out, since findViewByPosition finds only attached rows.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre is taken in the list's own coordinates, which is where
        // dispatchTouchEvent expects the points.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The rows answer touch events rather than clicks, so a down and an up are dispatched 50
        // ms apart at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The looper is idled so the listener's work runs before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ the server's state

    /** A field of an object of the server (its Store and the Store's records). */
    private static Object state(Object of, String name) {
        try {
            // getDeclaredField finds only fields declared by the object's own class, not inherited
            // ones.
            Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static Object store(String field) {
        // Reads server()'s store field, then the named field of that store.
        return state(state(server(), "store"), field);
    }

    private static Object group(String title) {
        // Returns the first group with the title, or null once none has it, as after a delete.
        for (Object g : ((Map<?, ?>) store("groups")).values()) {
            if (title.equals(state(g, "title"))) return g;
        }
        return null;
    }

    private static List<String> members(Object group) {
        List<String> ids = new ArrayList<>();
        // Each member record holds its user id in a field named user, and the ids are returned in
        // the server's list order.
        for (Object m : (List<?>) state(group, "members")) ids.add((String) state(m, "user"));
        return ids;
    }

    /** Makes a user premium in the server's state: the tests' own doing, nothing else does it. */
    private static void premium(String userId) throws Exception {
        // Users are looked up by id in the store's users map.
        Object user = ((Map<?, ?>) store("users")).get(userId);
        Field f = user.getClass().getDeclaredField("premium");
        f.setAccessible(true);
        // Sets the premium field directly.
        f.setBoolean(user, true);
    }

    /** Calls the server as the logged-in user, the way another of the user's devices would. */
    private static void call(String method, String path, String form) throws Exception {
        // The session saved by the app's log-in is sent as the tsu cookie, so the server treats
        // the call as coming from the same user.
        String session = context().getSharedPreferences("LOGIN", 0).getString("user_session", "");
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "tsu=" + session);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form body is written as UTF-8.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than 200 fails the test.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
