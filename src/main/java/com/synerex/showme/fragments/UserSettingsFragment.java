/*
 * Shows the signed-in user's account settings in a full-screen dialog. It holds e-mail, username
 * and password editors, four notification check boxes, and a subscription status block. The user
 * field is read from UserCache when the view is created. It seeds the check boxes and account
 * labels, and it is reread from the cache after a successful e-mail, username or password change.
 * onCreateView starts two requests: one for the notification settings, whose reply overwrites the
 * boxes, and one for the subscription, whose type decides which texts and links appear. Each
 * editor starts hidden; its change link reveals it, and its save or discard button hides it again.
 */
package com.synerex.showme.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.models.notificationsChange.NotificationsChangeData;
import com.synerex.showme.models.user.UserEdit;
import com.synerex.showme.models.user.UserSettingsInfo;
import com.synerex.showme.models.user.UserSubscription;
import com.synerex.showme.utils.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Serves as the click listener for every link and button wired in initView, so onClick dispatches
 * on the view id; the subscription links get their own anonymous listeners instead.
 */
public class UserSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each account row has a label, a change link, an edit field, and save and discard buttons.
     * The field and buttons start hidden and swap visibility with the change link.
     */
    private TextView emailText;
    private TextView emailChangeText;
    private TextView usernameText;
    private TextView usernameChangeText;
    private TextView passwordChangeText;
    private EditText emailEdit;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button emailSaveButton;
    private Button emailDiscardButton;
    private Button usernameSaveButton;
    private Button usernameDiscardButton;
    private Button passwordSaveButton;
    private Button passwordDiscardButton;
    private Button saveNotificationsButton;
    private CheckBox followsMeCheck;
    /**
     * Notification choices as 0 or 1, mirroring the check boxes. They start at 0 and change
     * only through the settings response or the check box listeners.
     */
    private int followsMe;
    private int likesMyShowMes;
    private int postShowMe;
    private int notifyNews;
    /**
     * Written by the check box listeners alongside the matching int fields.
     */
    private boolean isfollowsMe;
    private boolean islikesMyShowMes;
    private boolean ispostShowMe;
    private boolean isnotifyNews;

    /**
     * Subscription views; which of them become visible, and with what text, depends on the type
     * handled in getUserSubscription.
     */
    private TextView userIsPremiumText;
    private TextView userMessageText;
    private TextView userExpirationText;
    private TextView userManageText;
    private TextView userLinkText;

    private CheckBox likesCheck;
    private CheckBox postCheck;
    private CheckBox newsCheck;

    /**
     * One client shared by every request here; each call also passes the headers built by
     * Util.setHeader.
     */
    private ApiInterface service = RestClient.getClient();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is removed here, before the fragment's view becomes the dialog content,
        // because Window.requestFeature must be called before content is added.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Stretches the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The user must be loaded before initView and getAccountData, because both read it: one to
        // preset the check boxes and one to fill the e-mail and username labels.
        user = UserCache.getInstance().getUserFromCash("user");
        View view = inflater.inflate(R.layout.fragment_user_settings, container, false);
        initView(view);
        // Both requests are only queued here; their replies update the views after onCreateView
        // has returned the layout.
        getUserSettingsCheck();
        getAccountData();
        getUserSubscription();
        return view;
    }

    private void getUserSettingsCheck() {
        // The reply sets the notification boxes from the server values and installs the listeners
        // that keep the int fields in step.
        Call<UserSettingsInfo> call = service.getUserSettingsCheck(Util.setHeader(getContext()));
        call.enqueue(new Callback<UserSettingsInfo>() {
            @Override
            public void onResponse(Response<UserSettingsInfo> response) {
                try {
                    // Change listeners are attached only here, after the response. Toggles made
                    // before the response arrives do not reach the int fields.
                    getNotifications();
                    // Each box and its int follow the server's value, "1" ticked and anything else
                    // not. The int is set explicitly because setChecked on a box already in that
                    // state from the cache fires no change event. A null body, data or field
                    // throws, is caught, and skips the remaining boxes.
                    followsMeCheck.setChecked(response.body().getData().getNotic_follow().equals("1"));
                    followsMe = followsMeCheck.isChecked() ? 1 : 0;
                    likesCheck.setChecked(response.body().getData().getNotic_like_showme().equals("1"));
                    likesMyShowMes = likesCheck.isChecked() ? 1 : 0;
                    postCheck.setChecked(response.body().getData().getNotic_upload_showme().equals("1"));
                    postShowMe = postCheck.isChecked() ? 1 : 0;
                    newsCheck.setChecked(response.body().getData().getIs_subscribed_flag().equals("1"));
                    notifyNews = newsCheck.isChecked() ? 1 : 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the message is read, so the boxes keep the values preset from
                // the cached user and have no change listeners.
                t.getMessage();
            }
        });
    }

    private void getAccountData() {
        // Appending keeps the label text from the layout and adds ": " and the cached value after
        // it.
        emailText.append(": " + user.getUser_email());
        usernameText.append(": " + user.getUser_username());
    }

    /**
     * Finds the views, routes their clicks to this fragment, hides the editors and presets the
     * boxes from the cached user. No check box listeners exist yet, so these setChecked calls
     * leave the int fields at 0.
     */
    private void initView(View view) {
        followsMeCheck = (CheckBox) view.findViewById(R.id.fragment_user_settings_follows_me_check);
        likesCheck = (CheckBox) view.findViewById(R.id.fragment_user_settings_likes_check);
        postCheck = (CheckBox) view.findViewById(R.id.fragment_user_settings_posted_check);
        newsCheck = (CheckBox) view.findViewById(R.id.fragment_user_settings_updates_check);
        userIsPremiumText = (TextView) view.findViewById(R.id.fragment_user_settings_is_premium_text);
        userExpirationText = (TextView) view.findViewById(R.id.fragment_user_settings_expiration_text);
        userMessageText = (TextView) view.findViewById(R.id.fragment_user_settings_message_text);
        userLinkText = (TextView) view.findViewById(R.id.fragment_user_settings_link_text);
        userManageText = (TextView) view.findViewById(R.id.fragment_user_manage_link_text);

        TextView closeText = (TextView) view.findViewById(R.id.fragment_user_settings_close);
        emailText = (TextView) view.findViewById(R.id.fragment_user_settings_email_text);
        emailChangeText = (TextView) view.findViewById(R.id.fragment_user_settings_email_change_text);
        usernameText = (TextView) view.findViewById(R.id.fragment_user_settings_username_text);
        usernameChangeText = (TextView) view.findViewById(R.id.fragment_user_settings_username_change_text);
        passwordChangeText = (TextView) view.findViewById(R.id.fragment_user_settings_passord_change_text);
        emailEdit = (EditText) view.findViewById(R.id.fragment_user_settings_email_edit);
        usernameEdit = (EditText) view.findViewById(R.id.fragment_user_settings_username_edit);
        passwordEdit = (EditText) view.findViewById(R.id.fragment_user_settings_password_edit);
        emailSaveButton = (Button) view.findViewById(R.id.fragment_user_settings_email_save_button);
        emailDiscardButton = (Button) view.findViewById(R.id.fragment_user_settings_email_discard_button);
        usernameSaveButton = (Button) view.findViewById(R.id.fragment_user_settings_username_save_button);
        usernameDiscardButton = (Button) view.findViewById(R.id.fragment_user_settings_username_discard_button);
        passwordSaveButton = (Button) view.findViewById(R.id.fragment_user_settings_password_save_button);
        passwordDiscardButton = (Button) view.findViewById(R.id.fragment_user_settings_password_discard_button);
        saveNotificationsButton = (Button) view.findViewById(R.id.fragment_user_settings_save_button);

        saveNotificationsButton.setOnClickListener(this);
        emailChangeText.setOnClickListener(this);
        usernameChangeText.setOnClickListener(this);
        passwordChangeText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        emailSaveButton.setOnClickListener(this);
        passwordSaveButton.setOnClickListener(this);
        usernameSaveButton.setOnClickListener(this);
        emailDiscardButton.setOnClickListener(this);
        passwordDiscardButton.setOnClickListener(this);
        usernameDiscardButton.setOnClickListener(this);

        // Every editor starts collapsed, showing only its change link.
        emailEdit.setVisibility(View.GONE);
        usernameEdit.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.GONE);
        emailSaveButton.setVisibility(View.GONE);
        emailDiscardButton.setVisibility(View.GONE);
        usernameSaveButton.setVisibility(View.GONE);
        usernameDiscardButton.setVisibility(View.GONE);
        passwordSaveButton.setVisibility(View.GONE);
        passwordDiscardButton.setVisibility(View.GONE);

        // These cached flags are shown until the settings reply replaces them.
        likesCheck.setChecked(user.isLikesmMyShowMe());
        postCheck.setChecked(user.isPostShowMe());
        followsMeCheck.setChecked(user.isFollowsMe());
        newsCheck.setChecked(user.isUpdatesFromShowMe());

    }

    /**
     * Installs one listener per box that maps checked to 1 and true, and unchecked to 0 and false.
     * Calling it again replaces the earlier listeners rather than adding to them.
     */
    private void getNotifications() {
        followsMeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isfollowsMe = true;
                    followsMe = 1;
                } else {
                    isfollowsMe = false;
                    followsMe = 0;
                }
            }
        });
        likesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    islikesMyShowMes = true;
                    likesMyShowMes = 1;
                } else {
                    islikesMyShowMes = false;
                    likesMyShowMes = 0;
                }
            }
        });

        newsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isnotifyNews = true;
                    notifyNews = 1;
                } else {
                    isnotifyNews = false;
                    notifyNews = 0;
                }
            }
        });
        postCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ispostShowMe = true;
                    postShowMe = 1;
                } else {
                    ispostShowMe = false;
                    postShowMe = 0;
                }
            }
        });
    }

    private void setUsernameText() {
        // Replaces the label with the plain resource text, dropping the appended username;
        // hideUsernameChange rebuilds the label with the value.
        usernameText.setText(getString(R.string.Username));
        usernameChangeText.setVisibility(View.GONE);
        usernameEdit.setVisibility(View.VISIBLE);
        usernameSaveButton.setVisibility(View.VISIBLE);
        usernameDiscardButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the e-mail and username rows, the password row has no label to change, only the link
     * and the editor.
     */
    private void setPasswordText() {
        passwordChangeText.setVisibility(View.GONE);
        passwordEdit.setVisibility(View.VISIBLE);
        passwordSaveButton.setVisibility(View.VISIBLE);
        passwordDiscardButton.setVisibility(View.VISIBLE);
    }

    private void setEmailText() {
        // Swaps the label for the resource text; hideEmailChange later writes "Email: " plus the
        // current address back.
        String text = getString(R.string.edit_profile_email_text);
        emailText.setText(text);
        emailChangeText.setVisibility(View.GONE);
        emailEdit.setVisibility(View.VISIBLE);
        emailSaveButton.setVisibility(View.VISIBLE);
        emailDiscardButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_user_settings_close:
                getDialog().dismiss();
                break;
            // Saving notifications sends the current box states and closes the dialog once a reply
            // arrives.
            case R.id.fragment_user_settings_save_button:
                setUserNotifications();
                break;
            // Each save button sends its field's value, and each discard button collapses the
            // editor without a request.
            case R.id.fragment_user_settings_password_save_button:
                getUserPasswordText();
                break;
            case R.id.fragment_user_settings_username_save_button:
                getUsernameText();
                break;
            case R.id.fragment_user_settings_email_save_button:
                getMailText();
                break;
            case R.id.fragment_user_settings_email_change_text:
                setEmailText();
                break;
            case R.id.fragment_user_settings_passord_change_text:
                setPasswordText();
                break;
            case R.id.fragment_user_settings_username_change_text:
                setUsernameText();
                break;
            case R.id.fragment_user_settings_username_discard_button:
                hideUsernameChange();
                break;
            case R.id.fragment_user_settings_password_discard_button:
                hidePasswordChange();
                break;
            case R.id.fragment_user_settings_email_discard_button:
                hideEmailChange();
                break;
        }
    }

    private void hidePasswordChange() {
        // Only visibility changes, so any text typed into the password field stays there for the
        // next time the editor opens.
        passwordEdit.setVisibility(View.GONE);
        passwordSaveButton.setVisibility(View.GONE);
        passwordDiscardButton.setVisibility(View.GONE);
        passwordChangeText.setVisibility(View.VISIBLE);
    }

    private void hideUsernameChange() {
        usernameEdit.setVisibility(View.GONE);
        usernameSaveButton.setVisibility(View.GONE);
        usernameDiscardButton.setVisibility(View.GONE);
        // After a successful username save, user has already been reread from the cache, so this
        // label shows the new name. After discard or a failed save, it shows the old name.
        usernameText.setText("Username: " + user.getUser_username());
        usernameChangeText.setVisibility(View.VISIBLE);
    }

    private void getUserSubscription() {
        // Fills the subscription block according to the type string in the reply. If data is null
        // nothing is shown, and a type outside the seven listed cases leaves every view as laid
        // out.
        Call<UserSubscription> call = service.userSubscription(Util.setHeader(getContext()));
        call.enqueue(new Callback<UserSubscription>() {
            @Override
            public void onResponse(final Response<UserSubscription> response) {
                if (response.body().getData() != null) {
                    switch (response.body().getData().getType()) {
                        case "Inapp":
                            // Each case runs inside its own try, so an exception midway keeps
                            // whatever view changes were already made and skips the rest of that
                            // case.
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe Premium subscription - Active");
                                // substring(0, 10) keeps the leading yyyy-MM-dd part of the expiry
                                // value; a shorter string throws and ends the case. This call
                                // shows the expiry row, and the second call below recomputes the
                                // same text to embed it in the renewal sentence.
                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10));
                                userManageText.setVisibility(View.VISIBLE);
                                userManageText.setText(Html.fromHtml("<u><font color=\"#0000FF\">Manage your auto-renewing subscription.</font></u>"), TextView.BufferType.SPANNABLE);
                                userManageText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The URL is read from the captured response when the link
                                        // is tapped, not when it is set up.
                                        openLinkPage(response.body().getData().getUrl());
                                    }
                                });

                                userLinkText.setVisibility(View.VISIBLE);
                                userLinkText.setText(
                                        "Your ShowMe Premium Subscription will be automatically renewed on\n" +
                                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10)) +
                                                ", unless you cancel your subscription before that time.");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "Paypal":
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe Premium Premium - Active");
                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10));
                                userMessageText.setVisibility(View.VISIBLE);
                                userMessageText.setText("Auto-renewal: "
                                        + response.body().getData().getAutoRenewal());

                                // Auto-renewal must equal "On" exactly. For any other value only
                                // the "Auto-renewal:" line appears, without the renewal sentence
                                // or the manage link.
                                if (response.body().getData().getAutoRenewal().equals("On")) {
                                    userLinkText.setVisibility(View.VISIBLE);
                                    userLinkText.setText("Your ShowMe Premium Subscription will be automatically renewed on\n" +
                                            setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10)) +
                                            ", unless you cancel your subscription before that time.");
                                    userManageText.setVisibility(View.VISIBLE);
                                    userManageText.setText(Html.fromHtml("<u><font color=\"#0000FF\">Manage your auto-renewing subscription.</font></u>"), TextView.BufferType.SPANNABLE);
                                    userManageText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            openLinkPage(response.body().getData().getUrl());
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "Manual":
                            try {
                                // A manual subscription shows only the status line and the expiry
                                // row.
                                userIsPremiumText.setText("ShowMe Premium subscription - Active");
                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10));
                                userIsPremiumText.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "BulkAdmin":
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe Premium - Active");
                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10));
                                userMessageText.setVisibility(View.VISIBLE);
                                userMessageText.setText("Auto-renewal: " + response.body().getData().getAutoRenewal());

                                if (response.body().getData().getAutoRenewal().equals("On")) {
                                    userLinkText.setVisibility(View.VISIBLE);
                                    userLinkText.setText("Your ShowMe Premium Subscription will be automatically renewed on\n" +
                                            setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10)) +
                                            ", unless you cancel your subscription before that time.");
                                }
                                // Unlike the case above, the manage link appears here whatever the
                                // auto-renewal value is.
                                userManageText.setVisibility(View.VISIBLE);
                                userManageText.setText(Html.fromHtml("<u><font color=\"#0000FF\">Manage Premium Licenses.</font></u>"), TextView.BufferType.SPANNABLE);
                                userManageText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openLinkPage(response.body().getData().getUrl());
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "BulkUser":
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe Premium subscription - Active");
                                userLinkText.setVisibility(View.VISIBLE);
                                // The HTML comes from setBulkUserText, which inserts the title
                                // after the first sentence and underlines the text after
                                // "contact". No expiry row is shown for this type.
                                userLinkText.setText(Html.fromHtml(setBulkUserText(response.body().getData().getMessage(), response.body().getData().getTitle())), TextView.BufferType.SPANNABLE);

                                userLinkText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Works on the raw message, not on the built text, and
                                            // takes the text between "contact " and the last
                                            // space. For "A. B contact XY .", secondIndex is 5 + 8
                                            // = 13 and firstIndex is 15, so "XY" is passed to
                                            // sendEmail.
                                            int firstIndex = response.body().getData().getMessage().lastIndexOf(" ");
                                            int secondIndex = response.body().getData().getMessage().indexOf("contact") + 8;
                                            sendEmail(response.body().getData().getMessage().substring(secondIndex, firstIndex));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "SchoolAdmin":
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe School Premium - Active");
                                userLinkText.setVisibility(View.VISIBLE);
                                // The message is followed by an underlined admin-console label,
                                // and tapping anywhere on this text opens the URL from the reply.
                                userLinkText.setText(Html.fromHtml(setLinkText(response.body().getData().getMessage(), response.body().getData().getTitle())), TextView.BufferType.SPANNABLE);

                                userLinkText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openLinkPage(response.body().getData().getUrl());
                                    }
                                });
                                setexpirationDate(response.body().getData().getExpiresOn().substring(0, 10));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "SchoolTeacher":
                            try {
                                userIsPremiumText.setVisibility(View.VISIBLE);
                                userMessageText.setVisibility(View.VISIBLE);
                                userIsPremiumText.setText("ShowMe School Premium - Active");
                                // A school teacher sees the server message as plain text, with no
                                // expiry row or link.
                                userMessageText.setText(response.body().getData().getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    private void sendEmail(String mailText) {
        // SENDTO with a mailto URI limits the chooser to apps that handle e-mail. Uri.encode
        // percent-encodes the address text before it is parsed back.
        Intent send = new Intent(Intent.ACTION_SENDTO);
        String uriText = "mailto:" + Uri.encode(mailText);
        send.setData(Uri.parse(uriText));
        startActivity(Intent.createChooser(send, "Send mail..."));
    }

    /**
     * Shows the expiry row as a side effect, writes "Expires on: " with the reformatted date, and
     * returns that same date text so callers can embed it.
     */
    private String setexpirationDate(String expireDate) {
        userExpirationText.setVisibility(View.VISIBLE);
        String inputPattern = "yyyy-MM-dd";
        // The input must be yyyy-MM-dd, the ten characters that callers cut from the expiry value.
        // The output uses a three-letter month, a two-digit day and the year, in the default
        // locale.
        DateFormat df5 = new SimpleDateFormat("MMM dd, yyyy");
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = null;
        try {
            date = inputFormat.parse(expireDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String outputText = df5.format(date);
        // Index 4 is the first digit of the day, after the three-letter month and a space. When it
        // is "0", replaceFirst drops the first zero in the string, which is that digit because the
        // month letters contain none, so day 05 shows as 5.
        if (outputText.substring(4, 5).equals("0")) {
            outputText = outputText.replaceFirst("0", "");
        }
        userExpirationText.setText("Expires on: " + outputText);

        return outputText;
    }

    private String setLinkText(String message, String seatNumber) {
        // Returns HTML for Html.fromHtml: the message, a space, and an underlined blue console
        // label.
        String itemNumber = "<u><font color=\"#0000FF\">ShowMe School Admin Console.</font></u>";
        return message + " " + itemNumber;
    }

    private String setBulkUserText(String message, String seatNumber) {
        // Needs both a "." and "contact" in the message. Without a period, indexOf returns -1 and
        // substring throws, which ends the BulkUser case in its catch.
        int scapeIndex = message.indexOf(".");
        String scapeText = message.substring(0, scapeIndex);
        String lastText = message.substring(scapeIndex);
        // Example: message "A. B contact XY ." and title "T" give mainText "A T. B contact XY .",
        // which is 19 characters long.
        String mainText = scapeText + " " + seatNumber + lastText;
        // The +8 skips the seven letters of "contact" and the space after it. In the example,
        // index 7 + 8 = 15 points at "X".
        int secondIntdex = mainText.indexOf("contact") + 8;
        String endText = mainText.substring(0, secondIntdex);
        // The middle runs up to the last two characters, which are kept as the tail. In the
        // example the middle is "XY" and the tail is " .". The result is "A T. B contact " plus a
        // space, the underlined "XY", and " .".
        String middleText = mainText.substring(secondIntdex, mainText.length() - 2);
        String startText = mainText.substring(mainText.length() - 2);

        return endText + " " + "<u><font color=\"#0000FF\">" + middleText + "</font></u>" + startText;
    }

    private void openLinkPage(String url) {
        // Any failure to open the page, such as a null or unparsable URL or no app to show it, is
        // printed and otherwise ignored.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMailText() {
        // An empty field falls back to the current address, so the request resends the unchanged
        // e-mail.
        String email = null;
        if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
            email = emailEdit.getText().toString();
        } else {
            email = user.getUser_email();
        }
        emailText.setHint(emailText.getText());
        // The Context is taken before the call, so the callback writes preferences through this
        // captured reference instead of asking the fragment again.
        final Context context = getContext();
        Call<UserEdit> call = service.setUserEmail(Util.setHeader(getContext()), email, user.getUser_session());
        call.enqueue(new Callback<UserEdit>() {
            @Override
            public void onResponse(Response<UserEdit> response) {
                // Only a reply with a result replaces the cached user and stores the new e-mail
                // under "login" in the LOGIN preferences.
                if (response.body() != null && response.body().getResult() != null) {
                    UserCache.getInstance().clear();
                    UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                    user = UserCache.getInstance().getUserFromCash("user");
                    context.getSharedPreferences("LOGIN", 0).edit().putString("login", user.getUser_email()).apply();
                }
                // The editor collapses after any reply, even one without a result, and the label
                // then shows the address still held in user.
                hideEmailChange();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request leaves the editor open with the typed text.
                t.getMessage();
            }
        });
    }

    private void hideEmailChange() {
        emailEdit.setVisibility(View.GONE);
        emailSaveButton.setVisibility(View.GONE);
        emailDiscardButton.setVisibility(View.GONE);
        emailText.setText("Email: " + user.getUser_email());
        emailChangeText.setVisibility(View.VISIBLE);
    }

    private void getUsernameText() {
        String username = null;
        // An empty field falls back to the current username, as in the e-mail flow.
        if (!TextUtils.isEmpty(usernameEdit.getText().toString())) {
            username = usernameEdit.getText().toString();
        } else {
            username = user.getUser_username();
        }
        // The username field's hint is taken from the current label text.
        usernameEdit.setHint(usernameText.getText());
        final Context context = getContext();
        Call<UserEdit> call = service.setUserUsername(Util.setHeader(getContext()), username, user.getUser_session());
        call.enqueue(new Callback<UserEdit>() {
            @Override
            public void onResponse(Response<UserEdit> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    UserCache.getInstance().clear();
                    UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                    user = UserCache.getInstance().getUserFromCash("user");
                    // This flow stores the new username under the same "login" key that the e-mail
                    // flow fills with the address.
                    context.getSharedPreferences("LOGIN", 0).edit().putString("login", user.getUser_username()).apply();
                }
                hideUsernameChange();
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    private void setUserNotifications() {
        // Sends the check box states, not the int fields, as "1" or "0" in the order follows,
        // likes, posted and news.
        Call<NotificationsChangeData> call = service.setUserNotifications(Util.setHeader(getActivity().getBaseContext()),
                String.valueOf(followsMeCheck.isChecked() ? 1 : 0), String.valueOf(likesCheck.isChecked() ? 1 : 0), String.valueOf(postCheck.isChecked() ? 1 : 0), String.valueOf(newsCheck.isChecked() ? 1 : 0));
        call.enqueue(new Callback<NotificationsChangeData>() {
            @Override
            public void onResponse(Response<NotificationsChangeData> response) {
                // The dialog closes on any reply, including an error status, but stays open on
                // failure. The null check covers a fragment that no longer has a dialog when the
                // reply arrives.
                if (getDialog() != null) getDialog().dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                t.getMessage();
            }
        });
    }

    private void getUserPasswordText() {
        // An empty field does nothing and shows no message. A length above 5 means at least six
        // characters are required, and shorter input gets the toast instead of a request.
        if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
            String password = passwordEdit.getText().toString();
            if (password.length() > 5) {
                final Context context = getContext();
                Call<UserEdit> call = service.setUserPassword(Util.setHeader(getContext()), password, user.getUser_session());
                call.enqueue(new Callback<UserEdit>() {
                    @Override
                    public void onResponse(Response<UserEdit> response) {
                        if (response.body() != null && response.body().getResult() != null) {
                            UserCache.getInstance().clear();
                            UserCache.getInstance().storeUserLocally("user", response.body().getResult());
                            // After a successful change, the "pass" entry is removed from the
                            // LOGIN preferences, while "login" is left as it was.
                            context.getSharedPreferences("LOGIN", 0).edit().remove("pass").apply();
                        }
                        // This runs after any reply. Without a result the cache keeps its old
                        // entry, and user is reread from it unchanged.
                        user = UserCache.getInstance().getUserFromCash("user");
                        hidePasswordChange();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.getMessage();
                    }
                });
            } else {
                Toast.makeText(getActivity().getBaseContext(), "Your password must be at least 6 characters", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
