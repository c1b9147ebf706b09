/*
 * Callback reporting the position of the classroom item that was clicked.
 */
package com.synerex.showme.fragments;

public interface OnClassroomItemClick {
    void onItemClick(int position);
}
