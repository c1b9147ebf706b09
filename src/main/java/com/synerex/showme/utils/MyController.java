package com.synerex.showme.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;

/**
 * The player's MediaController: the top container (title, like, share, done) is shown and hidden
 * together with the controls.
 */
public class MyController extends MediaController {
    private final LinearLayout topContainer;

    public MyController(Context context, LinearLayout topContainer) {
        super(context);
        this.topContainer = topContainer;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (topContainer != null) {
            topContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (topContainer != null) {
            topContainer.setVisibility(View.INVISIBLE);
        }
    }
}
