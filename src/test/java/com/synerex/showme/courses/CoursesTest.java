/*
 * Drives Home's Courses tab and the course page it opens, as a user would, and checks both what
 * they show and what the server holds after each action. coursesTab launches Home, selects the tab
 * and waits for its grid, and openCourse builds on it by tapping a card and waiting for the course
 * page to load. The fields home, tab and grid are shared by the helpers and the tests, and findTab
 * sets them anew because Home rebuilds the tab's views when a saved login answers. Tests that need
 * a signed-in user call savedLogin before these helpers launch Home.
 */
package com.synerex.showme.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.CoursesActivity;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PlayerActivity;
import com.synerex.showme.activities.signUp.LoginActivity;
import com.synerex.showme.fragments.CoursesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The Courses tab, a course page, following, liking, sharing and playing. */
public class CoursesTest extends AppTestCase {

    /**
     * The Home activity of the running test, set by coursesTab.
     */
    private HomeActivity home;
    /**
     * Root view of the Courses fragment as findTab last found it; after Home rebuilds the tab it
     * refers to views no longer shown, so call findTab again before reading it.
     */
    private View tab;
    /**
     * The course grid inside tab, reassigned together with tab on every findTab call.
     */
    private RecyclerView grid;

    /** Starts the app, selects Home's Courses tab and waits for its grid. */
    private void coursesTab() throws Exception {
        home = launchHome();
        ((TabLayout) home.findViewById(R.id.layout_header_tabs_container)).getTabAt(3).select();
        // Polling a fresh findTab each time, rather than the grid field, keeps the check on
        // whatever views Home shows at that moment.
        waitFor(() -> texts(findTab()).contains("Fractions from scratch"));
        // A saved login's answer makes Home reload the tab: act on it once every answer has run.
        settleRequests();
        // Refreshes home's tab and grid fields to the rebuilt views, so the tests never act on
        // detached ones.
        findTab();
    }

