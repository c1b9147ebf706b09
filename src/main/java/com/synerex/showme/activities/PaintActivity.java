package com.synerex.showme.activities;
import android.Manifest;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallbacks;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.model.FileList;
import com.nanchen.compresshelper.CompressHelper;
import com.nanchen.compresshelper.FileUtil;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;
import com.synerex.showme.R;
import com.synerex.showme.activities.reviewShowMe.NameYourShowmeActivity;
import com.synerex.showme.adapters.BgAdapter;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.drive.DriveAdapter;
import com.synerex.showme.drive.ResultsAdapter;
import com.synerex.showme.dropbox.DownloadFileTask;
import com.synerex.showme.dropbox.DropboxClientFactory;
import com.synerex.showme.dropbox.DropboxFilesAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.dropbox.PicassoClient;
import com.synerex.showme.models.ShowMeRecord;
import com.synerex.showme.models.SubmitObject;
import com.synerex.showme.painting.drawingAction.BackgroundAction;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.ImageAction;
import com.synerex.showme.painting.drawingAction.LineAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.drawingAction.TransformImageAction;
import com.synerex.showme.painting.drawingAction.TranslateTextAction;
import com.synerex.showme.painting.drawingAction.UndoImageAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionAddImage;
import com.synerex.showme.painting.json.ActionAddText;
import com.synerex.showme.painting.json.ActionBG;
import com.synerex.showme.painting.json.ActionClearAll;
import com.synerex.showme.painting.json.ActionDrawing;
import com.synerex.showme.painting.json.ActionPage;
import com.synerex.showme.painting.json.ActionPrepareDraw;
import com.synerex.showme.painting.json.ActionRecord;
import com.synerex.showme.painting.json.ActionSendToBackFront;
import com.synerex.showme.painting.json.ActionTranslateImage;
import com.synerex.showme.painting.json.ActionUndo;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.json.DeleteImageAction;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Timer;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioChannel;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSampleRate;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.andpdf.nio.ByteBuffer;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import omrecorder.AudioChunk;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * PaintActivity
 * <p/>
 * activity with paint drawing option
 * <p/>
 * The drawing screen, which acts as the listener for its own colour, brush-size, timer, click,
 * audio-chunk, playback, Google API connection, Dropbox folder-listing, PDF-tap and permission
 * callbacks.
 * <p/>
 * Editor screen for drawing, text, images and backgrounds over paged canvases. Each edit is both
 * added to the canvas action list and logged through the JSON generator, with positions scaled to
 * a 1024x768 reference.
 */
