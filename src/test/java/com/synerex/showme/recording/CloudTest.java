/*
 * Drives the paint screen's cloud pickers end to end against the test server: Dropbox sign-in
 * through the SDK's AuthActivity, browsing a folder and a PDF, placing a picture and a PDF page on
 * the canvas, logging out, and the Drive path from the accounts permission to a downloaded
 * picture. The Dropbox tests share the "dropbox-sample" preferences, where the app keeps its token
 * and user id. They also share the SDK's static sign-in result, which the @After method clears.
 * Each step clicks a view and then polls with waitFor or settle, because listings and downloads
 * finish later; dropboxList and row wrap that polling.
 */
package com.synerex.showme.recording;

import static com.synerex.showme.recording.CanvasTest.paint;
import static com.synerex.showme.recording.CanvasTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dropbox.core.android.AuthActivity;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.GoogleDevice;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Images and PDF pages from Dropbox and Google Drive, both the backend replacement's.
 */
public class CloudTest extends AppTestCase {

    /**
     * The app keeps the Dropbox token under "access-token" and the account under "user-id" here;
     * tests both seed these keys and read them back.
     */
    static SharedPreferences dropboxPrefs() {
        return context().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
    }

    /** The SDK keeps the last sign-in answer in a static field, which outlives the test otherwise. */
    @After
    public void forgetDropboxSignIn() {
        AuthActivity.result = null;
    }

    /** The browser on Dropbox's sign-in page (the backend replacement's): where the page sends it back. */
    static Uri signIn(Uri page) throws Exception {
        // The sign-in page's path, minus its leading slash, and its raw query are replayed against
        // the test server's base address, so the request reaches the replacement rather than the
        // real service.
        java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(
                server().url() + page.getPath().substring(1) + "?" + page.getEncodedQuery()).openConnection();
        // Redirects stay off so that the 302 itself, and its Location header holding the address
        // handed back to the app, can be read.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        return Uri.parse(browser.getHeaderField("Location"));
    }

    /** Waits until the Dropbox panel lists these names. */
    static void dropboxList(PaintActivity paint, String... names) {
        RecyclerView list = paint.findViewById(R.id.files_list);
        // Each poll first settles pending work, then compares every row's texts, in order, with
        // the names; an extra, missing or reordered row keeps it waiting.
        waitFor(() -> {
            settle();
            return texts(list).equals(Arrays.asList(names));
        });
    }

