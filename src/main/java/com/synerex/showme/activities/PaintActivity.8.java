package com.synerex.showme.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentSender;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dropbox.core.v2.files.ListFolderResult;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveFile;
import com.synerex.showme.R;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.models.ShowMeRecord;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioChannel;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSampleRate;
import com.synerex.showme.painting.utils.recordAudio.model.model.AudioSource;
import com.nanchen.compresshelper.FileUtil;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.andpdf.nio.ByteBuffer;

import omrecorder.AudioChunk;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity implements OnColorChangedListener,
        OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener,
        ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener,
        MediaPlayer.OnCompletionListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener,
        EasyPermissions.PermissionCallbacks {

    private int curSelectedColor;
    private static RelativeLayout donePopup;

    private List<Integer> mSelectedColorRow;

    private DrawingCanvas mDrawingCanvas;
    private ImageView btnDrawing;
    private ImageView btnUndo;
    private ImageView selectedColor;

    private RelativeLayout chooseBackground;
    private RelativeLayout dropbox;
    private RelativeLayout google_drive;
    private RelativeLayout choosePhoto;
    private RelativeLayout takePhoto;

    ImageView curImageView;

    private ImageView checkDropBox;
    private ImageView checkBackground;
    private ImageView checkChoosePhoto;

    private RelativeLayout addImageBottomContainer;
    private ShowMeRecord currentRecord;
    private ActionsToJSONGenerator mActionsToJSONGenerator;
    private List<DrawingAction> paths;
    private boolean isDrawingActive;
    private boolean isEraserActive;

    private EditText myEditText;
    boolean isImageEditActive;
    boolean isAddTextActive;
    boolean isAddTextSingleTap;
    boolean isTextEditActive;
    private int curTextColor;
    ImageView curSelectedColorText;
    TextView curTextView;

    public static boolean isDoneDialogOpen;

    private RelativeLayout editTextLayout;

    private int actionCount;
    private int originalaRotation;

    private RelativeLayout layoutCreateShowmeHeader;
    private RelativeLayout bottomImageDone;

    InputMethodManager inputMethodManager;
    float imageTapX, imageTapY;

    private PdfRenderer renderer;
    private String currentPdfFilePath;
    private PDFView dropboxPdfView;
    private RelativeLayout canvasHolder;
    File oldFile;
    public DriveFile file;
    ArrayList<String> imagePaths;

    boolean isFirstTouch;

    private View color1;

    private View color2;

    private View color3;

    private View color4;

    private View color5;

    private View color6;
    private ImageView color1Bg;
    private ImageView color2Bg;
    private ImageView color3Bg;
    private ImageView color4Bg;
    private ImageView color5Bg;
    private ImageView color6Bg;

    // rotation holds an EXIF orientation value
    public void setTrueRotation(ImageView imageView, int rotation) {
        // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any other value leaves both
        // the view rotation and originalaRotation as they were.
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

    private void setAddTextColor(View colorView, ImageView color_bg) {
        // Any exception is printed, and the swap can stop partway, e.g. with the old marker hidden
        // but the text colour not set.
        try {
            //disabling last selected to hide background
            curSelectedColorText.setVisibility(View.GONE);
            //change selected color_bg ref
            curSelectedColorText = color_bg;
            //show background
            curSelectedColorText.setVisibility(View.VISIBLE);

            // If the background is not a ColorDrawable, the text turns colour 0 (fully
            // transparent) while curTextColor keeps its old value.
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

    public void setSelectedColorView(View view) {
        // Colour taps are ignored while the eraser is on.
        if (!isEraserActive) {
            selectedColor.setVisibility(View.GONE);
            // Assumes the swatch background is a ColorDrawable; any other drawable throws
            // ClassCastException.
            curSelectedColor = ((ColorDrawable) view.getBackground()).getColor();
            colorChanged(curSelectedColor);
        }
    }

    private float getStrokeSize() {
        return mDrawingCanvas.getBrushSize();
    }

    private void initUndoButton() {
        // Undo is shown at full opacity when there are actions and dimmed to 0.3 when the list is
        // empty; a null list leaves it unchanged.
        if (mDrawingCanvas.getDrawingActions() != null) {
            if (mDrawingCanvas.getDrawingActions().size() != 0)
                btnUndo.setAlpha(1.0f);
            else {
                btnUndo.setAlpha(0.3f);
            }
        }
    }

    private void initCurrentRecord() {
        currentRecord = new ShowMeRecord();
        currentRecord.setShowMeURL("");
        currentRecord.getMaxId();
    }

    @Override
    public void onItemClick(View view, int position, List<Integer> colorList) {
        mSelectedColorRow = Util.setColorList(this).get(position);
        // The row must hold at least six colours, read at indexes 0 to 5.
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

    @Override
    public void onBackPressed() {
        // Back while adding text only leaves text mode; otherwise the discard dialog is shown.
        if (isAddTextActive) {
            cancelAddText();
            hideKeyboard();
            animateTimerTextBack();
        } else {
            showDiscardDialog();
        }
    }

    public void cancelAddText() {
        // The keyboard is hidden through canvasHolder's window token before the EditText is
        // removed and cleared.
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
        // All edit modes are reset and drawing mode is restored, matching the state before text
        // was added.
        isTextEditActive = false;
        isImageEditActive = false;
        isAddTextActive = false;
        isAddTextSingleTap = false;
        isDrawingActive = true;
        actionCount = 0;
        initAlpha(btnDrawing);
        animateTimerTextBack();
    }

    private void animateTopHeader(View view) {
        // Slides the view to x = -width, just past the left edge.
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

    private void animateColorContainerForChromebookBack(View view) {
        // The layout is placed at x 0 first, so the slide always starts from the left edge and
        // ends at the screen width, where it is then hidden.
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

    private void animateBackTopHeader(View view) {
        // Starts from the view's translationX and ends at x 0.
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

    private void deleteImages(List<String> imagePaths) {

        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
        // The audio file at filePath is deleted along with the images.
        File recordFile = new File(filePath);
        if (recordFile.exists())
            recordFile.delete();
    }

    public EditText getMyEditText() {
        return myEditText;
    }

    @Override
    protected void onDestroy() {
        // Recording is stopped before the activity is torn down, and the images and audio file are
        // then deleted.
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
        // Display.getSize reports the area available to the app, which can leave out system
        // decorations.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private int getScreenRealHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // E.g. a 1920 px tall area with a 72 px status bar gives 1848.
        int dp = size.y - getStatusBarHeight();
        return dp;
    }

    private int getBottomBarHeight() {
        int result = 0;
        if (hasNavBar(getResources())) {
            Resources resources = getResources();
            // System dimensions are looked up by name; an id of 0 means the resource is absent and
            // 0 is returned.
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
        // An id of 0 means the platform has no such flag, which counts as no navigation bar.
        return id > 0 && resources.getBoolean(id);
    }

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

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {

    }

    public void toggleRecordingNew() {
        if (isRecordingNew) {
            pauseRecordingNew();
        } else {
            resumeRecordingNew();
        }
    }

    public void toggleStoppedNew() {
        isDoneDialogOpen = false;
        recordButton.setEnabled(true);
//        Saving in-progress state
        saveAsDraft = !currentRecord.isInProgress();
        currentRecord.setInProgress(false);
        saveCompletedShowMe = true;
        donePopup.setVisibility(View.GONE);
        stopRecordingNew();
        Handler handler = new Handler();
        // Compression runs half a second after the recorder is stopped, on the main thread's
        // looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressAudioFile();
            }
        }, 500);

    }

    public void restartRecordingNew() {
        // Only an active recording is stopped; a paused one is left alone.
        if (isRecordingNew) {
            stopRecordingNew();
        }
    }

    private void resumeRecordingNew() {
        isRecordingNew = true;
        try {
            // The recorder is created once, writing WAV to filePath; later resumes continue on the
            // same recorder and file.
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

    private void stopRecordingNew() {
        recorder.stopRecording();
    }

    public void moveImage(float x, float y) {
        if (curImageView != null && isFirstTouch) {
            // Subtracting the first tap offset keeps the image under the finger instead of jumping
            // its corner to the touch point.
            curImageView.setX(x - imageTapX);
            curImageView.setY(y - imageTapY);

            // Within 50 px of the left edge the image snaps so half its scaled width is off
            // screen, e.g. width 400 at scale 0.5 gives x = -100.
            if (x < 50) {
                curImageView.setX((float) (-curImageView.getScaleX() * curImageView.getMeasuredWidth() * 0.5));
            }
            if (x > getScreenWidth() - 50) {
                curImageView.setX(
                        (float)
                                (getScreenWidth() - (curImageView.getMeasuredWidth() * curImageView.getScaleX() * 0.5))

                );
            }
            // The top limit is shifted down by dpToPx(25).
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

    public boolean isContainsPoint(float x, float y) {
        // With the default centre pivot, the scaled image's visible left edge is x + (1 - scale) *
        // width / 2, e.g. x 100, width 400, scale 0.5 gives 200 and a visible width of 200.
        float cX = (float) (curImageView.getX() + (1 - curImageView.getScaleX())
                * curImageView.getMeasuredWidth() * 0.5);
        float cY = (float) (curImageView.getY() + (1 - curImageView.getScaleY())
                * curImageView.getMeasuredHeight() * 0.5);

        float cW = curImageView.getMeasuredWidth() * curImageView.getScaleX();
        float cH = curImageView.getMeasuredHeight() * curImageView.getScaleY();

        // Only exact rotations of 90 and 270 swap the box's extent by (cW - cH) / 2; any other
        // angle is tested as unrotated.
        if (curImageView.getRotation() == 90 || curImageView.getRotation() == 270) {
            return x >= cX - (cW - cH) * 0.5 && x <= (cX + cW - (cW - cH) * 0.5) &&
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

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without a resolution, a localized error dialog is shown; otherwise the resolution starts
        // and its result comes back with request code 178.
        if (!connectionResult.hasResolution()) {

            // show the localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        try {
            connectionResult.startResolutionForResult(this, 178);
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
        // Requests both the Drive file scope and the app folder scope on top of the default
        // sign-in.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_FILE).requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    private Uri getUriFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // insertImage writes the bitmap into the shared image store under the title "picture".
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "picture", null);
        return Uri.parse(path);
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // Taps on the PDF view add the current page to the canvas as an image.
        int curPage = dropboxPdfView.getCurrentPage();
        getPage(curPage);
        return false;
    }

    private String filePath;
    private AudioSource source;
    private AudioChannel channel;
    private AudioSampleRate sampleRate;
    private Recorder recorder;
    private boolean saveAsDraft;
    private ImageView recordButton;
    private boolean isRecordingNew;
    private boolean saveCompletedShowMe;

    private void getPage(int pageNum) {
        try {
            ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(new File(currentPdfFilePath), ParcelFileDescriptor.MODE_READ_ONLY);

            // The first renderer is given pageNum + 1 while PdfRenderer.openPage below gets
            // pageNum, so the two take page numbers one apart; PDFView reports the page counted
            // from zero.
            Bitmap bitmap = createImageFromPage(pageNum + 1);
            if (bitmap == null) {
                // PdfRenderer is supported starting from API 21 (Lolipop)
                if (Build.VERSION.SDK_INT >= 21) {
                    // Each tap opens a new renderer and replaces the one held in the field.
                    renderer = new PdfRenderer(mFileDescriptor);
                    PdfRenderer.Page mCurrentPage = renderer.openPage(pageNum);
                    bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(),
                            mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                    mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
            }
            // The bitmap is inserted into MediaStore and then copied to a temp file that addImage
            // works from.
            oldFile = FileUtil.getTempFile(this, getUriFromBitmap(bitmap));

            animateTopHeader(layoutCreateShowmeHeader);

            bottomImageDone.setVisibility(View.VISIBLE);
            addImageBottomContainer.setVisibility(View.VISIBLE);
            addImage(true);
            // Drawing and eraser are turned off so the following touches move the added image.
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
            // The whole file is read into memory; the loop stops once the buffer is full or read
            // returns -1 at end of stream.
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
            ByteBuffer buf = ByteBuffer.NEW(pdfByteFile);
            PDFFile pdf_file = new PDFFile(buf);
            PDFPage pdf_page = pdf_file.getPage(pageNumber, true);

            Log.d("countcount", "count ="+pdf_page.getCommandCount());

            // Pages with fewer than 100 drawing commands return null, so getPage falls back to
            // PdfRenderer for them.
            if (pdf_page.getCommandCount()< 100)
                return null;
            else {
                RectF rect = new RectF(0, 0, (int) pdf_page.getBBox().width(),
                        (int) pdf_page.getBBox().height());
                // The page is rendered at twice its bounding box, e.g. a 300 x 400 box gives a 600
                // x 800 bitmap.
                Bitmap bit = pdf_page.getImage((int) (rect.width() * 2),
                        (int) (rect.height() * 2), null, false, true);

                // Each call overwrites the same file in the app's files directory.
                FileOutputStream fos = new FileOutputStream(getFilesDir().getAbsolutePath() +"/pdf.jpg");

                bit.compress(Bitmap.CompressFormat.PNG, 100, fos);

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
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }


}
