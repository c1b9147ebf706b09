package com.synerex.showme.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveFile;
import com.synerex.showme.R;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.DownloadFileTask;
import com.synerex.showme.dropbox.DropboxClientFactory;
import com.synerex.showme.dropbox.DropboxFilesAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.dropbox.PicassoClient;
import com.synerex.showme.painting.drawingAction.BackgroundAction;
import com.synerex.showme.painting.drawingAction.DrawingAction;
import com.synerex.showme.painting.drawingAction.TextAction;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.json.ActionSendToBackFront;
import com.synerex.showme.painting.json.ActionsToJSONGenerator;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Util;
import java.io.File;
import java.util.List;
import java.util.Map;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity
        implements OnColorChangedListener, OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {

    private RelativeLayout addImageBottomContainer;

    private int actionCount;

    private RelativeLayout bottomImageDone;
    private RelativeLayout canvasHolder;
    ImageView curImageView;
    private int curSelectedColor;
    TextView curTextView;
    private String currentPdfFilePath;
    private RecyclerView driveListView;
    private TextView droboxLogin;
    private RelativeLayout dropboxBack;
    private Map<String, String> dropboxFolders;
    private int dropboxFoldersCount;
    private PDFView dropboxPdfView;
    private ProgressBar dropboxProgress;
    private RecyclerView dropboxReyclerView;
    private SwipeRefreshLayout dropboxSwipe;
    private TextView dropboxTitle;
    private ImageView editText;
    private RelativeLayout editTextLayout;
    public DriveFile file;
    InputMethodManager inputMethodManager;
    boolean isAddTextActive;
    boolean isAddTextSingleTap;
    private boolean isDrive;
    private boolean isDropboxLogined;
    private boolean isDropboxPdf;
    private boolean isLargeScreen;
    boolean isTextEditActive;
    private RelativeLayout layoutCreateShowmeHeader;
    private ActionsToJSONGenerator mActionsToJSONGenerator;
    private DrawingCanvas mDrawingCanvas;
    private DropboxFilesAdapter mDropboxFilesAdapter;
    private EditText myEditText;
    private int newPosition;
    File oldFile;
    private ImageView sendToBack;
    float tapY;
    List<View> views;
    private boolean isDrawingActive;
    private String mPath;
    private boolean isEraserActive;

    /**
     * Lists the Dropbox folder at mPath and rebuilds the file list. mPath must be non-null,
     * because the result callback calls equals on it.
     */
    protected void loadData() {
        driveListView.setVisibility(View.GONE);
        new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                isDropboxLogined = true;
                // An empty mPath hides the back button and shows the login view; any other path
                // leaves both as they are.
                if (mPath.equals("")) {
                    dropboxBack.setVisibility(View.GONE);
                    droboxLogin.setVisibility(View.VISIBLE);
                }
                dropboxSwipe.setRefreshing(false);

                dropboxReyclerView.setVisibility(View.VISIBLE);
                dropboxPdfView.setVisibility(View.GONE);
                dropboxProgress.setVisibility(View.GONE);
                // A new adapter and layout manager are created on every load, so no list state
                // carries over between folders.
                mDropboxFilesAdapter = new DropboxFilesAdapter(PicassoClient.getPicasso(), new DropboxFilesAdapter.Callback() {
                    @Override
                    public void onFolderClicked(FolderMetadata folder) {
                        dropboxBack.setVisibility(View.VISIBLE);
                        mPath = folder.getPathLower();
                        dropboxFoldersCount++;
                        droboxLogin.setVisibility(View.GONE);
                        dropboxTitle.setText(mPath);
                        // Keys are the depth counter as a string, incremented just before the put,
                        // so each folder level gets the previous value plus one.
                        dropboxFolders.put(dropboxFoldersCount + "", folder.getPathLower());
                        // Recursion here only starts a new async listing of the clicked folder; it
                        // does not nest callbacks on the stack.
                        loadData();
                    }

                    @Override
                    public void onFileClicked(FileMetadata file) {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();

                        // The extension is taken after the first dot: "a.b.png" gives "b.png",
                        // which has no MIME type, so the file is ignored. A name with no dot gives
                        // the whole name.
                        String ext = file.getName().substring(file.getName().indexOf(".") + 1);

                        String type = mime.getMimeTypeFromExtension(ext);
                        // Files whose type is unknown, or neither image nor pdf, get no response
                        // to a click.
                        if (type != null && type.contains("image")) {
                            downloadFile(file, false);
                        } else if (type != null && type.contains("pdf")) {
                            dropboxBack.setVisibility(View.VISIBLE);
                            droboxLogin.setVisibility(View.GONE);
                            dropboxProgress.setVisibility(View.VISIBLE);
                            // The title drops the last extension: "notes.pdf" shows as "notes".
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
     * isPdf only decides whether the progress bar is hidden. The branch taken after download
     * depends on the downloaded file's own extension.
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
                    // Any exception while switching to image placement is caught and dropped.
                    // Steps already run before it stay applied.
                    try {
                        hideDropboxContent();
                        oldFile = result;
                        animateTopHeader(layoutCreateShowmeHeader);
                        bottomImageDone.setVisibility(View.VISIBLE);
                        addImageBottomContainer.setVisibility(View.VISIBLE);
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
     * This overloads Activity.getIntent(); it passes the path under the extra key
     * "FilesActivity_Path".
     */
    public Intent getIntent(Context context, String path) {
        Intent filesIntent = new Intent(context, PaintActivity.class);
        filesIntent.putExtra("FilesActivity_Path", path);
        return filesIntent;
    }

    /**
     * Raises the selected image, or else the selected text view, to the top and records an "if"
     * action. The image is checked first, so when both are set only the image moves. views is kept
     * in the same stacking order as the canvas children.
     */
    private void addToFront() {
        if (curImageView != null) {
            actionCount++;
            boolean isInActions = getDrawingActionFromImageView() != null;
            if (isInActions) {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", getIdOfView(curImageView));

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                if (views.size() > 1) {
                    int index = views.indexOf(curImageView);
                    canvasHolder.removeView(curImageView);
                    views.remove(index);
                    views.add(curImageView);
                    // Inserting at childCount - 1 after the removal keeps the last child above the
                    // moved view. With 5 children: remove gives 4, insert at 3, and 5 - 2 = 3 is
                    // the moved view's index.
                    canvasHolder.addView(curImageView, canvasHolder.getChildCount() - 1);
                    newPosition = canvasHolder.getChildCount() - 2;
                }
            } else {
                ActionSendToBackFront sendBackFrontAction =
                        new ActionSendToBackFront(this.getCurrentTimeInMilliSeconds(), "if", views.size());

                mActionsToJSONGenerator.generateSendToBackFrontActionJSON(sendBackFrontAction);
                int index = views.indexOf(curImageView);
                canvasHolder.removeView(curImageView);
                // If the view is not in views, indexOf gives -1 and remove throws. That is caught,
                // and the view is still appended below.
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
     * Counts BackgroundAction entries. Sending to back inserts at this child index, so the view
     * lands just above the background layers, as long as those occupy the lowest child indices.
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
                // With two background actions the view is inserted at child index 2.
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

    private boolean isTranslated;

    /**
     * Swaps the selected TextView for an EditText at the same position. The text's action is
     * removed first so it is not kept twice.
     */
    private void editText() {
        myEditText = new EditText(this);
        myEditText.setTextColor(curSelectedColor);
        myEditText.requestFocus();
        tapY = curTextView.getY();
        String text = curTextView.getText().toString();
        int color = curTextView.getCurrentTextColor();
        // getTextSize is in pixels while setTextSize(float) takes sp. Off Chromebook the size is
        // halved: 40.7px becomes 40 after the cast, then 20sp.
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
        // The text must be non-empty: for "" this is setSelection(-1), which throws.
        myEditText.setSelection(text.length() - 1);
        myEditText.setX(curTextView.getX());
        myEditText.setY(curTextView.getY());

        Drawable d = getResources().getDrawable(R.drawable.edittext_frame);
        // mutate() stops this frame's state from being shared with other drawables loaded from the
        // same resource.
        d.mutate();
        myEditText.setBackgroundDrawable(d);
        myEditText.setMinimumWidth(20);
        canvasHolder.removeView(curTextView);
        isAddTextActive = false;
        isTextEditActive = false;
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
        // Set again after the view is attached, so the cursor ends up after the last character.
        myEditText.setSelection(text.length());
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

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
     * Clears the text's frame, restores drawing mode, then removes the first TextAction bound to
     * the view along with the view itself.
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
                    // The loop must stop right after remove: continuing a for-each over a list
                    // just changed throws ConcurrentModificationException on standard lists.
                    break;
                }
            }
        }
    }

    /**
     * Places a new edit field at the tap and opens the keyboard. On Chromebook the header slides
     * away and the edit controls start at the right screen edge before animating in. Elsewhere a
     * tap in the lower 80% of the canvas lifts the field.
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
     * This is the canvas holder's measured height, not the screen's. Before layout it is 0, so
     * every y passes the 20% checks.
     */
    private int getScreenHeight() {
        return canvasHolder.getMeasuredHeight();
    }

    private void translateEditText(View view) {
        // Animates the absolute y to 15% of the canvas height (150px on a 1000px canvas). Setting
        // y changes translationY, which translateBackAnimation later animates back to 0.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "y", new float[]{view.getY(), getScreenHeight() * 0.15f});

        translateY.setDuration(200);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(translateY);
        scaleDown.start();
    }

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

    @Override
    protected void onResume() {
        super.onResume();
        // Dropbox is set up again on every resume unless Drive is the active source.
        if (!isDrive) {
            initDropbox();
        }
    }


    /**
     * The client factory must be initialised before PicassoClient, which is given its client. Both
     * must be ready before loadData uses them.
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

}
