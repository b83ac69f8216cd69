/*
 * Tests how MainActivity chooses its course data, bottom bar, first page and current course, and
 * how it reacts to taps, new intents, pending jumps and back presses. Course data comes from the
 * homeSelectCourse extra, from the "App_category" cache in the default preferences, or from the
 * server. The server's category 7 has the five tabs in SERVER_BAR. bar() renders the bar as text,
 * so a start on the first tab of the 1/4/6 bar reads "*首页 精选 我的". Robolectric clears preferences
 * between tests, so each test starts with no cache.
 */
package com.prisavan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_bank.R;
import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.view.MyScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
public class MainActivityTest extends AppTest {
    private static final String SERVER_BAR = "首页 精选 练习 发现 我的";

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences defaultPrefs() {
        return prefs("com.cloudquestionbank_bank_preferences");
    }

    private static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    /** The bar's titles, the selected one marked with *. */
    private static String bar(MainActivity main) {
        StringBuilder titles = new StringBuilder();
        // Calls tab() for each position, which forces a measure and layout so every item view
        // exists before it is read.
        for (int i = 0; i < ((RecyclerView) main.findViewById(R.id.mainbar_rv)).getAdapter().getItemCount(); i++) {
            View item = tab(main, i);
            titles.append(i == 0 ? "" : " ").append(item.isSelected() ? "*" : "")
                    .append(((TextView) item.findViewById(R.id.main_bar_tv)).getText());
        }
        return titles.toString();
    }

    @Test
    public void startWithCourseDataShowsBarFirstPageAndFirstCourse() {
        MainActivity main = launchMain(courses(0, BAR_1_4_6));
        assertEquals("*首页 精选 我的", bar(main));
        assertTrue(page(main) instanceof HomeFragment);
        // With nothing saved, the first course in the list becomes current.
        assertEquals("701", MainActivity.currentCourse.getId());
        assertEquals(1, App.currentTab);
    }

    @Test
    public void startWithoutDataAsksTheServerThenUsesTheCache() {
        // Without the extra, the bar waits for the server, and mainBarAdapter stays null until
        // then.
        MainActivity main = launch(MainActivity.class, mainIntent()).get();
        waitFor(() -> MainActivity.mainBarAdapter != null);
        loop(100);
        assertEquals("*" + SERVER_BAR, bar(main));
        assertTrue(page(main) instanceof HomeFragment);
        String cached = defaultPrefs().getString("App_category", null);
        assertTrue(cached.contains("\"categoryId\":\"7\""));

        // the splash and the next start read the cached category, with no request
        defaultPrefs().edit().putString("App_category", cached.replace("精选", "课程")).commit();
        MainActivity again = launch(MainActivity.class, mainIntent()).get();
        assertEquals("*首页 课程 练习 发现 我的", bar(again));
    }

