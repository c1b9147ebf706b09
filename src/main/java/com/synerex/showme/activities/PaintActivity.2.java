package com.synerex.showme.activities;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dropbox.core.android.Auth;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.synerex.showme.R;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.ImageAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.drawingAction.TranslateTextAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionTranslateImage;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import java.io.File;
import java.util.List;
import java.util.Map;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * PaintActivity
 * <p/>
 * activity with paint drawing option
 */
public class PaintActivity extends BaseActivity implements OnColorChangedListener, OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback ,
        OnTapListener,
        EasyPermissions.PermissionCallbacks{

    private ImageView color1Bg;

    private DrawingCanvas mDrawingCanvas;
    /**
     * Flags for Record Button state
     */

    private boolean isRecorded;
    private boolean isTimerRunning;
    private boolean isImagesDialogOpen;

    private Animation timerFadeIn;

    private boolean isEraserActive;
    private boolean isDrawingActive;
    private boolean isClearDialogOpen;


    private View color1;
    private View color2;
    private View color3;
    private View color4;
    private View color5;
    private View color6;
    private ImageView color2Bg;
    private ImageView color3Bg;
    private ImageView color4Bg;
    private ImageView color5Bg;
    private ImageView color6Bg;

    private View curColor;
    private int curSelectedColor;


    /**
     * These fields are static, so every instance of this activity shares them.
     */
    private static RecyclerView colorRecycleView;
    private static RecyclerView bgRecycleView;
    private static boolean isColorChooserOpen;
    private boolean isBgChooserOpen;


    private RelativeLayout layoutCreateShowmeHeader;

    /**
     * Done Add Text Bottom Button
     */
    private RelativeLayout bottomImageDone;

    /**
     * Record Button Timer View
     */
    private TextView timerText;
    /**
     * Record Button
     */
    private ImageView recordButton;
    private ImageView selectedColor;

    /**
     * Variables for add Image to canvas
     */
    private boolean isImageActive;
     ImageView curImageView;
     boolean isImageEditActive;
    private ImageView deleteImage;
    private ImageView sendToBack;

    /**
     * Variables for add Text to canvas
     */

    private Float editTextSize;

    /**
     * View for App fade functionality
     */
    private ImageView fadeAlert;
    /**
     * Animation for App fade functionality
     */
    private static Animation fadeOut;
    /**
     * Animation for App fade functionality
     */
    private Animation fadeInDialog;

    private RelativeLayout imageDialog;

    /**
     * PDFView intance for dropbox
     */
    private PDFView dropboxPdfView;

    private RelativeLayout dropboxContent;

    private TextView aas;

    /**
     * Drawing Action JSON generator class
     */
    private ActionsToJSONGenerator mActionsToJSONGenerator;

    private boolean isFirtClick;

    private String mPath;

    private Map<String, String> dropboxFolders;

    private int dropboxFoldersCount;

    private TextView dropboxTitle;

    private RelativeLayout dropboxBack;

    private RelativeLayout dropbox;
    private RelativeLayout google_drive;

    private boolean isDropbox;
    private boolean isDrive;
    private boolean isDropboxPdf;
    private boolean isDrivePdf;

    private ProgressBar dropboxProgress;

    private int driveFoldersCount;
    private Map<String, String[]> driveFolders;
    private String currentDriveFileId;

    private static RelativeLayout donePopup;
    /**
     * Public and static so that other classes can read whether the done dialog is showing.
     */
    public static boolean isDoneDialogOpen;

    private boolean isDropboxLogined;

    private TextView droboxLogin;

    GoogleAccountCredential mCredential;

    private RelativeLayout canvasHolder;

    boolean isAddTextActive;
    boolean isTextEditActive;
    boolean isAddTextSingleTap;
    int textViewX;
    int textViewY;
    private int newPosition;
    private int actionCount;
    TextView curTextView;
    private EditText myEditText;
    private ImageView eraseButton;
    ImageView textColor1;
    ImageView textColor2;
    ImageView textColor3;
    ImageView textColor4;
    ImageView textColor5;
    ImageView textColor6;
    private ImageView editText;
    private int currentPageIndex;
    private RelativeLayout addImageBottomContainer;


    private void initPdfView(File pdfFile) {
        dropboxBack.setVisibility(View.VISIBLE);
        dropboxPdfView.setVisibility(View.VISIBLE);
        // Double tap is turned off so taps on the PDF reach this activity's onTap. Pages are
        // spaced 50 apart.
        dropboxPdfView.fromFile(pdfFile).spacing(50).onTap(this).enableDoubletap(false).load();
    }

    /**
     * A stored token is preferred. Otherwise the token from the finished OAuth flow is saved and
     * used. If neither exists, nothing is loaded.
     */
    private void initDropbox() {
        SharedPreferences prefs = getSharedPreferences("dropbox-sample", 0);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                prefs.edit().putString("access-token", accessToken).apply();
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }

        // The user id is written only when the flow returned one that differs from the stored
        // value.
        String uid = Auth.getUid();
        String storedUid = prefs.getString("user-id", null);
        if (uid != null && !uid.equals(storedUid)) {
            prefs.edit().putString("user-id", uid).apply();
        }

    }


    /**
     * Sizes the canvas holder from the real screen size and centres it. In landscape, a 1920x1080
     * screen (ratio about 1.78, above 4/3) gives 1440x1080. Otherwise the height is width*4/3 with
     * integer division, so a 1080-wide screen gives 1080x1440.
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

        // -1 is the value RelativeLayout uses for "true" in addRule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        canvasHolder.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_showme_drawing_btn:
                initPaintForDrawing();
                hidePhotoDialog();
                hideClearPopup();
                hideDropboxContent();
                hideDoneDialog();
                initAlpha(v);
                break;

            case R.id.create_showme_text_btn:
                isEraserActive = false;
                isDrawingActive = false;
                isAddTextActive = true;
                hideDropboxContent();
                hidePhotoDialog();
                // Choosing text while recording pauses the recording and shows the paused icon.
                // The text alert appears 3000 ms later instead of at once.
                if (isTimerRunning) {
                    pauseRecording();
                    toggleRecordingNew();
                    timerText.startAnimation(timerFadeIn);
                    v.setPressed(false);
                    v.setAlpha(1);
                    recordButton.setImageDrawable(getResources().getDrawable(R.drawable.record_paused));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            fadeAlert.setImageDrawable(getResources().getDrawable(R.drawable.fade_alert_text));
                            fadeAlert.setVisibility(View.VISIBLE);
                            // fadeInDialog is created here on first use if no earlier code has set
                            // it.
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
            case R.id.create_showme_eraser_btn:
                isEraserActive = true;
                isDrawingActive = false;
                isAddTextActive = false;
                isTextEditActive = false;
                isAddTextSingleTap = false;
                isFirtClick = false;
                isImageActive = false;
                isImageEditActive = false;


                // The eraser paints with white through the normal colour path.
                paintSetEraserMode();
                colorChanged(Color.WHITE);
                initAlpha(v);
                break;
            case R.id.create_showme_undo_btn:
                isEraserActive = false;
                // Undo restores the saved colour, the 6.4 brush size and a null transfer mode
                // before undoing. This means an undo made while erasing leaves drawing mode
                // active.
                mDrawingCanvas.setBrashColor(curSelectedColor);
                mDrawingCanvas.setBrushSize(6.4f);
                mDrawingCanvas.setXfereModeNull();
                eraseButton.setAlpha((float) 1.0);
                mDrawingCanvas.undo();
                initUndoButton();
                hideColorPicker();
                break;
                case R.id.create_showme_clear_btn:
                    if (isClearDialogOpen()) {
                        hideClearPopup();
                    } else {
                        openClearDialog();
                    }
                    break;

                case R.id.create_showme_arrow_left:
                    // Pages are counted from 1. The left arrow does nothing on page 1.
                    if (currentPageIndex > 1) {
                        animateLeftLayer();
                        initUndoButton();
                        initLeftArrowButtonAlpha();
                        initColor(curColor, selectedColor);
                        generatePageActionJSONLeft(currentPageIndex);
                        initPaintForDrawing();
                    }
                    break;
                case R.id.create_showme_arrow_right:
                    animateRightLayer();
                    initLeftArrowButtonAlpha();
                    initUndoButton();
                    generatePageActionJSONRight(currentPageIndex);
                    initColor(curColor, selectedColor);
                    break;
                case R.id.create_showme_done_btn:
                    isEraserActive = false;
                    changeRecordButton();
                    handleSaveAsCompleteVisibility();
                    mDrawingCanvas.getBitmaps();
                    hideClearPopup();
                    hidePhotoDialog();
                    hideColorPicker();
                    hideDropboxContent();
                    // With no drawing actions and no recording, the screen closes at once instead
                    // of asking how to save. toggleRecordingNew runs in both cases.
                    if (mDrawingCanvas.getDrawingActionsSize() > 0 || isRecorded) {
                        openDoneDialog();
                    } else {
                        finish();
                    }
                    toggleRecordingNew();
                    break;
                case R.id.create_showme_record_btn:
                    pauseResumeRecording();
                    hidePhotoDialog();
                    break;

                case R.id.create_showme_picture_btn:
                    // Picking a picture while recording pauses the recording first, as the text
                    // button does.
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

                    // Opening or closing the image dialog also closes the background chooser if it
                    // is open.
                    if (isBgChooserOpen) {
                        isBgChooserOpen = false;
                        bgRecycleView.startAnimation(fadeOut);
                        bgRecycleView.setVisibility(View.GONE);
                    }

                    break;
                case R.id.take_photo:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    startTakePhotoIntent();
                    break;
                case R.id.choose_photo:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    startChoosePhotoIntent();
                    break;
                // This toggles the background chooser and always closes the image dialog.
                case R.id.choose_background:
                    if (isBgChooserOpen) {
                        closeBgChooser();
                    } else {
                        openBgChooser();
                    }
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;

                    break;


                case R.id.create_showme_add_color_btn:
                    if (!isColorChooserOpen) {
                        showColorPicker();
                    } else {
                        hideColorPicker();
                    }
                    hideDoneDialog();

                    break;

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
                // Tapping the colour list hides it and selects the first colour slot.
                case R.id.create_showme_color_list:
                    colorRecycleView.setVisibility(View.GONE);
                    initColor(color1, color1Bg);
                    break;
                case R.id.discard:
                    isDoneDialogOpen = false;
                    donePopup.setVisibility(View.GONE);
                    showDiscardDialog();
                    break;
                case R.id.save_as_draft:
                    isDoneDialogOpen = false;
                    donePopup.setVisibility(View.GONE);
                    finish();
                    break;
                case R.id.save_as_complete:
                    toggleStoppedNew();
                    break;


                case R.id.google_drive:
                    imageDialog.setVisibility(View.GONE);
                    isImagesDialogOpen = false;
                    isDrive = true;
                    // If a Drive PDF is already open, the panel is only shown again and no account
                    // is chosen.
                    if (!isDrivePdf) {
                        chooseAccount();
                    } else {
                        openDropboxContent();
                    }
                    break;


                case R.id.dropbox_logout:
                    if (isDrive) {
                        signOut();
                        hideDropboxContent();
                    } else {
                        openDropboxLogout();
                    }
                    break;
                case R.id.dropbox:
                    // Choosing Dropbox clears the Drive flags so that the shared back and logout
                    // buttons act on Dropbox.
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
                case R.id.dropbox_back:
                    isDrivePdf = false;
                    isDropboxPdf = false;
                    dropboxProgress.setVisibility(View.GONE);
                    // An empty mPath means the Dropbox root.
                    if (mPath.equals("")) {
                        droboxLogin.setVisibility(View.VISIBLE);
                        dropboxBack.setVisibility(View.GONE);
                        dropboxTitle.setText("Dropbox");
                    }
                    // When a PDF is showing, Back only closes it. Otherwise Back moves up one
                    // folder.
                    if (dropboxPdfView.getVisibility() == View.VISIBLE) {
                        dropboxPdfView.setVisibility(View.GONE);
                    } else {
                        if (!isDrive) {
                            // The folder maps are keyed by depth as a string, and depth 1 is the
                            // root. For example, a count of 3 becomes 2 and the path is read from
                            // key "2".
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
                            // An empty file id means the Drive root.
                            if (currentDriveFileId.equals("")) {
                                droboxLogin.setVisibility(View.VISIBLE);
                                dropboxTitle.setText("Drive");
                            }
                            if (driveFoldersCount == 1) {
                                currentDriveFileId = "";
                            } else {
                                driveFoldersCount--;
                                // Each Drive folder entry holds the file id at index 0 and the
                                // title at index 1.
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
                case R.id.bottom_image_done:
                case R.id.ribbon_btn:
                    // The ribbon button and the bottom done button share this handler. It finishes
                    // an image unless a text edit is active.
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
                        // The id is found by view identity. It is 0 if no action holds this view.
                        int id = getIdOfView(curTextView);

                        seteditChangesTextView();
                        // The offsets from where the text started (textViewX, textViewY) to where
                        // it is now. They are truncated to whole pixels before scaling.
                        int tY = (int) (curTextView.getY() - textViewY);
                        int tX = (int) (curTextView.getX() - textViewX);

                        // This is the index of the last JSON entry written so far. The translate
                        // action covers the range from this index to start + 1 + actionCount.
                        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;

                        // The old position must be read here, before setPosition(newPosition)
                        // below overwrites it on the same TextAction.
                        int oldPosition = ((TextAction) getDrawingActionFromTextView()).getPosition();

                        TranslateTextAction translateAction = new TranslateTextAction(textViewX, textViewY, curTextView.getX(), curTextView.getY(), oldPosition, newPosition, start , start + 1 + actionCount);

                      // Converts the text view's size and position to a fixed 1024x768 reference
                      // space before storing them. For example, on a 2048-pixel-wide screen an x
                      // of 512 is stored as 256, and on a 1536-pixel-tall screen a height of 300
                      // is stored as 150.
                      ActionTranslateImage actionTranslateImage = new ActionTranslateImage(getCurrentTimeInMilliSeconds(), "it", id,
                                curTextView.getWidth() * 1024 / getScreenWidth(),
                                (int) (curTextView.getX() * 1024f / getScreenWidth()),
                                curTextView.getHeight() * 768 / getScreenHeight(),
                                tY * 768 / getScreenHeight(), 0, 0, 0,
                                (int) (curTextView.getY() * 768f / getScreenHeight()),
                                1, 1, tX * 1024 / getScreenWidth());
                        generateDrawingImageTranslateAction(actionTranslateImage);

                      ((TextAction) getDrawingActionFromTextView()).setPosition(newPosition);

                        // Links the translate action to the text action that is current now. This
                        // has to happen before setCurDrawingAction(null) clears it.
                        translateAction.setTextAction(((TextAction) mDrawingCanvas.getCurDrawingAction()));
                        mDrawingCanvas.getDrawingActions().add(translateAction);
                        mDrawingCanvas.setCurDrawingAction(null);
                        initPaintForDrawing();
                        mDrawingCanvas.setOntextTouch(false);
                        // Resets the edit state so the next text edit starts clean. A newPosition
                        // of -1 marks that no new position is pending.
                        curTextView = null;
                        actionCount = 0;
                        newPosition = -1;
                    }
                    initUndoButton();

                    break;
                //delete image
                case R.id.delete_added_image:
                    // Deletion checks a text edit first, then a newly added image, then an image
                    // being edited.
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
                    sendToBack();
                    break;

                //rotate current image
                case R.id.rotate_added_image:
                    if (isImageEditActive || isImageActive) {
                        setOriginalaRotation(curImageView);
                    }
                    break;

                //bring current image front
                case R.id.add_to_front:
                    addToFront();
                    break;


                case R.id.clear_all:
                    // After clearing, every child view is removed, including added image and text
                    // views, and only the canvas is added back.
                    clearAll();
                    canvasHolder.removeAllViews();
                    mDrawingCanvas.setBackgroundColor(Color.TRANSPARENT);
                    canvasHolder.addView(mDrawingCanvas);
                    break;

                case R.id.clear_drawings_only:
                    clearDrawingOnly();
                    break;

                case R.id.edit_text:
                    if (isTextEditActive)
                        editText();
                    break;
                case R.id.text_size_s:
                    // The size shrinks by 5 only while above 12 and grows by 5 only while below
                    // 170. For example, 167 becomes 172, and 170 stays 170. editTextSize must be
                    // set before these buttons are used, since a null Float throws on unboxing.
                    if (editTextSize > 12) {
                        editTextSize -= 5;
                        aas.setEnabled(true);
                    }
                    myEditText.setTextSize(editTextSize);
                    break;
                case R.id.text_size_l:
                    if (editTextSize < 170) {
                        editTextSize += 5;
                    }
                    myEditText.setTextSize(editTextSize);
                    break;

                case R.id.text_edit_done:
                    // Empty text is cancelled instead of being added as an action.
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
     * Returns the id of the first image or text action whose view equals the given view, or 0 when
     * there is none.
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

    private void dropboxLogin() {
        // Starts the Dropbox OAuth flow with the app key from resources. The token is picked up
        // later by initDropbox.
        Auth.startOAuth2Authentication(this, getString(R.string.app_key));
    }

}