public class PaintActivity extends BaseActivity implements OnColorChangedListener,  OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener ,PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "Google Drive Activity";
    /**
     * Request code for the Google sign-in screen started by signInDrive; a successful result
     * builds the Drive clients in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_IN = 0;
    /**
     * Request code for the Drive file opener; onActivityResult reads the picked DriveId from the
     * "response_drive_id" extra and downloads that file.
     */
    private static final int REQUEST_CODE_OPENER = 2134;
    /**
     * Built lazily by connectDriveApi with this activity as connection listener, read by
     * getFileFromDrive, and disconnected in onStop.
     */
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Static, so the flag belongs to the class rather than to one screen. onCreate resets it to
     * false, and openDoneDialog, hideDoneDialog and the done-popup buttons keep it in step with
     * the popup's visibility.
     */
    public static boolean isDoneDialogOpen;
    public static final String TIMESTAMP = "time";
    public static final int DEFAULT_BRASH_COLOR = -16777216;
    /**
     * Same value that initPaintForDrawing and the undo branch of onClick pass as a literal to
     * setBrushSize.
     */
    public static final float DEFAULT_BRUSH_SIZE = 6.4f;
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CODE_CREATOR = 2;
    private static final int REQUEST_CODE_RESOLUTION = 178;
    /**
     * True while the palette-row list is showing; showColorPicker, hideColorPicker and a tap on
     * the canvas holder flip it.
     */
    private static boolean isColorChooserOpen;
    /**
     * Static view fields; each is assigned by findViewById during onCreate, so they refer to the
     * views of the latest created screen.
     */
    private static RecyclerView colorRecycleView;
    private static RecyclerView bgRecycleView;
    private static RelativeLayout donePopup;
    /**
     * Animation for App fade functionality
     */
    private static Animation fadeOut;
    /**
     * Non-null only between startTakePhotoIntent and its result. onActivityResult uses a non-null
     * value to treat a result as a camera capture rather than a gallery pick, then clears it.
     */
    private Uri mCapturedImageURI ;
    /**
     * Canvas of the page being shown. animateRightLayer replaces it with a new instance for each
     * forward page turn, while animateLeftLayer keeps the instance and swaps its action list.
     */
    private DrawingCanvas mDrawingCanvas;
    /**
     * Receives the first page's canvas in onCreate; canvases created by later page turns are not
     * added to it.
     */
    private List<DrawingCanvas> drawingCanvasArrayList;
    /**
     * Drawing Action JSON generator class
     */
    private ActionsToJSONGenerator mActionsToJSONGenerator;
    private RelativeLayout canvasHolder;
    /**
     * Temporary holder for the action list being saved into map on a page turn.
     */
    private List<DrawingAction> paths;
    /**
     * Saved action lists keyed by page number as a string ("1", "2", ...). animateRightLayer
     * stores null for a page that had no actions.
     */
    private HashMap<String,List<DrawingAction>> map;
    /**
     * Same value as the literal 112 used for both photo intents and checked in onActivityResult.
     */
    final int PICK_IMAGE_REQUEST = 112;
    final int DROPBOX_IMAGE_REQUEST = 12345;
    /**
     * Same value as the literal 2123 used when launching NameYourShowmeActivity; a "posted" result
     * on it closes this screen with RESULT_OK.
     */
    final int CLOSE_SHOWME_REQUEST = 2123;
    public final String SHOWME_SAVE_NAME = "1111";
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * curSelectedAction is the toolbar button currently dimmed to 0.5 alpha by initAlpha; dimming
     * marks the active tool.
     */
    private ImageView
            btnDrawing,
            btnAddText,
            btnAddPhoto,
            btnUndo,
            btnArrowLeft,
            recordButton,
            curSelectedAction,
            ribbonBtn,
            rotateImage,
            fadeAlert;
    /**
     * Edit-bar buttons shown while an image or text is selected; 0.3 alpha marks an action that
     * does not apply to the current item.
     */
    private ImageView sendToBack, moveToFront, deleteImage;
    private ImageView eraseButton, clearAllDrawing;
    private RelativeLayout takePhoto;
    private RelativeLayout choosePhoto;
    private RelativeLayout clearDialog;
    private RelativeLayout google_drive;
    private RelativeLayout addImageBottomContainer;
    /**
     * Done Add Text Bottom Button
     */
    private RelativeLayout bottomImageDone;
    private RelativeLayout saveAsComplete;
    private RelativeLayout layoutCreateShowmeHeader;
    private RelativeLayout editTextLayout;
    private RelativeLayout noItemsContainer;
    /**
     * Shows the 1-based page number held in currentPageIndex.
     */
    private TextView layerCount;
    private ImageView checkDropBox, checkTakePhoto, checkChoosePhoto ,checkBackground;
    private RelativeLayout imageDialog;
    private RelativeLayout dropbox;
    private RelativeLayout chooseBackground;

    private ImageView editText;

    /**
     * Six drawing-palette swatches. Each swatch's ColorDrawable background is the color it
     * selects, and onItemClick repaints all six from a palette row.
     */
    private View color1, color2, color3, color4, color5, color6;
    /**
     * Selection marks for the swatches; setSelectedColorView hides the old mark and initColor
     * shows the new one, so only one is visible.
     */
    private ImageView color1Bg, color2Bg, color3Bg, color4Bg, color5Bg, color6Bg;
    /**
     * Swatch last chosen; the page-turn branches pass it back to initColor so the brush color
     * carries over to the next page.
     */
    private View curColor;
    private ImageView selectedColor;
    /**
     * Brush color restored by initPaintForDrawing and the undo branch whenever drawing mode
     * returns.
     */
    private int curSelectedColor;
    /**
     * Color of new text boxes, taken from the add-text palette by setAddTextColor and applied in
     * addEditText.
     */
    private int curTextColor;
    private List<Integer> mSelectedColorRow;
    private ArrayList<List<Integer>> bgList;
    /**
     * Background-grid listener created once by createBgListener and attached to each new BgAdapter
     * in openBgChooser.
     */
    BgAdapter.OnItemClickListener selectedBgRow;

    View addTextColor1, addTextColor2, addTextColor3, addTextColor4, addTextColor5, addTextColor6;
    ImageView textColor1, textColor2, textColor3, textColor4, textColor5, textColor6;
    ImageView curSelectedColorText;
    /**
     * Text view selected by long press for moving, reordering, deleting or editing; null when no
     * text is selected, which onTextLongClick checks before selecting another.
     */
    TextView curTextView;
    /**
     * Position of curTextView when it was selected; the finishing branch of onClick subtracts it
     * from the final position to get the translation written to JSON.
     */
    int textViewX, textViewY;
    /**
     * Y where the text box was first placed. It is kept even after translateEditText lifts the
     * editor above the keyboard, and is stored as the text's y.
     */
    float tapY;

    ImageAction curImageAction;
    /**
     * Image currently being placed (isImageActive) or edited after a long press
     * (isImageEditActive); null once the placement is finished.
     */
    ImageView curImageView;
    /**
     * Files written during this session (compressed photos and text bitmaps). They are passed to
     * NameYourShowmeActivity and deleted in onDestroy.
     */
    ArrayList<String> imagePaths;
    Uri imageUri;
    SharedPreferences sharedPref;

    /**
     * Created by the first startTimer, paused and resumed by the record button, and destroyed and
     * nulled by stopTimer.
     */
    private Timer mTimer;
    /**
     * Record Button Timer View
     */
    private TextView timerText;
    /**
     * 700 ms fade-in played on the timer text when recording pauses; its end listener chains a
     * fade-out, giving a blink.
     */
    private Animation timerFadeIn;
    private Animation fadeIn, fadeInDialog, fadeOutDialaog;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    public DriveFile file;
    private EditText myEditText;
    /**
     * Record filled by the private currentRecord() method just before NameYourShowmeActivity is
     * launched.
     */
    private ShowMeRecord currentRecord;

    /**
     * 1-based page number; the left arrow does nothing on page 1.
     */
    private int currentPageIndex;
    /**
     * Number of bring-to-front or send-to-back steps taken while editing the current item. It is
     * added to the end index given to the action objects and reset to 0 once the edit is committed
     * or cancelled.
     */
    private int actionCount;
    /**
     * Child index the current item was moved to by a reorder during this edit, or -1 when none
     * happened, in which case the committing methods compute a default index.
     */
    private int newPosition;
    /**
     * Rotation set from the EXIF orientation in setTrueRotation. It is stored on the ImageAction
     * as the original rotation that getRotationForJson subtracts, and reset to 0 after a
     * successful add.
     */
    private int originalaRotation;
    /**
     * Flags for Record Button state
     */
    private boolean isRecorded;
    /**
     * Set true by the first record press, so later presses resume the existing timer instead of
     * starting a new one.
     */
    private boolean isFirtClick;
    /**
     * True while the WAV recorder is capturing; toggleRecordingNew flips between pausing and
     * resuming based on it.
     */
    private boolean isRecordingNew;
    private boolean isDropboxClicked;
    private boolean isImagesDialogOpen;
    private boolean isClearDialogOpen;
    private boolean isBgChooserOpen;
    /**
     * True only when the non-Chromebook layout for a smallest width of at least 800 dp was chosen.
     * It selects larger image targets and smaller text scaling.
     */
    private boolean isLargeScreen;
    private boolean isRotated;
    /**
     * True after the text editor was lifted above the keyboard. setAddTextAction then uses tapY,
     * not the editor's current y, as the text's top margin.
     */
    private boolean isTranslated;
    private boolean isAddedDrawingAction;
    /**
     * Set by toggleStoppedNew to the inverse of the record's in-progress flag before that flag is
     * cleared.
     */
    private boolean saveAsDraft;
    private boolean saveCompletedShowMe;
    /**
     * Mode flags exposed through public getters; initPaintForDrawing and cancelAddText reset them
     * together when drawing mode returns.
     */
    boolean isAddTextActive;
    boolean isAddTextSingleTap;
    boolean isTextEditActive;
    boolean isImageEditActive;
    ScrollView scrollView;
    private TextView aal, aas;
    /**
     * Offset from the image's top-left corner to the finger, set by setTouchCoordinats so that
     * moveImage keeps the grab point under the finger.
     */
    float imageTapX,imageTapY;

    private Bitmap screenShot;
    /**
     * Platform PDF renderer opened and closed for a single page inside getPage when the PDFFile
     * path gives no bitmap.
     */
    private PdfRenderer renderer;

    /**
     * One file-browser panel serves both Dropbox and Drive; the title text and the isDrive flag
     * decide which listing it shows.
     */
    private RelativeLayout dropboxContent;
    private TextView dropboxTitle;
    private TextView droboxLogin;

    private RecyclerView dropboxReyclerView, driveListView;
    private RelativeLayout dropboxBack;

    private DropboxFilesAdapter mDropboxFilesAdapter;
    private ResultsAdapter mResultsAdapter;

    /**
     * Dropbox navigation stack: folder depth as a string mapped to that folder's lower-case path,
     * with "1" mapped to the root "".
     */
    private Map<String,String> dropboxFolders;
    /**
     * Current Dropbox folder depth, 1 at the root; folder clicks increment it and the back button
     * decrements it.
     */
    private int dropboxFoldersCount;
    /**
     * Current Drive folder depth, 1 at the root, used as the key into driveFolders.
     */
    private int driveFoldersCount;
    private SwipeRefreshLayout dropboxSwipe;
    private ProgressBar dropboxProgress;
    /**
     * PDFView intance for dropbox
     */
    private PDFView dropboxPdfView;
    /**
     * Source flags for the browser panel. isDropboxPdf and isDrivePdf make the next tap on the
     * same source reopen the panel with the PDF instead of reloading a listing.
     */
    private boolean isDropbox;
    private boolean isDrive;
    private boolean isDropboxPdf;
    private boolean isDrivePdf;

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    /**
     * Set true by the first successful Dropbox listing and false by dropboxLogout; the Dropbox
     * button uses it to choose between listing and starting sign-in.
     */
    private boolean isDropboxLogined;

    /**
     * Non-cancelable dialog shared by the audio conversion and the Drive opener download; each
     * path creates a new one and dismisses it in its callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole editing and recording session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Configuration config = getResources().getConfiguration();

        // Picks one of three layouts: Chromebook, screens at least 800 dp on their smallest side
        // (which also sets isLargeScreen), and all others.
        if (Util.isChromebook()) {

            setContentView(R.layout.activity_paint_chromebook);

        } else if (config.smallestScreenWidthDp >= 800){

            setContentView(R.layout.activity_paint);
            isLargeScreen = true;
        }else {
            setContentView(R.layout.activity_paint_normal);
        }

        // Starts loading the audio converter now so it is ready when a recording is saved as
        // complete.
        loadLibrary();

        imagePaths = new ArrayList<>();
        // Creates the first page's canvas; init() adds it to the canvas holder, so it must exist
        // before init runs.
        mDrawingCanvas = new DrawingCanvas(this);
        mDrawingCanvas.setBackgroundColor(Color.TRANSPARENT);

        drawingCanvasArrayList = new ArrayList<>();
        drawingCanvasArrayList.add(mDrawingCanvas);
        // Each JSON action goes through this single generator for the whole session; page turns do
        // not replace it.
        mActionsToJSONGenerator = new ActionsToJSONGenerator(this);

        currentPageIndex = 1;
        isImagesDialogOpen = false;
        isClearDialogOpen = false;
        isDoneDialogOpen = false;
        // Prepares the ShowMeRecord before any other setup runs.
        initCurrentRecord();

        // Must follow setContentView and the canvas creation above, because it looks up views and
        // attaches mDrawingCanvas to the holder.
        init();

        // Creates fadeIn, fadeOut and the dialog fades that the toolbar handlers start later.
        setFadeAnimation();
        initImageDialog();
        // The first palette row is the default, matching the swatch colors that colors() finds in
        // the layout.
        mSelectedColorRow = Util.setColorList(this).get(0);

        // Sets inputMethodManager and the text-editor views that addTextOnTap, setAddTextAction
        // and cancelAddText depend on.
        initAddText();

        bgList = Util.setBgDrawableList(this);

        // Initial selection is the first swatch with black ink for both drawing and text, matching
        // colors(), which makes only color1Bg visible.
        selectedColor = color1Bg;
        curColor = color1;
        isDrawingActive = true;
        curSelectedColor = Color.BLACK;
        curTextColor = Color.BLACK;
        // Show the text editor while the keyboard is up, drop the pending text when it closes
        KeyboardVisibilityEvent.setEventListener(
                PaintActivity.this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {

                            if (!Util.isChromebook())
                                editTextLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (!isTextEditActive) {
                                cancelAddText();
                            }
                        }
                    }
                });

        // Credential for the Drive REST listing in MakeRequestTask, built from the three SCOPES
        // and retrying with exponential back-off.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

    }

    /**
     * Variables for add Image to canvas
     */
    private boolean isImageActive;
    /**
     * Drive scopes requested for the REST credential: metadata read, full read, and full Drive
     * access.
     */
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.metadata.readonly", "https://www.googleapis.com/auth/drive.readonly", "https://www.googleapis.com/auth/drive"};

    private static final String BUTTON_TEXT = "Call Drive API";
    /**
     * Key name under which the chosen Google account is saved; chooseAccount, onActivityResult and
     * signOut use the same "accountName" literal.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    /**
     * Request codes for the Drive REST flow, each handled in the first switch of onActivityResult
     * by rerunning getResultsFromApi on success.
     */
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;

    GoogleAccountCredential mCredential;
    /**
     * Drive navigation stack: depth as a string mapped to {folder id, folder name}, with "1"
     * holding two empty strings for the root.
     */
    private Map<String, String[]> driveFolders = new HashMap<>();
    /**
     * Id of the Drive folder being listed; "" means the root, which getDataFromApi lists with a
     * 'root' in parents query.
     */
    private String currentPdfFilePath, currentDriveFileId = "";

    private DriveId mFileId;
    /**
     * Initialised false here, but onCreate sets it true so drawing is the starting tool.
     */
    private boolean isDrawingActive = false;
    DriveAdapter driveAdapter;

    /**
     * Current Dropbox folder path passed to ListFolderTask; "" is the root and also tells the back
     * button to show the logout link again.
     */
    private String mPath = "";
    private boolean isEraserActive = false;

    File newFile, oldFile;

    private MediaPlayer player;

    /**
     * WAV file the recorder writes to; after a successful MP3 conversion it points to the
     * converted file instead, and onDestroy deletes whatever it points to.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/audio.wav";

    /**
     * Created by the first resumeRecordingNew and reused for every later pause and resume.
     */
    private Recorder recorder;

    /**
     * Recording format: microphone input, one channel, 22050 Hz.
     */
    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.MONO;
    private AudioSampleRate sampleRate = AudioSampleRate.HZ_22050;

    private boolean isTimerRunning = false;
    /**
     * Time stamp written into every JSON action. Timer callbacks update it, it stays at its last
     * value while paused, and stopTimer resets it to 0.
     */
    private long mCurrentTimeInMilliSeconds = 0;

    private ApiInterface service = RestClient.getClient();

    private Drive mService = null;

    /**
     * Runs the Drive listing only after three checks pass in order: Play Services present, an
     * account selected and the device online. Each failing check either starts its own recovery
     * or, for offline, does nothing.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (isDeviceOnline()) {
            dropboxTitle.setText("Drive");
            new MakeRequestTask(mCredential).execute();
        }
    }

    /**
     * Looks up the "_data" column of the content URI and returns its first row. The finally block
     * closes the cursor whether the lookup returns or throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {"_data"};
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * isFirstTouch gates moveImage: an image follows the finger only while it is true, and
     * onTextLongClick sets it false.
     */
    public boolean isFirstTouch() {
        return isFirstTouch;
    }

    public void setFirstTouch(boolean firstTouch) {
        isFirstTouch = firstTouch;
    }

    public boolean isFirstTouch = false;

    /**
     * Loads the audio converter. The outcome is only logged, so a failed load appears later when
     * compressAudioFile reaches its failure callback, which still proceeds with the WAV file.
     */
    private void loadLibrary() {
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
                Log.d("log","success");
            }
            @Override
            public void onFailure(Exception error) {
                Log.d("log","failure");

            }
        });
    }

    InputMethodManager inputMethodManager;
    /**
     * Toggles the soft keyboard for the window of the given view, so it hides the keyboard if it
     * is already open.
     */
    public void openKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);

    }

    /**
     * Variables for add Text to canvas
     */
    private Float editTextSize;
    /**
     * Z-order list of placed images and text views, last on top. Ids for new items are taken as
     * views.size() + 10 right after adding, so the first item gets 11.
     */
    List<View> views;

    private void init() {

        // Timer animations and the page map are set up before any listener can fire.
        setTimerAnimation();
        map = new HashMap<>();
        // Built here, before any panel opens, so selectedBgRow exists when openBgChooser attaches
        // it.
        createBgListener();
        // No reorder has happened yet and no reorder steps have been counted.
        newPosition = -1;
        actionCount = 0;
        canvasHolder = (RelativeLayout) findViewById(R.id.activity_paint);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The canvas is the holder's first child. Backgrounds are later inserted below it and
        // images just under the top child.
        canvasHolder.addView(mDrawingCanvas, params);
        // Sizes the holder only after the canvas is attached, because the holder's layout params
        // are replaced.
        setCanvasDimensions();

        layoutCreateShowmeHeader = (RelativeLayout)findViewById(R.id.layout_create_showme_header);
        timerText = (TextView)findViewById(R.id.activity_paint_timer_text);
        imageDialog = (RelativeLayout)findViewById(R.id.activity_paint_dialog_images);
        clearDialog = (RelativeLayout) findViewById(R.id.activity_paint_dialog_clear);
        RelativeLayout clearDrawOnly = (RelativeLayout) findViewById(R.id.clear_drawings_only);
        clearDrawOnly.setOnClickListener(this);
        RelativeLayout clearAll = (RelativeLayout) findViewById(R.id.clear_all);
        clearAll.setOnClickListener(this);
        ribbonBtn = (ImageView) findViewById(R.id.ribbon_btn);
        ribbonBtn.setOnClickListener(this);
        addImageBottomContainer = (RelativeLayout) findViewById(R.id.add_image_bottom_container);
        donePopup =  (RelativeLayout) findViewById(R.id.activity_paint_dialog_done);
        RelativeLayout saveSsDraft = (RelativeLayout) findViewById(R.id.save_as_draft);
        RelativeLayout discard = (RelativeLayout) findViewById(R.id.discard);

        initDropboxContent();
        saveSsDraft.setOnClickListener(this);
        discard.setOnClickListener(this);
        bottomImageDone = (RelativeLayout) findViewById(R.id.bottom_image_done);
        bottomImageDone.setOnClickListener(this);
        saveAsComplete = (RelativeLayout) findViewById(R.id.save_as_complete);
        fadeAlert = (ImageView) findViewById(R.id.fade_alert);
        bgRecycleView = (RecyclerView) findViewById(R.id.create_showme_bg_list);

        recordButton = (ImageView) findViewById(R.id.create_showme_record_btn);
        ImageView colorButton = (ImageView) findViewById(R.id.create_showme_add_color_btn);
        eraseButton = (ImageView) findViewById(R.id.create_showme_eraser_btn);
        clearAllDrawing = (ImageView) findViewById(R.id.create_showme_clear_btn);


        btnDrawing = (ImageView) findViewById(R.id.create_showme_drawing_btn);
        assert btnDrawing != null;
        // 0.5 alpha marks the active tool, so drawing starts selected and curSelectedAction points
        // at it for initAlpha.
        btnDrawing.setAlpha(0.5f);
        curSelectedAction = btnDrawing;
        btnAddText = (ImageView) findViewById(R.id.create_showme_text_btn);
        btnAddPhoto = (ImageView) findViewById(R.id.create_showme_picture_btn);
        btnUndo = (ImageView) findViewById(R.id.create_showme_undo_btn);
        layerCount = (TextView) findViewById(R.id.create_showme_page);
        btnArrowLeft = (ImageView) findViewById(R.id.create_showme_arrow_left);
        // Page 1 has no previous page, so the left arrow starts dimmed.
        btnArrowLeft.setAlpha(0.3f);
        views = new ArrayList<>();
        ImageView btnArrowRight = (ImageView) findViewById(R.id.create_showme_arrow_right);
        btnArrowRight.setOnClickListener(this);
        TextView doneButton = (TextView) findViewById(R.id.create_showme_done_btn);
        colorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        canvasHolderClickListener();

        // Order matters below: colors() assigns the swatch fields and colorRecycleView, which
        // initListeners and initColorChooser then use.
        initUndoAlpha();
        colors();
        initEditImageItems();
        initListeners();

        initColorChooser();

    }

    /**
     * Finds the shared file-browser views, seeds both navigation stacks with their root entry at
     * depth 1, and wires the swipe-to-refresh gesture.
     */
    private void initDropboxContent() {
        dropboxContent = (RelativeLayout) findViewById(R.id.activity_paint_dropbox_content);
        dropboxTitle = (TextView)findViewById(R.id.dropbox_title);
        droboxLogin = (TextView) findViewById(R.id.dropbox_logout);
        droboxLogin.setOnClickListener(this);
        dropboxBack = (RelativeLayout) findViewById(R.id.dropbox_back);
        dropboxBack.setOnClickListener(this);
        noItemsContainer = (RelativeLayout) findViewById(R.id.no_item_container);
        dropboxFolders = new HashMap<>();
        dropboxFoldersCount = 1;
        driveFoldersCount = 1;
        driveListView = (RecyclerView) findViewById(R.id.drive_files_list);
        // Root entries keep the back-button logic uniform: depth 1 always maps to the root ("" for
        // Dropbox, empty id and name for Drive).
        dropboxFolders.put(""+dropboxFoldersCount, "");
        driveFolders.put(""+driveFoldersCount, new String[]{"",""});
        droboxLogin.setOnClickListener(this);
        dropboxReyclerView = (RecyclerView) findViewById(R.id.files_list);
        dropboxSwipe = (SwipeRefreshLayout) findViewById(R.id.dropboxSwipe);
        dropboxPdfView = (PDFView) findViewById(R.id.dropbox_pdf_view);
        dropboxSwipe.setColorSchemeResources(R.color.bg_color, R.color.rippelColor, R.color.light_gray);
        dropboxProgress = (ProgressBar) findViewById(R.id.dropbox_progress_bar);
        // Pull-to-refresh reloads only the Dropbox listing; it does nothing while the panel shows
        // Drive.
        dropboxSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isDrive) {
                    initDropbox();
                }
            }
        });
    }

    /**
     * Shows a downloaded PDF with 50 px between pages. Double-tap zoom is off, and single taps
     * reach onTap, which imports the current page.
     */
    private void initPdfView(File pdfFile) {
        dropboxBack.setVisibility(View.VISIBLE);
        dropboxPdfView.setVisibility(View.VISIBLE);
        dropboxPdfView.fromFile(pdfFile).spacing(50).onTap(this).enableDoubletap(false).load();
    }

    /**
     * Uses the token saved under "access-token" in the "dropbox-sample" prefs. If there is none,
     * it takes the one returned by the OAuth flow. With neither, nothing is listed. The user id is
     * saved when it differs from the stored one.
     */
    private void initDropbox() {
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", 0);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            // After startOAuth2Authentication returns to this screen, onResume calls here and the
            // new token is picked up, saved and used to load the listing.
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }

        String uid = Auth.getUid();
        String storedUid = prefs.getString("user-id", null);
        if (uid != null && !uid.equals(storedUid)) {
            prefs.edit().putString("user-id", uid).apply();
        }

    }

    /**
     * Fits the holder to the display minus the status bar. For 1280x800, the ratio 1.6 is above
     * 4/3, so the width becomes 800*4/3 = 1066 and the height 800. For 800x1280, the ratio 0.625
     * gives width 800 and height 800*4/3 = 1066.
     */
    private void setCanvasDimensions() {
        int width;
        int height;
        float aspectRatio = (float) getScreenRealWidht() / (float) getScreenRealHeight();

        // keep the canvas at a 4:3 ratio
        if (aspectRatio > (float) 4 / (float) 3) {
            width = (int) ((float) (getScreenRealHeight() * 4) / (float) 3);
            height = getScreenRealHeight();
        } else {
            width = getScreenRealWidht();
            height = getScreenRealWidht() * 4 / 3;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        // -1 is RelativeLayout.TRUE, so the holder is centered in its parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        canvasHolder.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_showme_drawing_btn:
                // Returns to the pen: restores brush color and size, clears other modes and closes
                // every open panel.
                initPaintForDrawing();
                hidePhotoDialog();
                hideClearPopup();
                hideDropboxContent();
                hideDoneDialog();
                initAlpha(v);
                break;

            // Switches to text entry. While recording, the audio recorder, timer and JSON playback
            // are paused first, so typing is not recorded.
            case R.id.create_showme_text_btn:
                isEraserActive = false;
                isDrawingActive = false;
                isAddTextActive = true;
                hideDropboxContent();
                hidePhotoDialog();
                if (isTimerRunning) {
                    pauseRecording();
                    toggleRecordingNew();
                    timerText.startAnimation(timerFadeIn);
                    v.setPressed(false);
                    v.setAlpha(1);
                    recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_paused));
                    // The text hint waits 3 s, longer than the paused alert's 1 s fade-in plus its
                    // 0.5 s hold, so the two alerts do not overlap.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fadeAlert.setImageDrawable(getResources().getDrawable(R.drawable.fade_alert_text));
                            fadeAlert.setVisibility(View.VISIBLE);
                            // fadeInDialog is normally created by setFadeAnimation; the fallback
                            // builds a fresh fade with the same interpolator.
                            if (fadeInDialog != null) {
                                fadeAlert.startAnimation(fadeInDialog);
                            } else {
                                fadeInDialog = new AlphaAnimation(0.0f, 1.0f);
                                fadeInDialog.setInterpolator(new DecelerateInterpolator());
                                fadeAlert.startAnimation(fadeInDialog);
                            }
                        }
                    }, 3000);
                } else {
                    fadeAlert.setImageDrawable(getResources().getDrawable(R.drawable.fade_alert_text));
                    fadeAlert.setVisibility(View.VISIBLE);
                    fadeAlert.startAnimation(fadeInDialog);
                }

                initAlpha(v);
                break;
            // Eraser clears every other mode. paintSetEraserMode sets color 0, the transfer mode
            // and size 64. colorChanged then sets the color to white and logs a style entry, whose
            // width is written as 50 because the size is 64.
            case R.id.create_showme_eraser_btn:
                isEraserActive = true;
                isDrawingActive = false;
                isAddTextActive = false;
                isTextEditActive = false;
                isAddTextSingleTap = false;
                isFirtClick = false;
                isImageActive = false;
                isImageEditActive = false;


                paintSetEraserMode();
                colorChanged(Color.WHITE);
                initAlpha(v);
                break;
            // Undo first puts the pen back (selected color, size 6.4, no transfer mode) so an
            // active eraser ends, then lets the canvas undo its last action and refreshes the undo
            // button's alpha.
            case R.id.create_showme_undo_btn:
                isEraserActive = false;
                mDrawingCanvas.setBrashColor(curSelectedColor);
                mDrawingCanvas.setBrushSize(6.4f);
                mDrawingCanvas.setXfereModeNull();
                eraseButton.setAlpha((float) 1.0);
                mDrawingCanvas.undo();
                initUndoButton();
                hideColorPicker();
                break;
                // Toggles the clear-options popup.
                case R.id.create_showme_clear_btn:
                    if (isClearDialogOpen()) {
                        hideClearPopup();
                    } else {
                        openClearDialog();
                    }
                    break;

                // Page back is ignored on page 1. The JSON entry is written after the index drops,
                // so going from page 3 to 2 logs ActionPage("page", 2, 1), a move from zero-based
                // page 2 to 1.
                case R.id.create_showme_arrow_left:
                    if (currentPageIndex > 1) {
                        animateLeftLayer();
                        initUndoButton();
                        initLeftArrowButtonAlpha();
                        // Re-applies the chosen swatch so the previous page's canvas draws with
                        // the current color.
                        initColor(curColor, selectedColor);
                        generatePageActionJSONLeft(currentPageIndex);
                        initPaintForDrawing();
                    }
                    break;
                // Moving forward from page 1 makes the index 2 before logging, so
                // generatePageActionJSONRight(2) writes from 0 to 1, the same zero-based form as
                // the left arrow.
                case R.id.create_showme_arrow_right:
                    animateRightLayer();
                    initLeftArrowButtonAlpha();
                    initUndoButton();
                    generatePageActionJSONRight(currentPageIndex);
                    initColor(curColor, selectedColor);
                    break;
                case R.id.create_showme_done_btn:
                    isEraserActive = false;
                    // A running recording is paused (timer and JSON) before the save choices
                    // appear.
                    changeRecordButton();
                    // "Save as complete" is offered only when something was recorded.
                    handleSaveAsCompleteVisibility();
                    mDrawingCanvas.getBitmaps();
                    hideClearPopup();
                    hidePhotoDialog();
                    hideColorPicker();
                    hideDropboxContent();
                    // With no drawing actions and no recording, the screen closes at once instead
                    // of asking how to save. A running recorder is paused in both cases.
                    if (mDrawingCanvas.getDrawingActionsSize() > 0 || isRecorded) {
                        openDoneDialog();
                    } else {
                        finish();
                    }
                    pauseRecordingNew();
                    break;
                // Starts or pauses recording; pauseResumeRecording keeps the timer, JSON playback
                // entries and the WAV recorder together.
                case R.id.create_showme_record_btn:
                    pauseResumeRecording();
                    hidePhotoDialog();
                    break;

                // Opening the image menu pauses a running recording like the text button does,
                // toggles the menu and closes the background grid if it was open.
                case R.id.create_showme_picture_btn:
                    if (isTimerRunning) {
                        pauseRecording();
                        toggleRecordingNew();
                        timerText.startAnimation(timerFadeIn);
                        v.setPressed(false);
                        v.setAlpha(1);
                        recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_paused));
                    }
                    if (!isImagesDialogOpen) {
                        imageDialog.setVisibility(View.VISIBLE);
                        isImagesDialogOpen = true;
                        isDrawingActive = false;
                        isEraserActive = false;
                        initAlpha(v);
                    } else {
                        hidePhotoDialog();
                    }

                    if (isBgChooserOpen) {
                        isBgChooserOpen = false;
                        bgRecycleView.startAnimation(fadeOut);
                        bgRecycleView.setVisibility(View.GONE);
                    }

                    break;
                // Camera capture; the image menu closes before the camera opens.
                case R.id.take_photo:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    startTakePhotoIntent();
                    break;
                // Gallery pick; startChoosePhotoIntent clears mCapturedImageURI so the result is
                // read from the returned intent.
                case R.id.choose_photo:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    startChoosePhotoIntent();
                    break;
                // Background grid toggle; either way the image menu closes.
                case R.id.choose_background:
                    if (isBgChooserOpen) {
                        closeBgChooser();
                    } else {
                        openBgChooser();
                    }
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;

                    break;


                // Shows or hides the palette-row list and closes the done popup.
                case R.id.create_showme_add_color_btn:
                    if (!isColorChooserOpen) {
                        showColorPicker();
                    } else {
                        hideColorPicker();
                    }
                    hideDoneDialog();

                    break;

            // Drawing-palette swatches: initColor takes the swatch's background color as the brush
            // color, moves the selection mark and returns to pen mode.
            case R.id.create_showme_color_spiner_1:
                initColor(color1, color1Bg);
                break;
            case R.id.create_showme_color_spiner_2:
                initColor(color2, color2Bg);
                break;
            case R.id.create_showme_color_spiner_3:
                initColor(color3, color3Bg);
                break;
            case R.id.create_showme_color_spiner_4:
                initColor(color4, color4Bg);
                break;
            case R.id.create_showme_color_spiner_5:
                initColor(color5, color5Bg);
                break;
            case R.id.create_showme_color_spiner_6:
                initColor(color6, color6Bg);
                break;
            // Text-palette swatches: the text color changes for the editor and for later text
            // boxes.
            case R.id.add_text_color_spiner_1:
                setAddTextColor(v, textColor1);
                break;
            case R.id.add_text_color_spiner_2:
                setAddTextColor(v, textColor2);
                break;
            case R.id.add_text_color_spiner_3:
                setAddTextColor(v, textColor3);
                break;
            case R.id.add_text_color_spiner_4:
                setAddTextColor(v, textColor4);
                break;
            case R.id.add_text_color_spiner_5:
                setAddTextColor(v, textColor5);
                break;
            case R.id.add_text_color_spiner_6:
                setAddTextColor(v, textColor6);
                break;
                // Tapping the palette list itself hides it and selects the first swatch.
                case R.id.create_showme_color_list:
                    colorRecycleView.setVisibility(View.GONE);
                    initColor(color1, color1Bg);
                    break;
                // Discard asks for confirmation; its OK button only finishes the screen.
                case R.id.discard:
                    isDoneDialogOpen = false;
                    donePopup.setVisibility(View.GONE);
                    showDiscardDialog();
                    break;
                // Closes the screen directly. onDestroy then stops the recorder and deletes the
                // session's image files and the audio file.
                case R.id.save_as_draft:
                    isDoneDialogOpen = false;
                    donePopup.setVisibility(View.GONE);
                    finish();
                    break;
                // Stops the recording for good and, after a short delay, converts the audio and
                // opens NameYourShowmeActivity.
                case R.id.save_as_complete:
                    toggleStoppedNew();
                    break;


                // With a Drive PDF already loaded the panel reopens on it. Otherwise chooseAccount
                // leads through getResultsFromApi to a fresh listing.
                case R.id.google_drive:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    isDrive = true;
                    if (!isDrivePdf) {
                        chooseAccount();
                    } else {
                        openDropboxContent();
                    }
                    break;


                // One link serves both sources: for Drive it forgets the saved account and closes
                // the panel, and for Dropbox it asks before removing the token.
                case R.id.dropbox_logout:
                    if (isDrive) {
                        signOut();
                        hideDropboxContent();
                    } else {
                        openDropboxLogout();
                    }
                    break;
                // Selecting Dropbox clears the Drive flags. A loaded Dropbox PDF reopens as is;
                // otherwise a signed-in user gets a listing, and anyone else starts OAuth sign-in.
                case R.id.dropbox:
                    isDropbox = true;
                    isDrive = false;
                    isDrivePdf = false;
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    dropboxTitle.setText("Dropbox");

                    if (!isDropboxPdf) {
                        if (isDropboxLogined) {
                            openDropboxContent();
                            loadData();
                        } else {
                            dropboxLogin();
                        }
                    } else {
                        openDropboxContent();
                    }
                    break;
                // Back in the browser: an open PDF closes first. Otherwise the browser goes up one
                // level from its navigation stack and relists. At Dropbox depth 3, for example,
                // the depth becomes 2 and mPath becomes dropboxFolders.get("2").
                case R.id.dropbox_back:
                    isDrivePdf = false;
                    isDropboxPdf = false;
                    dropboxProgress.setVisibility(View.GONE);
                    // Being at the root, on the path checked before the move, brings the logout
                    // link back and hides this button.
                    if (mPath.equals("")) {
                        droboxLogin.setVisibility(View.VISIBLE);
                        dropboxBack.setVisibility(View.GONE);
                        dropboxTitle.setText("Dropbox");
                    }
                    if (dropboxPdfView.getVisibility() == View.VISIBLE) {
                        dropboxPdfView.setVisibility(View.GONE);
                    } else {
                        if (!isDrive) {
                            if (dropboxFoldersCount == 1) {
                                mPath = "";
                            } else {
                                dropboxFoldersCount--;
                                mPath = dropboxFolders.get("" + dropboxFoldersCount);
                                dropboxTitle.setText(mPath);
                            }

                            if (dropboxFoldersCount == 1) {
                                dropboxTitle.setText("Dropbox");
                                dropboxBack.setVisibility(View.GONE);
                            }

                            loadData();
                        } else {
                            // Drive uses the same scheme with driveFolders, which holds both the
                            // id to query and the name for the title.
                            if (currentDriveFileId.equals("")) {
                                droboxLogin.setVisibility(View.VISIBLE);
                                dropboxTitle.setText("Drive");
                            }
                            if (driveFoldersCount == 1) {
                                currentDriveFileId = "";
                            } else {
                                driveFoldersCount--;
                                currentDriveFileId = driveFolders.get("" + driveFoldersCount)[0];
                                dropboxTitle.setText(driveFolders.get("" + driveFoldersCount)[1]);
                            }

                            if (driveFoldersCount == 1) {
                                dropboxTitle.setText("Drive");
                                dropboxBack.setVisibility(View.GONE);
                            }
                            new MakeRequestTask(mCredential).execute();
                        }
                    }

                    break;
                // Finishes the current edit. Images go through setAddImageActionFinal. Selected
                // text is committed here as a translate action in both the canvas list and the
                // JSON log.
                case R.id.bottom_image_done:
                case R.id.ribbon_btn:
                    if (!isTextEditActive) {
                        setAddImageActionFinal();
                    }
                    else {
                        animateBackTopHeader(layoutCreateShowmeHeader);
                        addImageBottomContainer.setVisibility(View.GONE);
                        curTextView.setBackgroundResource(0);
                        bottomImageDone.setVisibility(View.GONE);
                        isAddTextActive = false;
                        isTextEditActive = false;
                        isAddTextSingleTap = false;
                        isDrawingActive = true;
                        // Id is looked up from the committed TextAction; getIdOfView returns 0
                        // when no action holds this view.
                        int id = getIdOfView(curTextView);

                        // Copies the view's final position into its TextAction before the
                        // translation is measured.
                        seteditChangesTextView();
                        // Translation since selection, in holder pixels. Moving from y 100 to 160
                        // on a 600-high holder gives tY = 60, written as 60*768/600 = 76.
                        int tY = (int) (curTextView.getY() - textViewY);
                        int tX = (int) (curTextView.getX() - textViewX);

                        // Index of the last JSON entry so far. The action spans from here to start
                        // + 1 + actionCount, one for the entry written below plus the reorder
                        // steps counted during this edit.
                        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;

                        // Read before setPosition below overwrites it, so the translate action
                        // keeps both the old and the new z-position.
                        int oldPosition = ((TextAction) getDrawingActionFromTextView()).getPosition();

                        TranslateTextAction translateAction = new TranslateTextAction(textViewX, textViewY, curTextView.getX(), curTextView.getY(), oldPosition, newPosition, start , start + 1 + actionCount);

                      // Type code "it"; width and x are scaled to 1024, height and y to 768, and
                      // both scale factors are 1 because text is not resized here.
                      ActionTranslateImage actionTranslateImage = new ActionTranslateImage(getCurrentTimeInMilliSeconds(), "it", id,
                                curTextView.getWidth() * 1024 / getScreenWidth(),
                                (int) (curTextView.getX() * 1024f / getScreenWidth()),
                                curTextView.getHeight() * 768 / getScreenHeight(),
                                tY * 768 / getScreenHeight(), 0, 0, 0,
                                (int) (curTextView.getY() * 768f / getScreenHeight()),
                                1, 1, tX * 1024 / getScreenWidth());
                        generateDrawingImageTranslateAction(actionTranslateImage);

                      ((TextAction) getDrawingActionFromTextView()).setPosition(newPosition);

                        // The translate action wraps the canvas's current drawing action and is
                        // appended after the original TextAction.
                        translateAction.setTextAction(((TextAction) mDrawingCanvas.getCurDrawingAction()));
                        mDrawingCanvas.getDrawingActions().add(translateAction);
                        // Clears the selection state so the next long press can select again.
                        mDrawingCanvas.setCurDrawingAction(null);
                        initPaintForDrawing();
                        mDrawingCanvas.setOntextTouch(false);
                        curTextView = null;
                        actionCount = 0;
                        newPosition = -1;
                    }
                    initUndoButton();

                    break;
                //delete image
                case R.id.delete_added_image:
                    if (isTextEditActive) {
                        deleteText(curTextView, mDrawingCanvas.getDrawingActions());
                        animateTimerTextBack();
                    } else {
                        if (isImageActive) {
                            deleteImage();
                        } else {
                            if (isImageEditActive) {
                                setDeleteImageAction();
                            }
                        }
                    }
                    break;
                //send to back image
                case R.id.send_to_back:
                    // Reorder and rotate act on whichever of curImageView or curTextView is set;
                    // rotation applies only to images.
                    sendToBack();
                    break;

                //rotate current image
                case R.id.rotate_added_image:
                    if (isImageEditActive || isImageActive) {
                        // Rotates the image 90 degrees clockwise on each tap, cycling 0, 90, 180,
                        // 270.
                        setOriginalaRotation(curImageView);
                    }
                    break;

                //bring current image front
                case R.id.add_to_front:
                    addToFront();
                    break;


                // Clears the canvas actions, then strips every child from the holder (images, text
                // and backgrounds) and re-adds only the canvas with a transparent background.
                case R.id.clear_all:
                    clearAll();
                    canvasHolder.removeAllViews();
                    mDrawingCanvas.setBackgroundColor(Color.TRANSPARENT);
                    canvasHolder.addView(mDrawingCanvas);
                    break;

                // Clears only the strokes; images, text and backgrounds stay in place.
                case R.id.clear_drawings_only:
                    clearDrawingOnly();
                    break;

                // Editing turns the selected text back into an editable field; nothing happens
                // unless text is selected.
                case R.id.edit_text:
                    if (isTextEditActive)
                        editText();
                    break;
                // Shrinks in steps of 5 only while the size is above 12, so from 25 the sizes are
                // 20, 15, then 10, where it stops.
                case R.id.text_size_s:
                    if (editTextSize > 12) {
                        editTextSize -= 5;
                        aas.setEnabled(true);
                    }
                    myEditText.setTextSize(editTextSize);
                    break;
                // Grows in steps of 5 only while the size is below 170, so from 25 the largest
                // size reached is 170.
                case R.id.text_size_l:
                    if (editTextSize < 170) {
                        editTextSize += 5;
                    }
                    myEditText.setTextSize(editTextSize);
                    break;

                // Empty text is dropped as if cancelled instead of becoming an action.
                case R.id.text_edit_done:
                    if (!myEditText.getText().toString().isEmpty()) {
                        setAddTextAction();
                        animateBackTopHeader(layoutCreateShowmeHeader);
                    } else {
                        cancelAddText();
                    }
                    animateTimerTextBack();
                    break;

        }
    }

    /**
     * Returns the id of the first ImageAction or TextAction holding this view, or 0 when no
     * committed action holds it, for example an image still being placed.
     */
    private int getIdOfView(View view) {
        int id = 0;
        List<DrawingAction> drawingActions = mDrawingCanvas.getDrawingActions();
        for (DrawingAction action : drawingActions) {
            if (action instanceof ImageAction) {
                if (((ImageAction) action).getImageView().equals(view)) {
                    id = ((ImageAction) action).getId();
                    break;
                }
            } else {
                if (action instanceof TextAction) {
                    if (((TextAction) action).getTextView().equals(view)) {
                        id = ((TextAction) action).getId();
                        break;
                    }
                }
            }
        }
        return id;
    }

    private void openDropboxContent() {
        dropboxContent.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the Dropbox OAuth screen; the token is collected when onResume calls initDropbox on
     * return.
     */
    private void dropboxLogin() {
        Auth.startOAuth2Authentication(this, getString(R.string.app_key));
    }

    /**
     * Signs out locally by removing the saved token and user id and closing the panel;
     * isDropboxLogined false sends the next Dropbox tap back to sign-in.
     */
    private void dropboxLogout() {

        isDropboxLogined = false;
        dropboxContent.setVisibility(View.GONE);
        // "Log out" from the Dropbox API by removing the access token from the preferences
        final SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        prefs.edit().remove("access-token").apply();
        prefs.edit().remove("user-id").apply();
    }

    /**
     * Confirmation before Dropbox logout; only OK runs dropboxLogout.
     */
    private void openDropboxLogout() {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

        alertbox.setTitle("Logout of Dropbox?");
        alertbox.setMessage("Are you sure you want to logout of Dropbox and revoke Dropbox access for ShowMe?");
        alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dropboxLogout();
            }
        });

        AlertDialog alertDialog = alertbox.create();
        // The dialog window is set to an ordinary application window before it is shown.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Deletes a committed image: removes the view, pushes an UndoImageAction wrapping its
     * ImageAction, marks that action deleted and logs an "ir" entry with the image's id.
     */
    private void setDeleteImageAction() {
        addImageBottomContainer.setVisibility(View.GONE);
        canvasHolder.removeView(curImageView);
        animateBackTopHeader(layoutCreateShowmeHeader);
        bottomImageDone.setVisibility(View.GONE);
        DrawingAction drawingAction = getDrawingActionFromImageView();
        // Pushed before the JSON delete entry, so the range start..start+1 it records ends at the
        // delete entry written just after.
        setUndoImageAction(drawingAction);

        ((ImageAction) getDrawingActionFromImageView()).setDeleted(true);

        DeleteImageAction deleteImageAction = new DeleteImageAction(getCurrentTimeInMilliSeconds(), "ir", getIdOfView(curImageView));
        mActionsToJSONGenerator.generateDeleteImage(deleteImageAction);
        isFirtClick = false;
        isImageActive = false;
        isImageEditActive = false;
        canvasHolder.removeView(curImageView);

    }

    /**
     * First ImageAction whose view is curImageView, or null when the image has not been committed
     * yet.
     */
    private DrawingAction getDrawingActionFromImageView() {
        List<DrawingAction> drawingActions = mDrawingCanvas.getDrawingActions();
        DrawingAction drawingAction = null;
        for (DrawingAction action : drawingActions) {
            if (action instanceof ImageAction) {
                if (((ImageAction) action).getImageView().equals(curImageView)) {
                    drawingAction = action;
                    return drawingAction;
                }
            }
        }
        return drawingAction;
    }

    /**
     * Builds the Google API client once with file scope and this activity as listener, then
     * connects on every call.
     */
    private void connectDriveApi() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        mGoogleApiClient.connect();
    }

    /**
     * Text counterpart of getDrawingActionFromImageView: first TextAction holding curTextView, or
     * null.
     */
    private DrawingAction getDrawingActionFromTextView() {
        List<DrawingAction> drawingActions = mDrawingCanvas.getDrawingActions();
        DrawingAction drawingAction = null;
        for (DrawingAction action : drawingActions) {
            if (action instanceof TextAction) {
                if (((TextAction) action).getTextView().equals(curTextView)) {
                    drawingAction = action;
                    return drawingAction;
                }
            }
        }
        return drawingAction;
    }

    /**
     * start is the index of the last JSON entry; start + 1 is where the next entry will land.
     */
    private void setUndoImageAction(DrawingAction drawingAction) {
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        UndoImageAction undoImageAction = new UndoImageAction(drawingAction, start, start + 1);
        mDrawingCanvas.getDrawingActions().add(undoImageAction);

    }

    public ImageView getCurImageView() {
        return curImageView;
    }

    /**
     * Done for images: a new image is committed and the move hint shows; an edited image records
     * its transform. Both paths then restore the header and return to the pen.
     */
    public void setAddImageActionFinal() {
        layoutCreateShowmeHeader.setVisibility(View.VISIBLE);
        bottomImageDone.setVisibility(View.GONE);
        addImageBottomContainer.setVisibility(View.GONE);
        if (isImageActive) {
            setAddImageAction();
            showImagePopup();
        } else if (isImageEditActive) {
            setEditChangesImageView();
        }
        animateBackTopHeader(layoutCreateShowmeHeader);
        curImageView = null;
        initPaintForDrawing();
        actionCount = 0;

    }

    /**
     * Removes an image that was never committed. Since no action or JSON entry exists for it yet,
     * only the view and the edit state are cleared.
     */
    private void deleteImage() {
        addImageBottomContainer.setVisibility(View.GONE);
        canvasHolder.removeView(curImageView);
        animateBackTopHeader(layoutCreateShowmeHeader);
        bottomImageDone.setVisibility(View.GONE);
        isImageActive = false;
        actionCount = 0;
        isImageEditActive = false;
    }

    /**
     * Shows the "move" hint image with the 1 s dialog fade; its end listener hides it again 0.5 s
     * later.
     */
    private void showImagePopup() {
        fadeAlert.setImageDrawable(getResources().getDrawable(com.synerex.showme.R.drawable.fade_alert_move));
        fadeAlert.setVisibility(View.VISIBLE);
        fadeAlert.startAnimation(fadeInDialog);
    }

    public boolean isImageActive() {
        return isImageActive;
    }

    /**
     * Stores where inside the image the finger landed, so moveImage can keep that point under the
     * finger.
     */
    public void setTouchCoordinats(float tapX, float tapY) {
        imageTapX = tapX - curImageView.getX();
        imageTapY = tapY - curImageView.getY();
    }

    /**
     * Commits a newly placed image: stores an ImageAction, writes a compressed copy and logs an
     * add entry followed by a translate entry. Scaled views pivot on their centre, so the visible
     * left is getX + (1 - scale) * width / 2. For width 400, scale 0.5 and getX 100, that left is
     * 200 and the visible width 200.
     */
    private void setAddImageAction() {
        hideDropboxContent();
        // Index of the last JSON entry before the add and translate entries below.
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        // Added to views first, so views.size() + 10 below is this image's id; the first image in
        // a session gets 11.
        views.add(curImageView);
        float x;
        float y;
        int height;
        int widht;
        // Positions and sizes are stored in a 1024x768 reference space
        if (curImageView.getRotation() == 90 || curImageView.getRotation() == 270) {
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5 - (curImageView.getMeasuredWidth() * curImageView.getScaleY() - curImageView.getMeasuredHeight() * curImageView.getScaleY()) * 0.5);
            x = (float) ((float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5) + (curImageView.getMeasuredWidth() * curImageView.getScaleX() - curImageView.getMeasuredHeight() * curImageView.getScaleX()) * 0.5);
            height = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleY() * 768 / getScreenHeight());
            widht = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleX() * 1024 / getScreenWidth());
        } else {
            x = (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5);
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5);
            height = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleY() * 768 / getScreenHeight());
            widht = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleX() * 1024 / getScreenWidth());
        }
        // Without a reorder the stored position is childCount - 2, the slot addImage inserted the
        // image into, just below the topmost child.
        ImageAction imageAction = new ImageAction((float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5), (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5), curImageView.getWidth() * curImageView.getScaleX(), curImageView.getHeight()
                * curImageView.getScaleY(), curImageView, start, start + 2 + actionCount, curImageView.getScaleX(), views.size() + 10, (int) curImageView.getRotation(), newPosition != -1 ? newPosition : canvasHolder.getChildCount() - 2, originalaRotation);
        // Compressed copy saved to the Pictures folder; its path is kept for
        // NameYourShowmeActivity and for deletion in onDestroy.
        String path = compressImage().getAbsolutePath();
        imagePaths.add(path);
        mDrawingCanvas.getDrawingActions().add(imageAction);

        curImageView.setBackgroundResource(0);
        // The JSON entry refers to the image by file name only, the part after the last '/'.
        String imageName = path.substring(path.lastIndexOf("/") + 1);
        // Scaled to the reference canvas: a visible left of 200 on an 800-wide holder gives
        // 200*1024/800 = 256.
        long sX = (long) (1024 * x / getScreenWidth());
        long sY = (long) (768 * y / getScreenHeight());
        ActionAddImage actionAddImage = new ActionAddImage(getCurrentTimeInMilliSeconds(), "i", sX, sY, views.size() + 10, imageName, height, widht);
        mActionsToJSONGenerator.generateAddImage(actionAddImage);
        // The translate entry carries the difference between the visible box and the raw view
        // position, which is the offset caused by scaling and rotation.
        float lastX = curImageView.getX();
        float lastY = curImageView.getY();
        int lastWidht = curImageView.getMeasuredWidth();
        int tY = (int) (y - lastY);
        // If the measured width is 0, the integer division widht / lastWidht throws
        // ArithmeticException. The catch logs it, and newPosition, originalaRotation and
        // actionCount keep their values.
        try {
            int tX = (int) (x - lastX);
            ActionTranslateImage actionTranslateImage = new ActionTranslateImage(getCurrentTimeInMilliSeconds(), "it", imageAction.getId(), widht, (int) x * 1024 / getScreenWidth(), height, tY * 768 / getScreenHeight(), 0, getRotationForJson(), 0,
                    (int) (curImageView.getScaleX() > 1 ? 768 * y / getScreenHeight() : 768 * y / getScreenHeight()), widht / lastWidht, widht / lastWidht,
                    tX * 1024 / getScreenWidth()

            );
            generateDrawingImageTranslateAction(actionTranslateImage);
            newPosition = -1;
            originalaRotation = 0;
            actionCount = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the image's rotation, relative to its EXIF-derived original, into the JSON code; an
     * image not yet committed counts from an original of 0.
     */
    private int getRotationForJson() {
        // Maps the rotation relative to the original one to the JSON rotation code
        int rotation = (int) (curImageView.getRotation() - (getDrawingActionFromImageView() != null ? ((ImageAction) getDrawingActionFromImageView()).getOriginalRotation() : 0));
        // Java's % keeps the sign of the left operand, so adding 360 and taking % again maps
        // negative differences into 0..359.
        rotation = ((rotation % 360) + 360) % 360;
        // For example, current 270 and original 90 give 180, which maps to 2, and current 0 with
        // original 90 gives 270, which maps to 1. Any other value returns 0.
        switch (rotation) {
            case 0:
                return 0;
            case 90:
                return 3;
            case 180:
                return 2;
            case 270:
                return 1;
        }
        return 0;
    }

    /**
     * Record button. Starting runs the timer and writes a playing entry, pausing writes a stopped
     * entry and blinks the timer, and either way the WAV recorder is toggled to match.
     */
    private void pauseResumeRecording() {

        if (!isTimerRunning) {
            recordShowMe();
            timerText.setVisibility(View.VISIBLE);
            timerText.clearAnimation();
            recordButton.setImageDrawable(getResources()
                    .getDrawable(com.synerex.showme.R.drawable.record_live));
            // Later starts resume the existing timer instead of restarting it from zero.
            isFirtClick = true;
        } else {
            pauseRecording();
            timerText.startAnimation(timerFadeIn);
            recordButton.setImageDrawable(getResources().getDrawable(com.synerex.showme.R.drawable.record_paused));
        }

        toggleRecordingNew();
    }

    /**
     * Converts the WAV at filePath to MP3 behind a non-cancelable dialog. On success filePath
     * switches to the MP3 and NameYourShowmeActivity opens; on failure that screen opens anyway
     * with the WAV path.
     */
    private void compressAudioFile() {

        File flacFile = new File(filePath);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("   Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {

                progressDialog.dismiss();
                filePath = convertedFile.getAbsolutePath();
                startReviewActivity();
            }

            @Override
            public void onFailure(Exception error) {
                startReviewActivity();
                progressDialog.dismiss();
            }
        };

        AndroidAudioConverter.with(this)
                .setFile(flacFile)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    /**
     * Copies the text view's current position into every TextAction holding it; the loop does not
     * stop at the first match.
     */
    private void seteditChangesTextView() {
        if (curTextView != null) {
            List<DrawingAction> actions = mDrawingCanvas.getDrawingActions();
            for (DrawingAction action : actions) {
                if (action instanceof TextAction) {
                    if (((TextAction) action).getTextView().equals(curTextView)) {
                        ((TextAction) action).setX(curTextView.getX());
                        ((TextAction) action).setY(curTextView.getY());
                    }
                }
            }
        }
    }

    /**
     * Records an edited image's transform, then overwrites the stored geometry with the current
     * visible box. The order matters, because setTransformImageAction reads the stored values as
     * the starting state.
     */
    private void setEditChangesImageView() {
        if (curImageView != null) {
            List<DrawingAction> actions = mDrawingCanvas.getDrawingActions();
            if (actions != null) {
                for (DrawingAction action : actions) {
                    if (action instanceof ImageAction) {
                        if (((ImageAction) action).getImageView().equals(curImageView)) {
                            curImageView.setBackgroundDrawable(null);
                            setTransformImageAction((ImageAction) action);
                            float x = (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5);
                            float y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5);

                            ((ImageAction) action).setMyX(x);
                            ((ImageAction) action).setMyY(y);
                            ((ImageAction) action).setScaleFactor(curImageView.getScaleX());
                            ((ImageAction) action).setRotation((int) curImageView.getRotation());
                            ((ImageAction) action).setWidth(curImageView.getMeasuredWidth() * curImageView.getScaleX());
                            ((ImageAction) action).setHeight(curImageView.getMeasuredHeight() * curImageView.getScaleY());
                            // Returns as soon as the first matching action is updated; the flag
                            // reset below runs only when nothing matched.
                            return;

                        }
                    }
                }
            }
        }
        isImageEditActive = false;
    }

    /**
     * Builds a TransformImageAction from the stored geometry to the current one and logs an "it"
     * entry. Unlike setAddImageAction, width and height stay in holder pixels until the
     * constructor arguments scale them.
     */
    private void setTransformImageAction(ImageAction drawingAction) {
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        float lastX = drawingAction.getMyX();
        float lastY = drawingAction.getMyY();
        float x;
        float y;
        int height;
        int widht;

        if (curImageView.getRotation() == 90 || curImageView.getRotation() == 270) {
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5 - (curImageView.getMeasuredWidth() * curImageView.getScaleY() - curImageView.getMeasuredHeight() * curImageView.getScaleY()) * 0.5);
            x = (float) ((float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5) + (curImageView.getMeasuredWidth() * curImageView.getScaleX() - curImageView.getMeasuredHeight() * curImageView.getScaleX()) * 0.5);
            height = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleY());
            widht = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleX());
        } else {
            x = (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5);
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5);
            widht = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleX());
            height = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleY());
        }
        int lastWidht = (int) drawingAction.getWidth();
        int lastHeight = (int) drawingAction.getHeight();
        float lastScaleFactor = drawingAction.getScaleFactor();
        float newScaleFactor = curImageView.getScaleX();
        int lastRoatation = drawingAction.getRotation();
        int newRotation = (int) curImageView.getRotation();
        // Translation of the visible box since it was last stored. Moving from 200 to 260 on an
        // 800-wide holder gives tX = 60, logged as 60*1024/800 = 76.
        int tY = (int) (y - lastY);
        int tX = (int) (x - lastX);
        assert getDrawingActionFromImageView() != null;
        // Read before setPosition overwrites it, so the transform keeps both the old and the new
        // z-position.
        int oldPosition = ((ImageAction) getDrawingActionFromImageView()).getPosition();
        TransformImageAction transformImageAction = new TransformImageAction(lastX, lastY,
                (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5),
                (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5),
                lastWidht, lastHeight, (int) (curImageView.getMeasuredWidth() * curImageView.getScaleX()),
                (int) (curImageView.getMeasuredHeight() * curImageView.getScaleY()), drawingAction,
                lastScaleFactor, newScaleFactor, lastRoatation, newRotation, oldPosition, newPosition, start, start + 1 + actionCount)
                ;
        mDrawingCanvas.getDrawingActions().add(transformImageAction);
        ((ImageAction) getDrawingActionFromImageView()).setPosition(newPosition);
        ActionTranslateImage actionTranslateImage = new ActionTranslateImage(getCurrentTimeInMilliSeconds(), "it", drawingAction.getId(), widht * 1024 / getScreenWidth(), (int) (1024 * x / getScreenWidth()), height * 768 / getScreenHeight(), tY * 768 / getScreenHeight(), 0,
                getRotationForJson(), 0,
                (int) (768 * y / getScreenHeight()), widht / lastWidht, widht / lastWidht,
                tX * 1024 / getScreenWidth());
        generateDrawingImageTranslateAction(actionTranslateImage);
        newPosition = -1;
        actionCount = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the Google API client connection whenever the screen stops; connectDriveApi
        // connects it again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    /**
     * Index of the view in views plus 10, or 0 when it is not in the list.
     */
    private int getPositionOfView(View view) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).equals(view))
                return i + 10;
        }
        return 0;
    }

    /**
     * Steps rotation 90 degrees clockwise; a rotation that is not a right angle matches no case
     * and stays unchanged.
     */
    private void setOriginalaRotation(View view) {
        switch ((int) view.getRotation()) {
            case 0:
                view.setRotation(90);
                break;
            case 90:
                view.setRotation(180);
                break;
            case 180:
                view.setRotation(270);
                break;
            case 270:
                view.setRotation(0);
                break;
        }

    }

    /**
     * Lists mPath through ListFolderTask. A folder click pushes it onto the navigation stack and
     * lists it. A file click imports images or downloads PDFs by MIME type; other types are
     * ignored.
     */
    protected void loadData() {
        driveListView.setVisibility(View.GONE);
        new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                isDropboxLogined = true;
                if (mPath.equals("")) {
                    dropboxBack.setVisibility(View.GONE);
                    droboxLogin.setVisibility(View.VISIBLE);
                }
                dropboxSwipe.setRefreshing(false);

                dropboxReyclerView.setVisibility(View.VISIBLE);
                dropboxPdfView.setVisibility(View.GONE);
                dropboxProgress.setVisibility(View.GONE);
                mDropboxFilesAdapter = new DropboxFilesAdapter(PicassoClient.getPicasso(), new DropboxFilesAdapter.Callback() {
                    @Override
                    public void onFolderClicked(FolderMetadata folder) {
                        dropboxBack.setVisibility(View.VISIBLE);
                        mPath = folder.getPathLower();
                        dropboxFoldersCount++;
                        droboxLogin.setVisibility(View.GONE);
                        dropboxTitle.setText(mPath);
                        dropboxFolders.put(dropboxFoldersCount + "", folder.getPathLower());
                        loadData();
                    }

                    @Override
                    public void onFileClicked(FileMetadata file) {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();

                        // Extension is the text after the first '.', so "photo.jpg" gives "jpg"
                        // and the MIME lookup returns an image type.
                        String ext = file.getName().substring(file.getName().indexOf(".") + 1);

                        String type = mime.getMimeTypeFromExtension(ext);
                        if (type != null && type.contains("image")) {
                            downloadFile(file, false);
                        } else if (type != null && type.contains("pdf")) {
                            dropboxBack.setVisibility(View.VISIBLE);
                            droboxLogin.setVisibility(View.GONE);
                            dropboxProgress.setVisibility(View.VISIBLE);
                            // Title shows the PDF name without its last extension.
                            dropboxTitle.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
                            isDropboxPdf = true;
                            downloadFile(file, true);
                        }
                    }
                });
                mDropboxFilesAdapter.setFiles(result.getEntries());
                dropboxReyclerView.setLayoutManager(new LinearLayoutManager(PaintActivity.this));
                dropboxReyclerView.setAdapter(mDropboxFilesAdapter);
            }

            @Override
            public void onError(Exception e) {
                dropboxProgress.setVisibility(View.GONE);

                Log.e("Google Drive Activity", "Failed to list folder.", e);
                Toast.makeText(PaintActivity.this, "An error has occurred",
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }).execute(mPath);

    }

    /**
     * Downloads a Dropbox file and then decides by the downloaded file's extension, not by isPdf:
     * "pdf" opens the viewer, and anything else is imported as a photo. isPdf only hides the
     * spinner.
     */
    private void downloadFile(FileMetadata file, final boolean isPdf) {
        new DownloadFileTask(PaintActivity.this, DropboxClientFactory.getClient(), new DownloadFileTask.Callback() {
            @Override
            public void onDownloadComplete(File result) {
                if (isPdf) {
                    dropboxProgress.setVisibility(View.GONE);
                }
                String ext = result.getAbsolutePath().substring(result.getAbsolutePath().lastIndexOf(".") + 1);
                if(ext.equals("pdf")) {
                    currentPdfFilePath = result.getAbsolutePath();
                    initPdfView(result);
                } else {
                    try {
                        hideDropboxContent();
                        oldFile = result;
                        animateTopHeader(layoutCreateShowmeHeader);
                        bottomImageDone.setVisibility(View.VISIBLE);
                        addImageBottomContainer.setVisibility(View.VISIBLE);
                        // false selects the bitmap-rescaling branches of addImage rather than the
                        // layout-param sizing used for PDF and Drive images.
                        addImage(false);
                        isDrawingActive = false;
                        isEraserActive = false;
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(PaintActivity.this, "An error has occurred",
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }).execute(file);
    }

    /**
     * Two-parameter overload of Activity.getIntent; the no-argument getIntent used when launching
     * NameYourShowmeActivity still returns the intent that started this screen.
     */
    public Intent getIntent(Context context, String path) {
        Intent filesIntent = new Intent(context, PaintActivity.class);
        filesIntent.putExtra("FilesActivity_Path", path);
        return filesIntent;
    }

    /**
     * Brings the selected image or text to the top. A committed item is logged with its id, an
     * uncommitted one with views.size(). The view moves to the end of views and back into the
     * holder just below the topmost child, and that slot becomes newPosition.
     */
    private void addToFront() {
        if (curImageView != null) {
            // Counted so the committing method widens the action's JSON range by one per reorder.
            actionCount++;
            boolean isInActions = getDrawingActionFromImageView() != null;
            if (isInActions) {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", getIdOfView(curImageView));

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                // With a single placed item there is nothing to reorder, so only the JSON entry is
                // written.
                if (views.size() > 1) {
                    int index = views.indexOf(curImageView);
                    canvasHolder.removeView(curImageView);
                    views.remove(index);
                    views.add(curImageView);
                    // After removal, inserting at childCount - 1 keeps the top child above. With 5
                    // children the view lands at index 3, and newPosition is 5 - 2 = 3.
                    canvasHolder.addView(curImageView, canvasHolder.getChildCount() - 1);
                    newPosition = canvasHolder.getChildCount() - 2;
                }
            } else {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", views.size());

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                int index = views.indexOf(curImageView);
                canvasHolder.removeView(curImageView);
                // An image still being placed is not yet in views, so indexOf gives -1 and remove
                // throws. The catch logs it and the image is then appended.
                try {
                    views.remove(index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                views.add(curImageView);

                canvasHolder.addView(curImageView, canvasHolder.getChildCount() - 1);
                newPosition = canvasHolder.getChildCount() - 2;
            }
        } else if (curTextView != null) {
            actionCount++;
            boolean isInActions = getDrawingActionFromTextView() != null;
            if (isInActions) {

                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", getIdOfView(curTextView));

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                if (views.size() > 1) {
                    int index = views.indexOf(curTextView);
                    canvasHolder.removeView(curTextView);
                    views.remove(index);
                    views.add(curTextView);
                    canvasHolder.addView(curTextView, canvasHolder.getChildCount() - 1);
                    newPosition = canvasHolder.getChildCount() - 2;
                }
            } else {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", views.size());

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                int index = views.indexOf(curTextView);
                canvasHolder.removeView(curTextView);
                views.remove(index);
                views.add(curTextView);

                canvasHolder.addView(curTextView, canvasHolder.getChildCount() - 1);
                newPosition = canvasHolder.getChildCount() - 2;
            }
        }
    }

    /**
     * Number of BackgroundAction entries on this page. Backgrounds are inserted at the bottom of
     * the holder, so this is the lowest index above them.
     */
    private int getBgCount() {
        List<DrawingAction> temp = mDrawingCanvas.getDrawingActions();
        int count = 0;
        for (DrawingAction action : temp) {
            if (action instanceof BackgroundAction) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sends the selected image or text to the bottom of the z-order, just above the backgrounds,
     * logging an "ib" entry and setting newPosition to 0.
     */
    private void sendToBack() {
        if (curImageView != null) {
            actionCount++;
            boolean isInActions = getDrawingActionFromImageView() != null;
            if (isInActions) {

                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "ib", getIdOfView(curImageView));
                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);

                int index = views.indexOf(curImageView);
                canvasHolder.removeView(curImageView);
                views.remove(index);
                views.add(0, curImageView);
                // Inserting at the background count keeps backgrounds under the item; with 2
                // backgrounds the view lands at index 2.
                canvasHolder.addView(curImageView, getBgCount());
                newPosition = 0;
            } else {
                views.indexOf(curImageView);

                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "ib", views.size() + 10);

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);

                canvasHolder.removeView(curImageView);
                views.add(0, curImageView);
                canvasHolder.addView(curImageView, getBgCount());
                newPosition = 0;
            }
        } else if (curTextView != null) {
            actionCount++;
            boolean isInActions = getDrawingActionFromTextView() != null;
            if (isInActions) {

                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "ib", getIdOfView(curTextView));
                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);

                int index = views.indexOf(curTextView);
                canvasHolder.removeView(curTextView);
                views.remove(index);
                views.add(0, curTextView);
                canvasHolder.addView(curTextView, getBgCount());
                newPosition = 0;
            } else {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "ib", views.size() + 10);

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                views.indexOf(curTextView);
                canvasHolder.removeView(curTextView);
                views.add(0, curTextView);

                canvasHolder.addView(curTextView, getBgCount());
                newPosition = 0;
            }
        }
    }

    public boolean isTextEditActive() {
        return isTextEditActive;
    }

    /**
     * Reopens a committed text for editing: an EditText with the same text, color and position
     * replaces the TextView, and the TextAction is removed so that done writes a new one.
     */
    private void editText() {
        myEditText = new EditText(this);
        myEditText.setTextColor(curSelectedColor);
        myEditText.requestFocus();
        tapY = curTextView.getY();
        String text = curTextView.getText().toString();
        int color = curTextView.getCurrentTextColor();
        // getTextSize returns pixels while setTextSize(float) takes sp, so outside Chromebook the
        // value is halved when moved into the editor.
        long size = (long) curTextView.getTextSize();

        if (Util.isChromebook()) {
            layoutCreateShowmeHeader.setVisibility(View.INVISIBLE);
            myEditText.setTextSize(size);
        } else {
            myEditText.setTextSize(size * 0.5f);
            layoutCreateShowmeHeader.setVisibility(View.VISIBLE);
        }
        myEditText.setTextColor(color);
        myEditText.setText(text);
        myEditText.setSelection(text.length() - 1);
        myEditText.setX(curTextView.getX());
        myEditText.setY(curTextView.getY());

        Drawable d = getResources().getDrawable(R.drawable.edittext_frame);
        d.mutate();
        myEditText.setBackgroundDrawable(d);
        myEditText.setMinimumWidth(20);
        canvasHolder.removeView(curTextView);
        isAddTextActive = false;
        isTextEditActive = false;
        // isAddTextSingleTap true marks a text entry in progress; onTextLongClick cancels such an
        // entry before selecting another text.
        isAddTextSingleTap = true;

        deleteFromActions(curTextView);

        addImageBottomContainer.setVisibility(View.GONE);
        editTextLayout.setVisibility(View.VISIBLE);
        bottomImageDone.setVisibility(View.GONE);
        canvasHolder.addView(myEditText);
        openKeyboard(canvasHolder);
        myEditText.requestFocus();

        // Move the edit field up when it sits in the lower part of the canvas
        if (!Util.isChromebook() && myEditText.getY() >= getScreenHeight() * 0.2f) {
            translateEditText(myEditText);
            isTranslated = true;
        }
        myEditText.setSelection(text.length());
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Removes the TextAction for curTextView from the canvas list by index, then sets the same
     * list back on the canvas; the parameter is not used for matching.
     */
    private void deleteFromActions(TextView text) {
        //delete from actions
        List<DrawingAction> allActions = mDrawingCanvas.getDrawingActions();
        for (int i = 0; i < allActions.size(); i++) {
            if (allActions.get(i) instanceof TextAction) {
                if (((TextAction) allActions.get(i)).getTextView().equals(curTextView)) {
                    allActions.remove(i);
                }
            }
        }
        mDrawingCanvas.setDrawingActions(allActions);
    }

    /**
     * Deletes the first TextAction holding the view together with the view itself and returns to
     * the pen. No JSON entry and no undo action are written for it.
     */
    private void deleteText(TextView view, List<DrawingAction> allActions) {
        addImageBottomContainer.setVisibility(View.GONE);
        animateBackTopHeader(layoutCreateShowmeHeader);
        curTextView.setBackgroundResource(0);
        bottomImageDone.setVisibility(View.GONE);
        isAddTextActive = false;

        isTextEditActive = false;
        isAddTextSingleTap = false;
        isDrawingActive = true;
        isEraserActive = false;

        addImageBottomContainer.setVisibility(View.GONE);
        for (DrawingAction action : allActions) {
            if (action instanceof TextAction) {
                if (((TextAction) action).getTextView().equals(view)) {
                    allActions.remove(action);
                    canvasHolder.removeView(view);
                    initUndoAlpha();
                    isTextEditActive = false;
                    break;
                }
            }
        }
    }

    /**
     * Opens a text editor at the tap. Outside Chromebook, a tap at or below 20% of the holder
     * height lifts the editor to 15%; on a 600-high holder a tap at y 300 passes the 120 threshold
     * and moves the editor to 90. tapY keeps the original 300 for final placement.
     */
    public void addTextOnTap(float x, float y) {
        addEditText(x, y);
        tapY = y;
        float height = getScreenHeight() * 0.2f;
        editTextLayout.setVisibility(View.VISIBLE);
        if (Util.isChromebook()) {
            animateTopHeader(layoutCreateShowmeHeader);
            editTextLayout.setX(getScreenRealWidht());
            animateColorContainerForChromebook(editTextLayout);
        } else {
            if (y >= height) {
                translateEditText(myEditText);
                // Small screens also slide the timer text aside while the editor is lifted.
                if(!isLargeScreen) {
                    animateTimerText();
                }
                isTranslated = true;
            }
        }
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        isEraserActive = false;
        isAddTextSingleTap = true;
        myEditText.requestFocus();
    }

    /**
     * Measured height of the canvas holder, not the display; every 768-based value in the JSON is
     * scaled against it. It is 0 before the first layout pass.
     */
    private int getScreenHeight() {
        return canvasHolder.getMeasuredHeight();
    }

    /**
     * Animates the view's absolute y to 15% of the holder height over 200 ms.
     */
    private void translateEditText(View view) {
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "y", new float[]{view.getY(), getScreenHeight() * 0.15f});

        translateY.setDuration(200);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(translateY);
        scaleDown.start();
    }

    /**
     * Animates the holder's translationY back to 0 over 100 ms. When it ends, the editor is
     * swapped for the finished TextView, inserted just below the holder's top child.
     */
    private void translateBackAnimation(final View view, final TextView initView, final RelativeLayout.LayoutParams params) {
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getTranslationY(), 0});

        translateY.setDuration(100);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isTranslated = false;
                canvasHolder.removeView(myEditText);
                initView.setLayoutParams(params);
                canvasHolder.addView(initView, canvasHolder.getChildCount() - 1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleDown.play(translateY);
        scaleDown.start();
    }

    /**
     * Runs on every resume except in Drive mode, which both collects a token returned by OAuth and
     * refreshes the listing when a token exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isDrive) {
            initDropbox();
        }
    }

    /**
     * Initialises the shared Dropbox and Picasso clients with the token before the first listing,
     * since loadData and the adapter use them.
     */
    private void initAndLoadData(String accessToken) {
        dropboxSwipe.setVisibility(View.VISIBLE);
        DropboxClientFactory.init(accessToken);
        PicassoClient.init(getApplicationContext(), DropboxClientFactory.getClient());
        loadData();
    }

    public boolean isAddTextSingleTap() {
        return isAddTextSingleTap;
    }

    /**
     * Freezes the editor into a TextView, stores a TextAction and logs an add-text entry that
     * refers to a PNG of the text. An editor 200 wide on an 800-wide holder is logged as width
     * 256.
     */
    public void setAddTextAction() {
        String text = myEditText.getText().toString();
        int textColor = myEditText.getCurrentTextColor();
        // scaled to the 1024x768 reference canvas used by the JSON actions
        int width = myEditText.getWidth() * 1024 / getScreenWidth();
        int height = myEditText.getHeight() * 768 / getScreenHeight();
        isAddTextActive = false;
        isDrawingActive = true;
        isAddTextSingleTap = false;
        isTextEditActive = false;
        initAlpha(btnDrawing);

        TextView textView = new TextView(this);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setTypeface(myEditText.getTypeface());
        textView.setGravity(myEditText.getGravity());
        textView.setHeight(myEditText.getHeight());
        // Index of the last JSON entry; the action spans start to start + 1 + actionCount.
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float textSize;
        // Chromebook keeps the editor's pixel size as the text size. Other devices scale it by
        // 0.75 on small screens and 0.5 on large ones, where the editor's text was set larger.
        if (Util.isChromebook()) {
            textView.setWidth(myEditText.getWidth());
            params.topMargin = (int) myEditText.getY();
            params.leftMargin = (int) myEditText.getX();
            animateColorContainerForChromebookBack(editTextLayout);
            animateBackTopHeader(layoutCreateShowmeHeader);
            textSize = myEditText.getTextSize();
            textView.setTextSize(textSize);
        } else {
            editTextLayout.setVisibility(View.GONE);
            layoutCreateShowmeHeader.setVisibility(View.VISIBLE);
            textView.setWidth(myEditText.getWidth());
            // A lifted editor no longer sits where the text belongs, so the original tap y is used
            // as the top margin.
            if (isTranslated) {
                params.topMargin = (int) tapY;
            } else {
                params.topMargin = (int) myEditText.getY();
            }
            if (!isLargeScreen) {
                textSize = myEditText.getTextSize() * 0.75f;
            } else {
                textSize = myEditText.getTextSize() * 0.5f;
            }
            textView.setTextSize(textSize);
            params.leftMargin = (int) myEditText.getX();
        }
        // Added to views before the id is taken, so the id equals views.size() + 10 after this
        // text is included.
        views.add(textView);
        TextAction textAction = new TextAction(myEditText.getX(), tapY, text, textColor, textSize, textView, start,
                start + 1 + actionCount, myEditText.getTypeface(), myEditText.getGravity(), myEditText.getHeight(),
                views.size() + 10, newPosition != -1 ? newPosition : canvasHolder.getChildCount() - 2);
        mDrawingCanvas.getDrawingActions().add(textAction);

        // A bitmap copy of the text is saved as an image file. Its path joins imagePaths for
        // upload and cleanup, and only the file name goes into the JSON.
        Bitmap bitmap = textAsBitmap(text, textSize, textColor);
        String path = getImageUri(bitmap);
        imagePaths.add(path);
        String imageName = path.substring(path.lastIndexOf("/") + 1);
        String hexColor = getHEXColor(textColor);
        textView.setLayoutParams(params);
        ActionAddText actionAddText = new ActionAddText(getCurrentTimeInMilliSeconds(), "i", textSize, width,
                (long) (myEditText.getX() * 1024.0f / getScreenWidth()), height, ".SFUIDisplay-Regular",
                (long) (tapY * 768.0f / getScreenHeight()), text, views.size() + 10, hexColor, imageName);
        mActionsToJSONGenerator.generateAddText(actionAddText);
        // The TextView is added to the holder only when this animation ends, so it is not yet a
        // child at this point.
        translateBackAnimation(canvasHolder, textView, params);
        curTextView = null;
        mDrawingCanvas.setOntextTouch(false);
        initPaintForDrawing();
        inputMethodManager.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
        newPosition = -1;
        actionCount = 0;
        if (Util.isChromebook()) {
        }
    }

    /**
     * Long press on a committed text selects it for editing, unless a text is already selected. A
     * text being typed is cancelled first. The edit bar shows with edit and reorder enabled and
     * rotate dimmed.
     */
    public void onTextLongClick(View v) {
        if (curTextView == null) {
            if (isAddTextSingleTap) {
                cancelAddText();
                inputMethodManager.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
            }
            curTextView = (TextView) v;
            textViewX = (int) curTextView.getX();
            textViewY = (int) curTextView.getY();
            isTextEditActive = true;
            isAddTextActive = false;
            isImageActive = false;
            isImageEditActive = false;
            isFirstTouch = false;
            bottomImageDone.setVisibility(View.VISIBLE);
            if (isTextEditActive) {
                editText.setAlpha(1.0f);
                rotateImage.setAlpha(0.3f);
                moveToFront.setAlpha(1.0f);
                sendToBack.setAlpha(1.0f);
            }
            Drawable buttonDrawable = getResources().getDrawable(R.drawable.edittext_frame_blue);
            buttonDrawable.mutate();
            curTextView.setBackgroundDrawable(buttonDrawable);
            addImageBottomContainer.setVisibility(View.VISIBLE);
            animateTopHeader(layoutCreateShowmeHeader);
            editTextLayout.setVisibility(View.GONE);
            btnDrawing.setAlpha(0.3f);
            btnAddText.setAlpha(1.0f);
            hideKeyboard();
            inputMethodManager.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
        }
    }

    /**
     * Long press on an image selects it for editing: rotate enabled, text edit dimmed, frame drawn
     * and the edit bar shown. It replaces any previous curImageView without finishing that one.
     */
    public void onImageLongClick(View imageView) {
        curImageView = (ImageView) imageView;
        rotateImage.setEnabled(true);
        rotateImage.setAlpha(1.0f);
        editText.setAlpha(0.3f);
        isImageEditActive = true;
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.image_frame);
        buttonDrawable.mutate();
        curImageView.setBackgroundDrawable(buttonDrawable);
        bottomImageDone.setVisibility(View.VISIBLE);
        animateTopHeader(layoutCreateShowmeHeader);
        addImageBottomContainer.setVisibility(View.VISIBLE);
    }

    public List<View> getViews() {
        return views;
    }

    /**
     * Measured width of the canvas holder; all 1024-based JSON values are scaled against it.
     */
    private int getScreenWidth() {
        return canvasHolder.getMeasuredWidth();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
    }

    /**
     * Renders one line of text into a transparent bitmap fitted to it. ascent is negative, so
     * -ascent is the distance from the top to the baseline, and the height adds descent. Both
     * sizes are rounded by adding 0.5 before truncation.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (paint.descent() + baseline + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawText(text, 0.0f, baseline, paint);
        return image;
    }

    /**
     * Shows the clear-options popup and dims the clear button while it is open.
     */
    private void openClearDialog() {
        isClearDialogOpen = true;
        clearAllDrawing.setAlpha(0.3f);
        clearDialog.setVisibility(View.VISIBLE);
        clearDialog.startAnimation(fadeIn);
    }

    /**
     * Finds the edit-bar buttons and starts them dimmed, since nothing is selected yet.
     */
    private void initEditImageItems() {
        deleteImage = (ImageView) findViewById(R.id.delete_added_image);
        rotateImage = (ImageView) findViewById(R.id.rotate_added_image);
        moveToFront = (ImageView) findViewById(R.id.add_to_front);
        sendToBack = (ImageView) findViewById(R.id.send_to_back);
        editText = (ImageView) findViewById(R.id.edit_text);
        editText.setAlpha(0.3f);
        sendToBack.setAlpha(0.3f);
        rotateImage.setAlpha(0.3f);
        moveToFront.setAlpha(0.3f);
        deleteImage.setOnClickListener(this);
        rotateImage.setOnClickListener(this);
        moveToFront.setOnClickListener(this);
        sendToBack.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * Starts the timer on the first press and resumes it afterwards, then writes the playing entry
     * through startRecording.
     */
    private void recordShowMe() {
            if (isFirtClick) {
                    resumeTimer();
            } else {
                startTimer();
            }
            try {
                startRecording();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * Pauses a running recording with the paused icon and timer blink; does nothing when
         * already paused.
         */
        private void changeRecordButton() {
            if (isTimerRunning) {
                pauseRecording();
                timerText.startAnimation(timerFadeIn);
                recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_paused));
            }
        }

        public void hideDropboxContent () {
        dropboxContent.setVisibility(View.GONE);
        }

        /**
         * Shows "save as complete" only once audio has been recorded.
         */
        private void handleSaveAsCompleteVisibility () {
            if (!isRecorded) {
                saveAsComplete.setVisibility(View.GONE);
            } else {
                saveAsComplete.setVisibility(View.VISIBLE);
            }
        }

    private void initListeners() {

        saveAsComplete.setOnClickListener(this);
        btnDrawing.setOnClickListener(this);
        btnAddPhoto.setOnClickListener(this);
        btnAddText.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        colorRecycleView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        eraseButton.setOnClickListener(this);
        clearAllDrawing.setOnClickListener(this);
        // The palette-row list starts hidden.
        colorRecycleView.setVisibility(View.GONE);
        btnArrowLeft.setOnClickListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
    }

    /**
     * Only the first swatch's mark starts visible, matching selectedColor = color1Bg in onCreate.
     */
    private void colors() {

        colorRecycleView = (RecyclerView) findViewById(R.id.create_showme_color_list);
        color1 = findViewById(R.id.create_showme_color_spiner_1);
        color1Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_1_bg);
        color1Bg.setVisibility(View.VISIBLE);
        color2 = findViewById(R.id.create_showme_color_spiner_2);
        color2Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_2_bg);
        color3 = findViewById(R.id.create_showme_color_spiner_3);
        color3Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_3_bg);
        color4 = findViewById(R.id.create_showme_color_spiner_4);
        color4Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_4_bg);
        color5 = findViewById(R.id.create_showme_color_spiner_5);
        color5Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_5_bg);
        color6 = findViewById(R.id.create_showme_color_spiner_6);
        color6Bg = (ImageView) findViewById(R.id.create_showme_color_spiner_6_bg);
    }

    /**
     * Size 64 is the eraser size that generateBrushStyleJSON writes as "50" in the style entry.
     */
    private void paintSetEraserMode() {
        mDrawingCanvas.setBrashColor(0);
        mDrawingCanvas.setXfereMode();
        mDrawingCanvas.setBrushSize(64.0f);
    }

    public DrawingCanvas getmDrawingCanvas() {

        return mDrawingCanvas;
    }

        public boolean isAddTextActive() {
            return isAddTextActive;
        }

        /**
         * Background pick: closes the grid, inserts a full-size FrameLayout with the chosen
         * high-resolution drawable, records a BackgroundAction and logs a "bi" entry with the
         * drawable's name.
         */
        private void createBgListener() {
            selectedBgRow = new BgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int row, int col) {
                    isBgChooserOpen = false;
                    bgRecycleView.startAnimation(fadeOut);
                    bgRecycleView.setVisibility(View.GONE);

                    FrameLayout.LayoutParams wrapContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    FrameLayout ll = new FrameLayout(PaintActivity.this);
                    ll.setBackgroundResource((Integer) ((List) Util.setBgDrawableListHightResolution(PaintActivity.this).get(col)).get(row));
                    // Inserted at the count of existing backgrounds, so with 2 backgrounds the new
                    // one goes to index 2, above older backgrounds but under everything else.
                    canvasHolder.addView(ll, getIndexOfBg(), wrapContent);
                    int addAction = mActionsToJSONGenerator.getmJsonArray().length() - 1;
                    ActionBG bg = new ActionBG(Util.getBgDrawableListNames(row, col), getCurrentTimeInMilliSeconds(), "bi");
                    // The index is counted again before the action is added, so it equals the
                    // insertion index used above.
                    BackgroundAction action = new BackgroundAction(
                            ll, getIndexOfBg(), addAction, addAction + 1);
                    mDrawingCanvas.getDrawingActions().add(action);
                    mActionsToJSONGenerator.generateBgAction(bg);
                    initPaintForDrawing();
                    initUndoButton();

                }
            };
        }

        /**
         * Same count as getBgCount: number of BackgroundAction entries on this page.
         */
        private int getIndexOfBg() {
            int i = 0;
            for (DrawingAction t : mDrawingCanvas.getDrawingActions()) {
                if (t instanceof BackgroundAction) {
                    i += 1;
                }
            }
            return i;
        }

        /**
         * A tap on empty canvas area closes the palette-row list and the background grid.
         */
        private void canvasHolderClickListener() {
        canvasHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isColorChooserOpen) {
                    isColorChooserOpen = false;
                    colorRecycleView.startAnimation(fadeOut);
                    colorRecycleView.setVisibility(View.GONE);
                }

                if (isBgChooserOpen) {
                    isBgChooserOpen = false;
                    bgRecycleView.startAnimation(fadeOut);
                    bgRecycleView.setVisibility(View.GONE);
                }
            }
        });
    }

        /**
         * Selects a swatch for drawing. The eraser flag is cleared first, so the block below runs
         * on every call. The parameter shadows the color1Bg field, so any swatch's mark can be
         * passed in.
         */
        private void initColor(View view, ImageView color1Bg) {
        isEraserActive = false;
        isDrawingActive = true;
        eraseButton.setAlpha(1.0f);
        if (!isEraserActive) {
            curColor = view;
            setSelectedColorView(view);
            color1Bg.setVisibility(View.VISIBLE);
            selectedColor = color1Bg;
        }
            initPaintForDrawing();
    }

    public void hideDoneDialog() {
        donePopup.setVisibility(View.GONE);
        isDoneDialogOpen = false;
    }

    private void openDoneDialog() {

        isDoneDialogOpen = true;
        donePopup.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes the existing timer; it must have been created by startTimer before.
     */
    private void resumeTimer() {
        mTimer.resume();
        isTimerRunning = true;
    }

        public boolean isTimerRunning() {

            return isTimerRunning;
        }

        /**
         * Every brush color change also logs a style entry so that playback uses the new color.
         */
        @Override
        public void colorChanged(int color) {
            mDrawingCanvas.setBrashColor(color);
            generateBrushStyleJSON();
        }

        public void initUndoAlpha() {
            btnUndo.setAlpha(0.3f);
        }

    /**
     * Going back keeps the same canvas instance: the current list is saved under its page key and
     * the previous page's list is loaded in its place. A page that was empty when left is stored
     * as null, and that null is passed on here.
     */
    private void animateLeftLayer() {

        String key = ""+currentPageIndex;
        // save current canvas to list with position key
        paths = mDrawingCanvas.getDrawingActions();
        map.put(key, paths);
        currentPageIndex-= 1;
        String key1 = ""+currentPageIndex;
        // set paint to new canvas
        mDrawingCanvas.setDrawingActions(map.get(key1));
        mDrawingCanvas.updateScreen(map.get(key1));
        layerCount.setText(String.valueOf(currentPageIndex));
        prevPageAnimation(canvasHolder);
        initLeftArrowButtonAlpha();
        }

        /**
         * Going forward saves the current list (or null when empty), destroys the canvas, creates
         * a new one and strips every child from the holder. A page with saved actions gets them
         * back; otherwise the new canvas is added to the holder here.
         */
        private void animateRightLayer() {

        String key = ""+currentPageIndex;
        boolean isCanvasAdded = false;
        nextPageAnimation(canvasHolder);
        // save current canvas to list with position key
        if (mDrawingCanvas.getDrawingActions() != null) {

            if (mDrawingCanvas.getDrawingActions().size() != 0) {
                paths = mDrawingCanvas.getDrawingActions();
                map.put(key, paths);

            } else {
                map.put(key, null);
            }
        } else {
            map.put(key, null);
        }

        // remove curent canvas from screen
        mDrawingCanvas.destroyCanvas();
        // create new canvas
        mDrawingCanvas = new DrawingCanvas(this);
        currentPageIndex+= 1;
        layerCount.setText(""+currentPageIndex);
        String key1 = ""+currentPageIndex;
        // set paint to new canvas
        canvasHolder.removeAllViews();
        if (map.get(key1) != null) {
            mDrawingCanvas.setDrawingActions(map.get(key1));
            mDrawingCanvas.updateScreen(map.get(key1));
            isCanvasAdded = true;
        }
        if (!isCanvasAdded) {
            canvasHolder.removeView(mDrawingCanvas);
            canvasHolder.addView(mDrawingCanvas);
        }
    }

    public boolean isImageEditActive() {
        return isImageEditActive;
    }

    public boolean isClearDialogOpen() {
            return isClearDialogOpen;
        }

        /**
         * Brush size changes also log a style entry.
         */
        @Override
        public void brashSizeChanged(int size) {
            mDrawingCanvas.setBrushSize(size);
            generateBrushStyleJSON();
        }

    /**
     * Resets every mode to drawing with the selected color, default size 6.4 and no transfer mode.
     * isAddTextActive was cleared just above, so the drawing button always ends at 0.5 alpha.
     */
    private void initPaintForDrawing() {

        mDrawingCanvas.setBrashColor(curSelectedColor);
        mDrawingCanvas.setXfereModeNull();
        isDrawingActive = true;
        isAddTextActive = false;
        isTextEditActive = false;
        isAddTextSingleTap = false;
        isEraserActive = false;
        isImageActive = false;
        isImageEditActive = false;
        eraseButton.setAlpha(1.0f);
        btnAddPhoto.setAlpha(1.0f);
        btnAddText.setAlpha(1.0f);

        mDrawingCanvas.setBrushSize(6.4f);

         if (isAddTextActive) {
             btnDrawing.setAlpha(1.0f);
         } else {
             btnDrawing.setAlpha(0.5f);
         }
    }

        /**
         * Moves the active-tool mark: the old button returns to full alpha and the given one is
         * dimmed to 0.5.
         */
        public void initAlpha(View v) {
            curSelectedAction.setAlpha(1.0f);
            curSelectedAction = (ImageView) v;
            curSelectedAction.setAlpha(0.5f);
        }

    public void removeUndoAlpha() {
        btnUndo.setAlpha(1.0f);
    }

        /**
         * Dims the left arrow on page 1, where it does nothing.
         */
        private void initLeftArrowButtonAlpha() {
            if (currentPageIndex == 1) {
                btnArrowLeft.setAlpha(0.3f);
            } else {
                btnArrowLeft.setAlpha(1f);
            }
        }

    /**
     * Timer callback: stores the time used for JSON stamps, shows it as [h:]mm:ss and enforces the
     * 15-minute limit.
     */
    @Override
    public void updateTimerMilliseconds(long timeInMilli) {
        int seconds;
        int minuts;
        int hour;
        mCurrentTimeInMilliSeconds = timeInMilli;
        // 75,000 ms gives seconds 15 and minutes 1, shown as "01:15". Hours appear only
        // when above zero.
        seconds = (int) (timeInMilli / 1000) % 60;
        minuts = (int) ((timeInMilli / 60000) % 60);
        // Hours are taken modulo 60 like minutes; they appear only when above zero.
        hour = (int) ((timeInMilli / 3600000) % 60);
        String minut = minuts + "";
        String sec = seconds + "";
        String hours = "";

        if (minuts < 10)
            minut = "0" + minuts;
        if (seconds < 10)
            sec = "0" + seconds;
        if (hour > 0)
            hours = hour + ":";


        String timeToDisplay = hours + minut + ":" + sec + "(max. 15 min)";


        timerText.setText(timeToDisplay);

        // At 15 minutes the recording ends as if done were pressed: recording paused, the record
        // button disabled, panels closed, the audio recorder toggled and the save popup opened if
        // there is content.
        if (minuts == 15) {
            isEraserActive = false;
            changeRecordButton();
            handleSaveAsCompleteVisibility();
            mDrawingCanvas.getBitmaps();
            recordButton.setEnabled(false);
            hideClearPopup();
            hidePhotoDialog();
            hideColorPicker();
            hideDropboxContent();
            // Seconds are shown as "00" here at the 15-minute limit.
            timerText.setText(hours + minut + ":" + "00" + "(max. 15 min)");
            toggleRecordingNew();
            if (mDrawingCanvas.getDrawingActions().size() > 0 || isRecorded)
                openDoneDialog();
        }
    }

    /**
     * Slides the timer text 240 px right after a 0.5 s delay, clearing the lifted text editor on
     * small screens.
     */
    private void animateTimerText() {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timerText,
                "x", timerText.getX(), timerText.getX() + 240);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Animates the timer text's x from its current translationX value back to 0 after a 0.5 s
     * delay.
     */
    private void animateTimerTextBack() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(timerText,
                "x", timerText.getTranslationX(), 0);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Launches NameYourShowmeActivity with the record serialised through getGson, the session
     * image paths, the launching intent's "group" extra and the current time in seconds. It uses
     * request code 2123, whose result onActivityResult handles.
     */
    private void startReviewActivity() {
        SubmitObject mSubmitObject = new SubmitObject();
        currentRecord();
        mSubmitObject.initWithShowMeRecord(this, currentRecord);
        Intent submitIntent = new Intent(this, NameYourShowmeActivity.class);
        String submitString = getGson().toJson(mSubmitObject);
        submitIntent.putExtra("mSubmitObject", submitString);
        Bundle b = new Bundle();
        b.putStringArrayList("paths", imagePaths);
        submitIntent.putExtras(b);
        submitIntent.putExtra("group", getIntent().getStringExtra("group"));
        submitIntent.putExtra("time", System.currentTimeMillis() / 1000.0);
        startActivityForResult(submitIntent, 2123);

    }

    /**
     * Fills the record with creation time in seconds, timer duration, audio path, JSON drawing
     * path and the user fields saved in the "LOGIN" prefs, each defaulting to "".
     */
    private void currentRecord() {
        currentRecord.setCreatedTimestamp(System.currentTimeMillis() / 1000.0);
        currentRecord.setDurationTimestamp(mTimer.getTimeStamp());
        currentRecord.setAudioFilePath(filePath);
        currentRecord.setDrawingFilePath(mActionsToJSONGenerator.getDrawingFilePath());
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            currentRecord.setUsername(sharedPref.getString("user_name", ""));
            currentRecord.setUseremail(sharedPref.getString("user_email", ""));
            currentRecord.setUser_id(sharedPref.getString("user_id", ""));

        }
    }

    /**
     * Compresses oldFile to a PNG of at most 1024x768 at quality 80 in the Pictures folder. The
     * name picture<n> uses the current views count.
     */
    private File compressImage() {
        newFile = new CompressHelper.Builder(this)
                .setMaxWidth(1024)
                .setMaxHeight(768)
                .setQuality(80)
                .setFileName("picture" + views.size())
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .build()
                .compressToFile(oldFile);
        return newFile;
    }

    /**
     * Prepares a player on filePath to read its duration; a prepare failure is only logged.
     */
    private int getDuration() {
        MediaPlayer mplayer = new MediaPlayer();
        mplayer.reset();
        try {

            mplayer.setDataSource(filePath);
            mplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int mp = mplayer.getDuration();
        return mp;
    }

    /**
     * Saves the bitmap as a PNG temp file in the external storage root and returns its path. PNG
     * is lossless, so the quality value 10 is ignored by compress.
     */
    public String getImageUri(Bitmap inImage) {

        File file = Environment.getExternalStorageDirectory();
        File f = null;
        try {
            f = File.createTempFile("image", ".png", file);

        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        try {
            assert f != null;
            out = new FileOutputStream(f);
            inImage.compress(Bitmap.CompressFormat.PNG, 10, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f.getAbsolutePath();
    }

    public RelativeLayout getCanvasHolder() {
        return canvasHolder;
    }

    /**
     * Gallery picker wrapped in a chooser. Clearing mCapturedImageURI makes onActivityResult read
     * the picked image from the returned intent.
     */
    private void startChoosePhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(intent,
                getString(R.string.choose_photo));

        mCapturedImageURI = null;
        startActivityForResult(chooserIntent, 112);
    }

    /**
     * Creates an empty MediaStore image entry first and asks the camera to write into it;
     * onActivityResult then reads that URI.
     */
    private void startTakePhotoIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "temp.jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
        startActivityForResult(takePictureIntent, 112);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Drops the alpha byte and prints six hex digits: 0xFF336699 becomes "#336699" and Color.WHITE
     * becomes "#FFFFFF".
     */
    public static String getHEXColor(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    // Records the current brush color and width as a style action
    public void generateBrushStyleJSON() {
        if ((mActionsToJSONGenerator != null) && (mDrawingCanvas != null)) {
            String curBrashColor = getHEXColor(mDrawingCanvas.getBrashColor());
            ActionPrepareDraw mActionPrepareDraw = new ActionPrepareDraw();
            mActionPrepareDraw.setT(mCurrentTimeInMilliSeconds);
            if (mDrawingCanvas.getBrushSize() == 64.0f)
                mActionPrepareDraw.setW(Float.toString(50.0f));
            else
                mActionPrepareDraw.setW(Float.toString(mDrawingCanvas.getBrushSize()));
            mActionPrepareDraw.setC(curBrashColor);
            mActionPrepareDraw.setTP("style");
            mActionsToJSONGenerator.generatePrepareDrawingActionJSON(mActionPrepareDraw);
        }
    }

    /**
     * Confirm dialog for leaving without saving; OK finishes, so onDestroy deletes the session
     * files.
     */
    private void showDiscardDialog() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(
                PaintActivity.this).create();
        alertDialog.setMessage(getString(R.string.discard_message));
        alertDialog.setButton(android.app.Dialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteShowme();

                    }
                });
        alertDialog.setButton(android.app.Dialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Closes the image menu with a fade when it was open, and also hides the done popup without
     * resetting isDoneDialogOpen.
     */
    public void hidePhotoDialog() {
        if (isImagesDialogOpen) {
            btnAddPhoto.setAlpha(1.0f);
            imageDialog.startAnimation(fadeOut);
            isImagesDialogOpen = false;
        }
        imageDialog.setVisibility(View.GONE);
        donePopup.setVisibility(View.GONE);


    }

    /**
     * Thin pass-throughs that let other drawing classes write undo, translate and stroke entries
     * to the shared JSON generator.
     */
    public void generateDrawingUndoJSON(ActionUndo mAction) {
        mActionsToJSONGenerator.generateDrawingUndoAction(mAction);
    }

    public void generateDrawingImageTranslateAction(ActionTranslateImage mAction) {
        mActionsToJSONGenerator.generateDrawintTranslateImageAction(mAction);
    }

    public void generateDrawingActionJSON(ActionDrawing mAction) {
        mActionsToJSONGenerator.generateDrawingActionJSON(mAction);
    }

    /**
     * Called after the index has moved forward, so the arguments are the zero-based from and to
     * pages; page 2 gives 0 and 1.
     */
    public void generatePageActionJSONRight(int curPage)
    {
        mActionsToJSONGenerator.generatePageActionJSON(new ActionPage(
                "page", curPage - 2, curPage - 1,
                getCurrentTimeInMilliSeconds()));
    }

    /**
     * Called after the index has moved back, so page 2 gives zero-based 2 and 1.
     */
    public void generatePageActionJSONLeft(int curPage)
    {
        mActionsToJSONGenerator.generatePageActionJSON(new ActionPage(
                "page", curPage, curPage - 1,
                getCurrentTimeInMilliSeconds()));
    }

    public long getCurrentTimeInMilliSeconds() {
        return mCurrentTimeInMilliSeconds;
    }

    /**
     * Writes a "stopped" playback entry, preceded by a style entry. The WAV recorder is not
     * touched here.
     */
    private void stopRecording() {
        if (mActionsToJSONGenerator != null) {
            ActionRecord mActionRecord = new ActionRecord();
            mActionRecord.setState("stopped");
            mActionRecord.setT(getCurrentTimeInMilliSeconds());
            mActionRecord.setTP("playback");
            generateBrushStyleJSON();
            mActionsToJSONGenerator.setRecordingStopped(mActionRecord);
        }
    }

    private void showColorPicker() {
        if (!isColorChooserOpen) {
            colorRecycleView.startAnimation(fadeIn);
            colorRecycleView.setVisibility(View.VISIBLE);
            isColorChooserOpen = true;
        }
    }

    /**
     * Vertical list of palette rows; this activity receives the row clicks in onItemClick.
     */
    private void initColorChooser() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ColorAdapter colorAdapter = new ColorAdapter(this, Util.setColorList(this));

        colorRecycleView.setAdapter(colorAdapter);
        colorRecycleView.setLayoutManager(mLayoutManager);
        colorAdapter.setOnItemClickListener(this);
    }

    /**
     * Closes the palette-row list. The block also runs while the file-browser panel is visible and
     * the eraser is off, which restores the photo and drawing button alphas.
     */
    public void hideColorPicker() {
        if (isColorChooserOpen || ((dropboxContent.getVisibility() == View.VISIBLE) && !isEraserActive)) {
            isColorChooserOpen = false;
            btnAddPhoto.setAlpha(1.0f);
            colorRecycleView.startAnimation(fadeOut);
            colorRecycleView.setVisibility(View.GONE);
            btnDrawing.setAlpha(0.5f);
        }
    }

    /**
     * Applies one scale to both axes; the view scales about its centre, which is why other methods
     * correct the visible box by (1 - scale) * size / 2.
     */
    public void setZoomToImageView(float scaleFactor) {
        if (curImageView != null) {
            curImageView.setScaleY(scaleFactor);
            curImageView.setScaleX(scaleFactor);
        }
    }

    /**
     * Marks that something was recorded, enabling "save as complete", and writes a style entry
     * followed by a "playing" playback entry.
     */
    private void startRecording() throws FileNotFoundException {
        // starting recording
        if (mActionsToJSONGenerator != null) {
            isRecorded = true;
            ActionRecord actionRecord = new ActionRecord();
            actionRecord.setState("playing");
            actionRecord.setT(getCurrentTimeInMilliSeconds());
            actionRecord.setTP("playback");
            generateBrushStyleJSON();
            mActionsToJSONGenerator.setRecordingStarted(actionRecord);
        }

    }

    /**
     * Creates the timer on first use and starts it; a second call while running does nothing.
     */
    private void startTimer() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            if (mTimer == null)
                mTimer = new Timer(this);
            mTimer.startTimer();

        }
    }

    private void pauseTimer() {
        mTimer.pauseTimer();
    }

    /**
     * Shows the paused alert, pauses the timer and writes the stopped entry. The WAV recorder is
     * paused separately through toggleRecordingNew by the callers.
     */
    private void pauseRecording() {
        fadeAlert.setImageDrawable(getResources().getDrawable(R.drawable.fade_alert_paused));
        fadeAlert.startAnimation(fadeInDialog);
        fadeAlert.setVisibility(View.VISIBLE);
        isTimerRunning = false;
        pauseTimer();
        stopRecording();

    }

    /**
     * Ends and drops the timer and resets the JSON time stamp to 0.
     */
    private void stopTimer() {
        isTimerRunning = false;
        if (mTimer != null) {
            mTimer.stopTimer();
            mTimer.destroyTimer();
            mTimer = null;
        }
        mCurrentTimeInMilliSeconds = 0;
    }

    private void resumeRecording() {
        isTimerRunning = true;
        if (mTimer != null) {
            mTimer.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the canvas, marks all strokes undone and logs a "clear" entry with white as its
     * color. The onClick branch also strips the holder's views.
     */
    private void clearAll() {
        hideClearPopup();
        mDrawingCanvas.clearAllFirst();
        String mCurColor = getHEXColor(Color.WHITE);
        setDrawingClear(mDrawingCanvas.getDrawingActions());
        mActionsToJSONGenerator.generateDrawingClearAllAction(new ActionClearAll(mCurColor, getCurrentTimeInMilliSeconds(), "clear"));
        mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());
    }

    /**
     * Same as clearAll, but logs "clearDraw" and leaves images, text and backgrounds in the
     * holder.
     */
    private void clearDrawingOnly() {
        hideClearPopup();
        mDrawingCanvas.clearAllFirst();
        String mCurColor = getHEXColor(Color.WHITE);
        setDrawingClear(mDrawingCanvas.getDrawingActions());
        mActionsToJSONGenerator.generateDrawingClearAllAction(new ActionClearAll(mCurColor, getCurrentTimeInMilliSeconds(), "clearDraw"));
        mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());
    }

    /**
     * Strokes are marked undone rather than removed, so they stay in the action list.
     */
    private void setDrawingClear(List<DrawingAction> drawingActions) {
        for (DrawingAction action : drawingActions) {
            if (action instanceof LineAction) {
                ((LineAction) action).setUndoed(true);
            }
        }
    }

    public boolean isDrawingActive() {
        return isDrawingActive;
    }

    public boolean isEraserActive() {
        return isEraserActive;
    }

    /**
     * Back turns slide with right_slide and forward turns with left_slide.
     */
    private void prevPageAnimation(View v) {
        Animation RightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_slide);
        v.startAnimation(RightSwipe);
    }

    private void nextPageAnimation(View v) {
        Animation RightSwipe = AnimationUtils.loadAnimation(this, R.anim.left_slide);
        v.startAnimation(RightSwipe);

    }

    /**
     * Builds the 300 ms panel fades and the 1 s alert fades. When the alert fade-in ends, the
     * alert is faded out and hidden 0.5 s later, so each alert shows for about 1.5 s.
     */
    private void setFadeAnimation() {

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());

        fadeIn.setDuration(300);
        fadeOut.setDuration(300);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);

        fadeInDialog = new AlphaAnimation(0.0f, 1.0f);
        fadeInDialog.setInterpolator(new DecelerateInterpolator());

        fadeOutDialaog = new AlphaAnimation(1.0f, 0.0f);
        fadeOutDialaog.setInterpolator(new AccelerateInterpolator());

        fadeInDialog.setDuration(1000);
        fadeOutDialaog.setDuration(1000);


        fadeInDialog.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        fadeAlert.startAnimation(fadeOutDialaog);
                        fadeAlert.setVisibility(View.GONE);
                    }
                };

                handler.postDelayed(r, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.addAnimation(fadeInDialog);
        animation.addAnimation(fadeOutDialaog);
    }

    /**
     * Redraws the canvas from its action list after a turn to landscape; portrait changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    /**
     * Builds a 700 ms fade-in for the timer text whose end starts a 700 ms fade-out, producing the
     * paused blink.
     */
    private void setTimerAnimation() {

        timerFadeIn = new AlphaAnimation(0.0f, 1.0f);
        timerFadeIn.setInterpolator(new DecelerateInterpolator());

        Animation timerFadeOut = new AlphaAnimation(1.0f, 0.0f);
        timerFadeOut.setInterpolator(new AccelerateInterpolator());

        timerFadeIn.setDuration(700);
        timerFadeOut.setDuration(700);

        timerFadeIn.setRepeatMode(Animation.INFINITE);
        timerFadeOut.setRepeatCount(Animation.INFINITE);

        timerFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timerText.startAnimation(timerFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Keeps the input manager used by all text methods, wires the size and done buttons and marks
     * the first text color as selected.
     */
    private void initAddText() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editTextLayout = (RelativeLayout) findViewById(R.id.activity_paint_add_text_layout);
        TextView done = (TextView) findViewById(R.id.text_edit_done);
        aas = (TextView) findViewById(R.id.text_size_s);
        aal = (TextView) findViewById(R.id.text_size_l);

        done.setOnClickListener(this);
        aal.setOnClickListener(this);
        aas.setOnClickListener(this);

        addTextColor1 = findViewById(R.id.add_text_color_spiner_1);
        addTextColor2 = findViewById(R.id.add_text_color_spiner_2);
        addTextColor3 = findViewById(R.id.add_text_color_spiner_3);
        addTextColor4 = findViewById(R.id.add_text_color_spiner_4);
        addTextColor5 = findViewById(R.id.add_text_color_spiner_5);
        addTextColor6 = findViewById(R.id.add_text_color_spiner_6);
        textColor1 = (ImageView) findViewById(R.id.text_color_spiner_1_bg);
        textColor2 = (ImageView) findViewById(R.id.text_color_spiner_2_bg);
        textColor3 = (ImageView) findViewById(R.id.text_color_spiner_3_bg);
        textColor4 = (ImageView) findViewById(R.id.text_color_spiner_4_bg);
        textColor5 = (ImageView) findViewById(R.id.text_color_spiner_5_bg);
        textColor6 = (ImageView) findViewById(R.id.text_color_spiner_6_bg);

        curSelectedColorText = textColor1;
        addTextColor1.setOnClickListener(this);
        addTextColor2.setOnClickListener(this);
        addTextColor3.setOnClickListener(this);
        addTextColor4.setOnClickListener(this);
        addTextColor5.setOnClickListener(this);
        addTextColor6.setOnClickListener(this);
    }

    /**
     * Adds a 25 sp editor at the tap, framed and padded 7 px top and bottom, on top of every other
     * child of the holder.
     */
    private void addEditText(float x, float y) {
        editTextSize = 25f;
        myEditText = new EditText(this);
        myEditText.setTextColor(curTextColor);
        myEditText.setTextSize(editTextSize);
        myEditText.setX(x);
        myEditText.setY(y);

        Drawable buttonDrawable = getResources().getDrawable(R.drawable.edittext_frame);
        buttonDrawable.mutate();
        myEditText.setBackgroundDrawable(buttonDrawable);
        myEditText.setMinimumWidth(20);

        myEditText.setPadding(0,7,0,7);

        canvasHolder.addView(myEditText);
    }

    /**
     * Re-adds the editor centred on the point. An editor 100x40 touched at (300, 200) gets left
     * margin 250 and top margin 180.
     */
    public void setPosition(float x, float y){
        canvasHolder.removeView(myEditText);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );

        // centre the edit box on the touch point
        params.topMargin = (int) ((int) y - myEditText.getHeight() * 0.5);
        params.leftMargin = (int) ((int) x - myEditText.getWidth() * 0.5);

        canvasHolder.addView(myEditText, params);
    }

    /**
     * Centres the selected text on the finger, then clamps it inside the canvas. With an 800-wide
     * canvas and 100-wide text, a finger at x 780 would reach 830, so x is set to 800 - 100 = 700.
     */
    public void moveText(float x, float y) {
        curTextView.setX((float)(x - curTextView.getWidth() * 0.5));
        curTextView.setY((float)(y - curTextView.getHeight() * 0.5));

        if (x + curTextView.getWidth() * 0.5 >= mDrawingCanvas.getWidth()) {
            curTextView.setX(getScreenWidth() - curTextView.getWidth());
        }

        if (x - curTextView.getWidth() * 0.5 <= 0) {
            curTextView.setX(0);
        }

        if (y + curTextView.getHeight() * 0.5 > mDrawingCanvas.getHeight()) {
            curTextView.setY(mDrawingCanvas.getHeight() - curTextView.getHeight());
        }

        if (y - curTextView.getHeight() * 0.5 <= 0) {
            curTextView.setY(0);
        }
    }

    /**
     * Converts dp to pixels with the display density; moveImage uses it for its top margin.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public void closeBgChooser() {
        bgRecycleView.setVisibility(View.GONE);
        isBgChooserOpen = false;
    }

    /**
     * A new adapter is built on each opening, attached to the shared selectedBgRow listener.
     */
    private void openBgChooser() {
        BgAdapter bgAdapter = new BgAdapter(this, bgList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bgRecycleView.setAdapter(bgAdapter);
        bgRecycleView.startAnimation(fadeIn);
        bgRecycleView.setVisibility(View.VISIBLE);
        bgAdapter.setOnItemClickListener(selectedBgRow);
        bgRecycleView.setLayoutManager(mLayoutManager);
        isBgChooserOpen = true;
    }

    /**
     * Closes the clear popup and restores the clear button only when the popup is open.
     */
    public void hideClearPopup() {
        if (isClearDialogOpen) {
            isClearDialogOpen = false;
            clearAllDrawing.setAlpha(1f);
            clearDialog.setVisibility(View.GONE);
            clearDialog.startAnimation(fadeOut);
        }
    }

    private void deleteShowme() {
        finish();
    }

    /**
     * Handles every returning screen in sequence: Google sign-in and account picking, Drive
     * authorisation and Play Services retries, the NameYourShowmeActivity result, photo imports
     * and the Drive opener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Google sign-in
            case REQUEST_CODE_SIGN_IN:
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> getAccountTask
                            = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()) {
                        initializeDriveClient(getAccountTask.getResult());
                    }
                }
                break;
            // account picker
            case REQUEST_ACCOUNT_PICKER:
                // A picked account is saved under "accountName" and set on the credential before
                // the listing is retried.
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        SharedPreferences settings =
                                getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("accountName", accountName);
                        editor.apply();
                        mCredential.setSelectedAccountName(accountName);
                        getResultsFromApi();
                    }
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
        // From NameYourShowmeActivity: "posted" passes RESULT_OK with the same result up and
        // closes. A missing result or missing data also closes. Any other result string leaves
        // this screen open.
        if (requestCode == 2123) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        if (result.equals("posted")) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", "posted");
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }
                    else {
                        finish();
                    }
                }
                else {
                    finish();
                }
            }
        }

        // Photo import for both intents: a set mCapturedImageURI means a camera capture into that
        // URI; otherwise the image comes from the returned intent.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            if (mCapturedImageURI != null) {
                try {
                    oldFile = FileUtil.getTempFile(this, mCapturedImageURI);
                    animateTopHeader(layoutCreateShowmeHeader);

                    bottomImageDone.setVisibility(View.VISIBLE);
                    addImageBottomContainer.setVisibility(View.VISIBLE);

                    addImage(false);
                    isDrawingActive = false;
                    isEraserActive = false;
                    mCapturedImageURI = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                imageUri = data.getData();
                // An intent carrying an extra named "0" is read from its data URI.
                if (data.hasExtra("0")) {
                    try {
                        oldFile = FileUtil.getTempFile(this, data.getData());
                        animateTopHeader(layoutCreateShowmeHeader);

                        bottomImageDone.setVisibility(View.VISIBLE);
                        addImageBottomContainer.setVisibility(View.VISIBLE);

                        addImage(false);
                        isDrawingActive = false;
                        isEraserActive = false;
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        // Without a data URI the image is taken from the "data" bitmap extra and
                        // first saved through MediaStore to obtain a URI.
                        if (data.getData() == null) {
                            oldFile = FileUtil.getTempFile(this, getUriFromBitmap((Bitmap) data.getExtras().get("data")));
                            animateTopHeader(layoutCreateShowmeHeader);

                            bottomImageDone.setVisibility(View.VISIBLE);
                            addImageBottomContainer.setVisibility(View.VISIBLE);

                            addImage(false);
                            isDrawingActive = false;
                            isEraserActive = false;

                        } else {
                            oldFile = FileUtil.getTempFile(this, data.getData());
                            animateTopHeader(layoutCreateShowmeHeader);

                            bottomImageDone.setVisibility(View.VISIBLE);
                            addImageBottomContainer.setVisibility(View.VISIBLE);

                            addImage(false);
                            isDrawingActive = false;
                            isEraserActive = false;
                        }
                    } catch (IOException e) {
                        Toast.makeText(this, "Can't get image.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // A cancelled or failed photo request returns to the pen.
        if (requestCode == 112 && resultCode != RESULT_OK) {
            initPaintForDrawing();
        }

        switch (requestCode) {
            // Drive file opener
            case REQUEST_CODE_OPENER:
                if (resultCode == RESULT_OK) {
                    mFileId = (DriveId) data.getParcelableExtra("response_drive_id");
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("   " + "Loading");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    getFileFromDrive(mFileId.asDriveFile());
                }
                break;
        }


    }

    /**
     * Opens the Drive file read-only and decodes its stream to a bitmap. On the UI thread it is
     * saved through MediaStore, copied to a temp file and placed with the bitmap-rescaling branch
     * of addImage.
     */
    private void getFileFromDrive(DriveFile file) {
        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(new ResultCallbacks<DriveApi.DriveContentsResult>() {
            @Override
            public void onSuccess(@NonNull DriveApi.DriveContentsResult driveContentsResult) {
                DriveContents driveContents = driveContentsResult.getDriveContents();

                InputStream is = driveContents.getInputStream();
                final Bitmap bitmap = BitmapFactory.decodeStream(is);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            oldFile = FileUtil.getTempFile(PaintActivity.this, getUriFromBitmap(bitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        animateTopHeader(layoutCreateShowmeHeader);

                        bottomImageDone.setVisibility(View.VISIBLE);
                        addImageBottomContainer.setVisibility(View.VISIBLE);
                        try {
                            addImage(false);
                            isDrawingActive = false;
                            isEraserActive = false;
                            progressDialog.dismiss();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(@NonNull com.google.android.gms.common.api.Status status) {
                status.getStatus();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Creates the Drive clients for the signed-in account, then runs the REST listing checks.
     */
    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        mDriveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
        getResultsFromApi();
    }

    /**
     * Starts Google sign-in with file and app-folder scopes; the result arrives under
     * REQUEST_CODE_SIGN_IN.
     */
    void signInDrive() {
        mGoogleSignInClient = buildGoogleSignInClient();
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);

    }

    /**
     * Places oldFile as a new framed image centred in the holder and marks it as being placed.
     * Landscape images get a fixed width, portrait images a fixed height and square images both.
     * The targets are 256 on Chromebook, 1024 on large screens and 512 otherwise. PDF and Drive
     * images keep the full bitmap and are sized through layout params instead.
     */
    private void addImage(boolean isPdfImage) throws IOException {
        curImageView = new ImageView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        isImageActive = true;
        hideDropboxContent();
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.image_frame);
        buttonDrawable.mutate();

        rotateImage.setAlpha(1f);
        sendToBack.setAlpha(1f);
        moveToFront.setAlpha(1f);

        curImageView.setBackgroundDrawable(buttonDrawable);

        // A 3000x2000 photo on a normal screen has ratio 1.5 and is rescaled to 512 by 512/1.5 =
        // 341.
        float bitmapRatio = (float) getBitmapDimensions()[0] / getBitmapDimensions()[1];
        if (getBitmapDimensions()[0] > getBitmapDimensions()[1]) {
            //for chromebook
            if (Util.isChromebook()) {
                if (isPdfImage) {
                    params.width = 256;
                    params.height = (int) (256 / ((float) getBitmapDimensions()[0] / getBitmapDimensions()[1]));
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 256, (int) (256 / bitmapRatio), false));
                }
                //for large screens
            } else if (isLargeScreen) {
                if (isPdfImage) {
                    params.width = 1024;
                    params.height = (int) (1024 / ((float) getBitmapDimensions()[0] / getBitmapDimensions()[1]));
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 1024, (int) (1024 / bitmapRatio), false));
                }
            } else {
                if (isPdfImage) {
                    params.width = 512;
                    params.height = (int) (512 / ((float) getBitmapDimensions()[0] / getBitmapDimensions()[1]));
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 512, (int) (512 / bitmapRatio), false));
                }
            }
        } else if (getBitmapDimensions()[0] == getBitmapDimensions()[1]) {
            //for chromebook
            if (Util.isChromebook()) {
                if (isPdfImage) {
                    params.width = 256;
                    params.height = (int) (256f * getBitmapDimensions()[0] / getBitmapDimensions()[1]);
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 256, 256, false));
                }
                //for large screens
            } else if (isLargeScreen) {
                if (isPdfImage) {
                    params.width = 1024;
                    params.height = 1024;
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 1024, 1024, false));
                }
            } else {
                if (isPdfImage) {
                    params.width = 768;
                    params.height = 768;
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), 512, 512, false));
                }
            }
        } else {
            //for chromebook
            if (Util.isChromebook()) {
                if (isPdfImage) {
                    params.width = (int) (256 * (((float) getBitmapDimensions()[0] / getBitmapDimensions()[1])));
                    params.height = 256;
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), (int) (256 * bitmapRatio), 256, false));
                }
            } else if (isLargeScreen) {
                if (isPdfImage) {
                    params.width = (int) (1024 * (((float) getBitmapDimensions()[0] / getBitmapDimensions()[1])));
                    params.height = 1024;
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), (int) (1024 * bitmapRatio), 1024, false));
                }
            } else {
                if (isPdfImage) {
                    params.width = 512;
                    params.height = (int) (512 / ((float) getBitmapDimensions()[0] / getBitmapDimensions()[1]));
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    curImageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()), (int) (512 * bitmapRatio), 512, false));
                }
            }
        }
        // Turns the view to match the EXIF orientation; an unreadable file leaves it unrotated.
        try {
            ExifInterface exif = new ExifInterface(oldFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            setTrueRotation(curImageView, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Inserted just below the holder's topmost child, the slot the ImageAction's default
        // position refers to.
        canvasHolder.addView(curImageView, canvasHolder.getChildCount() - 1, params);
    }

    /**
     * Decodes oldFile and returns the intrinsic width and height of a BitmapDrawable built on it,
     * using this activity's resources.
     */
    private int[] getBitmapDimensions() {
        Resources res = getResources();
        Bitmap mBitmap = BitmapFactory.decodeFile(oldFile.getAbsolutePath());
        BitmapDrawable bDrawable = new BitmapDrawable(res, mBitmap);
        int bitmapWidth = bDrawable.getIntrinsicWidth();
        int bitmapHeight = bDrawable.getIntrinsicHeight();
        return new int[]{bitmapWidth, bitmapHeight};
    }

    // rotation holds an EXIF orientation value
    public void setTrueRotation(ImageView imageView, int rotation) {
        // EXIF values 3, 6 and 8 are rotations by 180, 90 and 270 degrees. Other values, mirrored
        // ones included, leave the view and originalaRotation unchanged.
        switch (rotation) {
            case 3:
                imageView.setRotation(180);
                originalaRotation = 180;
                break;
            case 6:
                imageView.setRotation(90);
                originalaRotation = 90;
                break;
            case 8:
                imageView.setRotation(270);
                originalaRotation = 270;
                break;
            default:
                break;
        }
    }

    /**
     * Moves the text-color mark and applies the swatch's ColorDrawable color to the editor; a
     * background of another type gives color 0. Exceptions are logged, for example when no editor
     * exists because myEditText is null.
     */
    private void setAddTextColor(View colorView, ImageView color_bg) {
        try {
            //disabling last selected to hide background
            curSelectedColorText.setVisibility(View.GONE);
            //change selected color_bg ref
            curSelectedColorText = color_bg;
            //show background
            curSelectedColorText.setVisibility(View.VISIBLE);

            int color = 0;
            Drawable background = colorView.getBackground();
            if (background instanceof ColorDrawable) {
                color = ((ColorDrawable) background).getColor();
                curTextColor = color;
            }
            myEditText.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurSelectedColor() {
        return curSelectedColor;
    }

    public ActionsToJSONGenerator getmActionsToJSONGenerator() {
        return mActionsToJSONGenerator;
    }

    /**
     * Wires the image menu entries (camera, gallery, background, Dropbox, Drive) to onClick.
     */
    private void initImageDialog() {
        choosePhoto = findViewById(R.id.choose_photo);
        chooseBackground = findViewById(R.id.choose_background);
        takePhoto = findViewById(R.id.take_photo);
        dropbox = findViewById(R.id.dropbox);
        google_drive = findViewById(R.id.google_drive);
        checkDropBox = findViewById(R.id.check_dropbox);
        checkBackground = findViewById(R.id.check_choose_background);
        checkChoosePhoto = findViewById(R.id.check_choose_photo);
        chooseBackground.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        choosePhoto.setOnClickListener(this);
        dropbox.setOnClickListener(this);
        google_drive.setOnClickListener(this);
    }

    /**
     * Hides the old swatch mark, takes the new swatch's background color as the brush color and
     * logs a style entry; skipped while the eraser is on.
     */
    public void setSelectedColorView(View view) {
        if (!isEraserActive) {
            selectedColor.setVisibility(View.GONE);
            curSelectedColor = ((ColorDrawable) view.getBackground()).getColor();
            colorChanged(curSelectedColor);
        }
    }

    private float getStrokeSize() {
        return mDrawingCanvas.getBrushSize();
    }

    /**
     * Full alpha when the canvas has any action to undo, 0.3 when its list is empty; a null list
     * leaves the alpha as it is.
     */
    private void initUndoButton() {
        if (mDrawingCanvas.getDrawingActions() != null) {
            if (mDrawingCanvas.getDrawingActions().size() != 0)
                btnUndo.setAlpha(1.0f);
            else {
                btnUndo.setAlpha(0.3f);
            }
        }
    }

    /**
     * Fresh record with an empty URL for this session.
     */
    private void initCurrentRecord() {
        currentRecord = new ShowMeRecord();
        currentRecord.setShowMeURL("");
        currentRecord.getMaxId();
    }

    @Override
    public void onItemClick(View view, int position, List<Integer> colorList) {
        mSelectedColorRow = Util.setColorList(this).get(position);
        if (mSelectedColorRow != null) {
            color1.setBackgroundColor(mSelectedColorRow.get(0));
            color2.setBackgroundColor(mSelectedColorRow.get(1));
            color3.setBackgroundColor(mSelectedColorRow.get(2));
            color4.setBackgroundColor(mSelectedColorRow.get(3));
            color5.setBackgroundColor(mSelectedColorRow.get(4));
            color6.setBackgroundColor(mSelectedColorRow.get(5));
            initColor(color6, color6Bg);
            initColor(color5, color5Bg);
            initColor(color4, color4Bg);
            initColor(color3, color3Bg);
            initColor(color2, color2Bg);
            initColor(color1, color1Bg);

            hideColorPicker();
        }
    }

    /**
     * Back cancels a text entry in progress; otherwise it asks whether to discard.
     */
    @Override
    public void onBackPressed() {
        if (isAddTextActive) {
            cancelAddText();
            hideKeyboard();
            animateTimerTextBack();
        } else {
            showDiscardDialog();
        }
    }

    /**
     * Drops the text editor without creating an action, clears any text selection frame and every
     * edit mode, and returns to the pen.
     */
    public void cancelAddText() {
        inputMethodManager.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
        canvasHolder.removeView(myEditText);
        myEditText = null;
        if (Util.isChromebook()) {
            animateBackTopHeader(layoutCreateShowmeHeader);
            animateColorContainerForChromebookBack(editTextLayout);
        } else {
            editTextLayout.setVisibility(View.GONE);
            layoutCreateShowmeHeader.setVisibility(View.VISIBLE);
        }
        if (curTextView != null)
            curTextView.setBackgroundResource(0);
        isTextEditActive = false;
        isImageEditActive = false;
        isAddTextActive = false;
        isAddTextSingleTap = false;
        isDrawingActive = true;
        actionCount = 0;
        initAlpha(btnDrawing);
        animateTimerTextBack();
    }

    /**
     * Slides the view left by its own width over 700 ms, moving the header off screen while an
     * item is edited.
     */
    private void animateTopHeader(View view) {
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
                view,
                "x",
                new float[]{view.getX(), -(view.getMeasuredWidth())}
        );
        moveAnim.setDuration(700L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnim);
        animatorSet.start();
    }

    /**
     * Slides the Chromebook text panel from its current x to 0 over 700 ms.
     */
    private void animateColorContainerForChromebook(View view) {
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
                view,
                "x",
                new float[]{view.getX(), 0}
        );
        moveAnim.setDuration(700L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnim);
        animatorSet.start();
    }

    /**
     * Starts the panel at 0 and slides it to the screen's right edge over 700 ms, hiding it when
     * the slide ends.
     */
    private void animateColorContainerForChromebookBack(View view) {
        editTextLayout.setX(0);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(
                view,
                "x",
                new float[]{view.getX(), getScreenRealWidht()}
        );
        moveAnim.setDuration(700L);
        moveAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                editTextLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveAnim);
        animatorSet.start();
    }

    /**
     * Animates the x property from the view's current translationX value back to 0 over 700 ms,
     * returning the header.
     */
    private void animateBackTopHeader(View view) {
        ObjectAnimator moveBack = ObjectAnimator.ofFloat(
                view,
                "x",
                new float[]{view.getTranslationX(), 0}
        );
        moveBack.setDuration(700L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(moveBack);
        animatorSet.start();
    }

    /**
     * Deletes each session image that still exists, then the audio file at filePath, which is the
     * MP3 after a successful conversion.
     */
    private void deleteImages(List<String> imagePaths) {

        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        File recordFile = new File(filePath);
        if (recordFile.exists())
            recordFile.delete();
    }

    public EditText getMyEditText() {
        return myEditText;
    }

    /**
     * Stops an active recorder before the activity is torn down, then ends the timer, deletes the
     * session files and releases the canvas.
     */
    @Override
    protected void onDestroy() {
        restartRecordingNew();
        super.onDestroy();
        stopTimer();
        deleteImages(imagePaths);
        mActionsToJSONGenerator = null;
        if (mDrawingCanvas != null) {
            mDrawingCanvas.destroyCanvas();
            mDrawingCanvas = null;
        }
    }

    private int getScreenRealWidht() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Display height minus the status bar height, used by setCanvasDimensions.
     */
    private int getScreenRealHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dp = size.y - getStatusBarHeight();
        return dp;
    }

    /**
     * Navigation bar height when the system resources say the bar is shown, else 0.
     */
    private int getBottomBarHeight() {
        int result = 0;
        if (hasNavBar(getResources())) {
            Resources resources = getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Status bar height from the system "status_bar_height" dimension, or 0 when that resource is
     * missing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Receives each chunk the recorder's PullTransport pulls; nothing is done with it.
     */
    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {

    }

    /**
     * Keeps the WAV recorder in step with the record button: pauses it while capturing, otherwise
     * resumes or creates it.
     */
    public void toggleRecordingNew() {
        if (isRecordingNew) {
            pauseRecordingNew();
        } else {
            resumeRecordingNew();
        }
    }

    /**
     * Final stop: re-enables the record button, clears the in-progress flag, writes the stopped
     * entry and stops the recorder. After 500 ms the WAV file is converted, and
     * NameYourShowmeActivity opens when conversion finishes.
     */
    public void toggleStoppedNew() {
        isDoneDialogOpen = false;
        recordButton.setEnabled(true);
//        Saving in-progress state
        saveAsDraft = !currentRecord.isInProgress();
        currentRecord.setInProgress(false);
        saveCompletedShowMe = true;
        donePopup.setVisibility(View.GONE);
        stopRecording();
        stopRecordingNew();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressAudioFile();
            }
        }, 500);

    }

    /**
     * Stops the recorder only while it is capturing; onDestroy calls it.
     */
    public void restartRecordingNew() {
        if (isRecordingNew) {
            stopRecordingNew();
        }
    }

    /**
     * Creates a WAV recorder on the microphone at filePath on first use, then resumes it. Creation
     * or resume errors are logged and leave isRecordingNew true.
     */
    private void resumeRecordingNew() {
        isRecordingNew = true;
        try {
            if (recorder == null) {
                recorder = OmRecorder.wav(
                        new PullTransport.Default(com.synerex.showme.painting.utils.recordAudio.model.Util.getMic(
                                source, channel, sampleRate), PaintActivity.this),
                        new File(filePath));
            }
            recorder.resumeRecording();
        } catch (Exception io) {
            io.printStackTrace();
        }
    }

    private void pauseRecordingNew() {
        isRecordingNew = false;
        if (recorder != null)
            recorder.pauseRecording();
    }

    /**
     * Needs a recorder created earlier by resumeRecordingNew.
     */
    private void stopRecordingNew() {
        recorder.stopRecording();
    }

    /**
     * Drags the image keeping the grab offset; only while isFirstTouch is set. A finger within 50
     * px of an edge snaps the image partly past that edge. At scale 1 a 400-wide image snaps to x
     * -200 at the left, half outside. The top limit also adds 25 dp.
     */
    public void moveImage(float x, float y) {
        if (curImageView != null && isFirstTouch) {
            curImageView.setX(x - imageTapX);
            curImageView.setY(y - imageTapY);

            if (x < 50) {
                curImageView.setX((float) (-curImageView.getScaleX() * curImageView.getMeasuredWidth() * 0.5));
            }
            if (x > getScreenWidth() - 50) {
                curImageView.setX(
                        (float)
                                (getScreenWidth() - (curImageView.getMeasuredWidth() * curImageView.getScaleX() * 0.5))

                );
            }
            if (y < dpToPx(25) + 50) {
                curImageView.setY((float) (-curImageView.getScaleX() * curImageView.getMeasuredHeight() * 0.5 + dpToPx(25))
                );
            }
            if (y > getScreenHeight() - 50) {
                curImageView.setY(
                        (float)
                                (getScreenHeight() - (curImageView.getMeasuredHeight() * curImageView.getScaleX() * 0.5) + dpToPx(25))
                );

            }
        }
    }

    /**
     * Tests the point against the image's visible box. At 90 or 270 degrees, a 400x200 view at
     * (0,0) and scale 1 accepts x 100..300 and y -100..300.
     */
    public boolean isContainsPoint(float x, float y) {
        float cX = (float) (curImageView.getX() + (1 - curImageView.getScaleX())
                * curImageView.getMeasuredWidth() * 0.5);
        float cY = (float) (curImageView.getY() + (1 - curImageView.getScaleY())
                * curImageView.getMeasuredHeight() * 0.5);

        float cW = curImageView.getMeasuredWidth() * curImageView.getScaleX();
        float cH = curImageView.getMeasuredHeight() * curImageView.getScaleY();

        if (curImageView.getRotation() == 90 || curImageView.getRotation() == 270) {
            return x >= cX + (cW - cH) * 0.5 && x <= (cX + cW - (cW - cH) * 0.5) &&
                    y >= cY - (cW - cH) * 0.5 && y <= (cY + cH + (cW - cH) * 0.5);

        } else {
            return x >= cX && x <= (cX + cW) && y >= cY && y <= (cY + cH);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Without a resolution the Play Services error dialog is shown; with one, the resolution
     * screen starts under REQUEST_CODE_RESOLUTION.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!connectionResult.hasResolution()) {

            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        try {
            connectionResult.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
        } catch (IntentSender.SendIntentException e) {

        }
    }

    @Override
    public void onDataLoaded(ListFolderResult result) {
        result.getEntries();
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Build a Google SignIn client.
     */
    private GoogleSignInClient buildGoogleSignInClient() {
        // Default sign-in options plus the Drive file and app-folder scopes.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_FILE).requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    /**
     * Saves the bitmap to the MediaStore gallery under the title "picture" and returns the URI
     * string insertImage gives back, parsed.
     */
    private Uri getUriFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "picture", null);
        return Uri.parse(path);
    }

    @Override
    public boolean onTap(MotionEvent e) {
        int curPage = dropboxPdfView.getCurrentPage();
        getPage(curPage);
        return false;
    }

    /**
     * Renders one PDF page to a bitmap and places it with layout-param sizing. The PDFFile path
     * gets pageNum + 1 and the platform PdfRenderer gets pageNum. PdfRenderer is tried only when
     * the first path gives null and the API level is at least 21.
     */
    private void getPage(int pageNum) {
        try {
            ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(new File(currentPdfFilePath), ParcelFileDescriptor.MODE_READ_ONLY);

            Bitmap bitmap = createImageFromPage(pageNum + 1);
            if (bitmap == null) {
                // PdfRenderer is supported starting from API 21 (Lolipop)
                if (Build.VERSION.SDK_INT >= 21) {
                    renderer = new PdfRenderer(mFileDescriptor);
                    PdfRenderer.Page mCurrentPage = renderer.openPage(pageNum);
                    bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(),
                            mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                    mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    mCurrentPage.close();
                    renderer.close();
                }
            }
            mFileDescriptor.close();
            oldFile = FileUtil.getTempFile(this, getUriFromBitmap(bitmap));

            animateTopHeader(layoutCreateShowmeHeader);

            bottomImageDone.setVisibility(View.VISIBLE);
            addImageBottomContainer.setVisibility(View.VISIBLE);
            addImage(true);
            isDrawingActive = false;
            isEraserActive = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get current PDF page as a bitmap image
    private Bitmap createImageFromPage(int pageNumber) {
        File file = new File(currentPdfFilePath);
        try {
            FileInputStream fis = new FileInputStream(file);
            byte pdfByteFile[] = new byte[(int)file.length() ];
            int numRead;
            int offset = 0;
            try {
                while (offset < pdfByteFile.length && (numRead=fis.read( pdfByteFile, offset, pdfByteFile.length-offset)) >= 0) {
                    offset += numRead;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            fis.close();
            ByteBuffer buf = ByteBuffer.NEW(pdfByteFile);
            PDFFile pdf_file = new PDFFile(buf);
            PDFPage pdf_page = pdf_file.getPage(pageNumber, true);

            Log.d("countcount", "count ="+pdf_page.getCommandCount());

            if (pdf_page.getCommandCount()< 100)
                return null;
            else {
                RectF rect = new RectF(0, 0, (int) pdf_page.getBBox().width(),
                        (int) pdf_page.getBBox().height());
                Bitmap bit = pdf_page.getImage((int) (rect.width() * 2),
                        (int) (rect.height() * 2), null, false, true);

                // A PNG copy of the rendered page is also written as pdf.jpg in the app's files
                // directory.
                FileOutputStream fos = new FileOutputStream(getFilesDir().getAbsolutePath() +"/pdf.jpg");

                bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

                return bit;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Checks if the device is connected to the internet.
     *
     * @return {boolean} - Returns true if connected, false if not.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Check whether the device has Google Play Services installed.
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Update or Install Google Play Services
     */
    private void acquireGooglePlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve show a dialog; others leave the listing unstarted.
        if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // The dialog's result comes back under REQUEST_GOOGLE_PLAY_SERVICES, where RESULT_OK
        // retries the listing.
        Dialog dialog = apiAvailability.getErrorDialog(this, connectionStatusCode, REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Uses the saved account name if there is one, otherwise lets the user
     * pick an account. Asks for the GET_ACCOUNTS permission first if needed.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_GET_ACCOUNTS)
    private void chooseAccount() {
        // The @AfterPermissionGranted annotation above names REQUEST_PERMISSION_GET_ACCOUNTS as
        // the request code after which EasyPermissions runs this method again.
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.GET_ACCOUNTS)) {
            String accountName = getPreferences(Context.MODE_PRIVATE)
                    .getString("accountName", null);
            if (accountName != null) {
                mCredential.setSelectedAccountName(accountName);
                getResultsFromApi();
            } else {
                // Start a dialog from which the user can choose an account
                startActivityForResult(
                        mCredential.newChooseAccountIntent(),
                        REQUEST_ACCOUNT_PICKER);
            }
        } else {
            // Request the GET_ACCOUNTS permission via a user dialog
            EasyPermissions.requestPermissions(
                    this,
                    "This app needs to access your Google account (via Contacts).",
                    REQUEST_PERMISSION_GET_ACCOUNTS,
                    Manifest.permission.GET_ACCOUNTS);
        }
    }

    /**
     * Lists one Drive folder off the UI thread with the REST client. A failure is stored in
     * mLastError and the task is cancelled, which sends control to onCancelled instead of
     * onPostExecute.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<com.google.api.services.drive.model.File>> {
        private com.google.api.services.drive.Drive mService = null;
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            // The Drive REST service is built per task from the credential, an Android HTTP
            // transport and Jackson JSON parsing.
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
                cancel(true);
                return null;
            }
        }
        /**
         * Each call reads one page of up to 100 children of the current folder, or of the root
         * when no folder id is set, with only the listed fields filled in.
         */
        private List<com.google.api.services.drive.model.File> getDataFromApi() throws IOException {
            List<com.google.api.services.drive.model.File> response = null;
            // List the children of the current folder, or of the root when none is open
            if (!currentDriveFileId.equals("")) {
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

        /**
         * Keeps entries whose extension contains "pdf" or whose MIME type contains "JPG", "jpg",
         * "png" or "folder"; folders match through the folder MIME type.
         */
        private List<com.google.api.services.drive.model.File> excludeItems(List<com.google.api.services.drive.model.File> filesList){
            List<com.google.api.services.drive.model.File> response = new ArrayList<>();
            for (com.google.api.services.drive.model.File file : filesList) {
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
                if (excludeItems(output).isEmpty()) {
                    noItemsContainer.setVisibility(View.VISIBLE);
                }
                driveListView.setVisibility(View.VISIBLE);
                if (isDrive) {
                    dropboxPdfView.setVisibility(View.GONE);
                }
                if (currentDriveFileId.equals("")) {
                    droboxLogin.setVisibility(View.VISIBLE);
                    dropboxBack.setVisibility(View.GONE);
                }
                // A Dropbox PDF left open is cleared so the panel shows the Drive list.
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
                        driveFoldersCount++;
                        droboxLogin.setVisibility(View.GONE);
                        dropboxTitle.setText(folder.getName());
                        driveFolders.put("" + driveFoldersCount, new String[]{folder.getId(), folder.getName()});
                        new MakeRequestTask(mCredential).execute();
                    }

                    @Override
                    public void onFileClicked(com.google.api.services.drive.model.File file) {
                        try {
                            if (file.getMimeType() != null && (file.getMimeType().contains("JPG") || file.getMimeType().contains("jpg") || file.getMimeType().contains("png"))) {
                                new DownloadDriveFileRequest(file, mService, false).execute();
                            } else if (file.getMimeType() != null && file.getMimeType().contains("pdf")) {
                                isDrivePdf = true;
                                dropboxProgress.setVisibility(View.VISIBLE);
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

                driveAdapter.setFiles(excludeItems(output));
                dropboxReyclerView.setVisibility(View.GONE);
                driveListView.setLayoutManager(new LinearLayoutManager(PaintActivity.this));
                driveListView.setAdapter(driveAdapter);
            }
        }
        /**
         * Reached after doInBackground cancels. Play Services errors show their dialog, and an
         * authorisation error opens the consent screen under REQUEST_AUTHORIZATION. Any other
         * error only hides the spinner.
         */
        @Override
        protected void onCancelled() {
            dropboxProgress.setVisibility(View.GONE);
            if (mLastError != null) {
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    // REQUEST_AUTHORIZATION marks the return from the Google authorization screen.
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            REQUEST_AUTHORIZATION);
                }
            }
        }
    }

    /**
     * Downloads one Drive file to a fixed name in "driveDownloads" on external storage:
     * android.pdf for PDFs and image.jpg otherwise. Each download overwrites the previous one of
     * the same kind.
     */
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
            File f = null;
            if (isPdf) {
                String fileId = mFile.getId();
                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path, "driveDownloads");
                dir.mkdir();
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
                    // Streams the file's media content into the output file; a download error is
                    // logged and the file is still returned.
                    mService.files().get(fileId).executeMediaAndDownloadTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String fileId = mFile.getId();
                String path = Environment.getExternalStorageDirectory().toString();
                File dir = new File(path, "driveDownloads");
                dir.mkdir();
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
                initPdfView(file);
            } else {
                try {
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

    /**
     * Forgets the saved account name, so the next Drive tap in chooseAccount finds none and opens
     * the account picker.
     */
    private void signOut() {
        SharedPreferences settings =
                getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("accountName");
        editor.apply();
    }
}
