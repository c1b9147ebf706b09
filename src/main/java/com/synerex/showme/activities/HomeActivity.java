/*
 * Runs the home screen. It picks a large or normal layout, builds a four-tab header over a
 * ViewPager of fragments, and keeps the header's login and profile controls in step with the user
 * cached in UserCache. A "show_popup" broadcast, or any caller of requestShowmeDetails, fetches a
 * ShowMe's details over Retrofit and fills a popup inside the activity. The stored
 * mShowMeDetailsItem and creatorId then drive the watch, sample, share and play buttons, which
 * hand off to PlayerActivity or SlidesActivity. A profile dropdown offers settings, support,
 * profile editing, logout and a usage panel filled by a second request, while results from other
 * screens return through onActivityResult.
 */
package com.synerex.showme.activities;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synerex.showme.R;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.adapters.HomeFragmentsPagerAdapter;
import com.synerex.showme.adapters.ShowMeRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.fragments.ChooseShowmeFragment;
import com.synerex.showme.fragments.CoursesFragment;
import com.synerex.showme.fragments.EditProfileFragment;
import com.synerex.showme.fragments.ExploreFragment;
import com.synerex.showme.fragments.GroupsFragment;
import com.synerex.showme.fragments.MyShowMesFragment;
import com.synerex.showme.fragments.OnEditDialogClosed;
import com.synerex.showme.fragments.ProfileInfoFragment;
import com.synerex.showme.fragments.RecentGroupsShowmesFragment;
import com.synerex.showme.fragments.UserSettingsFragment;
import com.synerex.showme.interfaces.ILoginListener;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeDetailsItem;
import com.synerex.showme.models.edmodo.EdmodoUser;
import com.synerex.showme.models.user.ShowMeLiked;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.utils.Util;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Acts as the click listener for every header, dropdown and popup control wired in this class, and
 * receives callbacks from login, profile info, edit profile, group and choose-ShowMe fragments,
 * routing them to sibling fragments.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, OnEditDialogClosed, ILoginListener,
        ProfileInfoFragment.OnFragmentInteractionListener, RecentGroupsShowmesFragment.OnGroupDeleteListener,
        RecentGroupsShowmesFragment.OnGroupNameChangeListener,
        ChooseShowmeFragment.OnDataAddListener, RecentGroupsShowmesFragment.OnGroupMemberClickListener {

    /**
     * Request code for the painter. A RESULT_OK result whose "result" extra is "posted" moves the
     * pager to the first tab.
     */
    private static final int POSTED_SHOWME = 393;
    /**
     * Request code used by openLoginScreen. A RESULT_OK result under it opens the painter.
     */
    private final int CREATE_SHOWME = 113;
    /**
     * Static so that setPopupContainerVisibilitiGone can hide the popup without an instance.
     * initViews assigns it, so a newer HomeActivity replaces the view of an earlier one.
     */
    private static RelativeLayout popupContainer;
    private LinearLayout btnLogin;
    private CircleImageView btnUserProfileImg;
    private TextView btnUserProfileTitle;
    private LinearLayout btnUserProfile;
    private TextView btnLogOutTxt;
    private TextView shomeDurationText;
    private RelativeLayout logoutContainer;
    private LinearLayout logoutLayout;
    private ViewPager mViewpager;
    private String[] tabTitles;
    private LinearLayout goPremiumLayout;
    /**
     * One Retrofit client shared by getUserData, getUserIsPremium and playShowMe.
     * requestShowmeDetails fetches its own client.
     */
    private ApiInterface service = RestClient.getClient();
    /**
     * True when onCreate chose the large layout, which needs a smallest width of at least 800 dp.
     * setupCustomTabLayout then inflates the large tab item.
     */
    private boolean isLargeScreen;
    private EditProfileFragment editProfileFragment;
    private HomeFragmentsPagerAdapter adapter;
    private LinearLayout durationContainer;
    private ProgressBar progressBarDuration;
    private ProgressBar progressBarPosted1;
    private ProgressBar progressBarPosted2;
    private ProgressBar progressBarPosted3;
    private ProgressBar progressBarPosted4;
    private ProgressBar progressBarPosted5;
    private TextView postedShowMesText;
    private TextView goPremiumText;
    /**
     * Stays false until the end of the first onResume, so onResume requests usage only on later
     * resumes. The profile button requests usage on its own.
     */
    private boolean isPremiumRequested;
    /**
     * Holds the details from the last successful requestShowmeDetails. The play, share and
     * openPlayerActivity paths read it, so those controls assume a popup has already been filled.
     */
    private ShowMeDetailsItem mShowMeDetailsItem;
    private ImageView shareBtn;
    /**
     * Set when showPopup finishes and cleared when the popup is closed by a tap or by back.
     * onBackPressed uses it to close the popup before leaving the screen.
     */
    private boolean isPopupOpen;
    /**
     * Creator id of the ShowMe in the popup, held as a string. isMyShowMe compares it with the
     * stored login id.
     */
    private String creatorId;
    private VideoView videoView;
    private ImageView sampleShowme;
    private ImageView popupImg;
    private RelativeLayout infoLayout;
    private String url;
    private String showMeId;
    private TextView userRole;
    /**
     * Set from the role by userLogin and getUserIsPremium. School users skip the usage request in
     * onResume.
     */
    private boolean isSchoolUser;
    private boolean isFreeShowme;
    /**
     * Set true by the share button, so the onResume that follows the share target leaves the popup
     * open and skips the usage request. setShare lets other classes change it.
     */
    private boolean isShare;
    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String USER_VOICE_SITE = "your-site.uservoice.com";
    /**
     * Parallel to tabTitles and tabActiveIcons: index i gives the idle logo of tab i.
     */
    private int[] tabIcons = {R.drawable.layout_header_myshowmes_logo, R.drawable.layout_header_groups_logo,
            R.drawable.layout_header_explore_logo, R.drawable.layout_header_paid_logo
    };
    /**
     * Active logos, shown in place of the idle logo while a tab is selected.
     */
    private int[] tabActiveIcons = {R.drawable.layout_header_myshowmes_logo_active, R.drawable.layout_header_groups_logo_active,
            R.drawable.layout_header_explore_logo_active, R.drawable.layout_header_paid_logo_active
    };

    // Opens the details popup for the ShowMe id sent with the "show_popup" broadcast
    protected BroadcastReceiver showPopupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "showme_id" extra falls back to "0", and that value is still sent to the
            // details request.
            String showMeId = intent.getExtras().getString("showme_id", "0");
            requestShowmeDetails(showMeId);
        }
    };

    /**
     * Precondition: some HomeActivity has already run initViews, because popupContainer is null
     * until then.
     */
    public static void setPopupContainerVisibilitiGone(){
        popupContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // smallestScreenWidthDp does not change with rotation, so both orientations get the same
        // layout.
        Configuration config = getResources().getConfiguration();
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_home);
            isLargeScreen = true;
        } else {
            setContentView(R.layout.activity_home_normal);
        }
        // The order matters. initViews binds the pager and adapter that initHeaderTabLayout
        // attaches tabs to, and the progress bars that setProgressBarColor tints.
        initViews();
        initBaseViews();
        initHeaderTabLayout();
        setProgressBarColor();
        // The screen opens on index 2, the tab titled with R.string.explore.
        mViewpager.setCurrentItem(2);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(showPopupBroadcastReceiver, new IntentFilter("show_popup"));
        // When not logged in, autoLogin is tried once at creation. onResume then refreshes the
        // header from the cached user.
        if (!isLoggedIn) {
            autoLogin();
        }
    }

    /**
     * Binds the header, dropdown and popup-container views and wires their clicks to onClick. It
     * also builds the pager adapter with one page per tab title and registers this activity as the
     * login listener.
     */
    private void initViews() {
        LinearLayout createShowme = (LinearLayout) findViewById(R.id.layout_header_create_showme);
        createShowme.setOnClickListener(this);
        btnLogin = (LinearLayout) findViewById(R.id.layout_header_btn_login);
        btnUserProfileImg = (CircleImageView) findViewById(R.id.layout_header_btn_user_profile_image);
        btnUserProfileTitle = (TextView) findViewById(R.id.layout_header_btn_user_profile_title);
        btnUserProfile = (LinearLayout) findViewById(R.id.layout_header_btn_user_profile);
        btnLogOutTxt = (TextView) findViewById(R.id.btn_log_out_txt);
        durationContainer = (LinearLayout) findViewById(R.id.user_duration_container);
        postedShowMesText = (TextView) findViewById(R.id.text_posted_showmes);
        goPremiumText = (TextView) findViewById(R.id.textView_go);
        userRole = (TextView) findViewById(R.id.text_user_role);
        btnLogin = (LinearLayout) findViewById(R.id.layout_header_btn_login);
        btnUserProfileTitle = (TextView) findViewById(R.id.layout_header_btn_user_profile_title);
        btnUserProfile = (LinearLayout) findViewById(R.id.layout_header_btn_user_profile);
        btnLogOutTxt = (TextView) findViewById(R.id.btn_log_out_txt);
        durationContainer = (LinearLayout) findViewById(R.id.user_duration_container);
        postedShowMesText = (TextView) findViewById(R.id.text_posted_showmes);
        goPremiumText = (TextView) findViewById(R.id.textView_go);
        logoutContainer = (RelativeLayout) findViewById(R.id.layout_logout_container);
        popupContainer = (RelativeLayout) findViewById(R.id.layout_showme_popup_container);
        popupContainer.setOnClickListener(this);
        goPremiumLayout = (LinearLayout) findViewById(R.id.go_premium_layout);
        shomeDurationText = (TextView) findViewById(R.id.text_showme_duration);
        btnLogin = (LinearLayout) findViewById(R.id.layout_header_btn_login);
        btnUserProfileTitle = (TextView) findViewById(R.id.layout_header_btn_user_profile_title);
        btnUserProfile = (LinearLayout) findViewById(R.id.layout_header_btn_user_profile);
        btnLogOutTxt = (TextView) findViewById(R.id.btn_log_out_txt);
        postedShowMesText = (TextView) findViewById(R.id.text_posted_showmes);
        goPremiumText = (TextView) findViewById(R.id.textView_go);
        logoutContainer = (RelativeLayout) findViewById(R.id.layout_logout_container);
        logoutLayout = (LinearLayout) findViewById(R.id.layout_logout_container_layout);
        goPremiumLayout = (LinearLayout) findViewById(R.id.go_premium_layout);
        TextView editProfileText = (TextView) findViewById(R.id.btn_edit_profile_txt);
        shomeDurationText = (TextView) findViewById(R.id.text_showme_duration);
        TextView userSettingsText = (TextView) findViewById(R.id.btn_settings_text);
        TextView userSupportText = (TextView) findViewById(R.id.btn_support_ttx);
        userSettingsText.setOnClickListener(this);
        userSupportText.setOnClickListener(this);
        // The screen starts in the logged-out state, with the login button shown and the profile
        // button hidden, until userLogin or notifyLogin runs.
        btnLogin.setVisibility(View.VISIBLE);
        if (btnUserProfile != null) {
            btnUserProfile.setVisibility(View.GONE);
        }
        // There are four titles. Their count sets the adapter's page count and the number of
        // custom tab views, so tabIcons and tabActiveIcons need at least as many entries.
        tabTitles = new String[]{getResources().getString(R.string.my_showmes),
                getResources().getString(R.string.groups),
                getResources().getString(R.string.explore),
                getResources().getString(R.string.courses)};
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new HomeFragmentsPagerAdapter(getSupportFragmentManager(), this, tabTitles.length);
        progressBarDuration = (ProgressBar) findViewById(R.id.progressBar_duration);
        progressBarPosted1 = (ProgressBar) findViewById(R.id.progressBar_posted1);
        progressBarPosted2 = (ProgressBar) findViewById(R.id.progressBar_posted2);
        progressBarPosted3 = (ProgressBar) findViewById(R.id.progressBar_posted3);
        progressBarPosted4 = (ProgressBar) findViewById(R.id.progressBar_posted4);
        progressBarPosted5 = (ProgressBar) findViewById(R.id.progressBar_posted5);
        // Each posted bar has a max of 1, so progress 1 fills it and 0 empties it.
        // setPostedShowMesProgress relies on this.
        progressBarPosted1.setMax(1);
        progressBarPosted2.setMax(1);
        progressBarPosted3.setMax(1);
        progressBarPosted4.setMax(1);
        progressBarPosted5.setMax(1);
        mViewpager.setAdapter(adapter);
        btnLogin.setOnClickListener(this);
        btnUserProfile.setOnClickListener(this);
        btnLogOutTxt.setOnClickListener(this);
        logoutContainer.setOnClickListener(this);
        logoutContainer.setVisibility(View.GONE);
        editProfileText.setOnClickListener(this);
        // Registers this activity to receive the onLogin and onFailure callbacks.
        setLoginListener(this);
    }

    /**
     * Fetches a ShowMe's details asynchronously, sending the headers from Util.setHeader, and
     * hands the body to showPopup. A success with no data shows a toast and hides the loader
     * instead. A network failure hides the popup container and the loader.
     */
    public void requestShowmeDetails(String showMeId) {
        ApiInterface service = RestClient.getClient();
        Call<ShowMeDetails> call = service.getShowMeDetails(showMeId, Util.setHeader(this));
        call.enqueue(new Callback<ShowMeDetails>() {
            @Override
            public void onResponse(Response<ShowMeDetails> response) {
                if (response.isSuccess()) {
                    ShowMeDetails result = response.body();
                    if (result.getData() != null) {
                        // Stored before showPopup runs, so the popup's buttons, which read
                        // mShowMeDetailsItem, see this ShowMe.
                        mShowMeDetailsItem = response.body().getData();
                        showPopup(result);
                    } else {
                        Toast.makeText(HomeActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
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
     * Tints the duration bar and the five posted bars white. setPostedShowMesProgress later
     * repaints the posted bars, turning them red when all five are filled.
     */
    void setProgressBarColor(){
        progressBarDuration.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBarPosted1.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBarPosted2.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBarPosted3.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBarPosted4.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        progressBarPosted5.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Fills the popup from a details response and shows it. Type "video" takes the first branch.
     * Any other type takes the document branch, which uses different icons and labels and shows
     * the page count where videos show the duration. Both branches set url, creatorId and showMeId
     * and wire the buttons to onClick. Both also choose free or paid controls from the price
     * label, add topic tags and the related list, then make the popup visible.
     */
    private void showPopup(ShowMeDetails result) {
        ImageView playShowme = (ImageView) findViewById(R.id.layuot_shome_popup_play_btn);
        sampleShowme = (ImageView) findViewById(R.id.layuot_shome_popup_sample_btn);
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
        ImageView diferentiatingIcon = (ImageView) findViewById(R.id.layout_showme_popup_duration_ic);
        FlowLayout popupTagsContainer = (FlowLayout) findViewById(R.id.layout_showme_popup_tags_container);
        TextView popupShowMeViews = (TextView) findViewById(R.id.layout_showme_popup_view_txt);
        TextView popupShowMeLikes = (TextView) findViewById(R.id.layout_showme_popup_like_txt);
        TextView popupShowMeDuration = (TextView) findViewById(R.id.layout_showme_popup_duration_txt);
        LinearLayout llWatchBtn = (LinearLayout) findViewById(R.id.layout_showme_popup_watch_btn);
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

        if (result.getData().getShowme().getType().equals("video")) {
            url = result.getData().getShowme().getShortURL();
            creatorId = String.valueOf(result.getData().getShowme().getCreatorId());
            showMeId = String.valueOf(result.getData().getShowme().getId());
            llWatchBtn.setOnClickListener(this);
            popupContainer.setOnClickListener(this);

            diferentiatingIcon.setImageResource(R.drawable.dark_video_icon);
            playShowme.setImageResource(R.drawable.courses_play_watch_showme);
            playShowme.setOnClickListener(this);
            shareBtn.setOnClickListener(this);

            if(result.getData() == null || result.getData().getShowme() == null){
                return;
            }

            // The creator's like count and its icon appear only when the count is non-null and not
            // the string "0".
            if (result.getData().getShowme().getCreatorLikes() != null && !result.getData().getShowme().getCreatorLikes().equals("0")) {
                popupUserLikeIcon.setVisibility(View.VISIBLE);
                popupUserLikeCount.setText(result.getData().getShowme().getCreatorLikes());
            }
            String showmePrice = result.getData().getShowme().getPrice_label();
            // Only the exact label "Free" counts as free. Any other label hides the play controls
            // and shows the sample button plus R.string.get followed by the label. A free ShowMe
            // shows the play button and the watch label.
            if (!showmePrice.equals("Free")) {
                isFreeShowme = false;
                sampleShowme.setVisibility(View.VISIBLE);
                playShowme.setVisibility(View.GONE);
                watchShowmeText.setText(getString(R.string.get) + " " + result.getData().getShowme().getPrice_label());
                playShowmeImg.setVisibility(View.GONE);
                // The trailer is only loaded here, not started. The sample button starts it
                // through startVideo, and completion restores the poster through finishVideo.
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
                playShowmeImg.setImageResource(R.drawable.exomedia_ic_play_arrow_white);
            }
            if (result.getData().getShowme().isCreatorIsMaster()) {
                creatorIsMasterText.setVisibility(View.VISIBLE);
            }
            // The name is set only when both first and last names are non-null, and the about text
            // and title only when non-null. Otherwise the text from the previous popup stays.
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
            // The like count is formatted with Util.setNumberFormat and shown only when it is
            // non-zero. The earlier reset keeps a zero count blank.
            if (result.getData().getShowme().getLikes() != 0) {
                popupShowMeLikesImg.setVisibility(View.VISIBLE);
                popupShowMeLikes.setText(Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }
            // Drops the first three characters of the string returned by Util.setTimeFormat for
            // the duration.
            popupShowMeDuration.setText(Util.setTimeFormat(Long.valueOf(result.getData().getShowme().getDuration())).substring(3));

            Glide.with(getBaseContext()).load(result.getData().getShowme().getCreatorAvatar()).into(popupUserImg);

            String popupImgurl = result.getData().getShowme().getThumbnail();
            // Loads the thumbnail as a centre-cropped bitmap, so setResource can wrap it in a
            // drawable with a corner radius of 8 before it is shown.
            Glide
                    .with(getBaseContext())
                    .load(popupImgurl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(popupImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(8);
                            popupImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();
            List<String> slugs = result.getData().getShowme().getTopic_slug();
            // The tags are cleared first, so tags from the previous ShowMe are not kept.
            popupTagsContainer.removeAllViews();
            // A tap reads topicIds at the same index as topicNames, so the id list is expected to
            // be at least as long as the name list.
            for (int i = 0; i < topicNames.size(); i++) {

                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag,
                        null, false);

                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                // Final copy of the loop index, captured by the click listener.
                final int finalI = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(finalI));
                        intent.putExtra("topicId", topicIds.get(finalI));
                        // Request code 111 makes onActivityResult hide the popup when the topic
                        // screen returns.
                        startActivityForResult(intent, 111);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);
            }
            // The related list is looked up by id inside the container returned by
            // addRecycleViewRelatedShowMes.
            RecyclerView recyclerView = (RecyclerView)
                    addRecycleViewRelatedShowMes().findViewById(R.id.fragment_explore_trending_today);
            // A null related list leaves the "no related" text as it was. An empty list shows the
            // text, and a non-empty list gets an adapter and hides the text.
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
            url = result.getData().getShowme().getShortURL();
            creatorId = String.valueOf(result.getData().getShowme().getCreatorId());
            showMeId = String.valueOf(result.getData().getShowme().getId());
            llWatchBtn.setOnClickListener(this);
            popupContainer.setOnClickListener(this);

            // Document branch: the document icon and the view and eye images replace the video
            // ones.
            diferentiatingIcon.setImageResource(R.drawable.dark_doc_icon);
            playShowme.setImageResource(R.drawable.view_showme);
            playShowmeImg.setImageResource(R.drawable.view_showme_eye_icon);
            llWatchBtn.setOnClickListener(this);
            playShowme.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            if(result.getData() == null || result.getData().getShowme() == null){
                return;
            }
            if (result.getData().getShowme().getCreatorLikes() != null && !result.getData().getShowme().getCreatorLikes().equals("0")) {
                popupUserLikeIcon.setVisibility(View.VISIBLE);
                popupUserLikeCount.setText(result.getData().getShowme().getCreatorLikes());
            }
            String showmePrice = result.getData().getShowme().getPrice_label();
            if (!showmePrice.equals("Free")) {
                isFreeShowme = false;
                sampleShowme.setVisibility(View.VISIBLE);
                playShowme.setVisibility(View.GONE);
                watchShowmeText.setText(getString(R.string.get) + " " + result.getData().getShowme().getPrice_label());
                playShowmeImg.setVisibility(View.GONE);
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
                // A free document shows the view label instead of the watch label, and its eye
                // image is kept.
                watchShowmeText.setText(getString(R.string.view_showme));
                playShowmeImg.setVisibility(View.VISIBLE);
            }
            if (result.getData().getShowme().isCreatorIsMaster()) {
                creatorIsMasterText.setVisibility(View.VISIBLE);
            }
            if (result.getData().getShowme().getCreatorFName() != null
                    && result.getData().getShowme().getCreatorLName() != null) {
                popupUserName.setText(result.getData().getShowme().getCreatorFName() + " "
                        + result.getData().getShowme().getCreatorLName());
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
                popupShowMeLikes.setText(Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }
            // Shows the page count in the field that shows the duration for videos.
            popupShowMeDuration.setText(result.getData().getShowme().getPage_count());
            Glide.with(getBaseContext()).load(result.getData().getShowme().getCreatorAvatar()).into(popupUserImg);
            String popupImgurl = result.getData().getShowme().getThumbnail();
            Glide
                    .with(getBaseContext())
                    .load(popupImgurl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(popupImg) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(8);
                            popupImg.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            List<String> slugs = result.getData().getShowme().getTopic_slug();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();
            popupTagsContainer.removeAllViews();
            for (int i = 0; i < topicNames.size(); i++) {
                LinearLayout tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag,
                        null, false);
                TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                final int finalI = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(finalI));
                        intent.putExtra("topicId", topicIds.get(finalI));
                        startActivityForResult(intent, 111);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);
            }

            RecyclerView recyclerView = (RecyclerView)
                    addRecycleViewRelatedShowMes().findViewById(R.id.fragment_explore_trending_today);

            if (result.getData().getRelated_showmes() != null) {
                if (result.getData().getRelated_showmes().size() > 0) {
                    ShowMeRecycleViewAdapter showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(this, result.getData().getRelated_showmes());
                    recyclerView.setAdapter(showMeRecycleViewAdapter);
                    noRelatedShowmeFound.setVisibility(View.GONE);
                } else {
                    noRelatedShowmeFound.setVisibility(View.VISIBLE);
                }
            }
        }
        // isPopupOpen records this so that onBackPressed closes the popup first.
        popupContainer.setVisibility(View.VISIBLE);
        isPopupOpen = true;
    }

    /**
     * Inflates a new horizontal, fixed-size RecyclerView and appends it to the related container.
     * It returns the container so the caller can find the list inside it.
     */
    private LinearLayout addRecycleViewRelatedShowMes() {
        LinearLayout relatedShowMesContainer = (LinearLayout) findViewById(
                R.id.layout_showme_popup_realted_showme_container);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).
                inflate(R.layout.layout_shome_popup_related_shomes, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        relatedShowMesContainer.addView(recyclerView);

        return relatedShowMesContainer;
    }

    /**
     * Creates tabs from the pager and gives each one a custom view. It then replaces the tab
     * listener so that taps still move the pager and also restyle the custom views.
     */
    private void initHeaderTabLayout() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.layout_header_tabs_container);
        if (tabLayout != null) {
            // setupWithViewPager creates one tab per adapter page, and setupCustomTabLayout needs
            // these tabs for getTabAt(i).
            tabLayout.setupWithViewPager(mViewpager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        setupCustomTabLayout(tabLayout, tabTitles, tabIcons, tabActiveIcons);
        if (tabLayout != null) {
            // ViewPagerOnTabSelectedListener moves the pager to the tapped tab, and each override
            // calls super to keep that behaviour.
            tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewpager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    // The views come from the custom view of the tab at getSelectedTabPosition().
                    // The selected look shows the active marker and logo, hides the idle logo and
                    // uses the active title colour.
                    TextView txt = (TextView) tabLayout.getTabAt(tabLayout.
                            getSelectedTabPosition()).getCustomView().findViewById(R.id.layout_header_tab_title);
                    ImageView activeTabImg = (ImageView) tabLayout.getTabAt(tabLayout.
                            getSelectedTabPosition()).getCustomView().findViewById(R.id.layput_header_active_tab_img);
                    ImageView tabLogo = (ImageView) tabLayout.getTabAt(tabLayout.
                            getSelectedTabPosition()).getCustomView().findViewById(R.id.layout_header_btn_login_logo);
                    ImageView tabLogoActive = (ImageView) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView()
                            .findViewById(R.id.layout_header_btn_login_logo_active);
                    activeTabImg.setVisibility(View.VISIBLE);
                    tabLogoActive.setVisibility(View.VISIBLE);
                    tabLogo.setVisibility(View.GONE);
                    txt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.layot_header_txt_active_color));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    super.onTabUnselected(tab);
                    // Applies the idle look to the custom view of the tab at
                    // getSelectedTabPosition(): marker and active logo hidden, idle logo shown,
                    // normal title colour.
                    TextView txt = (TextView) tabLayout.getTabAt(tabLayout
                            .getSelectedTabPosition()).getCustomView().findViewById(R.id.layout_header_tab_title);
                    ImageView activeTabImg = (ImageView) tabLayout.getTabAt(tabLayout
                            .getSelectedTabPosition()).getCustomView().findViewById(R.id.layput_header_active_tab_img);
                    ImageView tabLogo = (ImageView) tabLayout.getTabAt(tabLayout.
                            getSelectedTabPosition()).getCustomView().findViewById(R.id.layout_header_btn_login_logo);
                    ImageView tabLogoActive = (ImageView) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView()
                            .findViewById(R.id.layout_header_btn_login_logo_active);
                    activeTabImg.setVisibility(View.GONE);
                    tabLogo.setVisibility(View.VISIBLE);
                    tabLogoActive.setVisibility(View.GONE);
                    txt.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.layot_header_txt_color));
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    super.onTabReselected(tab);
                }
            });
        }
    }

    /**
     * For each title index i, inflates a tab view and installs it as the custom view of tab i. The
     * normal item is used when the screen is not large and the painting Util's isChromebook()
     * check is false; otherwise the large item is used. Each view gets tabTitles[i], tabIcons[i]
     * and tabActiveIcons[i], with the active logo and marker hidden at first.
     */
    public void setupCustomTabLayout(TabLayout tabLayout, String[] tabTitles, int[] tabIcons, int[] tabActiveIcons) {
        TextView tab;
        ImageView tabLogo;
        ImageView tabLogoActive;
        FrameLayout layout;
        ImageView activeTabImg;
        FrameLayout view;

        for (int i = 0; i < tabTitles.length; i++) {
            if (!isLargeScreen && !com.synerex.showme.painting.utils.Util.isChromebook()) {
                view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout_layout_header_normal, null);
            } else {
                view = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout_layout_header, null);
            }
            FrameLayout.LayoutParams params;
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            tab = (TextView) view.findViewById(R.id.layout_header_tab_title);
            activeTabImg = (ImageView) view.findViewById(R.id.layput_header_active_tab_img);
            tabLogo = (ImageView) view.findViewById(R.id.layout_header_btn_login_logo);
            tabLogoActive = (ImageView) view.findViewById(R.id.layout_header_btn_login_logo_active);
            tabLogoActive.setVisibility(View.GONE);
            activeTabImg.setVisibility(View.GONE);
            layout = (FrameLayout) view.findViewById(R.id.item_header_devider);
            tab.setText(tabTitles[i]);
            tabLogo.setImageResource(tabIcons[i]);
            tabLogoActive.setImageResource(tabActiveIcons[i]);
            tabLayout.getTabAt(i).setCustomView(view);
            // A new EditProfileFragment is made on every pass, so the edit profile button shows
            // the one from the last pass. Its close callback reaches onDialogClosed.
            editProfileFragment = new EditProfileFragment();
            editProfileFragment.setOnEditDialogClosed(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShare) {
            popupContainer.setVisibility(View.GONE);
            if (!isSchoolUser) {
                if (isPremiumRequested) {
                    getUserIsPremium();
                }
            }
        }

        if (!com.synerex.showme.painting.utils.Util.isChromebook()){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // The flag is written the first time, so the painter opens automatically only once and
            // later resumes find the flag true. The whole check is skipped when the painting
            // Util's isChromebook() check is true.
            boolean previouslyStarted = prefs.getBoolean(getString(R.string.pref_previously_started), false);
            if (!previouslyStarted) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(getString(R.string.pref_previously_started), Boolean.TRUE);
                // commit writes synchronously, so the flag is saved before the painter starts.
                edit.commit();
                openPaintActivity();
            }
        }
        userLogin();
        // Set last, so the first resume after creation does not request usage.
        isPremiumRequested = true;
    }


    public void setShare(boolean share) {
        isShare = share;
    }

    /**
     * Switches the dropdown to a school user: the go-premium text and usage panel are hidden and
     * the role text is shown. "SchoolTeacher" reads "School Teacher", and every other role reads
     * "School Student". Needs a non-null user.
     */
    private void initSchoolUserData() {
        goPremiumText.setVisibility(View.GONE);
        userRole.setVisibility(View.VISIBLE);
        userRole.setText(user.getUser_role().equals("SchoolTeacher") ? "School Teacher" : "School Student");
        durationContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the user cached under "user". For the teacher and student school roles it sets
     * isSchoolUser and the school dropdown. Explore and courses are then refreshed with the flag,
     * and the header shows the user. With no cached user, the header and fragments are set to the
     * logged-out state.
     */
    public void userLogin() {
        user = UserCache.getInstance().getUserFromCash("user");
        if (user != null) {
            if (user.getUser_role().equals("SchoolTeacher") || user.getUser_role().equals("SchoolStudent")) {
                isSchoolUser = true;
                initSchoolUserData();
                updateFragment(isSchoolUser);
            } else {
                isSchoolUser = false;
                updateFragment(isSchoolUser);
            }
            notifyLogin();
        } else {
            notifyLogout();
            updateFragment(false);
        }
    }

    /**
     * Shows the profile button, with the user's photo and "first last" name, in place of the login
     * button. Requires user to be non-null.
     */
    public void notifyLogin() {
        btnUserProfile.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
        Glide.with(getBaseContext()).load(user.getUser_photo()).into(btnUserProfileImg);
        String title = user.getUser_fname() + " " + user.getUser_lname();
        btnUserProfileTitle.setText(title);
        mViewpager.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the login button and tells the MyShowMes and Groups fragments to log out and Explore
     * to reload as non-school. It then calls updateFragment(false), which reloads Explore again
     * and refreshes courses.
     */
    public void notifyLogout() {
        btnLogin.setVisibility(View.VISIBLE);
        btnUserProfile.setVisibility(View.GONE);
        mViewpager.setVisibility(View.VISIBLE);
        // getFragments can return null before any fragment is added, hence the check.
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment instanceof MyShowMesFragment) {
                    ((MyShowMesFragment) fragment).notifyLogout();
                } else if (fragment instanceof GroupsFragment) {
                    ((GroupsFragment) fragment).notifyLogout();
                } else if (fragment instanceof ExploreFragment) {
                    ((ExploreFragment) fragment).updateData(false);
                }
            }
        }
        updateFragment(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showPopupBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layuot_shome_popup_sample_btn:
                // The creator watches their own ShowMe in the player, not liked. Everyone else
                // gets the inline trailer.
                if (isMyShowMe()) {
                    openPlayerActivity(false);

                } else {
                    startVideo();
                }
                break;

            case R.id.layout_showme_share_btn:
                // When the painting Util's isChromebook() check is true, a bubble popup beside the
                // share button offers copy link and email. Otherwise the short link goes straight
                // to Util.shareString.
                if(com.synerex.showme.painting.utils.Util.isChromebook()){
                    final BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this)
                            .inflate(R.layout.chromebook_layout_share, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                    popupWindow.setWidth(300);
                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view) ;
                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                    // Both bubble options read the short URL from mShowMeDetailsItem and then
                    // dismiss the bubble.
                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }
                    });
                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            com.synerex.showme.utils.Util.shareString(HomeActivity.this, mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }
                    });

                    bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                    int[] location = new int[2];
                    shareBtn.getLocationInWindow(location);
                    // Places the bubble at the share button's right edge, raised by half the
                    // popup's height. Example: a button at (100, 400) with width 40 and a popup
                    // height of 120 shows the bubble at (140, 340).
                    popupWindow.showAtLocation(shareBtn, Gravity.NO_GRAVITY, location[0]
                            + shareBtn.getWidth(), location[1] - popupWindow.getHeight() / 2);
                } else{
                    com.synerex.showme.utils.Util.shareString(this, mShowMeDetailsItem.getShowme().getShortURL());
                }
                // onResume reads this flag, so returning from the share target keeps the popup
                // open.
                isShare = true;
                break;
            case R.id.btn_support_ttx:
                logoutContainer.setVisibility(View.GONE);
                // UserVoice is initialised with the site config each time, before the support
                // screen is launched.
                Config config = new Config(USER_VOICE_SITE);
                UserVoice.init(config, this);
                UserVoice.launchUserVoice(this);
                break;
            case R.id.btn_settings_text:
                logoutContainer.setVisibility(View.GONE);
                UserSettingsFragment userSettingsFragment = new UserSettingsFragment();
                // Settings opens as a dialog fragment after the dropdown is hidden.
                userSettingsFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.layuot_shome_popup_play_btn:
                // Passes the liked flag from the cached details to the player.
                openPlayerActivity(mShowMeDetailsItem.getShowme().isIs_user_liked());
                break;
            case R.id.layout_header_btn_login:
                Intent intent = new Intent(this, LoginActivity.class);
                // Under request code 1234, onActivityResult shows the popup container again after
                // login.
                startActivityForResult(intent, 1234);
                break;
            case R.id.layout_header_create_showme:
                openPaintActivity();
                break;
            case R.id.layout_header_btn_user_profile:
                // The profile button toggles the dropdown. Opening it also refreshes the usage
                // panel through getUserIsPremium.
                int visibility = logoutContainer.getVisibility();
                if (visibility == View.VISIBLE) {
                    setContainerInvisible();
                } else {
                    logoutContainer.setVisibility(View.VISIBLE);
                    getUserIsPremium();
                }
                break;
            case R.id.layout_logout_container:
                setContainerInvisible();
                break;
            case R.id.go_premium_layout:
                openGoPremiumWebPage();
                break;
            case R.id.btn_edit_profile_txt:
                logoutContainer.setVisibility(View.GONE);
                // Shows the EditProfileFragment created in setupCustomTabLayout.
                editProfileFragment.show(getSupportFragmentManager(), "");
                break;
            case R.id.btn_log_out_txt:
                openLogoutConfirmDialog();
                break;
            case R.id.layout_showme_popup_container:
                // Closing the popup stops the trailer and restores the poster, info and sample
                // button, so the next popup starts from that state.
                videoView.stopPlayback();
                finishVideo();
                popupContainer.setVisibility(View.GONE);
                isPopupOpen = false;
                break;
            case R.id.layout_showme_popup_watch_btn:
                // The creator and logged-in users go to playShowMe, which asks for the liked flag
                // first. Everyone else gets a login prompt.
                if (isMyShowMe()) {
                    playShowMe();
                } else {
                    if (isLoggedIn) {
                        playShowMe();
                    } else {
                        // The login started from this prompt uses the header login's request
                        // code 1234; code 2 is the Drive save's.
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setMessage(getString(R.string.you_need_to_be_logged));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.login),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intentLogin = new Intent(HomeActivity.this, LoginActivity.class);
                                        startActivityForResult(intentLogin, 1234);
                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * Fades the dropdown out over 200 ms and sets it GONE only when the animation ends, so it
     * stays visible during the fade.
     */
    void setContainerInvisible() {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logoutContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        logoutContainer.startAnimation(fadeOut);
    }

    private void openGoPremiumWebPage() {
        Util.openViewPricingPage(HomeActivity.this);
    }

    private void openLogoutConfirmDialog() {
        // OK clears the user cache and user, calls logout, hides the dropdown and sets the header
        // to logged out. It then opens LoginActivity without a request code, so no result comes
        // back here. Cancel only dismisses the dialog.
        android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(this);
        alertbox.setMessage(getResources().getString(R.string.confirm_logout_dialog));
        alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserCache.getInstance().clear();
                mViewpager.setVisibility(View.GONE);
                user = null;
                logout();
                updateFragment(false);
                logoutContainer.setVisibility(View.GONE);
                notifyLogout();
                Intent intentLogin = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intentLogin);
            }
        });

        alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = alertbox.create();
        // The dialog uses the activity's application window type.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.show();
    }

    /**
     * Opens login with the "create" extra set. A RESULT_OK result under CREATE_SHOWME then opens
     * the painter.
     */
    private void openLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("create", true);
        startActivityForResult(intent, CREATE_SHOWME);
    }

    /**
     * Reloads Explore with the school flag and refreshes courses. Fragments not yet in the
     * manager's list are not reached.
     */
    private void updateFragment(boolean isSchool) {
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment instanceof ExploreFragment) {
                    ((ExploreFragment) fragment).updateData(isSchool);
                } else if (fragment instanceof CoursesFragment) {
                    ((CoursesFragment) fragment).updateFragment();
                }
            }
        }
    }

    /**
     * Reloads MyShowMes and refreshes courses. Called after the edit profile dialog closes.
     */
    private void updateMyShowmes() {
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment instanceof MyShowMesFragment) {
                    ((MyShowMesFragment) fragment).updateData();
                } else if (fragment instanceof CoursesFragment) {
                    ((CoursesFragment) fragment).updateFragment();
                }
            }
        }
    }

    /**
     * Decides whether the painter may open. Premium users go straight in; others need current
     * publish usage below 60. Example: a current value of "59" opens the painter, while "60" shows
     * premiumAlertLimit. A null body or non-numeric count throws inside the try and is only
     * printed, and a network failure is only logged.
     */
    private void getUserData() {
        Call<UserData> googleUserCall = service.getUserdata(Util.setHeader(this));
        googleUserCall.enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Response<UserData> response) {
                try {
                    if (response.body().getData().isPremium()) {
                        openPaintActivity();
                    } else {
                        int currentSize = Integer.parseInt(response.body().getData().getUsage().getPublish().getCurrent());
                        int limit = 60;
                        if (currentSize < limit) {
                            openPaintActivity();
                        } else {
                            premiumAlertLimit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "sdfhvd");

            }
        });
    }

    /**
     * Fills the dropdown's usage panel from the user request. For school roles it replaces the
     * cached user with the response and shows the school dropdown. For other users it sets the
     * duration bar, posted-count bars and both messages from the publish usage, then shows or
     * hides the premium parts. Parse and null errors are caught and printed.
     */
    private void getUserIsPremium() {
        Call<EdmodoUser> googleUserCall = service.getUser(Util.setHeader(this));
        googleUserCall.enqueue(new Callback<EdmodoUser>() {
            @Override
            public void onResponse(Response<EdmodoUser> response) {
                try {
                    if ((response.body().getData().getUser_role().equals("SchoolTeacher")) ||
                            response.body().getData().getUser_role().equals("SchoolStudent")) {
                        isSchoolUser = true;
                        UserCache.getInstance().clear();
                        UserCache.getInstance().storeUserLocally("user", response.body().getData());
                        initSchoolUserData();
                    } else {
                        if (response.body().getData() != null) {
                            userRole.setVisibility(View.GONE);
                            durationContainer.setVisibility(View.VISIBLE);
                            // The max is set before the progress, because ProgressBar clamps
                            // progress to the current max. Example: limit "30" and current "12"
                            // draw the bar 12/30 full.
                            progressBarDuration.setMax(Integer.parseInt(response.body().getData().getUsage().
                                    getPublish().getLimit()));
                            progressBarDuration.setProgress(Integer.parseInt(response.body().getData().getUsage()
                                    .getPublish().getCurrent()));
                            setPostedShowMesProgress(Integer.parseInt(response.body().getData().getUsage()
                                    .getPublish().getCount()));
                            shomeDurationText.setText(response.body().getData().getUsage().getPublish().getMessage());
                            postedShowMesText.setText(response.body().getData().getUsage().getPublish().getCount_message());
                            // Premium users have the count bars and go-premium text hidden and the
                            // layout's click removed. Other users see them, with the click wired
                            // to onClick.
                            if (response.body().getData().isPremium()) {
                                postedShowMesText.setVisibility(View.GONE);
                                progressBarPosted1.setVisibility(View.GONE);
                                progressBarPosted2.setVisibility(View.GONE);
                                progressBarPosted3.setVisibility(View.GONE);
                                progressBarPosted4.setVisibility(View.GONE);
                                progressBarPosted5.setVisibility(View.GONE);
                                goPremiumText.setVisibility(View.GONE);
                                goPremiumLayout.setOnClickListener(null);

                            } else if (!response.body().getData().isPremium()) {
                                postedShowMesText.setVisibility(View.VISIBLE);
                                progressBarPosted1.setVisibility(View.VISIBLE);
                                progressBarPosted2.setVisibility(View.VISIBLE);
                                progressBarPosted3.setVisibility(View.VISIBLE);
                                progressBarPosted4.setVisibility(View.VISIBLE);
                                progressBarPosted5.setVisibility(View.VISIBLE);
                                goPremiumText.setVisibility(View.VISIBLE);
                                goPremiumLayout.setOnClickListener(HomeActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("log", "sdfhvd");

            }
        });
    }

    /**
     * Fills the first count bars and empties the rest, relying on each bar's max of 1. At 5 all
     * bars turn red; at 1 to 4 all are white. Counts outside 1 to 5 leave the bars as they were.
     */
    private void setPostedShowMesProgress(int count) {
        switch (count) {
            case 1:
                progressBarPosted1.setProgress(1);
                progressBarPosted2.setProgress(0);
                progressBarPosted3.setProgress(0);
                progressBarPosted4.setProgress(0);
                progressBarPosted5.setProgress(0);
                progressBarPosted1.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted2.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted3.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted4.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted5.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                progressBarPosted1.setProgress(1);
                progressBarPosted2.setProgress(1);
                progressBarPosted3.setProgress(0);
                progressBarPosted4.setProgress(0);
                progressBarPosted5.setProgress(0);
                progressBarPosted1.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted2.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted3.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted4.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted5.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                progressBarPosted1.setProgress(1);
                progressBarPosted2.setProgress(1);
                progressBarPosted3.setProgress(1);
                progressBarPosted4.setProgress(0);
                progressBarPosted5.setProgress(0);
                progressBarPosted1.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted2.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted3.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted4.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted5.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                progressBarPosted1.setProgress(1);
                progressBarPosted2.setProgress(1);
                progressBarPosted3.setProgress(1);
                progressBarPosted4.setProgress(1);
                progressBarPosted5.setProgress(0);
                progressBarPosted1.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted2.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted3.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted4.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                progressBarPosted5.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                break;
            case 5:
                progressBarPosted1.setProgress(1);
                progressBarPosted2.setProgress(1);
                progressBarPosted3.setProgress(1);
                progressBarPosted4.setProgress(1);
                progressBarPosted5.setProgress(1);
                progressBarPosted1.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                progressBarPosted2.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                progressBarPosted3.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                progressBarPosted4.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                progressBarPosted5.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                break;
        }
    }

    /**
     * Opens a user's profile. Request code 111 makes onActivityResult hide the popup when it
     * returns.
     */
    private void openUserProfile(String userId) {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("userId", userId);
        startActivityForResult(intent, 111);
    }

    /**
     * Shown when the publish limit is reached. Cancel dismisses the dialog, and the positive
     * button opens the pricing page.
     */
    private void premiumAlertLimit() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.premium_text_create));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Upgrade to Premium", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openViewPricingPage();
            }
        });
        alertDialog.show();
        getUserData();
    }

    /**
     * Opens the pricing address with ACTION_VIEW, handled by whichever app views such links.
     */
    private void openViewPricingPage() {
        String url = "https://www.lessons.example/pricing";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Started under POSTED_SHOWME, so a "posted" result moves the pager to the first tab.
     */
    private void openPaintActivity() {
        Intent newShowme = new Intent(HomeActivity.this, PaintActivity.class);
        startActivityForResult(newShowme, POSTED_SHOWME);
    }

    /**
     * Asks the server whether the ShowMe is liked, sending showMeId and the device's ANDROID_ID,
     * then opens the player with that flag. A null body opens it as not liked. A body without a
     * ShowMe opens nothing, and a failure shows a toast.
     */
    private void playShowMe() {
        String devideId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ShowMeLiked> call = service.getShowMeDetailAll(showMeId, devideId, "88");
        call.enqueue(new Callback<ShowMeLiked>() {
            @Override
            public void onResponse(Response<ShowMeLiked> response) {
                if (response.body() != null) {
                    if (response.body().getResult().getShowme() != null) {
                        openPlayerActivity(response.body().getResult().getShowme().isLiked_by_me());
                    }
                } else {
                    openPlayerActivity(false);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(HomeActivity.this, "failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True when the popup's creatorId equals the "user_id" stored in the private "LOGIN"
     * preferences, read as "" when absent. Needs showPopup to have set creatorId.
     */
    private boolean isMyShowMe() {
        boolean isMyShowMe = false;
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", MODE_PRIVATE);
        if (sharedPref != null) {
            String userId = sharedPref.getString("user_id", "");
            if (creatorId.equals(userId)) {
                isMyShowMe = true;
            } else {
                isMyShowMe = false;
            }
        }
        return isMyShowMe;
    }

    /**
     * Swaps the poster and info for the trailer view and starts the URI set in showPopup.
     */
    private void startVideo() {
        videoView.setVisibility(View.VISIBLE);
        popupImg.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        videoView.start();
    }

    /**
     * Opens a viewer for mShowMeDetailsItem, and only when its video URL is non-null. Type "video"
     * goes to PlayerActivity with the video URL; any other type goes to SlidesActivity with the
     * cloud PDF URL. Both intents carry the id, links, title, creator data, like count, topic
     * lists and isLiked.
     */
    private void openPlayerActivity(boolean isLiked) {
        if (mShowMeDetailsItem.getShowme().getVideo() != null) {
            if (mShowMeDetailsItem.getShowme().getType().equals("video")) {
                Intent intentShowme = new Intent(this, PlayerActivity.class);
                intentShowme.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
                intentShowme.putExtra("url", mShowMeDetailsItem.getShowme().getShortURL());
                intentShowme.putExtra("video_url", mShowMeDetailsItem.getShowme().getVideo());
                intentShowme.putExtra("url_hash", mShowMeDetailsItem.getShowme().getUrl_hash());
                intentShowme.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
                intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
                intentShowme.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
                intentShowme.putExtra("creatorName",
                        "" + mShowMeDetailsItem.getShowme().getCreatorFName() + " "
                                + mShowMeDetailsItem.getShowme().getCreatorLName());

                intentShowme.putExtra("creatorImg", mShowMeDetailsItem.getShowme().getCreatorAvatar());
                intentShowme.putExtra("creatorLocation", mShowMeDetailsItem.getShowme().getCreatorLocation());
                List<String> tags;
                List<String> tagsSlug;
                List<String> tagsIds;
                // Copies into new ArrayLists because putStringArrayListExtra takes an ArrayList. A
                // null topic id list leaves tagsIds empty.
                tags = new ArrayList<>();
                tagsSlug = new ArrayList<>();
                tagsIds = new ArrayList<>();

                tagsSlug.addAll(mShowMeDetailsItem.getShowme().getTopic_slug());
                tags.addAll(mShowMeDetailsItem.getShowme().getTopic_name());
                if (mShowMeDetailsItem.getShowme().getTopic_id() != null) {
                    tagsIds.addAll(mShowMeDetailsItem.getShowme().getTopic_id());
                }
                intentShowme.putStringArrayListExtra("tags", (ArrayList<String>) tags);
                intentShowme.putStringArrayListExtra("tagsSlug", (ArrayList<String>) tagsSlug);
                intentShowme.putStringArrayListExtra("tagsIds", (ArrayList<String>) tagsIds);
                intentShowme.putExtra("isLiked", isLiked);
                intentShowme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentShowme);
            } else {
                Intent intentShowme = new Intent(this, SlidesActivity.class);
                intentShowme.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
                intentShowme.putExtra("url", mShowMeDetailsItem.getShowme().getPdf_file_cloud());
                intentShowme.putExtra("short_url", mShowMeDetailsItem.getShowme().getShortURL());
                intentShowme.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
                intentShowme.putExtra("url_hash", mShowMeDetailsItem.getShowme().getUrl_hash());
                intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
                intentShowme.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
                intentShowme.putExtra("creatorName",
                        "" + mShowMeDetailsItem.getShowme().getCreatorFName() + " "
                                + mShowMeDetailsItem.getShowme().getCreatorLName());
                intentShowme.putExtra("creatorImg", mShowMeDetailsItem.getShowme().getCreatorAvatar());
                intentShowme.putExtra("creatorLocation", mShowMeDetailsItem.getShowme().getCreatorLocation());
                List<String> tags;
                List<String> tagsSlug;
                List<String> tagsIds;
                tags = new ArrayList<>();
                tagsSlug = new ArrayList<>();
                tagsIds = new ArrayList<>();
                tagsSlug.addAll(mShowMeDetailsItem.getShowme().getTopic_slug());
                tags.addAll(mShowMeDetailsItem.getShowme().getTopic_name());
                if (mShowMeDetailsItem.getShowme().getTopic_id() != null) {
                    tagsIds.addAll(mShowMeDetailsItem.getShowme().getTopic_id());
                }
                intentShowme.putStringArrayListExtra("tags", (ArrayList<String>) tags);
                intentShowme.putStringArrayListExtra("tagsSlug", (ArrayList<String>) tagsSlug);
                // SlidesActivity gets the ids under "tagsId", while PlayerActivity gets them under
                // "tagsIds". A receiver must read the matching key.
                intentShowme.putStringArrayListExtra("tagsId", (ArrayList<String>) tagsIds);
                intentShowme.putExtra("isLiked", isLiked);
                intentShowme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentShowme);
            }
        }
    }

    /**
     * Reverses startVideo: poster, info and sample button visible, trailer hidden. Runs when the
     * trailer completes and when the popup is closed.
     */
    private void finishVideo() {
        sampleShowme.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        popupImg.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

    }

    public boolean isShare() {
        return isShare;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes handled here: 2 comes from the Drive save of the gear dialog, 1234 from
        // the header login button and the login prompt behind the watch button, CREATE_SHOWME from
        // openLoginScreen, POSTED_SHOWME from the painter, and 111 from the topic and user screens.
        // Code 1 is not started anywhere in this class.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            getMyShowmesFragment().succesSaveToDrive();
        } else {
            if (resultCode == RESULT_OK) {
                // Any RESULT_OK that carries an "authAccount" extra goes to
                // MyShowMesFragment.googleClassroom, whatever the request code.
                if (data.getStringExtra("authAccount") != null) {
                    getMyShowmesFragment().googleClassroom(data);
                }
            }
            if (requestCode == 1234) {
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("name");
                    String photoUrl =
                            data.getStringExtra("photoUrl");
                }
            }
            if (requestCode == CREATE_SHOWME && resultCode == RESULT_OK) {
                openPaintActivity();
            }
            // Hides the popup for every code in this branch. The 1234 check below shows it again
            // after login.
            popupContainer.setVisibility(View.GONE);
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    mViewpager.setCurrentItem(1, true);
                    String result = data.getStringExtra("result");
                }
            }
            if (requestCode == POSTED_SHOWME && resultCode == RESULT_OK) {
                if(data != null) {
                    // Only a "posted" result moves to the first tab.
                    if (data.getStringExtra("result").equals("posted")) {
                        mViewpager.setCurrentItem(0, true);
                    }
                }
            }
            if(requestCode == 111){
                popupContainer.setVisibility(View.GONE);
            }
            if(requestCode == 1234){
                popupContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the soft keyboard for the focused view's window. Needs a focused view, since
     * getCurrentFocus returns null otherwise.
     */
    public void closeKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the first MyShowMesFragment in the fragment manager's list, or null when there is
     * none.
     */
    private MyShowMesFragment getMyShowmesFragment() {
        List<Fragment> allFragments = getSupportFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment fragment : allFragments) {
                if (fragment instanceof MyShowMesFragment) {
                    return (MyShowMesFragment) fragment;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup and stops the trailer before it is allowed to leave the
        // screen.
        if (isPopupOpen) {
            isPopupOpen = false;
            popupContainer.setVisibility(View.GONE);
            videoView.stopPlayback();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Refreshes the header from the cache, then reloads Explore. Non-school users pass false and
     * school users pass true. A login made for creation then opens the painter.
     */
    @Override
    public void onLogin(boolean isSuccess, boolean forCreate, String message, String responseCode) {
        userLogin();
        if (!isSchoolUser) {
            updateFragment(false);
        } else {
            updateFragment(true);
        }
        if (forCreate) {
            openPaintActivity();
        }
    }

    /**
     * A failed login changes nothing on this screen.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onFragmentInteraction() {
        notifyLogin();
    }

    @Override
    public void onDialogClosed() {
        updateMyShowmes();
    }

    @Override
    public void onGroupDelete() {
        GroupsFragment fragment = (GroupsFragment) getSupportFragmentManager().getFragments().get(2);
        fragment.refreshList();
    }

    @Override
    public void groupNameChange(String name) {
        GroupsFragment fragment = (GroupsFragment) getSupportFragmentManager().getFragments().get(2);
        fragment.refreshName(name);
    }

    @Override
    public void onDataAdd() {
        try {
            // executePendingTransactions adds committed fragments to the list before the lookup at
            // index 4. A cast or index error is caught and printed.
            getSupportFragmentManager().executePendingTransactions();
            RecentGroupsShowmesFragment chooseShowmeFragment =
                    (RecentGroupsShowmesFragment) getSupportFragmentManager().getFragments().get(4);
            chooseShowmeFragment.refreshList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void memberClickListener() {
        getSupportFragmentManager().executePendingTransactions();
        RecentGroupsShowmesFragment chooseShowmeFragment =
                (RecentGroupsShowmesFragment) getSupportFragmentManager().getFragments().get(4);
        chooseShowmeFragment.refreshList();
    }
}
