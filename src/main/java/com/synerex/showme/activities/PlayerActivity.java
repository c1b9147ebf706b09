/*
 * Plays one video from a URL passed in the launching intent and shows its title, topic tags,
 * creator and like count. From the same screen the viewer can like or unlike it, share its link,
 * replay it, or close the player. onCreate reads the extras first, then binds the views, then
 * starts playback, and each step depends on fields set by the one before. For logged-in viewers,
 * once the media is prepared the activity registers a watch event with the server. It then sends a
 * per-5-second view-count string every 5 seconds while the video plays. Like state lives in
 * isLiked and likeCountInt, and these change only when the server returns a successful status.
 */
package com.synerex.showme.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeLike;
import com.synerex.showme.models.WatchData;
import com.synerex.showme.models.user.ShowMeWatch;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.MyController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Acts as the single click listener for the header and finish-screen buttons; onClick tells them
 * apart by view id.
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Retrofit client used for watch analytics and for like and unlike calls; the watch
     * registration and details requests fetch a client of their own.
     */
    private ApiInterface service;
    private VideoView videoView;
    private Intent intent;
    private String videoUrl;
    private TextView doneBtn;
    private LinearLayout topContainer;
    private TextView titleText, likeCountText, likeCountTextFinish;
    /**
     * Numeric like count, first parsed from the likeCount extra and then changed only by
     * successful like or unlike replies; at zero the count labels are hidden.
     */
    private int likeCountInt;
    private ImageView likeIcon, shareIcon;
    private ImageView likeFinish, shareFinish;
    /**
     * Raw like count string from the intent; it is not updated when the viewer likes or unlikes.
     */
    private String likeCount;
    private FlowLayout popupTagsContainer;
    private String title;
    private String url;
    private String privacy;
    /**
     * tags, tagsSlug and tagsIds are matched by index; tagsIds may be shorter than tags, which the
     * tag click handlers allow for with a bounds check.
     */
    private ArrayList<String> tags;
    private ArrayList<String> tagsSlug;
    private ArrayList<String> tagsIds;
    private String creatorId;
    private String creatorName;
    private CircleImageView creatorImg;
    private TextView creatorNameText;
    private TextView creatorLocationText;
    private String creatorLocation;
    private String creatorImgString;
    private RelativeLayout finishLayout, infoLayout;
    private TextView likeIt;
    private TextView doneBtnFinish;
    /**
     * Decides whether a like click sends a like or an unlike request.
     */
    private boolean isLiked;
    private String showMeId;
    private MyController media_Controller;
    private RelativeLayout likeContent;
    private FrameLayout videoFrame;
    /**
     * Offset in milliseconds passed to seekTo once the player is prepared.
     */
    private int currentPosition;
    /**
     * Holds one character per full 5-second slot of the video, each starting at 'A'. Every
     * analytics tick that lands in a slot moves its character up by one. Example: a 23,400 ms
     * video gets 4 slots, and two ticks in the second slot make it "ABAA".
     */
    private List<Character> chunkArray;
    private DisplayMetrics dm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        service = RestClient.getClient();

        // Must run before initViews, which parses likeCount and reads tags and creatorId;
        // initViews in turn must run before initVideo, because MyController is given topContainer.
        getIntnetvalue();

        initViews();
        initVideo();
    }

    /**
     * Attaches a media controller, starts playback of videoUrl, and installs the prepared and
     * completion listeners that drive analytics and the finish screen.
     */
    public void initVideo() {

        videoView = (VideoView) findViewById(R.id.video_player_view);
        // On a Chromebook the stock MediaController is used and media_Controller stays null, so
        // onPrepared repeats this same check before calling show().
        if (Util.isChromebook()) {
            videoView.setMediaController(new MediaController(this));
        } else {
            media_Controller = new MyController(this, topContainer);

            media_Controller.setAnchorView(videoView);
            videoView.setMediaController(media_Controller);
        }

        // start() is called before preparation finishes; VideoView records the request and begins
        // playing once the media is ready.
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Seeking here rather than earlier means it runs only once the duration and
                // position are usable.
                videoView.seekTo(currentPosition);
                if (!Util.isChromebook()) {
                    media_Controller.show();
                }

                // watch Analytics
                if (BaseActivity.isLoggedIn) {

                    // The slot array is built from the real duration before the watch call goes
                    // out, so it exists before any tick reads it.
                    createChunkArray(videoView.getDuration()); //init char array

                    // Registers a watch of this ShowMe; the data returned becomes the eventId that
                    // tags every later analytics post.
                    Call<ShowMeWatch> call = RestClient.getClient().setWatchShowme(com.synerex.showme.utils.Util.setHeader(PlayerActivity.this), showMeId);
                    call.enqueue(new Callback<ShowMeWatch>() {
                        @Override
                        public void onResponse(Response<ShowMeWatch> response) {
                            response.body();
                            // With an error status or no body, no eventId exists, so analytics
                            // polling never starts.
                            if (!response.isSuccess() || response.body() == null) {
                                return;
                            }
                            final String eventId = String.valueOf(response.body().getData());
                            final Handler handler = new Handler();

                            // The first tick runs 100 ms after registration. A tick reschedules
                            // itself only while the video is playing, so the first tick that finds
                            // it paused or finished ends polling for this watch event.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (videoView.isPlaying()) {


                                        // Rescheduling comes before the counting, so the next tick
                                        // stays queued even if building or sending this one is
                                        // slow.
                                        handler.postDelayed(this, 5000);

                                        // Maps the play position to its 5-second slot by integer
                                        // division; e.g. 12,300 ms gives slot 2. A final partial
                                        // slot has no entry: with a 23,400 ms duration, positions
                                        // from 20,000 ms give index 4, which equals the size, so
                                        // the check skips them.
                                        int index = getIndexOfChar(videoView.getCurrentPosition());
                                        if (index < chunkArray.size()) {

                                            // The character itself is the counter; one increment
                                            // turns 'A' into 'B'.
                                            char ch = (char) chunkArray.get(index);
                                            ch++;
                                            chunkArray.set(index, ch);

                                            // Each tick sends the whole slot string, not just the
                                            // slot that changed, so the server always gets the
                                            // full current tally.
                                            Call<WatchData> call = service.postWatchAnalitics(com.synerex.showme.utils.Util.setHeader(PlayerActivity.this), showMeId, eventId, charToString());
                                            call.enqueue(new Callback<WatchData>() {
                                                @Override
                                                public void onResponse(Response<WatchData> response) {
                                                    response.body();

                                                }


                                                @Override
                                                public void onFailure(Throwable t) {
                                                    t.getMessage();
                                                }
                                            });
                                        }

                                    }

                                }
                            }, 100);

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            t.getMessage();
                        }
                    });

                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                finishVideo();
            }
        });
    }

    /**
     * Reports logged in when the "LOGIN" preferences hold a non-empty user_id; the analytics gate
     * above reads BaseActivity.isLoggedIn instead.
     */
    @Override
    public boolean isLogined() {
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        if (!sharedPref.getString("user_id", "").equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Joins the slot characters in slot order, e.g. ['B','A','C'] gives "BAC"; an empty array
     * gives an empty string.
     */
    private String charToString() {
        String res = "";
        for (int i = 0; i < chunkArray.size(); i++) {
            char ch = chunkArray.get(i);
            res += ch;
        }
        return res;
    }

    /**
     * Integer division truncates, so every position from 5000 to 9999 ms falls in slot 1.
     */
    private int getIndexOfChar(int currentPosition) {

        return currentPosition / 5000; //milisec

    }

    /**
     * A duration under 5000 ms gives zero slots, and then every tick fails the bounds check and
     * nothing is sent.
     */
    private void createChunkArray(int duration) {
        int lenght = duration / 5000;
        chunkArray = new ArrayList<>(lenght);
        for (int i = 0; i < lenght; i++) {
            chunkArray.add('A');
        }
    }

    /**
     * Copies every extra into fields. The caller must supply likeCount as a decimal string, since
     * Integer.parseInt throws on null or non-numeric text.
     */
    private void getIntnetvalue() {
        intent = getIntent();
        url = intent.getStringExtra("url");
        videoUrl = intent.getStringExtra("video_url");
        title = intent.getStringExtra("title");
        privacy = intent.getStringExtra("privacy");
        likeCount = intent.getStringExtra("likeCount");
        likeCountInt = Integer.parseInt(likeCount);


        tags = intent.getStringArrayListExtra("tags");
        creatorId = intent.getStringExtra("creator_id");
        creatorImgString = intent.getStringExtra("creatorImg");
        creatorLocation = intent.getStringExtra("creatorLocation");
        creatorName = intent.getStringExtra("creatorName");
        tagsSlug = intent.getStringArrayListExtra("tagsSlug");
        tagsIds = intent.getStringArrayListExtra("tagsIds");
        showMeId = intent.getStringExtra("showMeId");
    }

    /**
     * Binds header and finish-screen views, sets the like icons and count, dims the like control
     * on the viewer's own ShowMe, and fills the tag chips from the extras or from the server.
     */
    private void initViews() {

        popupTagsContainer = (FlowLayout) findViewById(R.id.layout_vide_header_tags_container);
        doneBtn = (TextView) findViewById(R.id.layout_video_header_done);
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_video_header_info_layout);
        likeCountText = (TextView) findViewById(R.id.layout_vide_header_likes_count);
        likeCountTextFinish = (TextView) findViewById(R.id.layout_video_header_like_count_finish);
        titleText = (TextView) findViewById(R.id.layout_vide_header_title);
        finishLayout = (RelativeLayout) findViewById(R.id.layout_video_header_video_finish);


            // While the finish screen is visible, this keeps taps from reaching the video and
            // controller underneath it.
            finishLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                    // If you return true, the touch will be consumed and will not be passed down the View hierarchy.
                }
            });

        doneBtnFinish = (TextView) findViewById(R.id.layout_video_header_done_finish);
        doneBtnFinish.setOnClickListener(this);

        topContainer = (LinearLayout) findViewById(R.id.top_container);
        creatorNameText = (TextView) findViewById(R.id.layout_vide_header_creator_name);
        creatorLocationText = (TextView) findViewById(R.id.layout_vide_header_creator_location);
        creatorImg = (CircleImageView) findViewById(R.id.layout_vide_header_creator_name_img);
        shareIcon = (ImageView) findViewById(R.id.layout_video_header_share);
        likeIcon = (ImageView) findViewById(R.id.layout_video_header_like);
        // Must come before the like-icon setup below, because likeFinish is assigned in
        // initFinishView.
        initFinishView();
        isLiked = getIntent().getBooleanExtra("isLiked", false);
        if (!isLiked) {
            likeIcon.setImageResource(R.drawable.like);
            likeFinish.setImageResource(R.drawable.like);

        } else {
            likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
            likeFinish.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
        }
        likeContent = (RelativeLayout) findViewById(R.id.like_content);
        // Only dims the like control; clicks still arrive, and onClick answers them with a popup
        // instead of a request.
        if (isMyShowMe()) {
            likeContent.setAlpha((float) 0.5);
            likeIcon.setAlpha((float) 0.5);
        }


        likeCountInt = Integer.parseInt(likeCount);
        shareIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        likeCountText.setText(likeCount);
        // A zero count hides both labels; the text is still set, so a later like only has to make
        // them visible.
        if (likeCountInt == 0) {
            likeCountText.setVisibility(View.GONE);
            likeCountTextFinish.setVisibility(View.GONE);
        }
        likeCountTextFinish.setText(likeCount);
        titleText.setText(title);
        popupTagsContainer.removeAllViews();
        // When the intent carries no tag list, the tags and creator details are fetched from the
        // server instead.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {

                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(tags.get(i));
                // The index is copied into a final local because the anonymous listener can only
                // capture effectively final variables.
                final int finalI = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PlayerActivity.this, com.synerex.showme.activities.TopicShowMeActivity.class);
                        intent.putExtra("topicName", tags.get(finalI));
                        // Expects tagsIds to be present whenever tags is; a tag with no matching
                        // id is passed on with a null topicId.
                        intent.putExtra("topicId", finalI < tagsIds.size() ? tagsIds.get(finalI) : null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The topic screen is started and the player finishes at once, so Back
                        // from topics does not return here.
                        startActivityForResult(intent, 1234);
                        finish();
                    }
                });

                popupTagsContainer.addView(tagItemContainer);
            }
        } else {
            requestShowmeDetails(showMeId);
        }
    }

    /**
     * Fetches the ShowMe details, fills in the creator name, location and avatar, and builds tag
     * chips; a network failure is ignored and the tag row stays empty.
     */
    private void requestShowmeDetails(String showMeId) {
        ApiInterface service = RestClient.getClient();
        Call<ShowMeDetails> call = service.getShowMeDetails(showMeId, com.synerex.showme.utils.Util.setHeader(this));
        call.enqueue(new Callback<ShowMeDetails>() {
            @Override
            public void onResponse(Response<ShowMeDetails> response) {
                if (response.isSuccess()) {
                    final ArrayList<String> tags = new ArrayList<>();
                    final ArrayList<String> tagsSlug = new ArrayList<>();
                    final ArrayList<String> tagsId = new ArrayList<>();
                    // Wrapped in try because addAll throws when the slug list is null; a failure
                    // here does not stop the rest of the update.
                    try {
                        tagsSlug.addAll(response.body().getData().getShowme().getTopic_slug());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tags.addAll(response.body().getData().getShowme().getTopic_name());
                    // Ids are added only when present, so tagsId can end up shorter than tags, and
                    // the click handler below falls back to "".
                    if (response.body().getData().getShowme().getTopic_id() != null)
                        tagsId.addAll(response.body().getData().getShowme().getTopic_id());


                    creatorLocation = response.body().getData().getShowme().getCreatorLocation();
                    if (creatorLocation != null) {
                        creatorLocationText.setText(creatorLocation);
                    }
                    // Joins first and last names with one space, e.g. "Ana" and "Lee" give "Ana
                    // Lee".
                    creatorName = response.body().getData().getShowme().getCreatorFName() + " " + response.body().getData().getShowme().getCreatorLName();
                    creatorImgString = response.body().getData().getShowme().getCreatorAvatar();
                    creatorNameText.setText(creatorName);
                    try {
                        Glide.with(PlayerActivity.this)
                                .load(creatorImgString)
                                .into(creatorImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final ShowMeDetails result = response.body();

                    // With no data, a toast is shown and the loader is hidden instead of building
                    // chips.
                    if (result.getData() != null) {


                        for (int i = 0; i < tags.size(); i++) {

                            LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(PlayerActivity.this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                            TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                            tagTxt.setText(tags.get(i));
                            final int finalI = i;
                            tagTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PlayerActivity.this, com.synerex.showme.activities.TopicShowMeActivity.class);
                                    intent.putExtra("topicName", tags.get(finalI));
                                    // This path passes "" for a missing topic id, while the
                                    // intent-extras path passes null.
                                    intent.putExtra("topicId", finalI < tagsId.size() ? tagsId.get(finalI) : "");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 1234);
                                    finish();
                                }
                            });
                            popupTagsContainer.addView(tagItemContainer);
                        }
                    } else {
                        Toast.makeText(PlayerActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
                        hideLoader();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Binds the finish-screen like, share and play-again controls and routes their clicks to
     * onClick.
     */
    private void initFinishView() {
        LinearLayout playAgain = (LinearLayout) findViewById(R.id.layout_video_header_play_again_finish);
        likeFinish = (ImageView) findViewById(R.id.layout_video_header_like_info_finish);
        shareFinish = (ImageView) findViewById(R.id.layout_video_header_share_info_finish);
        likeIt = (TextView) findViewById(R.id.layout_video_header_like_finish);
        likeFinish.setOnClickListener(this);
        shareFinish.setOnClickListener(this);
        playAgain.setOnClickListener(this);
    }

    /**
     * True when creatorId matches the stored user_id. When nobody is logged in, the stored id is
     * "", which does not match a non-empty creator id. creatorId must not be null.
     */
    private boolean isMyShowMe() {
        boolean res = false;
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            String userId = sharedPref.getString("user_id", "");
            res = creatorId.equals(userId);
        }
        return res;
    }

    /**
     * Header and finish-screen variants of the like and share buttons behave alike; only the share
     * popup's arrow and position differ.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_video_header_done:
                finish();
                break;
            case R.id.layout_video_header_done_finish:
                finish();
                break;
            case R.id.layout_video_header_like:
                // The owner of the ShowMe gets an explanatory popup; anyone else toggles between
                // liking and unliking based on isLiked.
                if (!isMyShowMe()) {
                    if (isLiked) {
                        unLikeShowMe(showMeId);
                    } else {
                        likeShowMe(showMeId);
                    }
                } else {
                    openPopup();
                }

                break;
            case R.id.layout_video_header_like_info_finish:
                if (!isMyShowMe()) {
                    if (isLiked) {
                        unLikeShowMe(showMeId);
                    } else {
                        likeShowMe(showMeId);
                    }
                } else {
                    openPopup();
                }
                break;
            case R.id.layout_video_header_play_again_finish:
                // Calling start after playback completes restarts the video from the beginning,
                // and startVideo also swaps the finish overlay back to the header.
                startVideo();
                break;
            case R.id.layout_video_header_share:

                // On a Chromebook, sharing opens a bubble popup offering copy-link and email;
                // elsewhere it goes straight to the share helper.
                if (Util.isChromebook()) {
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(PlayerActivity.this).inflate(R.layout.chromebook_layout_share, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(PlayerActivity.this, bubbleLayout);
                    popupWindow.setWidth(300);

                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);

                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the plain URL on the clipboard through the legacy
                            // ClipboardManager.setText.
                            clipboard.setText(url);

                            popupWindow.dismiss();
                        }
                    });

                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            com.synerex.showme.utils.Util.shareString(PlayerActivity.this, url);
                            popupWindow.dismiss();
                        }
                    });

                    bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);

                    int[] location = new int[2];
                    shareIcon.getLocationInWindow(location);
                    // Places the 300 px popup just left of the icon, level with its top; e.g. an
                    // icon at x=900 puts the popup at x=600.
                    popupWindow.showAtLocation(shareIcon, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(), location[1]);

                } else {
                    com.synerex.showme.utils.Util.shareString(this, url);
                }
                break;
            case R.id.layout_video_header_share_info_finish:

                if (Util.isChromebook()) {
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(PlayerActivity.this).inflate(R.layout.chromebook_layout_share, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(PlayerActivity.this, bubbleLayout);
                    popupWindow.setWidth(300);

                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);

                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(url);

                            popupWindow.dismiss();
                        }
                    });

                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            com.synerex.showme.utils.Util.shareString(PlayerActivity.this, url);
                            popupWindow.dismiss();
                        }
                    });

                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);

                    int[] location = new int[2];
                    shareFinish.getLocationInWindow(location);
                    // Centres the popup under the icon. With the icon at x=400 and 48 px wide, x =
                    // 400 − 150 + 24 = 274, and y is the icon's top plus its height.
                    popupWindow.showAtLocation(shareFinish, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() / 2 + shareFinish.getWidth() / 2, (shareFinish.getHeight())
                            + location[1]);

                } else {
                    com.synerex.showme.utils.Util.shareString(this, url);
                }

                break;
            case R.id.like_content:
                // Shows one more than the like count from the intent, without any request or state
                // change.
                likeCountText.setText(String.valueOf(Integer.parseInt(likeCount) + 1));
                break;
        }
    }

    /**
     * Shows the like_my_showme message with a single OK button that only dismisses it; nothing
     * else changes.
     */
    private void openPopup() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.like_my_showme));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void likeShowMe(String showMeId) {
        // Both like buttons stay disabled until the reply or failure arrives, so a second tap
        // can't send a duplicate request in the meantime.
        likeIcon.setEnabled(false);
        likeFinish.setEnabled(false);
        Call<ShowMeLike> call = service.postShowMeLike(com.synerex.showme.utils.Util.setHeader(this),
                showMeId, getUserId_2());

        call.enqueue(new Callback<ShowMeLike>() {
            @Override
            public void onResponse(Response<ShowMeLike> response) {

                // Any HTTP reply reaches onResponse, including error statuses. The icon, count and
                // isLiked flip only for a successful status.
                likeIcon.setEnabled(true);
                likeFinish.setEnabled(true);
                if (response != null && response.isSuccess()) {
                    likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
                    likeFinish.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
                    // After a like the count is at least 1, so both labels are shown again.
                    likeCountInt++;
                    likeCountText.setText(String.valueOf(likeCountInt));
                    likeCountText.setVisibility(View.VISIBLE);
                    likeCountTextFinish.setText(String.valueOf(likeCountInt));
                    likeCountTextFinish.setVisibility(View.VISIBLE);
                    isLiked = true;

                }
            }

            @Override
            public void onFailure(Throwable t) {
                likeIcon.setEnabled(true);
                likeFinish.setEnabled(true);
            }
        });
    }

    /**
     * The reverse of likeShowMe, with the same disable-until-reply guard on both like buttons.
     */
    private void unLikeShowMe(String showMeId) {
        likeIcon.setEnabled(false);
        likeFinish.setEnabled(false);
        Call<ShowMeLike> call = service.postShowMeUnLike(com.synerex.showme.utils.Util.setHeader(this),
                showMeId, getUserId_2());

        call.enqueue(new Callback<ShowMeLike>() {
            @Override
            public void onResponse(Response<ShowMeLike> response) {

                likeIcon.setEnabled(true);
                likeFinish.setEnabled(true);
                if (response != null && response.isSuccess()) {
                    likeIcon.setImageResource(R.drawable.like);
                    likeFinish.setImageResource(R.drawable.like);
                    likeCountInt--;
                    likeCountText.setText(String.valueOf(likeCountInt));
                    // The labels hide once the count falls below 1, e.g. unliking at 1 leaves 0
                    // and both labels go away.
                    if (likeCountInt < 1) {
                        likeCountText.setVisibility(View.GONE);
                        likeCountTextFinish.setVisibility(View.GONE);
                    }
                    // The finish label's text is updated even while hidden, so it is correct if a
                    // later like shows it again.
                    likeCountTextFinish.setText(String.valueOf(likeCountInt));
                    isLiked = false;

                }
            }

            @Override
            public void onFailure(Throwable t) {
                likeIcon.setEnabled(true);
                likeFinish.setEnabled(true);
            }
        });
    }

    /**
     * Called on playback completion; it shows the finish overlay and hides the header info and
     * icons. The finish count label follows likeCountInt, shown only when it is not zero.
     */
    private void finishVideo() {

        finishLayout.setVisibility(View.VISIBLE);
        if (likeCountInt == 0) {
            likeCountTextFinish.setVisibility(View.GONE);
        } else {
            likeCountTextFinish.setVisibility(View.VISIBLE);
        }
        infoLayout.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        likeIcon.setVisibility(View.GONE);
    }

    /**
     * Undoes finishVideo's visibility changes while playback restarts.
     */
    private void startVideo() {
        videoView.start();

        finishLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);
    }

}
