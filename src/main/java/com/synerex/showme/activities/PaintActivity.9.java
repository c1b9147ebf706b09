package com.synerex.showme.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.model.FileList;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.drive.DriveAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.dropbox.PicassoClient;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import omrecorder.PullTransport;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity implements OnColorChangedListener, OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    GoogleAccountCredential mCredential;
    private Drive mService;
    private RelativeLayout noItemsContainer;

    private ApiInterface service;

    private String currentDriveFileId;
    private Map<String,String[]> driveFolders;
    private int driveFoldersCount;

    public DriveFile file;
    private TextView droboxLogin;
    DriveAdapter driveAdapter;
    private RelativeLayout dropboxBack;
    private RelativeLayout bottomImageDone;
    private RelativeLayout addImageBottomContainer;
    private RelativeLayout layoutCreateShowmeHeader;

    private boolean isDrivePdf;
    private boolean isDrive;
    private boolean isDrawingActive;
    private boolean isEraserActive;
    private ProgressBar dropboxProgress;
    private RecyclerView dropboxReyclerView;
    private RecyclerView driveListView;
    private RelativeLayout dropboxContent;
    private PDFView dropboxPdfView;
    private TextView dropboxTitle;
    private boolean isDropboxPdf;
    File oldFile;
    private String currentPdfFilePath;
    /**
     * Check whether the device has Google Play Services installed.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Anything other than SUCCESS, including an update being required, counts as unavailable.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }
    /**
     * Update or Install Google Play Services
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Errors the user cannot resolve show no dialog and leave Drive unusable.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Request code 1002 identifies the result of this error dialog.
        Dialog dialog = apiAvailability.getErrorDialog(this, connectionStatusCode, 1002);
        dialog.show();
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    /**
     * Uses the saved account name if there is one, otherwise lets the user
     * pick an account. Asks for the GET_ACCOUNTS permission first if needed.
     */
    @AfterPermissionGranted(1003)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            // getPreferences is scoped to this activity; the same "accountName" key is removed in
            // signOut.
            String accountName = getPreferences(Context.MODE_PRIVATE)
                    .getString("accountName", null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        mCredential.newChooseAccountIntent(),
                        1000);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    1003,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    private class MakeRequestTask extends AsyncTask<Void, Void, List<com.google.api.services.drive.model.File>> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new com.google.api.services.drive.Drive.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("com.synerex.showme")
                    .build();
        }


        @Override
        protected List<com.google.api.services.drive.model.File> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // Cancelling makes onCancelled run instead of onPostExecute, and onCancelled is
                // where mLastError is inspected; the null returned here is never delivered.
                cancel(true);
                return null;
            }
        }
        private List<com.google.api.services.drive.model.File> getDataFromApi() throws IOException {
            List<com.google.api.services.drive.model.File> response = null;
            // List the children of the current folder, or of the root when none is open
            if (!currentDriveFileId.equals("")) {
                // Only the first page of up to 100 children is read; the folder id is placed
                // between single quotes in the query.
                FileList result = mService.files().list().setQ("'" + currentDriveFileId + "' in parents").setPageSize(100)
                        .setFields("nextPageToken, files(id, name,mimeType,modifiedTime,iconLink,fileExtension,size,thumbnailLink)")
                        .execute();
                response = result.getFiles();
            }else {
                    FileList result = mService.files().list().setPageSize(100).setQ("'root' in parents")
                            .setFields("nextPageToken, files(id, name,mimeType,modifiedTime,iconLink,fileExtension,size,thumbnailLink)")
                            .execute();
                    response = result.getFiles();
            }
            return response;
        }

        private List<com.google.api.services.drive.model.File> excludeItems(List<com.google.api.services.drive.model.File> filesList){
            List<com.google.api.services.drive.model.File> response = new ArrayList<>();
            for (com.google.api.services.drive.model.File file : filesList) {
                // PDFs are kept by file extension, images and folders by MIME type substring;
                // matching is case-sensitive apart from the explicit JPG/jpg pair.
                if (file.getFileExtension() != null && file.getFileExtension().contains("pdf")) {
                    response.add(file);
                }
                if (file.getMimeType() != null && (file.getMimeType().contains("JPG") || file.getMimeType().contains("jpg") || file.getMimeType().contains("png") || file.getMimeType().contains("folder"))) {
                    response.add(file);
                }
            }
            return response;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(List<com.google.api.services.drive.model.File> output) {
            dropboxProgress.setVisibility(View.GONE);
            dropboxReyclerView.setVisibility(View.GONE);
            if (output != null) {
                noItemsContainer.setVisibility(View.GONE);
                // An empty filtered list still shows the list view, with the no-items container on
                // top of it.
                if (excludeItems(output).isEmpty()) {
                    noItemsContainer.setVisibility(View.VISIBLE);
                }
                driveListView.setVisibility(View.VISIBLE);
                if (isDrive) {
                    dropboxPdfView.setVisibility(View.GONE);
                }
                // At the root, login is shown and back is hidden, since there is no parent to
                // return to.
                if (currentDriveFileId.equals("")) {
                    droboxLogin.setVisibility(View.VISIBLE);
                    dropboxBack.setVisibility(View.GONE);
                }
                // Coming back from a Dropbox PDF closes it and clears the flag so later loads do
                // not hide views again.
                if (isDropboxPdf) {
                    dropboxPdfView.setVisibility(View.GONE);
                    dropboxBack.setVisibility(View.GONE);
                    isDropboxPdf = false;
                }
                dropboxContent.setVisibility(View.VISIBLE);
                driveAdapter = new DriveAdapter(PicassoClient.getPicasso(), new DriveAdapter.Callback() {
                    @Override
                    public void onFolderClicked(com.google.api.services.drive.model.File folder) {
                        currentDriveFileId = folder.getId();
                        dropboxBack.setVisibility(View.VISIBLE);
                        // Depth is incremented before the put, so keys start at "1"; opening A
                        // then B from the root gives {"1": [A id, A name], "2": [B id, B name]}.
                        driveFoldersCount++;
                        droboxLogin.setVisibility(View.GONE);
                        dropboxTitle.setText(folder.getName());
                        driveFolders.put("" + driveFoldersCount, new String[]{folder.getId(), folder.getName()});
                        // Each folder click starts a fresh task, which builds a new adapter for
                        // that folder's children.
                        new MakeRequestTask(mCredential).execute();
                    }

                    @Override
                    public void onFileClicked(com.google.api.services.drive.model.File file) {
                        try {
                            if (file.getMimeType() != null && (file.getMimeType().contains("JPG") || file.getMimeType().contains("jpg") || file.getMimeType().contains("png"))) {
                                // mService here resolves to this MakeRequestTask's REST Drive
                                // client, which shadows the activity's field of the same name, so
                                // downloads reuse the credential the listing was built with.
                                new DownloadDriveFileRequest(file, mService, false).execute();
                            } else if (file.getMimeType() != null && file.getMimeType().contains("pdf")) {
                                isDrivePdf = true;
                                dropboxProgress.setVisibility(View.VISIBLE);
                                // The text after the last dot is dropped for the title:
                                // "notes.pdf" becomes "notes", a name without a dot is kept whole,
                                // and ".pdf" gives an empty title.
                                int pdfNameInd = file.getName().lastIndexOf(".");
                                dropboxTitle.setText(pdfNameInd >= 0 ? file.getName().substring(0, pdfNameInd) : file.getName());
                                droboxLogin.setVisibility(View.GONE);
                                new DownloadDriveFileRequest(file, mService, true).execute();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // excludeItems builds a new list on each call, so this filtered list is separate
                // from the one checked for emptiness above.
                driveAdapter.setFiles(excludeItems(output));
                dropboxReyclerView.setVisibility(View.GONE);
                driveListView.setLayoutManager(new LinearLayoutManager(PaintActivity.this));
                driveListView.setAdapter(driveAdapter);
            }
        }
        @Override
        protected void onCancelled() {
            dropboxProgress.setVisibility(View.GONE);
            // Only these two error types get a recovery step; any other failure just hides the
            // progress bar.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    // Request code 1001 marks the return from the Google authorization screen.
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            1001);
                }
            }
        }
    }

    private class DownloadDriveFileRequest extends AsyncTask<Void, Void, File> {

        com.google.api.services.drive.model.File mFile;
        private com.google.api.services.drive.Drive mService;
        private boolean isPdf;

        DownloadDriveFileRequest(com.google.api.services.drive.model.File mFile, com.google.api.services.drive.Drive mService, boolean isPdf) {
            this.mFile = mFile;
            this.mService = mService;
            this.isPdf = isPdf;
        }

        @Override
        protected File doInBackground(Void... params) {
            // f is set before any I/O, so onPostExecute always gets a non-null File; a failed
            // download is only printed and can leave the file empty or partial.
            File f = null;
            if (isPdf) {
                String fileId = mFile.getId();
                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path, "driveDownloads");
                dir.mkdir();
                // The name is fixed, so each PDF download overwrites the previous one at this path
                // and currentPdfFilePath always ends up pointing here.
                f = new File(dir, "android.pdf");
                try {
                    if (!f.exists())
                        f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(f);
                    mService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String fileId = mFile.getId();
                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path, "driveDownloads");
                dir.mkdir();
                // Every image download likewise reuses this single file name, whatever the source
                // extension.
                f = new File(dir, "image.jpg");
                try {
                    if (!f.exists())
                        f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(f);
                    mService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return f;
        }

        @Override
        protected void onPostExecute(File file) {
            if (isPdf) {
                currentPdfFilePath = file.getAbsolutePath();
                // The PDF branch hands the file to the viewer, and the Drive list stays the
                // underlying state.
                initPdfView(file);
            } else {
                try {
                    // The browser is hidden before the image is added so the canvas is visible,
                    // and drawing and eraser modes are reset so the next touch does not draw over
                    // it.
                    hideDropboxContent();
                    oldFile = file;
                    animateTopHeader(layoutCreateShowmeHeader);
                    bottomImageDone.setVisibility(View.VISIBLE);
                    addImageBottomContainer.setVisibility(View.VISIBLE);
                    addImage(true);
                    isDrawingActive = false;
                    isEraserActive = false;
                } catch (Exception e) {
                }
            }
        }
    }



    private void signOut() {
        SharedPreferences settings =
                getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("accountName");
        // apply writes asynchronously; the in-memory preferences already lack the key when this
        // returns.
        editor.apply();
    }

}
