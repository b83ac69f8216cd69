/*
 * Holds two static helpers. start opens this screen with the course list serialized to JSON.
 * requestCategory posts the category id and reports the parsed category to the caller's Handler as
 * message 1824. That handler must expect a null obj after a network error, a non-zero errcode or
 * text that is not JSON.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选科页面
 */
public class SelectSubjectActivity extends BaseActivity {

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courseList, String categoryId, int position, int from) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // Extras carry the list as a Gson JSON string, which the receiver has to parse back.
        intent.putExtra("courseList", new Gson().toJson(courseList));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("position", position);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 获取考试分类的科目及底部导航，结果以消息 1824 发给 handler，失败时 obj 为 null
     */
    public static void requestCategory(Context context, final Handler handler, String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        // The fixed tag "requestCategory" lets these calls be cancelled apart from the screen
        // tags.
        HttpUtil.request(context, "requestCategory", App.baseUrl + "/exam/findCategory", "获取考试分类", params,
                response -> handler.obtainMessage(1824, parseCategory(response)).sendToTarget(),
                error -> handler.obtainMessage(1824).sendToTarget());
    }

    private static HomeSelectCourse parseCategory(String response) {
        try {
            // optInt yields 0 when errcode is missing, so {"a":1} passes and is parsed, while
            // {"errcode":5} gives null.
            if (new JSONObject(response).optInt("errcode") != 0) return null;
        } catch (JSONException e) {
            return null;
        }
        return new Gson().fromJson(response, HomeSelectCourse.class);
    }
}
