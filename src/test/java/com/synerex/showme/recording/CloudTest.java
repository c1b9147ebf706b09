package com.synerex.showme.recording;

import static com.synerex.showme.recording.CanvasTest.paint;
import static com.synerex.showme.recording.CanvasTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dropbox.core.android.AuthActivity;
import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.PaintActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Images and PDF pages from Dropbox (G5) and Google Drive (G6). Neither service can be reached
 * here: the tests follow the code as far as the Dropbox SDK and the Drive client let it go.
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

    @Test
    public void driveChooseAnAccountThenSignOut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Account account = new Account("teacher@example.com", "com.google");
        shadowOf(AccountManager.get(context())).addAccount(account);
        PaintActivity paint = paint();
        paint.findViewById(R.id.create_showme_picture_btn).performClick();
        paint.findViewById(R.id.google_drive).performClick();
        Intent picker = shadowOf(paint).getNextStartedActivity();
        shadowOf(paint).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        settle();
        SharedPreferences drivePrefs = paint.getPreferences(Context.MODE_PRIVATE);
        assertEquals(account.name, drivePrefs.getString("accountName", null));
        // The listing needs Google Play services, which this device lacks: the code says so.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("Google Play services"));

        paint.findViewById(R.id.dropbox_logout).performClick();
        assertNull(drivePrefs.getString("accountName", null));
    }
}
