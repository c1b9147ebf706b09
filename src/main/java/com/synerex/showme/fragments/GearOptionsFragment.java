/*
 * Builds the options dialog for one recording, covering privacy toggles, sharing its short link,
 * deletion, a list of its groups, posting it to a Google Classroom course, and exporting its video
 * to the device or to Google Drive. newInstance stores the recording's title, link, privacy, id,
 * thumbnail and video URL in static fields, and onCreateView and the click handlers read them
 * later. onCreateView binds the views, picks the privacy section from the cached user, starts a
 * user refresh and a group fetch, and builds the Classroom and Drive credentials. Premium-gated
 * actions first fetch user data from the REST service, and Classroom and Drive exports then pass
 * through getResultsFromApi. The isDrive flag decides whether a finished download is uploaded to
 * Drive or left on the device.
 */
package com.synerex.showme.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.drive.CreateFileActivityOptions;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.classroom.Classroom;
import com.google.api.services.classroom.ClassroomScopes;
import com.google.api.services.classroom.model.Announcement;
import com.google.api.services.classroom.model.Course;
import com.google.api.services.classroom.model.Link;
import com.google.api.services.classroom.model.ListCoursesResponse;
import com.google.api.services.classroom.model.Material;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.common.io.Files;
import com.synerex.showme.R;
import com.synerex.showme.adapters.ClassRoomAdapter;
import com.synerex.showme.adapters.GearOptionGroupAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.DeleteShowMe;
import com.synerex.showme.models.GroupsModel.GroupsModel;
import com.synerex.showme.models.GroupsModel.PostPricingData;
import com.synerex.showme.models.ShowMe;
import com.synerex.showme.models.edmodo.EdmodoUser;
import com.synerex.showme.models.user.User;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.pdf.DownloadFile;
import com.synerex.showme.pdf.OnFileDownloaded;
import com.synerex.showme.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Implements the click, permission, classroom-item and download-finished callbacks itself, so
 * every one of those events arrives on this fragment and works on the same view and flag fields.
 */
public class GearOptionsFragment extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, OnClassroomItemClick,OnFileDownloaded {

    /**
     * Preference key for the picked account name, written into the activity's private preferences
     * by onActivityResult and initIntentData.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Passed with the consent intent that onCancelled starts for a recoverable auth error. On
     * RESULT_OK, onActivityResult calls getResultsFromApi again so the export resumes.
     */
    static final int REQUEST_AUTHORIZATION = 1001;
    /**
     * Given to the Play services error dialog. A RESULT_OK under this code makes onActivityResult
     * retry getResultsFromApi.
     */
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    /**
     * Request code used by signIn when it starts the Google sign-in intent.
     */
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    /**
     * Request code under which createFileIntentSender launches the Drive file-creator intent from
     * the host activity.
     */
    private static final int REQUEST_CODE_CREATOR = 2;
    /**
     * Request code for the account picker. chooseAccount starts the picker from the host activity,
     * not the fragment, so the picked name also reaches this class through the public
     * initIntentData.
     */
    private final int REQUEST_ACCOUNT_PICKER = 1000;
    /**
     * Optional external listener that onDismiss calls after the base dismissal.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private ImageView privateCheck;
    /**
     * These six static fields are written by newInstance and are shared by every instance, so each
     * later call to newInstance replaces the values that any existing instance reads.
     */
    private static String titleText;
    private static String shortUrl;
    private static String privacyText;
    private static String showmeId;
    private static String thumbUrl;
    private static String videoVatermarkUrl;
    private RelativeLayout privateContent;
    private RelativeLayout communityContent;
    private RelativeLayout share;
    private RecyclerView grouprecyclerView;
    private RelativeLayout remove;
    private User user;
    private ImageView communtyCheck;
    private RelativeLayout schoolConatiner;
    private RelativeLayout schoolCommunity;
    private RelativeLayout schoolPrivate;
    private ImageView schoolCheck;
    private RelativeLayout baseUserPrivacyContainer;
    private RelativeLayout schoolPrivacyContainer;
    private RelativeLayout googleClassroom;
    /**
     * Classroom client. It is built in the MakeRequestTask constructor, and onItemClick uses it,
     * so posting only works after a course list has been requested.
     */
    private Classroom mService = null;
    /**
     * Credential for the Classroom scopes. getResultsFromApi checks its selected account name even
     * on the Drive path.
     */
    GoogleAccountCredential mCredential;
    /**
     * Credential for the Drive scopes that backs driveService. Only initIntentData sets its
     * account name, while onActivityResult sets the name only on mCredential.
     */
    GoogleAccountCredential mCredentialDrive;
    /**
     * Busy indicator shared by the Classroom listing, the device download and the Drive export.
     * Each flow shows it and hides it again on its own completion path.
     */
    ProgressBar classroomOpen;
    /**
     * Progress bar inside the Classroom popup. MakeRequestTask.onPostExecute assigns it, and
     * onItemClick shows it while an announcement is posted.
     */
    ProgressBar classroomShare;
    TextView noGroupText;
    TextView title;
    TextView closeText;
    /**
     * Courses from the last Classroom listing, written on the background thread in getDataFromApi.
     * Course names go to the adapter in this same order, so an adapter position indexes straight
     * into this list.
     */
    List<Course> courses;
    /**
     * OAuth scopes requested for Classroom: read and manage courses, plus read and create
     * announcements.
     */
    private static final String[] SCOPES = {
            ClassroomScopes.CLASSROOM_COURSES_READONLY,
            ClassroomScopes.CLASSROOM_ANNOUNCEMENTS,
            ClassroomScopes.CLASSROOM_ANNOUNCEMENTS_READONLY,
            ClassroomScopes.CLASSROOM_COURSES
    };
    /**
     * OAuth scopes for the Drive REST client used by MakeRequestTaskDrive for uploads.
     */
    private static final String[] SCOPESDRIVE = {
            DriveScopes.DRIVE_METADATA_READONLY,
            DriveScopes.DRIVE_READONLY,
            DriveScopes.DRIVE,
    };
    /**
     * True while the recording is treated as private. initPrivacyCheck sets it for "private", and
     * the community and private rows toggle it.
     */
    private boolean isPrivate;
    /**
     * The role flags are set to true by initPrivacyVisibility from the cached user's role string.
     * isTeacher also decides the school privacy checks and who may change school privacy.
     */
    private boolean isSchoolUser;
    private boolean isTeacher;
    private boolean isStudent;
    /**
     * Destination switch read in onDownloaded and getResultsFromApi. It becomes true from the
     * Drive button and setDriveClients, and false from the Classroom button, from initIntentData
     * when no account name is returned, and after a Drive upload finishes.
     */
    boolean isDrive;
    private RelativeLayout download;
    private RelativeLayout exportingContainer;
    private ImageView downloadImage;
    TextView downloadText;
    /**
     * Set in onCreateView when the smallest screen width is at least 800dp. It selects the larger
     * pixel sizes and offsets for the dialog and popups, except where the isChromebook check comes
     * first.
     */
    boolean isLargeScreen;

