/*
 * Shows a full-screen splash layout for one second after each resume, then finishes and opens
 * HomeActivity. Crash reporting is started first, and leaving the screen early cancels the pending
 * switch.
 */
package com.synerex.showme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.synerex.showme.R;

import io.fabric.sdk.android.Fabric;

public class SplashscreenActivity extends AppCompatActivity {

    /**
     * One handler shared by onResume and onPause, so onPause can cancel what onResume posted.
     */
    private final Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);

    }

    @Override
    protected void onResume() {
        super.onResume();

        int SPLASH_DISPLAY_LENGTH = 1000;
        // Every resume posts a fresh one-second delay.
        splashHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                finish();
                Intent mainIntent = new Intent(SplashscreenActivity.this,HomeActivity.class);
                SplashscreenActivity.this.startActivity(mainIntent);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every pending callback, so leaving early stops HomeActivity from opening;
        // returning restarts the full delay.
        splashHandler.removeCallbacksAndMessages(null);
    }

}
