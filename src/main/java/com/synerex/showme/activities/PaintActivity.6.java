package com.synerex.showme.activities;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synerex.showme.R;
import com.synerex.showme.activities.reviewShowMe.NameYourShowmeActivity;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.models.ShowMeRecord;
import com.synerex.showme.models.SubmitObject;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.LineAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionClearAll;
import com.synerex.showme.painting.json.ActionDrawing;
import com.synerex.showme.painting.json.ActionPage;
import com.synerex.showme.painting.json.ActionPrepareDraw;
import com.synerex.showme.painting.json.ActionRecord;
import com.synerex.showme.painting.json.ActionTranslateImage;
import com.synerex.showme.painting.json.ActionUndo;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Timer;
import com.synerex.showme.painting.utils.Util;
import com.nanchen.compresshelper.CompressHelper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity implements
        OnColorChangedListener,
        OnBrashSizeChangedListener,
        OnTimerUpdate,
        View.OnClickListener,
        ColorAdapter.OnItemClickListener,
        PullTransport.OnAudioChunkPulledListener,
        MediaPlayer.OnCompletionListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    private DrawingCanvas mDrawingCanvas;

    private ImageView fadeAlert;
    private ImageView btnDrawing;
    private ImageView btnAddPhoto;
    ImageView curImageView;
    private TextView timerText;

    /**
     * These fields are static, so their values are shared by every instance of this activity and
     * outlive any single one.
     */
    private static RelativeLayout donePopup;
    private static RecyclerView colorRecycleView;
    private RelativeLayout imageDialog;
    private RelativeLayout dropboxContent;
    private RelativeLayout canvasHolder;

    private Uri mCapturedImageURI;
    private boolean isDrawingActive;
    private boolean isEraserActive;
    private boolean isImagesDialogOpen;

    private Timer mTimer;
    private boolean isTimerRunning;
    private long mCurrentTimeInMilliSeconds;
    private ActionsToJSONGenerator mActionsToJSONGenerator;

    private ImageView recordButton;

    private String filePath;
    private boolean isRecorded;

    private ShowMeRecord currentRecord;
    ArrayList<String> imagePaths;
    File newFile;
    File oldFile;
    List<View> views;

    private static Animation fadeOut;
    private static boolean isColorChooserOpen;
    private Animation fadeIn;
    private Animation timerFadeIn;
    private Animation fadeInDialog;
    private Animation fadeOutDialaog;



    @Override
    public void updateTimerMilliseconds(long timeInMilli) {
        int seconds;
        int minuts;
        int hour;
        mCurrentTimeInMilliSeconds = timeInMilli;
        // 75,000 ms gives seconds 15 + 1 = 16 and minutes 1, shown as "01:16". Hours appear only
        // when above zero.
        seconds = (int) (timeInMilli / 1000) % 60 + 1;
        minuts = (int) ((timeInMilli / 60000) % 60);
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

        // At the 15-minute mark the session is forced closed: eraser off, record button swapped
        // and disabled, and every open panel hidden before recording is toggled off.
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
            // Seconds are shown as "00" here because the display formula above adds 1 to the
            // remainder.
            timerText.setText(hours + minut + ":" + "00" + "(max. 15 min)");
            toggleRecordingNew();
            // The done dialog opens only if something was drawn or audio was recorded; an empty
            // session just stops.
            if (mDrawingCanvas.getDrawingActions().size() > 0 || isRecorded)
                openDoneDialog();
        }
    }

    /**
     * Slides the timer 240 px right over 500 ms after a 500 ms delay.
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
     * currentRecord() must run first so the record has fresh timestamps, paths and user fields
     * before it is serialised.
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
        // Timestamp is sent in seconds with a fractional part, matching the created timestamp on
        // the record.
        submitIntent.putExtra("time", System.currentTimeMillis() / 1000.0);
        startActivityForResult(submitIntent, 2123);

    }

    /**
     * Missing preference values are stored as empty strings.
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
     * Scales the image to at most 1024x768 as PNG into the public Pictures folder, named by the
     * current view count, and keeps the result in newFile.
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
     * Returns the audio length in milliseconds, read by preparing a player on filePath.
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
     * Returns the absolute path of a new temp PNG in the external storage root.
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
     * Picking and capturing share request code 112, so results come back on the same path.
     */
    private void startChoosePhotoIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(intent,
                getString(R.string.choose_photo));

        startActivityForResult(chooserIntent, 112);
    }


    private void startTakePhotoIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = "temp.jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // A MediaStore entry is created first so the camera writes into it; its URI is kept for
        // the result.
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
     * Alpha is masked off, so only RGB is kept. Color.WHITE gives "#FFFFFF" and 0x8000FF00 gives
     * "#00FF00".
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
            // A brush size of exactly 64 is stored as "50" in the style record; every other size
            // is stored unchanged.
            if (mDrawingCanvas.getBrushSize() == 64.0f)
                mActionPrepareDraw.setW(Float.toString(50.0f));
            else
                mActionPrepareDraw.setW(Float.toString(mDrawingCanvas.getBrushSize()));
            mActionPrepareDraw.setC(curBrashColor);
            mActionPrepareDraw.setTP("style");
            mActionsToJSONGenerator.generatePrepareDrawingActionJSON(mActionPrepareDraw);
        }
    }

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
                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * The fade-out plays only if the dialog was open, but both the dialog and the done popup are
     * always hidden.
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
     * For curPage 3 this passes 1 and 2 as the second and third arguments; the Left variant passes
     * 3 and 2.
     */
    public void generatePageActionJSONRight(int curPage)
    {
        mActionsToJSONGenerator.generatePageActionJSON(new ActionPage(
                "page", curPage - 2, curPage - 1,
                getCurrentTimeInMilliSeconds()));
    }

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
     * As with starting, the style record comes before the "stopped" record, and nothing happens
     * when the generator is null.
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

    private void initColorChooser() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ColorAdapter colorAdapter = new ColorAdapter(this, Util.setColorList(this));

        colorRecycleView.setAdapter(colorAdapter);
        colorRecycleView.setLayoutManager(mLayoutManager);
        colorAdapter.setOnItemClickListener(this);
    }

    /**
     * Also runs when the picker is closed but the Dropbox panel is visible and the eraser is off.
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

    public void setZoomToImageView(float scaleFactor) {
        if (curImageView != null) {
            curImageView.setScaleY(scaleFactor);
            curImageView.setScaleX(scaleFactor);
        }
    }

    /**
     * The brush style record goes in before the "playing" record so both carry the same timestamp
     * and the style is known when playback starts. Nothing is recorded if the generator is null.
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
     * The running flag stops a second start; a timer is created only if stopTimer cleared the
     * previous one.
     */
    private void startTimer() {
        if (!isTimerRunning) {
            isTimerRunning = true;
            if (mTimer == null)
                mTimer = new Timer(this);
            mTimer.startTimer();

        }
    }

    /**
     * Requires mTimer to be non-null, i.e. startTimer was called and stopTimer has not run since.
     */
    private void pauseTimer() {
        mTimer.pauseTimer();
    }

    /**
     * Shows the paused overlay, halts the clock, then writes the "stopped" record at the paused
     * time.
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
     * Drops the timer and resets elapsed time to 0, so the next startTimer begins a fresh count.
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
     * Same steps as clearDrawingOnly; only the recorded type differs ("clear" here, "clearDraw"
     * there).
     */
    private void clearAll() {
        hideClearPopup();
        mDrawingCanvas.clearAllFirst();
        String mCurColor = getHEXColor(Color.WHITE);
        setDrawingClear(mDrawingCanvas.getDrawingActions());
        mActionsToJSONGenerator.generateDrawingClearAllAction(new ActionClearAll(mCurColor, getCurrentTimeInMilliSeconds(), "clear"));
        mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());
    }

    private void clearDrawingOnly() {
        hideClearPopup();
        mDrawingCanvas.clearAllFirst();
        String mCurColor = getHEXColor(Color.WHITE);
        setDrawingClear(mDrawingCanvas.getDrawingActions());
        mActionsToJSONGenerator.generateDrawingClearAllAction(new ActionClearAll(mCurColor, getCurrentTimeInMilliSeconds(), "clearDraw"));
        mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());
    }

    /**
     * Line actions are flagged as undone rather than removed, so the list keeps them; other action
     * types are left as they are.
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

    private void prevPageAnimation(View v) {
        Animation RightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_slide);
        v.startAnimation(RightSwipe);
    }

    private void nextPageAnimation(View v) {
        Animation RightSwipe = AnimationUtils.loadAnimation(this, R.anim.left_slide);
        v.startAnimation(RightSwipe);

    }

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


        // After the overlay fades in it stays for 500 ms, then fades out and is hidden.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape redraws all stored actions; portrait does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDrawingCanvas.updateScreen(mDrawingCanvas.getDrawingActions());

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    private void setTimerAnimation() {

        timerFadeIn = new AlphaAnimation(0.0f, 1.0f);
        timerFadeIn.setInterpolator(new DecelerateInterpolator());

        Animation timerFadeOut = new AlphaAnimation(1.0f, 0.0f);
        timerFadeOut.setInterpolator(new AccelerateInterpolator());

        timerFadeIn.setDuration(700);
        timerFadeOut.setDuration(700);

        timerFadeIn.setRepeatMode(Animation.INFINITE);
        timerFadeOut.setRepeatCount(Animation.INFINITE);

        // When the fade-in ends the fade-out starts, chaining the two.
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

}