    /**
     * Check marks of the school privacy section. hideChecks clears them together with schoolCheck
     * before one is shown again.
     */
    private ImageView privateSchoolCheck;
    private ImageView cummintySchoolCheck;

    /**
     * Drive REST client built in onCreateView on mCredentialDrive. It authenticates with whatever
     * account has been set on that credential when an upload runs.
     */
    private Drive driveService;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Arguments come through newInstance instead.
     */
    public GearOptionsFragment() {
    }

    /**
     * REST client obtained when the instance is constructed and used for every server call in this
     * class.
     */
    ApiInterface service = RestClient.getClient();
    private GoogleSignInClient mGoogleSignInClient;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    private File file;
    /**
     * Popups are created lazily by the click handlers and MakeRequestTask. getResultsFromApi,
     * setDriveClients and openClassroomAlert dismiss them, so each of those expects its popup to
     * have been created first.
     */
    PopupWindow popupWindowClassroom;
    PopupWindow popupWindowDrive;

    /**
     * Stores a listener that onDismiss calls after the dialog closes. Passing null turns the
     * forwarding off.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Lets the base DialogFragment finish its own dismissal first, then notifies the external
     * listener if one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Puts only the title and URL into the argument bundle. Every value, including those two, is
     * also written to the static fields, and the rest of the class reads those fields rather than
     * the bundle.
     */
    public static GearOptionsFragment newInstance(String title, String url, String privacy, String showMeId, String thumb, String videoVatermarkCloudUrl) {

        GearOptionsFragment fragment = new GearOptionsFragment();
        Bundle args = new Bundle();
        shortUrl = url;
        thumbUrl = thumb;
        privacyText = privacy;
        showmeId = showMeId;
        videoVatermarkUrl = videoVatermarkCloudUrl;
        args.putString("title", title);
        args.putString("url", shortUrl);
        titleText = title;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sends the new privacy value for showmeId and ignores both the response and any failure.
     * Callers update the check marks right away, so the screen can show a value the server did not
     * accept.
     */
    private void changePrivacy(String privacyText) {
        Call<ShowMe> call = service.changePrivacy(Util.setHeader(getContext()), showmeId, privacyText);
        call.enqueue(new Callback<ShowMe>() {
            @Override
            public void onResponse(Response<ShowMe> response) {

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Shows the check marks that match privacyText. "private" also sets isPrivate. "public" shows
     * the community check and then, for teachers, the school check, or otherwise the school
     * community check. "school" shows the school check, and any other value shows nothing. It
     * reads isTeacher, so initPrivacyVisibility has to run first. A null privacyText makes the
     * string switch throw a NullPointerException.
     */
    private void initPrivacyCheck() {
        user = UserCache.getInstance().getUserFromCash("user");
        switch (privacyText) {
            case "private":
                isPrivate = true;
                privateCheck.setVisibility(View.VISIBLE);
                privateSchoolCheck.setVisibility(View.VISIBLE);
                break;
            case "public":
                communtyCheck.setVisibility(View.VISIBLE);
                if (isTeacher) {
                    schoolCheck.setVisibility(View.VISIBLE);
                }else {
                    cummintySchoolCheck.setVisibility(View.VISIBLE);
                }
                break;
            case "school":
                schoolCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Confirms deletion. Delete sits on the negative button and Cancel on the positive one. Delete
     * starts deleteShowMe and closes the whole options dialog at once, without waiting for the
     * server's answer.
     */
    private void openConfirmDialog() {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(getContext().getString(R.string.delete_text));
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.delete), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteShowMe(showmeId);
                dismiss();
            }
        });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Sets the window type to an ordinary application window before the dialog is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Sends the delete request without waiting for it. A success changes nothing here, and a
     * failure is only logged.
     */
    private void deleteShowMe(String showMeId) {
        Call<DeleteShowMe> call = service.deleteMyShowMe(Util.setHeader(getContext()), showMeId);
        call.enqueue(new Callback<DeleteShowMe>() {
            @Override
            public void onResponse(Response<DeleteShowMe> response) {

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "delete failed");
            }
        });
    }

    /**
     * Sets the dialog width in pixels on every resume while the height wraps its content. The
     * isChromebook check comes before isLargeScreen, so a large Chromebook screen still gets 500
     * rather than 1050.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (com.synerex.showme.painting.utils.Util.isChromebook()) {
            getDialog().getWindow().setLayout(500, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else if (isLargeScreen) {
            getDialog().getWindow().setLayout(1050, LinearLayout.LayoutParams.WRAP_CONTENT); //Controlling width and height.
        } else {
            getDialog().getWindow().setLayout(750, LinearLayout.LayoutParams.WRAP_CONTENT); //Controlling width and height.
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The no-title feature has to be requested before the dialog's content is added, which is
        // why it runs before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Configuration config = getResources().getConfiguration();
        // Threshold for the large layout: a device whose smallest width is 800dp or more gets the
        // wider sizes in onResume and the larger popup geometry.
        if (config.smallestScreenWidthDp >= 800) {
            isLargeScreen = true;
        }
        View view = inflater.inflate(R.layout.fragment_gear_options, container, false);
        view.setBackgroundResource(R.drawable.gear_bg);
        title = (TextView) view.findViewById(R.id.title_text);
        remove = (RelativeLayout) view.findViewById(R.id.remove_container);
        remove.setOnClickListener(this);
        privateSchoolCheck = (ImageView) view.findViewById(R.id.private_check_school);
        cummintySchoolCheck = (ImageView) view.findViewById(R.id.community_check_image_school);
        schoolCheck = (ImageView) view.findViewById(R.id.school_check_image_school);
        // Sets the click listener on privateSchoolCheck a second time, with the same effect as
        // before. The school rows further down carry the main school privacy listeners.
        privateSchoolCheck.setOnClickListener(this);
        schoolCheck.setOnClickListener(this);
        classroomOpen = (ProgressBar) view.findViewById(R.id.google_classroom_open);
        privateSchoolCheck.setOnClickListener(this);
        grouprecyclerView = (RecyclerView) view.findViewById(R.id.group_recycler_view);
        download = (RelativeLayout) view.findViewById(R.id.download_container);
        download.setOnClickListener(this);
        exportingContainer = (RelativeLayout) view.findViewById(R.id.exporting_container);
        downloadText = (TextView) view.findViewById(R.id.download_text);
        downloadImage = (ImageView) view.findViewById(R.id.download_image);
        baseUserPrivacyContainer = (RelativeLayout) view.findViewById(R.id.privacy_basic_container);
        schoolPrivacyContainer = (RelativeLayout) view.findViewById(R.id.privacy_container_school);
        schoolConatiner = (RelativeLayout) view.findViewById(R.id.school_content_school);
        schoolCommunity = (RelativeLayout) view.findViewById(R.id.community_content_school);
        schoolPrivate = (RelativeLayout) view.findViewById(R.id.private_content_school);
        communtyCheck = (ImageView) view.findViewById(R.id.community_check_image);
        privateCheck = (ImageView) view.findViewById(R.id.private_check);
        schoolConatiner.setOnClickListener(this);
        schoolCommunity.setOnClickListener(this);
        schoolPrivate.setOnClickListener(this);
        googleClassroom = (RelativeLayout) view.findViewById(R.id.google_classroom_container);
        googleClassroom.setOnClickListener(this);
        communityContent = (RelativeLayout) view.findViewById(R.id.community_content);
        communityContent.setOnClickListener(this);
        noGroupText = (TextView) view.findViewById(R.id.no_group_text);
        privateContent = (RelativeLayout) view.findViewById(R.id.private_content);
        privateContent.setOnClickListener(this);
        closeText = (TextView) view.findViewById(R.id.close_text);
        share = (RelativeLayout) view.findViewById(R.id.share_container);
        share.setOnClickListener(this);
        closeText.setOnClickListener(this);
        // Order matters here. initPrivacyVisibility sets isTeacher, which initPrivacyCheck reads.
        // updateUser later refreshes the cached user and runs both again, and getGroupList fills
        // the group list when its response arrives.
        title.setText(titleText);
        initPrivacyVisibility();
        initPrivacyCheck();
        updateUser();
        getGroupList();

        // Classroom and Drive credentials
        mCredential = GoogleAccountCredential.usingOAuth2(
                getContext().getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        mCredentialDrive = GoogleAccountCredential.usingOAuth2(
                getContext().getApplicationContext(), Arrays.asList(SCOPESDRIVE))
                .setBackOff(new ExponentialBackOff());


        // The Drive REST client is built once per view creation and reads its account from
        // mCredentialDrive at request time.
        driveService = new com.google.api.services.drive.Drive.Builder(transport, jsonFactory, mCredentialDrive)
                .setApplicationName("com.synerex.showme")
                .build();


        return view;
    }

    /**
     * With no school id, the basic privacy section is shown. With a school id, the role string
     * chooses the school section: "SchoolTeacher" also hides the school community row and sets
     * isTeacher, while "Student" and "User" set their own flags. Any other role, or a null cached
     * user, leaves both sections as inflated.
     */
    private void initPrivacyVisibility() {
        user = UserCache.getInstance().getUserFromCash("user");
        if (user != null) {
            if (user.getSchool_id() == null) {
                baseUserPrivacyContainer.setVisibility(View.VISIBLE);
                schoolPrivacyContainer.setVisibility(View.GONE);
            } else if (user.getUser_role().equals("SchoolTeacher")) {
                baseUserPrivacyContainer.setVisibility(View.GONE);
                schoolPrivacyContainer.setVisibility(View.VISIBLE);
                schoolCommunity.setVisibility(View.GONE);
                isTeacher = true;
            } else if (user.getUser_role().equals("Student")) {
                baseUserPrivacyContainer.setVisibility(View.GONE);
                schoolPrivacyContainer.setVisibility(View.VISIBLE);
                isStudent = true;
            } else if (user.getUser_role().equals("User")) {
                baseUserPrivacyContainer.setVisibility(View.GONE);
                schoolPrivacyContainer.setVisibility(View.VISIBLE);
                isSchoolUser = true;
            }
        }
    }

    /**
     * Fetches the groups linked to showmeId. An empty list shows the "No groups" text. Otherwise
     * the text is hidden and a vertical list with the default animator is attached. Failures are
     * dropped.
     */
    private void getGroupList() {
        Call<GroupsModel> call = service.getGearOptionGroupList(Util.setHeader(getContext()), showmeId);
        call.enqueue(new Callback<GroupsModel>() {
            @Override
            public void onResponse(Response<GroupsModel> response) {
                if (response.body().getData().getGroups().isEmpty()) {
                    noGroupText.setText("No groups");
                } else {
                    noGroupText.setVisibility(View.GONE);
                    GearOptionGroupAdapter adapter = new GearOptionGroupAdapter(response.body().getData().getGroups(), getContext(), showmeId);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    grouprecyclerView.setLayoutManager(mLayoutManager);
                    grouprecyclerView.setItemAnimator(new DefaultItemAnimator());
                    grouprecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable t) {

                t.getMessage();

            }
        });
    }

    /**
     * Shows a one-button message dialog. The button colour is changed after show() because
     * AlertDialog does not create its buttons until it is shown.
     */
    private void openAlert(String message) {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#2ca8bd"));
    }

    /**
     * Success dialog for a Drive upload. Pressing OK hides the shared busy bar that the export
     * left visible. setLayout is called after show() so the fixed pixel size replaces the default
     * window size.
     */
    private void openConfirmationAlert() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle("Great!");
        alertDialog.setMessage("Your ShowMe has been successfully\n uploaded to Google Drive.");
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                classroomOpen.setVisibility(View.GONE);
            }
        });
        alertDialog.show();
        if (com.synerex.showme.painting.utils.Util.isChromebook()) {
            alertDialog.getWindow().setLayout(400, 200);
        } else if (isLargeScreen) {
            alertDialog.getWindow().setLayout(700, 430);
        } else {
            alertDialog.getWindow().setLayout(500, 250);
        }
        Button positiveButton = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#2ca8bd"));
    }

