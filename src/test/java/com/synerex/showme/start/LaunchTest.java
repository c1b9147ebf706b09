/*
 * Robolectric tests of how the app starts, built on AppTestCase's helpers. The first test launches
 * twice. On the first launch it expects HomeActivity, logged out, with the four tab titles and a
 * PaintActivity queued after it. On the second launch it expects nothing further to be started.
 * The second test seeds a saved login and waits for the profile button to show. It then walks the
 * header tabs against the pager and opens and closes the account menu.
 */
package com.synerex.showme.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.View;

import com.synerex.showme.AppTestCase;
import com.synerex.showme.R;
import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.activities.PaintActivity;

import org.junit.Test;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    /** The launcher shows the splash, then Home with its four tabs, logged out; the first launch opens the canvas. */
    @Test
    public void launchTheApp() throws Exception {
        Activity first = launch();
        assertTrue(first instanceof HomeActivity);
        // containsAll only checks that the titles are present, not their order or how many tabs
        // there are.
        assertTrue(texts(first.findViewById(R.id.layout_header_tabs_container)).containsAll(
                java.util.Arrays.asList("My ShowMes", "Groups", "Explore", "Courses")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_header_btn_login).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.layout_header_btn_user_profile).getVisibility());
        // getNextStartedActivity takes the next intent the activity has started, so the canvas
        // intent must already be queued when Home is returned.
        Intent canvas = shadowOf(first).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), canvas.getComponent().getClassName());

        Activity again = launch();
        assertTrue(again instanceof HomeActivity);
        // Null means the second launch queued no activity, so the canvas is expected only on the
        // first launch.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** The four tabs move the pager; the profile button opens and closes the account menu. */
    @Test
    public void moveBetweenTabsAndUseTheHeader() throws Exception {
        savedLogin("ann@example.com", "fractions1", "1");
        HomeActivity home = launchHome();
        waitFor(() -> home.findViewById(R.id.layout_header_btn_user_profile).getVisibility() == View.VISIBLE);
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Home must open with the pager on item 2 before any tab is clicked.
        assertEquals(2, pager.getCurrentItem());
        // The container's first child holds one view per tab, and clicking child i is expected to
        // move the pager to item i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_header_tabs_container)).getChildAt(0);
        // The order starts away from the opening item 2 and ends back on it, so every click has to
        // change the page.
        for (int i : new int[]{0, 1, 3, 2}) {
            tabs.getChildAt(i).performClick();
            waitFor(() -> true);
            assertEquals(i, pager.getCurrentItem());
        }

        View menu = home.findViewById(R.id.layout_logout_container);
        home.findViewById(R.id.layout_header_btn_user_profile).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(texts(menu).containsAll(java.util.Arrays.asList("Edit profile", "Settings", "Support", "Log out")));
        home.findViewById(R.id.layout_header_btn_user_profile).performClick();
        // Advances the main looper by one second so that work posted by the second click runs
        // before GONE is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
    }
}
