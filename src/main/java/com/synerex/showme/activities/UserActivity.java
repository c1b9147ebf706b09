/*
 * Shows another user's public profile: a header with name, location, bio, like count and a follow
 * toggle, above four tabs (ShowMes, courses, following and followers, activity). Each tab's list
 * is loaded from the REST service by an asynchronous Retrofit call when the tab is tapped.
 * onCreate picks a layout, wires the views and starts the profile and ShowMes requests. Views
 * registered with this activity as listener are dispatched by view id in onClick. A "show_popup"
 * broadcast carrying a ShowMe id fetches that item's details and fills an overlay popup; the
 * fields the popup stores (mShowMeDetailsItem, creatorId, showMeId, videoView, popupImg and
 * others) are later read by the watch, share, sample and play handlers. The activity, following
 * and followers lists load further pages on scroll, each gated by a boolean flag and a page
 * counter.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.synerex.showme.R;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.adapters.CoursesRecycleViewAdapter;
import com.synerex.showme.adapters.FollowingPeopleAdapter;
import com.synerex.showme.adapters.ShowMeRecycleViewAdapter;
import com.synerex.showme.adapters.UserActivityAdapter;
import com.synerex.showme.adapters.UserShowMeRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.models.ShowMeDetails;
import com.synerex.showme.models.ShowMeDetailsItem;
import com.synerex.showme.models.activity.ActivityData;
import com.synerex.showme.models.activity.ActivityDetails;
import com.synerex.showme.models.course.OtheruserCourses;
import com.synerex.showme.models.following.User;
import com.synerex.showme.models.following.UsersList;
import com.synerex.showme.models.user.ShowMeLiked;
import com.synerex.showme.models.user.UserData;
import com.synerex.showme.models.user.UserFollow;
import com.synerex.showme.models.user.UserProfile;
import com.synerex.showme.models.user.UserProfileResult;
import com.synerex.showme.models.user.UserResult;
import com.synerex.showme.models.user.UserShowMeList;
import com.synerex.showme.utils.AutofitRecyclerView;
import com.synerex.showme.utils.SpacingItemDecoration;
import com.synerex.showme.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class UserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds whichever view resetSubHeaderItems last made visible. It starts as the ShowMes arrow
     * to match the tab selected at startup.
     */
    private View correntActiveArrow;
    /**
     * The tab whose background carries the selected color. setBackground replaces it on every tab
     * tap.
     */
    private View currentlayout;
    private RelativeLayout followingContainer;
    private TextView usernameText;
    private TextView userLocationText;
    private TextView userBioText;
    /**
     * Id of the profile being shown, read from the "userId" intent extra. It is passed to every
     * profile, list, follow and activity request.
     */
    private String userId;
    private ProgressBar progressBar;
    private TextView noData;
    private UserShowMeRecycleViewAdapter userShowMeRecycleViewAdapter;
    /**
     * Details of the ShowMe in the open popup, set by requestShowmeDetails only when the response
     * carries non-null data. The share, play and watch handlers and openPlayerActivity read from
     * it.
     */
    private ShowMeDetailsItem mShowMeDetailsItem;
    private RelativeLayout popupContainer;
    private VideoView videoView;
    /**
     * True while the ShowMe overlay is visible. onBackPressed uses it to close the popup instead
     * of leaving the activity.
     */
    private boolean isPopupOpen;
    private ImageView sampleShowme;
    private ImageView popupImg;
    private RelativeLayout infoLayout;
    /**
     * Set by showPopup: true when the price label equals "Free", false for any other label.
     */
    private boolean isFreeShowme;
    private String url;
    /**
     * String form of the popup creator's id. isMyShowMe compares it with the logged-in user id to
     * decide how the watch button behaves.
     */
    private String creatorId;
    private GoogleApiClient client;
    /**
     * Shared Retrofit client for most requests. requestUserCourses, requestShowmeDetails and
     * getUsersFollowingList each get their own local client from RestClient instead.
     */
    private ApiInterface service = RestClient.getClient();
    private TextView userLikeCountText;
    private ImageView btnFollow;
    /**
     * Chooses whether a tap on the follow button follows or unfollows. It is set from the
     * profile's follow state and updated after each follow or unfollow response.
     */
    private boolean isFollowed;
    /**
     * Last page of the following list loaded so far. getUsersFollowingList resets it to 1, and
     * each appended page adds one. A value of -1 stops renderFollowingUsers from requesting more.
     */
    private int followingPage = 1;
    private ProgressBar activityProgressBar;
    private ProgressBar followingProgressBar;
    private ProgressBar followersProgressBar;
    private RelativeLayout activityContainer;
    private ImageView shareBtn;
    private String showMeId;
    private FollowingPeopleAdapter followingPeopleAdapter;
    private FollowingPeopleAdapter followersPeopleAdapter;
    private AutofitRecyclerView followingRecyclerView;
    private AutofitRecyclerView coursesRecyclerView;
    private LinearLayout createBtn;
    private RelativeLayout showmesLayout;
    private RelativeLayout folloingLayout;
    private RelativeLayout activityLayout;
    private RelativeLayout courseLayout;
    private ImageView showmesArrow;
    private ImageView courseArrow;
    private ImageView followingArrow;
    private AutofitRecyclerView showMesGridRecyclerView;
    private LinearLayout followContainer;
    private ProgressBar followUnfollowProgressBar;
    private ImageView activityArrow;
    private AutofitRecyclerView activityRecyclerView;
    private UserProfile mUserProfile;
    private UserActivityAdapter activityAdapter;
    /**
     * Page counter for the activity list. requestUserActivity resets it to 1, and
     * renderActivityList adds one before each request, so the first scroll load asks for page 2. A
     * value of -1 stops further loads.
     */
    private int activityPage = 1;
    /**
     * Gate shared by every scroll listener on the activity list. It is false while a page request
     * is in flight, and set back to true when a page is appended or the list is rebuilt.
     */
    private boolean isCanScrollActivity;
    private FrameLayout activitySeemoreContainer;
    private UserResult mUserResult;
    private AutofitRecyclerView followersRecyclerView;
    /**
     * Gate for the following list's scroll loading, with the same rule as isCanScrollActivity.
     */
    private boolean isCanScrollFollowing;
    /**
     * Gate for the followers list's scroll loading. getUsersFollowingList resets it, and each
     * appended followers page reopens it.
     */
    private boolean isCanScrollFollowers;
    /**
     * Last followers page loaded. It is reset to 1 with each tab load and increased after each
     * appended page.
     */
    private int followersPage = 1;

    /**
     * Builds the screen. The order of the init calls matters: initHeaderViews assigns btnFollow
     * and showMesGridRecyclerView, which the profile and ShowMes callbacks started in
     * initUserInfoViews later use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        // Chooses the layout by the device's smallest width in dp. For example, a smallest width
        // of 800 or more selects activity_user, while 600 selects activity_user_normal.
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_user);
        }else {
            setContentView(R.layout.activity_user_normal);
        }

        initBaseViews();
        initHeaderViews();
        initUserInfoViews();
        // Asks Android to keep debugging information about where this receiver was registered. It
        // is set before registerReceiver below so that it applies to this registration.
        showPopupBroadcastReceiver.setDebugUnregister(true);
        // The popup receiver listens for the "show_popup" action for the whole life of the
        // activity. onDestroy unregisters it, so the two calls must stay paired.
        registerReceiver(showPopupBroadcastReceiver, new IntentFilter("show_popup"));

    }

    /**
     * Binds the profile views and fires two independent requests, profile info and the user's
     * ShowMes. The second does not wait for the first, so their callbacks may arrive in either
     * order.
     */
    private void initUserInfoViews() {
        // The full-screen loader covers only the profile request. Both of its callbacks hide it,
        // while the ShowMes request uses its own progress bar.
        showLoader();

        userId = getIntent().getStringExtra("userId");
        usernameText = (TextView) findViewById(R.id.activity_user_name);
        userLocationText = (TextView) findViewById(R.id.activity_user_location);
        userBioText = (TextView) findViewById(R.id.activity_user_bio);
        userLikeCountText = (TextView) findViewById(R.id.activity_user_likes_count);
        noData = (TextView) findViewById(R.id.no_data_textview);
        followingContainer = (RelativeLayout) findViewById(R.id.following);
        followingRecyclerView = (AutofitRecyclerView) findViewById(R.id.following_recycler_view);
        followersRecyclerView = (AutofitRecyclerView) findViewById(R.id.followers_recicler_view);
        activityContainer = (RelativeLayout) findViewById(R.id.activity_container);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        followContainer = (LinearLayout) findViewById(R.id.follow_containter);
        followUnfollowProgressBar = (ProgressBar) findViewById(R.id.follow_btn_progressBar);
        followingProgressBar = (ProgressBar) findViewById(R.id.following_progress);
        followersProgressBar = (ProgressBar) findViewById(R.id.followers_progress);
        activityRecyclerView = (AutofitRecyclerView) findViewById(R.id.activity_recyclerview);
        activityProgressBar = (ProgressBar) findViewById(R.id.activity_progress);
        final ImageView userImage = (ImageView) findViewById(R.id.activity_user_owner_img);
        Call<UserProfileResult> call = service.requestGetUserInfoProfilePage(Util.setHeader(this), userId);
        call.enqueue(new Callback<UserProfileResult>() {
            @Override
            public void onResponse(Response<UserProfileResult> response) {
                hideLoader();
                // A non-success response leaves the header fields at their layout defaults, and
                // the loader has already been hidden above.
                if (response != null && response.isSuccess()) {
                    mUserProfile = response.body().getResult();
                    mUserResult = response.body().getResult().getUser();
                    // A null follow state hides the whole follow control. 0 means not followed,
                    // and any other value means followed; for example, a state of 1 shows the
                    // disabled-active image and sets isFollowed to true.
                    if (mUserProfile.getFollowState()!=null){
                        if (mUserProfile.getFollowState() == 0) {
                            btnFollow.setImageResource(R.drawable.btn_follow);
                            isFollowed = false;
                        } else {
                            btnFollow.setImageResource(R.drawable.btn_follow_disabled_active);
                            isFollowed = true;
                        }
                    }else followContainer.setVisibility(View.GONE);
                    // The first and last names are joined with one space, so a missing last name
                    // still leaves a trailing space.
                    usernameText.setText(mUserResult.getUser_fname() + " " + mUserResult.getUser_lname());
                    userLocationText.setText(mUserResult.getUser_location());
                    userBioText.setText(mUserResult.getUser_about());
                    // The count is concatenated to a string so that setText receives text; passing
                    // a bare int would make TextView treat it as a resource id.
                    userLikeCountText.setText("" + mUserProfile.getLikes_count());
                    // Glide loads the profile photo asynchronously into the header image.
                    Glide.with(getBaseContext()).load(mUserResult.getUser_photo()).into(userImage);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
            }
        });
        requestUserShowMes(userId);
    }

    @Override
    public String getUserId_2() {
        // Reads the logged-in user id from the "LOGIN" preferences. It returns "-1" when no id has
        // been stored.
        SharedPreferences preferences = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", "-1");
        return userId;
    }

    @Override
    protected void hideLoader() {
        // Only the loader container is hidden here; the tab progress bars are managed separately.
        loaderContainer.setVisibility(View.GONE);
    }

    /**
     * Loads the user's ShowMes into the grid. It runs at startup and again every time the ShowMes
     * tab is tapped.
     */
    @Override
    protected void requestUserShowMes(String userId) {
        Call<UserShowMeList> call = service.requestUserShowMes(Util.setHeader(this), userId);
        // Any "no data" message left by another tab is cleared before the request.
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<UserShowMeList>() {
            @Override
            public void onResponse(Response<UserShowMeList> response) {
                progressBar.setVisibility(View.GONE);
                // On a non-success response only the progress bar is hidden, and the grid keeps
                // whatever adapter it had.
                if (response.isSuccess()) {
                    UserShowMeList result = response.body();
                    if (!result.getData().isEmpty()) {
                        // Each successful load replaces the grid adapter with a new one built from
                        // the returned list.
                        userShowMeRecycleViewAdapter = new UserShowMeRecycleViewAdapter(UserActivity.this, result.getData(), true, null);
                        showMesGridRecyclerView.setAdapter(userShowMeRecycleViewAdapter);
                    } else {
                        // An empty list shows the shared noData text instead of replacing the grid
                        // adapter.
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("This user has no ShowMes available");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error" + "2 ");
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Binds the header, the tab strip and the popup container, and routes their clicks to onClick.
     * It must run before any request callback touches btnFollow or the ShowMes grid.
     */
    private void initHeaderViews() {
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.layout_header_courses_back_btn);
        backBtn.setOnClickListener(this);

        createBtn = (LinearLayout) findViewById(R.id.layout_header_create_showme);
        createBtn.setOnClickListener(this);

        showmesLayout = (RelativeLayout) findViewById(R.id.user_showmes_layout);
        popupContainer = (RelativeLayout) findViewById(R.id.layout_showme_popup_container);
        // Tapping the dark area of the popup container closes the popup through onClick.
        popupContainer.setOnClickListener(this);

        courseLayout = (RelativeLayout) findViewById(R.id.user_course_layout);
        folloingLayout = (RelativeLayout) findViewById(R.id.user_following_layout);
        activityLayout = (RelativeLayout) findViewById(R.id.user_activity_layout);

        showmesArrow = (ImageView) findViewById(R.id.user_showmes_active_arrow);
        courseArrow = (ImageView) findViewById(R.id.user_course_active_arrow);
        followingArrow = (ImageView) findViewById(R.id.user_following_active_arrow);
        activityArrow = (ImageView) findViewById(R.id.user_activity_active_arrow);

        showMesGridRecyclerView = (AutofitRecyclerView) findViewById(R.id.fragment_myshowmes_grid_recycle);
        coursesRecyclerView = (AutofitRecyclerView) findViewById(R.id.courses_grid);

        btnFollow = (ImageView) findViewById(R.id.activity_user_follow_btn);
        showMesGridRecyclerView = (AutofitRecyclerView) findViewById(R.id.fragment_myshowmes_grid_recycle);
        btnFollow.setOnClickListener(this);

        // The grid is marked fixed-size and given zero spacing once here; the adapter is set later
        // by requestUserShowMes.
        showMesGridRecyclerView.setHasFixedSize(true);
        showMesGridRecyclerView.addItemDecoration(new SpacingItemDecoration(0));

        showmesLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        folloingLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);

        // At startup the ShowMes tab is marked current and highlighted, which matches the grid
        // loaded by initUserInfoViews.
        correntActiveArrow = showmesArrow;
        currentlayout = showmesLayout;
        showmesLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.fragment_explore_sub_header_selected));

    }

    /**
     * Installs a fresh adapter for the first activity page, shows the container, and opens the
     * scroll gate. Each call adds another scroll listener to the same RecyclerView. All of them
     * share isCanScrollActivity, so only the first one to reach the end triggers a load.
     */
    private void showActivityPopup(final List<ActivityDetails> activities) {
        activityAdapter = new UserActivityAdapter(activities, this, true);
        activityContainer.setVisibility(View.VISIBLE);
        isCanScrollActivity = true;
        activityRecyclerView.setAdapter(activityAdapter);
        activityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The end-of-list test works like this: with 5 children visible, the first visible
                // at position 10, and 15 items in total, 5 + 10 ≥ 15, so the next page is
                // requested.
                int visibleItemCount = activityRecyclerView.getManager().getChildCount();
                int totalItemCount = activityRecyclerView.getManager().getItemCount();
                int pastVisiblesItems = activityRecyclerView.getManager().findFirstVisibleItemPosition();
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    if (isCanScrollActivity) {
                        renderActivityList();
                    }
                    // The gate is closed whether or not a load started. Repeated scroll events at
                    // the bottom then stay idle until the response reopens it.
                    isCanScrollActivity = false;
                }
            }
        });
    }

    /**
     * Loads the next activity page, with 7 items per page, and appends it to the adapter. It only
     * runs while activityPage is not -1.
     */
    private void renderActivityList() {
        if (activityPage != -1) {
            // The counter is raised before the request, so page 1 from requestUserActivity is
            // followed by page 2, then 3, and so on.
            activityPage++;
            activityProgressBar.setVisibility(View.VISIBLE);
            Call<ActivityData> call = service.requestUserActivity(Util.setHeader(this),
                    userId,
                    "" + activityPage,
                    "7",
                    Util.setHeader(this).substring(4));
            noData.setVisibility(View.GONE);
            call.enqueue(new Callback<ActivityData>() {
                @Override
                public void onResponse(Response<ActivityData> response) {
                    // New items are appended to the existing adapter, and a full notify redraws
                    // the list.
                    activityAdapter.addItems(response.body().getData());
                    activityAdapter.notifyDataSetChanged();
                    activityProgressBar.setVisibility(View.GONE);
                    // Reopening the gate lets the next scroll to the end fetch the following page.
                    // Each response also adds one more scroll listener, and all of them check this
                    // same flag.
                    isCanScrollActivity = true;
                    activityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            int visibleItemCount = activityRecyclerView.getManager().getChildCount();
                            int totalItemCount = activityRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = activityRecyclerView.getManager().findFirstVisibleItemPosition();
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                if (isCanScrollActivity) {
                                    renderActivityList();
                                }
                                isCanScrollActivity = false;
                            }
                        }
                    });
                }

                // After a failure the gate stays closed, so scrolling does not retry. The page
                // counter has already been raised. Tapping the activity tab again resets both.
                @Override
                public void onFailure(Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    activityProgressBar.setVisibility(View.GONE);
                    Log.d("Tag", "Status Code = " + "error" + "2 ");
                }
            });
        }
    }

    /**
     * Always fetches page 1 with 7 items. Any exception while building the list is caught and
     * printed. In that case the progress bar is hidden and a message is shown.
     */
    private void requestUserActivity() {
        // Resetting the counter makes later scroll loads continue from page 2.
        activityPage = 1;
        Call<ActivityData> call = service.requestUserActivity(Util.setHeader(this),
                userId,
                "" + 1,
                "7",
                Util.setHeader(this).substring(4));
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ActivityData>() {
            @Override
            public void onResponse(Response<ActivityData> response) {
                try {
                    // showActivityPopup installs the adapter and scroll listener and reopens the
                    // scroll gate.
                    showActivityPopup(response.body().getData());
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(UserActivity.this, "Activity not available at the moment", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("Tag", "Status Code = " + "error" + "2 ");
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_user_follow_btn:
                // The current follow state picks the request. The button image and isFollowed
                // change only when a response arrives.
                if (!isFollowed) {
                    followUser(userId);

                } else {
                    unFollowUser(userId);
                }
                break;
            case R.id.layout_header_courses_back_btn:
                finish();
                break;
            case R.id.layout_header_create_showme:
                // Logged-in users go through getUserData, which checks premium status and publish
                // count before opening the painter. Users who are not logged in open the painter
                // directly.
                if (isLogined()) {
                    getUserData();
                } else {
                    openPaintActivity();
                }
                break;
            case R.id.layout_showme_popup_container:
                // Closing the popup stops any trailer playback, and finishVideo restores the
                // thumbnail and info panel for the next time it is shown.
                popupContainer.setVisibility(View.GONE);
                isPopupOpen = false;
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                finishVideo();
                break;
            case R.id.layout_showme_popup_watch_btn:
                // For the viewer's own ShowMe, playShowMe first checks that it still exists. For
                // anyone else's ShowMe, a user who is not logged in gets a dialog whose login
                // button starts LoginActivity with request code 2, and a logged-in user opens the
                // player with isLiked set to false.
                if (isMyShowMe()) {
                    playShowMe();
                } else {

                    if (!isLoggedIn) {
                        AlertDialog alertDialog = new AlertDialog.Builder(UserActivity.this).create();
                        alertDialog.setMessage(getString(R.string.you_need_to_be_logged));

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.login),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        final Intent intentLogin = new Intent(UserActivity.this, LoginActivity.class);
                                        startActivityForResult(intentLogin, 2);
                                    }
                                });
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        openPlayerActivity(false);
                    }
                }
                break;
            case R.id.layout_showme_share_btn:
                // When Util.isChromebook() is true, a bubble popup with copy and email options
                // opens to the right of the share button. Everywhere else the short URL goes
                // straight to the share helper.
                if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.chromebook_layout_share, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                    popupWindow.setWidth(300);
                    LinearLayout copyLink = (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                    LinearLayout sendEmail = (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                    copyLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the popup ShowMe's short URL to the system clipboard through
                            // the older setText call, then closes the bubble.
                            android.content.ClipboardManager clipboard = (ClipboardManager)
                                    getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }
                    });
                    sendEmail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Util.shareString(UserActivity.this, mShowMeDetailsItem.getShowme().getShortURL());
                            popupWindow.dismiss();
                        }
                    });

                    bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
                    int[] location = new int[2];
                    shareBtn.getLocationInWindow(location);
                    // The bubble's x is the button's right edge, and its y is the button's top
                    // minus half the popup's height. For example, a button at (100, 400) that is
                    // 48 wide, with a popup 200 high, places the popup at (148, 300).
                    popupWindow.showAtLocation(shareBtn, Gravity.NO_GRAVITY, location[0] + shareBtn.getWidth(), location[1] - popupWindow.getHeight() / 2);

                } else {
                    Util.shareString(this, mShowMeDetailsItem.getShowme().getShortURL());
                }
                break;
            case R.id.layuot_shome_popup_play_btn:
                // The play button passes on the liked flag from the stored details rather than
                // asking the server again.
                boolean mIs_liked;
                mIs_liked = mShowMeDetailsItem.getShowme().isIs_user_liked();
                openPlayerActivity(mIs_liked);
                break;
            case R.id.layuot_shome_popup_sample_btn:

                startVideo();
                break;
            case R.id.user_activity_layout:
                // The activity container is only made visible in showActivityPopup once the first
                // page arrives. Here the other three lists are hidden.
                requestUserActivity();
                showMesGridRecyclerView.setVisibility(View.GONE);
                coursesRecyclerView.setVisibility(View.GONE);
                followingContainer.setVisibility(View.GONE);
                resetSubHeaderItems(view);
                setBackground(view);
                activityArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.user_course_layout:
                // requestUserCourses sets the grid visibilities itself, so this case only hides
                // the activity container and updates the tab strip.
                requestUserCourses();
                activityContainer.setVisibility(View.GONE);
                resetSubHeaderItems(view);
                courseArrow.setVisibility(View.VISIBLE);
                setBackground(view);
                break;
            case R.id.user_following_layout:
                // getUsersFollowingList shows the following container and hides the grids, and
                // this case hides the activity container.
                getUsersFollowingList();
                activityContainer.setVisibility(View.GONE);
                resetSubHeaderItems(view);
                setBackground(view);
                followingArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.user_showmes_layout:
                // The ShowMes tab reloads the list on every tap and shows only the ShowMes grid.
                resetSubHeaderItems(view);
                requestUserShowMes(userId);
                activityContainer.setVisibility(View.GONE);
                showMesGridRecyclerView.setVisibility(View.VISIBLE);
                coursesRecyclerView.setVisibility(View.GONE);
                followingContainer.setVisibility(View.GONE);
                showmesArrow.setVisibility(View.VISIBLE);
                setBackground(view);
                break;
            default:
                break;

        }
    }

    /**
     * True when the creator of the ShowMe in the popup is the logged-in user. A missing stored id
     * is read as the empty string, and the comparison is a plain string equality on the two ids.
     */
    private boolean isMyShowMe() {
        boolean isMyShowMe = false;
        SharedPreferences sharedPref = getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        if (sharedPref != null) {
            String userId = sharedPref.getString("user_id", "");
            isMyShowMe = creatorId.equals(userId);
        }
        return isMyShowMe;
    }

    /**
     * Sends a follow request for the profile's userId. When any response arrives, the button shows
     * the followed image and isFollowed becomes true. On failure only the small spinner is hidden,
     * so the state stays as it was.
     */
    private void followUser(String id) {
        followUnfollowProgressBar.setVisibility(View.VISIBLE);
        Call<UserFollow> call = service.followUser(Util.setHeader(this), userId);
        noData.setVisibility(View.GONE);
        call.enqueue(new Callback<UserFollow>() {
            @Override
            public void onResponse(Response<UserFollow> response) {
                followUnfollowProgressBar.setVisibility(View.GONE);
                response.body().getResult();
                btnFollow.setImageResource(R.drawable.btn_follow_disabled_active);
                isFollowed = true;
            }

            @Override
            public void onFailure(Throwable t) {
                followUnfollowProgressBar.setVisibility(View.GONE);
                Log.d("Tag", "Status Code = " + "error" + "2 ");
            }
        });
    }

    /**
     * Sends an unfollow request for the given id. When a response arrives, the button returns to
     * the follow image and isFollowed becomes false. On failure only the spinner is hidden.
     */
    private void unFollowUser(String userId) {
        followUnfollowProgressBar.setVisibility(View.VISIBLE);
        Call<UserFollow> call = service.unFollowUser(Util.setHeader(this), userId);
        noData.setVisibility(View.GONE);
        call.enqueue(new Callback<UserFollow>() {
            @Override
            public void onResponse(Response<UserFollow> response) {
                followUnfollowProgressBar.setVisibility(View.GONE);
                response.body().getResult();
                btnFollow.setImageResource(R.drawable.btn_follow);
                isFollowed = false;
            }

            @Override
            public void onFailure(Throwable t) {
                followUnfollowProgressBar.setVisibility(View.GONE);
                Log.d("Tag", "Status Code = " + "error" + "2 ");
            }
        });
    }

    /**
     * Triggered by the "show_popup" broadcast. It reads "showme_id", which defaults to "0" when
     * absent, and requests that ShowMe's details for the popup.
     */
    protected BroadcastReceiver showPopupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String showMeId = intent.getExtras().getString("showme_id", "0");
            requestShowmeDetails(showMeId);
        }
    };

    /**
     * Requests the current activityPage with 3 items per page and appends it to the adapter. It
     * then scrolls to the first new item and raises the page. For example, with activityPage at 2
     * it scrolls to position (2 - 1) * 3 + 1 = 4, and the page becomes 3.
     */
    private void loadMore() {
        Call<ActivityData> call = service.requestUserActivity(Util.setHeader(this),
                userId,
                String.valueOf(activityPage),
                "3",
                "1223");
        noData.setVisibility(View.GONE);
        call.enqueue(new Callback<ActivityData>() {
            @Override
            public void onResponse(Response<ActivityData> response) {
                activityAdapter.addItems(response.body().getData());
                activityRecyclerView.smoothScrollToPosition((activityPage - 1) * 3 + 1);
                activityPage++;

            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error" + "2 ");
            }
        });

    }

    /**
     * Swaps the popup's thumbnail and info panel for the trailer view and starts playback.
     * finishVideo reverses these visibility changes.
     */
    private void startVideo() {
        videoView.setVisibility(View.VISIBLE);
        popupImg.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        videoView.start();
    }

    /**
     * Shows the courses grid and hides the others before the request, so the progress bar appears
     * over the course area.
     */
    private void requestUserCourses() {
        ApiInterface service = RestClient.getClient();
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        showMesGridRecyclerView.setVisibility(View.GONE);
        coursesRecyclerView.setVisibility(View.VISIBLE);
        followingContainer.setVisibility(View.GONE);
        Call<OtheruserCourses> call = service.requestUserCourses(Util.setHeader(this), userId);
        call.enqueue(new Callback<OtheruserCourses>() {
            @Override
            public void onResponse(Response<OtheruserCourses> response) {
                progressBar.setVisibility(View.GONE);
                // The "created" courses list decides the result. If it is non-empty it becomes a
                // new adapter; if it is empty the noData message is shown instead.
                if (!response.body().getData().getCreated().isEmpty()) {
                    CoursesRecycleViewAdapter adapter = new CoursesRecycleViewAdapter(UserActivity.this, response.body().getData().getCreated());
                    coursesRecyclerView.setAdapter(adapter);
                } else {
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("This user has no Courses available");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one ShowMe's details. On success with data it stores the item in mShowMeDetailsItem
     * and builds the popup. A success without data shows a toast. A network failure does nothing
     * visible.
     */
    private void requestShowmeDetails(String showMeId) {
        ApiInterface service = RestClient.getClient();
        Call<ShowMeDetails> call = service.getShowMeDetails(showMeId, Util.setHeader(this));
        call.enqueue(new Callback<ShowMeDetails>() {
            @Override
            public void onResponse(Response<ShowMeDetails> response) {
                if (response.isSuccess()) {
                    ShowMeDetails result = response.body();
                    if (result.getData() != null) {
                        mShowMeDetailsItem = response.body().getData();
                        showPopup(result);
                    } else {
                        Toast.makeText(UserActivity.this, "ShowMe not available at the moment", Toast.LENGTH_SHORT).show();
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
     * Starts the following and followers requests together, both at page 1: following with 30
     * per page, followers with 20 per page. Both callbacks hide the same
     * progress bar, so it goes away as soon as the first one finishes.
     */
    private void getUsersFollowingList() {
        ApiInterface service = RestClient.getClient();
        followingContainer.setVisibility(View.VISIBLE);
        showMesGridRecyclerView.setVisibility(View.GONE);
        coursesRecyclerView.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        // The following list's gate and page are reset before the first request, so scroll loading
        // starts again from page 2.
        isCanScrollFollowing = true;
        followingPage = 1;
        activityProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The count views are captured as final locals so the two callbacks can set the totals.
        final TextView followersCount = (TextView) findViewById(R.id.followers_count);
        final TextView followingCount = (TextView) findViewById(R.id.following_count);
        Call<UsersList> call = service.getUserFollowingList(Util.setHeader(this),
                userId,
                "" + followingPage,
                "30",
                "");
        call.enqueue(new Callback<UsersList>() {

            @Override
            public void onResponse(final Response<UsersList> response) {
                progressBar.setVisibility(View.GONE);
                // Each tab visit replaces the following adapter. A new scroll listener is added on
                // every visit, and all of them share isCanScrollFollowing.
                followingPeopleAdapter = new FollowingPeopleAdapter(response.body().getData(), UserActivity.this, true);
                followingRecyclerView.setAdapter(followingPeopleAdapter);
                followingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = followingRecyclerView.getManager().getChildCount();
                        int totalItemCount = followingRecyclerView.getManager().getItemCount();
                        int pastVisiblesItems = followingRecyclerView.getManager().findFirstVisibleItemPosition();
                        // The same end-of-list test as the activity list: the visible child count
                        // plus the first visible position reaching the total item count starts the
                        // next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (isCanScrollFollowing) {
                                renderFollowingUsers(response.body().getData());
                            }
                            isCanScrollFollowing = false;
                        }
                    }
                });

                followingCount.setText(response.body().getTotal());
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

        // The followers gate and page are reset separately because the followers list pages
        // independently of the following list.
        isCanScrollFollowers = true;
        followersPage = 1;

        Call<UsersList> call1 = service.getUserFollowersList(Util.setHeader(this),
                userId,
                "1",
                "20",
                "");
        call1.enqueue(new Callback<UsersList>() {

            @Override
            public void onResponse(final Response<UsersList> response) {
                progressBar.setVisibility(View.GONE);
                followersPeopleAdapter = new FollowingPeopleAdapter(response.body().getData(), UserActivity.this, true);
                followersRecyclerView.setAdapter(followersPeopleAdapter);
                followersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = followersRecyclerView.getManager().getChildCount();
                        int totalItemCount = followersRecyclerView.getManager().getItemCount();
                        int pastVisiblesItems = followersRecyclerView.getManager().findFirstVisibleItemPosition();
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (isCanScrollFollowers) {
                                renderFollowersUsers(response.body().getData());
                            }
                            isCanScrollFollowers = false;
                        }

                    }
                });
                followersCount.setText(response.body().getTotal());
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Requests the page after followingPage with 30 per page and appends the result to the existing
     * adapter. A followingPage of -1 stops paging.
     */
    private void renderFollowingUsers(List<User> data) {
        // Requests followingPage + 1, so after the first page it asks for 2, and after that page
        // is appended followingPage becomes 2 and the next load asks for 3.
        if (followingPage != -1) {
            followingProgressBar.setVisibility(View.VISIBLE);
            Call<UsersList> call = service.getUserFollowingList(Util.setHeader(this),
                    userId,
                    "" + (followingPage + 1),
                    "30",
                    "");
            call.enqueue(new Callback<UsersList>() {
                @Override
                public void onResponse(final Response<UsersList> response) {
                    followingProgressBar.setVisibility(View.GONE);
                    followingPeopleAdapter.addItems(response.body().getData());
                    followingPeopleAdapter.notifyDataSetChanged();
                    // The page is raised only after a page arrives, so a failed request is asked
                    // for again with the same number once the gate reopens.
                    followingPage++;
                    // Reopening the gate and adding another listener lets the next scroll to the
                    // end continue paging.
                    isCanScrollFollowing = true;
                    followingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int visibleItemCount = followingRecyclerView.getManager().getChildCount();
                            int totalItemCount = followingRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = followingRecyclerView.getManager().findFirstVisibleItemPosition();
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                if (isCanScrollFollowing) {
                                    renderFollowingUsers(response.body().getData());
                                }
                                isCanScrollFollowing = false;
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure the following gate stays closed, so scrolling stops loading until
                    // the tab is tapped again.
                    followingProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Appends the next followers page, with 20 items per page, requesting followersPage + 1 and
     * raising followersPage after each successful page.
     */
    private void renderFollowersUsers(final List<User> data) {
        if (followingPage != -1) {
            followersProgressBar.setVisibility(View.VISIBLE);
            Call<UsersList> call = service.getUserFollowersList(Util.setHeader(this),
                    userId,
                    ""+(followersPage + 1),
                    "20",
                    "");
            call.enqueue(new Callback<UsersList>() {
                @Override
                public void onResponse(final Response<UsersList> response) {
                    followersProgressBar.setVisibility(View.GONE);
                    followersPeopleAdapter.addItems(response.body().getData());
                    followersPeopleAdapter.notifyDataSetChanged();
                    // For example, after the first tab load followersPage is 1, this request asks
                    // for page 2, and the counter then becomes 2.
                    followersPage++;
                    isCanScrollFollowers = true;
                    followersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int visibleItemCount = followersRecyclerView.getManager().getChildCount();
                            int totalItemCount = followersRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = followersRecyclerView.getManager().findFirstVisibleItemPosition();
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                if (isCanScrollFollowers) {
                                    renderFollowersUsers(response.body().getData());
                                }
                                isCanScrollFollowers = false;
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure the followers gate stays closed until the tab is selected again.
                    followersProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fills the details popup from result. Precondition: result.getData() is non-null, which
     * requestShowmeDetails checks. Type "video" gets video icons, a duration and an optional
     * trailer. Every other type is treated as a document, with a page count in the duration slot.
     */
    private void showPopup(ShowMeDetails result) {
        // All popup views are looked up on each call, and several are kept in fields so the click
        // handlers and finishVideo can reach them later.
        ImageView playShowme = (ImageView) findViewById(R.id.layuot_shome_popup_play_btn);
        sampleShowme = (ImageView) findViewById(R.id.layuot_shome_popup_sample_btn);
        sampleShowme.setOnClickListener(this);
        final ImageView popupShowMeLikesImg = (ImageView) findViewById(R.id.layout_showme_popup_main_like_ic);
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
        final TextView popupShowMeLikes = (TextView) findViewById(R.id.layout_showme_popup_like_txt);
        TextView popupShowMeDuration = (TextView) findViewById(R.id.layout_showme_popup_duration_txt);
        LinearLayout llWatchBtn = (LinearLayout) findViewById(R.id.layout_showme_popup_watch_btn);
        TextView noRelatedShowmeFound = (TextView) findViewById(R.id.no_related_showme_found_text);
        // The trailer view is stored so startVideo, finishVideo, the overlay click and
        // onBackPressed can control playback.
        videoView = (VideoView) findViewById(R.id.trailer_player_view);
        infoLayout = (RelativeLayout) findViewById(R.id.layout_showme_popup_info);
        // The label and likes below are set only when true or non-zero: cleared first, so none is
        // left from the ShowMe shown before.
        creatorIsMasterText.setVisibility(View.GONE);
        popupUserLikeIcon.setVisibility(View.GONE);
        popupUserLikeCount.setText("");
        popupShowMeLikesImg.setVisibility(View.GONE);
        popupShowMeLikes.setText("");
        // The type string is compared exactly, so "video" picks the video branch and any other
        // value, including "Video", picks the document branch.
        if (result.getData().getShowme().getType().equals("video")) {
            // The short URL, creator id and ShowMe id are saved for the share, ownership check and
            // playShowMe handlers.
            url = result.getData().getShowme().getShortURL();
            creatorId = String.valueOf(result.getData().getShowme().getCreatorId());
            showMeId = String.valueOf(result.getData().getShowme().getId());
            llWatchBtn.setOnClickListener(this);
            popupContainer.setOnClickListener(this);
            diferentiatingIcon.setImageResource(R.drawable.dark_video_icon);
            playShowme.setImageResource(R.drawable.courses_play_watch_showme);

            playShowme.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            if (result.getData() == null || result.getData().getShowme() == null)
                return;
            // Creator likes arrive as a string. They are shown only when non-null and not the text
            // "0".
            if (result.getData().getShowme().getCreatorLikes() != null && !result.getData().getShowme().getCreatorLikes().equals("0")) {
                popupUserLikeIcon.setVisibility(View.VISIBLE);
                popupUserLikeCount.setText(result.getData().getShowme().getCreatorLikes());
            }

            final String showmePrice = result.getData().getShowme().getPrice_label();

            // Any label other than "Free" is treated as paid: the sample button is shown, play is
            // hidden, and the watch text becomes the "get" string plus the label. For example, a
            // label of "4.99" shows that string, a space, and "4.99".
            if (!showmePrice.equals("Free")) {
                isFreeShowme = false;
                sampleShowme.setVisibility(View.VISIBLE);
                playShowme.setVisibility(View.GONE);
                watchShowmeText.setText(getString(R.string.get) + " " + result.getData().getShowme().getPrice_label());
                playShowmeImg.setVisibility(View.GONE);
                // A trailer is loaded only when one exists. Its completion listener calls
                // finishVideo so the thumbnail comes back once playback ends.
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
                // Free items hide the sample button and show the play button with the watch text
                // and a play arrow.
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
            if (result.getData().getShowme().getCreatorFName() != null && result.getData().getShowme().getCreatorLName() != null) {
                popupUserName.setText(result.getData().getShowme().getCreatorFName() + " " + result.getData().getShowme().getCreatorLName());
            }
            if (result.getData().getShowme().getCreatorAbout() != null) {
                popupUserAbout.setText(result.getData().getShowme().getCreatorAbout());
            }

            if (result.getData().getShowme().getTitle() != null) popupTitle.setText(result.getData().getShowme().getTitle());

            popupShowMeViews.setText(String.valueOf(result.getData().getShowme().getViews()));
            // Likes stay hidden when the count is 0, because they were cleared above. Otherwise
            // the formatted count is shown.
            if (result.getData().getShowme().getLikes() != 0) {
                popupShowMeLikesImg.setVisibility(View.VISIBLE);
                popupShowMeLikes.setText(Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }

            // The duration is formatted by Util.setTimeFormat, and the first three characters of
            // the result are dropped before display.
            popupShowMeDuration.setText(Util.setTimeFormat(Long.valueOf(result.getData().getShowme().getDuration())).substring(3));

            Glide.with(getBaseContext()).load(result.getData().getShowme().getCreatorAvatar()).into(popupUserImg);
            final String popupImgurl = result.getData().getShowme().getThumbnail();
            // The thumbnail is loaded as a bitmap, center-cropped, and wrapped in a drawable with
            // 8-pixel rounded corners before it is set on popupImg.
            Glide.with(getBaseContext()).load(popupImgurl).asBitmap().centerCrop().into(new BitmapImageViewTarget(popupImg) {

                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(8);
                    popupImg.setImageDrawable(circularBitmapDrawable);
                }
            });

            // Each topic name becomes a tag view. Tapping a tag opens TopicShowMeActivity with
            // that name and the id at the same index, so the id list must be at least as long as
            // the name list.
            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();
            result.getData().getShowme().getTopic_slug();
            // Tags from the previously shown ShowMe are removed before the new ones are added.
            popupTagsContainer.removeAllViews();
            LinearLayout tagItemContainer;
            for (int i = 0; i < topicNames.size(); i++) {
                tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                final TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                // The loop index is copied to a final local so the anonymous click listener can
                // capture it.
                final int finalI = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(finalI));
                        intent.putExtra("topicId", topicIds.get(finalI));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 111);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);
            }

            // addRecycleViewRelatedShowMes appends a new horizontal list to the related container
            // on each call, and the list used below is looked up by id inside that container.
            RecyclerView recyclerView = (RecyclerView) addRecycleViewRelatedShowMes().
                    findViewById(R.id.fragment_explore_trending_today);
            // A null related list leaves the "no related" text as it was. An empty list shows it,
            // and a non-empty list gets a new adapter and hides it.
            if (result.getData().getRelated_showmes() != null) {
                if (result.getData().getRelated_showmes().size() > 0) {
                    ShowMeRecycleViewAdapter showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(this, result.getData().getRelated_showmes());
                    recyclerView.setAdapter(showMeRecycleViewAdapter);
                    noRelatedShowmeFound.setVisibility(View.GONE);
                } else noRelatedShowmeFound.setVisibility(View.VISIBLE);
            }
        } else {
            // The document branch stores the same fields as the video branch, so the watch, share
            // and ownership handlers work for both types.
            url = result.getData().getShowme().getShortURL();
            creatorId = String.valueOf(result.getData().getShowme().getCreatorId());
            showMeId = String.valueOf(result.getData().getShowme().getId());
            llWatchBtn.setOnClickListener(this);
            popupContainer.setOnClickListener(this);
            // Documents get the document icon, the "view" images, and later the page count in the
            // duration slot.
            diferentiatingIcon.setImageResource(R.drawable.dark_doc_icon);
            playShowme.setImageResource(R.drawable.view_showme);
            playShowmeImg.setImageResource(R.drawable.view_showme_eye_icon);
            llWatchBtn.setOnClickListener(this);
            playShowme.setOnClickListener(this);
            shareBtn.setOnClickListener(this);
            if (result.getData() == null || result.getData().getShowme() == null)
                return;
            if (result.getData().getShowme().getCreatorLikes() != null && !result.getData().getShowme().getCreatorLikes().equals("0")) {
                popupUserLikeIcon.setVisibility(View.VISIBLE);
                popupUserLikeCount.setText(result.getData().getShowme().getCreatorLikes());
            }

            final String showmePrice = result.getData().getShowme().getPrice_label();

            // Paid documents behave like paid videos: the sample button is shown, and a trailer is
            // attached only if one exists.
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
                // Free documents use the "view" text instead of the watch text, and keep the eye
                // icon set above.
                isFreeShowme = true;
                sampleShowme.setVisibility(View.GONE);
                playShowme.setVisibility(View.VISIBLE);
                watchShowmeText.setText(getString(R.string.view_showme));
                playShowmeImg.setVisibility(View.VISIBLE);
            }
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
                popupShowMeLikes.setText(Util.setNumberFormat(String.valueOf(result.getData().getShowme().getLikes())));
            }

            popupShowMeDuration.setText(result.getData().getShowme().getPage_count());

            Glide.with(getBaseContext()).load(result.getData().getShowme().getCreatorAvatar()).into(popupUserImg);
            final String popupImgurl = result.getData().getShowme().getThumbnail();
            Glide.with(getBaseContext()).load(popupImgurl).asBitmap().centerCrop().into(new BitmapImageViewTarget(popupImg) {

                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(8);
                    popupImg.setImageDrawable(circularBitmapDrawable);
                }
            });
            final List<String> topicNames = result.getData().getShowme().getTopic_name();
            result.getData().getShowme().getTopic_slug();
            final List<String> topicIds = result.getData().getShowme().getTopic_id();

            popupTagsContainer.removeAllViews();
            LinearLayout tagItemContainer;
            for (int i = 0; i < topicNames.size(); i++) {
                tagItemContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_layout_showme_popup_tag, null, false);
                final TextView tagTxt = (TextView) tagItemContainer.findViewById(R.id.item_layout_showme_popup_tag_txt);
                tagTxt.setText(topicNames.get(i));
                final int finalI = i;
                tagTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(UserActivity.this, TopicShowMeActivity.class);
                        intent.putExtra("topicName", topicNames.get(finalI));
                        intent.putExtra("topicId", topicIds.get(finalI));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 111);
                    }
                });
                popupTagsContainer.addView(tagItemContainer);
            }

            RecyclerView recyclerView = (RecyclerView) addRecycleViewRelatedShowMes().
                    findViewById(R.id.fragment_explore_trending_today);
            if (result.getData().getRelated_showmes() != null) {
                if (result.getData().getRelated_showmes().size() > 0) {
                    ShowMeRecycleViewAdapter showMeRecycleViewAdapter = new ShowMeRecycleViewAdapter(this, result.getData().getRelated_showmes());
                    recyclerView.setAdapter(showMeRecycleViewAdapter);
                    noRelatedShowmeFound.setVisibility(View.GONE);
                } else noRelatedShowmeFound.setVisibility(View.VISIBLE);

            }
        }
        // The overlay becomes visible only after all content is filled. The early returns above
        // leave it hidden.
        popupContainer.setVisibility(View.VISIBLE);
        isPopupOpen = true;
    }

    /**
     * Inflates a new horizontal, fixed-size RecyclerView, appends it to the related-ShowMes
     * container, and returns the container for the caller's lookup.
     */
    private LinearLayout addRecycleViewRelatedShowMes() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_showme_popup_realted_showme_container);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.layout_shome_popup_related_shomes, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayout.addView(recyclerView);
        return linearLayout;
    }


    /**
     * Restores the popup to its thumbnail view: it shows the sample button, image and info panel,
     * and hides the trailer.
     */
    private void finishVideo() {
        sampleShowme.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        popupImg.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    private void unFollowUser() {
    }

    private void followUser() {
    }

    /**
     * All four tabs get the base color first, then the tapped view gets the selected color, so
     * exactly one tab is highlighted.
     */
    private void setBackground(View view) {
        currentlayout = view;
        showmesLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.layot_header_txt_active_color));
        courseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.layot_header_txt_active_color));
        activityLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.layot_header_txt_active_color));
        folloingLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.layot_header_txt_active_color));
        currentlayout.setBackgroundColor(ContextCompat.getColor(this, R.color.fragment_explore_sub_header_selected));
    }

    /**
     * Decides whether the user may open the painter. Premium accounts always may; others may while
     * their publish count is below 60. For example, a count of "59" opens the painter, while "60"
     * shows the premium alert. A network failure is only logged.
     */
    private void getUserData() {
        Call<com.synerex.showme.models.user.UserData> googleUserCall = service.getUserdata(Util.setHeader(this));
        googleUserCall.enqueue(new Callback<com.synerex.showme.models.user.UserData>() {

            @Override
            public void onResponse(Response<com.synerex.showme.models.user.UserData> response) {
                if (response.body().getData().isPremium()) {
                    openPaintActivity();
                } else {
                    if (Integer.parseInt(response.body().getData().getUsage().getPublish().getCount()) < 60) {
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
     * Offers a premium upgrade. Cancel closes the dialog, and the upgrade button opens the pricing
     * page.
     */
    private void premiumAlertLimit() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.premium_text_create));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Upgrade to Premium",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openViewPricingPage();
                    }
                });
        alertDialog.show();
    }

    /**
     * Hands the pricing page address to whatever app handles ACTION_VIEW for it.
     */
    private void openViewPricingPage() {
        String url = "https://www.app-vendor.example/pricing";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void openPaintActivity() {
        Intent paintIntent = new Intent(this, PaintActivity.class);
        startActivity(paintIntent);
    }

    /**
     * Hides all four tab arrows, then makes the passed view visible and remembers it. The onClick
     * cases then show the matching arrow themselves.
     */
    private void resetSubHeaderItems(View view) {
        showmesArrow.setVisibility(View.GONE);
        courseArrow.setVisibility(View.GONE);
        followingArrow.setVisibility(View.GONE);
        activityArrow.setVisibility(View.GONE);
        correntActiveArrow = view;
        correntActiveArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Checks that the user's own ShowMe still exists before playing it. A null ANDROID_ID is sent
     * as an empty string. A response without a ShowMe opens the deleted alert; otherwise the
     * player opens with the server's liked flag.
     */
    private void playShowMe() {
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<ShowMeLiked> call = service.getShowMeDetailAll(showMeId, deviceId == null ? "" : deviceId, "88");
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
                Toast.makeText(UserActivity.this, "failure", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Shows a cancelable dialog with a custom layout whose OK text dismisses it. A tap outside it
     * also closes it.
     */
    private void openDeletedAlert() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.activity_popup_layout, null);
        /*popup will be displayed using this builder*/
        final android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(this);
        alertbox.setView(view);
        alertbox.setCancelable(true);
        final TextView ok = (TextView) view.findViewById(R.id.ok_text);
        final android.app.AlertDialog alertDialog = alertbox.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown as an ordinary window of this activity.
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        alertDialog.setCancelable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens the player for the ShowMe in the popup. Videos go to PlayerActivity with the video
     * URL, and any other type goes to SlidesActivity with the PDF URL. Topic names and slugs are
     * copied unconditionally, while topic ids are copied only when present. Note that the tag-id
     * extra key is "tagsIds" for the player but "tagsId" for slides, so each receiver must read
     * its own key.
     */
    private void openPlayerActivity(boolean isLiked) {
        ArrayList<String> tags = new ArrayList<>();
        ArrayList<String> tagsSlug = new ArrayList<>();
        ArrayList<String> tagsId = new ArrayList<>();
        tagsSlug.addAll(mShowMeDetailsItem.getShowme().getTopic_slug());
        tags.addAll(mShowMeDetailsItem.getShowme().getTopic_name());
        if (mShowMeDetailsItem.getShowme().getTopic_id() != null) {
            tagsId.addAll(mShowMeDetailsItem.getShowme().getTopic_id());
        }
        if (mShowMeDetailsItem.getShowme().getType().equals("video")) {
            Intent intentShowme = new Intent(this, PlayerActivity.class);
            intentShowme.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
            intentShowme.putExtra("url", mShowMeDetailsItem.getShowme().getShortURL());
            intentShowme.putExtra("video_url", mShowMeDetailsItem.getShowme().getVideo());
            intentShowme.putExtra("url_hash", mShowMeDetailsItem.getShowme().getUrl_hash());
            intentShowme.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
            intentShowme.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
            intentShowme.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
            intentShowme.putExtra("creatorName", mShowMeDetailsItem.getShowme().getCreatorFName() + " " + mShowMeDetailsItem.getShowme().getCreatorLName());
            intentShowme.putExtra("creatorImg", mShowMeDetailsItem.getShowme().getCreatorAvatar());
            intentShowme.putExtra("creatorLocation", mShowMeDetailsItem.getShowme().getCreatorLocation());
            intentShowme.putStringArrayListExtra("tags", tags);
            intentShowme.putStringArrayListExtra("tagsSlug", tagsSlug);
            intentShowme.putStringArrayListExtra("tagsIds", tagsId);
            intentShowme.putExtra("isLiked", isLiked);
            // FLAG_ACTIVITY_NEW_TASK is set on both intents, replacing any other flags already on
            // them.
            intentShowme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentShowme);

        } else {
            Intent intent = new Intent(this, SlidesActivity.class);
            intent.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
            intent.putExtra("url", mShowMeDetailsItem.getShowme().getPdf_file_cloud());
            intent.putExtra("short_url", mShowMeDetailsItem.getShowme().getShortURL());
            intent.putExtra("creator_id", String.valueOf(mShowMeDetailsItem.getShowme().getCreatorId()));
            intent.putExtra("title", mShowMeDetailsItem.getShowme().getTitle());
            intent.putStringArrayListExtra("tags", tags);
            intent.putStringArrayListExtra("tagsSlug", tagsSlug);
            intent.putStringArrayListExtra("tagsId", tagsId);
            intent.putExtra("likeCount", "" + mShowMeDetailsItem.getShowme().getLikes());
            intent.putExtra("showMeId", String.valueOf(mShowMeDetailsItem.getShowme().getId()));
            intent.putExtra("isLiked", isLiked);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // An open popup is closed first and its playback stopped. Only a second back press leaves
        // the activity.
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
        // Unregisters the receiver registered in onCreate, keeping the two calls paired over the
        // activity's lifetime.
        unregisterReceiver(showPopupBroadcastReceiver);
    }
}
