/*
 * Exercises Home's Explore tab: the home page rows, the topic tree, sorting, search with its
 * people and school modes, and cards whose holders get rebound. Each test launches Home, with a
 * saved login first where it needs one, and gets the tab's root view from explore, which settles
 * pending requests before looking up the ExploreFragment. The helpers at the end find a row by its
 * text in a RecyclerView, click a view inside that row, type into the search box, and find views
 * in popup windows through the window manager's list of root views. Every test runs on a 640 by
 * 960 dp screen, set by the class's Config qualifiers.
 */
package com.synerex.showme.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.TopicShowMeActivity;
import com.synerex.showme.activities.UserActivity;
import com.synerex.showme.fragments.ExploreFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

/** Explore: the home page, topics, search and school content, from the app's start. */
@Config(qualifiers = "w640dp-h960dp")
public class ExploreTest extends AppTestCase {

    @Test
    public void browseExploreHomePage() throws Exception {
        HomeActivity home = launchHome();
        View explore = explore(home);
        ViewGroup rows = (ViewGroup) explore.findViewById(R.id.fragment_explore_home_page_containter);
        // The home page is taken as loaded once a ShowMe title appears in any of its rows.
        waitFor(() -> texts(rows).contains("Adding fractions"));
        // Rows as the server ranks them: most viewed, then newest; a logged-out user sees no school ShowMe.
        assertEquals("Trending", texts(rows.getChildAt(0)).get(0));
        assertTrue(texts(rows.getChildAt(0)).contains("Ann Baker"));
        // Each home page row holds its cards in its own RecyclerView, found by the row helper.
        RecyclerView people = row(rows.getChildAt(1));
        // The people row fills after the page itself, so its children are waited for before any
        // are tapped.
        waitFor(() -> people.getChildCount() > 0);
        assertEquals("Teachers to follow", texts(rows.getChildAt(1)).get(0));
        // The adapter count covers all five teachers, including any not laid out on screen.
        assertEquals(5, people.getAdapter().getItemCount());
        assertEquals("New ShowMes", texts(rows.getChildAt(2)).get(0));
        // The school ShowMe is missing from every row, not just the first one.
        assertFalse(texts(rows).contains("Fractions for our class"));
        assertEquals(Arrays.asList("Math", "Science", "English"),
                texts(explore.findViewById(R.id.fragment_explore_topic_list_recycle)));
        // The most followed teacher comes first; a tap opens the profile.
        people.getChildAt(0).findViewById(R.id.fragment_explore_showme_img).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened with the teacher's id as the string extra userId, here 1.
        assertEquals("1", profile.getStringExtra("userId"));
    }

