package com.synerex.showme.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synerex.showme.R;
import com.synerex.showme.adapters.BgAdapter;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.painting.drawingAction.BackgroundAction;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionAddText;
import com.synerex.showme.painting.json.ActionBG;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Timer;
import com.synerex.showme.painting.utils.Util;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Editor screen for drawing, text, images and backgrounds over paged canvases. Each edit is both
 * added to the canvas action list and logged through the JSON generator, with positions scaled to
 * a 1024x768 reference.
 */
public class PaintActivity extends BaseActivity implements OnColorChangedListener, OnBrashSizeChangedListener
        , OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener
        , MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

        /**
         * These views and flags are static, so they belong to the class rather than to one
         * activity instance.
         */
        private static RecyclerView bgRecycleView;
        private static RecyclerView colorRecycleView;
        private static RelativeLayout donePopup;
        private static Animation fadeOut;
        private static boolean isColorChooserOpen;
        public static boolean isDoneDialogOpen;
        private int actionCount;
        private RelativeLayout addImageBottomContainer;
        private RelativeLayout bottomImageDone;
        private ImageView btnAddPhoto;
        private ImageView btnAddText;
        private ImageView btnArrowLeft;
        private ImageView btnDrawing;
        private ImageView btnUndo;
        private RelativeLayout canvasHolder;
        private ImageView clearAllDrawing;
        private RelativeLayout clearDialog;
        private View color1;
        private ImageView color1Bg;
        private View color2;
        private ImageView color2Bg;
        private View color3;
        private ImageView color3Bg;
        private View color4;
        private ImageView color4Bg;
        private View color5;
        private ImageView color5Bg;
        private View color6;
        private ImageView color6Bg;
        private View curColor;
        ImageView curImageView;
        private ImageView curSelectedAction;
        private int curSelectedColor;
        TextView curTextView;
        /**
         * Page numbers start at 1; the left arrow is dimmed on page 1.
         */
        private int currentPageIndex;
        private ImageView deleteImage;
        private RelativeLayout dropboxContent;
        private ImageView editText;
        private RelativeLayout editTextLayout;
        private ImageView eraseButton;
        private Animation fadeIn;
        ArrayList<String> imagePaths;
        InputMethodManager inputMethodManager;
        boolean isAddTextActive;
        boolean isAddTextSingleTap;
        private boolean isBgChooserOpen;
        private boolean isClearDialogOpen;
        private boolean isFirtClick;
        private boolean isImageActive;
        boolean isImageEditActive;
        private boolean isLargeScreen;
        private boolean isRecorded;
        boolean isTextEditActive;
        private boolean isTranslated;
        private TextView layerCount;
        private RelativeLayout layoutCreateShowmeHeader;
        private ActionsToJSONGenerator mActionsToJSONGenerator;
        private DrawingCanvas mDrawingCanvas;
        private Timer mTimer;
        /**
         * Keyed by the decimal string of a page index. A null value marks a page that had no
         * actions when it was left.
         */
        private HashMap<String, List<DrawingAction>> map;
        private ImageView moveToFront;
        private EditText myEditText;
        /**
         * A value of -1 means no stacking position is pending; setAddTextAction then uses the
         * child count instead and resets this to -1.
         */
        private int newPosition;
        private List<DrawingAction> paths;
        private ImageView recordButton;
        private ImageView rotateImage;
        private RelativeLayout saveAsComplete;
        BgAdapter.OnItemClickListener selectedBgRow;
        private ImageView selectedColor;
        private ImageView sendToBack;
        float tapY;
        int textViewX;
        int textViewY;
        private Animation timerFadeIn;
        private TextView timerText;
        List<View> views;
        private boolean isDrawingActive;
        private boolean isEraserActive;
        private boolean isTimerRunning;
        boolean isFirstTouch;

    /**
     * Turns the text in the edit box into a TextView, a TextAction for undo, and a JSON add-text
     * entry. The canvas must already be measured: a measured width of 0 makes the int division
     * below throw ArithmeticException.
     */
    public void setAddTextAction() {
        String text = myEditText.getText().toString();
        int textColor = myEditText.getCurrentTextColor();
        // scaled to the 1024x768 reference canvas used by the JSON actions
        int width = myEditText.getWidth() * 1024 / getScreenWidth();
        // Multiplying before dividing keeps precision in int math. Example: a 400 px box on a 2048
        // px wide canvas gives 400 * 1024 / 2048 = 200.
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
        // Index of the last logged JSON action before this text is logged.
        int start = mActionsToJSONGenerator.getmJsonArray().length() - 1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float textSize;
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
            if (isTranslated) {
                params.topMargin = (int) tapY;
            } else {
                params.topMargin = (int) myEditText.getY();
            }
            if (!isLargeScreen) {
                // On phones the edit box text is shrunk to 75%, on large screens to 50%. The same
                // size goes into the TextAction, the bitmap and the JSON entry, so they stay in
                // step.
                textSize = myEditText.getTextSize() * 0.75f;
            } else {
                textSize = myEditText.getTextSize() * 0.5f;
            }
            textView.setTextSize(textSize);
            params.leftMargin = (int) myEditText.getX();
        }
        // Added before views.size() is read below, so the first text gets layer 11 (1 + 10).
        // TextAction and ActionAddText must get the same layer value.
        views.add(textView);
        TextAction textAction = new TextAction(myEditText.getX(), tapY, text, textColor, textSize, textView, start,
                start + 1 + actionCount, myEditText.getTypeface(), myEditText.getGravity(), myEditText.getHeight(),
                views.size() + 10, newPosition != -1 ? newPosition : canvasHolder.getChildCount() - 2);
        mDrawingCanvas.getDrawingActions().add(textAction);

        Bitmap bitmap = textAsBitmap(text, textSize, textColor);
        String path = getImageUri(bitmap);
        imagePaths.add(path);
        // If the path has no "/", lastIndexOf returns -1 and the whole path is used as the name.
        String imageName = path.substring(path.lastIndexOf("/") + 1);
        String hexColor = getHEXColor(textColor);
        textView.setLayoutParams(params);
        ActionAddText actionAddText = new ActionAddText(getCurrentTimeInMilliSeconds(), "i", textSize, width,
                (long) (myEditText.getX() * 1024.0f / getScreenWidth()), height, ".SFUIDisplay-Regular",
                (long) (tapY * 768.0f / getScreenRealHeight()), text, views.size() + 10, hexColor, imageName);
        mActionsToJSONGenerator.generateAddText(actionAddText);
        translateBackAnimation(canvasHolder, textView, params);
        // Clearing the selection lets onTextLongClick pick a text again.
        curTextView = null;
        mDrawingCanvas.setOntextTouch(false);
        initPaintForDrawing();
        inputMethodManager.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
        newPosition = -1;
        // The pending position and action offset apply only to this one text.
        actionCount = 0;
        if (Util.isChromebook()) {
        }
    }

    /**
     * Selects a placed text for editing, but only when no text is already selected. A long press
     * during a pending single-tap add first cancels that add.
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
            // mutate() gives this view its own copy of the frame drawable, so other views using
            // the same resource are not changed.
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
     * Unlike text, this replaces any current image selection without checking it first.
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
     * Returns 0 until the holder has been through a layout pass.
     */
    private int getScreenWidth() {
        return canvasHolder.getMeasuredWidth();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(canvasHolder.getWindowToken(), 0);
    }

    /**
     * ascent() is negative, so its negation is the baseline distance from the top. The +0.5f
     * rounds to the nearest pixel. Empty text gives a width of 0, and Bitmap.createBitmap throws
     * for a zero size.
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

    private void openClearDialog() {
        isClearDialogOpen = true;
        clearAllDrawing.setAlpha(0.3f);
        clearDialog.setVisibility(View.VISIBLE);
        clearDialog.startAnimation(fadeIn);
    }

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
     * isFirtClick decides between resuming the timer and starting it fresh. If startRecording
     * throws FileNotFoundException, the exception is only printed and the timer keeps running.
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
         * Does nothing unless the timer is running.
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
        colorRecycleView.setVisibility(View.GONE);
        btnArrowLeft.setOnClickListener(this);
        color1.setOnClickListener(this);
        color2.setOnClickListener(this);
        color3.setOnClickListener(this);
        color4.setOnClickListener(this);
        color5.setOnClickListener(this);
        color6.setOnClickListener(this);
    }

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
     * Brush color 0 together with the transfer mode makes strokes erase. The eraser brush is 10
     * times the 6.4 drawing brush.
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

        private void createBgListener() {
            selectedBgRow = new BgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int row, int col) {
                    isBgChooserOpen = false;
                    bgRecycleView.startAnimation(fadeOut);
                    bgRecycleView.setVisibility(View.GONE);

                    FrameLayout.LayoutParams wrapContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    FrameLayout ll = new FrameLayout(PaintActivity.this);
                    // The outer list is indexed by column and the inner list by row.
                    ll.setBackgroundResource((Integer) ((List) Util.setBgDrawableListHightResolution(PaintActivity.this).get(col)).get(row));
                    // The index equals the number of backgrounds already placed, so the new one
                    // goes right above the earlier backgrounds and below other layers.
                    // getIndexOfBg must be read before the BackgroundAction is added, because
                    // adding it raises the count.
                    canvasHolder.addView(ll, getIndexOfBg(), wrapContent);
                    // Last JSON index before the background entry is generated; addAction + 1 is
                    // the slot after it.
                    int addAction = mActionsToJSONGenerator.getmJsonArray().length() - 1;
                    ActionBG bg = new ActionBG(Util.getBgDrawableListNames(row, col), getCurrentTimeInMilliSeconds(), "bi");
                    BackgroundAction action = new BackgroundAction(
                            ll, getIndexOfBg(), addAction, addAction + 1);
                    mDrawingCanvas.getDrawingActions().add(action);
                    mActionsToJSONGenerator.generateBgAction(bg);
                    initPaintForDrawing();
                    initUndoButton();

                }
            };
        }

        private int getIndexOfBg() {
            int i = 0;
            for (DrawingAction t : mDrawingCanvas.getDrawingActions()) {
                if (t instanceof BackgroundAction) {
                    i += 1;
                }
            }
            return i;
        }

        private void canvasHolderClickListener() {
        canvasHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the canvas closes any open color or background picker.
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
         * The parameter hides the color1Bg field. It is the background of whichever swatch was
         * tapped, and it becomes selectedColor.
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


    private void resumeTimer() {
        mTimer.resume();
        isTimerRunning = true;
    }

        public boolean isTimerRunning() {

            return isTimerRunning;
        }

        @Override
        public void colorChanged(int color) {
            mDrawingCanvas.setBrashColor(color);
            generateBrushStyleJSON();
        }

        public void initUndoAlpha() {
            btnUndo.setAlpha(0.3f);
        }


    /**
     * Saves the current page's actions under its index and shows the previous page. No lower bound
     * is checked here. A page stored as null is passed on as null.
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
        // initLeftArrowButtonAlpha must run after the index is decremented so that page 1 is
        // dimmed.
        prevPageAnimation(canvasHolder);
        initLeftArrowButtonAlpha();
        }

        private void animateRightLayer() {

        String key = ""+currentPageIndex;
        boolean isCanvasAdded = false;
        // The page animation starts before the canvas is swapped.
        nextPageAnimation(canvasHolder);
        // save current canvas to list with position key
        if (mDrawingCanvas.getDrawingActions() != null) {

            // An empty action list is stored as null, so the page is treated as blank when it is
            // shown again.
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
        // Saved actions are loaded into the new canvas, but the canvas is only attached to the
        // holder on the blank-page path below.
        if (map.get(key1) != null) {
            mDrawingCanvas.setDrawingActions(map.get(key1));
            mDrawingCanvas.updateScreen(map.get(key1));
            isCanvasAdded = true;
        }
        if (!isCanvasAdded) {
            // addView throws IllegalStateException if the view already has a parent, so it is
            // removed first.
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

        @Override
        public void brashSizeChanged(int size) {
            mDrawingCanvas.setBrushSize(size);
            generateBrushStyleJSON();
        }

    /**
     * Returns to plain drawing mode. It resets all mode flags, the normal color, the default
     * transfer mode and a 6.4 brush.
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
         * Restores the previously highlighted tool to full opacity and dims the new one.
         * curSelectedAction must already hold a view.
         */
        public void initAlpha(View v) {
            curSelectedAction.setAlpha(1.0f);
            curSelectedAction = (ImageView) v;
            curSelectedAction.setAlpha(0.5f);
        }

    public void removeUndoAlpha() {
        btnUndo.setAlpha(1.0f);
    }

        private void initLeftArrowButtonAlpha() {
            if (currentPageIndex == 1) {
                btnArrowLeft.setAlpha(0.3f);
            } else {
                btnArrowLeft.setAlpha(1f);
            }
        }
}
