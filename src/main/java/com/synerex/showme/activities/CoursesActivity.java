/*
 * Shows one course: reads the course id from the launching intent, fetches its details
 * asynchronously, then fills the owner header, counts, the first showme's cover and a vertical
 * list of the course's showmes. initViews must run before the request, because every callback
 * writes into the views it binds. Later clicks need the state the render step stores:
 * mCourseDetails drives the like toggle, isFollowedUser drives the follow toggle, and courseUrl
 * and videoUrl feed the two share buttons. Like, unlike, follow and unfollow each send one request
 * and update the UI only from its callback. Like and follow clicks from a user who is not logged
 * in open the login screen instead.
 */
package com.synerex.showme.activities;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.synerex.showme.R;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.adapters.ShowMeVerticalListRecycleViewAdapter;
import com.synerex.showme.apiServices.ApiInterface;
import com.synerex.showme.apiServices.RestClient;
import com.synerex.showme.caching.UserCache;
import com.synerex.showme.constants.Constants;
import com.synerex.showme.models.course.CourseDetails;
import com.synerex.showme.models.course.CourseDetailsResult;
import com.synerex.showme.models.course.CourseFollowResult;
import com.synerex.showme.models.course.CourseLike;
import com.synerex.showme.models.course.CourseUnfollow;
import com.synerex.showme.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CoursesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references bound once in initViews and written from the network callbacks and click
     * handlers.
     */
    private TextView ownerFullName, ownerShowMesCount, ownerFollowingCount, courseName, likeCount;
    private CircleImageView ownerImg;
    private ImageView playShowme, showMeCoverImg, likeBtn, follow, shareBtn, shareVideo;
    private LinearLayout itemsContainer;
    /**
     * One client shared by the detail, like and follow requests; each request passes the header
     * built by Util.setHeader.
     */
    private ApiInterface service = RestClient.getClient();
    /**
     * courseId comes from the intent and is reused by every request. courseUrl is appended to
     * Constants.BASE_URL when sharing the course. In this class videoUrl is set only through
     * shareVideo, and both share buttons do nothing while it is null or empty.
     */
    private String courseId, courseUrl, videoUrl;
    /**
     * Null until the first successful detail response; the like handler and the like callbacks
     * read and update it.
     */
    private CourseDetails mCourseDetails;
    private RecyclerView showMesRecyclerView;
    /**
     * True once the cached user is found among the course followers or a follow request succeeds;
     * false again only after a confirmed unfollow.
     */
    private boolean isFollowedUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        // A smallest width of 800dp or more selects the large layout, for example on big tablets;
        // all other devices get the normal layout. Both layouts must contain the view ids that
        // initViews looks up.
        if (config.smallestScreenWidthDp >= 800) {
            setContentView(R.layout.activity_course);
        } else {
            setContentView(R.layout.activity_course_normal);
        }
        initViews();
        initBaseViews();
        // The content stays hidden until the detail request answers, so half-filled views are
        // never shown.
        itemsContainer.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            courseId = intent.getStringExtra("courseId");
        }
        // If there is no intent or no "courseId" extra, courseId is null and the request is still
        // sent with it.
        requestCoursecontent(courseId);
    }

    /**
     * Shows the loader and fetches the course asynchronously. Any answer, including an error
     * status or a network failure, reveals the content and hides the loader. Only a successful
     * response with a non-null body is rendered.
     */
    public void requestCoursecontent(String courseId) {
        showLoader();
        Call<CourseDetailsResult> call = service.getCourseDetails(Util.setHeader(this), courseId);
        call.enqueue(new Callback<CourseDetailsResult>() {
            @Override
            public void onResponse(Response<CourseDetailsResult> response) {
                if (response.isSuccess()) {
                    CourseDetailsResult result = response.body();
                    if (result != null) {
                        renderCourseFullPage(result.getData());
                    }
                }
                itemsContainer.setVisibility(View.VISIBLE);
                hideLoader();
            }

            @Override
            public void onFailure(Throwable t) {
                itemsContainer.setVisibility(View.VISIBLE);
                hideLoader();
            }
        });
    }

    /**
     * Binds all views and registers this activity as the click listener for the header, follow,
     * like and share controls. playShowme and showMeCoverImg are bound here but handed to the list
     * adapter, not used directly by this class.
     */
    private void initViews() {
        LinearLayout createShowme = (LinearLayout) findViewById(R.id.layout_header_create_showme);
        createShowme.setOnClickListener(this);
        shareVideo = (ImageView) findViewById(R.id.activity_course_video_share_btn);
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.layout_header_courses_back_btn);
        itemsContainer = (LinearLayout) findViewById(R.id.activity_course_items_container);
        ownerImg = (CircleImageView) findViewById(R.id.activity_course_owner_img);
        showMeCoverImg = (ImageView) findViewById(R.id.activty_courses_showme_img);
        ownerFullName = (TextView) findViewById(R.id.activity_course_author_name);
        ownerShowMesCount = (TextView) findViewById(R.id.activity_course_author_showmes);
        ownerFollowingCount =
                (TextView) findViewById(R.id.activity_course_author_following);
        courseName = (TextView) findViewById(R.id.activity_course_name);
        follow = (ImageView) findViewById(R.id.activity_course_follow_btn);
        follow.setOnClickListener(this);
        likeBtn = (ImageView) findViewById(R.id.activity_course_like_btn);
        likeBtn.setOnClickListener(this);
        shareBtn = (ImageView) findViewById(R.id.activity_course_share_btn);
        shareBtn.setOnClickListener(this);
        likeCount = (TextView) findViewById(R.id.activity_course_likes_count);
        showMesRecyclerView =
                (RecyclerView) findViewById(R.id.activty_courses_showmes_recycle_view);
        if (showMesRecyclerView != null) {
            showMesRecyclerView.setHasFixedSize(true);
        }
        // SRC_IN keeps the icon's shape and replaces its pixels with the theme colour, so the
        // share icon is tinted without a separate drawable.
        shareVideo.setColorFilter(new PorterDuffColorFilter(getResources()
                .getColor(R.color.showme_video_icon_color), PorterDuff.Mode.SRC_IN));
        shareVideo.setOnClickListener(this);
        playShowme = (ImageView) findViewById(R.id.activity_courses_play_showme);
        // A vertical LinearLayoutManager gives the showmes a single scrolling column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        showMesRecyclerView.setLayoutManager(layoutManager);
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
    }

    /**
     * Stores the details and fills every header view from them. Then it sets the like and follow
     * button states and attaches the showme list adapter. The owner object is read without a null
     * check, so the response is expected to include an owner.
     */
    public void renderCourseFullPage(com.synerex.showme.models.course.CourseDetails data) {
        mCourseDetails = data;
        Glide.with(getBaseContext())
                .load(mCourseDetails.getOwner().getUser_photo())
                .into(ownerImg);
        // The first showme, if there is one, supplies the initial cover image. With no showmes the
        // placeholder layout stays as it is.
        if (data.getShowmes() != null && data.getShowmes().size() > 0) {
            renderShowMeCover(data.getShowmes().get(0).getThumbnail(),
                    data.getShowmes().get(0).getVideo());
        }
        ownerFullName.setText("by " + mCourseDetails.getOwner().getUser_fname() + " "
                + mCourseDetails.getOwner().getUser_lname());
        ownerShowMesCount.setText(mCourseDetails.getShowmes_count() + " " + getString(R.string
                .showmes_text));
        ownerFollowingCount.setText(mCourseDetails.getFollowers_count() + " " + getString(R.string
                .following_text));
        courseName.setText(mCourseDetails.getName());
        likeCount.setText("" + mCourseDetails.getLikes());
        // Runs after renderShowMeCover, which also writes courseUrl. Because of this order,
        // courseUrl holds the course's own url after the first render, not the first video's url.
        courseUrl = data.getUrl();
        // Only the liked state changes the icon here; an unliked course keeps the icon set in the
        // layout.
        if (mCourseDetails.isLiked()) {
            likeBtn.setImageResource(R.drawable.fragment_explore_showmes_like_icon_active);
        }
        // Mark the course as followed if the cached user is among its followers
        for (int i = 0; mCourseDetails.getFollowers() != null
                && i < mCourseDetails.getFollowers().size(); i++) {

            // Users who are not logged in are never marked as followers. A follower without a user
            // id is skipped.
            if (isLoggedIn && mCourseDetails.getFollowers().get(i).getUser_id() != null) {
                // Any exception from reading the cached user is printed and that follower is
                // skipped, so a missing cache entry does not stop the page from rendering.
                try {
                    if (mCourseDetails.getFollowers()
                            .get(i).getUser_id()
                            .equals(UserCache.getInstance().getUserFromCash("user").getUser_id())) {
                        follow.setImageResource(R.drawable.btn_follow_disabled);
                        isFollowedUser = true;
                        // Stops at the first match, because one match is enough to set the
                        // followed state.
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // The adapter receives the play button and the cover view, so it can update the cover from
        // the list.
        ShowMeVerticalListRecycleViewAdapter recycleViewAdapter =
                new ShowMeVerticalListRecycleViewAdapter(this, data.getShowmes(), playShowme,
                        showMeCoverImg);
        showMesRecyclerView.setAdapter(recycleViewAdapter);
    }



    /**
     * Loads the cover with a default drawable shown until the image arrives. It also stores the
     * video url in courseUrl, so after this call the course share button shares that video path
     * instead of the course url.
     */
    public void renderShowMeCover(String coverUrl, String videoUrl) {
        Glide.with(getBaseContext())
                .load(coverUrl)
                .placeholder(getResources().getDrawable(R.drawable.courses_default))
                .into(showMeCoverImg);
        this.courseUrl = videoUrl;
    }

    /**
     * Fills the title, duration and likes labels above the player. The views are looked up on each
     * call instead of being cached in fields.
     */
    public void initPlayerView(String title, String duration, String likesCount) {
        TextView titleText =
                (TextView) findViewById(R.id.activity_course_showme_img_container_title);
        TextView durationText =
                (TextView) findViewById(R.id.activity_course_showme_img_container_duration);
        TextView likesCountText =
                (TextView) findViewById(R.id.activity_course_showme_img_container_likes_count);
        likesCountText.setText(likesCount);
        // Strings longer than three characters lose their first three characters. For example
        // "00:02:15" is shown as "02:15", while "1:5" is shown unchanged.
        if (duration.length() > 3) {
            durationText.setText(duration.substring(3));
        } else {
            durationText.setText(duration);
        }
        titleText.setText(title);
    }

    /**
     * Only stores the url. A non-empty value is what enables both share buttons in onClick.
     */
    public void shareVideo(String url) {
        videoUrl = url;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_course_follow_btn:
                // Before the request is sent, the button switches to a pressed-looking drawable.
                // The request callback then sets the final image, whether the request succeeds or
                // fails.
                if (isLoggedIn) {
                    showLoader();
                    if (isFollowedUser) {
                        follow.setImageResource(R.drawable.btn_follow_disabled_active);
                        unfollowCourse();
                    } else {
                        follow.setImageResource(R.drawable.btn_follow_active);
                        followCourse();
                    }
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.activity_course_like_btn:
                if (isLoggedIn) {
                    showLoader();
                    // The choice between like and unlike comes from the stored details, not from
                    // the icon. The callbacks keep the two in step.
                    if (!mCourseDetails.isLiked()) {
                        likedCourse();
                    } else {
                        dislikeCourse();
                    }
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.activity_course_share_btn:
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    // On a Chromebook, a bubble popup offers copy-link and email options. On other
                    // devices the system share flow gets the url directly.
                    if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this)
                                .inflate(R.layout.chromebook_layout_share, null);
                        final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                        // The width is fixed so that the position below can be worked out before
                        // the popup is measured.
                        popupWindow.setWidth(300);
                        LinearLayout copyLink =
                                (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                        LinearLayout sendEmail =
                                (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                        TextView shareText =
                                (TextView) bubbleLayout.findViewById(R.id.share_text);
                        shareText.setText("Email this Course");
                        copyLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService
                                        (CLIPBOARD_SERVICE);
                                // The course link is Constants.BASE_URL followed by courseUrl. The
                                // video share below uses videoUrl as it stands.
                                clipboard.setText(Constants.BASE_URL + courseUrl);
                                popupWindow.dismiss();
                            }
                        });
                        sendEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.shareString(CoursesActivity.this, Constants.BASE_URL + courseUrl);
                                popupWindow.dismiss();
                            }
                        });

                        bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
                        int[] location = new int[2];
                        shareBtn.getLocationInWindow(location);

                        // The popup's right edge lines up with the button's left edge, and its
                        // right-pointing arrow faces the button. For example, a button at x=900
                        // places the 300-wide popup at x=600, level with the button's top.
                        popupWindow.showAtLocation(shareBtn, Gravity.NO_GRAVITY,
                                location[0] - popupWindow.getWidth(), location[1]);
                    } else {
                        Util.shareString(this, Constants.BASE_URL + courseUrl);
                    }
                }
                break;
            case R.id.activity_course_video_share_btn:
                if (videoUrl != null && !videoUrl.isEmpty()) {
                    if (com.synerex.showme.painting.utils.Util.isChromebook()) {
                        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this)
                                .inflate(R.layout.chromebook_layout_share, null);
                        final PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
                        popupWindow.setWidth(300);
                        LinearLayout copyLink =
                                (LinearLayout) bubbleLayout.findViewById(R.id.copy_link_view);
                        LinearLayout sendEmail =
                                (LinearLayout) bubbleLayout.findViewById(R.id.send_email_view);
                        copyLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService
                                        (CLIPBOARD_SERVICE);
                                clipboard.setText(videoUrl);
                                popupWindow.dismiss();
                            }
                        });
                        sendEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.shareString(CoursesActivity.this, videoUrl);
                                popupWindow.dismiss();
                            }
                        });
                        // The arrow points down at the video icon from above.
                        bubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                        int[] location = new int[2];
                        shareVideo.getLocationInWindow(location);
                        // Centres the popup over the icon and raises it 80 pixels. For example, an
                        // icon at x=500, y=1000 that is 48 wide gives x = 500 - 150 + 24 = 374 and
                        // y = 920.
                        popupWindow.showAtLocation(shareVideo,Gravity.NO_GRAVITY,
                                location[0] - popupWindow.getWidth()/2 +shareVideo.getWidth()/2,
                                location[1] - 80);
                    } else {
                        Util.shareString(this, videoUrl);
                    }
                }

                break;
            case R.id.layout_header_courses_back_btn:
                finish();
                break;
            case R.id.layout_header_create_showme:
                // Opens the drawing screen for a new showme.
                Intent newShowme = new Intent(this, PaintActivity.class);
                startActivity(newShowme);
                break;
        }
    }



    /**
     * Sends the like request for courseId. Every path hides the loader that onClick showed. On a
     * failure or an error status, the icon, count and liked flag stay unchanged.
     */
    private void likedCourse() {
        Call<CourseLike> call = service.postCourseLike(Util.setHeader(this), courseId);
        call.enqueue(new Callback<CourseLike>() {
            @Override
            public void onResponse(Response<CourseLike> response) {
                // This runs for any HTTP response, including error statuses. On success the count
                // is changed locally by one instead of being fetched again.
                hideLoader();
                if (response != null && response.isSuccess()) {
                    likeBtn.setImageDrawable(getResources().getDrawable(R.drawable
                            .fragment_explore_showmes_like_icon_active));
                    // For example, a course with 7 likes shows 8 after a successful like.
                    mCourseDetails.setLikes(mCourseDetails.getLikes() + 1);
                    likeCount.setText("" + mCourseDetails.getLikes());
                    mCourseDetails.setLiked(true);
                    hideLoader();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
            }
        });
    }

    /**
     * Mirrors likedCourse: a successful unlike restores the inactive icon, lowers the stored count
     * by one (7 becomes 6) and clears the liked flag. Any other result leaves all of them
     * unchanged.
     */
    private void dislikeCourse() {
        Call<CourseLike> call = service.deleteCourseLike(Util.setHeader(this), courseId);
        call.enqueue(new Callback<CourseLike>() {
            @Override
            public void onResponse(Response<CourseLike> response) {
                hideLoader();
                if (response != null && response.isSuccess()) {
                    likeBtn.setImageDrawable(getResources().getDrawable(R.drawable
                            .fragment_explore_showmes_like_icon));
                    mCourseDetails.setLikes(mCourseDetails.getLikes() - 1);
                    likeCount.setText("" + mCourseDetails.getLikes());
                    mCourseDetails.setLiked(false);
                    hideLoader();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
            }
        });
    }

    /**
     * Sends the follow request. On an error status or a network failure, the plain follow image
     * replaces the pressed image set in onClick, and isFollowedUser stays false.
     */
    private void followCourse() {
        Call<CourseFollowResult> call = service.postCourseFollow(Util.setHeader(this), courseId);
        call.enqueue(new Callback<CourseFollowResult>() {
            @Override
            public void onResponse(Response<CourseFollowResult> response) {
                // A successful response marks the course as followed. The body is not read.
                hideLoader();
                if (response != null && response.isSuccess()) {
                    hideLoader();
                    follow.setImageResource(R.drawable.btn_follow_disabled);
                    isFollowedUser = true;
                } else {
                    follow.setImageResource(R.drawable.btn_follow);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
                follow.setImageResource(R.drawable.btn_follow);
            }
        });
    }

    /**
     * Unlike follow, success here depends on the body: only a body whose getData() is true clears
     * isFollowedUser and shows the plain follow image. Any other body, or a failure, restores the
     * followed image.
     */
    private void unfollowCourse() {
        Call<CourseUnfollow> call = service.deleteCourseUnfollow(Util.setHeader(this), courseId);
        call.enqueue(new Callback<CourseUnfollow>() {
            @Override
            public void onResponse(Response<CourseUnfollow> response) {
                // The loader is hidden inside this check, so it is hidden only when a response
                // object arrives.
                if (response != null) {
                    hideLoader();
                    CourseUnfollow courseUnfollow = response.body();
                    if (courseUnfollow != null && courseUnfollow.getData()) {
                        isFollowedUser = false;
                        follow.setImageResource(R.drawable.btn_follow);

                    } else {
                        follow.setImageResource(R.drawable.btn_follow_disabled);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoader();
                follow.setImageResource(R.drawable.btn_follow_disabled);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                data.getStringExtra("result");
                Intent returnIntent = new Intent();
                // Passes success back to whichever screen opened this one, then closes this
                // screen, so the caller also receives RESULT_OK.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }
}