    @Test
    public void seeMoreOfARow() throws Exception {
        View explore = explore(launchHome());
        ViewGroup rows = (ViewGroup) explore.findViewById(R.id.fragment_explore_home_page_containter);
        waitFor(() -> texts(rows).contains("Adding fractions"));
        // See more on the first row opens the popup grid with that row's full list.
        rows.getChildAt(0).findViewById(R.id.fragment_explore_trending_today_see_more).performClick();
        RecyclerView grid = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_popup);
        assertTrue(explore.findViewById(R.id.layout_popup_grid).isShown());
        waitFor(() -> texts(grid).contains("Cell structure"));
        // The popup's adapter holds four ShowMes, more than the row needed to show.
        assertEquals(4, grid.getAdapter().getItemCount());
        explore.findViewById(R.id.layout_popup_grid_back_btn).performClick();
        // Its back button hides the popup again.
        assertFalse(explore.findViewById(R.id.layout_popup_grid).isShown());
    }

    @Test
    public void browseTheTopicTree() throws Exception {
        View explore = explore(launchHome());
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        RecyclerView grid = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle);
        waitFor(() -> texts(topics).contains("Math"));
        // Tapping a main topic swaps the list for its sub-topics and fills the grid with that
        // topic's ShowMes.
        click(topics, "Math", R.id.ll_topic_item_containter);
        waitFor(() -> texts(topics).contains("Geometry") && texts(grid).contains("Area of a triangle"));
        assertEquals(Arrays.asList("Fractions", "Geometry"), texts(topics));
        // Math's grid holds two ShowMes.
        assertEquals(2, grid.getAdapter().getItemCount());
        click(topics, "Geometry", R.id.ll_topic_item_containter);
        // The count is awaited first, so the text check runs on Geometry's single ShowMe rather
        // than on Math's two.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        waitFor(() -> texts(grid).contains("Area of a triangle"));
        // A leaf keeps the list; Back climbs to the main topics.
        assertEquals(Arrays.asList("Fractions", "Geometry"), texts(topics));
        explore.findViewById(R.id.fragment_explore_back_btn).performClick();
        waitFor(() -> texts(topics).contains("Science"));
        // Back at the main topics, the ShowMe grid is hidden.
        assertFalse(grid.isShown());
    }

    @Test
    public void aTopicWithoutShowMesSaysSo() throws Exception {
        View explore = explore(launchHome());
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        waitFor(() -> texts(topics).contains("English"));
        // Science is opened and left first, so English is picked from a list that Back has
        // rebuilt.
        click(topics, "Science", R.id.ll_topic_item_containter);
        waitFor(() -> texts(topics).contains("Biology"));
        explore.findViewById(R.id.fragment_explore_back_btn).performClick();
        waitFor(() -> texts(topics).contains("English"));
        click(topics, "English", R.id.ll_topic_item_containter);
        // An empty topic shows the no-results container with its message instead of a grid.
        waitFor(() -> explore.findViewById(R.id.no_search_container).isShown());
        assertTrue(texts(explore).contains("No ShowMes in this topic"));
    }

    @Test
    public void aFreeShowMeAfterAPaidOneShowsNoPrice() throws Exception {
        View explore = explore(launchHome());
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        RecyclerView grid = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle);
        waitFor(() -> texts(topics).contains("Science"));
        click(topics, "Science", R.id.ll_topic_item_containter);
        // Settling after each tap makes the next click act on the list the answer built.
        settleRequests();
        click(topics, "Biology", R.id.ll_topic_item_containter);
        settleRequests();
        // The Biology grid shows a paid ShowMe's price on one of its cards.
        waitFor(() -> texts(grid).contains("$2.99"));
        // The card that showed the paid ShowMe now shows a free one.
        click(topics, "Earth Science", R.id.ll_topic_item_containter);
        settleRequests();
        waitFor(() -> texts(grid).contains("The water cycle"));
        // No card in the new grid still shows the price.
        assertFalse(texts(grid).contains("$2.99"));
    }

    @Test
    public void backBeforeTheTopicGridAnswers() throws Exception {
        // The login is saved before launch, so the Paid filter slot shows the School filter.
        savedLogin("caradiaz", "schoolpass", "3");
        View explore = explore(launchHome());
        // For this user this container is the School filter.
        View school = explore.findViewById(R.id.layout_search_txt_paid_container);
        waitFor(school::isShown);
        school.performClick();
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        // In school mode each topic row adds a count string, here (1).
        waitFor(() -> texts(topics).contains("(1)"));
        // Opening Math once makes its sub-topics known before sorting rebuilds the list.
        click(topics, "Math", R.id.ll_topic_item_containter);
        settleRequests();
        explore.findViewById(R.id.fragment_explore_back_btn).performClick();
        // Sorting builds the topic list anew; Math's sub-topics are known from the first visit.
        explore.findViewById(R.id.explore_sort_btn).performClick();
        shownWindow(R.id.sort_name).performClick();
        // Fractions rising to the top shows the A-Z sort has been applied.
        waitFor(() -> texts(topics).indexOf("Fractions") == 0);
        settleRequests();
        // Math is opened and Back pressed at once, with no settling between, so Back comes before
        // the topic grid's answer.
        rowWith(topics, "Math").findViewById(R.id.ll_topic_item_containter).performClick();
        explore.findViewById(R.id.fragment_explore_back_btn).performClick();
        settleRequests();
        // The topic counts are still shown once the late answer has been handled.
        assertTrue(texts(topics).contains("(1)"));
    }

    @Test
    public void searchShowMesTopicsAndPeople() throws Exception {
        View explore = explore(launchHome());
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        // The search runs on typing; no submit action is performed.
        search(explore, "fraction");
        waitFor(() -> texts(results).contains("Adding fractions"));
        // Title and topic name match; the school ShowMe stays hidden from a logged-out user.
        assertEquals(Arrays.asList("Topic", "Fractions", "Adding fractions"), texts(results).subList(0, 3));
        // The adapter holds two results, the topic and one ShowMe, so the school ShowMe is not
        // among them.
        assertEquals(2, results.getAdapter().getItemCount());
        // The People tab searches the same text again among people only: nobody is called so.
        explore.findViewById(R.id.layout_search_txt_people_container).performClick();
        waitFor(() -> explore.findViewById(R.id.no_search_container).isShown());
        // Typing again in the People tab searches only people and returns one match.
        search(explore, "carter");
        waitFor(() -> texts(results).contains("Ben Carter"));
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void searchRules() throws Exception {
        View explore = explore(launchHome());
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        // Neither an empty box nor text starting with a space makes the results list get an
        // adapter.
        search(explore, "");
        search(explore, " math");
        waitFor(() -> true);
        assertNull(results.getAdapter());
        // A query that matches nothing shows the no-matches container and hides the results list.
        search(explore, "xylophone");
        waitFor(() -> explore.findViewById(R.id.no_search_container).isShown());
        assertTrue(texts(explore).contains("No matches for your search."));
        assertFalse(results.isShown());
        // Cancel empties the search and goes back to the home page.
        explore.findViewById(R.id.layout_search_txt_cancel_container).performClick();
        // The Trending row's title shows the home page is back.
        waitFor(() -> texts(explore).contains("Trending"));
        assertFalse(explore.findViewById(R.id.no_search_container).isShown());
        assertEquals("", ((EditText) explore.findViewById(R.id.layout_search_edit_text)).getText().toString());
    }

    @Test
    public void openSearchResults() throws Exception {
        HomeActivity home = launchHome();
        View explore = explore(home);
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        // A user result opens that user's profile.
        search(explore, "ann");
        waitFor(() -> texts(results).contains("Ann Baker"));
        click(results, "Ann Baker", R.id.item_search_user_card_view);
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra("userId"));
        // A topic result opens the topic's own activity.
        search(explore, "geometry");
        waitFor(() -> texts(results).contains("Geometry"));
        click(results, "Geometry", R.id.item_search_topic_card_view);
        // The cast fails if the tapped result started anything other than a topic page.
        TopicShowMeActivity topic = (TopicShowMeActivity) next(home);
        assertEquals("Geometry", ((android.widget.TextView) topic.findViewById(R.id.topic_name)).getText().toString());
        search(explore, "water");
        waitFor(() -> texts(results).contains("The water cycle"));
        // A ShowMe result opens no activity; it shows a popup inside Home with that ShowMe.
        click(results, "The water cycle", R.id.card_view);
        View popup = home.findViewById(R.id.layout_showme_popup_container);
        waitFor(() -> popup.isShown() && texts(popup).contains("The water cycle"));
    }

    /** The network fails before the end of a search's first page is reached: the failed request for the next page hides the loader again. */
    @Test
    public void nextSearchPageWithoutNetwork() throws Exception {
        View explore = explore(launchHome());
        // The water cycle counted 25 more times in the server's state: 26 matches, two pages.
        Map<String, Object> shows = field(field(server(), "store"), "shows");
        // The keys 900 to 909 and 9010 to 9024 are all distinct, so 25 copies plus ShowMe 103
        // itself give 26 matches for water.
        for (int i = 0; i < 25; i++) shows.put("90" + i, shows.get("103"));
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        search(explore, "water");
        // The first page holds 20 results, so 6 are left for a second page.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);
        settleRequests();
        // The server is stopped only after every answer for page one has arrived.
        stopServer();
        // Scrolling to row 19, the last one loaded, makes the list ask for the next page, and that
        // request fails.
        results.scrollToPosition(19);
        settleRequests();
        assertFalse(explore.findViewById(R.id.layout_loader_container).isShown());
    }

    /** The network fails before a search is cancelled: the home page's request hides the loader again. */
    @Test
    public void cancelSearchWithoutNetwork() throws Exception {
        View explore = explore(launchHome());
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        search(explore, "water");
        waitFor(() -> texts(results).contains("The water cycle"));
        // The server stops only after the search has fully answered, so only the cancel's home
        // page request fails.
        settleRequests();
        stopServer();
        explore.findViewById(R.id.layout_search_txt_cancel_container).performClick();
        settleRequests();
        assertFalse(explore.findViewById(R.id.layout_loader_container).isShown());
    }

    /** A card that showed a ShowMe Dan likes, bound again to one he does not, shows the plain like icon. */
    @Test
    public void likedCardReusedForAnotherShowMe() throws Exception {
        // The login is saved before launch, so the cards show this user's likes.
        savedLogin("danevans", "student44", "4");
        View explore = explore(launchHome());
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        RecyclerView grid = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle);
        waitFor(() -> texts(topics).contains("Math"));
        click(topics, "Math", R.id.ll_topic_item_containter);
        waitFor(() -> texts(grid).containsAll(Arrays.asList("Adding fractions", "Area of a triangle")));
        View liked = rowWith(grid, "Adding fractions");
        // The drawable's source resource id is read through the Robolectric shadow to tell the two
        // icons apart.
        assertEquals(R.drawable.fragment_explore_showmes_like_icon_active, likeIcon(liked));
        // Binds the liked card's holder to the position of a ShowMe the user does not like, as
        // recycling would.
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(liked), grid.getChildAdapterPosition(rowWith(grid, "Area of a triangle")));
        assertEquals(R.drawable.fragment_explore_showmes_like_icon, likeIcon(liked));
    }

    @Test
    public void browseSchoolContent() throws Exception {
        savedLogin("caradiaz", "schoolpass", "3");
        View explore = explore(launchHome());
        View school = explore.findViewById(R.id.layout_search_txt_paid_container);
        waitFor(school::isShown);
        assertTrue(texts(school).contains("School"));
        school.performClick();
        RecyclerView grid = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_school);
        RecyclerView topics = (RecyclerView) explore.findViewById(R.id.fragment_explore_topic_list_recycle);
        // Both the school grid and the topic counts are awaited, as they load separately.
        waitFor(() -> texts(grid).contains("Fractions for our class") && texts(topics).contains("(1)"));
        assertEquals(Arrays.asList("Math", "(1)", "Fractions", "(1)"), texts(topics));
        // The school grid leaves out ShowMes that are not the school's.
        assertFalse(texts(grid).contains("Adding fractions"));
        // Sorting by name: A-Z, then Z-A on the second tap.
        explore.findViewById(R.id.explore_sort_btn).performClick();
        shownWindow(R.id.sort_name).performClick();
        // A-Z puts Fractions before Math; a second tap on the same option reverses the order.
        waitFor(() -> texts(topics).indexOf("Fractions") == 0);
        assertEquals(Arrays.asList("Fractions", "(1)", "Math", "(1)"), texts(topics));
        explore.findViewById(R.id.explore_sort_btn).performClick();
        shownWindow(R.id.sort_name).performClick();
        waitFor(() -> texts(topics).indexOf("Math") == 0);
        settleRequests();
        // Searching in school mode finds the school's ShowMes only.
        RecyclerView results = (RecyclerView) explore.findViewById(R.id.fragment_explore_showme_grid_recycle_search);
        search(explore, "fractions");
        waitFor(() -> texts(results).contains("Fractions for our class"));
        // Search in school mode gives two results, and the shared ShowMe is not among them.
        assertEquals(2, results.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** The Explore tab's view, once the start's loads (and a saved login's refresh of the tabs) have answered. */
    static View explore(HomeActivity home) {
        // Requests are settled first, so the view returned is the one built after any saved login
        // reloaded the tabs.
        settleRequests();
        // The first ExploreFragment in the manager's list is used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExploreFragment) return f.getView();
        }
        throw new AssertionError("no Explore tab");
    }

    /** The view with the id in the newest window that has it (a popup window's content). */
    static View shownWindow(int id) throws Exception {
        // WindowManagerGlobal and its mViews list are not public API, so both are reached by
        // reflection; popups add their own root views to that list.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        java.util.List<?> roots = (java.util.List<?>) views.get(global.getMethod("getInstance").invoke(null));
        // Scanning from the end checks the latest added windows first, so an open popup wins over
        // the activity's window.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = ((View) roots.get(i)).findViewById(id);
            if (found != null) return found;
        }
        throw new AssertionError("no window shows the view");
    }

    private static int likeIcon(View card) {
        // Robolectric's shadow reports the resource id the drawable was made from, which tests
        // compare with the like icons.
        return shadowOf(((ImageView) card.findViewById(R.id.item_explore_fragment_like_icon)).getDrawable()).getCreatedFromResId();
    }

    static RecyclerView row(View row) {
        // Each home page row holds its card list under this id.
        return (RecyclerView) row.findViewById(R.id.fragment_explore_trending_today);
    }

    static void search(View explore, String text) {
        EditText box = (EditText) explore.findViewById(R.id.layout_search_edit_text);
        // Focus is given before the text is set, as it would be when a user types.
        box.requestFocus();
        box.setText(text);
    }

    /** Clicks the view with the id in the list's row that shows the text, once the row is laid out. */
    static void click(RecyclerView list, String text, int id) {
        // The row may not be laid out yet, so it is awaited before being looked up.
        waitFor(() -> rowWith(list, text) != null);
        View row = rowWith(list, text);
        // If the row itself has the id, it is the target; otherwise the view is searched among its
        // children.
        View target = row.getId() == id ? row : row.findViewById(id);
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test.
        assertTrue(target.performClick());
        waitFor(() -> true);
    }

    /**
     * Returns null when no laid-out child shows the text; rows scrolled off screen are not
     * searched.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }
}
