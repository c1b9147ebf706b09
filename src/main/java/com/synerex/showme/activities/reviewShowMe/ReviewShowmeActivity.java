/*
 * Review screen for a recorded showme, offering delete, cancel and save. It parses the
 * ShowMeRecord from the "mShowmeRecord" extra and shows the "screenshot" Uri as a thumbnail. It
 * plays a video, hiding the thumbnail once frames render and showing it again when playback
 * completes. Save turns the record into a SubmitObject and opens NameYourShowmeActivity with
 * request code 2. The result from that screen decides whether this screen closes.
 */
package com.synerex.showme.activities.reviewShowMe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.synerex.showme.R;
import com.synerex.showme.activities.BaseActivity;
import com.synerex.showme.models.ShowMeRecord;
import com.synerex.showme.models.SubmitObject;

import java.io.IOException;

public class ReviewShowmeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for NameYourShowmeActivity, checked again in onActivityResult.
     */
    final int CLOSE_SHOWME_REQUEST = 2;

    ShowMeRecord mShowMeRecord;
    private VideoView videoView;
    private MediaController media_Controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_showme);
        // This empty record is replaced in init() by the one parsed from the intent.
        mShowMeRecord = new ShowMeRecord();
        init();
    }

    private void init() {
        String recordtext = getIntent().getStringExtra("mShowmeRecord");
        mShowMeRecord = getGson().fromJson(recordtext, ShowMeRecord.class);
        Button delete = (Button) findViewById(R.id.activity_review_showme_delete_showme);
        Button save = (Button) findViewById(R.id.activity_review_showme_save_showme);
        final ImageView thumb = (ImageView) findViewById(R.id.activity_review_showme_thumb);
        thumb.setVisibility(View.VISIBLE);
        // The screenshot extra is cast to Uri. If decoding fails, getBitmapFromUri returns null
        // and the thumbnail stays blank.
        if (getIntent().getExtras().get("screenshot") != null) {
            thumb.setImageBitmap(getBitmapFromUri((Uri) getIntent().getExtras().get("screenshot")));
        }
        TextView cancel = (TextView) findViewById(R.id.activity_review_showme_cancel);
        videoView = (VideoView) findViewById(R.id.activity_review_showme_video_player_view);

        media_Controller = new MediaController(this);
        videoView.setMediaController(media_Controller);
        // VideoView keeps the start request as its target state, so playback begins once the URI
        // set below is prepared. The source is a fixed remote URI, not anything from
        // mShowMeRecord.
        videoView.start();
        videoView.setVideoURI(Uri.parse("http://media.example//files/38437/video/554601/1355102458_z_780x576.mp4"));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Puts the thumbnail back over the finished video.
                thumb.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the first-rendered-frame event is consumed, and it hides the thumbnail. All
                // other info events return false.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thumb.setVisibility(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });
        delete.setOnClickListener(this);
        save.setOnClickListener(this);

        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_review_showme_cancel:
                // Both cancel and delete just close the screen, with no result set.
                finish();
                break;
            case R.id.activity_review_showme_delete_showme:
                finish();
                break;
            case R.id.activity_review_showme_save_showme:
                SubmitObject submitObject = new SubmitObject();
                // SubmitObject is built from the parsed record. It is sent as JSON because
                // NameYourShowmeActivity reads it back with Gson.
                submitObject.initWithShowMeRecord(this, mShowMeRecord);
                Intent intent = new Intent(this, NameYourShowmeActivity.class);
                String text = getGson().toJson(submitObject);
                intent.putExtra("mSubmitObject", text);
                // "time" defaults to -1 when absent. "paths" and "group" are not supplied here, so
                // NameYourShowmeActivity reads them as null and passes null on.
                intent.putExtra("time",getIntent().getDoubleExtra("time",-1));
                startActivityForResult(intent, CLOSE_SHOWME_REQUEST);
                break;
        }
    }
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bm = null;
        try {
            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the content resolver throws IOException.
        return bm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two RESULT_OK cases close this screen. With "result" = "posted", that result is passed
        // up. With no "result" extra, as after discard in NameYourShowmeActivity, an empty
        // RESULT_OK is returned. A non-null "result" of any other value, or any other result code,
        // keeps the review open.
        if(resultCode == Activity.RESULT_OK && requestCode == CLOSE_SHOWME_REQUEST  && data != null) {
            if (data.getStringExtra("result") != null) {
                if (data.getStringExtra("result").equals("posted")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", "posted");
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
