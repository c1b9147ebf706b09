package com.synerex.showme.fragments;

import android.support.v4.app.DialogFragment;

import com.synerex.showme.models.user.User;

/**
 * Base of the app's fragments: shown as a page or as a dialog, with the logged in user (from
 * UserCache) in user.
 */
public class BaseFragment extends DialogFragment {
    protected User user;
}
