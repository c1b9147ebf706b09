/*
 * Shows the ShowMes of one topic, whose name and id arrive as intent extras, in a grid that is
 * filled page by page from the API. It also opens a detail popup whenever a "show_popup" broadcast
 * names a ShowMe. onCreate sets the layout, binds the header views, requests page 1 and registers
 * the receiver. Each broadcast leads to requestShowmeDetails and then showPopup, which caches the
 * item in mShowMeDetailsItem for the play and share clicks. showPopup also stores the popup's
 * video, thumbnail, info and sample views in fields. startVideo, finishVideo and the popup cases
 * of onClick read those fields, so they rely on showPopup having run.
 */
package com.synerex.showme.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.synerex.showme.R;
import com.synerex.showme.adapters.ShowMeRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeDetailsItem;
import com.synerex.showme.models.topics.ShowMeData;
import com.synerex.showme.models.user.ShowMeLiked;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.AutofitRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The activity is its own click listener, so one switch in onClick handles the header, popup and
 * share buttons. initViews and showPopup attach it to each view.
 */
public class TopicShowMeActivity extends BaseActivity implements View.OnClickListener {
    String topicNameText;
    /**
     * Topic id from the launching intent. The first page request sends it, and so does every
     * loadMore request.
     */
    private String topicId;
    private VideoView videoView;
    /**
     * Holds the last page requested. initViews sets it to 1, and loadMore increments it before
     * each request. While it holds -1, loadMore does nothing.
     */
    private int page;
    /**
     * Upper bound that the scroll listeners check the end of the visible range against before they
     * ask for another page.
     */
    private int totalCount;
    /**
     * Built in the first page's callback. loadMore appends to it, so that response must arrive
     * before any further page is added.
     */
    ShowMeRecycleViewAdapter adapter;
    AutofitRecyclerView autofitRecyclerView;
    private LinearLayout createContainer;
    private RelativeLayout popupContainer;
    TextView topicName;
    LinearLayout backContainer;
    /**
     * Set true as the last step of showPopup and cleared when the popup closes. onBackPressed
     * reads it to close the popup instead of the activity.
     */
    private boolean isPopupOpen;
    /**
     * Set by showPopup from the price label. Items whose type is not "video" are always marked
     * free.
     */
    private boolean isFreeShowme;
    private RelativeLayout infoLayout;
    private ImageView popupImg;
    /**
     * Guards the first scroll listener. It is set true when page 1 arrives and false after that
     * listener first reaches the end, so the listener calls loadMore at most once.
     */
    private boolean isCanScroll;
    private String url;
    private String creatorId;
    private String showMeId;
    private String privacy;
    /**
     * Details of the ShowMe now in the popup. The play and share clicks read it, so they act on
     * the most recent details response.
     */
    private ShowMeDetailsItem mShowMeDetailsItem;
    private ImageView shareBtn;
    private ImageView sampleShowme;
    /**
     * API client shared by the page, user and like requests. requestShowmeDetails gets its own
     * client instead.
     */
    private ApiInterface service = RestClient.getClient();

    /**
     * The order of steps matters. The layout must be set before initViews looks up views, and the
     * receiver is registered after that, so a popup request finds popupContainer bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large screens get the wide layout
        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_topic_show_me);
        } else {
            setContentView(R.layout.activity_topic_show_me_normal);
        }

        // getStringExtra gives null when an extra is missing. The title then shows empty text and
        // the null id goes into the first page request.
        topicNameText = getIntent().getStringExtra("topicName");
        topicId = getIntent().getStringExtra("topicId");
        initViews();
        // Starts the page 1 request. The grid stays empty until its callback sets the adapter.
        requestShowMesWithTopic();
        // Any broadcast with action "show_popup" opens the detail popup for its showme_id extra.
        // onDestroy unregisters the receiver.
        registerReceiver(showPopupBroadcastReceiver, new IntentFilter("show_popup"));
    }

    /**
     * Binds the header and popup views and makes this activity their click listener. It also
     * resets page to 1 before the first request.
     */
    private void initViews() {
        page = 1;
        topicName = (TextView) findViewById(R.id.topic_name);
        topicName.setText(topicNameText);
        createContainer = (LinearLayout) findViewById(R.id.layout_header_create_showme);
        createContainer.setOnClickListener(this);
        popupContainer = (RelativeLayout) findViewById(R.id.layout_showme_popup_container);
        // A click on the popup container closes the popup; see the matching case in onClick.
        popupContainer.setOnClickListener(this);
        autofitRecyclerView = (AutofitRecyclerView) findViewById(R.id.activity_recyclerview);
        backContainer = (LinearLayout) findViewById(R.id.layout_header_courses_back_btn);
        backContainer.setOnClickListener(this);

    }

