/*
 * Tests MainActivity's dialogs and one-shot flags against the test server. It covers the class
 * check run on resume, the home page's ad dialog and notification prompt, the tab-visibility
 * flags, and the analytics binding sent at start. Most tests start through main(), which launches
 * with template 0 and the 首页/精选/我的 bar and waits until the ad dialog is up, so counts start from
 * one ad dialog. Counts come from ShadowDialog.getShownDialogs, which keeps every dialog shown
 * during the test, dismissed or not.
 */
package com.prisavan.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import com.cloudquestionbank_bank.R;
import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.AppTest;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.view.TipDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dialog.AdvertisementDialog;

public class MainActivityDialogsTest extends AppTest {

    /**
     * Course data passed in the intent lets the bar build from it at once.
     */
    private static ActivityController<MainActivity> main() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeSelectCourse", courses(0, BAR_1_4_6));
        ActivityController<MainActivity> controller = launch(MainActivity.class, intent);
        settle();
        waitFor(() -> latestDialog() instanceof AdvertisementDialog);
        return controller;
    }

    /** Sets a pending class check for a category and lets the main screen resume to it. */
    private static void classCheck(ActivityController<MainActivity> controller, String categoryId) {
        // Only categoryId is set; the other fields keep Gson's defaults.
        App.classCategory = new Gson().fromJson("{\"categoryId\":\"" + categoryId + "\"}", HomeSelectCourse.class);
        App.jumpTab = 9527;
        controller.pause().resume();
        settle();
    }

    @Test
    public void classCheckOpensTheClassCourseOnce() {
        ActivityController<MainActivity> controller = main();
        // The class course must be set before the check. The check opens SelectSubjectActivity
        // with it in courseList and then clears it, so the course is used once.
        App.classCourse = new Gson().fromJson("{\"id\":\"801\"}", HomeSelectCourse.CourseListBean.class);
        classCheck(controller, "8");
        Intent subject = nextStarted();
        assertEquals(SelectSubjectActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("courseList").contains("801"));
        assertNull(App.classCourse);

        // no class course left: only the pending jump is dropped
        classCheck(controller, "8");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The pending jump is reset to -1 even though nothing was started.
        assertEquals(-1, App.jumpTab);
    }

    @Test
    public void noClassShowsTipWhoseButtonsCloseOrNeedNetwork() {
        ActivityController<MainActivity> controller = main();
        classCheck(controller, "7");
        Dialog tip = latestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        // The server has no class module for category 7, so the tip appears and the pending jump
        // is cleared.
        assertEquals("暂无班级学习功能模块，如有疑问请联系客服", ((TextView) tip.findViewById(R.id.tip_content)).getText().toString());
        assertEquals(-1, App.jumpTab);
        tip.findViewById(R.id.tip_right).performClick();
        assertFalse(tip.isShowing());

        classCheck(controller, "7");
        tip = latestDialog();
        // With no active network, the left button's action fails the connectivity check; the
        // dialog still closes and the network_error toast shows.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tip.findViewById(R.id.tip_left).performClick();
        assertFalse(tip.isShowing());
        assertEquals(controller.get().getString(R.string.network_error), toastText());
    }

    @Test
    public void classCheckWithNonZeroErrcodeChangesNothing() {
        ActivityController<MainActivity> controller = main();
        classCheck(controller, "99");
        // A non-zero errcode shows no tip and leaves jumpTab at 9527, unlike the other two
        // outcomes, which reset it to -1.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TipDialog));
        assertEquals(9527, App.jumpTab);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Shows tab 4 and then the home page again, as a user switching tabs does. */
    private static void backToHome(MainActivity main) {
        tab(main, 1).performClick();
        tab(main, 0).performClick();
        // Real-time wait so that any ad or notice requests the home page makes are answered before
        // counts are taken.
        loop(300);
    }

    private static long adDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AdvertisementDialog).count();
    }

    private static long noticePrompts() {
        // Any dialog containing a close_iv view counts as a notice prompt.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.close_iv) != null).count();
    }

    @Test
    public void homePageAsksForItsAdsOncePerResetAndTapRecordsAndJumps() throws Exception {
        MainActivity main = main().get();
        assertEquals(1, adDialogs());
        // Keeps the first ad dialog, which is tapped at the end even after a second one has been
        // shown.
        Dialog ads = latestDialog();

        // Showing home again without a reset asks for no ads, so the count stays at 1.
        backToHome(main);
        assertEquals(1, adDialogs());

        // resetTabFlags makes the home page's visibility count as new, so it asks for ads once
        // more.
        App.resetTabFlags = true;
        backToHome(main);
        waitFor(() -> adDialogs() == 2);

        int before = records("adRecords").length();
        // tap sends DOWN and UP at the same point, within touch slop, so the pager reports a click
        // on its current page. The server's ad 201 leads to tab 4.
        tap(ads.findViewById(R.id.ad_dialog_pager));
        JSONObject record = nextRecord("adRecords", before);
        assertEquals("201", record.getString("id"));
        assertEquals("2", record.getString("event"));
        assertEquals(4, App.jumpTab);
        assertFalse(ads.isShowing());
    }

    @Test
    public void tabVisibilityFlagsAndAdChange() {
        // A title not in tabVisibility gives false. A known title gives true once; resetStatics
        // sets every entry back to true before each test.
        assertFalse(MainActivity.consumeTabVisibility("unknown"));
        assertTrue(MainActivity.consumeTabVisibility("精选"));
        assertFalse(MainActivity.consumeTabVisibility("精选"));
        // The reset flag restores true for the title and is itself cleared by that read.
        App.resetTabFlags = true;
        assertTrue(MainActivity.consumeTabVisibility("精选"));
        assertFalse(App.resetTabFlags);

        // a pending ad change asks once more for the consumed home page
        MainActivity main = main().get();
        // adChanged makes the already consumed home page ask for ads once more, and is cleared
        // afterwards.
        App.adChanged = true;
        backToHome(main);
        waitFor(() -> adDialogs() == 2);
        assertFalse(App.adChanged);
        backToHome(main);
        assertEquals(2, adDialogs());
    }

    @Test
    public void networkErrorShowsTheToast() {
        MainActivity main = main().get();
        // Points requests at a local port with no server, so the home page's request fails.
        App.baseUrl = "http://127.0.0.1:1";
        App.resetTabFlags = true;
        backToHome(main);
        waitFor(() -> main.getString(R.string.network_error).equals(toastText()));
    }

    @Test
    public void homePagePromptsForNotificationsUntilClosedAndAlignsTheStoredFlag() {
        MainActivity main = main().get();
        assertEquals(0, noticePrompts());
        // The default preferences file is named after the package, as SharedPrefs builds it for a
        // null name.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.cloudquestionbank_bank_preferences", 0);
        // The stored flag says notifications are on while the system reports them off. The prompt
        // shows and the stored value becomes "0" to match.
        prefs.edit().putString("isOpenNoticeAuthority", "1").commit();
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        backToHome(main);
        assertEquals(1, noticePrompts());
        assertEquals("0", prefs.getString("isOpenNoticeAuthority", null));
        // btn_go opens the notification settings screen for this package.
        latestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.cloudquestionbank_bank", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        backToHome(main);
        // Going to settings does not count as closing, so the prompt shows again.
        assertEquals(2, noticePrompts());
        Dialog notice = latestDialog();
        // Closing with close_iv stores the close, so the next visit shows no prompt.
        notice.findViewById(R.id.close_iv).performClick();
        assertFalse(notice.isShowing());
        backToHome(main);
        assertEquals(2, noticePrompts());

        // leaving the app forgets the close, which lasts one run
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(main.getSharedPreferences("local_store", 0).contains("notice_dialog_closed"));
    }

    @Test
    public void startUploadsTheGrowingIoBindingAndBrandChecksHold() throws Exception {
        // The count is taken first, so nextRecord returns the record this start uploads.
        int before = records("gioMsgs").length();
        main();
        JSONObject binding = nextRecord("gioMsgs", before);
        assertEquals("com.cloudquestionbank_bank", binding.getString("package_name"));
        assertEquals(App.getPhoneUuid(RuntimeEnvironment.getApplication()), binding.getString("phone_uuid"));
        assertEquals("0", binding.getString("is_visitor"));
        assertEquals("2", binding.getString("platform"));

        // Of the five brand checks, only this one holds for this build.
        assertTrue(MainActivity.isCloudQuestionBankApp());
        assertFalse(MainActivity.isBkwApp() || MainActivity.isTfkingApp() || MainActivity.isBkclassroomApp() || MainActivity.isDisabledFlavor());
        // With no course data, getTemplateId falls back to 0.
        MainActivity.homeSelectCourse = null;
        assertEquals(0, MainActivity.getTemplateId());
    }
}
