/*
 * Shows the signed-in user's personal details in a dialog, lets the user edit them and sends the
 * changes to the server. When the view is created, initView binds the widgets and click listeners,
 * then getData fills them from the user cached under the key "user". Clicks are routed by view id:
 * the date field opens a picker, save runs saveSettings, and cancel closes the dialog.
 * saveSettings copies the fields into the shared data map and enqueues an asynchronous profile
 * update. On success the cache is replaced with the server's result and the host activity is
 * notified before the dialog closes.
 */
package com.synerex.showme.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.user.UserEdit;
import com.synerex.showme.utils.Util;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Must be hosted by an activity implementing OnFragmentInteractionListener, or onAttach throws.
 */
public class ProfileInfoFragment extends BaseFragment implements View.OnClickListener {


    EditText nameEdit;
    EditText surnameEdit;
    EditText emailEdit;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    TextView dateOfBirth;
    private Button saveButton;
    private TextView cancelButton;
    private OnFragmentInteractionListener mListener;
    private ProgressBar progressBar;
    /**
     * Request body for the profile update; it is created once in initView and reused by every
     * save, so keys from an earlier save stay in it until overwritten or removed.
     */
    HashMap<String, String> data;
    /**
     * The save callbacks call onFragmentInteraction on the host activity once the server returns
     * an updated user.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction();
    }

    /**
     * Client used for the profile update, fetched when the fragment instance is created.
     */
    private ApiInterface service = RestClient.getClient();



    /**
     * Replaces the listener set by onAttach; the save callbacks notify the host activity directly
     * and do not read this field.
     */
    public void setmListener(OnFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    public ProfileInfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_pesolnal_info, container, false);
        // initView must run first, because getData writes into the widgets it looks up.
        initView(view);
        getData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the detached fragment no longer holds it.
        mListener = null;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // A window feature must be requested before the dialog's content is set, so the title is
        // removed here on the freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    private void initView(View view) {

