package com.synerex.showme.activities;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.ImageAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.drawingAction.TransformImageAction;
import com.synerex.showme.painting.drawingAction.UndoImageAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionAddImage;
import com.synerex.showme.painting.json.ActionTranslateImage;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.json.DeleteImageAction;
import com.synerex.showme.painting.paint.DrawingCanvas;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity implements
        OnColorChangedListener, OnBrashSizeChangedListener, OnTimerUpdate,
        View.OnClickListener, ColorAdapter.OnItemClickListener,
        PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    private ActionsToJSONGenerator mActionsToJSONGenerator;
    private DrawingCanvas mDrawingCanvas;
    private TextView timerText;
    private boolean isTimerRunning;
    private ImageView recordButton;
    private String filePath;

    private GoogleApiClient mGoogleApiClient;

    private ProgressDialog progressDialog;

    private boolean isDropboxLogined;
    private RelativeLayout dropboxContent;
    boolean isImageEditActive;
    ImageView curImageView;
    TextView curTextView;
    List<View> views;
    float imageTapX;
    float imageTapY;
    private ImageView deleteImage;
    private ImageView fadeAlert;
    private Animation fadeInDialog;
    private Animation timerFadeIn;
    private int actionCount;
    private RelativeLayout addImageBottomContainer, bottomImageDone;
    private RelativeLayout canvasHolder;
    ArrayList<String> imagePaths;

    private boolean isImageActive, isFirtClick;

    private RelativeLayout layoutCreateShowmeHeader;

    private int newPosition;

    private int originalaRotation;

    private void dropboxLogout() {

        isDropboxLogined = false;
        dropboxContent.setVisibility(View.GONE);
        // "Log out" from the Dropbox API by removing the access token from the preferences
        final SharedPreferences prefs = getSharedPreferences("dropbox-sample", MODE_PRIVATE);
        prefs.edit().remove("access-token").apply();
        prefs.edit().remove("user-id").apply();
    }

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
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    private void setDeleteImageAction() {
        addImageBottomContainer.setVisibility(View.GONE);
        canvasHolder.removeView(curImageView);
        animateBackTopHeader(layoutCreateShowmeHeader);
        bottomImageDone.setVisibility(View.GONE);
        // This must run before the JSON delete entry is generated, because setUndoImageAction
        // takes its range from the current JSON length.
        DrawingAction drawingAction = getDrawingActionFromImageView();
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
     * Returns the first ImageAction whose view equals curImageView, or null when there is none.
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

    private void connectDriveApi() {

        // The client is built once and reused. connect runs on every call.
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
     * Returns the first TextAction whose view equals curTextView, or null when there is none.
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

    private void setUndoImageAction(DrawingAction drawingAction) {
        // Read before the delete entry is appended, so start + 1 is the index the delete entry
        // will take.
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        UndoImageAction undoImageAction = new UndoImageAction(drawingAction, start, start + 1);
        mDrawingCanvas.getDrawingActions().add(undoImageAction);

    }

    public ImageView getCurImageView() {
        return curImageView;
    }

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
        // Cleared only after the add or edit step above, since both read curImageView.
        curImageView = null;
        initPaintForDrawing();
        actionCount = 0;

    }

    /**
     * Discards the image without a JSON entry or undo action, unlike setDeleteImageAction.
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

    private void showImagePopup() {
        fadeAlert.setImageDrawable(getResources().getDrawable(com.synerex.showme.R.drawable.fade_alert_move));
        fadeAlert.setVisibility(View.VISIBLE);
        fadeAlert.startAnimation(fadeInDialog);
    }

    public boolean isImageActive() {
        return isImageActive;
    }

    /**
     * Stores the tap as an offset from the view's top-left corner. curImageView must be non-null.
     */
    public void setTouchCoordinats(float tapX, float tapY) {
        imageTapX = tapX - curImageView.getX();
        imageTapY = tapY - curImageView.getY();
    }

    private void setAddImageAction() {
        hideDropboxContent();
        // Index of the last JSON entry before this image's entries are appended. For example, an
        // array of length 5 gives 4.
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        // The view is added first so that views.size() + 10 is this image's id. getPositionOfView
        // uses the same +10 offset.
        views.add(curImageView);
        float x;
        float y;
        int height;
        int widht;
        // Positions and sizes are stored in a 1024x768 reference space
        if (curImageView.getRotation() == 90 || curImageView.getRotation() == 270) {
            // At 90 or 270 degrees the drawn box has width and height swapped, so the edge is
            // shifted by half the width-minus-height difference.
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5 - (curImageView.getMeasuredWidth() * curImageView.getScaleY() - curImageView.getMeasuredHeight() * curImageView.getScaleY()) * 0.5);
            x = (float) ((float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5) + (curImageView.getMeasuredWidth() * curImageView.getScaleX() - curImageView.getMeasuredHeight() * curImageView.getScaleX()) * 0.5);
            // These are already in the 1024x768 space. For example, a measured width of 300 at
            // scale 1 on a 1536 px high screen gives 300 * 768 / 1536 = 150.
            height = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleY() * 768 / getScreenHeight());
            widht = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleX() * 1024 / getScreenWidth());
        } else {
            // Left edge of the view after scaling about its center. For example, getX 100, width
            // 200 and scale 0.5 give 100 + 0.5 * 200 * 0.5 = 150.
            x = (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5);
            y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5);
            height = (int) (curImageView.getMeasuredHeight() * curImageView.getScaleY() * 768 / getScreenHeight());
            widht = (int) (curImageView.getMeasuredWidth() * curImageView.getScaleX() * 1024 / getScreenWidth());
        }
        // The range end counts the add-image and translate entries generated below plus
        // actionCount; the position falls back to childCount - 2 when no newPosition was chosen
        // (-1).
        ImageAction imageAction = new ImageAction((float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5), (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5), curImageView.getWidth() * curImageView.getScaleX(), curImageView.getHeight()
                * curImageView.getScaleY(), curImageView, start, start + 2 + actionCount, curImageView.getScaleX(), views.size() + 10, (int) curImageView.getRotation(), newPosition != -1 ? newPosition : canvasHolder.getChildCount() - 2, originalaRotation);
        String path = compressImage().getAbsolutePath();
        imagePaths.add(path);
        mDrawingCanvas.getDrawingActions().add(imageAction);

        curImageView.setBackgroundResource(0);
        String imageName = path.substring(path.lastIndexOf("/") + 1);
        // Converts the screen position to the 1024x768 space. For example, x 512 on a 2048 px wide
        // screen gives 256.
        long sX = (long) (1024 * x / getScreenWidth());
        long sY = (long) (768 * y / getScreenHeight());
        ActionAddImage actionAddImage = new ActionAddImage(getCurrentTimeInMilliSeconds(), "i", sX, sY, views.size() + 10, imageName, height, widht);
        mActionsToJSONGenerator.generateAddImage(actionAddImage);
        float lastX = curImageView.getX();
        float lastY = curImageView.getY();
        int lastWidht = curImageView.getMeasuredWidth();
        int tY = (int) (y - lastY);
        // widht / lastWidht is integer division, so 300 / 200 gives 1. A zero lastWidht throws
        // ArithmeticException, which the catch below absorbs.
        try {
            int tX = (int) (x - lastX);
            // The cast applies to x before the multiply, so x is truncated first. For example,
            // 100.7 on a 2048 px wide screen gives 100 * 1024 / 2048 = 50.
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

    private int getRotationForJson() {
        // Maps the rotation relative to the original one to the JSON rotation code
        int rotation = (int) (curImageView.getRotation() - (getDrawingActionFromImageView() != null ? ((ImageAction) getDrawingActionFromImageView()).getOriginalRotation() : 0));
        // For example, current 270 and original 90 give 180, which maps to 2. Any other value,
        // including negative differences, returns 0.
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

    private void pauseResumeRecording() {

        if (!isTimerRunning) {
            recordShowMe();
            timerText.setVisibility(View.VISIBLE);
            timerText.clearAnimation();
            recordButton.setImageDrawable(getResources()
                    .getDrawable(com.synerex.showme.R.drawable.record_live));
            // Set only when recording starts, not on pause.
            isFirtClick = true;
        } else {
            pauseRecording();
            timerText.startAnimation(timerFadeIn);
            recordButton.setImageDrawable(getResources().getDrawable(com.synerex.showme.R.drawable.record_paused));
        }

        // Runs on both paths, after the state above has been switched.
        toggleRecordingNew();
    }


    private void compressAudioFile() {

        File flacFile = new File(filePath);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("   Please wait");
        // Not cancelable, so the user waits until either callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {

                progressDialog.dismiss();
                // Only on success does filePath point to the MP3. On failure it keeps the original
                // path and review still starts.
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
     * Updates every matching TextAction, not just the first one.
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

    private void setEditChangesImageView() {
        if (curImageView != null) {
            List<DrawingAction> actions = mDrawingCanvas.getDrawingActions();
            if (actions != null) {
                for (DrawingAction action : actions) {
                    if (action instanceof ImageAction) {
                        if (((ImageAction) action).getImageView().equals(curImageView)) {
                            curImageView.setBackgroundDrawable(null);
                            // This must run before the setters below, because it reads the
                            // action's stored X, Y, width, height, scale and rotation as the
                            // "last" values of the transform.
                            setTransformImageAction((ImageAction) action);
                            float x = (float) (curImageView.getX() + (1 - curImageView.getScaleX()) * curImageView.getMeasuredWidth() * 0.5);
                            float y = (float) (curImageView.getY() + (1 - curImageView.getScaleY()) * curImageView.getMeasuredHeight() * 0.5);

                            ((ImageAction) action).setMyX(x);
                            ((ImageAction) action).setMyY(y);
                            ((ImageAction) action).setScaleFactor(curImageView.getScaleX());
                            ((ImageAction) action).setRotation((int) curImageView.getRotation());
                            ((ImageAction) action).setWidth(curImageView.getMeasuredWidth() * curImageView.getScaleX());
                            ((ImageAction) action).setHeight(curImageView.getMeasuredHeight() * curImageView.getScaleY());
                            // Stops at the first match, so isImageEditActive is reset below only
                            // when no match exists or curImageView is null.
                            return;

                        }
                    }
                }
            }
        }
        isImageEditActive = false;
    }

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
            // Unlike setAddImageAction, width and height stay in pixels here and are scaled to
            // 1024x768 only when the JSON entry is built.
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
        int tY = (int) (y - lastY);
        int tX = (int) (x - lastX);
        assert getDrawingActionFromImageView() != null;
        // The old position is read before setPosition overwrites it with newPosition.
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
        // Resetting to -1 makes the next new image fall back to the child-count position.
        newPosition = -1;
        actionCount = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client exists only after connectDriveApi has run.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    /**
     * Returns index + 10 to match the ids built from views.size() + 10. A return of 0 means the
     * view is not in the list.
     */
    private int getPositionOfView(View view) {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).equals(view))
                return i + 10;
        }
        return 0;
    }

    private void setOriginalaRotation(View view) {
        // Advances the rotation by 90 degrees, wrapping 270 back to 0. Other angles are left
        // unchanged.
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


}
