/*
 * Robolectric tests drive the drawing canvas, its narration recorder and the naming and topic
 * screens, checking results against a local test server. Virtual time on the main looper moves
 * through run() while the recording timer is active, and through Robolectric's idle calls
 * elsewhere. Flows that span screens take each newly started activity with next(), then hand
 * results back with returnResult in the reverse order of starting. Uploads are checked either
 * through the server's HTTP API with the saved session cookie, or by reading the server's
 * in-memory store with field().
 */
package com.synerex.showme.narration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;
import com.synerex.showme.activities.reviewShowMe.ChooseYourTopicActivity;
import com.synerex.showme.activities.reviewShowMe.NameYourShowmeActivity;
import com.synerex.showme.models.SubmitObject;
import com.synerex.showme.recording.TextTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;

/** Recording narration, finishing, naming, tagging and uploading a ShowMe. */
public class NarrationTest extends AppTestCase {

    /** The record button starts the timer and the microphone; a second tap pauses both, a third goes on. */
    @Test
    public void recordNarrationWithTheTimer() throws Exception {
        PaintActivity paint = paint();
        View record = paint.findViewById(R.id.create_showme_record_btn);
        record.performClick();
        // run() steps the clock so the self-reposting timer task actually fires; a plain idle
        // would not move time that way.
        run(2500);
        assertTrue(paint.isTimerRunning());
        // seconds() parses the timer's "mm:ss" text, so this value is what the screen shows, not
        // an internal count.
        int recorded = seconds(paint);
        assertTrue(recorded >= 3);

        // The second tap pauses both the timer and the microphone and shows the fade alert.
        record.performClick();
        assertFalse(paint.isTimerRunning());
        assertTrue(paint.findViewById(R.id.fade_alert).isShown());
        // Five seconds pass while paused; the displayed count must stay where the pause left it.
        run(5000);
        assertEquals(recorded, seconds(paint));

        // Going on counts from where it paused, not the pause itself.
        record.performClick();
        run(1200);
        // After 1.2 s of going on, the count must have moved but by less than 5, so the 5 s spent
        // paused were not added.
        assertTrue(seconds(paint) > recorded && seconds(paint) < recorded + 5);
        // A canonical WAV header is 44 bytes, so any greater length means audio samples were
        // written after it.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "audio.wav").length() > 44);
    }