        // Pesonal info
        nameEdit = (EditText) view.findViewById(R.id.fragment_pesonal_info__name_edit);
        surnameEdit = (EditText) view.findViewById(R.id.fragment_pesonal_info_surname_edit);
        emailEdit = (EditText) view.findViewById(R.id.fragment_pesonal_info_mail_edit);
        passwordEdit = (EditText) view.findViewById(R.id.fragment_pesonal_info_password_edit);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.fragment_pesonal_info_confirm_password_edit);
        dateOfBirth = (TextView) view.findViewById(R.id.fragment_pesonal_info_dob_text);
        saveButton = (Button) view.findViewById(R.id.fragment_pesonal_info_save_button);
        cancelButton = (TextView) view.findViewById(R.id.fragment_pesonal_info_cancel_text);

        // Progress Bar
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_profile_personal_progress);
        // Hidden until a save request is in flight.
        progressBar.setVisibility(View.GONE);
        data = new HashMap<>();

        // Listeners

        dateOfBirth.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
    private void getData() {
        // Reads the user stored under "user" into the inherited user field, which saveSettings
        // later uses for user_id.
        user = UserCache.getInstance().getUserFromCash("user");

        nameEdit.setText(user.getUser_fname());
        surnameEdit.setText(user.getUser_lname());
        emailEdit.setText(user.getUser_email());
        dateOfBirth.setText(user.getUser_dob());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_pesonal_info_dob_text:
                openDatePicker();
                break;
            case R.id.fragment_pesonal_info_save_button:
                saveSettings();
                break;
            case R.id.fragment_pesonal_info_cancel_text:
                // Closes without saving, so any edited fields are discarded.
                getDialog().dismiss();
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the save notification.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void openDatePicker() {
        // The last three arguments are the picker's initial year, zero-based month and day; they
        // are fixed values, not the date already shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    // Writes the chosen date as year/month/day without zero padding, so year 2000,
                    // month index 2, day 5 becomes "2000/3/5".
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based
                        dateOfBirth.setText(view.getYear() + "/" + (view.getMonth() + 1) + "/" + view.getDayOfMonth());
                    }
                }, 1, 2, 5);
        datePickerDialog.show();
    }
        @Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Keeps the soft keyboard hidden when the dialog first opens, even though it starts
            // with editable fields.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void saveSettings() {

        // A non-empty password means the user wants to change it: it is sent only when the
        // confirmation matches; otherwise a toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
            if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                data.put("user_password", passwordEdit.getText().toString());
                data.put("user_fname", nameEdit.getText().toString());
                data.put("user_dob", dateOfBirth.getText().toString());
                // Taken from the cached user rather than from any field, so the server knows which
                // account to update.
                data.put("user_id", user.getUser_id());
                data.put("user_lname", surnameEdit.getText().toString());
                data.put("user_email", emailEdit.getText().toString());
                this.progressBar.setVisibility(View.VISIBLE);
                // Headers come from Util.setHeader using the activity's base context; the call
                // runs asynchronously, and the callbacks below may run after the dialog is gone.
                Call<UserEdit> call = service.setUserProfile(Util.setHeader(getActivity().getBaseContext()), data);
                call.enqueue(new Callback<UserEdit>() {
                    @Override
                    public void onResponse(Response<UserEdit> response) {
                        // A response without a body counts as a failure: the spinner is hidden,
                        // the cache is left untouched and the dialog stays open so the user can
                        // retry.
                        if (response.body() == null) {
                            progressBar.setVisibility(View.GONE);
                            if (getContext() != null) Toast.makeText(getContext(), "Could not save profile",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The cached user is cleared and replaced with the server's result, then
                        // read back so the user field matches what was stored.
                        UserCache.getInstance().clear();
                        UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                        user = UserCache.getInstance().getUserFromCash("user");
                        progressBar.setVisibility(View.GONE);
                        // If the fragment was detached while the request ran, there is no host to
                        // notify and no dialog to close.
                        if (getActivity() == null) return;
                        // Notifies the host by casting the activity; if the cast fails, the
                        // exception is caught and the dialog still closes.
                        try {
                            ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction();

                        } catch (ClassCastException cce) {
                            cce.getMessage();
                        }
                        getDialog().dismiss();

                    }

                    // On a network or conversion failure only the spinner and a toast change, and
                    // the entered values stay in the fields for another try.
                    @Override
                    public void onFailure(Throwable t) {
                        t.getMessage();
                        progressBar.setVisibility(View.GONE);
                        if (getContext() != null) Toast.makeText(getContext(), "Could not save profile",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }else Toast.makeText(getContext(), "Passwords Do not match",
                    Toast.LENGTH_SHORT).show();
        }else{
            // The map outlives each save, so a password put there by an earlier attempt is removed
            // before a save that leaves the password unchanged.
            data.remove("user_password");
            data.put("user_fname", nameEdit.getText().toString());
            data.put("user_dob", dateOfBirth.getText().toString());
            data.put("user_id", user.getUser_id());
            data.put("user_lname", surnameEdit.getText().toString());
            data.put("user_email", emailEdit.getText().toString());
            this.progressBar.setVisibility(View.VISIBLE);
            Call<UserEdit> call = service.setUserProfile(Util.setHeader(getActivity().getBaseContext()), data);
            // Same handling as the password branch: a missing body or a failure keeps the dialog
            // open, while success refreshes the cache, notifies the host and closes.
            call.enqueue(new Callback<UserEdit>() {
                @Override
                public void onResponse(Response<UserEdit> response) {
                    if (response.body() == null) {
                        progressBar.setVisibility(View.GONE);
                        if (getContext() != null) Toast.makeText(getContext(), "Could not save profile",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UserCache.getInstance().clear();
                    UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                    user = UserCache.getInstance().getUserFromCash("user");
                    progressBar.setVisibility(View.GONE);
                    if (getActivity() == null) return;
                    try {
                        ((OnFragmentInteractionListener) getActivity()).onFragmentInteraction();

                    } catch (ClassCastException cce) {
                        cce.getMessage();
                    }
                    getDialog().dismiss();
                }

                @Override
                public void onFailure(Throwable t) {
                    t.getMessage();
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) Toast.makeText(getContext(), "Could not save profile",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }



}
