/*
 * Forwards every click to the subclass's onViewClick.
 */
package com.prisavan.utils;

import android.view.View;

/**
 * 广告相关点击，交给 onViewClick 处理
 */
public abstract class AdClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
