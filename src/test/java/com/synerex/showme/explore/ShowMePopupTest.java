/*
 * Drives the ShowMe details popup on Home's Explore page under Robolectric. Each test launches
 * Home, either logged out or with a saved log-in, and opens a card's popup through openPopup. It
 * then checks what the popup shows or what it starts: the player, slides, a log-in prompt, a share
 * chooser or a topic page. openPopup looks the popup up by the same id each time, so one popup
 * view is reused as ShowMes open one after another. Server answers are awaited with waitFor and
 * settleRequests, and a timed wait is used only where the test checks that nothing happened.
 */
package com.synerex.showme.explore;

import static com.synerex.showme.explore.ExploreTest.click;
import static com.synerex.showme.explore.ExploreTest.explore;
import static com.synerex.showme.explore.ExploreTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.SlidesActivity;
import com.synerex.showme.activities.TopicShowMeActivity;
import com.synerex.showme.activities.signUp.LoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A ShowMe's details popup and watching or sharing it; a topic page. */
@Config(qualifiers = "w640dp-h960dp")
public class ShowMePopupTest extends AppTestCase {

    @Test
    public void openShowMeDetailsPopup() throws Exception {
        // Launched without a saved log-in, so the popup is seen as a visitor sees it.
        HomeActivity home = launchHome();
        View popup = openPopup(home, "Adding fractions");
        assertEquals("Adding fractions", text(popup, R.id.layout_showme_popup_title));
        assertEquals("Ann Baker", text(popup, R.id.layout_showme_popup_username));
        assertTrue(popup.findViewById(R.id.layout_showme_popup_creator_is_master).isShown());
        assertEquals(Arrays.asList("Fractions"), texts(popup.findViewById(R.id.layout_showme_popup_tags_container)));
        assertEquals("Watch ShowMe", text(popup, R.id.layout_showme_popup_watch_text));
        // The only other Fractions ShowMe belongs to a school: none related for a visitor.
        assertTrue(popup.findViewById(R.id.no_related_showme_found_text).isShown());
        assertEquals("2", text(popup, R.id.layout_showme_popup_like_txt));
        // Tapping the popup's root closes it. The next openPopup returns the same container, so
        // the variable popup stays valid for the asserts that follow.
        popup.performClick();
        assertFalse(popup.isShown());
        // The next ShowMe, by a teacher who is not a master, with no likes, shows neither.
        openPopup(home, "Cell structure");
        // popup still holds the container found earlier, which now shows Cell structure's details
        // because openPopup reuses that view.
        assertFalse(popup.findViewById(R.id.layout_showme_popup_creator_is_master).isShown());
        assertFalse(popup.findViewById(R.id.layout_showme_popup_main_like_ic).isShown());
        // With no likes, the count text is empty rather than showing a zero.
        assertEquals("", text(popup, R.id.layout_showme_popup_like_txt));
    }

    @Test
    public void relatedShowMesOpenTheirOwnPopup() throws Exception {
        // Logged in as Cara, user 3, the school's Fractions ShowMe, which she made, now appears as
        // related.
        HomeActivity home = loggedIn("caradiaz", "schoolpass", "3");
        View popup = openPopup(home, "Adding fractions");
        RecyclerView related = row(popup.findViewById(R.id.layout_showme_popup_realted_showme_container));
        click(related, "Fractions for our class", R.id.card_view);
        // The popup is filled in place, so the wait ends when its title changes to the related
        // ShowMe rather than when a new view appears.
        waitFor(() -> "Fractions for our class".equals(text(popup, R.id.layout_showme_popup_title)));
        assertEquals("Cara Diaz", text(popup, R.id.layout_showme_popup_username));
    }

    @Test
    public void aPaidShowMeShowsItsPriceAndTrailerAndStaysLocked() throws Exception {
        HomeActivity home = loggedIn("danevans", "student44", "4");
        View popup = openPopup(home, "Cell structure");
        // For a paid ShowMe the watch label carries the price, and the play button stays hidden.
        assertEquals("Get $2.99", text(popup, R.id.layout_showme_popup_watch_text));
        assertFalse(popup.findViewById(R.id.layuot_shome_popup_play_btn).isShown());
        // The sample button plays the trailer in a VideoView inside the popup. Robolectric's
        // shadow records the URI that view was given.
        popup.findViewById(R.id.layuot_shome_popup_sample_btn).performClick();
        assertTrue(popup.findViewById(R.id.trailer_player_view).isShown());
        assertTrue(shadowOf((android.widget.VideoView) popup.findViewById(R.id.trailer_player_view))
                .getVideoURIString().endsWith("media/trailer-cells.mp4"));
        // Watching asks the server, which hands out no video of a paid ShowMe: nothing opens.
        popup.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        // A fixed wait of 1.5 seconds. No started activity will mark the server's answer, so the
        // test allows time for it and then checks that nothing was started.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void watchAShowMeLoggedIn() throws Exception {
        HomeActivity home = loggedIn("danevans", "student44", "4");
        // A user of no school has no School tab on Explore.
        assertFalse(explore(home).findViewById(R.id.layout_search_txt_paid_container).isShown());
        View popup = openPopup(home, "Adding fractions");
        popup.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        // The player starts only after the server answers. peekNextStartedActivity polls without
        // taking the intent, which leaves it queued for getNextStartedActivity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("video_url").endsWith("media/fractions.mp4"));
        assertEquals("Adding fractions", player.getStringExtra("title"));
    }

