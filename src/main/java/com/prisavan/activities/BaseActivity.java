/*
 * Gives screens a context field, a per-class request tag, a main-thread handler, one reusable
 * loading dialog and one tip dialog. Subclasses override handleMessage to receive handler messages
 * and onLoginChanged to react to login changes; both do nothing here.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cloudquestionbank_bank.R;
import com.prisavan.view.CustomToast;
import com.prisavan.view.TipDialog;

/**
 * 页面基类：加载框、提示框、Toast 和主线程 Handler
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    /** 本页面网络请求的标记 */
    protected String requestTag = getClass().getSimpleName();
    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread;
     * returning true marks each one as handled.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private Dialog loadingDialog;
    private TipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is null until this runs.
        context = this;
    }

    protected void handleMessage(Message msg) {
    }

    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            // Built once and reused; later calls only update whether it can be cancelled.
            loadingDialog = new Dialog(this, R.style.dialog_style);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.setCancelable(cancelable);
        // Showing a dialog on a finishing activity can fail, so the dialog is not shown then.
        if (!isFinishing()) loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the loading dialog was never created.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * 关闭加载框和提示框
     */
    public void dismissDialog() {
        hideLoading();
        if (tipDialog != null) tipDialog.dismiss();
    }

    public void showToast(int resId) {
        Toast toast = CustomToast.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showTipDialog(String title, String content, String leftText, TipDialog.OnButtonClickListener leftListener,
                              String rightText, TipDialog.OnButtonClickListener rightListener) {
        // Only one tip dialog exists at a time, and a new one replaces the one on screen.
        if (tipDialog != null) tipDialog.dismiss();
        tipDialog = new TipDialog(this, title, content, leftText, leftListener, rightText, rightListener);
        tipDialog.show();
    }

    /**
     * 登录状态变化
     */
    public void onLoginChanged() {
    }
}