    /** The Courses tab's views as they are now: Home makes them anew once a login answers. */
    private RecyclerView findTab() {
        // Every fragment is checked and the last CoursesFragment found wins; if none is attached,
        // tab keeps its earlier value.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoursesFragment) tab = f.getView();
        }
        // Only the grid is returned, but both tab and grid are updated as a side effect.
        return grid = (RecyclerView) tab.findViewById(R.id.fragment_courses_showme_grid_recycle);
    }

    /** Taps the card of the course named, and returns the course page it opens, loaded. */
    private CoursesActivity openCourse(String name) throws Exception {
        coursesTab();
        // Only laid-out children are searched, so the named course must be among the grid's
        // visible cards; every matching card is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                grid.getChildAt(i).findViewById(R.id.item_course_course_card_view).performClick();
            }
        }
        // The cast fails if the tap started anything other than a course page.
        CoursesActivity course = (CoursesActivity) next(home);
        // The items container turning visible is taken as the sign that the course's data has
        // arrived.
        waitFor(() -> course.findViewById(R.id.activity_course_items_container).getVisibility() == View.VISIBLE);
        return course;
    }

    /**
     * Looks the id up anywhere in the course page's window, so views outside the items container
     * can be read too.
     */
    private static String text(CoursesActivity course, int id) {
        return text(course.getWindow().getDecorView(), id);
    }

    /**
     * Lists the courses, filters them to paid ones and back to all.
     */
    @Test
    public void browseCourses() throws Exception {
        coursesTab();
        // The school's own course is not listed for a visitor.
        assertEquals(Arrays.asList("Fractions from scratch", "1", "2", "1", "$2.99", "Biology essentials", "0", "1", "0"), texts(grid));
        // The server has a paid course, so it turns the filter row on; "Paid" lists only that one.
        waitFor(() -> tab.findViewById(R.id.layout_search_btns_container_static).isShown());
        // For a visitor the second filter reads Paid; schoolUserFiltersBySchool shows the same
        // view reading School for a school user.
        assertEquals("Paid", text(tab, R.id.layout_search_txt_paid));
        tab.findViewById(R.id.layout_search_txt_paid_container).performClick();
        // Waiting for the free course to disappear shows that the filter request has answered.
        waitFor(() -> !texts(grid).contains("Fractions from scratch"));
        assertEquals(Arrays.asList("$2.99", "Biology essentials", "0", "1", "0"), texts(grid));
        // The All button brings the full list back, with the free course in it again.
        tab.findViewById(R.id.layout_search_txt_all_container_static).performClick();
        waitFor(() -> texts(grid).contains("Fractions from scratch"));
    }

    @Test
    public void schoolUserFiltersBySchool() throws Exception {
        // The login is saved before coursesTab launches Home, so the tab opens for user 3 with the
        // School filter.
        savedLogin("cara@school.example.com", "schoolpass", "3");
        coursesTab();
        assertTrue(tab.findViewById(R.id.layout_search_btns_container_static).isShown());
        assertEquals("School", text(tab, R.id.layout_search_txt_paid));
        tab.findViewById(R.id.layout_search_txt_paid_container).performClick();
        // The filter request makes the tab rebuild its views, so findTab is called again before
        // the grid is read.
        settleRequests();
        assertTrue(texts(findTab()).contains("Our class: fractions"));
        assertFalse(texts(grid).contains("Fractions from scratch"));
        // The adapter count proves that the school's course is the only one left, not just the
        // first one shown.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void searchCourses() throws Exception {
        coursesTab();
        EditText search = (EditText) tab.findViewById(R.id.layout_search_edit_text);
        // Setting the text alone starts the search; the test performs no submit action.
        search.setText("biology");
        waitFor(() -> !texts(grid).contains("Fractions from scratch"));
        assertTrue(texts(grid).contains("Biology essentials"));
        // Clearing the box sends no search (the code skips empty text): the results stay.
        tab.findViewById(R.id.layout_search_clear_btn).performClick();
        // The condition holds at once; the call runs only the work waitFor does before its first
        // check, after the clear tap.
        waitFor(() -> true);
        assertEquals("", search.getText().toString());
        // The grid still holds the biology results, which shows that clearing the box sent no
        // request.
        assertEquals(Arrays.asList("$2.99", "Biology essentials", "0", "1", "0"), texts(grid));
        // Cancel reloads the whole list.
        tab.findViewById(R.id.layout_search_txt_cancel_container).performClick();
        waitFor(() -> texts(grid).contains("Fractions from scratch"));
    }

    @Test
    public void openCoursePage() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        List<String> shown = texts(course.findViewById(R.id.activity_course_items_container));
        // The assertion message prints every shown string, so a mismatch reveals the whole page.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Fractions from scratch", "by Ann Baker",
                "2 ShowMes", "1 following", "1", "Adding fractions", "2", "Area of a triangle")));
        // The first ShowMe is the selected one.
        assertEquals("Adding fractions", text(course, R.id.activity_course_showme_img_container_title));
    }

    @Test
    public void followAndUnfollowCourse() throws Exception {
        savedLogin("dan@example.com", "student44", "4");
        CoursesActivity course = openCourse("Fractions from scratch");
        course.findViewById(R.id.activity_course_follow_btn).performClick();
        // Following is checked on the server: course 201's followers_count goes from 1, as
        // openCoursePage shows it, to 2.
        waitFor(() -> serverGet("api/stack/201").contains("\"followers_count\":2"));
        course.findViewById(R.id.activity_course_follow_btn).performClick();
        // The second tap unfollows: the count falls back to 1.
        waitFor(() -> serverGet("api/stack/201").contains("\"followers_count\":1"));
        // User 4's id must be gone from the course record, not only the count lowered.
        assertFalse(serverGet("api/stack/201").contains("\"user_id\":\"4\""));
    }

    @Test
    public void likeAndUnlikeCourse() throws Exception {
        savedLogin("ben@example.com", "science22", "2");
        CoursesActivity course = openCourse("Fractions from scratch");
        course.findViewById(R.id.activity_course_like_btn).performClick();
        // The shown count and the server's likes go from 1 to 2, then back to 1 on the second tap.
        waitFor(() -> "2".equals(text(course, R.id.activity_course_likes_count)));
        assertTrue(serverGet("api/stack/201").contains("\"likes\":2"));
        course.findViewById(R.id.activity_course_like_btn).performClick();
        waitFor(() -> "1".equals(text(course, R.id.activity_course_likes_count)));
        assertTrue(serverGet("api/stack/201").contains("\"likes\":1"));
    }

    @Test
    public void likeAndUnfollowOfACourseThatIsGone() throws Exception {
        savedLogin("ben@example.com", "science22", "2");
        CoursesActivity course = openCourse("Fractions from scratch");
        // Its owner deletes the course: the server answers 404 to Ben's like and unfollow.
        ((java.util.Map<?, ?>) field(field(server(), "store"), "courses")).remove("201");
        course.findViewById(R.id.activity_course_like_btn).performClick();
        settleRequests();
        // The failed like leaves the shown count at 1 instead of counting the tap.
        assertEquals("1", text(course, R.id.activity_course_likes_count));
        course.findViewById(R.id.activity_course_follow_btn).performClick();
        settleRequests();
        // The page stays open and its loader is hidden after the failed unfollow.
        assertFalse(course.isFinishing());
        assertFalse(course.findViewById(R.id.layout_loader_container).isShown());
    }

    @Test
    public void loggedOutFollowOrLikeAsksToLogIn() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        course.findViewById(R.id.activity_course_follow_btn).performClick();
        // With no saved login, each tap starts LoginActivity instead of sending a request, so the
        // server's follower count stays at 1.
        assertEquals(LoginActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        course.findViewById(R.id.activity_course_like_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(course).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverGet("api/stack/201").contains("\"followers_count\":1"));
    }

    @Test
    public void shareCourseAndShowMe() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        course.findViewById(R.id.activity_course_share_btn).performClick();
        Intent chooser = shadowOf(course).getNextStartedActivity();
        // The share button starts a chooser, and the send intent it wraps is read from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server().url() + "course/201", send.getStringExtra(Intent.EXTRA_TEXT));
        RecyclerView list = (RecyclerView) course.findViewById(R.id.activty_courses_showmes_recycle_view);
        // Selecting the second row makes it the current ShowMe, so the video share below carries
        // its link rather than the first one's.
        list.getChildAt(1).findViewById(R.id.item_activity_courses_showme_main_container).performClick();
        waitFor(() -> true);
        course.findViewById(R.id.activity_course_video_share_btn).performClick();
        send = shadowOf(course).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server().url() + "sm/triarea02", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playShowMeInCourse() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        RecyclerView list = (RecyclerView) course.findViewById(R.id.activty_courses_showmes_recycle_view);
        // Tapping the second row selects it; the title check below confirms the selection before
        // play.
        list.getChildAt(1).findViewById(R.id.item_activity_courses_showme_main_container).performClick();
        waitFor(() -> true);
        assertEquals("Area of a triangle", text(course, R.id.activity_course_showme_img_container_title));
        course.findViewById(R.id.activity_courses_play_showme).performClick();
        waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the selected ShowMe's id, 102, as a string extra, not the first row's.
        assertEquals("102", play.getStringExtra("showMeId"));
        // Starting the captured intent checks that the player can load and show that ShowMe.
        PlayerActivity player = (PlayerActivity) start(play);
        assertTrue(texts(player.getWindow().getDecorView()).contains("Area of a triangle"));
    }

    /** Its owner deletes the first ShowMe while the course page is open: playing it says it failed and opens nothing. */
    @Test
    public void playAShowMeThatIsGone() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        ((java.util.Map<?, ?>) field(field(server(), "store"), "shows")).remove("101");
        course.findViewById(R.id.activity_courses_play_showme).performClick();
        settleRequests();
        assertEquals("failure", ShadowToast.getTextOfLatestToast());
        // No activity was started, so nothing was queued for the player.
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    /** A row that showed a played ShowMe, bound again to one never played, shows no watched eye. */
    @Test
    public void playedRowReusedForAnUnplayedOne() throws Exception {
        CoursesActivity course = openCourse("Fractions from scratch");
        // Playing the first ShowMe marks its row as played, which makes the eye show on that row.
        course.findViewById(R.id.activity_courses_play_showme).performClick();
        waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        RecyclerView list = (RecyclerView) course.findViewById(R.id.activty_courses_showmes_recycle_view);
        // Child 0 is the row of the first ShowMe, the one just played.
        View played = list.getChildAt(0);
        assertTrue(played.findViewById(R.id.item_activity_course_showme_list_eye).isShown());
        // Binds the played row's holder to position 1 directly, as recycling would; the eye must
        // then be hidden instead of kept from the earlier binding.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(played), 1);
        // The rebound row must show exactly what the row bound to position 1 shows.
        assertEquals(texts(list.getChildAt(1)), texts(played));
        assertFalse(played.findViewById(R.id.item_activity_course_showme_list_eye).isShown());
    }
}
