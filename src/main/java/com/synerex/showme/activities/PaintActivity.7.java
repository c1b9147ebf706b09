package com.synerex.showme.activities;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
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
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.synerex.showme.R;
import com.synerex.showme.adapters.BgAdapter;
import com.synerex.showme.adapters.ColorAdapter;
import com.synerex.showme.dropbox.ListFolderTask;
import com.synerex.showme.painting.interfaces.OnBrashSizeChangedListener;
import com.synerex.showme.painting.interfaces.OnColorChangedListener;
import com.synerex.showme.painting.interfaces.OnTimerUpdate;
import com.synerex.showme.painting.paint.DrawingCanvas;
import com.synerex.showme.painting.utils.Util;
import com.nanchen.compresshelper.FileUtil;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import omrecorder.PullTransport;
import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseActivity implements OnColorChangedListener, OnBrashSizeChangedListener, OnTimerUpdate, View.OnClickListener, ColorAdapter.OnItemClickListener, PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ListFolderTask.Callback, OnTapListener, EasyPermissions.PermissionCallbacks {


    private boolean isImageActive;
    private RelativeLayout addImageBottomContainer;
    ImageView curImageView;
    private ImageView rotateImage;
    private ImageView sendToBack;
    private ImageView moveToFront;
    File oldFile;
    private Uri mCapturedImageURI;
    Uri imageUri;
    private RelativeLayout bottomImageDone;
    private GoogleApiClient mGoogleApiClient;
    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    private DriveId mFileId;
    private ProgressDialog progressDialog;
    private boolean isLargeScreen;

    private static RecyclerView bgRecycleView;
    private RelativeLayout canvasHolder;
    private ArrayList<List<Integer>> bgList;
    private boolean isBgChooserOpen;
    private static Animation fadeOut;
    private boolean isClearDialogOpen;
    private ImageView clearAllDrawing;
    private RelativeLayout clearDialog;
    BgAdapter.OnItemClickListener selectedBgRow;

    private Animation fadeIn;

    private TextView aal;
    private TextView aas;
    View addTextColor1;
    View addTextColor2;
    View addTextColor3;
    View addTextColor4;
    View addTextColor5;
    View addTextColor6;
    ImageView curSelectedColorText;
    private int curTextColor;
    TextView curTextView;
    private RelativeLayout editTextLayout;
    private Float editTextSize;
    InputMethodManager inputMethodManager;
    private RelativeLayout layoutCreateShowmeHeader;
    GoogleAccountCredential mCredential;
    private DrawingCanvas mDrawingCanvas;
    private GoogleSignInClient mGoogleSignInClient;
    private EditText myEditText;
    ImageView textColor1;
    ImageView textColor2;
    ImageView textColor3;
    ImageView textColor4;
    ImageView textColor5;
    ImageView textColor6;
    private boolean isDrawingActive;
    private boolean isEraserActive;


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

        // The first swatch starts out selected. All six swatches send their clicks to this
        // activity's onClick.
        curSelectedColorText = textColor1;
        addTextColor1.setOnClickListener(this);
        addTextColor2.setOnClickListener(this);
        addTextColor3.setOnClickListener(this);
        addTextColor4.setOnClickListener(this);
        addTextColor5.setOnClickListener(this);
        addTextColor6.setOnClickListener(this);
    }

    private void addEditText(float x, float y) {
        // setTextSize(float) takes scaled pixels, so 25 follows the user's font scale.
        editTextSize = 25f;
        myEditText = new EditText(this);
        myEditText.setTextColor(curTextColor);
        myEditText.setTextSize(editTextSize);
        myEditText.setX(x);
        myEditText.setY(y);

        // mutate() separates this frame from other drawables created from the same resource.
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.edittext_frame);
        buttonDrawable.mutate();
        myEditText.setBackgroundDrawable(buttonDrawable);
        // The 20 px minimum keeps an empty box wide enough to see and tap.
        myEditText.setMinimumWidth(20);

        myEditText.setPadding(0,7,0,7);

        canvasHolder.addView(myEditText);
    }

    public void setPosition(float x, float y){
        // New margins take effect by removing the box and adding it back with fresh params.
        canvasHolder.removeView(myEditText);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT );

        // centre the edit box on the touch point
        params.topMargin = (int) ((int) y - myEditText.getHeight() * 0.5);
        // Before the first layout pass, width and height are 0, so the box's top-left corner lands
        // on the touch point. For example, y = 300 with height 80 gives topMargin 260.
        params.leftMargin = (int) ((int) x - myEditText.getWidth() * 0.5);

        canvasHolder.addView(myEditText, params);
    }

    /**
     * Centres the text view on the touch point, then clamps it to the canvas edges.
     */
    public void moveText(float x, float y) {
        curTextView.setX((float)(x - curTextView.getWidth() * 0.5));
        curTextView.setY((float)(y - curTextView.getHeight() * 0.5));

        if (x + curTextView.getWidth() * 0.5 >= mDrawingCanvas.getWidth()) {
            // For example, width 100 and x = 980 on a 1000-wide canvas triggers this, because 980
            // + 50 >= 1000.
            curTextView.setX(getScreenWidth() - curTextView.getWidth());
        }

        // The left and top checks run after the right and bottom ones, so they win when the view
        // is larger than the canvas.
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

    private int dpToPx(int dp) {
        Resources r = getResources();
        // The result is truncated, not rounded. For example, 10 dp at density 2.625 gives 26.25,
        // which becomes 26.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    public void closeBgChooser() {
        bgRecycleView.setVisibility(View.GONE);
        isBgChooserOpen = false;
    }

    private void openBgChooser() {
        // A new adapter is built on every open, so changes to bgList show up the next time the
        // chooser opens.
        BgAdapter bgAdapter = new BgAdapter(this, bgList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bgRecycleView.setAdapter(bgAdapter);
        bgRecycleView.startAnimation(fadeIn);
        bgRecycleView.setVisibility(View.VISIBLE);
        bgAdapter.setOnItemClickListener(selectedBgRow);
        bgRecycleView.setLayoutManager(mLayoutManager);
        isBgChooserOpen = true;
    }

    public void hideClearPopup() {
        // The flag guard keeps repeated calls from replaying the fade-out on a dialog that is
        // already hidden.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Google sign-in
            case 0:
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> getAccountTask
                            = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()) {
                        initializeDriveClient(getAccountTask.getResult());
                    }
                }
                break;
            // account picker
            case 1000:
                if (resultCode == RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // getPreferences is private to this activity, so the saved "accountName"
                        // is visible only here.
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
            case 1001:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    getResultsFromApi();
                }
                break;
        }
        // Only an OK result leads to finish here. "posted" is passed back to the caller. A missing
        // result or missing data finishes without a result. Any other result string keeps the
        // editor open.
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

        if (requestCode == 112 && resultCode == RESULT_OK) {
            // A non-null mCapturedImageURI means the photo was written to that URI. It is cleared
            // afterwards so the next 112 result is not taken for a capture.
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
                // Any exception in this branch is swallowed, so a failed load leaves the screen
                // unchanged.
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
                        // With no data URI, the image comes as a Bitmap under the "data" extra,
                        // which is the camera's thumbnail form. It is written to a URI first so it
                        // takes the same temp-file path.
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

        // Cancelling or failing the pick returns the canvas to drawing mode.
        if (requestCode == 112 && resultCode != RESULT_OK) {
            initPaintForDrawing();
        }

        switch (requestCode) {
            // Drive file opener
            case 2134:
                if (resultCode == RESULT_OK) {
                    mFileId = (DriveId) data.getParcelableExtra("response_drive_id");
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("   " + "Loading");
                    // The dialog cannot be cancelled, so only the callbacks in getFileFromDrive
                    // dismiss it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    getFileFromDrive(mFileId.asDriveFile());
                }
                break;
        }


    }

    private void getFileFromDrive(DriveFile file) {
        // The file is opened read-only. On failure, the dialog is dismissed and nothing is added.
        file.open(mGoogleApiClient, DriveFile.MODE_READ_ONLY, null).setResultCallback(new ResultCallbacks<DriveApi.DriveContentsResult>() {
            @Override
            public void onSuccess(@NonNull DriveApi.DriveContentsResult driveContentsResult) {
                DriveContents driveContents = driveContentsResult.getDriveContents();

                InputStream is = driveContents.getInputStream();
                final Bitmap bitmap = BitmapFactory.decodeStream(is);


                // The view and field updates below run on the UI thread because the result
                // callback may arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the temp file cannot be written, oldFile keeps its previous
                            // value.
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
                            // The dialog is dismissed only after addImage returns without
                            // throwing.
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


    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        // The application context keeps the Drive clients from holding a reference to this
        // activity.
        mDriveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
        getResultsFromApi();
    }


    void signInDrive() {
        mGoogleSignInClient = buildGoogleSignInClient();
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), 0);

    }

    private void addImage(boolean isPdfImage) throws IOException {
        curImageView = new ImageView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Selecting an image turns on image mode, hides the Dropbox list and raises the rotate and
        // layer buttons to full opacity.
        isImageActive = true;
        hideDropboxContent();
        // mutate() gives this view its own drawable state, so later changes to it do not affect
        // other drawables loaded from the same resource.
        Drawable buttonDrawable = getResources().getDrawable(R.drawable.image_frame);
        buttonDrawable.mutate();

        rotateImage.setAlpha(1f);
        sendToBack.setAlpha(1f);
        moveToFront.setAlpha(1f);

        curImageView.setBackgroundDrawable(buttonDrawable);

        // The ratio is width / height. For example, 2000x1000 gives 2.0, so a landscape photo on a
        // normal screen is scaled to 512x256. Each getBitmapDimensions() call decodes the whole
        // file again.
        float bitmapRatio = (float) getBitmapDimensions()[0] / getBitmapDimensions()[1];
        // Landscape images are fixed to a target width (256 Chromebook, 1024 large screen, 512
        // otherwise), with the height derived from the ratio.
        if (getBitmapDimensions()[0] > getBitmapDimensions()[1]) {
            //for chromebook
            if (Util.isChromebook()) {
                // PDF images are decoded at full size and sized through the layout params. Other
                // images are scaled bitmaps, and their params stay WRAP_CONTENT.
                if (isPdfImage) {
                    params.width = 256;
                    params.height = (int) (256 / ((float) getBitmapDimensions()[0] / getBitmapDimensions()[1]));
                    curImageView.setImageBitmap(BitmapFactory.decodeFile(oldFile.getAbsolutePath()));
                } else {
                    // With filter false, createScaledBitmap does no bilinear filtering, so
                    // downscaled photos may look jagged.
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
                    // Portrait images are fixed to a target height instead. For example, 1000x2000
                    // has ratio 0.5, so on a Chromebook it becomes 128x256.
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
        try {
            // Decoding and scaling ignore the EXIF orientation, so the tag is read from the temp
            // file and applied to the view. A missing tag gives ORIENTATION_UNDEFINED. A read
            // failure leaves the image unrotated.
            ExifInterface exif = new ExifInterface(oldFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            setTrueRotation(curImageView, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Inserting at getChildCount() - 1 places the image just below the last child, so whatever
        // was added last to canvasHolder stays drawn above every inserted image.
        canvasHolder.addView(curImageView, canvasHolder.getChildCount() - 1, params);
    }

    /**
     * Returns {width, height} as reported by the decoded drawable. The whole file is decoded only
     * to read the size.
     */
    private int[] getBitmapDimensions() {
        Resources res = getResources();
        Bitmap mBitmap = BitmapFactory.decodeFile(oldFile.getAbsolutePath());
        BitmapDrawable bDrawable = new BitmapDrawable(res, mBitmap);
        int bitmapWidth = bDrawable.getIntrinsicWidth();
        int bitmapHeight = bDrawable.getIntrinsicHeight();
        return new int[]{bitmapWidth, bitmapHeight};
    }
}