    /**
     * Result dialog for a Classroom post. OK also closes popupWindowClassroom, so it may only be
     * opened after MakeRequestTask has created that popup.
     */
    private void openClassroomAlert(String message) {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                popupWindowClassroom.dismiss();
            }
        });
        alertDialog.show();
        if (com.synerex.showme.painting.utils.Util.isChromebook()) {
            alertDialog.getWindow().setLayout(340, 180);
        } else if (isLargeScreen) {
            alertDialog.getWindow().setLayout(700, 350);
        } else {
            alertDialog.getWindow().setLayout(450, 230);
        }
        Button positiveButton = alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(Color.parseColor("#2ca8bd"));
    }

    /**
     * Checks the prerequisites in order: Play services, then a selected account, then
     * connectivity. Each unmet step hands off to a dialog or picker whose result comes back
     * through onActivityResult, which calls this method again. When the device is offline, nothing
     * runs and nothing is shown. Otherwise isDrive picks between downloading the video for a Drive
     * upload and listing Classroom courses.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (isDeviceOnline()) {
            if (isDrive) {
                classroomOpen.setVisibility(View.VISIBLE);
                popupWindowDrive.dismiss();
                DownloadFile downloadFile = new DownloadFile(getContext());
                downloadFile.setOnFileDownloaded(this);
                // Downloads to the fixed name showme.mp4. onDownloaded then sees isDrive still
                // true and passes the file on to the Drive upload.
                downloadFile.execute(videoVatermarkUrl, "showme.mp4");
            } else {
                new MakeRequestTask(mCredential).execute();
            }
        }
    }

    /**
     * With GET_ACCOUNTS granted, it starts the account picker from the host activity. Otherwise it
     * asks for the permission under code 1003, and the annotation marks this method for
     * EasyPermissions to call again once that code is granted.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        if (EasyPermissions.hasPermissions(
                getContext(), android.Manifest.permission.GET_ACCOUNTS)) {
            getActivity().startActivityForResult(mCredential.newChooseAccountIntent(),
                    REQUEST_ACCOUNT_PICKER);
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS,
                    android.Manifest.permission.GET_ACCOUNTS);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Every branch either acts on the spot or starts an asynchronous
        // request whose callback does the rest.
        switch (view.getId()) {
            case R.id.remove_container:
                openConfirmDialog();
                break;

            // Closes the dialog and then signs out. If signIn never created mGoogleSignInClient,
            // signOut catches the resulting exception and prints it.
            case R.id.close_text:
                dismiss();
                signOut();
                break;

            case R.id.share_container:
                // The isChromebook check decides the share UI. There, a bubble popup offers open,
                // copy and email actions and is placed 45px left of and 128px above the share
                // button's window position. Elsewhere the system share path in Util.shareString
                // runs directly.
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getContext())
                            .inflate(R.layout.chromebook_layout_share_gear, null);
                    PopupWindow popupWindow = BubblePopupHelper.create(getContext(), bubbleLayout);
                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                    LinearLayout openInWeb = (LinearLayout) bubbleLayout.findViewById(R.id.open_in_web);
                    openInWeb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(shortUrl));
                            startActivity(intent);
                        }
                    });
                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the short link, closes the bubble, and shows a long toast
                            // restyled with a custom background and large white text.
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(shortUrl);
                            popupWindow.dismiss();
                            Toast toast = Toast.makeText(getContext(), "Link copied to clipboard.", Toast.LENGTH_LONG);
                            View vi = toast.getView();
                            vi.setBackgroundResource(R.drawable.toast_bg);
                            TextView text = (TextView) vi.findViewById(android.R.id.message);
                            text.setTextColor(Color.WHITE);
                            text.setTextSize(20);
                            toast.show();
                        }
                    });
                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.shareString(getContext(), shortUrl);
                            popupWindow.dismiss();
                        }
                    });
                    bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                    int[] location = new int[2];
                    share.getLocationInWindow(location);
                    popupWindow.showAtLocation(share, Gravity.NO_GRAVITY, location[0] - 45, location[1] - 128);
                } else {
                    Util.shareString(getContext(), shortUrl);
                }

                break;
            // Acts only when the recording is currently private. A tap while already public is
            // ignored, so no redundant request is sent.
            case R.id.community_content:
                if (isPrivate) {
                    isPrivate = false;
                    changePrivacy("public");
                    privateCheck.setVisibility(View.GONE);
                    communtyCheck.setVisibility(View.VISIBLE);
                }
                break;

            // Both private rows go through a premium check before any privacy change, so
            // non-premium users get the pricing prompt instead.
            case R.id.private_content:
                getUserDataPrivate();
                break;

            case R.id.private_content_school:
                getUserDataPrivate();
                break;

            // School Logic
            case R.id.school_content_school:
                changePrivacyLogicForSchool("public");
                break;

            case R.id.google_classroom_container:
                // Clearing isDrive makes getResultsFromApi take the Classroom branch, even after
                // an earlier Drive action.
                isDrive = false;
                getUserIsPremium();
                break;

            case R.id.download_container:
                // The download button opens a bubble with two choices: the Drive choice goes
                // through the premium check, and the device choice asks for confirmation first.
                BubbleLayout bubbleLayout2 = (BubbleLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.gear_download_popup, null);
                popupWindowDrive = BubblePopupHelper.create(getContext(), bubbleLayout2);
                RelativeLayout driveContainer = (RelativeLayout) bubbleLayout2.findViewById(R.id.save_drive_content);
                RelativeLayout saveVideo = (RelativeLayout) bubbleLayout2.findViewById(R.id.download_container);
                driveContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isDrive is set after the premium request is queued, but that request's
                        // callback runs later on the main thread, so the flag is already true when
                        // getResultsFromApi reads it.
                        checkPremiumForDrive();
                        isDrive = true;
                    }
                });
                saveVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDownloadPopup();
                    }
                });
                bubbleLayout2.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                int[] location2 = new int[2];
                download.getLocationInWindow(location2);
                // Placement depends on the device type. The isChromebook and small-screen cases
                // anchor on the share view, while large screens anchor on the download view, with
                // vertical offsets of 98, 200 and 140 pixels above the download button.
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    popupWindowDrive.showAtLocation(share, Gravity.NO_GRAVITY, location2[0] - 10, location2[1] - 98);
                } else if (isLargeScreen) {
                    popupWindowDrive.showAtLocation(download, Gravity.NO_GRAVITY, location2[0] - 10, location2[1] - 200);
                } else {
                    popupWindowDrive.showAtLocation(share, Gravity.NO_GRAVITY, location2[0], location2[1] - 140);
                }
                break;
                   }
    }

    /**
     * Only teachers may change privacy from the school section. A teacher's change is sent and the
     * check moves to the school row, while anyone else gets an explanatory alert and no request is
     * sent.
     */
    private void changePrivacyLogicForSchool(String privacyText) {
        if (isTeacher) {
            changePrivacy(privacyText);
            hideChecks();
            schoolCheck.setVisibility(View.VISIBLE);
        } else {
            openAlert(getContext().getString(R.string.school_not_teacher_text));
        }
    }

    /**
     * Clears all three school check marks so that exactly one can be shown again afterward.
     */
    private void hideChecks() {
        schoolCheck.setVisibility(View.GONE);
        privateSchoolCheck.setVisibility(View.GONE);
        cummintySchoolCheck.setVisibility(View.GONE);
    }

    /**
     * Needs premium user data, and when getData() returns null nothing happens. If not private, it
     * sends "private" and moves the basic check marks. If already private, it goes through the
     * school rule, which sends a request only for teachers, then shows the school private check
     * either way. Non-premium users get premiumAlert, and failures are ignored.
     */
    private void getUserDataPrivate() {
        Call<UserData> googleUserCall = service.getUserdata(Util.setHeader(getContext()));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                if (response.body().getData() != null) {
                    if (response.body().getData().isPremium()) {
                        if (!isPrivate) {
                            changePrivacy("private");
                            isPrivate = true;
                            privateCheck.setVisibility(View.VISIBLE);
                            communtyCheck.setVisibility(View.GONE);
                        } else {
                            changePrivacyLogicForSchool("private");
                            hideChecks();
                            privateSchoolCheck.setVisibility(View.VISIBLE);
                        }
                    } else {
                        premiumAlert();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Premium users see the download row switch to its exporting state before getResultsFromApi
     * continues the Drive flow. Non-premium users are sent to pricing with the label "Download",
     * and a null data payload or a failure changes nothing.
     */
    private void checkPremiumForDrive() {
        Call<UserData> googleUserCall = service.getUserdata(Util.setHeader(getContext()));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                if (response.body().getData() != null) {
                    if (response.body().getData().isPremium()) {
                        exportingContainer.setVisibility(View.VISIBLE);
                        downloadImage.setVisibility(View.INVISIBLE);
                        downloadText.setText("Exporting");
                        getResultsFromApi();
                    } else {
                        openViewPricingPage("Download");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Save shows the busy state and
     * downloads the video under the title, so a title of Fractions gives Fractions.mp4. isDrive is
     * not changed here, so the result stays on the device only when isDrive is already false.
     */
    private void openDownloadPopup() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setMessage("Do you want to save ShowMe to your device?")
                .setTitle("Download ShowMe")
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                classroomOpen.setVisibility(View.VISIBLE);
                                popupWindowDrive.dismiss();
                                downloadText.setText("Exporting");
                                downloadImage.setVisibility(View.INVISIBLE);
                                exportingContainer.setVisibility(View.VISIBLE);
                                DownloadFile downloadFile = new DownloadFile(getContext());
                                downloadFile.setOnFileDownloaded(GearOptionsFragment.this);
                                downloadFile.execute(videoVatermarkUrl, titleText+".mp4");
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Starts a Google sign-out and ignores its result. Any exception, including one from a client
     * that was never built, is caught and printed.
     */
    private void signOut() {
        try {
            mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(),
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Premium gate for Classroom: premium users continue into getResultsFromApi, and others go to
     * pricing with the label "GoogleClassroom". Any exception inside the callback is swallowed,
     * and a failed request does nothing.
     */
    private void getUserIsPremium() {
        Call<UserData> googleUserCall = service.getUserdata(Util.setHeader(getContext()));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                try {
                    if (response.body().getData() != null) {
                        if (response.body().getData().isPremium()) {
                            getResultsFromApi();
                        } else {
                            openViewPricingPage("GoogleClassroom");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Explains that privacy needs premium. "View Pricing" reports the label "Private" and opens
     * the pricing page, while Cancel only closes the dialog.
     */
    private void premiumAlert() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(getString(R.string.premium_text));
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, "View Pricing", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openViewPricingPage("Private");
            }
        });

        alertDialog.show();
    }

    /**
     * Reports which feature led here by sending the label, then opens the pricing page in a
     * browser straight away without waiting for that request. Both the response and any failure
     * are ignored.
     */
    private void openViewPricingPage(String message) {
        Call<PostPricingData> call = service.postPricingInfo(Util.setHeader(getContext()), message);
        call.enqueue(new Callback<PostPricingData>() {
            @Override
            public void onResponse(Response<PostPricingData> response) {

            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();

            }
        });
        String url = "https://www.showme.com/pricing";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * No work is done on a grant. Re-running chooseAccount is left to its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Refreshes the signed-in user. The whole cache is cleared before the new user is stored under
     * "user", then both privacy initialisers run again so the sections and checks match the fresh
     * role. Any exception is printed, and a failure only logs.
     */
    private void updateUser() {
        Call<EdmodoUser> googleUserCall = service.getUser(Util.setHeader(getContext()));
        googleUserCall.enqueue(new Callback<EdmodoUser>() {
            @Override
            public void onResponse(Response<EdmodoUser> response) {
                try {
                    UserCache.getInstance().clear();
                    UserCache.getInstance().storeUserLocally("user", response.body().getData());
                    initPrivacyVisibility();
                    initPrivacyCheck();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "sdfhvd");
            }
        });
    }

    /**
     * A denial leaves getResultsFromApi stopped at the account step until the user tries again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline here.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check that Google Play services APK is installed and up to date.
     *
     * @return true if Google Play Services is available and up to
     * date on this device; false otherwise.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(getContext());
        // Only SUCCESS counts. Any other status, such as an update being required, sends
        // getResultsFromApi to acquireGooglePlayServices.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Attempt to resolve a missing, out-of-date, invalid or disabled Google
     * Play Services installation via a user dialog, if possible.
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability =
                GoogleApiAvailability.getInstance();
        final int connectionStatusCode =
                apiAvailability.isGooglePlayServicesAvailable(getContext());
        // Statuses the user cannot resolve show nothing, so the export stops without a message.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }


    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of)
     *                             Google Play Services on this device.
     */
    private void showGooglePlayServicesAvailabilityErrorDialog(
            final int connectionStatusCode) {
        // The dialog belongs to the host activity, and its result carries
        // REQUEST_GOOGLE_PLAY_SERVICES.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        Dialog dialog = apiAvailability.getErrorDialog(
                getActivity(),
                connectionStatusCode,
                REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    /**
     * Each handled case calls getResultsFromApi again on success, so the chain of checks resumes
     * at the next unmet step. The account-picker case stores the name and sets it only on
     * mCredential, while cancelled or empty results are ignored.
     */
    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == Activity.RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
        }
    }

    /**
     * Public way for the host to pass in the account picker's result. It saves the name, sets it
     * on both credentials, and resumes getResultsFromApi. A null name clears isDrive, so a later
     * download stays on the device.
     */
    public void initIntentData(Intent data) {
        String accountName =
                data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName != null) {
            SharedPreferences settings =
                    getActivity().getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREF_ACCOUNT_NAME, accountName);
            editor.apply();
            mCredential.setSelectedAccountName(accountName);
            mCredentialDrive.setSelectedAccountName(accountName);
            getResultsFromApi();
        } else {
            isDrive = false;
        }
    }


    /**
     * An asynchronous task that handles the Classroom API call.
     * Placing the API calls in their own task ensures the UI stays responsive.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();

            classroomOpen.setVisibility(View.VISIBLE);
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService = new Classroom.Builder(transport, jsonFactory, credential)
                    .setApplicationName("com.synerex.showme")
                    .build();
        }

        /**
         * Background task to call Classroom API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            // Any failure is stored in mLastError, and null is returned, which onPostExecute
            // treats as an error and shows the empty popup.
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                return null;
            }
        }

        /**
         * Fetch the names of up to 100 courses.
         *
         * @return List of course names, or an empty list if no courses
         * found.
         * @throws IOException
         */
        private List<String> getDataFromApi() throws IOException {
            // Requests a single page of at most 100 courses with no page token, so courses past
            // the first page are not listed.
            ListCoursesResponse response = mService.courses().list()
                    .setPageSize(100)
                    .execute();
            // Stored for onItemClick, which maps a tapped position back to a course id and name.
            courses = response.getCourses();
            List<String> fileInfo = new ArrayList<String>();
            // A null course list, which the API returns when there are no courses, becomes an
            // empty name list rather than an error.
            if (courses != null) {
                for (Course course : courses) {
                    fileInfo.add(course.getName());
                }
            }
            return fileInfo;
        }


        @Override
        protected void onPreExecute() {
        }

        /**
         * A non-null result shows the course list, plus the empty text when it has no entries. A
         * null result shows the same popup with only the empty text. The popup sizes and offsets
         * place it above the Classroom button by roughly its height; on a small screen, for
         * example, the height is 430 and the popup is shown 450px above.
         */
        @Override
        protected void onPostExecute(List<String> output) {
            if (output != null) {
                classroomOpen.setVisibility(View.GONE);
                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.google_classroom_content, null);
                popupWindowClassroom = BubblePopupHelper.create(getContext(), bubbleLayout);
                RecyclerView classRoomsRecycler = (RecyclerView) bubbleLayout.findViewById(R.id.classroom_recycler);
                 classroomShare = (ProgressBar) bubbleLayout.findViewById(R.id.google_classroom_share);
                TextView noClassroomsText = (TextView) bubbleLayout.findViewById(R.id.empty_text);
                if (output.isEmpty()) {
                    noClassroomsText.setVisibility(View.VISIBLE);
                }
                ClassRoomAdapter adapter = new ClassRoomAdapter(output, getContext());
                // Item taps come back to onItemClick with the adapter position, which indexes
                // courses.
                adapter.setOnClassroomItemClick(GearOptionsFragment.this);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                classRoomsRecycler.setLayoutManager(mLayoutManager);
                classRoomsRecycler.setItemAnimator(new DefaultItemAnimator());
                classRoomsRecycler.setAdapter(adapter);
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    popupWindowClassroom.setWidth(280);
                    popupWindowClassroom.setHeight(320);
                } else if (isLargeScreen) {
                    popupWindowClassroom.setWidth(500);
                    popupWindowClassroom.setHeight(700);
                } else {
                    popupWindowClassroom.setWidth(400);
                    popupWindowClassroom.setHeight(430);
                }
                bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                int[] location = new int[2];
                googleClassroom.getLocationInWindow(location);
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 60, location[1] - 320);
                } else if (isLargeScreen) {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 100, location[1] - 700);
                } else {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 70, location[1] - 450);
                }
            } else {
                classroomOpen.setVisibility(View.GONE);
                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.google_classroom_content, null);
                popupWindowClassroom = BubblePopupHelper.create(getContext(), bubbleLayout);
                classroomShare = (ProgressBar) bubbleLayout.findViewById(R.id.google_classroom_share);
                TextView noClassroomsText = (TextView) bubbleLayout.findViewById(R.id.empty_text);
                noClassroomsText.setVisibility(View.VISIBLE);
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    popupWindowClassroom.setWidth(300);
                    popupWindowClassroom.setHeight(320);
                } else if (isLargeScreen) {
                    popupWindowClassroom.setWidth(500);
                    popupWindowClassroom.setHeight(700);
                } else {
                    popupWindowClassroom.setWidth(400);
                    popupWindowClassroom.setHeight(430);
                }
                bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                int[] location = new int[2];
                googleClassroom.getLocationInWindow(location);
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 80, location[1] - 320);
                } else if (isLargeScreen) {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 100, location[1] - 700);
                } else {
                    popupWindowClassroom.showAtLocation(googleClassroom, Gravity.NO_GRAVITY, location[0] - 70, location[1] - 450);
                }
            }
        }

        @Override
        protected void onCancelled() {
            // A Play services error shows the resolution dialog. A recoverable auth error starts
            // the consent intent under REQUEST_AUTHORIZATION, so onActivityResult can retry after
            // the user agrees. Other errors are dropped.
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            GearOptionsFragment.REQUEST_AUTHORIZATION);
                }
            }
        }
    }

    /**
     * Public hook that shows the Drive success dialog.
     */
    public void succesSavedToDrive() {
        openConfirmationAlert();
    }

    /**
     * Public entry that stores the Drive clients, forces Drive mode, closes the download popup and
     * downloads showme.mp4 so that onDownloaded uploads it. popupWindowDrive must already exist,
     * meaning the download button was pressed earlier.
     */
    public void setDriveClients(DriveClient mDriveClientData, DriveResourceClient mDriveResourceClientData) {
        mDriveClient = mDriveClientData;
        isDrive = true;
        mDriveResourceClient = mDriveResourceClientData;
        classroomOpen.setVisibility(View.VISIBLE);
        popupWindowDrive.dismiss();
        DownloadFile downloadFile = new DownloadFile(getContext());
        downloadFile.setOnFileDownloaded(this);
        downloadFile.execute(videoVatermarkUrl ,"showme.mp4");

    }

    /**
     * Hands the downloaded file to the background REST upload, which keeps network I/O off the
     * main thread.
     */
    private void saveFileToDrive(File file) {
        new MakeRequestTaskDrive().execute(file);
    }

    /**
     * Reads the whole file into memory and writes it into the Drive contents, then builds the
     * title metadata. It asks the Drive client for the file-creator intent and launches it from
     * the host activity under REQUEST_CODE_CREATOR. A read error is printed and the method carries
     * on.
     */
    private Task<Void> createFileIntentSender(DriveContents driveContents, File file) {
        OutputStream outputStream = driveContents.getOutputStream();

        try {
            outputStream.write(Files.toByteArray(file));
        } catch (IOException e) {
            e.printStackTrace();
        }

        MetadataChangeSet metadataChangeSet =
                new MetadataChangeSet.Builder()
                        .setMimeType("\"video/mp4\"")
                        .setTitle(titleText)
                        .build();

        CreateFileActivityOptions createFileActivityOptions =
                new CreateFileActivityOptions.Builder()
                        .setInitialMetadata(metadataChangeSet)
                        .setInitialDriveContents(driveContents)
                        .build();

        return mDriveClient
                .newCreateFileActivityIntentSender(createFileActivityOptions)
                .continueWith(new Continuation<IntentSender, Void>() {
                    @Override
                    public Void then(@NonNull Task<IntentSender> task) throws Exception {
                        getActivity().startIntentSenderForResult(task.getResult(), REQUEST_CODE_CREATOR, null, 0, 0, 0);
                        return null;
                    }
                });
    }

    /**
     * Builds a sign-in client that requests the Drive per-file scope and starts sign-in under
     * request code 0. The client is kept so signOut can use it.
     */
    private void signIn() {
        mGoogleSignInClient = buildGoogleSignInClient();
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    private GoogleSignInClient buildGoogleSignInClient() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(com.google.android.gms.drive.Drive.SCOPE_FILE)
                        .build();
        return GoogleSignIn.getClient(getContext(), signInOptions);
    }

    /**
     * Builds an announcement whose text is the title and whose single material is a link carrying
     * the short URL, thumbnail and title. It then posts it to the tapped course through a
     * one-request batch on a background task. The progress bar in the popup stays visible until
     * the task finishes.
     */
    @Override
    public void onItemClick(int position) {
        Announcement announcement = new Announcement();
        final Material material = new Material();
        classroomShare.setVisibility(View.VISIBLE);

        final Link link = new Link();
        link.setUrl(shortUrl);
        link.setThumbnailUrl(thumbUrl);
        link.setTitle(titleText);

        material.setLink(link);

        announcement.setText(titleText);
        List<Material> materials = new ArrayList<Material>();
        materials.add(material);
        announcement.setMaterials(materials);

        try {
            mService.courses().announcements().
                    create(courses.get(position).getId(), announcement);
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                // Starts empty, and the batch callbacks overwrite it. If queueing or executing the
                // batch throws, it stays empty, and onPostExecute hides the progress bar without
                // showing any alert.
                String res = "";

                @Override
                protected String doInBackground(Void... params) {
                    // The batch holds exactly one create request, and its callback records success
                    // or failure in res before execute returns.
                    BatchRequest batch = mService.batch();
                    JsonBatchCallback<Announcement> jsonBatchCallback = new JsonBatchCallback<Announcement>() {
                        @Override
                        public void onSuccess(Announcement announcementToAdd, HttpHeaders responseHeaders)
                                throws IOException {
                            res = "succes";
                        }

                        @Override
                        public void onFailure(GoogleJsonError error, HttpHeaders responseHeaders) throws IOException {
                            res = "failure";
                        }
                    };

                    try {
                        mService.courses().announcements()
                                .create(courses.get(position).getId(), announcement)
                                .queue(batch, jsonBatchCallback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        batch.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return res;
                }

                @Override
                protected void onPostExecute(String token) {
                    classroomShare.setVisibility(View.GONE);
                    switch (token) {
                        case "succes":
                            // Quotes both names: a title Fractions and a course Math 7 produce a
                            // message naming "Fractions" and "Math 7".
                            openClassroomAlert("\"" + titleText + "\" ShowMe successfully posted to \"" + courses.get(position).getName() + "\" class.");
                            break;
                        case "failure":
                            openClassroomAlert("Something went wrong.");
                            break;
                    }

                }
            };

            task.execute();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels with the display metrics and truncates toward zero, so
     * 100dp at density 2.0 gives 200px, and 3dp at density 1.5 gives 4.5 truncated to 4.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    /**
     * In Drive mode, the file goes on to the upload and the exporting state stays until that
     * finishes. Otherwise the download row is restored, the busy bar hidden, and a long toast
     * shows the file's absolute path.
     */
    @Override
    public void onDownloaded(File file) {
        if (isDrive){
            saveFileToDrive(file);
        }else {
            exportingContainer.setVisibility(View.GONE);
            downloadImage.setVisibility(View.VISIBLE);
            downloadText.setText("Download");
            classroomOpen.setVisibility(View.GONE);
            Toast.makeText(getContext() , "Your ShowMe is saved in "+file.getAbsolutePath(),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Uploads the file with the Drive REST client, named after the title with .mp4 appended, and
     * asks for only the new file's id in the response. An IOException becomes the "error" result
     * instead of being thrown.
     */
    private class MakeRequestTaskDrive extends AsyncTask<File, Void, String> {

        @Override
        protected String doInBackground(File... params) {
            // File's metadata.
            String string ="";
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setName(titleText+".mp4");

            // File's content.
            FileContent mediaContent = new FileContent("\"video/mp4\"", params[0]);
            try {
                com.google.api.services.drive.model.File file = driveService.files().create(fileMetadata, mediaContent)
                        .setFields("id")
                        .execute();
                string ="succes";
            } catch (IOException e) {
                e.printStackTrace();
                string = "error";
            }
            return  string;
        }

        @Override
        protected void onPostExecute(String s) {
            // Leaves Drive mode and restores the download row on every result. Only a successful
            // upload opens the confirmation dialog, whose OK also hides the busy bar.
            isDrive = false;
            exportingContainer.setVisibility(View.GONE);
            downloadText.setText("Download");
            downloadImage.setVisibility(View.VISIBLE);
            switch (s) {
                case "succes":
                    openConfirmationAlert();
                    break;
            }


        }

    }
}
