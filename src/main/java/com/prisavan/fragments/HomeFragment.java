package com.prisavan.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_bank.R;
import com.prisavan.App;
import com.prisavan.utils.SharedPrefs;

/**
 * Home tab page; its content is not part of this app's jobs.
 */
public class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * 保存通知权限记录（"1" 开启，"0" 关闭）
     */
    public void updateNoticeAuthority(String value) {
        SharedPrefs.SharedPrefsEditor editor = new SharedPrefs(App.getInstance(), null, Context.MODE_PRIVATE).edit();
        editor.putString("isOpenNoticeAuthority", value);
        editor.apply();
    }
}
