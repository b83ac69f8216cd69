/*
 * Robolectric tests of the start-up advertisement splash screen: the ad pager and its indicator
 * dots, the skip countdown, where each "act" value leads, and which ad taps or skips add an entry
 * to the "adRecords" store. Most tests build the splash through the splash helper with the two-ad
 * BANNER JSON and then drive time on the main looper or tap views. The static flags
 * App.isAdEnabled and App.jumpTab are shared with the app. The last test changes App.isAdEnabled
 * and sets it back before its final check.
 */
package com.prisavan.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudquestionbank_bank.R;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.activities.LaunchActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.view.RootAdsViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

public class AdvertisementOneActivityTest extends AppTest {
    /** The server's two start-up ads: 101 opens tab 16, 102 a link. */
    private static final String BANNER = "{\"errcode\":0,\"list\":[{\"id\":\"101\",\"pageId\":\"16\"},{\"id\":\"102\",\"url\":\"https://www.example.com/exam\"}]}";

    /**
     * Starts the splash with act "main" and the given banner JSON as extras, so that every test
     * using it expects MainActivity as the next screen.
     */
    private static ActivityController<AdvertisementOneActivity> splash(String banner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementOneActivity.class)
                .putExtra("act", "main").putExtra("banner", banner);
        return launch(AdvertisementOneActivity.class, intent);
    }

    /**
     * Reads the fill color of the indicator dot at index i. This relies on each dot's background
     * being a GradientDrawable with a single default color; any other background would throw
     * ClassCastException here.
     */
    private static int dotColor(LinearLayout dots, int i) {
        return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void startShowsServerAdsCountsDownAndOpensMain() {
        launch(LaunchActivity.class, null);
        // The splash is started with the intent LaunchActivity itself sent, so this covers the
        // real hand-off from the launch screen rather than a hand-built intent.
        AdvertisementOneActivity splash = launch(AdvertisementOneActivity.class, nextStarted()).get();
        TextView skip = splash.findViewById(R.id.id_jump);
        LinearLayout dots = splash.findViewById(R.id.root_ad_pager_indicator);
        RootAdsViewPager pager = splash.findViewById(R.id.root_ad_pager);
        // The countdown starts at 5 seconds, and the label is expected to drop by one each second:
        // 5 now, 3 after 2 s, 1 after 4 s.
        assertEquals("跳过5s", skip.getText().toString());
        assertEquals(2, dots.getChildCount());
        // The footer text is the current calendar year followed by the advertisement_content
        // string.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + splash.getString(R.string.advertisement_content),
                ((TextView) splash.findViewById(R.id.id_tv_content)).getText().toString());

        int page = pager.getCurrentItem();
        // Two seconds of main-looper time turn the pager by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(page + 1, pager.getCurrentItem());
        // The dot for the page is its index modulo the two ads. For example, page 7 after one turn
        // becomes 8, which lights dot 0 and greys dot 1 (the two color constants).
        int shown = (page + 1) % 2;
        assertEquals(0xFF1565C0, dotColor(dots, shown));
        assertEquals(0xFFBDBDBD, dotColor(dots, 1 - shown));
        assertEquals("跳过3s", skip.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("跳过1s", skip.getText().toString());
        assertFalse(splash.isFinishing());
        // The move to MainActivity happens only at the 5-second mark; one second before, the
        // splash is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachActOpensItsPageAndMainGetsTheCourse() {
        // Pairs each "act" extra with the activity it must open. The loop checks that the splash
        // passes control on for every value.
        String[][] targets = {{"main", MainActivity.class.getName()}, {"login", ChooseLoginModeActivity.class.getName()},
                {"selectSubject", SelectSubjectActivity.class.getName()}, {"selectExamin", SelectExaminActivity.class.getName()}};
        for (String[] target : targets) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementOneActivity.class)
                    .putExtra("act", target[0]).putExtra("homeSelectCourse", courses(0, BAR_1_4_6));
            launch(AdvertisementOneActivity.class, intent);
            Intent started = nextStarted();
            assertEquals(target[1], started.getComponent().getClassName());
            // Only "main" is checked for forwarding the course JSON. The forwarded string must
            // still parse with Gson and keep the course order (the second entry's id).
            if (target[0].equals("main")) {
                HomeSelectCourse course = new Gson().fromJson(started.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                assertEquals("702", course.getCourseList().get(1).getId());
            }
        }
    }

    @Test
    public void skipRecordsEvent3ForTheFirstAdAndMovesOnAtOnce() throws Exception {
        // The count is taken first so that nextRecord can pick out only the entry this test adds,
        // whatever earlier tests left in the store.
        int before = records("adRecords").length();
        AdvertisementOneActivity splash = splash(BANNER).get();
        splash.findViewById(R.id.id_jump).performClick();
        assertEquals(MainActivity.class.getName(), startedClass());
        JSONObject record = nextRecord("adRecords", before);
        assertEquals("101", record.getString("id"));
        assertEquals("3", record.getString("event"));
    }

    @Test
    public void adTapWithoutBoundPhoneOnlyMovesOn() {
        int before = records("adRecords").length();
        AdvertisementOneActivity splash = splash(BANNER).get();
        // "login_state" is left unset here, so a tap on the ad behaves like skipping without the
        // event.
        tap(splash.findViewById(R.id.root_ad_pager));
        assertEquals(MainActivity.class.getName(), startedClass());
        // The 300 ms wait gives any delayed record time to appear before asserting that none was
        // added.
        loop(300);
        assertEquals(before, records("adRecords").length());
        assertEquals(-1, App.jumpTab);
    }

    @Test
    public void adTapRecordsEvent2JumpsAndMovesOnAtOnceOnlyForPage16() throws Exception {
        // commit() writes at once, so the splash launched next already reads login_state as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.cloudquestionbank_bank_preferences", 0)
                .edit().putBoolean("login_state", true).commit();
        // the pager starts on ad 102 (the link): the link opens, the splash moves on when it resumes
        int before = records("adRecords").length();
        ActivityController<AdvertisementOneActivity> controller = splash(BANNER);
        RootAdsViewPager pager = controller.get().findViewById(R.id.root_ad_pager);
        // With two ads, an odd pager index maps to the second ad (102) and an even one to the
        // first (101). A position far from zero keeps the pager far from either end.
        pager.setCurrentItem(1073741823);
        tap(pager);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        JSONObject record = nextRecord("adRecords", before);
        assertEquals("102", record.getString("id"));
        assertEquals("2", record.getString("event"));
        // A link ad does not finish the splash on tap. The splash moves on only after the
        // pause/resume cycle that returning from the link causes.
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), startedClass());

        // ad 101 opens tab 16 on the main screen and moves on at once
        AdvertisementOneActivity splash = splash(BANNER).get();
        pager = splash.findViewById(R.id.root_ad_pager);
        // The even index selects ad 101, whose tab jump finishes the splash right away.
        pager.setCurrentItem(1073741822);
        tap(pager);
        assertTrue(splash.isFinishing());
        // App.jumpTab is set asynchronously, so the test polls for 16 instead of checking it right
        // after the tap.
        waitFor(() -> App.jumpTab == 16);
        // Ad 102's record from above is at index before, so ad 101's record is expected next at
        // before + 1.
        assertEquals("101", nextRecord("adRecords", before + 1).getString("id"));
    }

    @Test
    public void noAdsMovesOnAtOnceAndBackIsSwallowed() {
        // A missing banner and a non-zero errcode both count as no ads, and the splash finishes
        // during launch.
        for (String banner : new String[]{null, "{\"errcode\":1}"}) {
            assertTrue(splash(banner).get().isFinishing());
        }
        // With ads switched off app-wide, even a valid banner is skipped.
        App.isAdEnabled = false;
        assertTrue(splash(BANNER).get().isFinishing());

        // Restored before the last launch, since the back-key check needs the splash to stay open
        // showing ads.
        App.isAdEnabled = true;
        AdvertisementOneActivity splash = splash(BANNER).get();
        // onKeyDown returning true means the back key is consumed, and the splash keeps running
        // instead of closing.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }
}
