/*
 * Shows the signed-in user's own profile page: a header with name, location, bio, like count and
 * photo, plus five tabs for showmes, created courses, following and followers, activity and
 * notifications, each filled by Retrofit callbacks. onCreateView builds the views and tab bar in a
 * logged-out state. onResume, setUserVisibleHint and updateData read the user from UserCache and
 * switch to the logged-in state through notifyLogin, whose grid adapter fetchTimelineAsync then
 * fills and caches. Tab clicks record currentSubTopic and start their own request, and long lists
 * load further pages on scroll, paced by page counters and guard flags. Gear taps open a kept
 * GearOptionsFragment whose closing reloads the grid.
 */
package com.synerex.showme.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.adapters.CoursesRecycleViewAdapter;
import com.synerex.showme.adapters.FollowingPeopleAdapter;
import com.synerex.showme.adapters.NotificationsAdapter;
import com.synerex.showme.adapters.UserActivityAdapter;
import com.synerex.showme.adapters.UserShowMeRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.caching.UserShowMesCache;
import com.synerex.showme.models.activity.ActivityData;
import com.synerex.showme.models.activity.ActivityDetails;
import com.synerex.showme.models.course.OtheruserCourses;
import com.synerex.showme.models.following.User;
import com.synerex.showme.models.following.UsersList;
import com.synerex.showme.models.notifications.NotificationData;
import com.synerex.showme.models.notifications.NotificationDetail;
import com.synerex.showme.models.user.UserProfile;
import com.synerex.showme.models.user.UserProfileResult;
import com.synerex.showme.models.user.UserResult;
import com.synerex.showme.models.user.UserShowMe;
import com.synerex.showme.models.user.UserShowMeList;
import com.synerex.showme.painting.utils.Util;
import com.synerex.showme.utils.AutofitRecyclerView;
import com.synerex.showme.utils.SpacingItemDecoration;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class MyShowMesFragment extends BaseFragment implements OnGearButtonClicked {


    /**
     * Each instance holds its own grid, set in onCreateView.
     */
    private AutofitRecyclerView showMesGridRecyclerView;
    /**
     * Container for the notifications tab; every tab click except the notifications one hides it,
     * and it is shown only once showNotifcationPopup receives data while that tab is still
     * selected.
     */
    RelativeLayout notificationContainer;
    /**
     * Followers and following totals, filled from the total field of the first page of each list
     * in getUsersFollowingList; later pages do not update them.
     */
    TextView followersCount;
    TextView followingCount;
    private TextView usernameText;
    private RelativeLayout rrHeaderNotLogined;
    private LinearLayout subHeadercontainer;
    /**
     * Index of the selected tab, 0 to 4 in the order of subHeaderNamesLogined: showmes, courses,
     * following, activity, notifications. Each tab click sets it before starting its request, and
     * showActivityPopup and showNotifcationPopup compare it against 3 and 4 to drop responses that
     * arrive after the user has switched tabs.
     */
    private int currentSubTopic;
    private Button supportButton;
    private RelativeLayout userDataContainer;
    private TextView noData;
    private RelativeLayout followingContainer;
    private AutofitRecyclerView followingRecyclerView;
    private AutofitRecyclerView followersRecyclerView;
    private RelativeLayout activityContainer;
    private AutofitRecyclerView activityRecyclerView;
    private UserActivityAdapter activityAdapter;
    private NotificationsAdapter notificationsAdapter;
    /**
     * Page counters for the four paged lists. The first request of each list asks page 1 and sets
     * its counter to 1; each further load increments the counter first and then asks that page, so
     * the second load asks page 2. The render methods request only while a counter is not -1, and
     * this class never assigns -1.
     */
    private int followingPage = 1;
    private int followersPage = 1;
    private int activityPage = 1;
    private int notificationPage = 1;
    /**
     * Guards that keep a list from asking for another page while one is in flight. They are set
     * true when a list's first page is shown and when each later page arrives, and false as soon
     * as a scroll listener sees the bottom of that list.
     */
    private boolean isCanScrollActivity;
    private boolean isCanScrollNotifications;
    private RelativeLayout userBioDataContainer;
    private AutofitRecyclerView notificationRecyclerView;
    /**
     * Adapters for the two people lists; page 1 creates a fresh one on each visit to the following
     * tab, and later pages are appended to it with addItems.
     */
    private FollowingPeopleAdapter followingPeopleAdapter;
    private FollowingPeopleAdapter followersPeopleAdapter;
    /**
     * Small progress bars for later pages of activity and notifications, separate from
     * progressBar, which covers first pages and the courses and showmes requests.
     */
    private ProgressBar activityProgressBar;
    private ProgressBar notificationProgressBar;
    ProgressBar followingProgressBar;
    ProgressBar followersProgressBar;

    private FrameLayout notificationSeemoreContainer;
    private FrameLayout activitySeemoreContainer;
    private AutofitRecyclerView coursesGridRecyclerView;
    private TextView userLocationText;
    /**
     * Becomes true only at the end of onCreateView. setUserVisibleHint and updateData check it
     * because they can run before the views exist, and notifyLogin writes to those views.
     */
    private boolean isViewsInit;
    private boolean isCanScrollFollowing;
    private boolean isCanScrollFollowers;

    private TextView userBioText;
    private TextView userLikeCountText;
    /**
     * Fallback avatar view: made visible when loading the profile photo fails and hidden when the
     * photo is ready.
     */
    private ImageView secondAvatar;


    /**
     * Factory used in place of a constructor; it stores the HomeActivity in the context field and
     * sets no arguments Bundle.
     */
    public static MyShowMesFragment newInstance(HomeActivity context)
    {
        // The context is held by this instance only. initUserData builds its header from
        // getContext(), so it also works after the activity is recreated.
        MyShowMesFragment fragment = new MyShowMesFragment();
        fragment.context=context;
        return fragment;
    }
/**
 * Profile photo view; initUserData loads the user's photo into it with Glide, and notifyLogout
 * resets it to the default image.
 */
ImageView userImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Showmes list read from UserShowMesCache by notifyLogin and handed to the grid adapter.
     */
    private List<UserShowMe> userShowMeList;
    /**
     * Grid adapter for the showmes tab. notifyLogin creates it and fetchTimelineAsync replaces its
     * contents, so fetchTimelineAsync relies on notifyLogin having run first; onResume,
     * setUserVisibleHint and updateData all call them in that order.
     */
    private UserShowMeRecycleViewAdapter userShowMeRecycleViewAdapter;
    /**
     * Pull-to-refresh wrapper; its refresh listener is set only in tab 0's branch of
     * setSubHeaderConfigurationLogined, and every response or failure in fetchTimelineAsync stops
     * its spinner.
     */
    private SwipeRefreshLayout swipeContainer;
    private HomeActivity context;
    /**
     * Profile data from the last successful initUserData response: the user record, and the
     * enclosing profile that carries the like count.
     */
    private UserResult mUserResult;
    /**
     * One Retrofit client per fragment instance, taken when the instance is constructed;
     * fetchTimelineAsync gets its own local client instead of using this one.
     */
    private ApiInterface service = RestClient.getClient();
    private UserProfile mUserProfile;
    /**
     * Main progress bar, shared by the courses request, the first activity and notifications pages
     * and the showmes fetch; whichever of them finishes hides it.
     */
    private ProgressBar progressBar;
    /**
     * True for the large layout. onCreateView sets it before calling initSubHeaderLogined, which
     * picks the tab item layout from it.
     */
    private boolean isLargeScreen;
    /**
     * The last GearOptionsFragment opened from the grid. googleClassroom, setUpDriveData and
     * succesSaveToDrive forward to it, so they depend on a gear dialog having been opened in this
     * instance first.
     */
    private GearOptionsFragment fragment;

    /**
     * Loader shown while the profile header loads; initUserData, requestUserCourses and the
     * followers response each hide it.
     */
    protected RelativeLayout loaderContainer;
    /**
     * Inflates the layout, binds every view, builds the five-tab bar and marks tab 0 as selected.
     * The view starts in the logged-out state and onResume or setUserVisibleHint switches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("loggg", "onCreateView");
        // The large layout is the default; only the check below can switch to the normal one.
        isLargeScreen = true;
        // Inflate the layout for this fragment
        View view;
        Configuration config = getResources().getConfiguration();
        // The normal layout is used when the smallest width is under 800dp and the device is not a
        // Chromebook. Example: a phone with smallestScreenWidthDp 411 gets the normal layout and
        // isLargeScreen false; a tablet at 800dp, or any Chromebook, keeps the large one.
        if (config.smallestScreenWidthDp < 800 && !Util.isChromebook() ){
            view=inflater.inflate(R.layout.fragment_my_showmes_normal, container, false);
            isLargeScreen=false;
        }else
            view=inflater.inflate(R.layout.fragment_my_showmes, container, false);
        // Read here so the tab click handlers have a user even before onResume, since they call
        // user.getUser_id(); the tab bar is made visible only on the logged-in paths.
        user = UserCache.getInstance().getUserFromCash("user");

        // The order here fixes tab indices 0 to 4 and must match subHeaderIconsLogined and the
        // case numbers in setSubHeaderConfigurationLogined.
        String[] subHeaderNamesLogined = {getString(R.string.my_showmes_fragment_showmes),
                getString(R.string.my_showmes_fragment_courses),
                getString(R.string.my_showmes_fragment_following),
                getString(R.string.my_showmes_fragment_activity),
                getString(R.string.my_showmes_fragment_notification)};
        currentSubTopic =0;
        loaderContainer = (RelativeLayout) view.findViewById(R.id.layout_loader_container);
        rrHeaderNotLogined=(RelativeLayout)view.findViewById(R.id.fragment_my_shwomes_not_logined);
        supportButton = (Button) view.findViewById(R.id.btn_support);

        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        subHeadercontainer=(LinearLayout) view.findViewById(R.id.fragment_my_showmes_logined_subheader_container);
        coursesGridRecyclerView = (AutofitRecyclerView) view.findViewById(R.id.courses_grid);
        showMesGridRecyclerView = (AutofitRecyclerView) view.findViewById(R.id.fragment_myshowmes_grid_recycle);
        // Declares that item changes do not alter the RecyclerView's own size, so RecyclerView can
        // skip re-measuring itself when the data changes.
        showMesGridRecyclerView.setHasFixedSize(true);
        showMesGridRecyclerView.addItemDecoration(new SpacingItemDecoration(0));
        userBioDataContainer =(RelativeLayout) view.findViewById(R.id.activity_user_user_info);
        notificationProgressBar =(ProgressBar)view.findViewById(R.id.notification_progress);
        activityProgressBar =(ProgressBar)view.findViewById(R.id.activity_progress);
        notificationContainer =(RelativeLayout)view.findViewById(R.id.notification_container);
        notificationRecyclerView =(AutofitRecyclerView) view.findViewById(R.id.notification_recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        userDataContainer = (RelativeLayout) view.findViewById(R.id.user_data_container);
        noData=(TextView) view.findViewById(R.id.no_data_textview);
        followingContainer =(RelativeLayout) view.findViewById(R.id.following);
        followersCount=(TextView) view.findViewById(R.id.followers_count);
        followingCount=(TextView) view.findViewById(R.id.following_count);
        followingRecyclerView =(AutofitRecyclerView) view.findViewById(R.id.following_recycler_view);
        followersRecyclerView =(AutofitRecyclerView) view.findViewById(R.id.followers_recicler_view);
        followingProgressBar=(ProgressBar)view.findViewById(R.id.following_progress);
        followersProgressBar=(ProgressBar)view.findViewById(R.id.followers_progress);
        activityContainer =(RelativeLayout)view.findViewById(R.id.activity_container);
        activityRecyclerView =(AutofitRecyclerView) view.findViewById(R.id.activity_recyclerview);
        secondAvatar=(ImageView) view.findViewById(R.id.activity_user_owner_img_second);

        // Start in the logged-out layout with the tab bar hidden; notifyLogin switches to the
        // logged-in layout once a cached user is found.
        rrHeaderNotLogined.setVisibility(View.VISIBLE);
        subHeadercontainer.setVisibility(View.GONE);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(R.color.blue);
        usernameText = (TextView) view.findViewById(R.id.activity_user_name);
        userLocationText = (TextView) view.findViewById(R.id.activity_user_location);
        userBioText= (TextView) view.findViewById(R.id.activity_user_bio);
        userLikeCountText= (TextView) view.findViewById(R.id.activity_user_likes_count);
        userImage=(ImageView)view.findViewById(R.id.activity_user_owner_img);


        // initSubHeaderLogined must run first, because setSubHeaderConfigurationLogined walks the
        // children it adds and dispatches on the ids it gives them. subHeaderIconsLogined is
        // already filled here because field initializers run when the instance is built.
        this.initSubHeaderLogined(view, inflater, subHeaderNamesLogined, subHeaderIconsLogined);
        this.setSubHeaderConfigurationLogined();
        // Each tab item's id equals its index, and findViewById returns the view itself when its
        // own id matches, so this yields the first tab item. The selected background is set here
        // because initSubHeaderLogined only shows the active marker.
        RelativeLayout subHeaderItem = (RelativeLayout) this.subHeadercontainer.getChildAt(0).findViewById(0);
        ImageView subHeaderActiveImg = (ImageView) subHeaderItem.findViewById(R.id.fragment_explore_sub_header_active_img);
        subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                R.color.fragment_explore_sub_header_selected));
        subHeaderActiveImg.setVisibility(View.VISIBLE);
        isViewsInit =true;
        return view;
    }

    /**
     * Loads the courses the user created into the courses grid. A null body only hides the
     * progress bar, an empty list shows the no-data message, and a failure only hides the progress
     * bar, leaving the grid as it was.
     */
    private void requestUserCourses(String id) {
        progressBar.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        Call<OtheruserCourses> call = service.requestUserCourses(com.synerex.showme.utils.Util.setHeader(getContext()), id);
        call.enqueue(new Callback<OtheruserCourses>() {
            @Override
            public void onResponse(Response<OtheruserCourses> response) {
                // Called on every response, including a null body, because the loader may still be
                // showing from initUserData.
                hideLoader();
                if (response.body() == null) {
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Only the created list is used; when it is empty the message goes to noData and
                // the grid keeps whatever adapter it had.
                if (!response.body().getData().getCreated().isEmpty()) {
                    CoursesRecycleViewAdapter adapter = new CoursesRecycleViewAdapter(getContext(),
                            response.body().getData().getCreated());
                    coursesGridRecyclerView.setAdapter(adapter);
                } else {
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("This user has no Courses available");
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Creates the options dialog for one showme and keeps it in fragment so later Drive and
     * Classroom results can reach it. Closing the dialog in any way reloads the showmes grid, so
     * changes made in the dialog appear without a manual refresh.
     */
    private void openGearButtonFragment(final String name, final String cid, String privacy, String whatver, String thumb, String videoUrl) {
        fragment = GearOptionsFragment.newInstance(name, cid,privacy,whatver,thumb,videoUrl);
        fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
               fetchTimelineAsync();
            }
        });
        fragment.show(getFragmentManager(), "GearButton");

    }
    /**
     * Shows the following tab and starts two independent requests, page 1 of following at 30 per
     * page and page 1 of followers at 20 per page. Each response builds a fresh adapter, adds a
     * scroll listener that asks for the next page at the bottom of its list, and fills its total.
     * The two responses can arrive in either order; only the followers one hides the loader.
     */
    private void getUsersFollowingList() {
        followingContainer.setVisibility(View.VISIBLE);
        showMesGridRecyclerView.setVisibility(View.GONE);
        coursesGridRecyclerView.setVisibility(View.GONE);
        followingRecyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        noData.setVisibility(View.GONE);
        isCanScrollFollowing=true;
        // The first page of following resets followingPage to 1 before asking. The followers
        // request below also asks page 1. Page sizes are 30 for following and 20 for followers.
        followingPage = 1;
        // Page and page size are sent as strings, and the last argument is an empty string.
        Call<UsersList> call = service.getUserFollowingList(com.synerex.showme.utils.Util.setHeader(getContext()),user.getUser_id(), "" + followingPage, "30", "");
        call.enqueue(new Callback<UsersList>() {
            @Override
            public void onResponse(Response<UsersList> response) {
                followingPeopleAdapter =new FollowingPeopleAdapter(response.body().getData(),getContext(), false);
                followingRecyclerView.setAdapter(followingPeopleAdapter);
                followingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = followingRecyclerView.getManager().getChildCount();
                        int totalItemCount = followingRecyclerView.getManager().getItemCount();
                        int pastVisiblesItems = followingRecyclerView.getManager().findFirstVisibleItemPosition();
                        // Bottom test: the number of shown items plus the position of the first
                        // shown item reaches the item count. Example: 30 items, first visible
                        // position 24 and 6 visible gives 30 >= 30, so the next page is asked; at
                        // position 20 it gives 26 and nothing happens.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                            // isCanScrollFollowing is set true before the first request and after
                            // each page arrives, and false on a bottom hit. One bottom hit
                            // therefore starts one page, even though onScrolled fires many times
                            // at the bottom.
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
                Log.d("Tag", "");
            }
        });
        // Followers paging is reset the same way as following; the request passes the literal page
        // 1 rather than the counter, which is also 1 here.
        isCanScrollFollowers=true;
        followersPage = 1;
        Call<UsersList> call1 = service.getUserFollowersList(com.synerex.showme.utils.Util.setHeader(getContext()),user.getUser_id(), 1+"", "20", "");
        call1.enqueue(new Callback<UsersList>() {
            @Override
            public void onResponse(Response<UsersList> response) {
                hideLoader();
                followersPeopleAdapter= new FollowingPeopleAdapter(response.body().getData(), getContext(), false);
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
                // getContext() is null once the fragment is detached, so the toast is skipped if
                // the failure arrives after that.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load followers.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("loggg", "onAttach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    /**
     * Loads the next following page and appends it. Example: after page 1, followingPage becomes 2
     * and page 2 of 30 is asked; the next bottom hit asks page 3. Each response adds another
     * scroll listener, so listeners accumulate one per page, all reading isCanScrollFollowing; the
     * first to see it true at the bottom clears it, and the rest skip that event.
     */
    private void renderFollowingUsers( List<User> data) {
        if (followingPage != -1) {
            followingPage++;
            followingProgressBar.setVisibility(View.VISIBLE);
            Call<UsersList> call = service.getUserFollowingList(com.synerex.showme.utils.Util.setHeader(getContext()), user.getUser_id(), followingPage + "", "30", "");
            call.enqueue(new Callback<UsersList>() {
                @Override
                public void onResponse(Response<UsersList> response) {
                    // The new page is appended to the existing adapter rather than replacing it,
                    // so the list grows as pages arrive.
                    followingPeopleAdapter.addItems(response.body().getData());
                    followingProgressBar.setVisibility(View.GONE);
                    followingPeopleAdapter.notifyDataSetChanged();
                    // This listener shares the isCanScrollFollowing guard, so one bottom hit
                    // starts one request.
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
                                    isCanScrollFollowing = false;
                                    renderFollowingUsers(response.body().getData());
                                }
                            }
                        }
                    });
                }
                @Override
                public void onFailure(Throwable t) {
                    // On failure the guard stays false, so no further following page is asked
                    // until the tab is opened again, which resets the guard and the page to 1.
                    followingProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Same paging as renderFollowingUsers, for followers at 20 per page. Showing the progress bar
     * before incrementing the counter does not change the page asked. Example: followersPage 1
     * becomes 2 and page 2 is requested.
     */
    private void renderFollowersUsers( List<User> data) {
        if (followersPage != -1) {
            followersProgressBar.setVisibility(View.VISIBLE);
            followersPage++;
            Call<UsersList> call = service.getUserFollowersList(com.synerex.showme.utils.Util.setHeader(getContext()), user.getUser_id(), followersPage + "", "20", "");
            call.enqueue(new Callback<UsersList>() {
                @Override
                public void onResponse(Response<UsersList> response) {
                    followersPeopleAdapter.addItems(response.body().getData());
                    followersPeopleAdapter.notifyDataSetChanged();
                    followersProgressBar.setVisibility(View.GONE);
                    isCanScrollFollowers = true;
                    followersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int visibleItemCount = followersRecyclerView.getManager().getChildCount();
                            int totalItemCount = followersRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = followersRecyclerView.getManager().findFirstVisibleItemPosition();
                            // The bottom test and the guard are combined in one condition, and the
                            // guard is cleared before the request starts; the effect matches the
                            // nested form in getUsersFollowingList.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && isCanScrollFollowers) {
                                isCanScrollFollowers = false;
                                renderFollowersUsers(response.body().getData());
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    followersProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Opens a chooser for apps that handle a mail-type send intent, with the recipient and subject
     * filled in. When no app can handle it, startActivity throws ActivityNotFoundException and a
     * toast is shown instead.
     */
    private void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "ShowMe support");

        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity().getBaseContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads page 1 of the user's activity, 7 items, and hands it to showActivityPopup. The last
     * argument is the request header with its first four characters cut off, the same value
     * renderActivityList sends.
     */
    private void requestUserActivity() {

        activityPage = 1;
        Call<ActivityData> call = service.requestUserActivity(com.synerex.showme.utils.Util.setHeader(getContext()), user.getUser_id(), "1", "7", com.synerex.showme.utils.Util.setHeader(getContext()).substring(4));
        noData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ActivityData>() {

            @Override
            public void onResponse(
                    Response<ActivityData> response) {
                // An exception thrown while showing the result is caught here, and the progress
                // bar is hidden.
                try {
                    // An exception inside showActivityPopup skips the next line, so the catch
                    // below hides the progress bar and shows the message in its place.
                    showActivityPopup(response.body().getData());
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("Could not load activity");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.d("Tag", "Status Code = " + "error2 ");
            }
        });
    }

    /**
     * Loads the next notifications page of 7, appends it and adds another scroll listener guarded
     * by isCanScrollNotifications, as renderActivityList does for activity. On failure the guard
     * stays false, so no further page is asked until the tab is opened again.
     */
    private void renderNotificatinsList() {
        if (notificationPage != -1) {
            notificationPage++;
            // The counter goes up before the request, so the first load after page 1 asks for
            // page 2.
            notificationProgressBar.setVisibility(View.VISIBLE);
            Call<NotificationData> call = service.requestMyNotifications(com.synerex.showme.utils.Util.setHeader(getContext()),
                    notificationPage + "", "7", user.getUser_session());
            noData.setVisibility(View.GONE);
            call.enqueue(new Callback<NotificationData>() {
                @Override
                public void onResponse(Response<NotificationData> response) {
                    notificationsAdapter.addItems(response.body().getData());
                    notificationsAdapter.notifyDataSetChanged();
                    notificationProgressBar.setVisibility(View.GONE);
                    isCanScrollNotifications = true;
                    notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int visibleItemCount = notificationRecyclerView.getManager().getChildCount();
                            int totalItemCount = notificationRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = notificationRecyclerView.getManager().findFirstVisibleItemPosition();
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && isCanScrollNotifications) {
                                isCanScrollNotifications = false;
                                renderNotificatinsList();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    notificationProgressBar.setVisibility(View.GONE);
                    Log.d("Tag", "Status Code = " + "error2 ");
                }
            });
        }
    }

    /**
     * Fills the activity tab with a fresh adapter holding page 1. Each call adds another scroll
     * listener to the same RecyclerView, so listeners from earlier visits stay attached and all
     * read isCanScrollActivity.
     */
    private void showActivityPopup(List<ActivityDetails> activities) {

        if (currentSubTopic == 3) {
            // This runs only if the activity tab is still selected when the response arrives. If
            // the user has switched tabs by then, the result is dropped.
            activityAdapter = new UserActivityAdapter(activities, getContext(), true);
            activityContainer.setVisibility(View.VISIBLE);
            isCanScrollActivity=true;
            activityRecyclerView.setAdapter(activityAdapter);
            activityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = activityRecyclerView.getManager().getChildCount();
                    int totalItemCount = activityRecyclerView.getManager().getItemCount();
                    int pastVisiblesItems = activityRecyclerView.getManager().findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                        if (isCanScrollActivity) {
                            renderActivityList();
                        }
                        // The guard is cleared in the same scroll event right after the call, so
                        // other listeners on this view see false and do not ask for the same page
                        // again.
                        isCanScrollActivity = false;
                    }
                }
            });
        }
    }

    /**
     * Same paging pattern as renderFollowingUsers, for activity at 7 per page: increment, request,
     * append, reset the guard. Example: after requestUserActivity has set activityPage to 1, the
     * first bottom hit asks page 2 and the next one asks page 3.
     */
    private void renderActivityList() {
        if (activityPage != -1) {
            activityPage++;
            activityProgressBar.setVisibility(View.VISIBLE);
            Call<ActivityData> call = service.requestUserActivity(com.synerex.showme.utils.Util.setHeader(getContext()), user.getUser_id(), activityPage + "", "7", com.synerex.showme.utils.Util.setHeader(getContext()).substring(4));
            noData.setVisibility(View.GONE);
            call.enqueue(new Callback<ActivityData>() {
                @Override
                public void onResponse(
                        Response<ActivityData> response) {
                    activityAdapter.addItems(response.body().getData());
                    activityAdapter.notifyDataSetChanged();
                    activityProgressBar.setVisibility(View.GONE);
                    isCanScrollActivity = true;
                    activityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int visibleItemCount = activityRecyclerView.getManager().getChildCount();
                            int totalItemCount = activityRecyclerView.getManager().getItemCount();
                            int pastVisiblesItems = activityRecyclerView.getManager().findFirstVisibleItemPosition();
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && isCanScrollActivity) {
                                isCanScrollActivity = false;
                                renderActivityList();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    // The main progress bar is hidden too, in case it is still showing from the
                    // first-page request.
                    progressBar.setVisibility(View.GONE);
                    activityProgressBar.setVisibility(View.GONE);
                    Log.d("Tag", "Status Code = " + "error2 ");
                }
            });
        }
    }

    /**
     * Fills the notifications tab with a fresh adapter holding page 1, but only while tab 4 is
     * still selected; otherwise the response is dropped and the container stays hidden.
     */
    private void showNotifcationPopup( List<NotificationDetail> notificationDetails) {

        if (currentSubTopic == 4) {
            notificationsAdapter = new NotificationsAdapter(getContext(),notificationDetails);
            notificationContainer.setVisibility(View.VISIBLE);
            notificationRecyclerView.setAdapter(notificationsAdapter);
            // As in the activity list, the listener below starts renderNotificatinsList on a bottom
            // hit, and each page's response sets isCanScrollNotifications again for the next one.
            isCanScrollNotifications=true;
            notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = notificationRecyclerView.getManager().getChildCount();
                    int totalItemCount = notificationRecyclerView.getManager().getItemCount();
                    int pastVisiblesItems = notificationRecyclerView.getManager().findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                        if (isCanScrollNotifications) {
                            renderNotificatinsList();
                        }
                        isCanScrollNotifications =false;
                    }
                }
            });
        }
    }

    private void loadMoreActivity() {
        Call<ActivityData> call = service.requestUserActivity(com.synerex.showme.utils.Util.setHeader(getContext()),user.getUser_id(),activityPage +"", "3",com.synerex.showme.utils.Util.setHeader(getContext()).substring(4));
        noData.setVisibility(View.GONE);
        call.enqueue(new Callback<ActivityData>() {
            @Override
            public void onResponse(Response<ActivityData> response) {
                activityAdapter.addItems(response.body().getData());
                activityRecyclerView.smoothScrollToPosition(3 * (activityPage - 1) + 1);
                activityPage++;
            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error2 ");
            }
        });
    }

    private void loadMoreNotifications () {
        Call<ActivityData> call = service.requestUserActivity(com.synerex.showme.utils.Util.setHeader(getContext()),user.getUser_id(),activityPage +"", "3", "1223");
        noData.setVisibility(View.GONE);
        call.enqueue(new Callback<ActivityData>() {
            @Override
            public void onResponse(Response<ActivityData> response) {
                activityAdapter.addItems(response.body().getData());
                activityRecyclerView.smoothScrollToPosition(3 * (activityPage - 1) + 1);
                activityPage++;

            }
            @Override
            public void onFailure(Throwable t) {
                Log.d("Tag", "Status Code = " + "error2 ");
            }
        });
    }

    /**
     * Each resume re-reads the cached user, so a login or logout made elsewhere shows up here.
     * With a user, notifyLogin starts the profile request and fetchTimelineAsync refreshes the
     * grid; without one the page is reset to the logged-out state.
     */
    @Override
    public void onResume() {
        Log.d("loggg", "onResume");

        super.onResume();
        user =   UserCache.getInstance().getUserFromCash("user");
        if (user != null) {
            this.notifyLogin(user);
            fetchTimelineAsync();
        }
        else{
            this.notifyLogout();
        }


    }
    /**
     * Adds one tab item per name to the tab bar. subHeaderIcons must have at least as many entries
     * as subHeaderNames, since both are read at index i. Items are inflated without a parent, so
     * their layout params are set here: a fixed width from a dimension resource and full height.
     */
    public void initSubHeaderLogined(View view, LayoutInflater inflater, String[] subHeaderNames, int[] subHeaderIcons) {
        for (int i = 0; i < subHeaderNames.length; i++) {
            RelativeLayout subHeaderItemView;
            if (isLargeScreen) {
                subHeaderItemView = (RelativeLayout) inflater.inflate(R.layout.item_explore_fragment_sub_header, null);
            }else {
                subHeaderItemView = (RelativeLayout) inflater.inflate(R.layout.item_explore_fragment_sub_header_normal, null);
            }
            // Set width for sub header item.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getContext().getResources()
                    .getDimension(R.dimen.fragment_explore_sub_header_item_width), RelativeLayout.LayoutParams.MATCH_PARENT);
            subHeaderItemView.setLayoutParams(params);

            TextView subHeaderTitle = (TextView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_title);
            ImageView subHeaderTitleLogo = (ImageView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_logo);
            ImageView subHeaderActiveImg = (ImageView) subHeaderItemView.findViewById(R.id.fragment_explore_sub_header_active_img);

            // Only the first item starts with the active marker; onCreateView also gives it the
            // selected background.
            if (i == 0) {
                subHeaderActiveImg.setVisibility(View.VISIBLE);
            }

            subHeaderTitle.setText(subHeaderNames[i]);
            subHeaderTitleLogo.setImageResource(subHeaderIcons[i]);
            // The id is the item's index; setSubHeaderConfigurationLogined switches on it and
            // looks items up by it, so it must stay equal to the position.
            subHeaderItemView.setId(i);
            subHeadercontainer.addView(subHeaderItemView);
        }
    }

    /**
     * Icons in the same order as the tab names in onCreateView: showmes, courses, following,
     * activity, notifications.
     */
    private int[] subHeaderIconsLogined = {R.drawable.fragment_showmes_logined_subheader_icon_myshowmes,
            R.drawable.fragment_showmes_logined_subheader_icon_courses,
            R.drawable.fragment_showmes_logined_subheader_icon_following,
            R.drawable.fragment_showmes_logined_subheader_icon_activity,
            R.drawable.fragment_showmes_logined_subheader_icon_notifications};

    /**
     * Attaches a click handler to each tab item by its id. Every handler runs in the same order:
     * clear all highlights, record the tab in currentSubTopic, highlight this item, set the
     * visibility of each content area, then start that tab's request. currentSubTopic must be set
     * before the request so the checks in showActivityPopup and showNotifcationPopup see the new
     * tab.
     */
    public void setSubHeaderConfigurationLogined() {
        for (int i = 0; i < this.subHeadercontainer.getChildCount(); i++) {
            final RelativeLayout subHeaderItem = (RelativeLayout) this.subHeadercontainer.getChildAt(i).findViewById(i);
            final ImageView subHeaderActiveImg = (ImageView) subHeaderItem.findViewById(R.id.fragment_explore_sub_header_active_img);

            switch (subHeaderItem.getId()) {

                case 0:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSubHeaderItems();
                            currentSubTopic = 0;
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                                    R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            showMesGridRecyclerView.setVisibility(View.VISIBLE);
                            activityContainer.setVisibility(View.GONE);
                            coursesGridRecyclerView.setVisibility(View.GONE);
                            noData.setVisibility(View.GONE);
                            notificationContainer.setVisibility(View.GONE);
                            followingContainer.setVisibility(View.GONE);
                        }
                    });
                    // The pull-to-refresh listener is registered here, once, while setting up tab
                    // 0. It reloads the showmes grid whichever tab is shown, and with no user it
                    // just stops the spinner.
                    swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            if (user != null) {
                                fetchTimelineAsync();
                            }
                            else
                            {
                                swipeContainer.setRefreshing(false);
                            }
                        }
                    });
                    break;

                case 1:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSubHeaderItems();
                            currentSubTopic = 1;
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                                    R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            showMesGridRecyclerView.setVisibility(View.GONE);
                            coursesGridRecyclerView.setVisibility(View.VISIBLE);
                            activityContainer.setVisibility(View.GONE);
                            notificationContainer.setVisibility(View.GONE);
                            followingContainer.setVisibility(View.GONE);
                            // Courses are always requested for the logged-in user's own id.
                            requestUserCourses(user.getUser_id());
                        }
                    });
                    break;

                case 2:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSubHeaderItems();
                            currentSubTopic = 2;
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                                    R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            showMesGridRecyclerView.setVisibility(View.GONE);
                            coursesGridRecyclerView.setVisibility(View.GONE);
                            activityContainer.setVisibility(View.GONE);
                            followingContainer.setVisibility(View.VISIBLE);
                            notificationContainer.setVisibility(View.GONE);
                            getUsersFollowingList();
                        }
                    });
                    break;

                case 3:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSubHeaderItems();
                            currentSubTopic = 3;
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                                    R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            showMesGridRecyclerView.setVisibility(View.GONE);
                            coursesGridRecyclerView.setVisibility(View.GONE);
                            followingContainer.setVisibility(View.GONE);
                            notificationContainer.setVisibility(View.GONE);
                            // activityContainer is not shown here; showActivityPopup shows it when
                            // page 1 arrives and tab 3 is still selected.
                            requestUserActivity();
                           }
                    });
                    break;

                case 4:
                    subHeaderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSubHeaderItems();
                            currentSubTopic = 4;
                            subHeaderItem.setBackgroundColor(ContextCompat.getColor(getContext(),
                                    R.color.fragment_explore_sub_header_selected));
                            subHeaderActiveImg.setVisibility(View.VISIBLE);
                            showMesGridRecyclerView.setVisibility(View.GONE);
                            activityContainer.setVisibility(View.GONE);
                            followingContainer.setVisibility(View.GONE);
                            coursesGridRecyclerView.setVisibility(View.GONE);
                            // notificationContainer likewise stays hidden until
                            // showNotifcationPopup gets data.
                            requestUserNotifications();
                        }
                    });
                    break;

                default:
                    resetSubHeaderItems();
                    break;
            }
        }
    }
    /**
     * Removes the selected background and the active marker from every tab item; each tab click
     * then marks its own item, so exactly one ends up highlighted.
     */
    public  void resetSubHeaderItems() {
        for (int i = 0; i < subHeadercontainer.getChildCount(); i++) {
            subHeadercontainer.getChildAt(i)
                    .setBackgroundColor(ContextCompat.getColor(getContext(),
                            R.color.transparent));
            ((ImageView)subHeadercontainer.getChildAt(i).findViewById(R.id.fragment_explore_sub_header_active_img))
                    .setVisibility(View.GONE);
        }
    }
    /**
     * Switches the page to the logged-in state. It builds the grid adapter from the cached showmes
     * list, passing this fragment so gear taps reach onGearClicked, shows the profile and tab
     * areas and starts the profile request. Callers then run fetchTimelineAsync to replace the
     * cached list with fresh data.
     */
    public void notifyLogin(com.synerex.showme.models.user.User user) {

        userShowMeList = UserShowMesCache.getInstance().getUserShowMeListFromCash("userShowMes");
        userShowMeRecycleViewAdapter = new UserShowMeRecycleViewAdapter(getActivity().getBaseContext(), userShowMeList, false,this);
        showMesGridRecyclerView.setAdapter(userShowMeRecycleViewAdapter);
        rrHeaderNotLogined.setVisibility(View.GONE);
        userBioDataContainer.setVisibility(View.VISIBLE);
        subHeadercontainer.setVisibility(View.VISIBLE);
        userDataContainer.setVisibility(View.VISIBLE);
        Log.d("loggg", "notifyLogin");
            initUserData(user);
    }

    /**
     * Loads page 1 of notifications, 7 items, and resets notificationPage to 1 so
     * renderNotificatinsList continues from page 2. The guard is set before the request, and
     * showNotifcationPopup sets it again when the data is shown.
     */
    private void requestUserNotifications() {
        notificationPage = 1;
        Call<NotificationData> call = service.requestMyNotifications(com.synerex.showme.utils.Util.setHeader(getContext()),
                1 + "", "7", user.getUser_session());
        noData.setVisibility(View.GONE);
        isCanScrollNotifications =true;
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<NotificationData>() {
            @Override
            public void onResponse(Response<NotificationData> response) {
                showNotifcationPopup(response.body().getData());
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the given user's profile and fills the header: first and last name joined by a
     * space, location, bio, like count and photo. The loader is shown before the call and hidden
     * on every response and on failure, so a null body just leaves the header texts unchanged.
     */
    private void initUserData(com.synerex.showme.models.user.User user) {



        // The header uses the attached context from getContext().
        Call<UserProfileResult> call = service.requestGetUserInfoProfilePage(com.synerex.showme.utils.Util.setHeader(getContext()), user.getUser_id());
        showLoader();
        call.enqueue(new Callback<UserProfileResult>() {
            @Override
            public void onResponse(Response<UserProfileResult> response) {
                if (response.body() != null) {
                    mUserResult = response.body().getResult().getUser();
                    mUserProfile=response.body().getResult();
                    usernameText.setText(mUserResult.getUser_fname()+" "+mUserResult.getUser_lname());
                    userLocationText.setText(mUserResult.getUser_location());
                    userBioText.setText(mUserResult.getUser_about());
                    // Appending an empty string makes the count a text; passing a bare int to
                    // setText would look it up as a string resource id.
                    userLikeCountText.setText(mUserProfile.getLikes_count()+"");
                    try {
                        // The photo is cached on disk in both source and transformed forms. Any
                        // exception while starting the load is printed, and the header texts
                        // already set stay.
                        Glide.with(getActivity()).load(mUserResult.getUser_photo())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        userImage.setImageResource(R.drawable.item_user_search_default);
                                        secondAvatar.setVisibility(View.VISIBLE);
                                        // Returning false in both listener methods lets Glide
                                        // carry on with its usual handling after the listener has
                                        // run.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        secondAvatar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(userImage);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                hideLoader();
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
            }
        });
    }

    /**
     * Hides the shared loader; several requests call it, so whichever of them finishes first hides
     * it.
     */
    protected void hideLoader() {
        loaderContainer.setVisibility(View.GONE);
    }

    private void showLoader() {
        loaderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the page to the logged-out state: hides the profile and tab areas, clears the header
     * texts and photo, and empties the grid. The adapter exists only after notifyLogin, hence the
     * null check.
     */
    public void notifyLogout() {


        rrHeaderNotLogined.setVisibility(View.VISIBLE);
        subHeadercontainer.setVisibility(View.GONE);
        userBioDataContainer.setVisibility(View.GONE);
        userDataContainer.setVisibility(View.GONE);
        userImage.setImageResource(R.drawable.item_user_search_default);
        usernameText.setText("");
        userLocationText.setText("");
        userBioText.setText("");
        userLikeCountText.setText("");
        if (userShowMeRecycleViewAdapter != null) {
            userShowMeRecycleViewAdapter.clear();
            userShowMeRecycleViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the showmes grid for the current user. On success with data it replaces the
     * adapter contents and writes the list to UserShowMesCache under the key notifyLogin reads, so
     * the next notifyLogin starts from this list. Every response or failure stops the refresh
     * spinner and hides progressBar; with no user nothing is requested.
     */
    public void fetchTimelineAsync(){
        ApiInterface service = RestClient.getClient();


        if (user!=null)
        {
            Call<UserShowMeList> call=service.requestUserShowMes(com.synerex.showme.utils.Util.setHeader(getContext()),user.getUser_id());
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<UserShowMeList>() {
                @Override
                public void onResponse(
                        Response<UserShowMeList> response) {
                    if (response.isSuccess()) {
                        UserShowMeList result = response.body();

                        if (result.getData()!=null){
                            userShowMeRecycleViewAdapter.clear();
                            userShowMeRecycleViewAdapter.addAll(result.getData());
                            userShowMeRecycleViewAdapter.notifyDataSetChanged();
                            UserShowMesCache.getInstance().storeUserShowMeListLocally("userShowMes", result.getData());
                            // A successful load also sets the logged-in visibility of the header
                            // and the tab bar.
                            rrHeaderNotLogined.setVisibility(View.GONE);
                            subHeadercontainer.setVisibility(View.VISIBLE);
                            swipeContainer.setRefreshing(false);
                        }else{
                            swipeContainer.setRefreshing(false);
                        }

                    }else {
                        swipeContainer.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(Throwable t) {
                    swipeContainer.setRefreshing(false);
                    Log.d("Tag", "Status Code = " + "error2 ");
                    progressBar.setVisibility(View.GONE);
                }
            });
        }





    }


    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Re-reads the cached user each time the hint is set, whether true or false, and once the
     * views exist refreshes the logged-in page. Unlike onResume it never calls notifyLogout, so a
     * missing user leaves the page as it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        user =   UserCache.getInstance().getUserFromCash("user");

        if(user!=null && isViewsInit)
        {
            this.notifyLogin(user);
            fetchTimelineAsync();
        }
    }

    /**
     * Passes the result intent on to the gear dialog last opened by openGearButtonFragment.
     */
    public void googleClassroom(Intent data) {
            fragment.initIntentData(data);
    }
    /**
     * Hands the Drive clients to the gear dialog last opened by openGearButtonFragment.
     */
    public void setUpDriveData(DriveClient mDriveClient, DriveResourceClient mDriveResourceClient, String folderName) {
            fragment.setDriveClients(mDriveClient, mDriveResourceClient);
    }

    /**
     * Tells the gear dialog last opened by openGearButtonFragment that its Drive save has
     * finished.
     */
    public void succesSaveToDrive() {
            fragment.succesSavedToDrive();
    }

    /**
     * Full refresh after the cached user changes. It re-reads the user and, when there is one and
     * the views exist, reruns the login setup, the profile request and the showmes fetch, then
     * hides the keyboard. Nothing happens when there is no user.
     */
    public void updateData() {
        user =   UserCache.getInstance().getUserFromCash("user");

        if(user!=null && isViewsInit)
        {
            this.notifyLogin(user);
            initUserData(user);
            fetchTimelineAsync();
            //hide keyboard
            hideKeyboard(getActivity());
        }
    }
    /**
     * Hiding the soft keyboard needs a window token, which is taken from the focused view, so the
     * call is skipped when nothing has focus. HIDE_NOT_ALWAYS hides the keyboard unless it was
     * shown with SHOW_FORCED.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called by the grid adapter, which received this fragment in notifyLogin, when a showme's
     * gear is tapped; it opens the options dialog for that item.
     */
    @Override
    public void onGearClicked(String name, String cid, String privacy, String whatGear, String thumb, String videoUrl) {
        openGearButtonFragment(name, cid, privacy, whatGear, thumb, videoUrl);
    }
}