    /**
     * Dispatches on the id of the clicked view. The popup, play, sample and share cases use
     * objects that showPopup or requestShowmeDetails fill in, so they expect a popup to have been
     * shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_courses_back_btn:
                finish();
                break;
            case R.id.layout_header_create_showme:
                openPaintActivity();
                break;
            // Closing by click hides the popup and clears the flag that onBackPressed reads. It
            // then stops the trailer and, through finishVideo, puts the thumbnail and info panel
            // back.
            case R.id.layout_showme_popup_container:
                popupContainer.setVisibility(View.GONE);
                isPopupOpen = false;
                videoView.stopPlayback();
                finishVideo();
                break;
            case R.id.layuot_shome_popup_play_btn:
                // Takes the like flag from the cached details. playShowMe instead fetches a fresh
                // like state before opening the player.
                openPlayerActivity(mShowMeDetailsItem.getShowme().isIs_user_liked());
                break;
            case R.id.layuot_shome_popup_sample_btn:
                // Plays inside the popup whatever trailer showPopup set on videoView. startVideo
                // hides the thumbnail and info panel while it plays.
                startVideo();
                break;
            case R.id.layout_showme_share_btn:
                // On a Chromebook, the share button opens a bubble menu beside it with copy-link
                // and email options. On other devices the short URL goes straight to the text
                // share.
                if (Util.isChromebook()) {

                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.chromebook_layout_share, null);

                    final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                    // PopupWindow.setWidth takes pixels, so the bubble is 300 px wide whatever the
                    // screen density.
                    popupWindow.setWidth(300);

                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);

                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);

                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Puts the ShowMe's short URL on the clipboard, then closes the
                            // bubble.
                            clipboardManager.setText(mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }

                    });
                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares the same short URL as text and closes the bubble, so the two
                            // options differ only in where the link goes.
                            com.synerex.showme.utils.Util.shareString(TopicShowMeActivity.this, mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }
                    });

                    // The arrow points left because the bubble is placed to the right of the share
                    // button.
                    bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                    int[] location = new int[2];
                    shareBtn.getLocationInWindow(location);
                    // Coordinates are window coordinates. x is the button's right edge and y is
                    // its top minus half the popup's height. Example: a 60 px button at (100, 400)
                    // and a popup 200 px high give (160, 300).
                    popupWindow.showAtLocation(shareBtn, Gravity.NO_GRAVITY, location[0] + shareBtn.getWidth(), location[1] - popupWindow.getHeight() / 2);

                } else {
                    com.synerex.showme.utils.Util.shareString(this, mShowMeDetailsItem.getShowme().getShortURL());
                }


                break;
            default:
                break;
        }
    }

    /**
     * Swaps the thumbnail and info panel for the video view and starts playback. finishVideo
     * undoes the swap.
     */
    private void startVideo() {
        videoView.setVisibility(View.VISIBLE);
        popupImg.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        videoView.start();

    }

