package com.prisavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloudquestionbank_bank.R;
import com.prisavan.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the stand-in server (stubs/run-with-server). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Category 7 as the server has it, in the course data's own JSON shape. */
    protected static final String COURSES = "{\"categoryId\":\"7\",\"templateId\":%d,\"courseList\":[{\"id\":\"701\",\"name\":\"a\"},"
            + "{\"id\":\"702\",\"name\":\"b\"}],\"appTabbarList\":[%s]}";
    protected static final String BAR_1_4_6 = "{\"title\":\"首页\",\"type\":\"1\"},{\"title\":\"精选\",\"type\":\"4\"},{\"title\":\"我的\",\"type\":\"6\"}";

    @Before
    public void resetStatics() {
        App.isAdEnabled = true;
        App.isVisitor = false;
        App.isOffline = false;
        App.jumpTab = -1;
        App.jumpCourseId = -1;
        App.classCourse = null;
        App.classCategory = null;
        App.resetTabFlags = false;
        App.adChanged = false;
        MainActivity.homeSelectCourse = null;
        MainActivity.mainBarAdapter = null;
        MainActivity.tabVisibility.replaceAll((k, v) -> true);
    }

    protected static String courses(int templateId, String bar) {
        return String.format(COURSES, templateId, bar);
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        // as on Android, an activity that finishes in onCreate is never shown
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        loop(100);
        return controller;
    }

    protected static MainActivity launchMain(String homeSelectCourse) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeSelectCourse", homeSelectCourse);
        MainActivity main = launch(MainActivity.class, intent).get();
        settle();
        return main;
    }

    /** The main screen's bottom bar item at a position, after the layout pass a change to the bar asks for. */
    protected static View tab(MainActivity main, int position) {
        RecyclerView bar = main.findViewById(R.id.mainbar_rv);
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom());
        return bar.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper in real time, so that the server's answers come in. */
    protected static void loop(int millis) {
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) loop(25);
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the loading dialog (a plain Dialog) of the requests in flight is gone. */
    protected static void settle() {
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.getClass() == Dialog.class && d.isShowing()));
    }

    protected static Intent nextStarted() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toastText() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The records of one kind ("adRecords", "gioMsgs") that the server has kept. */
    protected static JSONArray records(String kind) {
        try (InputStream in = new URL(App.baseUrl + "/records").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(kind);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the next record of a kind after {@code before} records and returns it. */
    protected static JSONObject nextRecord(String kind, int before) {
        waitFor(() -> records(kind).length() > before);
        return records(kind).optJSONObject(before);
    }
}