    @Test
    public void templateBarsRequestedTabAndNoCourses() {
        MainActivity main = launchMain(courses(1, BAR_1_4_6));
        // Template 1 shows its own bar and ModuleHomeFragment1, not the titles sent in
        // appTabbarList.
        assertEquals("*练习 0元课 我的", bar(main));
        assertTrue(page(main) instanceof ModuleHomeFragment1);

        // a requested tab that is not in the bar falls back to the first
        main = launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6)).putExtra("showtag", 7)).get();
        assertEquals("*首页 精选 我的", bar(main));
        main = launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6)).putExtra("showtag", 4)).get();
        assertEquals("首页 *精选 我的", bar(main));

        // A cached category with an empty course list sends the user to SelectExaminActivity.
        defaultPrefs().edit().putString("App_category", "{\"categoryId\":\"7\",\"courseList\":[]}").commit();
        launch(MainActivity.class, mainIntent());
        assertEquals(SelectExaminActivity.class.getName(), startedClass());
    }

    @Test
    public void savedCourseWinsOnlyWhenInTheListAndIntentPicksACourse() {
        prefs("user_").edit().putString("default_course", "{\"id\":\"702\",\"name\":\"saved\"}").commit();
        launchMain(courses(0, BAR_1_4_6));
        // The saved course object is used whole, so its name "saved" wins over the list entry "b"
        // for the same id 702.
        assertEquals("saved", MainActivity.currentCourse.getName());
        assertEquals("saved", App.getInstance().currentCourse.getName());

        // A saved id absent from the list, 999 here, is ignored in favour of the first course.
        prefs("user_").edit().putString("default_course", "{\"id\":\"999\"}").commit();
        launchMain(courses(0, BAR_1_4_6));
        assertEquals("701", MainActivity.currentCourse.getId());

        // categoryId with courseId picks that course, and categoryId alone picks the first. The
        // saved 999 is still stored during these launches.
        launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6))
                .putExtra("categoryId", "7").putExtra("courseId", "702"));
        assertEquals("702", MainActivity.currentCourse.getId());
        launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6)).putExtra("categoryId", "7"));
        assertEquals("701", MainActivity.currentCourse.getId());

        // with no saved course and no course data yet, the id waits for the server's list
        prefs("user_").edit().clear().commit();
        launch(MainActivity.class, mainIntent().putExtra("categoryId", "7").putExtra("courseId", "702"));
        waitFor(() -> MainActivity.currentCourse != null);
        assertEquals("702", MainActivity.currentCourse.getId());
    }

    @Test
    public void barWithoutTabsReloadsTwiceThenShowsError() {
        // courses(0, "") yields "appTabbarList":[], the only "[]" in the string, and the replace
        // turns it into null, so the cache has no tabs.
        defaultPrefs().edit().putString("App_category", courses(0, "").replace("[]", "null")).commit();
        MainActivity main = launch(MainActivity.class, mainIntent()).get();
        assertEquals(main.getString(R.string.unknown_error), toastText());
        // No adapter is ever set, since no tab list is usable.
        assertNull(MainActivity.mainBarAdapter);
    }

    @Test
    public void tabTapShowsItsPageAndRetapScrollsHomeToTop() {
        String bar = BAR_1_4_6 + ",{\"title\":\"免费\",\"type\":\"3\"}";
        MainActivity main = launchMain(courses(0, bar));
        // The scroll view gets 10000 px of content in a 1000 px viewport, so a 500 px offset is
        // possible. Turning smooth scrolling off makes the return to 0 immediate.
        MyScrollView scroll = page(main).getView().findViewById(R.id.home_scrollview);
        View content = new View(main);
        content.setMinimumHeight(10000);
        scroll.addView(content);
        scroll.setSmoothScrollingEnabled(false);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 1000);
        scroll.scrollTo(0, 500);
        assertEquals(500, scroll.getScrollY());
        // Tapping the already selected home tab scrolls its page to the top instead of switching
        // pages.
        tab(main, 0).performClick();
        assertEquals(0, scroll.getScrollY());

        tab(main, 1).performClick();
        // Fragment transactions commit on the looper, so it is idled before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof FeaturedCourseFragment);
        // The tab's title reaches the page as its "title" argument.
        assertEquals("精选", page(main).getArguments().getString("title"));
        assertEquals("首页 *精选 我的 免费", bar(main));

        // The type 3 tab opens FreeCollarActivity with the category id instead of switching pages.
        tab(main, 3).performClick();
        Intent free = nextStarted();
        assertEquals(FreeCollarActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("7", free.getStringExtra("categoryId"));
    }

    @Test
    public void redDotFollowsTheServer() {
        String bar = BAR_1_4_6 + ",{\"title\":\"练习\",\"type\":\"8\"}";
        MainActivity main = launchMain(courses(0, bar));
        // The red dot on the type 8 tab follows the server's answer for the category: shown for 7,
        // hidden for 8.
        assertEquals(View.VISIBLE, tab(main, 3).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals(View.GONE, tab(main, 0).findViewById(R.id.main_bar_dot).getVisibility());

        main = launchMain(courses(0, bar).replace("\"categoryId\":\"7\"", "\"categoryId\":\"8\""));
        assertEquals(View.GONE, tab(main, 3).findViewById(R.id.main_bar_dot).getVisibility());
    }

    @Test
    public void offlineBarSwitchesAndMarksTheSelectedButton() {
        // offlineTag swaps the server bar for the fixed offline bar and starts on MyFragment.
        MainActivity main = launch(MainActivity.class, mainIntent().putExtra("offlineTag", true)).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(page(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());

        main.findViewById(R.id.main_homebar_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof HomeFragment);
        // The selection moves to the home button's views and is cleared from both the layout and
        // the text of the my button.
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_ll).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_tv).isSelected());
    }

    @Test
    public void newIntentReloadsAndShowsTheRequestedTab() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6)));
        settle();
        // no cache yet: the category comes from the server, then the requested tab shows
        controller.newIntent(mainIntent().putExtra("showtag", 4));
        waitFor(() -> page(controller.get()) instanceof FeaturedCourseFragment);
        assertEquals("首页 *精选 练习 发现 我的", bar(controller.get()));

        // A jumpTab set before the new intent is applied when the intent arrives and then reset to
        // -1; 9528 shows MyClassFragment.
        App.jumpTab = 9528;
        controller.newIntent(mainIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(controller.get()) instanceof MyClassFragment);
        assertEquals(-1, App.jumpTab);
    }

    @Test
    public void pendingJumpsShowOnResumeAndStoredJumpRunsOnce() {
        ActivityController<MainActivity> controller = launch(MainActivity.class, mainIntent().putExtra("homeSelectCourse", courses(0, BAR_1_4_6)));
        settle();
        // A pending jumpTab is applied on resume and then cleared.
        App.jumpTab = 4;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(controller.get()) instanceof FeaturedCourseFragment);
        assertEquals(-1, App.jumpTab);

        SharedPreferences store = prefs("local_store");
        store.edit().putBoolean("has_pending_jump", true).putString("jump_param", "{\"url\":\"https://www.example.com/push\"}").commit();
        // With login_state set, a start as a visitor leaves the stored jump unrun and its flag
        // still set.
        defaultPrefs().edit().putBoolean("login_state", true).commit();
        App.isVisitor = true;
        launchMain(courses(0, BAR_1_4_6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(store.getBoolean("has_pending_jump", false));

        App.isVisitor = false;
        launchMain(courses(0, BAR_1_4_6));
        // A non-visitor start opens the stored URL and clears has_pending_jump, so the next start
        // opens nothing.
        assertEquals("https://www.example.com/push", nextStarted().getDataString());
        assertFalse(store.getBoolean("has_pending_jump", true));
        launchMain(courses(0, BAR_1_4_6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = launchMain(courses(0, BAR_1_4_6));
        main.onBackPressed();
        assertEquals("再按一次退出程序", toastText());
        assertFalse(main.isFinishing());
        // Waiting 2100 ms, past the two-second window, makes the next press count as a first press
        // again.
        loop(2100);
        // Reset so that toastText reads the toast from the next press, not the earlier one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出程序", toastText());
        assertFalse(main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
