package com.synerex.showme.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.synerex.showme.R;
import com.synerex.showme.adapters.BgAdapter;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.drive.DriveAdapter;
import com.synerex.showme.drive.ResultsAdapter;
import com.synerex.showme.dropbox.DropboxFilesAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.models.ShowMeRecord;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.ImageAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Timer;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioChannel;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSampleRate;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSource;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import omrecorder.PullTransport;
import omrecorder.Recorder;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The drawing screen, which acts as the listener for its own colour, brush-size, timer, click,
 * audio-chunk, playback, Google API connection, Dropbox folder-listing, PDF-tap and permission
 * callbacks.
 */
public class PaintActivity extends BaseActivity implements OnColorChangedListener,  OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener ,PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "Google Drive Activity";
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_OPENER = 2134;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient mGoogleSignInClient;
    public static boolean isDoneDialogOpen;
    public static final String TIMESTAMP = "time";
    /**
     * -16777216 is 0xFF000000 read as a signed int, which is opaque black and the same value as
     * Color.BLACK.
     */
    public static final int DEFAULT_BRASH_COLOR = -16777216;
    public static final float DEFAULT_BRUSH_SIZE = 6.4f;
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    private static final int REQUEST_CODE_CREATOR = 2;
    private static final int REQUEST_CODE_RESOLUTION = 178;
    private static boolean isColorChooserOpen;
    private static RecyclerView colorRecycleView;
    private static RecyclerView bgRecycleView;
    private static RelativeLayout donePopup;
    private static Animation fadeOut;
    private Uri mCapturedImageURI ;
    private DrawingCanvas mDrawingCanvas;
    private List<DrawingCanvas> drawingCanvasArrayList;
    private ActionsToJSONGenerator mActionsToJSONGenerator;
    private RelativeLayout canvasHolder;
    private List<DrawingAction> paths;
    private HashMap<String,List<DrawingAction>> map;
    final int PICK_IMAGE_REQUEST = 112;
    final int DROPBOX_IMAGE_REQUEST = 12345;
    final int CLOSE_SHOWME_REQUEST = 2123;
    public final String SHOWME_SAVE_NAME = "1111";
    private boolean doubleBackToExitPressedOnce = false;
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
    private ImageView sendToBack, moveToFront, deleteImage;
    private ImageView eraseButton, clearAllDrawing;
    private RelativeLayout takePhoto;
    private RelativeLayout choosePhoto;
    private RelativeLayout clearDialog;
    private RelativeLayout google_drive;
    private RelativeLayout addImageBottomContainer;
    private RelativeLayout bottomImageDone;
    private RelativeLayout saveAsComplete;
    private RelativeLayout layoutCreateShowmeHeader;
    private RelativeLayout editTextLayout;
    private RelativeLayout noItemsContainer;
    private TextView layerCount;
    private ImageView checkDropBox, checkTakePhoto, checkChoosePhoto ,checkBackground;
    private RelativeLayout imageDialog;
    private RelativeLayout dropbox;
    private RelativeLayout chooseBackground;

    private ImageView editText;

    private View color1, color2, color3, color4, color5, color6;
    private ImageView color1Bg, color2Bg, color3Bg, color4Bg, color5Bg, color6Bg;
    private View curColor;
    private ImageView selectedColor;
    private int curSelectedColor;
    private int curTextColor;
    private List<Integer> mSelectedColorRow;
    private ArrayList<List<Integer>> bgList;
    BgAdapter.OnItemClickListener selectedBgRow;

    View addTextColor1, addTextColor2, addTextColor3, addTextColor4, addTextColor5, addTextColor6;
    ImageView textColor1, textColor2, textColor3, textColor4, textColor5, textColor6;
    ImageView curSelectedColorText;
    TextView curTextView;
    int textViewX, textViewY;
    float tapY;

    ImageAction curImageAction;
    ImageView curImageView;
    ArrayList<String> imagePaths;
    Uri imageUri;
    SharedPreferences sharedPref;

    private Timer mTimer;
    private TextView timerText;
    private Animation timerFadeIn;
    private Animation fadeIn, fadeInDialog, fadeOutDialaog;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    public DriveFile file;
    private EditText myEditText;
    private ShowMeRecord currentRecord;

    private int currentPageIndex;
    private int actionCount;
    private int newPosition;
    private int originalaRotation;
    private boolean isRecorded;
    private boolean isFirtClick;
    private boolean isRecordingNew;
    private boolean isDropboxClicked;
    private boolean isImagesDialogOpen;
    private boolean isClearDialogOpen;
    private boolean isBgChooserOpen;
    private boolean isLargeScreen;
    private boolean isRotated;
    private boolean isTranslated;
    private boolean isAddedDrawingAction;
    private boolean saveAsDraft;
    private boolean saveCompletedShowMe;
    boolean isAddTextActive;
    boolean isAddTextSingleTap;
    boolean isTextEditActive;
    boolean isImageEditActive;
    ScrollView scrollView;
    private TextView aal, aas;
    float imageTapX,imageTapY;

    private Bitmap screenShot;
    private PdfRenderer renderer;

    private RelativeLayout dropboxContent;
    private TextView dropboxTitle;
    private TextView droboxLogin;

    private RecyclerView dropboxReyclerView, driveListView;
    private RelativeLayout dropboxBack;

    private DropboxFilesAdapter mDropboxFilesAdapter;
    private ResultsAdapter mResultsAdapter;

    private Map<String,String> dropboxFolders;
    private int dropboxFoldersCount;
    private int driveFoldersCount;
    private SwipeRefreshLayout dropboxSwipe;
    private ProgressBar dropboxProgress;
    private PDFView dropboxPdfView;
    private boolean isDropbox;
    private boolean isDrive;
    private boolean isDropboxPdf;
    private boolean isDrivePdf;

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    private boolean isDropboxLogined;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Configuration config = getResources().getConfiguration();

        // The Chromebook check comes first, so a Chromebook always gets its own layout whatever
        // its width, and isLargeScreen is set only for other devices at least 800dp wide.
        if (Util.isChromebook()) {

            setContentView(R.layout.activity_paint_chromebook);

        } else if (config.smallestScreenWidthDp >= 800){

            setContentView(R.layout.activity_paint);
            isLargeScreen = true;
        }else {
            setContentView(R.layout.activity_paint_normal);
        }

        // Loading is asynchronous, and both outcomes are only logged, so a failed load does not
        // stop the screen from opening.
        loadLibrary();

        imagePaths = new ArrayList<>();
        mDrawingCanvas = new DrawingCanvas(this);
        mDrawingCanvas.setBackgroundColor(Color.TRANSPARENT);

        drawingCanvasArrayList = new ArrayList<>();
        // The list starts with the first canvas only, which matches currentPageIndex starting at
        // 1.
        drawingCanvasArrayList.add(mDrawingCanvas);
        mActionsToJSONGenerator = new ActionsToJSONGenerator(this);

        // Pages are numbered from 1, not 0.
        currentPageIndex = 1;
        isImagesDialogOpen = false;
        isClearDialogOpen = false;
        // This flag is static and so shared across instances, so it is reset here for each new
        // screen.
        isDoneDialogOpen = false;
        initCurrentRecord();

        init();

        setFadeAnimation();
        initImageDialog();
        // The first colour row is the initial palette.
        mSelectedColorRow = Util.setColorList(this).get(0);

        initAddText();

        bgList = Util.setBgDrawableList(this);

        // color1Bg and color1 stay null until they are assigned, so these two lines must stay
        // after the setup calls above.
        selectedColor = color1Bg;
        curColor = color1;
        // Field initializers run when the object is constructed, before onCreate, so this
        // assignment overrides the false given in the field declaration further down.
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

                            // On a Chromebook the text-editing bar is not shown when the keyboard
                            // opens.
                            if (!Util.isChromebook())
                                editTextLayout.setVisibility(View.VISIBLE);
                        } else {
                            // When the keyboard closes, pending new text is dropped unless an
                            // existing text item is being edited.
                            if (!isTextEditActive) {
                                cancelAddText();
                            }
                        }
                    }
                });

        // The credential asks for all three Drive scopes, and retries wait longer each time using
        // exponential back-off.
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

    }

    private boolean isImageActive;
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/drive.metadata.readonly", "https://www.googleapis.com/auth/drive.readonly", "https://www.googleapis.com/auth/drive"};

    private static final String BUTTON_TEXT = "Call Drive API";
    private static final String PREF_ACCOUNT_NAME = "accountName";
    static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;

    GoogleAccountCredential mCredential;
    private Map<String, String[]> driveFolders = new HashMap<>();
    /**
     * Only currentDriveFileId starts as an empty string; currentPdfFilePath starts as null.
     */
    private String currentPdfFilePath, currentDriveFileId = "";

    private DriveId mFileId;
    private boolean isDrawingActive = false;
    DriveAdapter driveAdapter;

    private String mPath = "";
    private boolean isEraserActive = false;

    File newFile, oldFile;

    private MediaPlayer player;

    /**
     * This path is resolved once, when the object is constructed, and every recording uses the
     * same audio.wav file.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/audio.wav";

    private Recorder recorder;

    private AudioSource source = AudioSource.MIC;
    private AudioChannel channel = AudioChannel.MONO;
    /**
     * Recording is mono at 22050 Hz from the microphone.
     */
    private AudioSampleRate sampleRate = AudioSampleRate.HZ_22050;

    private boolean isTimerRunning = false;
    private long mCurrentTimeInMilliSeconds = 0;

    private ApiInterface service = RestClient.getClient();

    private Drive mService = null;

    /**
     * Each condition is checked in order: Play Services, then the chosen account, then
     * connectivity. If the device is offline, no request is made and nothing is shown.
     */
    private void getResultsFromApi() {
        if (!isGooglePlayServicesAvailable()) {
            acquireGooglePlayServices();
        } else if (mCredential.getSelectedAccountName() == null) {
            chooseAccount();
        } else if (isDeviceOnline()) {
            // The Dropbox browsing panel is reused for Drive, so its title is switched before the
            // listing is requested.
            dropboxTitle.setText("Drive");
            new MakeRequestTask(mCredential).execute();
        }
    }

    /**
     * Reads the "_data" column of the first row. getColumnIndexOrThrow throws
     * IllegalArgumentException if that column is absent. The finally block closes the cursor on
     * every path, including thrown exceptions.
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

    public boolean isFirstTouch() {
        return isFirstTouch;
    }

    public void setFirstTouch(boolean firstTouch) {
        isFirstTouch = firstTouch;
    }

    public boolean isFirstTouch = false;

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
    public void openKeyboard(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard, so calling it while the keyboard is already open closes it.
        imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);

    }

    private Float editTextSize;
    List<View> views;

    /**
     * Looks up the screen's views and wires their listeners. It uses mDrawingCanvas, so it must
     * run after the canvas is created in onCreate.
     */
    private void init() {

        setTimerAnimation();
        map = new HashMap<>();
        createBgListener();
        newPosition = -1;
        actionCount = 0;
        canvasHolder = (RelativeLayout) findViewById(R.id.activity_paint);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The canvas fills its holder and is added before setCanvasDimensions() runs, so it is
        // already a child of the holder when it is sized.
        canvasHolder.addView(mDrawingCanvas, params);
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
        // Java assertions are off by default on Android, so this check does nothing at run time; a
        // missing view would instead throw a NullPointerException on the next line.
        assert btnDrawing != null;
        // Half alpha marks the drawing tool as the current selection, and curSelectedAction tracks
        // it.
        btnDrawing.setAlpha(0.5f);
        curSelectedAction = btnDrawing;
        btnAddText = (ImageView) findViewById(R.id.create_showme_text_btn);
        btnAddPhoto = (ImageView) findViewById(R.id.create_showme_picture_btn);
        btnUndo = (ImageView) findViewById(R.id.create_showme_undo_btn);
        layerCount = (TextView) findViewById(R.id.create_showme_page);
        btnArrowLeft = (ImageView) findViewById(R.id.create_showme_arrow_left);
        // Editing starts on the first page, so the left arrow starts dimmed and gets no click
        // listener here.
        btnArrowLeft.setAlpha(0.3f);
        views = new ArrayList<>();
        ImageView btnArrowRight = (ImageView) findViewById(R.id.create_showme_arrow_right);
        btnArrowRight.setOnClickListener(this);
        TextView doneButton = (TextView) findViewById(R.id.create_showme_done_btn);
        colorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        canvasHolderClickListener();

        initUndoAlpha();
        colors();
        initEditImageItems();
        initListeners();

        initColorChooser();

    }

    /**
     * Sets up the file-browsing panel that both Dropbox and Drive listings use.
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
        // Folder depth starts at 1, and the maps are keyed by that depth as a string.
        dropboxFoldersCount = 1;
        driveFoldersCount = 1;
        driveListView = (RecyclerView) findViewById(R.id.drive_files_list);
        // Depth "1" maps to the root. For Dropbox the root is an empty path; for Drive it is a
        // pair of empty strings.
        dropboxFolders.put(""+dropboxFoldersCount, "");
        driveFolders.put(""+driveFoldersCount, new String[]{"",""});
        droboxLogin.setOnClickListener(this);
        dropboxReyclerView = (RecyclerView) findViewById(R.id.files_list);
        dropboxSwipe = (SwipeRefreshLayout) findViewById(R.id.dropboxSwipe);
        dropboxPdfView = (PDFView) findViewById(R.id.dropbox_pdf_view);
        dropboxSwipe.setColorSchemeResources(R.color.bg_color, R.color.rippelColor, R.color.light_gray);
        dropboxProgress = (ProgressBar) findViewById(R.id.dropbox_progress_bar);
        dropboxSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the Dropbox listing; while the Drive listing is
                // shown it starts no reload.
                if(!isDrive) {
                    initDropbox();
                }
            }
        });
    }
}
