/*
 * Callback that EditProfileFragment calls after a successful save has dismissed it.
 */
package com.synerex.showme.fragments;

public interface OnEditDialogClosed {
    void onDialogClosed();
}
