/*
 * Singleton over the private "local_store" preferences file; it takes a Context on each call
 * instead of keeping one. It holds a pending-jump flag and its serialized JumpParam, which are
 * read separately. It also holds a notice-dialog-closed flag that onAppExit removes.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;

/**
 * 本地存储：待执行的跳转、通知弹窗的关闭
 */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();
    private static final String KEY_HAS_PENDING_JUMP = "has_pending_jump";
    private static final String KEY_JUMP_PARAM = "jump_param";
    /** 本次运行内关闭过通知弹窗 */
    private static final String KEY_NOTICE_CLOSED = "notice_dialog_closed";

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    public boolean hasPendingJump(Context context) {
        return prefs(context).getBoolean(KEY_HAS_PENDING_JUMP, false);
    }

    public JumpParam getJumpParam(Context context) {
        // Gson gives null for a null string, so with no stored param the result is null.
        return new Gson().fromJson(prefs(context).getString(KEY_JUMP_PARAM, null), JumpParam.class);
    }

    public void setHasPendingJump(Context context, boolean hasPendingJump) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs(context).edit().putBoolean(KEY_HAS_PENDING_JUMP, hasPendingJump).apply();
    }

    public boolean isNoticeDialogClosed(Context context) {
        return prefs(context).getBoolean(KEY_NOTICE_CLOSED, false);
    }

    public void onNoticeDialogClosed(Context context) {
        prefs(context).edit().putBoolean(KEY_NOTICE_CLOSED, true).apply();
    }

    /**
     * 退出应用时清除只在本次运行有效的记录
     */
    public void onAppExit(Context context) {
        // Only the notice flag is removed; the pending-jump flag and its param stay across runs.
        prefs(context).edit().remove(KEY_NOTICE_CLOSED).apply();
    }
}
