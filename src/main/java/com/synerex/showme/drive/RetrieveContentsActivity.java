/*
 * Lets the user pick a text file from Google Drive and shows its whole content in a single
 * TextView that fills the screen. Once the Drive client is ready the picker task runs; a chosen
 * file is opened read-only, read line by line, displayed, and its contents then discarded. A
 * failure at any step, including no selection, closes the activity.
 */
package com.synerex.showme.drive;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RetrieveContentsActivity extends BaseDemoActivity {

    private static final String TAG = "RetrieveContents";

    private TextView mFileContents;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code rather than from a layout; retrieveContents writes the file text into it.
        mFileContents = new TextView(this);
        setContentView(mFileContents);
    }

    @Override
    protected void onDriveClientReady() {
        // pickTextFile and getDriveResourceClient come from BaseDemoActivity; listeners tied to
        // this activity are removed when it stops.
        pickTextFile()
                .addOnSuccessListener(this,
                        new OnSuccessListener<DriveId>() {
                            @Override
                            public void onSuccess(DriveId driveId) {
                                retrieveContents(driveId.asDriveFile());
                            }
                        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "No file selected", e);
                        finish();
                    }
                });
    }

    private void retrieveContents(DriveFile file) {

        Task<DriveContents> openFileTask =
                getDriveResourceClient().openFile(file, DriveFile.MODE_READ_ONLY);

        openFileTask
                .continueWithTask(new Continuation<DriveContents, Task<Void>>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public Task<Void> then(@NonNull Task<DriveContents> task) throws Exception {
                        DriveContents contents = task.getResult();
                        // try-with-resources closes the reader and its stream; it needs API 19,
                        // which the annotation marks.
                        try (BufferedReader reader = new BufferedReader(
                                new InputStreamReader(contents.getInputStream()))) {
                            StringBuilder builder = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // Each line gets a "\n", so two lines "a" and "b" show as "a\nb\n"
                                // whatever the file's own line endings.
                                builder.append(line).append("\n");
                            }
                            mFileContents.setText(builder.toString());
                        }
                        // Releases the open contents without saving; returning this task makes the
                        // chain end only after the release.
                        Task<Void> discardTask = getDriveResourceClient().discardContents(contents);
                        return discardTask;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                       // A failure to open, read or discard closes the activity without logging.
                       finish();
                    }
                });
    }
}
