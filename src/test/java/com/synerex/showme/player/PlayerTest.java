package com.synerex.showme.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.SlidesActivity;
import com.synerex.showme.fragments.ExploreFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

/** Playing a video ShowMe, its watch reports, likes and sharing; viewing slides. */
@Config(qualifiers = "w640dp-h960dp")
public class PlayerTest extends AppTestCase {

    /** The popup's watch button opens the player on the ShowMe's stream; it plays, ends, plays again. */
    @Test
    public void playAVideoShowMe() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("danevans", "student44", "4", "Adding fractions");
        VideoView video = player.findViewById(R.id.video_player_view);
        ShadowVideoView stream = shadowOf(video);
        assertTrue(stream.getVideoURIString().equals(server().url() + "media/fractions.mp4"));
        assertEquals(ShadowVideoView.START, stream.getCurrentVideoState());
        assertEquals("Adding fractions", text(player, R.id.layout_vide_header_title));
        assertEquals("2", text(player, R.id.layout_vide_header_likes_count));
        assertEquals(Arrays.asList("Fractions"), texts(player.findViewById(R.id.layout_vide_header_tags_container)));

        prepared(video, 3000);
        View header = player.findViewById(R.id.top_container);
        assertTrue(header.isShown());
        // The controller hides itself, and the header with it, after a while.
        idleFor(3500);
        assertFalse(header.isShown());
        stream.getOnCompletionListener().onCompletion(new MediaPlayer());
        View end = player.findViewById(R.id.layout_video_header_video_finish);
        assertTrue(end.isShown());
        player.findViewById(R.id.layout_video_header_play_again_finish).performClick();
        assertFalse(end.isShown());
        assertEquals(ShadowVideoView.START, stream.getCurrentVideoState());
        player.findViewById(R.id.layout_video_header_done).performClick();
        assertTrue(player.isFinishing());
    }

    /** Once playing, the player opens a watch event (a view) and reports the 5-s sections seen while it plays. */
    @Test
    public void reportWatchingToTheServer() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("danevans", "student44", "4", "Adding fractions");
        VideoView video = player.findViewById(R.id.video_player_view);
        // Robolectric's player decodes nothing: the test reports the stream's length (two 5-s sections)
        // and moves its position.
        prepared(video, 12000);
        waitFor(() -> "41".equals(showme("101").get("views").getAsString()));
        // The first report goes 100 ms after the app has the watch event.
        waitFor(() -> {
            idleFor(50);
            return "BA".equals(sections());
        });
        video.seekTo(6000);
        idleFor(5000);
        waitFor(() -> "BB".equals(sections()));
        video.pause();
        idleFor(5000);
        pause(300);
        assertEquals("BB", sections());
        assertEquals("41", showme("101").get("views").getAsString());
    }

    /** Like and unlike; the count shown follows the server's. */
    @Test
    public void likeAndUnlike() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("danevans", "student44", "4", "Area of a triangle");
        View like = player.findViewById(R.id.layout_video_header_like);
        assertEquals("1", text(player, R.id.layout_vide_header_likes_count));
        like.performClick();
        waitFor(() -> "2".equals(text(player, R.id.layout_vide_header_likes_count)));
        assertEquals(2, showme("102").get("likes").getAsInt());
        like.performClick();
        waitFor(() -> "1".equals(text(player, R.id.layout_vide_header_likes_count)));
        assertEquals(1, showme("102").get("likes").getAsInt());
    }

    /** A ShowMe deleted while it plays: the server refuses its watch event and the like, and nothing changes. */
    @Test
    public void watchAndLikeOfAShowMeThatIsGone() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("danevans", "student44", "4", "Area of a triangle");
        ((Map<?, ?>) field(field(server(), "store"), "shows")).remove("102");
        prepared(player.findViewById(R.id.video_player_view), 3000);
        player.findViewById(R.id.layout_video_header_like).performClick();
        settleRequests();
        assertEquals("1", text(player, R.id.layout_vide_header_likes_count));
        assertTrue(player.findViewById(R.id.layout_video_header_like).isEnabled());
    }

    /** Slides opened from a list that passes no topics, of a ShowMe the server no longer has: they say so. */
    @Test
    public void slidesOfAShowMeThatIsGone() throws Exception {
        SlidesActivity slides = (SlidesActivity) start(new Intent(context(), SlidesActivity.class).putExtra("showMeId", "999")
                .putExtra("url", server().url() + "media/water-cycle.pdf").putExtra("title", "The water cycle").putExtra("creator_id", "2"));
        settleRequests();
        assertFalse(slides.isFinishing());
        assertEquals("ShowMe not available at the moment", ShadowToast.getTextOfLatestToast());
    }

    /** The creator can't like their own ShowMe: the player says so and sends nothing. */
    @Test
    public void ownShowMeCantBeLiked() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("annbaker", "fractions1", "1", "Adding fractions");
        player.findViewById(R.id.layout_video_header_like).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(player.getString(R.string.like_my_showme)));
        pause(300);
        assertEquals("2", text(player, R.id.layout_vide_header_likes_count));
        assertEquals(2, showme("101").get("likes").getAsInt());
    }

    /** The player's share button offers the ShowMe's link to the share sheet. */
    @Test
    public void shareFromThePlayer() throws Exception {
        PlayerActivity player = (PlayerActivity) watch("danevans", "student44", "4", "Adding fractions");
        player.findViewById(R.id.layout_video_header_share).performClick();
        assertEquals(server().url() + "sm/addfrac01", shared(player));
    }

    /** On a Chromebook the slides' share button opens a bubble: copy the link, or send it. */
    @Test
    public void shareFromSlidesOnAChromebook() throws Exception {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Chromebook Pixel");
        SlidesActivity slides = (SlidesActivity) watch("danevans", "student44", "4", "The water cycle");
        slides.findViewById(R.id.layout_video_header_share).performClick();
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        bubble.getContentView().findViewById(R.id.copy_link_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server().url() + "media/water-cycle.pdf", clipboard.getText().toString());
        assertFalse(bubble.isShowing());

        slides.findViewById(R.id.layout_video_header_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_email_view).performClick();
        assertEquals(server().url() + "sm/watercy03", shared(slides));
    }

    /** The slides' PDF comes from the server and shows its pages; the arrows move through them. */
    @Test
    public void viewASlidesShowMe() throws Exception {
        SlidesActivity slides = (SlidesActivity) watch("danevans", "student44", "4", "The water cycle");
        waitFor(() -> "2".equals(text(slides, R.id.total_pages)));
        assertEquals("1", text(slides, R.id.current_page));
        waitFor(() -> "Ben Carter".equals(text(slides, R.id.layout_vide_header_creator_name)));
        waitFor(() -> "19".equals(showme("103").get("views").getAsString()));

        slides.findViewById(R.id.right_button).performClick();
        assertEquals("2", text(slides, R.id.current_page));
        assertFalse(slides.findViewById(R.id.right_button).isEnabled());
        slides.findViewById(R.id.left_button).performClick();
        assertEquals("1", text(slides, R.id.current_page));
        assertFalse(slides.findViewById(R.id.left_button).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, opens the ShowMe's popup from its Explore card and taps Watch: the screen that opens. */
    private static BaseActivity watch(String login, String pass, String id, String title) throws Exception {
        savedLogin(login, pass, id);
        HomeActivity home = launchHome();
        waitFor(() -> home.findViewById(R.id.layout_header_btn_user_profile).isShown());
        View explore = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) explore = f.getView();
        }
        ViewGroup rows = explore.findViewById(R.id.fragment_explore_home_page_containter);
        waitFor(() -> texts(rows).contains(title));
        View card = null;
        for (int i = 0; i < rows.getChildCount() && card == null; i++) {
            RecyclerView row = rows.getChildAt(i).findViewById(R.id.fragment_explore_trending_today);
            for (int j = 0; row != null && j < row.getChildCount() && card == null; j++) {
                if (texts(row.getChildAt(j)).contains(title)) card = row.getChildAt(j).findViewById(R.id.card_view);
            }
        }
        card.performClick();
        View popup = home.findViewById(R.id.layout_showme_popup_container);
        waitFor(() -> popup.isShown() && title.equals(text(home, R.id.layout_showme_popup_title)));
        home.findViewById(R.id.layout_showme_popup_watch_btn).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return (BaseActivity) next(home);
    }

    /** What the device's player tells the VideoView once the stream is ready. */
    private static void prepared(VideoView video, int millis) {
        // On a device the VideoView hands itself to its controller once its surface opens the stream.
        ((android.widget.MediaController) field(video, "mMediaController", VideoView.class)).setMediaPlayer(video);
        shadowOf(video).setDuration(millis);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    /** The ShowMe as the server describes it now. */
    private static JsonObject showme(String id) {
        return new JsonParser().parse(serverGet("api/showme/" + id + "/details")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("showme");
    }

    /** The sections reported for the one watch event the server holds. */
    private static String sections() {
        Map<?, ?> watches = (Map<?, ?>) field(field(server(), "store"), "watches");
        return watches.isEmpty() ? null : (String) field(watches.values().iterator().next(), "sections");
    }

    private static Object field(Object o, String name, Class<?> type) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text the activity handed to the share sheet. */
    private static String shared(BaseActivity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets answers arrive for a while, without moving the clock. */
    private static void pause(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
