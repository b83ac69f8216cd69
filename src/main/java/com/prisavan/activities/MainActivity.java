/*
 * Runs the main screen: a bottom tab bar in a RecyclerView over one content container whose
 * fragment is swapped by tab type. Course data comes from the launch intent, from category JSON
 * cached under App_category, or from a category request answered in handleMessage. applyHomeCourse
 * then picks the tab list for the template id, builds the bar, chooses the current course and
 * calls showFragment. showFragment, the bar and onResume share App.jumpTab and App.currentTab, and
 * many public static fields (course data, layouts, adapter, screen size) are read directly by
 * other code. Static helpers load and record home-page ads, gated by a per-tab-name refresh map.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.AdPageUtil;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.JumpManager;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.NetworkUtil;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.TipDialog;
import com.cloudquestionbank_bank.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdvertisementDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.LocalStore;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new adapter on every buildMainBar call and null until the first bar is built,
     * which is why onRedDotLoaded checks it before pushing the red-dot state.
     */
    public static MainBarAdapter mainBarAdapter;
    /**
     * 当前选中的课程
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    // Screen metrics (measured in onCreate)
    public static int screenWidthPx, screenHeightPx;
    /**
     * Dp sizes are pixels divided by density and truncated; for example 1080 px at density 2.75
     * gives 392 dp, not 393.
     */
    public static int screenWidthDp, screenHeightDp;
    public static int screenDensityDpi;
    public static float screenDensity;
    /**
     * 筛选课程数据
     */
    public static HomeSelectCourse homeSelectCourse;
    /**
     * 离线状态布局
     */
    public static LinearLayout offlineLayout;
    /**
     * 底部菜单布局
     */
    public static LinearLayout mainMenuLayout;
    /**
     * key=标签名称，value=下次是否请求，取出后置为 false
     */
    public static Map<String, Boolean> tabVisibility = new HashMap<String, Boolean>() {{
        // Every known tab name starts as true, so the first consumeTabVisibility call for it
        // allows an ad request; names missing from this map never allow one.
        put("首页", true);
        put("考点练习", true);
        put("历年真题", true);
        put("模拟测试", true);
        put("每日一练", true);
        put("考前押题", true);
        put("高频题库", true);
        put("章节课", true);
        put("精选", true);
        put("我的", true);
        put("推广中心", true);
        put("题库", true);
        put("热卖", true);
        put("学习", true);
        put("发现", true);
        put("0元课", true);
        put("干货", true);
        put("上课", true);
        put("练习", true);
    }};
    public static boolean shouldRefreshTabs = true;
    public static boolean isActivityAlive = true;
    /**
     * Set in onResume and cleared only in onDestroy, so it stays true while the screen is paused.
     */
    public static boolean isResumed = false;
    /**
     * Set once in onCreate and not cleared anywhere in this class.
     */
    public static boolean isCreated = false;
    public static int bottomTabIndex;
    /**
     * 首页
     */
    public static HomeFragment homeFragment;
    /**
     * Reassigned each time showFragment shows type 2; it keeps pointing at the latest instance
     * even after another tab replaces it.
     */
    public static ClassFragment classFragment;
    /**
     * Reassigned each time showFragment shows type 5, including the 9528 jump that maps to type 5.
     */
    public static MyClassFragment myClassFragment;
    /**
     * Assigned only on the online path of onCreate, so it stays null after an offline start.
     */
    public SharedPrefs appPrefs;
    /**
     * Taken from the launch intent's "tag" extra, defaulting to 2 when the extra is absent.
     */
    public int launchTag;
    /**
     * Set when tab 1 is shown under template 1; other templates leave the previous value.
     */
    public ModuleHomeFragment1 moduleHomeFragment;
    // 直播
    public LiveFragmentNew liveFragment;
    /**
     * Per-user preference file whose name includes the uid; onCreate reads the saved default
     * course from it.
     */
    private SharedPrefs userPrefs;

    //当前选中底部标签的ImageView
    private ImageView selectedTabIcon;

    /**
     * Together with selectedTabIcon and selectedTabTitle, remembers the row last marked by
     * selectBottomTab so the next call can clear its selected state first.
     */
    private LinearLayout selectedTabLayout;

    private TextView selectedTabTitle;
    private FeaturedCourseFragment featuredCourseFragment;
    /**
     * 所有课程列表
     */
    private List<HomeSelectCourse.CourseListBean> courseList;
    /**
     * 精选
     */
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    /**
     * 我的
     */
    private MyFragment myFragment;

    private BkktMyFragment bkktMyFragment;

    private MineFragment mineFragment;
    private int lastTabType = Integer.MIN_VALUE;
    /**
     * Fixed home and mine rows of the offline layout; initViews routes their clicks to onClick.
     */
    private LinearLayout homeBarLayout;
    private LinearLayout myBarLayout;

    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;

    //底部导航列表
    public List<MainBarList> mainBarList = new ArrayList<>();
    /**
     * Holds the dynamic tab bar; buildMainBar gives it a new layout manager and adapter each time.
     */
    private RecyclerView mainBarRecycler;

    /**
     * Last red-dot state from the server; a missing redDot field resets it to false.
     */
    private boolean redDotVisible = false;

    /**
     * Counts reloads triggered by a null tab list in applyHomeCourse; it only grows, so after two
     * reloads an error toast is shown instead.
     */
    private int tabLoadRetries = 0;  // Tab 加载重试计数
    /**
     * Set before a category request starts and cleared when handleMessage uses it, so the reply
     * opens the tab the caller asked for.
     */
    private int pendingTabType = -1; // 待显示的 Tab 类型，-1 表示无
    /**
     * Taken from the launch or new intent; when a category request completes, courseId is passed
     * to applyHomeCourse to pick the course.
     */
    private String categoryId;
    private String courseId;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags analytics with the user id before the layout is set; the same user object is read
        // again below for the per-user preference file.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // Screen size is measured once here and kept in static fields for other code to read.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
        screenDensityDpi = metrics.densityDpi;
        screenDensity = metrics.density;
        screenWidthDp = (int) (screenWidthPx / screenDensity);
        screenHeightDp = (int) (screenHeightPx / screenDensity);
        // Restores the saved default course before any data loads, so currentCourse may be null
        // until applyHomeCourse sets it.
        userPrefs = new SharedPrefs(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String defaultCourseJson = userPrefs.getString("default_course", "");
        currentCourse = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        launchTag = intent.getIntExtra("tag", 2);
        isCreated = true;
        // Read later by showFragment, which marks the fixed offline rows only while this flag is
        // set.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        int showTag = intent.getIntExtra("showtag", 1);
        // An offline start shows the offline layout and goes straight to the mine tab (type 6)
        // with whatever course data App already holds, with no request and no tab bar build.
        if (App.isOffline) {
            initViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            appPrefs = new SharedPrefs(context, null, Context.MODE_PRIVATE);
            // Course data handed over by the launching screen as JSON; Gson returns null when the
            // extra is absent, which sends the flow to loadHomeCourses below.
            homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
            initViews();
            // App is told the main screen exists and gets a reference to it before any course
            // request is made.
            App.getInstance().onMainCreate();
            if (App.needSync)
                App.getInstance().sync();
            App.getInstance().setMainActivity(this);
            // Handed-over data with a non-empty course list and tab bar list builds the screen at
            // once; anything else goes through loadHomeCourses, which may wait for a request.
            if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                applyDefaultCourse(showTag);
            } else {
                loadHomeCourses(showTag);
            }
            // The binding report runs only when App has analytics enabled; its result is ignored.
            if (App.getInstance().gioEnabled) {
                uploadGioBinding();
            }
        }

        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");

        // A course id passed along with a category id replaces the current course when that id is
        // in the course list. Course data that is still loading picks the id when it arrives.
        if (!TextUtils.isEmpty(categoryId)) {
            if(homeSelectCourse != null && homeSelectCourse.getCourseList() != null && currentCourse != null && !currentCourse.getId().equals(courseId)) {
                // Runs after the setup above, so it changes only the static currentCourse; if
                // several entries share the id, the last one wins.
                for (HomeSelectCourse.CourseListBean data : homeSelectCourse.getCourseList()) {
                    if (data.getId().equals(courseId)) {
                        currentCourse = data;
                    }
                }
            }
        }

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Analytics hook for the new intent; the activity's own handling follows.
        VdsAgent.onNewIntent(this, intent);
        int showTag = intent.getIntExtra("showtag", 1);
        // A reused activity always shows the bottom menu again and reloads course data, whatever
        // tab was shown before.
        mainMenuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mainMenuLayout, View.VISIBLE);
        // Replaces the static course data from the new intent; loadHomeCourses below then sets it
        // again from cache or from the server.
        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");

        // With App.jumpTab at 9528 the requested tab is overridden; applyHomeCourse falls back to
        // a bar type unless an entry has 9528, and showFragment, seeing App.jumpTab still 9528,
        // shows type 5.
        if (App.jumpTab == 9528) {
            showTag = 9528;

        }

        loadHomeCourses(showTag);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the resumed flag and lets App release its main-screen state; the other static
        // fields keep their last values.
        isResumed = false;
        App.getInstance().onMainDestroy();
        App.getInstance().release();
        // Removes the update download listener when the main screen goes away.
        Beta.unregisterDownloadListener();
    }

    public void loadHomeCourses(final int tabType) {
        // A category list without a comma takes this path: it uses the category JSON cached under
        // App_category, or requests the category and lets handleMessage continue, then returns.
        if (!"7".contains(",")) {
            String cachedCategory = new SharedPrefs(context, null, Context.MODE_PRIVATE).getString("App_category", null);
            if (TextUtils.isEmpty(cachedCategory)) {
                // Stored before the request so the reply handled in handleMessage opens this tab
                // instead of tab 1.
                pendingTabType = tabType;
                SelectSubjectActivity.requestCategory(context, handler, "7");
            } else {
                // Cached data is applied at once with the first course as default.
                homeSelectCourse = new Gson().fromJson(cachedCategory, HomeSelectCourse.class);
                applyDefaultCourse(tabType);
            }
            return;
        }
        // Loads the user's chosen exam, course list, membership and tab bar in one request;
        // onInterestCourseLoaded handles the reply.
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        showLoading(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", params,
                response -> onInterestCourseLoaded(tabType, response),
                error -> onInterestCourseError(error));
    }

    private void onInterestCourseLoaded(int targetTab, String response) {
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero errcode returns after the loading dialog is closed, with no bar built and
            // no fragment shown.
            if (json.optInt("errcode") != 0) return;
            JSONArray courseArr = json.optJSONArray("courseList");
            // Membership is read only from the entry whose id equals App's current course; an
            // entry without isMember leaves App.isMember and App.memberCourseId as they were.
            if (courseArr.length() > 0) {
                for (int i = 0; i < courseArr.length(); i++) {
                    JSONObject obj = courseArr.getJSONObject(i);
                    String id = obj.optString("id");
                    if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId()) && id.equals(App.getInstance().currentCourse.getId())) {
                        if (obj.has("isMember")) {
                            if (obj.optString("isMember").equals("1")) {
                                App.isMember = true;
                                App.memberCourseId = id;
                            } else {
                                App.isMember = false;
                                App.memberCourseId = "";
                            }
                        }
                    }
                }
            }
            // The interestExam object replaces homeSelectCourse as a whole; isShowUnit is read
            // from the top level of the reply.
            JSONObject interestExam = json.optJSONObject("interestExam");
            homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
            homeSelectCourse.setIsShowUnit(json.optInt("isShowUnit"));
            // Only a non-empty appTabbarList is copied into mainBarList and set on the new course
            // data; an empty or missing one leaves mainBarList unchanged.
            JSONArray tabbar = json.optJSONArray("appTabbarList");
            if (tabbar != null && tabbar.length() > 0) {
                mainBarList.clear();
                for (int i = 0; i < tabbar.length(); i++) {
                    MainBarList mb = new Gson().fromJson(tabbar.opt(i).toString(), MainBarList.class);
                    mainBarList.add(mb);
                }
                homeSelectCourse.setAppTabbarList(mainBarList);
            }
            // For a comma-separated id list, each id that differs from the exam's category sets
            // match to false until one equals it; with no match the exam picker opens instead of
            // this screen's tabs.
            boolean match = true;
            if ("7".contains(",")) {
                String currentId = String.valueOf(homeSelectCourse.getCategoryId());
                match = true;
                for (String id : "7".split(",")) {
                    if (id.equals(currentId)) { match = true; break; }
                    match = false;
                }
            }
            if (!match && "7".contains(",")) {
                Intent intent = new Intent(context, SelectExaminActivity.class);
                if ("com.bkquestionbank".equals("com.cloudquestionbank_bank")) {
                    intent = new Intent(context, SelectExaminTwoActivity.class);
                }
                startActivity(intent);
                return;
            }
            // Posting to the handler moves bar and fragment setup to a later message-loop turn
            // instead of running it inside the response callback.
            handler.post(() -> onCourseListReady(targetTab));
        } catch (JSONException e) { e.printStackTrace(); }
    }

    private void onCourseListReady(int targetTab) {
        applyDefaultCourse(targetTab);
    }

    private void onInterestCourseError(VolleyError error) {
        // Failure only closes the loading dialog and shows a network error; nothing is retried.
        dismissDialog();
        showToast(R.string.network_error);
    }


    /**
     * 获取该考试是否有班级
     *
     * @param categoryId 考试id
     */
    public void queryClassTabbar(final String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        showLoading(false);
        // Called from onResume when App.jumpTab is 9527; the reply is handled in
        // onClassTabbarLoaded.
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params,
                response -> onClassTabbarLoaded(categoryId, response),
                error -> onClassTabbarError(error));
    }

    private void onClassTabbarLoaded(String categoryId, String response) {
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") != 0) return;
            // isShow "1" with a pending App.classCourse opens SelectSubjectActivity for that
            // single course and clears the pending course, leaving App.jumpTab as is; with no
            // pending course the jump is dropped.
            if (json.has("isShow")) {
                if (json.optString("isShow").equals("1")) {
                    List<HomeSelectCourse.CourseListBean> courses = new ArrayList<>();
                    if (App.classCourse != null) {
                        courses.add(App.classCourse);
                        SelectSubjectActivity.start(context, courses, categoryId, 0, -2);
                        App.classCourse = null;
                    } else {
                        App.jumpTab = -1;
                    }
                } else {
                    // Any other isShow value offers customer-service chat and clears App.jumpTab;
                    // a reply with no isShow field changes nothing.
                    showTipDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服",
                            new TipDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int selectButton, View view) {
                                    if (NetworkUtil.isConnected(MainActivity.this)) {
                                        // The uid serves as both the chat SDK token and the chat
                                        // id; nickname and username fill the default user info.
                                        String uid = App.getUser(context).getUid();
                                        Map<String, String> info = new HashMap<>();
                                        info.put("sdk_token", uid);
                                        info.put("nick_name", App.getUser(context).getNickname());
                                        info.put("cellphone", App.getUser(context).getUsername());
                                        info.put("description", "用户");
                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                        builder.setdefaultUserInfo(info);
                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), uid);
                                    } else {
                                        // Without a connection the chat is not opened and a
                                        // network error is shown instead.
                                        dismissDialog();
                                        showToast(R.string.network_error);
                                    }
                                }
                            }, "我知道了", new TipDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int selectButton, View view) {
                                    dismissDialog();
                                }
                            });
                    App.jumpTab = -1;
                }
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    private void onClassTabbarError(VolleyError error) {
        dismissDialog();
        showToast(R.string.network_error);
    }

    /**
     * 获取底部导航红点状态
     *
     * @param categoryId 考试id
     * @param type 类型
     */
    public void queryClassTabbarWithType(final String categoryId, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showLoading(false);
        // Same endpoint as queryClassTabbar but with type, uid and session; only the redDot field
        // of the reply is read.
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", params,
                response -> onRedDotLoaded(response),
                error -> onRedDotError(error));
    }

    private void onRedDotLoaded(String response) {
        dismissDialog();
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") != 0) return;
            if (json.has("redDot")) {
                // Only the string "1" turns the dot on; a missing field turns it off.
                redDotVisible = "1".equals(json.optString("redDot"));
            } else {
                redDotVisible = false;
            }
            // The state reaches the adapter only if a bar already exists; otherwise it stays in
            // redDotVisible.
            if (mainBarAdapter != null) {
                mainBarAdapter.setRedDot(redDotVisible);
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    private void onRedDotError(VolleyError error) {
        dismissDialog();
        showToast(R.string.network_error);
    }


    // --------------------------
    // 底部导航
    // --------------------------

    /**
     * Build the bottom navigation bar with both flags off.
     */
    public void buildMainBarDefault(int startTab) {
        buildMainBar(startTab, false, false);
    }

    /**
     * Build the bottom navigation bar.
     *
     * @param startTab the initially selected tab type
     */
    public void buildMainBar(int startTab, boolean hasDotOverride, boolean hasRedDot) {
        // A null or empty tab list builds nothing and shows an error, keeping any earlier adapter
        // on screen.
        if (mainBarList != null && mainBarList.size() > 0) {
            int tabCount = mainBarList.size();
            // One grid column per tab, so each tab takes an equal share of the bar width.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, tabCount);
            mainBarRecycler.setLayoutManager(gridLayoutManager);
            final RecyclerView.RecycledViewPool recycledViewPool = mainBarRecycler.getRecycledViewPool();
            // Keeps up to 10 recycled item views of view type 0 in the bar's pool.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecycler.setRecycledViewPool(recycledViewPool);
            // getTemplateId creates a default course object when none exists, so the category read
            // in the red-dot request below has an object to use.
            mainBarAdapter = new MainBarAdapter(startTab, context, mainBarList, getTemplateId(), hasDotOverride, hasRedDot);
            mainBarRecycler.setAdapter(mainBarAdapter);
            // Every bar build also sends the red-dot request for the current category.
            queryClassTabbarWithType(String.valueOf(homeSelectCourse.getCategoryId()), "8");
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Tapping the tab already shown does nothing; otherwise the adapter's
                    // selection moves first and then the fragment is swapped. Types are kept as
                    // strings and parsed on each tap.
                    if (App.currentTab != Integer.valueOf(mainBarList.get(position).getType())) {
                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));
                        showFragment(Integer.valueOf(mainBarList.get(position).getType()));
                    }
                }

                @Override
                public void onScrollToTop(View itemView) {
                    // Scroll-to-top looks up the fragment now in the content container and scrolls
                    // its home_scrollview only if that layout has one.
                    Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
                    MyScrollView scrollView = f.getView().findViewById(R.id.home_scrollview);
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Get the shared adapter instance
     *
     * @return the bottom bar adapter
     */
    public MainBarAdapter getMainBarAdapter() {
        return mainBarAdapter;
    }

    // --------------------------
    // 数据加载
    // --------------------------

    /**
     * Apply a home course by ID and then display the given tab's fragment.
     * When courseId is "0" or empty, applies the first course.
     *
     * @param tabType  the main-tab type to display
     * @param courseId specific course ID to select, or "0" for default
     */
    private void applyHomeCourse(int tabType, String courseId) {
        // Without a course list the user is sent to exam selection and nothing is built.
        if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            // Templates 1, 3 and 4 use fixed tab lists built here; any other template, including
            // 0, uses the server's tab bar list, which may be null.
            switch (getTemplateId()) {
                case 1:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                    break;
                case 3:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                    break;
                case 4:
                    mainBarList.clear();
                    mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                    mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                    break;
                default:
                    // mainBarList becomes the same list object held by homeSelectCourse, so a
                    // later clear() on mainBarList also empties that list.
                    mainBarList = homeSelectCourse.getAppTabbarList();
                    break;
            }
            // A null list reloads course data asking for tab 1; after two reloads this only shows
            // an error.
            if (mainBarList == null) {
                if (tabLoadRetries < 2) {
                    tabLoadRetries++;
                    loadHomeCourses(1);
                } else {
                    showToast(R.string.unknown_error);
                }
                return;
            }
            if (mainBarList.size() > 0) {
                // Type 1 means "first tab in the list"; any other type is kept only if some entry
                // has it, else the first entry's type is used. For example with types [1,15,4,6] a
                // request for 7 gives 1, while 15 stays 15.
                if (tabType == 1) {
                    tabType = Integer.parseInt(mainBarList.get(0).getType());
                } else {
                    boolean isMatch = false;
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (tabType == Integer.parseInt(mainBarList.get(i).getType())) {
                            isMatch = true;
                            break;
                        } else if (i == mainBarList.size() - 1) {
                            isMatch = false;
                            break;
                        }
                    }
                    if (!isMatch) {
                        tabType = Integer.parseInt(mainBarList.get(0).getType());
                    }
                }
                // The bar is built before the fragment so its selected tab matches the type chosen
                // here.
                buildMainBarDefault(tabType);
            } else {
                showToast(R.string.unknown_error);
            }
            // App shares the same course data object, so changes through either reference are seen
            // by both.
            App.getInstance().homeSelectCourse = homeSelectCourse;
            courseList = homeSelectCourse.getCourseList();
            int selectedIndex = 0;
            // courseId "0" or empty picks the first course, and an id not found in the list also
            // leaves index 0.
            if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
                for (int i = 0; i < courseList.size(); i++) {
                    if (courseId.equals(courseList.get(i).getId())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            // The chosen entry becomes current both here and in App.
            currentCourse = App.getInstance().currentCourse = courseList.get(selectedIndex);
            SharedPrefs sharedPrefs = new SharedPrefs(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
            String defaultCourseJson = sharedPrefs.getString("default_course", null);
            // A saved default course overrides that choice when its id is still in the list,
            // except for tab 9528; the saved object itself, not the list entry, becomes current.
            if (!TextUtils.isEmpty(defaultCourseJson) && tabType != 9528) {
                HomeSelectCourse.CourseListBean defaultCourse = new Gson().fromJson(
                        defaultCourseJson, HomeSelectCourse.CourseListBean.class);
                for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                    if (course.getId().equals(defaultCourse.getId())) {
                        App.getInstance().currentCourse = defaultCourse;
                        currentCourse = defaultCourse;
                        break;
                    }
                }
            }
            // Each listed type goes straight to showFragment; 9528 shows type 5, and any unlisted
            // type, such as 3, shows type 1.
            switch (tabType) {
                case 1:
                    showFragment(1);
                    break;
                case 2:
                    showFragment(2);
                    break;
                case 4:
                    showFragment(4);
                    break;
                case 5:
                    showFragment(5);
                    break;
                case 6:
                    showFragment(6);
                    break;
                case 7:
                    showFragment(7);
                    break;
                case 8:
                    showFragment(8);
                    break;
                case 9:
                    showFragment(9);
                    break;
                case 10:
                    showFragment(10);
                    break;
                case 11:
                    showFragment(11);
                    break;
                case 12:
                    showFragment(12);
                    break;
                case 13:
                    showFragment(13);
                    break;
                case 14:
                    showFragment(14);
                    break;
                case 15:
                    showFragment(15);
                    break;
                case 16:
                    showFragment(16);
                    break;
                case 19:
                    showFragment(19);
                    break;
                case 20:
                    showFragment(20);
                    break;
                default:
                    if (tabType == 9528) {
                        showFragment(5);
                    } else {
                        showFragment(1);
                    }
                    break;
            }
            // Runs after the fragment transaction is committed, so a stored jump opens on top of
            // the main screen.
            handlePendingJump();
        } else {
            FileLogger.logError("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            Intent intent = new Intent(context, SelectExaminActivity.class);
            startActivity(intent);
        }
    }

    private void handlePendingJump() {
        // A stored jump is replayed only for a logged-in, non-visitor user; the flag is cleared
        // before jumping so it runs once, and a null stored param leaves the flag set.
        if (LocalStore.getInstance().hasPendingJump(this) && new SharedPrefs(context, null, Context.MODE_PRIVATE).getBoolean("login_state", false) && !App.isVisitor) {
            JumpParam jumpParam = LocalStore.getInstance().getJumpParam(context);
            if (jumpParam != null) {
                LocalStore.getInstance().setHasPendingJump(context, false);
                JumpManager.getInstance().jump(context, jumpParam);
            }
        }
    }

    private void applyDefaultCourse(int targetTab) {
        // Course id "0" selects the first course, which a saved default course may still override.
        applyHomeCourse(targetTab, "0");
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // 考试分类数据已加载
            case 1824:
                if (msg.obj != null) {
                    // The loaded category is cached under "App_category" in the default
                    // preference file, where loadHomeCourses and the splash read it.
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    SharedPrefs.SharedPrefsEditor sharedPrefsEditor = new SharedPrefs(context, null, Context.MODE_PRIVATE).edit();
                    String json = new Gson().toJson(homeSelectCourse);
                    sharedPrefsEditor.putString("App_category", json);
                    sharedPrefsEditor.apply();
                    // Uses the tab stored by loadHomeCourses and the intent's courseId, then
                    // clears the tab so a later category message opens tab 1.
                    if (pendingTabType != -1) {
                        applyHomeCourse(pendingTabType, courseId);
                        pendingTabType = -1;
                    } else {
                        applyDefaultCourse(1);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 取出标签的请求标记：App.resetTabFlags 为 true 时先把所有标记重置为 true，
     * 取出后该标签的标记置为 false
     *
     * @param tabName 当前 Tab 标签名称
     * @return 该标签取出前的标记，未知标签返回 false
     */
    public static boolean consumeTabVisibility(String tabName) {
        // Unknown names return false before the reset flag is read, so App.resetTabFlags stays set
        // until a known name is consumed.
        if (!tabVisibility.containsKey(tabName)) return false;
        if (App.resetTabFlags) {
            for (String key : tabVisibility.keySet()) {
                tabVisibility.put(key, true);
            }
            App.resetTabFlags = false;
        }
        // A known name always returns inside this loop; for example a fresh name gives true on the
        // first call and false on the next until a reset.
        for (String key : tabVisibility.keySet()) {
            if (key.equals(tabName)) {
                boolean shouldRefresh = tabVisibility.get(key);
                tabVisibility.put(key, false);
                return shouldRefresh;
            }
        }
        return false;
    }

    /**
     * 首页，获取广告列表
     *
     * @param type       广告类型
     * @param categoryId 考试分类id
     * @param courseId   课程id
     * @param version    版本
     * @param pageType   页面类型
     * @param context    上下文对象
     */
    public static void loadAdList(String type, String categoryId
            , String courseId, String version, String pageType, Context context) {
        // The page name for pageType serves both as the request tag and as the key into
        // tabVisibility.
        String tag = AdPageUtil.getPageName(pageType);
        Map<String, String> params = new HashMap<>(16);
        //广告类型
        params.put("type", type);
        params.put("market", App.market);
        //考试分类id
        params.put("categoryid", categoryId);
        params.put("courseid", courseId);
        params.put("uid", App.getUser(context).getUid());
        params.put("version", version);
        params.put("pageType", pageType);

        // 标记为不请求时跳过
        if (App.adChanged) {
            params.put("isChange", "1");
            App.adChanged = false;
        } else {
            if (!consumeTabVisibility(tag)) return;
            params.put("isChange", "0");
        }

        //从服务器获取数据
        HttpUtil.request(context, tag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params,
                response -> onAdListLoaded(context, response),
                error -> onAdListError(context, error));
    }

    /**
     * Only a zero errcode with at least one ad opens the dialog; the reply is parsed once for
     * errcode and again by Gson for the list.
     */
    private static void onAdListLoaded(Context context, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") != 0) return;
            ADMData adData = new Gson().fromJson(response, ADMData.class);
            if (adData != null && adData.getList().size() > 0) {
                showAdDialog(adData.getList(), context);
            }
        } catch (JSONException e) { e.printStackTrace(); }
    }

    private static void onAdListError(Context context, VolleyError error) {
        // Failure shows a short network-error toast and nothing else.
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }


    //广告
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // Null or empty lists and a null context are ignored.
        if (null != list && list.size() > 0 && null != context) {
            AdvertisementDialog advertisementDialog = new AdvertisementDialog(context, list);
            advertisementDialog.show();
            VdsAgent.showDialog(advertisementDialog);
        }
    }

    /**
     * Add ad record to server
     *
     * @param adId     the advertisement id
     * @param event    event type
     * @param pageType page identifier
     * @param context  context
     * @param tag      volley request tag
     */
    public static void addAdRecord(String adId, String event, String pageType, Context context, String tag) {
        Map<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", adId);
        params.put("event", event);
        params.put("pageType", pageType);
        // 异步请求, 不用管结果
        HttpUtil.request(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onAddRecordResponse(response);
            }
            public void onAddRecordResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.optInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> onAdRecordError(context, error));
    }

    /**
     * Only a failed request is visible to the user, as a network-error toast.
     */
    private static void onAdRecordError(Context context, VolleyError error) {
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // A pending App.jumpTab is handled on every resume: 9527 asks whether the saved class
        // category has classes, 9528 stays set for showFragment to use, and any other value shows
        // that tab and is cleared.
        if (App.jumpTab != -1) {
            if (App.jumpTab == 9527) {
                if (App.classCategory != null && App.classCategory.getCategoryId() != null) {
                    queryClassTabbar(App.classCategory.getCategoryId());
                }
            } else if (App.jumpTab == 9528) {
                return;
            } else {
                // showFragment itself rebuilds the bar for the jump and clears App.jumpTab; the
                // reset below repeats that.
                showFragment(App.jumpTab);
                App.jumpTab = -1;
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        // Must run after setContentView; both start paths in onCreate call it before the static
        // layouts are read.
        mainMenuLayout = findViewById(R.id.main_menu);
        mainBarRecycler = findViewById(R.id.mainbar_rv);
        contentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * Show the fragment corresponding to the given tab type.
     * A pending App.jumpTab replaces the given type; 9528 shows type 5;
     * type 3 opens FreeCollarActivity instead of a fragment.
     *
     * @param tabType the tab type
     */
    public void showFragment(int tabType) {
        if (App.jumpTab != -1) {
            tabType = App.jumpTab;
        }
        if (App.jumpTab == 9528) {
            tabType = 5;
        }
        // Each call starts a new transaction replacing whatever is in main_content_fl; nothing is
        // added to the back stack, so Back does not return to the previous tab.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (tabType) {
            case 1: {
                App.currentTab = 1;
                Bundle bundle = new Bundle();
                // The current course reaches the home fragment as JSON; a null course becomes the
                // string "null".
                String defaultCourseJson = new Gson().toJson(currentCourse);
                bundle.putString("courseListBean", defaultCourseJson);

                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, moduleHomeFragment, ft.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, findFragment, ft.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragmentTwo, ft.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragment, ft.replace(R.id.main_content_fl, homeFragment));
                }

                // An offline start never builds the tab bar, so the fixed home row is marked
                // instead.
                if (App.isOffline) {
                    selectBottomTab(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            }

            case 2: {
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle classArgs = new Bundle();
                // isClass comes from the activity's launch intent, not from the tab bar.
                classArgs.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(classArgs);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, classFragment, ft.replace(R.id.main_content_fl, classFragment));
                break;
            }

            case 3:
                // Type 3 opens another screen and leaves App.currentTab unchanged; the empty
                // transaction is still committed.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;

            case 4: {
                App.currentTab = 4;
                Bundle shopArgs = new Bundle();
                // A pending App.jumpCourseId is handed to the shop fragment once and then reset to
                // -1.
                if (App.jumpCourseId != -1) {
                    shopArgs.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }
                // Title defaults to the fixed literal and is replaced by the title of the first
                // bar entry of type "4".
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if ("4".equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                shopArgs.putString("title", title);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment, ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment, ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment, ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }

            case 5: {
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myClassFragment, ft.replace(R.id.main_content_fl, myClassFragment));
                break;
            }

            case 6: {
                App.currentTab = 6;
                // Templates 1, 3 and 4 each have their own mine fragment; otherwise the
                // package-name check picks between the two remaining ones.
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mineFragment, ft.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateId() == 3) {
                    MTowMineFragment mTowMineFragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mTowMineFragment, ft.replace(R.id.main_content_fl, mTowMineFragment));
                } else if (getTemplateId() == 4) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myBKTKFragment, ft.replace(R.id.main_content_fl, myBKTKFragment));
                } else if (isBkclassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, bkktMyFragment, ft.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myFragment, ft.replace(R.id.main_content_fl, myFragment));
                }

                if (App.isOffline) {
                    selectBottomTab(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            }

            case 7: {
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, liveFragmentNew, ft.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            }

            case 8: {
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myQuestionsFragment, ft.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            }

            case 9: {
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, publicClassFragment, ft.replace(R.id.main_content_fl, publicClassFragment));
                break;
            }

            case 10: {
                App.currentTab = 10;
                // Type 10 builds the same shop arguments as type 4, including the title taken from
                // the type "4" bar entry.
                Bundle shopArgs = new Bundle();
                if (App.jumpCourseId != -1) {
                    shopArgs.putInt("courseId", App.jumpCourseId);
                    App.jumpCourseId = -1;
                }
                String title = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if ("4".equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                shopArgs.putString("title", title);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment, ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment featuredCourseTowFragment = new FeaturedCourseTowFragment();
                    featuredCourseTowFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseTowFragment, ft.replace(R.id.main_content_fl, featuredCourseTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(shopArgs);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment, ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            }

            case 11: {
                App.currentTab = 11;
                Bundle videoArgs = new Bundle();
                // Unlike types 4 and 10, this passes App.jumpCourseId without resetting it, and
                // reads the category from App's course data.
                videoArgs.putInt("courseId", App.jumpCourseId);
                videoArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(videoArgs);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeVideoModuleFragment, ft.replace(R.id.main_content_fl, homeVideoModuleFragment));
                break;
            }

            case 12: {
                App.currentTab = 12;
                Bundle courseArgs = new Bundle();
                courseArgs.putInt("courseId", App.jumpCourseId);
                courseArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(courseArgs);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankCourseFragment, ft.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            }

            case 13: {
                App.currentTab = 13;
                Bundle liveArgs = new Bundle();
                liveArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(liveArgs);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeLiveModuleFragment, ft.replace(R.id.main_content_fl, homeLiveModuleFragment));
                break;
            }

            case 14: {
                App.currentTab = 14;
                Bundle microClassArgs = new Bundle();
                microClassArgs.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment homeMicroClassFragment = new HomeMicroClassFragment();
                homeMicroClassFragment.setArguments(microClassArgs);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeMicroClassFragment, ft.replace(R.id.main_content_fl, homeMicroClassFragment));
                break;
            }

            case 15: {
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, studyFragment, ft.replace(R.id.main_content_fl, studyFragment));
                break;
            }

            case 16: {
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, discoverFragment, ft.replace(R.id.main_content_fl, discoverFragment));
                break;
            }

            case 19: {
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankFragment, ft.replace(R.id.main_content_fl, questionBankFragment));
                break;
            }

            case 20: {
                App.currentTab = 20;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, attendClassFragment, ft.replace(R.id.main_content_fl, attendClassFragment));
                break;
            }

            default:
                break;
        }
        // When a jump was pending, the bar is rebuilt with the jump type selected and the jump is
        // cleared, so the next call uses its own tabType.
        ft.commit();
        if (App.jumpTab != -1) {
            buildMainBarDefault(App.jumpTab);
            App.jumpTab = -1;
        }

    }


    public void selectBottomTab(int layoutId, int iconId, int titleId) {
        // The previous row's selected state is cleared before the new one is marked, so only one
        // row shows as selected; the ids must exist in this layout.
        if (selectedTabLayout != null) {
            selectedTabLayout.setSelected(false);
        }
        if (selectedTabIcon != null) {
            selectedTabIcon.setSelected(false);
        }
        if (selectedTabTitle != null) {
            selectedTabTitle.setSelected(false);
        }
        selectedTabLayout = findViewById(layoutId);
        selectedTabIcon = findViewById(iconId);
        selectedTabTitle = findViewById(titleId);
        selectedTabLayout.setSelected(true);
        selectedTabIcon.setSelected(true);
        selectedTabTitle.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the two fixed offline rows are handled here; the dynamic bar uses its adapter's
        // listener.
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                showFragment(1);
                break;

            case R.id.main_mybar_ll:
                showFragment(6);
                break;

            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last hint, only shows the hint and
        // records the time; presses at 0 and 1500 ms exit, at 0 and 2500 ms show the hint twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            CustomToast toast = CustomToast.makeToast(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Local state is saved and App is told to exit before the activity finishes.
            LocalStore.getInstance().onAppExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exitApp();
            finish();
        }
    }

    @Override
    public void onLoginChanged() {
        super.onLoginChanged();
    }

    public void showNoticeDialog() {
        // A full-width, centered dialog that neither Back nor an outside tap can cancel; only its
        // two buttons close it.
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            // The title feature is requested before setContentView below, as the platform
            // requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        //关闭
        View closeIv = view.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(v -> onNoticeClosed(dialog, v));
        //去开启
        View goView = view.findViewById(R.id.btn_go);
        goView.setSelected(true);
        goView.setOnClickListener(v -> onNoticeGoSettings(dialog, v));

        // Syncs the stored isOpenNoticeAuthority flag with the system setting through
        // homeFragment: enabled with a stored "0" sends "1", disabled with a stored "1" sends "0",
        // and an empty stored value changes nothing. homeFragment must already exist.
        SharedPrefs sharedPrefs = new SharedPrefs(context, null, Context.MODE_PRIVATE);
        String isOpenNoticeAuthority = sharedPrefs.getString("isOpenNoticeAuthority", "");
        boolean isEnabled = areNotificationsEnabled(this);
        if (isEnabled && !TextUtils.isEmpty(isOpenNoticeAuthority)) {
            if ("0".equals(isOpenNoticeAuthority)) {
                //系统通知已开启，记录为关闭时改为开启
                homeFragment.updateNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpenNoticeAuthority)) {
                //系统通知未开启，记录为开启时改为关闭
                homeFragment.updateNoticeAuthority("0");
            }
        }

        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    private void onNoticeClosed(Dialog dialog, View v) {
        VdsAgent.lambdaOnClick(v);
        dialog.dismiss();
        // Closing is recorded in local storage besides dismissing the dialog.
        LocalStore.getInstance().onNoticeDialogClosed(context);
    }

    //跳转到系统设置开启通知界面
    private void onNoticeGoSettings(Dialog dialog, View v) {
        VdsAgent.lambdaOnClick(v);
        dialog.dismiss();
        final Intent intent = new Intent();
        // Android O and later open the app's notification page with the package extra; Lollipop up
        // to N use the app_package and app_uid extras; older versions open the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // The settings screen is started as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 判断通知是否已打开
     */
    public boolean areNotificationsEnabled(Context context) {
        // Any exception while asking the system reports notifications as off.
        boolean isOpened = false;
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            isOpened = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public static int getTemplateId() {
        // Creates an empty course object with template 0 when none is set, so after this call
        // homeSelectCourse is never null.
        if (null == homeSelectCourse) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    public static boolean isBkclassroomApp() {
        // Compares two string literals, so the result is fixed.
        return "com.bkclassroom".equals("com.cloudquestionbank_bank");
    }

    public static boolean isBkwApp() {
        // Switches on a fixed package-name literal that matches none of these labels, so this
        // returns false.
        switch ("com.cloudquestionbank_bank") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
            default:
                return false;
        }
    }

    public static boolean isCloudQuestionBankApp() {
        // The fixed package-name literal is one of these labels, so this returns true.
        switch ("com.cloudquestionbank_bank") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    public static boolean isTfkingApp() {
        // The fixed package-name literal matches none of these labels, so this returns false.
        switch ("com.cloudquestionbank_bank") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
            default:
                return false;
        }
    }

    public static boolean isDisabledFlavor() {
        // Only a default branch exists, so every call returns false.
        switch ("com.cloudquestionbank_bank") {
            default:
                return false;
        }
    }

    private void uploadGioBinding() {
        // Reports device uuid, user, package name, market and visitor state with platform "2".
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getPhoneUuid(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", "com.cloudquestionbank_bank");
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpUtil.request(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", params,
                response -> onGioBindResponse(response),
                error -> onGioBindError(error));
    }

    /**
     * Failure only hides the loading view; nothing is retried.
     */
    private void onGioBindError(VolleyError error) {
        hideLoading();
    }

    /**
     * The reply is ignored.
     */
    private static void onGioBindResponse(String response) {
    }
}
