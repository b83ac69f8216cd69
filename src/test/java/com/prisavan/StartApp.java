/*
 * Walks the app screen by screen under Robolectric. It resolves the launcher activity, then runs
 * twelve steps. Each step launches any activity the previous screen started, gives the app both
 * real time and looper time, and prints a text dump of the screen when it differs from the last
 * one. describe builds the dump from the window's view tree, the fragment manager and each dialog
 * still showing. dump recurses through the views.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The README's start command (not part of the test suite): launches the manifest's launcher
 * activity under Robolectric as Android's launcher would, follows each screen it opens, and
 * prints what each screen and each dialog showing over it show, one second of app time per step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // found.get(0) takes the first match the package manager returns for this package and
        // throws if there is none.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Reuses the launcher intent with the chosen class, so the first activity receives
        // ACTION_MAIN with the launcher category, as from a real launcher.
        Intent next = launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name);
        Activity current = null;
        String lastScreen = "";
        for (int second = 0; second < 12; second++) {
            // next is null when the current activity started nothing, so the same activity is
            // described again.
            if (next != null) {
                current = AppTest.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
            }
            // real time for the stand-in server's answers, app time for the screen's timers
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            String screen = describe(current);
            // Identical dumps are skipped, so the output shows only the steps where something
            // changed, each labelled with its second.
            if (!screen.equals(lastScreen)) {
                System.out.println("== t=" + second + "s " + screen);
                lastScreen = screen;
            }
            // The started activity is launched at the next step; the current one is not paused or
            // finished here.
            next = shadowOf(current).getNextStartedActivity();
            // Advances the looper clock by one second, so delays posted up to that long run
            // without waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String describe(Activity activity) {
        // For example, "MainActivity (finished)" once the activity has called finish.
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + "\n");
        dump(activity.getWindow().getDecorView(), "  ", out);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("  page: ").append(f.getClass().getSimpleName()).append('\n');
            }
        }
        // getShownDialogs lists every dialog shown so far, so the isShowing check keeps dismissed
        // ones out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("  dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
                dump(dialog.getWindow().getDecorView(), "    ", out);
            }
        }
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f, the app's own resource package, get an entry name.
        // Other views print their class name instead.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither an app id nor text prints no line, but its children are still
        // walked.
        if (name != null || !text.isEmpty()) {
            out.append(indent).append(name != null ? name : view.getClass().getSimpleName())
                    .append(text.isEmpty() ? "" : ": " + text).append(view.isSelected() ? " [selected]" : "")
                    .append(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0 && ((ViewGroup) view).getChildAt(0).getId() == View.NO_ID
                            ? " (" + ((ViewGroup) view).getChildCount() + " views)" : "").append('\n');
        }
        // A ViewPager prints only its current page index and is not descended into, so ad pages
        // are never dumped.
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            out.append(indent).append("  ad page ").append(((androidx.viewpager.widget.ViewPager) view).getCurrentItem()).append('\n');
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
