/*
 * Holds process-wide state. onCreate stores the instance, reads the base URL from resources and
 * starts xUtils; until then getInstance returns null and baseUrl is null. The static flags and
 * selections are shared across screens with no synchronization of their own. User data and the
 * device id come from local preferences.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cloudquestionbank_bank.R;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.User;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.SharedPrefs;

import org.xutils.x;

import java.util.UUID;

/**
 * 应用入口，保存全局状态
 */
public class App extends Application {
    /** 广告开关 */
    public static boolean isAdEnabled = true;
    public static boolean isAdShown;
    /** 渠道名 */
    public static String market = "official";
    public static boolean isVisitor;
    public static String baseUrl;
    public static boolean isOffline;
    public static boolean needSync;
    /** 待显示的底部标签，-1 表示无 */
    public static int jumpTab = -1;
    public static boolean isMember;
    public static String memberCourseId = "";
    public static HomeSelectCourse.CourseListBean classCourse;
    public static int currentTab;
    public static int jumpCourseId = -1;
    public static boolean resetTabFlags;
    public static boolean adChanged;
    public static HomeSelectCourse classCategory;

    private static App instance;

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    /** GrowingIO 已集成 */
    public boolean gioEnabled = true;
    private Activity mainActivity;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works for anything that runs later in startup.
        instance = this;
        baseUrl = getString(R.string.base_url);
        x.Ext.init(this);
    }

    /**
     * 当前登录用户，游客为空用户
     */
    public static User getUser(Context context) {
        // Visitors get an all-empty User, and stored login data is not read.
        if (isVisitor) {
            return new User("", "", "", "");
        }
        SharedPrefs prefs = new SharedPrefs(context, null, Context.MODE_PRIVATE);
        // Each missing key falls back to "", so a user who never logged in also yields empty
        // strings.
        return new User(prefs.getString("uid", ""), prefs.getString("sessionid", ""),
                prefs.getString("nickname", ""), prefs.getString("username", ""));
    }

    /**
     * 设备标识，首次生成后保存
     */
    public static String getPhoneUuid(Context context) {
        SharedPrefs prefs = new SharedPrefs(context, null, Context.MODE_PRIVATE);
        String uuid = prefs.getString("phone_uuid", "");
        // Only the first call generates an id, and later calls read the saved one. apply writes
        // asynchronously, and the local value is returned without waiting for the write.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPrefs.SharedPrefsEditor editor = prefs.edit();
            editor.putString("phone_uuid", uuid);
            editor.apply();
        }
        return uuid;
    }

    public void onMainCreate() {
        mainActivity = null;
    }

    public void sync() {
        needSync = false;
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public void onMainDestroy() {
        mainActivity = null;
    }

    /**
     * 取消所有未完成的请求
     */
    public void release() {
        // Cancels every queued request, whatever its tag.
        HttpUtil.cancelAll(this);
    }

    public static void exitApp() {
        // Needs onCreate to have run, otherwise instance is null.
        instance.release();
    }
}
