/*
 * Asks the server for the boot ad, hands whatever came back to the ad screen and closes itself.
 * Success and failure both open the ad screen, so startup never stops on this page; after a
 * failure the ad extra is null. Visitors send an empty uid.
 */
package com.prisavan.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：获取开屏广告后进入广告页，再由广告页进入首页
 */
public class LaunchActivity extends BaseActivity {
    /** 开屏广告类型 */
    private static final String BOOT_AD_TYPE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<>();
        params.put("type", BOOT_AD_TYPE);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        HttpUtil.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "【启动】获取开屏广告", params,
                response -> openSplash(response),
                error -> openSplash(null));
    }

    private void openSplash(String banner) {
        Intent intent = new Intent(context, AdvertisementOneActivity.class);
        intent.putExtra("act", "main");
        // The raw response text is passed on unparsed.
        intent.putExtra("banner", banner);
        startActivity(intent);
        // Finishing removes the launch page from the back stack.
        finish();
    }
}
