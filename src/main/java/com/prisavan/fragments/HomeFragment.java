/*
 * On every resume, requests home-page ads unless the app is offline, and prompts for notifications
 * when they are off. It relies on its host being MainActivity, and on MainActivity's static
 * category and course being set whenever the app is online. updateNoticeAuthority stores the
 * permission flag in app-wide preferences.
 */
package com.prisavan.fragments;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;
import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SharedPrefs;

import store.LocalStore;

/**
 * Home tab page; besides its page ads and the notification prompt, its content is not part of
 * this app's jobs.
 */
public class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast throws if any other activity hosts this fragment.
        MainActivity main = (MainActivity) requireActivity();
        //首页广告（广告类型 2，页面类型 1），离线模式没有课程也不联网
        if (!App.isOffline) {
            // Runs on every resume, so returning to the tab requests ads again; homeSelectCourse
            // and currentCourse must both be non-null here.
            MainActivity.loadAdList("2", MainActivity.homeSelectCourse.getCategoryId(), MainActivity.currentCourse.getId(),
                    getVersionName(), "1", main);
        }
        //系统通知未开启，且本次运行未关闭过提示时提示开启
        if (!main.areNotificationsEnabled(main) && !LocalStore.getInstance().isNoticeDialogClosed(main)) {
            main.showNoticeDialog();
        }
    }

    private String getVersionName() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package sends "" as the version.
            return "";
        }
    }

    /**
     * 保存通知权限记录（"1" 开启，"0" 关闭）
     */
    public void updateNoticeAuthority(String value) {
        // Uses the application context, so the write does not depend on this fragment being
        // attached.
        SharedPrefs.SharedPrefsEditor editor = new SharedPrefs(App.getInstance(), null, Context.MODE_PRIVATE).edit();
        editor.putString("isOpenNoticeAuthority", value);
        editor.apply();
    }
}
