/*
 * Gives Drive-based activities a signed-in account and Drive clients before their own work starts.
 * onCreate calls signIn, which uses the last account if it already holds both Drive scopes, or
 * else starts Google's sign-in screen and continues in onActivityResult. Either path ends in
 * initializeDriveClient, which builds the clients and calls the subclass's onDriveClientReady.
 * pickTextFile, which needs mDriveClient, is meant for use after that call, and it completes its
 * task from onActivityResult.
 */
package com.synerex.showme.drive;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;

/**
 * Signs in to Google with Drive access, builds the Drive clients, then hands over to
 * onDriveClientReady. A cancelled sign-in ends the activity.
 */
public abstract class BaseDemoActivity extends Activity {

    private static final String TAG = "BaseDemoActivity";
    private static final int REQUEST_CODE_SIGN_IN = 0;
    /**
     * The two request codes tell sign-in results apart from file-picker results in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_OPEN_ITEM = 1;

    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    /**
     * Holds the task of the picker in progress; each pickTextFile call replaces it.
     */
    private TaskCompletionSource<DriveId> mOpenItemTaskSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        signIn();
    }

    /**
     * Runs once the Drive clients exist.
     */
    protected abstract void onDriveClientReady();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled or failed sign-in screen closes the activity, as does an account
                // that can't be read from the result.
                if (resultCode != RESULT_OK) {
                    finish();
                    return;
                }
                Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                if (getAccountTask.isSuccessful()) {
                    initializeDriveClient(getAccountTask.getResult());
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_OPEN_ITEM:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker returns the chosen file's id in the "response_drive_id" extra.
                    DriveId driveId = (DriveId) data.getParcelableExtra("response_drive_id");
                    mOpenItemTaskSource.setResult(driveId);
                } else {
                    mOpenItemTaskSource.setException(new RuntimeException("No file selected"));
                }
                break;
        }
    }

    private void signIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Both scopes must already be granted; if either is missing the sign-in screen asks for
        // them again.
        if (account != null && GoogleSignIn.hasPermissions(account, Drive.SCOPE_FILE, Drive.SCOPE_APPFOLDER)) {
            initializeDriveClient(account);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Drive.SCOPE_FILE).requestScopes(Drive.SCOPE_APPFOLDER)
                            .build();
            GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);
            startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }

    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        mDriveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
        // Called synchronously, from onCreate when the account was already signed in or from
        // onActivityResult after sign-in.
        onDriveClientReady();
    }

    /**
     * Opens Drive's file picker for plain-text files. The task gets the chosen file's id, or fails
     * when the picker is cancelled.
     */
    protected Task<DriveId> pickTextFile() {
        // Uses mDriveClient, which is set only once initializeDriveClient has run.
        OpenFileActivityOptions openOptions = new OpenFileActivityOptions.Builder()
                .setMimeType(Collections.singletonList("text/plain"))
                .build();
        mOpenItemTaskSource = new TaskCompletionSource<>();
        mDriveClient.newOpenFileActivityIntentSender(openOptions)
                .addOnSuccessListener(this, new OnSuccessListener<IntentSender>() {
                    @Override
                    public void onSuccess(IntentSender intentSender) {
                        try {
                            // The picker's answer comes back to onActivityResult under
                            // REQUEST_CODE_OPEN_ITEM, which completes the task.
                            startIntentSenderForResult(intentSender, REQUEST_CODE_OPEN_ITEM, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            mOpenItemTaskSource.setException(e);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Unable to open the file picker", e);
                        mOpenItemTaskSource.setException(e);
                    }
                });
        // Returned at once, before the picker opens; callers attach listeners to learn the result.
        return mOpenItemTaskSource.getTask();
    }

    protected DriveResourceClient getDriveResourceClient() {
        // Null until initializeDriveClient has run.
        return mDriveResourceClient;
    }
}