    /** At 15 minutes the recording stops by itself and the Done choices open. */
    @Test
    public void recordingStopsAtFifteenMinutes() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_record_btn).performClick();
        // Half a second beyond 15 minutes, so the tick that reaches the limit has surely run.
        run(15 * 60 * 1000 + 500);
        assertFalse(paint.isTimerRunning());
        // The display stops at 15:00 rather than running past the maximum.
        assertEquals("15:00(max. 15 min)", timer(paint));
        assertFalse(paint.findViewById(R.id.create_showme_record_btn).isEnabled());
        assertTrue(paint.findViewById(R.id.activity_paint_dialog_done).isShown());
        assertTrue(paint.findViewById(R.id.save_as_complete).isShown());
    }

    /** Save as complete, name it, choose its topic and post it; it is then among the user's ShowMes. */
    @Test
    public void finishNameTagAndUploadAShowMe() throws Exception {
        // The login is saved with user id 4, which the later query on api/user/4/showmes relies
        // on.
        savedLogin("danevans", "student44", "4");
        HomeActivity home = launchHome();
        // Polls until the profile button shows, meaning Home has finished signing in.
        waitFor(() -> home.findViewById(R.id.layout_header_btn_user_profile).isShown());
        home.findViewById(R.id.layout_header_create_showme).performClick();
        PaintActivity paint = (PaintActivity) next(home);
        // A stroke makes the canvas non-empty; an empty canvas without narration just closes on
        // Done, as saveAsDraftOrDiscard shows.
        stroke(paint);
        paint.findViewById(R.id.create_showme_record_btn).performClick();
        run(3000);
        paint.findViewById(R.id.create_showme_done_btn).performClick();
        paint.findViewById(R.id.save_as_complete).performClick();
        // Lets the work between Save as complete and starting the naming screen run on the looper
        // before next() reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        NameYourShowmeActivity name = (NameYourShowmeActivity) next(paint);
        // The canvas passes its submission as JSON in the "mSubmitObject" extra; Gson turns it
        // back into a SubmitObject.
        SubmitObject submitted = new com.google.gson.Gson().fromJson(name.getIntent().getStringExtra("mSubmitObject"), SubmitObject.class);
        // The duration is in milliseconds: 3000 ms of recording gives at least 3000.
        assertTrue(submitted.getDuration() >= 3000);
        assertTrue(new File(submitted.getDrawingDataFilePath()).length() > 0);
        // The recorded WAV is converted: the MP3 beside it is what goes on.
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "audio.mp3"), new File(submitted.getAudioFilePath()));
        assertTrue(isMp3(Files.readAllBytes(Paths.get(submitted.getAudioFilePath()))));

        ChooseYourTopicActivity choose = post(name, "Halves and quarters", "Two ways to split a pizza.");

        // Results go back innermost first: topic to naming screen, naming to canvas, canvas to
        // Home, which then shows its first page.
        returnResult(choose, name);
        returnResult(name, paint);
        returnResult(paint, home);
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        // The session cookie value saved at login; an empty string if none was stored.
        String session = context().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("user_session", "");
        JsonObject shown = null;
        // Takes the entry whose title matches; if none matches, shown stays null and the
        // assertions below fail with a NullPointerException.
        for (JsonElement e : get("api/user/4/showmes", session).getAsJsonObject().getAsJsonArray("data")) {
            if ("Halves and quarters".equals(e.getAsJsonObject().get("title").getAsString())) shown = e.getAsJsonObject();
        }
        assertEquals("Two ways to split a pizza.", shown.get("description").getAsString());
        // The topic Fractions chosen in post() is stored by its id, "12" here.
        assertEquals("12", shown.get("topic").getAsString());
        String id = shown.get("id").getAsString();
        // The server converts the upload for a while, then answers done.
        waitFor(() -> get("api/showme/" + id + "/convertingProgress", session).getAsJsonObject()
                .getAsJsonObject("data").get("is_convert_finished").getAsBoolean());
        // Once converted, the cloud file is checked by its bytes: MP3 frame sync for the audio, a
        // non-empty thumbnail, and drawing data beginning as a JSON array.
        assertTrue(shown.get("videoFileCloud").getAsString().endsWith(".mp3"));
        assertTrue(isMp3(bytes(shown.get("videoFileCloud").getAsString())));
        assertTrue(bytes(shown.get("thumb").getAsString()).length > 0);
        assertTrue(new String(bytes(shown.get("drawingFile").getAsString()), "UTF-8").startsWith("["));
    }

    /**
     * A text added while the narration is paused is in the uploaded drawing data; the
     * Done popup leaves the paused narration paused; the timer shows beside the record button.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAddedWhilePausedIsUploaded() throws Exception {
        savedLogin("danevans", "student44", "4");
        HomeActivity home = launchHome();
        waitFor(() -> home.findViewById(R.id.layout_header_btn_user_profile).isShown());
        home.findViewById(R.id.layout_header_create_showme).performClick();
        PaintActivity paint = (PaintActivity) next(home);
        View record = paint.findViewById(R.id.create_showme_record_btn);
        record.performClick();
        run(2000);
        // The second tap pauses the narration before the text is added.
        record.performClick();
        TextTest.addText(paint, 200, 100, "One half");
        // Gives the text entry and the layout time to settle before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        View timer = paint.findViewById(R.id.activity_paint_timer_text);
        int[] timerAt = new int[2];
        int[] recordAt = new int[2];
        timer.getLocationOnScreen(timerAt);
        record.getLocationOnScreen(recordAt);
        assertTrue(timer.isShown() && record.isShown());
        // The timer's left edge must lie at or beyond the record button's right edge, so it sits
        // to the button's right.
        assertTrue(timerAt[0] >= recordAt[0] + record.getWidth());

        paint.findViewById(R.id.create_showme_done_btn).performClick();
        File wav = new File(android.os.Environment.getExternalStorageDirectory(), "audio.wav");
        // The WAV size is taken when the Done popup opens; a real sleep follows because the file
        // grows in real time, not by the virtual clock.
        long recorded = wav.length();
        Thread.sleep(1000);
        assertEquals(recorded, wav.length());
        paint.findViewById(R.id.save_as_complete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        post((NameYourShowmeActivity) next(paint), "One half", "Halves");

        // The server's store keeps shows by id and uploaded media by key; the show titled "One
        // half" names the key of its drawing data.
        Object store = field(server(), "store");
        Map<String, Object> shows = field(store, "shows");
        Map<String, byte[]> media = field(store, "media");
        String drawing = null;
        for (Object show : shows.values()) {
            if ("One half".equals(field(show, "title"))) drawing = field(show, "drawing");
        }
        byte[] uploaded = media.get(drawing);
        // The uploaded drawing JSON must hold the text element added while paused.
        assertTrue(new String(uploaded, "UTF-8").contains("\"text\":\"One half\""));
    }

    /** Save as draft closes the canvas (nothing is stored); discard asks first, and Cancel keeps the canvas. */
    @Test
    public void saveAsDraftOrDiscard() throws Exception {
        PaintActivity draft = paint();
        stroke(draft);
        draft.findViewById(R.id.create_showme_done_btn).performClick();
        // With a stroke but no narration, the complete choice is hidden, leaving draft and
        // discard.
        assertFalse(draft.findViewById(R.id.save_as_complete).isShown());
        draft.findViewById(R.id.save_as_draft).performClick();
        assertTrue(draft.isFinishing());

        PaintActivity discarded = paint();
        stroke(discarded);
        discarded.findViewById(R.id.create_showme_done_btn).performClick();
        discarded.findViewById(R.id.discard).performClick();
        // The most recent dialog is the discard confirmation just opened.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(discarded.getString(R.string.discard_message)));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismiss handling queued by Cancel before checking the activity is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(discarded.isFinishing());

        // An empty canvas without narration has nothing to save: Done just closes it.
        PaintActivity empty = paint();
        empty.findViewById(R.id.create_showme_done_btn).performClick();
        assertTrue(empty.isFinishing());
    }

    /** Back asks to discard too; there Cancel keeps the canvas open. */
    @Test
    public void backThenCancelKeepsTheCanvas() throws Exception {
        PaintActivity paint = paint();
        stroke(paint);
        // Back on a non-empty canvas raises the same discard confirmation.
        paint.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paint.isFinishing());
    }

    /** Next stays off without a title; Cancel asks before discarding. */
    @Test
    public void aTitleIsRequired() throws Exception {
        // An empty submission "{}" and an empty paths list are enough to open the naming screen on
        // its own.
        Intent intent = new Intent(context(), NameYourShowmeActivity.class)
                .putExtra("mSubmitObject", "{}").putStringArrayListExtra("paths", new java.util.ArrayList<String>());
        NameYourShowmeActivity name = (NameYourShowmeActivity) start(intent);
        View next = name.findViewById(R.id.activity_name_your_showme_next_showme);
        EditText title = name.findViewById(R.id.activity_name_your_showme_title);
        // Next follows the title: off when empty, on as soon as any text is typed, off again when
        // cleared.
        assertFalse(next.isEnabled());
        title.setText("A title");
        assertTrue(next.isEnabled());
        title.setText("");
        assertFalse(next.isEnabled());

        name.findViewById(R.id.activity_review_showme_cancel).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the discard finishes the naming screen with RESULT_OK.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
    }

    // ------------------------------------------------------------------ helpers

    /** The canvas, opened with the intent Home builds. */
    private static PaintActivity paint() throws Exception {
        return (PaintActivity) start(new Intent(context(), PaintActivity.class));
    }

    /**
     * Lets time pass on the main thread while the recording timer runs: it reposts itself at once on
     * every tick, so the looper is never idle; the clock moves in 100-ms steps and what is due runs.
     */
    private static void run(long millis) {
        // Each 100 ms step runs every task now due, up to 20, and stops at the first task
        // scheduled later. A due time of 0 means nothing is scheduled. The cap of 20 keeps a task
        // that reposts itself for the current time from looping forever. run(2500) makes 25 steps.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 100) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            for (int i = 0; i < 20; i++) {
                long due = looper.getNextScheduledTaskTime().toMillis();
                if (due == 0 || due > SystemClock.uptimeMillis()) break;
                looper.runOneTask();
            }
        }
    }

    private static void stroke(PaintActivity paint) {
        View canvas = paint.getmDrawingCanvas();
        // One stroke from (100,100) to (180,160), with event times 0, 10 and 20 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 180, 160, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 180, 160, 0));
    }

    /** The timer's "mm:ss(max. 15 min)" in seconds. */
    private static int seconds(PaintActivity paint) {
        // "02:05(max. 15 min)" becomes "02:05", then 2 × 60 + 5 = 125.
        String[] time = timer(paint).replace("(max. 15 min)", "").split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    private static String timer(PaintActivity paint) {
        return ((TextView) paint.findViewById(R.id.activity_paint_timer_text)).getText().toString();
    }

    /** Names and describes the ShowMe, chooses the topic Fractions and posts it. */
    private static ChooseYourTopicActivity post(NameYourShowmeActivity name, String title, String description) throws Exception {
        View next = name.findViewById(R.id.activity_name_your_showme_next_showme);
        ((EditText) name.findViewById(R.id.activity_name_your_showme_title)).setText(title);
        name.findViewById(R.id.add_description).performClick();
        ((EditText) name.findViewById(R.id.activity_name_your_showme_description)).setText(description);
        next.performClick();
        ChooseYourTopicActivity choose = (ChooseYourTopicActivity) next(name);
        ((EditText) choose.findViewById(R.id.activity_choose_your_topic_search)).setText("fract");
        ListView topics = choose.findViewById(R.id.activity_choose_your_topic_list);
        waitFor(() -> topics.getCount() == 1);
        // Creates the list's child views so getChildAt(0) returns the row instead of null.
        shadowOf(topics).populateItems();
        assertEquals("Fractions", ((TextView) topics.getChildAt(0)).getText().toString());
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        choose.findViewById(R.id.activity_choose_your_topic_post).performClick();
        // The screen finishes once the post request has completed, so the show exists on the
        // server when this returns.
        waitFor(choose::isFinishing);
        return choose;
    }

    /** An MPEG audio frame's sync bits at the start. */
    private static boolean isMp3(byte[] audio) {
        // 0xFF followed by a byte whose top three bits are set forms the 11-bit MPEG frame sync;
        // shorter inputs are rejected.
        return audio.length > 2 && (audio[0] & 0xFF) == 0xFF && (audio[1] & 0xE0) == 0xE0;
    }

    /** Hands the finished activity's result to the one that started it, as Android does. */
    private static void returnResult(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        // The finished activity's own intent serves as the request, together with the result code
        // and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static JsonElement get(String path, String session) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
            // The session travels as the "tsu" cookie; without one the request goes out anonymous.
            if (session != null) c.setRequestProperty("Cookie", "tsu=" + session);
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The "\A" delimiter makes next() return the whole response body as one token.
                return new JsonParser().parse(in.useDelimiter("\\A").next());
            }
        } catch (java.io.IOException e) {
            // IOException is rethrown unchecked so the lambdas given to waitFor can call get
            // without a throws clause.
            throw new AssertionError(e);
        }
    }

    private static byte[] bytes(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream; a 0 is only possible with an empty buffer, so > 0
            // ends the loop at the end of the data.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
