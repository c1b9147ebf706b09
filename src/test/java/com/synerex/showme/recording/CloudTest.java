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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Images and PDF pages from Dropbox (G5) and Google Drive (G6). Dropbox can't be reached here: its
 * tests follow the code as far as the Dropbox SDK lets it go. Drive is the backend replacement's.
 */
public class CloudTest extends AppTestCase {

    static SharedPreferences dropboxPrefs() {
        return context().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
    }

    /** The SDK keeps the last sign-in answer in a static field, which outlives the test otherwise. */
    @After
    public void forgetDropboxSignIn() {
        AuthActivity.result = null;
    }

    @Test
    public void dropboxSignInThenListing() throws Exception {
        ActivityController<PaintActivity> controller =
                Robolectric.buildActivity(PaintActivity.class, new Intent(context(), PaintActivity.class)).setup();
        PaintActivity paint = controller.get();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.dropbox).performClick();
        ActivityController<AuthActivity> auth =
                Robolectric.buildActivity(AuthActivity.class, shadowOf(paint).getNextStartedActivity()).setup();
        settle();
        // The SDK opens Dropbox's sign-in page; the page answers through the app's redirect address.
        Uri page = shadowOf(auth.get()).getNextStartedActivity().getData();
        auth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("db-showmeappkey://1/connect?oauth_token=oauth2:"
                + "&oauth_token_secret=new-token&uid=42&state=" + page.getQueryParameter("state"))));
        assertTrue(auth.get().isFinishing());
        controller.pause().resume();
        assertEquals("new-token", dropboxPrefs().getString("access-token", null));
        assertEquals("42", dropboxPrefs().getString("user-id", null));
        // The listing goes out through the Dropbox SDK; unreachable here, it ends in the error the code shows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An error has occurred", ShadowToast.getTextOfLatestToast());
    }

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
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void driveInsertsAPictureThenSignOut() throws Exception {
        GoogleDevice.signIn("ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        HomeActivity home = launchHome();
        home.findViewById(R.id.layout_header_create_showme).performClick();
        PaintActivity paint = (PaintActivity) next(home);
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.google_drive).performClick();
        GoogleDevice.chooseAccount(paint, "ann@example.com");
        SharedPreferences drivePrefs = paint.getPreferences(Context.MODE_PRIVATE);
        assertEquals("ann@example.com", drivePrefs.getString("accountName", null));

        // The account's Drive: a folder and a PDF at the top, a picture in the folder.
        RecyclerView list = paint.findViewById(R.id.drive_files_list);
        row(list, "water-cycle.pdf");
        row(list, "Lesson diagrams").performClick();
        row(list, "triangle.png").performClick();
        waitFor(() -> paint.getCurImageView() != null);
        byte[] picture = Files.readAllBytes(new File("stubs/server/drive/Lesson diagrams/triangle.png").toPath());
        File downloaded = new File(Environment.getExternalStorageDirectory(), "driveDownloads/image.jpg");
        assertTrue(Arrays.equals(picture, Files.readAllBytes(downloaded.toPath())));
        assertTrue(paint.getCurImageView().isShown());
        assertFalse(list.isShown());

        paint.findViewById(R.id.dropbox_logout).performClick();
        assertNull(drivePrefs.getString("accountName", null));
    }
}
