/*
 * Shows a launch-screen ad carousel with a five-second skip countdown, then moves on to the page
 * named by the starting intent. onCreate reads saved preferences and parses the intent's target
 * and banner JSON. It then either fills the pager or jumps straight on when ads are off or absent.
 * Two handlers drive timing: one ticks the skip label once a second, the other advances the
 * carousel every two seconds while the pager is untouched. Tapping skip or an ad clears
 * canAutoJump, so the countdown no longer leaves the screen and onResume performs the jump
 * instead.
 */
package com.prisavan.loginandregister;

import adapter.BannerPagerAdapter;
import converter.BannerConverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.activities.BaseActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.AdClickListener;
import com.prisavan.utils.SharedPrefs;
import com.prisavan.utils.JumpManager;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_bank.R;
import com.google.gson.Gson;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity {
    /**
     * Set by the pager's touch callback; while true, the auto-scroll task neither advances nor
     * reposts itself.
     */
    private boolean isTouching = false;
    private View defaultAdView;
    private View fireControlAdView;

    private TextView titleText;
    private TextView contentText;

    private TextView skipText;        // 跳过按钮
    /**
     * Only its class is used: jumpToTarget builds the next intent from targetActivity.getClass(),
     * so it must be set before any jump.
     */
    private Activity targetActivity; // 需要跳转/打开的页面
    private String courseId = "";
    private RootAdsViewPager viewPager;   // 轮播图
    private BannerPagerAdapter adapter;
    private LinearLayout indicatorLayout;
    private ADMData adData = null;
    /**
     * Seconds shown on the skip label; the countdown handler lowers it once per tick and jumps
     * when a tick finds it at 1.
     */
    private int countdown = 5;
    /**
     * Cleared by any skip or ad tap, so the countdown stops leaving the screen by itself and
     * onResume does the jump instead.
     */
    private boolean canAutoJump = true; //true: 可以自动跳到下个页面，false:不可以
    //防止快速点击导致多次启动新的activity
    private boolean isJumping = false;
    private SharedPrefs.SharedPrefsEditor editor;
    private SharedPrefs sPrefs;
    /**
     * Index of the next ad to show when only one ad is displayed per launch; read from and written
     * back to "CurBootAdPosition".
     */
    private int adPostion;
    private Context mContext;
    /**
     * Loaded from the "login_state" preference; when false, tapping an ad only moves on and does
     * not open the ad's target.
     */
    private boolean bindPhone = false;
    private HomeSelectCourse homeSelectCourse;
    private AdClickListener listener = new AdClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.id_jump) {
                // Records a skip (type "3") against the first ad's id before leaving.
                MainActivity.addAdRecord(adData.getList().get(0).getId(), "3", "", mContext, requestTag);
                canAutoJump = false;
                jumpToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Keeps the inherited context under mContext for the ad record calls made from listeners.
        mContext = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        sPrefs = new SharedPrefs(context, null, Context.MODE_PRIVATE);
        bindPhone = sPrefs.getBoolean("login_state", false);
        // Read before parseIntentData, which may advance and save it when a single ad is chosen.
        adPostion = sPrefs.getInt("CurBootAdPosition", 0);
        editor = sPrefs.getEditor();
        adapter = new BannerPagerAdapter();
        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        viewPager = findViewById(R.id.root_ad_pager);
        //处理启动逻辑
        parseIntentData();


        if (App.isAdEnabled) {
            if (adData != null && adData.getList().size() > 0) {
                App.isAdShown = true;
                viewPager.setAdapter(adapter);
                adapter.setData(adData.getList());
                createIndicatorDots(); //动态创建指示点
                if (adData != null && adData.getList().size() > 1) {
                    // Starts the pager at the largest index not above 1073741823 that divides
                    // evenly by the ad count, so position % size maps to ad 0 while sitting far
                    // from index 0. For 2 ads this is 1073741822; for 3 ads, 1073741823 itself.
                    for (int i = 1073741823; i > adData.getList().size(); i--) {
                        if (i % adData.getList().size() == 0) {//当前i必须能被 广告的个数 整除
                            viewPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    viewPager.setCurrentItem(0);
                }
            } else {
                // Also reached after parseIntentData has already jumped for an empty list;
                // isJumping makes this second call return at once.
                jumpToTarget();
            }
        } else {
            jumpToTarget();
        }

        // 设置item点击事件监听器
        viewPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Folds the large pager index back to an ad index, e.g. position 1073741823 with 2
                // ads gives ad 1.
                int realPosition = position % adData.getList().size();
                canAutoJump = false;
                if (!bindPhone) {
                    jumpToTarget();
                    return;
                }

                if (adData != null && adData.getList().size() > 0) {
                    ADMData.ListBean listBean = adData.getList().get(realPosition);
                    if (listBean != null) {
                        // Records the ad click (type "2") before opening its target.
                        MainActivity.addAdRecord(listBean.getId(), "2", "", mContext, requestTag);
                        ViewPagerBanner bean = BannerConverter.toBanner(listBean);
                        JumpParam jumpParam = new JumpParam(bean);
                        // JumpManager.jump runs on a new thread, so this listener returns without
                        // waiting for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JumpManager.getInstance().jump(context, jumpParam);
                            }
                        }).start();
                        // Only a page id of "16" leaves the splash at once; for other ids the
                        // screen stays until onResume runs after the opened page.
                        if (TextUtils.equals(jumpParam.getPageId(), "16")) { //pageId 为 16 时跳到下个页面
                            jumpToTarget();
                        }
                    }
                }
            }
        });


        // 设置touch事件监听器
        viewPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsViewPagerTouchListener() {
            @Override
            public void onTouchStateChanged(boolean touching) {
                isTouching = touching;
                // Letting go starts the auto-scroll again if a tick stopped it while touched.
                if (!touching) {
                    // Removing first keeps a single pending scroll, so several releases cannot
                    // stack multiple two-second loops.
                    mainHandler.removeCallbacks(autoScrollTask);
                    mainHandler.postDelayed(autoScrollTask, 2000L);
                }
            }
        });

        // 设置页面变化监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against division by zero when the list is empty and maps the pager index
                // to the indicator dot index.
                int realPosition = adData.getList().size() != 0 ? position % adData.getList().size() : 0;
                updateIndicator(realPosition); // 更新指示点状态
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        defaultAdView = findViewById(R.id.default_ad);
        fireControlAdView = findViewById(R.id.bkw_firecontrol_ad);

        skipText = findViewById(R.id.id_jump);
        skipText.setOnClickListener(listener);

        titleText = findViewById(R.id.id_tv_title);
        contentText = findViewById(R.id.id_tv_content);

        // Shows "跳过5s" and queues the first tick one second later.
        updateSkipCountdown();

        // Chooses between the generic ad view and the one with the title and year text, depending
        // on whether setupAdText filled the text.
        if (setupAdText()) {
            defaultAdView.setVisibility(View.GONE);
            fireControlAdView.setVisibility(View.VISIBLE);
        } else {
            fireControlAdView.setVisibility(View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置广告文案（文案和APP产品强相关
     */
    private boolean setupAdText() {
        // The fixed string this switch tests appears among the case labels, so the grouped branch
        // runs, sets the title and year-prefixed content, and returns true.
        switch ("com.cloudquestionbank_bank") {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw": {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // Prefixes the current calendar year to the content string, so the text follows
                // the device date.
                String advertContent = year + getResources().getString(R.string.advertisement_content);
                titleText.setText(getResources().getString(R.string.advertisement_title));
                contentText.setText(advertContent);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // canAutoJump is false only after a skip or ad tap, so returning from an ad's page moves
        // on instead of leaving the user on the splash.
        if (!canAutoJump) {
            jumpToTarget();
        }
    }

    /**
     * 解析跳转意图数据
     */
    private void parseIntentData() {

        /** 获取开屏页面之后跳转页面的信息 、获取banner*/
        Intent intent = getIntent();
        if (intent != null) {
            String targetString = intent.getStringExtra("act");
            // Picks the next page from the "act" extra; any value not listed leaves targetActivity
            // unset.
            switch (targetString) {
                case "main": // 进入首页
                    targetActivity = new MainActivity();
                    // A previously chosen course, passed as JSON, is kept and forwarded by
                    // jumpToTarget to the home page.
                    if (intent != null && intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty()) { //得到之前选择科目
                        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
                case "login": // 进入登录页面
                    targetActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject": // 进入选科页面
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin": // 进入择考页面
                    targetActivity = new SelectExaminActivity();
                    //仅 com.bkquestionbank 包进入择考二级页面
                    if ("com.bkquestionbank".equals("com.cloudquestionbank_bank")) {
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }
        if (intent != null) {
            /**获取Banner对象*/
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            if (adData == null || adData.getList().size() == 0) {  //轮播图没有数据
                // targetActivity has already been set above, so jumping here opens the requested
                // page.
                jumpToTarget();
            } else {
                //每次只展示一张广告，按保存的位置轮流选取
                if (MainActivity.isDisabledFlavor() && adData.getList() != null && adData.getList().size() > 0) {
                    if (adPostion > adData.getList().size() - 1) {
                        adPostion = 0;
                    }
                    ADMData.ListBean bean = adData.getList().get(adPostion);
                    // The list is cut down to the chosen ad, so the indicator is hidden and
                    // swiping is turned off for a single item.
                    adData.getList().clear();
                    adData.getList().add(bean);
                    adPostion++;
                    editor.putInt("CurBootAdPosition", adPostion);
                    editor.apply();
                    indicatorLayout.setVisibility(View.GONE);
                    if (adData.getList().size() == 1) {
                        viewPager.setNoScroll(true);
                    }
                }
            }
        }

        // Course id comes first from the user-specific "default_course" entry, otherwise from the
        // first course in the stored "App_category" JSON; it stays empty if neither exists.
        SharedPrefs sharePrefs = new SharedPrefs(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String defaultCourseJson = sharePrefs.getString("default_course", "");
        String defaultCoure = sPrefs.getString("App_category", null);
        HomeSelectCourse selectCourse = null;
        if (!TextUtils.isEmpty(defaultCoure)) {
            selectCourse = new Gson().fromJson(defaultCoure, HomeSelectCourse.class);
        }
        if (!TextUtils.isEmpty(defaultCourseJson)) {
            courseId = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class).getId();
        } else if (selectCourse != null && selectCourse.getCourseList() != null && selectCourse.getCourseList().size() > 0) {
            courseId = selectCourse.getCourseList().get(0).getId();
        }


    }

    /**
     * 跳转到目标页面
     */
    private void jumpToTarget() {
        // The guard also covers several code paths calling this during one launch: the empty-list
        // checks, countdown, skip, ad taps and onResume.
        if (isJumping)  // 避免连续点击两次产生两个新的activity
            return;

        Intent intent = new Intent(AdvertisementOneActivity.this, targetActivity.getClass());
        if (homeSelectCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(homeSelectCourse));
        }
        // Set before starting the next page, so any call arriving during the transition is
        // ignored.
        isJumping = true;

        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next page does not
        // return here.
        finish();
    }

    /**
     * 更新跳过倒计时
     */
    private void updateSkipCountdown() {
        skipText.setText("跳过" + countdown + "s");
        // The null check stops further ticks once onDestroy has cleared the handler.
        if (countdownHandler != null) {
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key so the splash cannot be dismissed except through jumpToTarget.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops any queued tick and nulls the handler, which also stops updateSkipCountdown
            // from posting again.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Reaching 1 ends the countdown without posting another tick: labels show 5
                // through 1 and the jump happens about five seconds after start. If canAutoJump is
                // false, the screen waits for onResume instead.
                if (countdown == 1) {
                    if (canAutoJump)
                        jumpToTarget();
                } else {
                    countdown--;
                    updateSkipCountdown();
                }
            }
            return false;
        }
    });

    // 更新指示点状态
    private void updateIndicator(int position) {
        // Highlights only the dot whose index equals the folded ad index; with one ad no dots
        // exist and the loop does nothing.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View child = indicatorLayout.getChildAt(i);
            if (i == position) {
                child.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                child.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void createIndicatorDots() {
        // Dots are created only for two or more ads, each 20 by 20 pixels with 10 pixels of margin
        // on either side.
        if (adData != null && adData.getList().size() > 1) {
            for (int i = 0; i < adData.getList().size(); i++) {
                View indicatorDot = new View(this);
                indicatorDot.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(10, 0, 10, 0);
                indicatorDot.setLayoutParams(layoutParams);
                indicatorLayout.addView(indicatorDot);
            }
        }
    }

    /**
     * Bound to the main looper so the task can change the pager directly.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while untouched and with several ads. Once it stops,
            // onAttachedToWindow or letting go of the pager posts it again.
            if (!isTouching&&adData.getList().size() > 1) {
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem + 1, true);
                mainHandler.postDelayed(this, 2000L); // 每 2 秒自动轮播一次
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting with no delay starts the first scroll as soon as the window attaches; with a
        // single ad the task does nothing and does not repost.
        if (autoScrollTask != null && mainHandler != null) {
            mainHandler.post(autoScrollTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask != null && mainHandler != null) {
            // Stops the scroll loop when the window goes away, so no pager updates are posted
            // after that.
            mainHandler.removeCallbacks(autoScrollTask);
        }
    }
}