    /**
     * Fetches the current like state for showMeId, the id that showPopup stores for video items,
     * before opening the player. If the result has no showme, the item is treated as deleted and a
     * notice dialog opens instead. A network failure only shows a toast.
     */
    private void playShowMe() {
        // The device's ANDROID_ID is sent with the id, so the like state comes back per device.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ShowMeLiked> call = service.getShowMeDetailAll(showMeId, deviceId, "88");
        call.enqueue(new Callback<ShowMeLiked>() {
            @Override
            public void onResponse(Response<ShowMeLiked> response) {
                if (response.body().getResult().getShowme() == null) {
                    openDeletedAlert();
                } else {
                    openPlayerActivity(response.body().getResult().getShowme().isLiked_by_me());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(TopicShowMeActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * While the popup is open, Back only hides it and stops the video. A second Back then leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (isPopupOpen) {
            popupContainer.setVisibility(View.GONE);
            videoView.stopPlayback();
            isPopupOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(showPopupBroadcastReceiver);
    }

    /**
     * Shows a cancelable dialog built from activity_popup_layout, whose ok_text view dismisses it.
     * playShowMe calls it when the server returns no ShowMe for the id.
     */
    private void openDeletedAlert() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = li.inflate(R.layout.activity_popup_layout, null);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(TopicShowMeActivity.this);
        alertbox.setView(promptView);
        alertbox.setCancelable(true);
        TextView okTxt = (TextView) promptView.findViewById(R.id.ok_text);
        final AlertDialog alertDialog = alertbox.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // TYPE_APPLICATION makes the dialog a normal application window tied to this activity.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.setCancelable(true);
        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Builds the launch intent from mShowMeDetailsItem. Items of type "video" open PlayerActivity,
     * and any other type opens SlidesActivity with the cloud PDF as url. Nothing opens when the
     * item has no video field, whatever its type.
     */
    private void openPlayerActivity(boolean isLiked) {
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<String> tagsSlug = new ArrayList<>();
        ArrayList<String> tagsId = new ArrayList<>();
        // The tag lists are copied into ArrayLists because putStringArrayListExtra needs that
        // type. Names and slugs are added as they come; ids may be null and then stay an empty
        // list.
        tagsSlug.addAll(mShowMeDetailsItem.getShowme().getTopic_slug());
        tags.addAll(mShowMeDetailsItem.getShowme().getTopic_name());
        if (mShowMeDetailsItem.getShowme().getTopic_id() != null) {
            tagsId.addAll(mShowMeDetailsItem.getShowme().getTopic_id());
        }
        if (mShowMeDetailsItem.getShowme().getVideo() != null) {
            if (mShowMeDetailsItem.getShowme().getType().equals("video")) {
                Intent intentShowme = new Intent(TopicShowMeActivity.this, PlayerActivity.class);
                // Ids go out as strings, so the receiving activity must read them with
                // getStringExtra.
                intentShowme.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
                intentShowme.putExtra("url", mShowMeDetailsItem.getShowme().getShortURL());
                intentShowme.putExtra("video_url", mShowMeDetailsItem.getShowme().getVideo());
                intentShowme.putExtra("url_hash", mShowMeDetailsItem.getShowme().getUrl_hash());
                intentShowme.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
                intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
                // Concatenating with "" sends the like count as a string too, for example 42
                // becomes "42".
                intentShowme.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
                intentShowme.putExtra("creatorName", mShowMeDetailsItem.getShowme().getCreatorFName() + " " + mShowMeDetailsItem.getShowme().getCreatorLName());
                intentShowme.putExtra("creatorImg", mShowMeDetailsItem.getShowme().getCreatorAvatar());
                intentShowme.putExtra("creatorLocation", mShowMeDetailsItem.getShowme().getCreatorLocation());
                intentShowme.putStringArrayListExtra("tags", tags);
                intentShowme.putStringArrayListExtra("tagsSlug", tagsSlug);
                // The key here is "tagsIds", while the slides intent below uses "tagsId". Renaming
                // either one means changing the activity that reads it.
                intentShowme.putStringArrayListExtra("tagsIds", tagsId);
                intentShowme.putExtra("isLiked", isLiked);
                intentShowme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentShowme);
            } else {
                Intent intentShowme = new Intent(TopicShowMeActivity.this, SlidesActivity.class);
                intentShowme.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
                // For slides, "url" carries the cloud PDF file and the short link moves to
                // "short_url".
                intentShowme.putExtra("url", mShowMeDetailsItem.getShowme().getPdf_file_cloud());
                intentShowme.putExtra("short_url", mShowMeDetailsItem.getShowme().getShortURL());
                intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
                intentShowme.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
                intentShowme.putExtra("url_hash", mShowMeDetailsItem.getShowme().getUrl_hash());
                intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
                intentShowme.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
                intentShowme.putExtra("creatorName", mShowMeDetailsItem.getShowme().getCreatorFName() + " " + mShowMeDetailsItem.getShowme().getCreatorLName());
                intentShowme.putExtra("creatorImg", mShowMeDetailsItem.getShowme().getCreatorAvatar());
                intentShowme.putExtra("creatorLocation", mShowMeDetailsItem.getShowme().getCreatorLocation());
                intentShowme.putStringArrayListExtra("tags", tags);
                intentShowme.putStringArrayListExtra("tagsSlug", tagsSlug);
                intentShowme.putStringArrayListExtra("tagsId", tagsId);
                intentShowme.putExtra("isLiked", isLiked);
                intentShowme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentShowme);
            }
        }
    }


    /**
     * Checks the account before opening the painter. Premium users go straight in, and others only
     * while their current publish count is under 60. For example "59" opens the painter and "60"
     * shows the upgrade dialog. The count arrives as a string, so Integer.parseInt throws on any
     * non-numeric value.
     */
    private void getUserData() {
        Call<UserData> googleUserCall = service.getUserdata(com.synerex.showme.utils.Util.setHeader(this));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                if (response.body().getData().isPremium()) {
                    openPaintActivity();
                } else {
                    if (Integer.parseInt(response.body().getData().getUsage().getPublish().getCurrent()) < 60) {
                        openPaintActivity();
                    } else {
                        premiumAlertLimit();
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "sdfhvd");
            }
        });
    }

    /**
     * Two-button dialog. Cancel just dismisses it, and the positive button opens the pricing page.
     */
    private void premiumAlertLimit() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(TopicShowMeActivity.this).create();
        alertDialog.setMessage(getString(R.string.premium_text_create));
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE, "Upgrade to Premium",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openViewPricingPage();
                    }
                });
        alertDialog.show();

    }


    /**
     * Hands the pricing address to whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can.
     */
    private void openViewPricingPage() {
        String url = "https://www.video-lessons.example/pricing";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }


    /**
     * Opens the painter with no extras. The header's create button calls this directly, without
     * the usage check in getUserData.
     */
    private void openPaintActivity() {
        Intent paintIntent = new Intent(TopicShowMeActivity.this, PaintActivity.class);
        startActivity(paintIntent);
    }

    /**
     * Loads one ShowMe's details and opens the popup. A successful response with data is cached,
     * then shown. One without data shows a toast and hides the loader. A non-success HTTP status
     * does nothing, and a network failure hides the popup container and the loader.
     */
    private void requestShowmeDetails(String showMeId) {
        // Uses a freshly obtained client here, not the shared service field.
        ApiInterface service = RestClient.getClient();
        Call<ShowMeDetails> call = service.getShowMeDetails(showMeId, com.synerex.showme.utils.Util.setHeader(TopicShowMeActivity.this));
        call.enqueue(new Callback<ShowMeDetails>() {
            @Override
            public void onResponse(Response<ShowMeDetails> response) {
                if (response.isSuccess()) {
                    ShowMeDetails result = response.body();
                    if (result.getData() != null) {
                        // Cached before showPopup runs, so the play and share cases of onClick act
                        // on this item.
                        mShowMeDetailsItem = response.body().getData();
                        showPopup(result);
                    } else {
                        Toast.makeText(TopicShowMeActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
                        hideLoader();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                popupContainer.setVisibility(View.GONE);
                hideLoader();
            }
        });
    }

    /**
     * Requests page "1" for the topic, builds the grid adapter from its items and attaches the
     * first load-more scroll listener. A failure only logs, which leaves the grid empty.
     */
    private void requestShowMesWithTopic() {
        Call<ShowMeData> call = service.requestShowMesWithTopicNew(topicId, com.synerex.showme.utils.Util.setHeader(TopicShowMeActivity.this), "1");
        call.enqueue(new Callback<ShowMeData>() {
            @Override
            public void onResponse(Response<ShowMeData> response) {
                // The adapter exists only from here on, which is why loadMore's addItems must wait
                // for this response.
                adapter = new ShowMeRecycleViewAdapter(TopicShowMeActivity.this, response.body().getData().getItems());
                isCanScroll = true;
                autofitRecyclerView.setAdapter(adapter);

                // This listener stays attached, but isCanScroll limits it to a single loadMore
                // call. Later pages come from the one-shot listeners that loadMore adds.
                autofitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // Compares how far the visible range reaches with the adapter's item
                        // count. Example: 6 visible items starting at position 14, with 20 items
                        // loaded, give 20 >= 20, so the end is reached. Another page is requested
                        // only if 20 is also below totalCount.
                        int visibleItemCount = autofitRecyclerView.getManager().getChildCount();
                        int totalItemCount = autofitRecyclerView.getManager().getItemCount();
                        int pastVisiblesItems = autofitRecyclerView.getManager().findFirstVisibleItemPosition();

                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if ((visibleItemCount + pastVisiblesItems) < totalCount) {
                                if (isCanScroll) {
                                    loadMore();
                                }
                                // Cleared after the first time the end is reached under
                                // totalCount, so this listener never requests again.
                                isCanScroll = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = error2 ");

            }
        });
    }

    /**
     * Advances page and requests it. When data comes back, the items are appended and a new scroll
     * listener is added. That listener removes itself and calls loadMore again once the end of the
     * list is reached below totalCount, so at most one page is pending at a time.
     */
    private void loadMore() {
        // -1 stops paging. Because page is incremented before the request, the first call asks for
        // page 2.
        if (page != -1) {
            page++;
            Call<ShowMeData> call = service.requestShowMesWithTopicNew(topicId, com.synerex.showme.utils.Util.setHeader(TopicShowMeActivity.this), String.valueOf(page));
            call.enqueue(new Callback<ShowMeData>() {
                @Override
                public void onResponse(Response<ShowMeData> response) {
                    // Null data ends the chain: no listener is added, so no later page is
                    // requested.
                    if (response.body().getData() != null) {
                        adapter.addItems(response.body().getData().getItems());
                        // Refreshes the whole grid after appending, so the new items and the item
                        // count seen by the next listener are current.
                        adapter.notifyDataSetChanged();
                        autofitRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                int visibleItemCount = autofitRecyclerView.getManager().getChildCount();
                                int totalItemCount = autofitRecyclerView.getManager().getItemCount();
                                int pastVisiblesItems = autofitRecyclerView.getManager().findFirstVisibleItemPosition();

                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    if ((visibleItemCount + pastVisiblesItems) < totalCount) {
                                        // Asks once: the next page's answer adds the next listener.
                                        recyclerView.removeOnScrollListener(this);
                                        loadMore();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed page only hides the popup container. page has already advanced and
                    // no new listener is added, so paging stops.
                    popupContainer.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Fills the popup from one details response and then shows it. Video items get price handling,
     * trailer, creator likes, duration and related ShowMes. Other types get a view button and the
     * page count. Both paths build topic tags that open this activity for the tapped topic.
     * videoView, popupImg, infoLayout, sampleShowme and shareBtn are kept in fields for onClick,
     * startVideo and finishVideo.
     */
    private void showPopup(final ShowMeDetails result) {
        ImageView playShowme = (ImageView) findViewById(R.id.layuot_shome_popup_play_btn);
        sampleShowme = (ImageView) findViewById(R.id.layuot_shome_popup_sample_btn);
        ImageView diferentiatingIcon = (ImageView) findViewById(R.id.layout_showme_popup_duration_ic);
        sampleShowme.setOnClickListener(this);
        ImageView popupShowMeLikesImg = (ImageView) findViewById(R.id.layout_showme_popup_main_like_ic);
        ImageView playShowmeImg = (ImageView) findViewById(R.id.layout_showme_popup_watch_img);
        TextView watchShowmeText = (TextView) findViewById(R.id.layout_showme_popup_watch_text);
        popupImg = (ImageView) findViewById(R.id.layout_showme_popup_img);
        CircleImageView popupUserImg = (CircleImageView) findViewById(R.id.layout_showme_popup_userimg);
        TextView popupTitle = (TextView) findViewById(R.id.layout_showme_popup_title);
        TextView popupUserName = (TextView) findViewById(R.id.layout_showme_popup_username);
        TextView popupUserAbout = (TextView) findViewById(R.id.layout_showme_popup_user_about);
        TextView popupUserLikeCount = (TextView) findViewById(R.id.layout_showme_popup_user_like_count);
        TextView creatorIsMasterText = (TextView) findViewById(R.id.layout_showme_popup_creator_is_master);
        shareBtn = (ImageView) findViewById(R.id.layout_showme_share_btn);
        ImageView popupUserLikeIcon = (ImageView) findViewById(R.id.layout_showme_popup_user_like_icon);
        FlowLayout popupTagsContainer = (FlowLayout) findViewById(R.id.layout_showme_popup_tags_container);
        TextView popupShowMeViews = (TextView) findViewById(R.id.layout_showme_popup_view_txt);
        TextView popupShowMeLikes = (TextView) findViewById(R.id.layout_showme_popup_like_txt);
        TextView popupShowMeDuration = (TextView) findViewById(R.id.layout_showme_popup_duration_txt);
        final LinearLayout llWatchBtn = (LinearLayout) findViewById(R.id.layout_showme_popup_watch_btn);
        TextView noRelatedShowmeFound = (TextView) findViewById(R.id.no_related_showme_found_text);

        videoView = (VideoView) findViewById(R.id.trailer_player_view);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_showme_popup_info);
        // The label and likes below are set only when true or non-zero: cleared first, so none is
        // left from the ShowMe shown before.
        creatorIsMasterText.setVisibility(View.GONE);
        popupUserLikeIcon.setVisibility(View.GONE);
        popupUserLikeCount.setText("");
        popupShowMeLikesImg.setVisibility(View.GONE);
        popupShowMeLikes.setText("");

        // Only the exact type "video" takes this branch. Any other type value takes the else
        // branch below.
        if (result.getData().getShowme().getType().equals("video")) {
            // privacy, url, creatorId and showMeId are stored only for video items. showMeId is
            // the id that playShowMe sends.
            privacy = result.getData().getShowme().getPrivacy();
            diferentiatingIcon.setImageResource(R.drawable.dark_video_icon);
            url = result.getData().getShowme().getShortURL();
            creatorId = String.valueOf(result.getData().getShowme().getCreatorId());
            showMeId = String.valueOf(result.getData().getShowme().getId());
            llWatchBtn.setOnClickListener(this);
            popupContainer.setOnClickListener(this);
            playShowmeImg.setImageResource(R.drawable.exomedia_ic_play_arrow_white);
            playShowme.setImageResource(R.drawable.courses_play_watch_showme);
            playShowme.setOnClickListener(this);

            shareBtn.setOnClickListener(this);

            if (result.getData() == null || result.getData().getShowme() == null) {
                return;
            }

            // Creator likes arrive as a string. The icon and count show only when the value is
            // present and not "0", for example "12" shows 12.
            if (result.getData().getShowme().getCreatorLikes() != null && !result.getData().getShowme().getCreatorLikes().equals("0")) {
                popupUserLikeIcon.setVisibility(View.VISIBLE);
                popupUserLikeCount.setText(result.getData().getShowme().getCreatorLikes());
            }

            String showmePrice = result.getData().getShowme().getPrice_label();
            // Any label other than exactly "Free" counts as paid. The watch text becomes the "get"
            // string plus the label, so "4.99" reads as that string followed by " 4.99". The play
            // icons are hidden and the sample button is shown.
            if (!showmePrice.equals("Free")) {
                isFreeShowme = false;
                sampleShowme.setVisibility(View.VISIBLE);
                playShowme.setVisibility(View.GONE);
                watchShowmeText.setText(getString(R.string.get) + " " + result.getData().getShowme().getPrice_label());
                playShowmeImg.setVisibility(View.GONE);
                // The trailer is attached only when its URL is present. On completion, finishVideo
                // brings back the thumbnail, info panel and sample button.
                if (result.getData().getShowme().getTrailer() != null) {
                    sampleShowme.setOnClickListener(this);
                    videoView.setVideoURI(Uri.parse(result.getData().getShowme().getTrailer()));
                    MediaController media_Controller = new MediaController(this);
                    videoView.setMediaController(media_Controller);
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            finishVideo();
                        }
                    });
                }
            } else {
                isFreeShowme = true;
                sampleShowme.setVisibility(View.GONE);
                playShowme.setVisibility(View.VISIBLE);
                watchShowmeText.setText(getString(R.string.watch_showme));
                playShowmeImg.setVisibility(View.VISIBLE);
            }
            // The master label was hidden above and is shown again only when the flag is true.
            if (result.getData().getShowme().isCreatorIsMaster()) {
                creatorIsMasterText.setVisibility(View.VISIBLE);

            }

            // The name is set only when both parts are present. Otherwise the text view keeps
            // whatever it showed before.
            if (result.getData().getShowme().getCreatorFName() != null && result.getData().getShowme().getCreatorLName() != null) {
                popupUserName.setText(result.getData().getShowme().getCreatorFName() + " " + result.getData().getShowme().getCreatorLName());
            }
            if (result.getData().getShowme().getCreatorAbout() != null) {
                popupUserAbout.setText(result.getData().getShowme().getCreatorAbout());
            }
            if (result.getData().getShowme().getTitle() != null) {
                popupTitle.setText(result.getData().getShowme().getTitle());
            }
            popupShowMeViews.setText(String.valueOf(result.getData().getShowme().getViews()));
            // A like count of 0 leaves the likes icon and text cleared. Other counts go through
            // setNumberFormat as strings.
            if (result.getData().getShowme().getLikes() != 0) {
                popupShowMeLikesImg.setVisibility(View.VISIBLE);
                popupShowMeLikes.setText(com.synerex.showme.utils.Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }
            // Shows the formatted duration without its first three characters, which substring(3)
            // drops. A formatted result shorter than three characters would throw
            // StringIndexOutOfBoundsException.
            popupShowMeDuration.setText(com.synerex.showme.utils.Util.setTimeFormat(Long.valueOf(result.getData().getShowme().getDuration())).substring(3));
            Glide
                    .with(getBaseContext())
                    .load(result.getData().getShowme().getCreatorAvatar())
                    .into(popupUserImg);
            String popupImgurl = result.getData().getShowme().getThumbnail();
            // The thumbnail is loaded as a bitmap, center-cropped and wrapped with corners rounded
            // to an 8 px radius. setCornerRadius takes pixels, not dp.
            Glide.with(getBaseContext())
                    .load(popupImgurl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(popupImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(8);
                            popupImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // The tag count follows the names list. Ids are read at the same index when a tag is
            // tapped, so the id list must be at least as long and in the same order.
            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            List<String> topicSlugs = result.getData().getShowme().getTopic_slug();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();
            // Tags from the previous popup are removed first, so each popup shows only its own.
            popupTagsContainer.removeAllViews();
            for (int i = 0; i < topicNames.size(); i++) {
                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                final int index = i;
                // The captured index picks this tag's name and id. The tap starts a new instance
                // of this activity with request code 1234; the non-video branch uses 111.
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicShowMeActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(index));
                        intent.putExtra("topicId", topicIds.get(index));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 1234);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);
            }
            // Asks addRecycleViewRelatedShowMes for the container that holds the related list,
            // then finds the list inside it by id.
            RecyclerView recyclerView = (RecyclerView) addRecycleViewRelatedShowMes().findViewById(R.id.fragment_explore_trending_today);
            // A null related list leaves the "none found" text as it was. An empty list shows it,
            // and a non-empty one fills the horizontal list and hides it.
            if (result.getData().getRelated_showmes() != null) {
                if (result.getData().getRelated_showmes().size() > 0) {

                    ShowMeRecycleViewAdapter showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(this, result.getData().getRelated_showmes());
                    recyclerView.setAdapter(showMeRecycleViewAdapter);
                    noRelatedShowmeFound.setVisibility(View.GONE);
                } else {
                    noRelatedShowmeFound.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Non-video items always count as free. They get the view icons and text and show the
            // page count where video items show duration, with no trailer or related list.
            isFreeShowme = true;
            sampleShowme.setVisibility(View.GONE);
            playShowme.setVisibility(View.VISIBLE);
            watchShowmeText.setText(getString(R.string.view_showme));
            playShowmeImg.setVisibility(View.VISIBLE);
            llWatchBtn.setOnClickListener(this);
            playShowme.setImageResource(R.drawable.view_showme);
            playShowmeImg.setImageResource(R.drawable.view_showme_eye_icon);
            popupContainer.setOnClickListener(this);
            playShowme.setOnClickListener(this);

            if (result.getData().getShowme().isCreatorIsMaster()) {
                creatorIsMasterText.setVisibility(View.VISIBLE);

            }

            if (result.getData().getShowme().getCreatorFName() != null && result.getData().getShowme().getCreatorLName() != null) {
                popupUserName.setText(result.getData().getShowme().getCreatorFName() + " " + result.getData().getShowme().getCreatorLName());
            }
            if (result.getData().getShowme().getCreatorAbout() != null) {
                popupUserAbout.setText(result.getData().getShowme().getCreatorAbout());
            }
            if (result.getData().getShowme().getTitle() != null) {
                popupTitle.setText(result.getData().getShowme().getTitle());
            }
            popupShowMeViews.setText(String.valueOf(result.getData().getShowme().getViews()));
            if (result.getData().getShowme().getLikes() != 0) {
                popupShowMeLikesImg.setVisibility(View.VISIBLE);
                popupShowMeLikes.setText(com.synerex.showme.utils.Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }
            // The page count goes into the view that video items use for duration.
            popupShowMeDuration.setText(result.getData().getShowme().getPage_count());

            Glide
                    .with(getBaseContext())
                    .load(result.getData().getShowme().getCreatorAvatar())
                    .into(popupUserImg);

            String popupImgurl = result.getData().getShowme().getThumbnail();
            Glide.with(getBaseContext())
                    .load(popupImgurl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(popupImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(8);
                            popupImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            List<String> topicSlugs = result.getData().getShowme().getTopic_slug();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();
            popupTagsContainer.removeAllViews();
            for (int i = 0; i < topicNames.size(); i++) {
                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                final int index = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TopicShowMeActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(index));
                        intent.putExtra("topicId", topicIds.get(index));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same tag behaviour as the video branch, with request code 111 instead of
                        // 1234.
                        startActivityForResult(intent, 111);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);

            }
        }
        // The popup becomes visible only once every view is filled. The flag lets Back close it.
        popupContainer.setVisibility(View.VISIBLE);
        isPopupOpen = true;
    }


    /**
     * Inflates a RecyclerView, gives it a horizontal LinearLayoutManager, appends it to the
     * related container and returns the container, not the list. It adds a new list on every call.
     */
    private LinearLayout addRecycleViewRelatedShowMes() {
        LinearLayout relatedShowMesContainer = (LinearLayout) findViewById(R.id.layout_showme_popup_realted_showme_container);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.layout_shome_popup_related_shomes, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // setHasFixedSize tells RecyclerView that adapter changes never change its own size, so it
        // can skip relayout of its parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        relatedShowMesContainer.addView(recyclerView);

        return relatedShowMesContainer;
    }

    /**
     * Undoes startVideo by hiding the video view and showing the thumbnail, info panel and sample
     * button. It runs when the trailer ends and when a click closes the popup. It does not stop
     * playback itself.
     */
    private void finishVideo() {
        sampleShowme.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        popupImg.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Reads showme_id from the broadcast extras, with "0" if the key is missing, and requests that
     * ShowMe's details, which then opens the popup.
     */
    protected BroadcastReceiver showPopupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String showMeId = intent.getExtras().getString("showme_id", "0");
            requestShowmeDetails(showMeId);
        }
    };
}
