/*
 * Shows one ShowMe as a PDF slide deck. onCreate reads the launching intent's extras, binds the
 * header, tag, like and page-arrow views, asks the server for slide and creator details, and
 * starts downloading the PDF at the intent's url. The downloaded file comes back through
 * onDownloaded and is loaded into the single-page PDFView. That view's load and page-change
 * callbacks keep curPage and totalPages current, and those two values drive the arrow states, the
 * page labels and the showing or hiding of the header and bottom bars. Like and unlike calls
 * change likeCountInt and both count labels only after the server reports success.
 */
package com.synerex.showme.activities;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.synerex.showme.R;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeLike;
import com.synerex.showme.models.slides.SlidesData;
import com.synerex.showme.pdf.DownloadFile;
import com.synerex.showme.pdf.OnFileDownloaded;
import com.synerex.showme.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SlidesActivity extends BaseActivity implements View.OnClickListener,
        OnPageChangeListener, OnLoadCompleteListener, OnFileDownloaded {

    private DisplayMetrics dm;
    private CircleImageView creatorImg;

    private TextView creatorNameText;
    private TextView creatorLocationText;
    private ImageView shareIcon, likeIcon;
    private Intent intent;
    /**
     * url is both the download source for the PDF and the text copied by the Chromebook copy-link
     * action, while shortUrl is what the share actions send.
     */
    private String title, url, urlHash, likeCount;
    private String privacy,shortUrl;
    private FlowLayout popupTagsContainer;
    private String showMeId;
    private ArrayList<String> tags;
    private ArrayList<String> tagsIds;
    private ArrayList<String> tagsSlug;
    private TextView doneBtn;
    private RelativeLayout infoLayout;
    private TextView likeCountText, likeCountTextFinish;
    private RelativeLayout likeContent;
    /**
     * Parsed from likeCount in getIntnetvalue and stays 0 when that extra is absent; both count
     * labels are always written from this value.
     */
    private int likeCountInt;
    private RelativeLayout frame;
    private RelativeLayout finishLayout;
    private TextView titleText;
    /**
     * Becomes true on the first showHideViews call, which schedules the one-time auto-hide; every
     * later call toggles the bars instead.
     */
    private boolean isFirstTime = false;
    /**
     * One client shared by the slide-details and like/unlike requests; requestShowmeDetails
     * fetches its own.
     */
    private ApiInterface service = RestClient.getClient();
    private String creatorId;
    private int currentPosition;
    /**
     * Tracks whether the bars are shown for the toggle in showHideViews; it stays false through
     * the first auto-hide, so the next toggle shows them.
     */
    private boolean isVisible;
    private Handler handler;
    private RelativeLayout bottom_Content, infoContent;
    private TextView curPageTextView, totalPagesTextView;
    private ImageView leftButton, rightButton;
    private boolean isLiked;
    /**
     * One-based page number shown in the label; changed by the arrow buttons and by onPageChanged.
     */
    private int curPage;
    /**
     * Stays 0 until loadComplete reports the real page count.
     */
    private int totalPages;
    private String creatorName;
    private String creatorImgString;
    private String creatorLocation;
    /**
     * Arrow taps are ignored until loadComplete sets this, so curPage cannot move before a
     * document exists.
     */
    private boolean isLoaded;
    private TextView likeIt;
    /**
     * Set just before an arrow-driven jumpTo so that the resulting onPageChanged updates the page
     * without toggling the bars; onPageChanged resets it.
     */
    private boolean isArrowsClicked;
    com.github.barteksc.pdfviewer.PDFView pdfViewPages;
    ProgressBar progressBar;
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        progressBar=(ProgressBar) findViewById(R.id.progres);
        pdfView = (PDFView) findViewById(R.id.pdfViewSinglePage);
        pdfViewPages = (com.github.barteksc.pdfviewer.PDFView) findViewById(R.id.pdfview);

        // Order matters: initView reads title, tags, likeCountInt and creatorId, and
        // getSlidesDetails reads showMeId, so the intent extras must be loaded first.
        getIntnetvalue();
        initView();
        getSlidesDetails();

        //initialize the destination
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        // Makes a pdfDownloads folder on external storage; mkdir's return value is ignored, so a
        // folder that already exists is fine.
        File folder = new File(extStorageDirectory, "pdfDownloads");
        folder.mkdir();
        File file = new File(folder, "android.pdf");
        try {
            if(!file.exists())
            file.createNewFile(); // Creates android.pdf as an empty file
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // This activity registers as the listener, so the downloaded file comes back through
        // onDownloaded, which loads it into pdfView.
        DownloadFile downloadFile = new DownloadFile(this);
        downloadFile.setOnFileDownloaded(this);
        downloadFile.execute(url, "pdfFile.pdf");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; no views are rebuilt or rebound here.
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Copies the intent extras into fields; string and list extras that are absent become null.
     */
    private void getIntnetvalue() {
        intent = getIntent();
        urlHash  = intent.getStringExtra("url_hash");
        url = intent.getStringExtra("url");
        shortUrl = intent.getStringExtra("short_url");
        title = intent.getStringExtra("title");
        tags = intent.getStringArrayListExtra("tags");
        tagsIds = intent.getStringArrayListExtra("tagsId");
        creatorId = intent.getStringExtra("creator_id");
        tagsSlug = intent.getStringArrayListExtra("tagsSlug");
        privacy = intent.getStringExtra("privacy");
        likeCount = intent.getStringExtra("likeCount");
        // When likeCount is present it must be numeric, or parseInt throws NumberFormatException;
        // when absent the count stays 0.
        if (likeCount != null) {
            likeCountInt = Integer.parseInt(likeCount);
        }
        creatorId = intent.getStringExtra("creator_id");
        showMeId = intent.getStringExtra("showMeId");
    }

    private void initView() {
        popupTagsContainer = (FlowLayout) findViewById(R.id.layout_vide_header_tags_container);
        doneBtn = (TextView) findViewById(R.id.layout_video_header_done);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_video_header_info_layout);
        likeCountText = (TextView) findViewById(R.id.layout_vide_header_likes_count);
        likeCountTextFinish = (TextView) findViewById(R.id.layout_video_header_like_count_finish);
        titleText = (TextView) findViewById(R.id.layout_vide_header_title);

        frame = (RelativeLayout) findViewById(R.id.video_frame);
        finishLayout = (RelativeLayout) findViewById(R.id.layout_video_header_video_finish);
        infoContent = (RelativeLayout) findViewById(R.id.layout_video_header);
        creatorNameText = (TextView) findViewById(R.id.layout_vide_header_creator_name);

        curPageTextView = (TextView) findViewById(R.id.current_page);
        // The label reads 1 before any document is loaded, which matches defaultPage(1) in
        // onDownloaded.
        curPage = 1;
        bottom_Content = (RelativeLayout) findViewById(R.id.bottom_arrows);
        curPageTextView.setText(String.valueOf(curPage));
        totalPagesTextView = (TextView) findViewById(R.id.total_pages);

        creatorLocationText = (TextView) findViewById(R.id.layout_vide_header_creator_location);
        creatorImg = (CircleImageView) findViewById(R.id.layout_vide_header_creator_name_img);
        shareIcon = (ImageView) findViewById(R.id.layout_video_header_share);
        likeIcon = (ImageView) findViewById(R.id.layout_video_header_like);
        // The like icon's initial state comes only from the intent, defaulting to not liked.
        isLiked = getIntent().getBooleanExtra("isLiked", false);
        leftButton = (ImageView) findViewById(R.id.left_button);
        rightButton = (ImageView) findViewById(R.id.right_button);
        leftButton.setAlpha(0.5f);
        rightButton.setAlpha(0.5f);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (!isLiked) {
            likeIcon.setImageResource(R.drawable.like);
        } else {
            likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
        }
        likeContent = (RelativeLayout) findViewById(R.id.like_content);
        // On the user's own ShowMe the like controls are dimmed, and tapping the like icon opens
        // an explanatory dialog instead of sending a request.
        if (isMyShowMe()) {
            likeContent.setAlpha(0.5f);
            likeIcon.setAlpha(0.5f);
        }
        shareIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        likeCountText.setText(String.valueOf(likeCountInt));
        likeCountTextFinish.setText(String.valueOf(likeCountInt));
        titleText.setText(title);
        // Tag chips are built straight from the intent when tags were passed; otherwise the
        // details request fetches the topics and builds them.
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                // Each listener captures its own index so that it opens the topic that belongs to
                // its chip.
                final int finalI = i;
                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(tags.get(i));
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SlidesActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", tags.get(finalI));
                        // A tag with no matching id sends a null topicId; for example, with 3 tags
                        // and 2 ids the third chip sends null.
                        intent.putExtra("topicId", finalI < tagsIds.size() ? tagsIds.get(finalI) : null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 1234);
                        // This screen finishes right after launching the topic screen.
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
     * Fetches the ShowMe's details to fill in the creator name and avatar and to build the tag
     * chips the same way initView does when the intent carried no tags.
     */
    private void requestShowmeDetails(String showMeId) {
        ApiInterface service = RestClient.getClient();
        Call<ShowMeDetails> call = service.getShowMeDetails(showMeId, Util.setHeader(this));
        call.enqueue(new Callback<ShowMeDetails>() {
            @Override
            public void onResponse(Response<ShowMeDetails> response) {
                if (response.isSuccess()) {
                    // With no data in the body, a toast is shown, the loader is hidden and nothing
                    // else on the screen changes.
                    if (response.body().getData() == null) {
                        Toast.makeText(SlidesActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
                        hideLoader();
                        return;
                    }
                    final ArrayList<String> tags = new ArrayList<>();
                    ArrayList<String> tagsSlug = new ArrayList<>();
                    final ArrayList<String> tagsId = new ArrayList<>();
                    tagsSlug.addAll(response.body().getData().getShowme().getTopic_slug());
                    tags.addAll(response.body().getData().getShowme().getTopic_name());
                    // Topic ids are optional; when the server omits them, tagsId stays empty and
                    // every chip sends a null topicId.
                    if (response.body().getData().getShowme().getTopic_id() != null) {
                        tagsId.addAll(response.body().getData().getShowme().getTopic_id());
                    }
                    creatorLocation = response.body().getData().getShowme().getCreatorLocation();
                    // First and last name are joined with a single space.
                    creatorName = response.body().getData().getShowme().getCreatorFName()
                            + " "
                            + response.body().getData().getShowme().getCreatorLName();
                    creatorImgString = response.body().getData().getShowme().getCreatorAvatar();
                    creatorNameText.setText(creatorName);
                    Glide.with(SlidesActivity.this)
                            .load(creatorImgString)
                            .into(creatorImg);
                    ShowMeDetails result = response.body();
                    if (result.getData() != null) {
                        for (int i = 0; i < tags.size(); i++) {
                            final int finalI = i;
                            LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(SlidesActivity.this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                            TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                            tagTxt.setText(tags.get(i));
                            tagTxt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(SlidesActivity.this, TopicShowMeActivity.class);
                                    intent.putExtra("topicName", tags.get(finalI));
                                    intent.putExtra("topicId", finalI < tagsId.size() ? tagsId.get(finalI) : null);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 1234);
                                    finish();
                                }
                            });
                            popupTagsContainer.addView(tagItemContainer);
                        }
                    } else {
                        Toast.makeText(SlidesActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
                        hideLoader();
                    }
                }

            }

            // Network failures are ignored; the header keeps whatever initView set.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
    /**
     * The left arrow is disabled on page 1 and the right arrow on the last page. For example, with
     * totalPages 5, page 1 dims only the left arrow, page 3 enables both and page 5 dims only the
     * right arrow.
     */
    private void initArrowsAlpha() {
        if (curPage == 1) {
            leftButton.setAlpha(0.5f);
            leftButton.setEnabled(false);
        } else {
            leftButton.setAlpha(1f);
            leftButton.setEnabled(true);
        }
        if(totalPages ==1 ){
            rightButton.setAlpha(0.5f);
            rightButton.setEnabled(false);
        }
        if (curPage == totalPages) {
            rightButton.setEnabled(false);
            rightButton.setAlpha(0.5f);
        } else {
            rightButton.setEnabled(true);
            rightButton.setAlpha(1f);
        }
    }

    /**
     * Compares creatorId with the user_id stored in the LOGIN preferences. creatorId must not be
     * null here, because equals is called on it.
     */
    private boolean isMyShowMe() {
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", MODE_PRIVATE);
        if (sharedPref != null) {
            String userId = sharedPref.getString("user_id", "");
            return creatorId.equals(userId);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_video_header_done:
                this.finish();
                break;
            // Other people's ShowMes toggle between like and unlike according to isLiked; the
            // user's own ShowMe only shows the dialog.
            case R.id.layout_video_header_like:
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
            case R.id.layout_video_header_share_info_finish:
                Util.shareString(this, shortUrl);
                break;
            case R.id.layout_video_header_share:
                // On a Chromebook, a bubble popup offers copy-link and email; on other devices the
                // short URL goes straight to the share helper.
                if(com.synerex.showme.painting.utils.Util.isChromebook()){

                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.chromebook_layout_share, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                    popupWindow.setWidth(300);
                    LinearLayout copyLink=(LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                    LinearLayout sendEmail=(LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // The copy-link action copies the full url, not shortUrl.
                            clipboard.setText(url);
                            popupWindow.dismiss();
                        }
                    });
                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.shareString(SlidesActivity.this,shortUrl);
                            popupWindow.dismiss();
                        }
                    });
                    bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
                    int[] location = new int[2];
                    shareIcon.getLocationInWindow(location);
                    // The popup is placed to the left of the share icon, with its right edge at
                    // the icon's x position; for example, an icon at x=1000 with a width of 300
                    // puts the popup at x=700, so the right-pointing arrow meets the icon.
                    popupWindow.showAtLocation(shareIcon, Gravity.NO_GRAVITY, location[0]-popupWindow.getWidth(), location[1]);
                }else {
                    Util.shareString(this, shortUrl);
                }
                break;
            case R.id.like_content:
                // Shows likeCount plus one without changing likeCountInt or isLiked; a null
                // likeCount makes parseInt throw here.
                likeCountText.setText(String.valueOf(Integer.parseInt(likeCount) + 1));
                break;
            case R.id.right_button:
                // The page is advanced here first, so initArrowsAlpha sees the new page; the flag
                // stops the resulting onPageChanged from toggling the bars.
                if(isLoaded){
                    curPage++;
                    isArrowsClicked = true;
                    pdfView.jumpTo(curPage);
                    initArrowsAlpha();
                }
                break;
            case R.id.left_button:
                // Mirror of the right arrow: step back one page, mark the jump as arrow-driven and
                // refresh the arrow states.
                if(isLoaded){
                    curPage--;
                    isArrowsClicked = true;
                    pdfView.jumpTo(curPage);
                    initArrowsAlpha();
                }
                break;

            default:
                break;
        }
    }

    /**
     * A message dialog with a single OK button that only dismisses it.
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

    /**
     * Asks for the slide details of showMeId and fills the creator header only when the response,
     * its body and its data are all present.
     */
    private void getSlidesDetails() {
        Call<SlidesData> call = service.getSlidesData(Util.setHeader(this), showMeId);
        call.enqueue(new Callback<SlidesData>() {
            @Override
            public void onResponse(Response<SlidesData> response) {
                if (response != null && response.body() != null && response.body().getData() != null) {
                    initViewElements(response.body());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The failure message is read but not shown; the header keeps its current
                // contents.
                t.getMessage();
            }
        });
    }

    private void initViewElements(SlidesData slidesData) {
        // Both listener methods return false, so Glide goes on with its normal handling and places
        // the loaded image, or the failure result, into creatorImg.
        Glide.with(this).load(slidesData.getData().getShowme().getCreator_avatar()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).into(creatorImg);

        // Name and location come from the slides response and overwrite anything
        // requestShowmeDetails set earlier.
        creatorNameText.setText(slidesData.getData().getShowme().getCreator_fname() + " " + slidesData.getData().getShowme().getCreator_lname());
        creatorLocationText.setText(slidesData.getData().getShowme().getCreator_location());
    }

    private void likeShowMe(String showMeId) {
        // The icon is disabled until the request finishes, so repeated taps cannot send
        // overlapping requests; both callbacks enable it again.
        likeIcon.setEnabled(false);
        Call<ShowMeLike> call = service.postShowMeLike(Util.setHeader(this), showMeId, getUserId_2());
        call.enqueue(new Callback<ShowMeLike>() {
            @Override
            public void onResponse(Response<ShowMeLike> response) {
                // A successful response is treated as a like: the count goes up by one and
                // both count labels are refreshed.
                likeIcon.setEnabled(true);
                // A failed or unsuccessful response leaves the icon, the count and isLiked
                // unchanged.
                if (response != null && response.isSuccess()) {
                    likeIcon.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
                    likeCountInt++;
                    likeCountText.setText(String.valueOf(likeCountInt));
                    likeCountTextFinish.setText(String.valueOf(likeCountInt));
                    isLiked = true;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                likeIcon.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of likeShowMe: on success the icon switches back to inactive, the count drops by one
     * and isLiked becomes false.
     */
    private void unLikeShowMe(String showMeId) {
        likeIcon.setEnabled(false);
        Call<ShowMeLike> call = service.postShowMeUnLike(Util.setHeader(this), showMeId, getUserId_2());
        call.enqueue(new Callback<ShowMeLike>() {
            @Override
            public void onResponse(Response<ShowMeLike> response) {
                likeIcon.setEnabled(true);
                if (response != null && response.isSuccess()) {
                    likeIcon.setImageResource(R.drawable.like);
                    likeCountInt--;
                    likeCountText.setText(String.valueOf(likeCountInt));
                    likeCountTextFinish.setText(String.valueOf(likeCountInt));
                    isLiked = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                likeIcon.setEnabled(true);
            }
        });
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // When the callback reports the page already shown and no arrow caused it, the bars are
        // toggled. Otherwise the new page is adopted; for example, swiping from page 3 to 4 sets
        // curPage to 4.
        if (curPage == page && !isArrowsClicked) {
            showHideViews();
        } else {
            curPage = page;
        }
        // Cleared on every callback, so only the first page change after an arrow tap is treated
        // as arrow-driven.
        isArrowsClicked = false;
        initArrowsAlpha();
        curPageTextView.setText(String.valueOf(curPage));
    }

    /**
     * The first call shows both bars and hides them again after 3000 ms. Later calls toggle them
     * by isVisible: shown if it was false, hidden if it was true.
     */
    private void showHideViews() {
        bottom_Content.setVisibility(View.VISIBLE);
        infoContent.setVisibility(View.VISIBLE);
        if (!isFirstTime) {
            isFirstTime = true;
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottom_Content.setVisibility(View.GONE);
                    infoContent.setVisibility(View.GONE);
                }
            }, 3000);
        } else if (!isVisible) {
            bottom_Content.setVisibility(View.VISIBLE);
            infoContent.setVisibility(View.VISIBLE);
            isVisible = true;
        } else {
            bottom_Content.setVisibility(View.GONE);
            infoContent.setVisibility(View.GONE);
            isVisible = false;
        }
    }

    @Override
    public void loadComplete(int nbPages) {
        progressBar.setVisibility(View.GONE);
        // totalPages must be set before the arrow states and the total label are computed below.
        totalPages = nbPages;
        pdfView.setBackgroundColor(Color.YELLOW);
        pdfView.setPadding(100, 100, 100, 100);
        // The frame is centred around the page's optimal width, so the margins leave the page in
        // the middle of the screen.
        float optimalWidth = pdfView.getOptimalPageWidth();
        setScreenWidht(optimalWidth);
        // From here on, arrow taps are acted on.
        isLoaded = true;
        totalPagesTextView.setText(String.valueOf(totalPages));
        // This first call shows the bars and starts their one-time auto-hide.
        showHideViews();
        Util.watchShowme(this,showMeId);
        pdfView.loadPages();
        initArrowsAlpha();
    }

    private void setScreenWidht(float optimalWidht) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each side gets half of the width the page leaves free; for example, a 1080 px screen and
        // a 720 px page give 180 px per side. The cast to int truncates, and a page wider than the
        // screen gives negative margins.
        float margin = ((getScreenWidth() - optimalWidht) * 0.5f);
        params.leftMargin = (int) (margin);
        params.rightMargin = (int) (margin);
        frame.setLayoutParams(params);
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses the system display metrics, which measure the whole screen rather than this window.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onDownloaded(File file) {
        // This activity receives the load and page-change callbacks, and the viewer opens on page
        // 1 to match the initial curPage.
        pdfView.fromFile(file)
                .onPageChange(this)
                .onLoad(this)
                .showMinimap(true)
                .enableSwipe(true)
                .defaultPage(1)
                .load();
    }
}
