/*
 * A dialog for editing the cached user's location and short bio, with a character counter and the
 * current profile photo. onCreate loads the user from UserCache before onCreateView fills the
 * fields from it, so that order is required. Saving posts location, id, username and bio through
 * the RestClient service. A response code of "204" shows the server message in an alert and keeps
 * the dialog open. Any other code replaces the cached user with the returned one, dismisses the
 * dialog and calls the OnEditDialogClosed callback, which must be set beforehand. The change-name
 * link opens ProfileInfoFragment on top of this dialog.
 */
package com.synerex.showme.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.interfaces.ILoginListener;
import com.synerex.showme.models.user.UserEdit;
import com.synerex.showme.utils.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class EditProfileFragment extends BaseFragment implements ILoginListener, View.OnClickListener {
    private ApiInterface service;
    private Map<String, String> data;
    private EditText miniBioEdittext;
    private EditText locationEdittext;
    private TextView tapToChangePhoto;
    private ImageView profileImage;
    private Button saveButton;
    private TextView cancelText, changeNameText;
    private TextView textCount;
    private ProgressBar progressBar;
    /**
     * Called after a successful save; it has no default and is not null-checked.
     */
    private OnEditDialogClosed onEditDialogClosed;

    public void setOnEditDialogClosed(OnEditDialogClosed onEditDialogClosed) {
        this.onEditDialogClosed = onEditDialogClosed;
    }

    public EditProfileFragment() {
        // Each instance gets its own API service from RestClient.
        service = RestClient.getClient();
    }


    /**
     * Hides the keyboard of the activity's focused view. With none (focus in the dialog's own
     * window), there is no window token to pass and nothing is done.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static Bitmap getPicture(Uri selectedImage, Context context) {
        // Reads the file path from the MediaStore DATA column of the first row for the Uri and
        // decodes that file. BitmapFactory returns null if the file cannot be decoded. The query
        // is assumed to return a cursor with a row.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver()
                .query(selectedImage, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return (BitmapFactory.decodeFile(picturePath));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar has to be removed here, before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the user before onCreateView, whose initView and Glide call read it.
        userLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView(View view) {
        // A fresh map per view; saveSettings overwrites the same four keys on every save.
        data = new HashMap<>();
        miniBioEdittext = (EditText) view.findViewById(R.id.fragment_edit_mini_bio_edit);
        locationEdittext = (EditText) view.findViewById(R.id.fragment_edit_location_edit);
        textCount = (TextView) view.findViewById(R.id.fragment_edit_count_text);
        profileImage = (ImageView) view.findViewById(R.id.fragment_edit_photo_image);
        cancelText = (TextView) view.findViewById(R.id.fragment_pesonal_info_cancel_text);
        changeNameText = (TextView) view.findViewById(R.id.fragment_edit_change_name_text);
        saveButton = (Button) view.findViewById(R.id.fragment_edit_save_button);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_edit_profile_progress);
        progressBar.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        changeNameText.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        miniBioEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: a 42-character bio shows "42/160".
                textCount.setText(charSequence.length() + "/160");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        locationEdittext.setText(user.getUser_location());
        // This setText fires the watcher above, so the counter starts at the loaded bio's length.
        miniBioEdittext.setText(user.getUser_about());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        initView(view);
        Glide.with(getActivity())
                .load(user.getUser_photo())
                .into(profileImage);
        return view;
    }

    public void userLogin() {
        user = UserCache.getInstance().getUserFromCash("user");
    }

    @Override
    public void onLogin(boolean isSuccess, boolean forCreate, String text, String code) {
        userLogin();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_edit_change_name_text:
                openProfileInfoFragment();
                break;
            case R.id.fragment_edit_save_button:
                saveSettings();
                break;
            case R.id.fragment_pesonal_info_cancel_text:
                // The keyboard is hidden before dismissing, while the activity still has a focused
                // view.
                hideSoftKeyboard(getActivity());
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the keyboard closed when the dialog first opens; getDialog is available here
        // because onCreateDialog has already run.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    private void saveSettings() {
        data.put("user_location", locationEdittext.getText().toString());
        data.put("user_id", user.getUser_id());
        data.put("user_username", user.getUser_username());
        data.put("user_about", miniBioEdittext.getText().toString());

        // The progress bar stays visible until either callback runs.
        progressBar.setVisibility(View.VISIBLE);
        Call<UserEdit> call = service.setUserProfile(Util.setHeader(getActivity().getBaseContext()), data);
        call.enqueue(new Callback<UserEdit>() {
            @Override
            public void onResponse(Response<UserEdit> response) {
                try {
                    // The progress bar is hidden first, so it is gone even if a later line throws,
                    // for example on a null body, and the catch only prints.
                    progressBar.setVisibility(View.GONE);
                    if (response.body().getResponsecode().equals("204")) {
                        openDialog(response.body().getMessage());
                    } else {
                        if (response.body().getResult() != null) {
                            // The cache is cleared before the returned user is stored, so it holds
                            // only the new record. With no result, the old cached user is simply
                            // reloaded.
                            UserCache.getInstance().clear();
                            UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                        }
                        user = UserCache.getInstance().getUserFromCash("user");
                        getDialog().dismiss();
                        onEditDialogClosed.onDialogClosed();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
                progressBar.setVisibility(View.GONE);
                // The toast is skipped when the fragment is no longer attached and has no context.
                if (getContext() != null) Toast.makeText(getContext(), "Could not save profile",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openDialog(String message) {
        // A single OK button closes only this alert; the edit dialog stays open for another try.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    private void openProfileInfoFragment() {
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        // Shown on the same fragment manager, so it stacks above this dialog.
        fragment.show(getFragmentManager(), "tag");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 matches startGallery and chooseImage. Only the preview changes;
        // saveSettings sends no image.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            profileImage.setImageBitmap(getPicture(data.getData(), getContext()));
        }
    }

    //not use
    private void startGallery() {
        Intent cameraIntent = new Intent(Intent.ACTION_GET_CONTENT);
        cameraIntent.setType("image/*");

        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivityForResult(cameraIntent, 1000);

    }

    //not use
    private void chooseImage() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Starts the pick directly, without checking that an activity can handle it.
        startActivityForResult(i, 1000);
    }
}
