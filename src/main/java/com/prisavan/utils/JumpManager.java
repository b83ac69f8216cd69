/*
 * Turns a JumpParam into an activity launch. A known tab type records App.jumpTab and opens
 * MainActivity; otherwise a non-empty url opens a view intent; otherwise nothing happens.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

import java.util.Arrays;
import java.util.List;

/**
 * 广告、推送等的页面跳转
 */
public class JumpManager {
    private static final JumpManager INSTANCE = new JumpManager();
    /** 底部标签类型 */
    private static final List<String> TAB_TYPES = Arrays.asList("1", "2", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "19", "20");

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 底部标签类型的 pageId 切换到该标签，带链接的打开链接。可在子线程调用
     */
    public void jump(Context context, JumpParam param) {
        Intent intent;
        // Matches exact strings: "3" and "17" are not tabs, and a null pageId falls through to the
        // url. Every listed type is numeric, so the parseInt below cannot fail.
        if (TAB_TYPES.contains(param.getPageId())) {
            // MainActivity.onResume 显示该标签
            App.jumpTab = Integer.parseInt(param.getPageId());
            intent = new Intent(context, MainActivity.class);
        } else if (!TextUtils.isEmpty(param.getUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getUrl()));
        } else {
            return;
        }
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