    @Test
    public void viewSlidesLoggedIn() throws Exception {
        HomeActivity home = loggedIn("danevans", "student44", "4");
        View popup = openPopup(home, "The water cycle");
        // A slide ShowMe is labelled View instead of Watch, and it opens SlidesActivity with the
        // PDF's url.
        assertEquals("View ShowMe", text(popup, R.id.layout_showme_popup_watch_text));
        popup.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent slides = shadowOf(home).getNextStartedActivity();
        assertEquals(SlidesActivity.class.getName(), slides.getComponent().getClassName());
        assertTrue(slides.getStringExtra("url").endsWith("media/water-cycle.pdf"));
    }

    @Test
    public void watchingLoggedOutAsksToLogIn() throws Exception {
        HomeActivity home = launchHome();
        View popup = openPopup(home, "Adding fractions");
        popup.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        // Logged out, the watch button shows an alert instead of starting the player. ShadowDialog
        // returns the latest dialog shown.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("You need to be logged in to do this."));
        // The positive button starts LoginActivity for a result. The request code is kept so the
        // result can be handed back to Home.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Logged in there, Home gets the log-in back and stays up, logged in.
        LoginActivity login = (LoginActivity) start(asked.intent);
        ((TextView) login.findViewById(R.id.activity_login_email_or_usermane)).setText("dan@example.com");
        ((TextView) login.findViewById(R.id.activity_login_password)).setText("student44");
        login.findViewById(R.id.activtiy_login_showme_btn_enter).performClick();
        // Login finishes itself once the server accepts the credentials, and its result code and
        // intent are set by then.
        waitFor(login::isFinishing);
        // Robolectric does not pass results between activities by itself. The test therefore
        // delivers Login's result to Home with the saved request code, then resumes Home as
        // returning to it would.
        shadowOf(home).callOnActivityResult(asked.requestCode, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertFalse(home.isFinishing());
        // The header showing Dan's name proves Home took in the log-in without being restarted.
        assertEquals("Dan Evans", text(home.getWindow().getDecorView(), R.id.layout_header_btn_user_profile_title));
    }

    @Test
    public void shareAShowMeLink() throws Exception {
        HomeActivity home = launchHome();
        View popup = openPopup(home, "Adding fractions");
        popup.findViewById(R.id.layout_showme_share_btn).performClick();
        // Sharing starts a chooser at once, with no server call, so no wait is needed.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped send intent carries the ShowMe's link under the server's sm/ path.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(server().url() + "sm/"));
    }

    @Test
    public void openATopicPage() throws Exception {
        HomeActivity home = launchHome();
        View popup = openPopup(home, "Adding fractions");
        ((ViewGroup) popup.findViewById(R.id.layout_showme_popup_tags_container)).getChildAt(0)
                .findViewById(R.id.item_layout_showme_popup_tag_txt).performClick();
        // Tapping the first tag starts TopicShowMeActivity, and next(home) gives back the activity
        // started from Home.
        TopicShowMeActivity topic = (TopicShowMeActivity) next(home);
        assertEquals("Fractions", text(topic.getWindow().getDecorView(), R.id.topic_name));
        RecyclerView grid = (RecyclerView) topic.findViewById(R.id.activity_recyclerview);
        waitFor(() -> texts(grid).contains("Adding fractions"));
        // Only one card appears, matching the single Fractions ShowMe a visitor can see.
        assertEquals(1, grid.getAdapter().getItemCount());
        // Its cards open the popup on the topic page.
        click(grid, "Adding fractions", R.id.card_view);
        // The topic page has its own popup container, separate from Home's.
        View topicPopup = topic.findViewById(R.id.layout_showme_popup_container);
        waitFor(topicPopup::isShown);
        assertEquals("Adding fractions", text(topicPopup, R.id.layout_showme_popup_title));
    }

    @Test
    public void aClosedTopicPageOpensNoPopup() throws Exception {
        HomeActivity home = launchHome();
        View popup = openPopup(home, "Adding fractions");
        ((ViewGroup) popup.findViewById(R.id.layout_showme_popup_tags_container)).getChildAt(0)
                .findViewById(R.id.item_layout_showme_popup_tag_txt).performClick();
        TopicShowMeActivity topic = (TopicShowMeActivity) next(home);
        topic.onBackPressed();
        // onBackPressed only begins finishing, so destroy is called explicitly. This runs the
        // page's teardown before Home opens another popup.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(topic);
        popup.performClick();
        openPopup(home, "Cell structure");
        // Every request is answered before the check. A late answer reaching the closed page would
        // therefore already have shown its popup.
        settleRequests();
        assertNotEquals(View.VISIBLE, topic.findViewById(R.id.layout_showme_popup_container).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private HomeActivity loggedIn(String login, String pass, String id) throws Exception {
        // The log-in is stored before launch so that Home starts logged in.
        savedLogin(login, pass, id);
        HomeActivity home = launchHome();
        // The header's profile button appearing marks that the user has been loaded.
        waitFor(() -> home.findViewById(R.id.layout_header_btn_user_profile).isShown());
        return home;
    }

    /** Taps the ShowMe's card on Explore's home page and waits for its popup. */
    private static View openPopup(HomeActivity home, String title) {
        ViewGroup rows = (ViewGroup) explore(home).findViewById(R.id.fragment_explore_home_page_containter);
        // Rows load from the server, so the test waits until some row holds the title.
        waitFor(() -> texts(rows).contains(title));
        // The first row whose texts contain the title is tapped. The title must appear on a card
        // in that row's list, or click finds nothing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) {
                click(row(rows.getChildAt(i)), title, R.id.card_view);
                break;
            }
        }
        View popup = home.findViewById(R.id.layout_showme_popup_container);
        // The title check keeps the helper from returning while the reused popup still shows an
        // earlier ShowMe.
        waitFor(() -> popup.isShown() && title.equals(text(popup, R.id.layout_showme_popup_title)));
        return popup;
    }

}