    /**
     * Walks the whole Dropbox flow from Home: sign-in, the stored token, browsing into a folder
     * and back, then placing a picture and a PDF page, each of which adds one drawing action.
     */
    @Test
    public void dropboxImageAndPdfPage() throws Exception {
        HomeActivity home = launchHome();
        home.findViewById(R.id.layout_header_create_showme).performClick();
        ActivityController<PaintActivity> controller =
                Robolectric.buildActivity(PaintActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        PaintActivity paint = controller.get();
        settle();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.dropbox).performClick();
        ActivityController<AuthActivity> auth =
                Robolectric.buildActivity(AuthActivity.class, shadowOf(paint).getNextStartedActivity()).setup();
        settle();
        // The SDK opens Dropbox's sign-in page; the page answers through the app's redirect address.
        Uri back = signIn(shadowOf(auth.get()).getNextStartedActivity().getData());
        // The redirect comes back on the app's own scheme, which is what lets AuthActivity take it
        // as its answer.
        assertEquals("db-showmeappkey", back.getScheme());
        // Delivering the redirect as a VIEW intent is how the SDK activity receives the answer; it
        // keeps the result and finishes.
        auth.newIntent(new Intent(Intent.ACTION_VIEW, back));
        assertTrue(auth.get().isFinishing());
        // Pausing and resuming the paint activity runs its resume handling, which takes up the
        // sign-in result; the asserts below show where it ends up.
        controller.pause().resume();
        // The stored token is the redirect's oauth_token_secret parameter and the user id is its
        // uid parameter, so whatever the page returns is exactly what the app keeps.
        assertEquals(back.getQueryParameter("oauth_token_secret"), dropboxPrefs().getString("access-token", null));
        assertEquals(back.getQueryParameter("uid"), dropboxPrefs().getString("user-id", null));

        // Back on the canvas, the listing loads behind the closed panel; the Dropbox button opens it:
        // the account's tree, a folder and the lesson PDF; the folder holds a picture.
        RecyclerView list = paint.findViewById(R.id.files_list);
        // The adapter is set only once the first listing has loaded, which happens before the
        // panel is opened.
        waitFor(() -> list.getAdapter() != null);
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.dropbox).performClick();
        dropboxList(paint, "Science", "water-cycle.pdf");
        // Row 0 is the folder; opening it replaces the listing with its contents and sets the
        // title to the folder's path.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dropboxList(paint, "rain-cloud.png");
        assertEquals("/science", text(paint.getWindow().getDecorView(), R.id.dropbox_title));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> paint.getCurImageView() != null);
        assertTrue(paint.isImageActive());
        // The 160 x 120 picture, scaled to the canvas' landscape width.
        assertEquals(384, paint.getCurImageView().getDrawable().getIntrinsicHeight());
        paint.findViewById(R.id.bottom_image_done).performClick();
        // Done commits the placed picture as the canvas' first drawing action.
        assertEquals(1, paint.getmDrawingCanvas().getDrawingActionsSize());

        // Back to the root, the PDF opens; a tap on its page puts the page on the canvas.
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.dropbox).performClick();
        dropboxList(paint, "rain-cloud.png");
        // The panel reopened inside the folder where it was left; Back returns it to the root
        // listing.
        paint.findViewById(R.id.dropbox_back).performClick();
        dropboxList(paint, "Science", "water-cycle.pdf");
        // Row 1 is the PDF; it opens in the PDF view, and the title drops the .pdf extension.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        View pdf = paint.findViewById(R.id.dropbox_pdf_view);
        waitFor(() -> pdf.getVisibility() == View.VISIBLE);
        assertEquals("water-cycle", text(paint.getWindow().getDecorView(), R.id.dropbox_title));
        // A down at time 0 and an up 50 ms later at the same point (50, 50) make a tap rather than
        // a drag.
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
        settle();
        assertTrue(paint.isImageActive());
        // The 400 x 300 page, at the canvas' landscape width.
        assertEquals(384, paint.getCurImageView().getLayoutParams().height);
        paint.findViewById(R.id.bottom_image_done).performClick();
        // The page becomes a second action after the picture.
        assertEquals(2, paint.getmDrawingCanvas().getDrawingActionsSize());
    }

    /**
     * Logout asks first: the negative answer leaves the saved token alone, while the positive one
     * removes both the token and the user id.
     */
    @Test
    public void dropboxLogoutDropsTheToken() throws Exception {
        dropboxPrefs().edit().putString("access-token", "saved-token").putString("user-id", "7").commit();
        PaintActivity paint = paint();
        paint.findViewById(R.id.dropbox_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("saved-token", dropboxPrefs().getString("access-token", null));
        paint.findViewById(R.id.dropbox_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(dropboxPrefs().getString("access-token", null));
        assertNull(dropboxPrefs().getString("user-id", null));
    }

    /**
     * Without the accounts permission granted, choosing Drive requests GET_ACCOUNTS as the first
     * permission of the latest request.
     */
    @Test
    public void driveAsksForTheAccountsPermission() throws Exception {
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.google_drive).performClick();
        settle();
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(paint).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A row of the Drive listing, once the listing shows it. */
    private static View row(RecyclerView list, String name) {
        // A one-element array lets the polling lambda hand back the found view, since a captured
        // local must be effectively final.
        View[] row = new View[1];
        waitFor(() -> {
            // Only laid-out children are scanned, so the name must be on screen; if several rows
            // match, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Runs the Drive flow with the permission already granted: choose the account, browse into a
     * folder, download a picture onto the canvas, then sign out.
     */
    @Test
    public void driveInsertsAPictureThenSignOut() throws Exception {
        GoogleDevice.signIn("ann@example.com");
        // Granting the permission up front skips the request that
        // driveAsksForTheAccountsPermission checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        HomeActivity home = launchHome();
        home.findViewById(R.id.layout_header_create_showme).performClick();
        PaintActivity paint = (PaintActivity) next(home);
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.google_drive).performClick();
        GoogleDevice.chooseAccount(paint, "ann@example.com");
        // The chosen account name is kept in the paint activity's own preferences, not in the
        // Dropbox ones.
        SharedPreferences drivePrefs = paint.getPreferences(Context.MODE_PRIVATE);
        assertEquals("ann@example.com", drivePrefs.getString("accountName", null));

        // The account's Drive: a folder and a PDF at the top, a picture in the folder.
        RecyclerView list = paint.findViewById(R.id.drive_files_list);
        // Waiting for the PDF row first shows that the top level has loaded before the folder is
        // opened.
        row(list, "water-cycle.pdf");
        row(list, "Lesson diagrams").performClick();
        row(list, "triangle.png").performClick();
        waitFor(() -> paint.getCurImageView() != null);
        // The downloaded file must match the stub server's PNG byte for byte, even though it is
        // saved under a .jpg name in driveDownloads on external storage.
        byte[] picture = Files.readAllBytes(new File("stubs/server/drive/Lesson diagrams/triangle.png").toPath());
        File downloaded = new File(Environment.getExternalStorageDirectory(), "driveDownloads/image.jpg");
        assertTrue(Arrays.equals(picture, Files.readAllBytes(downloaded.toPath())));
        assertTrue(paint.getCurImageView().isShown());
        // Once the picture is placed, the Drive listing is hidden and the image shows.
        assertFalse(list.isShown());

        // The dropbox_logout button also clears the Drive account name from the activity's
        // preferences.
        paint.findViewById(R.id.dropbox_logout).performClick();
        assertNull(drivePrefs.getString("accountName", null));
    }
}
