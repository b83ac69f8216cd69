/*
 * Builds toasts whose view is a plain TextView centred on screen instead of the platform layout.
 * makeText resolves a string resource and hands the text to makeToast.
 */
package com.prisavan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的 Toast
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeToast(context, context.getString(resId), duration);
    }

    public static CustomToast makeToast(Context context, String text, int duration) {
        CustomToast toast = new CustomToast(context);
        TextView view = new TextView(context);
        view.setText(text);
        // White text on a translucent black background; the padding values are raw pixels, not dp.
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(32, 16, 32, 16);
        // getView() returns this TextView, so callers can read the text back by casting, as the
        // tests' toastText() does.
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
