/*
 * ViewPager that watches each touch sequence before normal handling. It reports finger down, and
 * up or cancel, to a touch listener. It treats a release within touch slop of the press point as a
 * tap on the current page. With noScroll set it refuses both intercepting and handling touches, so
 * paging stops. The tracking lives in dispatchTouchEvent, so taps still register while paging is
 * off.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告轮播：报告手指按下/抬起，点击（未滑动）时回调当前页位置，可禁止滑动
 */
public class RootAdsViewPager extends ViewPager {
    private OnRootAdsPagerItemClickListener itemClickListener;
    private OnRootAdsViewPagerTouchListener touchListener;
    private boolean noScroll;
    /**
     * Press point of the current gesture, set on ACTION_DOWN and compared on ACTION_UP.
     */
    private float downX;
    private float downY;

    public RootAdsViewPager(Context context) {
        super(context);
    }

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRootAdsPagerItemClickListener(OnRootAdsPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnRootAdsViewPagerTouchListener listener) {
        touchListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action drops the pointer index, so moves and secondary-finger events fall
        // through to super alone.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (touchListener != null) touchListener.onTouchStateChanged(true);
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) touchListener.onTouchStateChanged(false);
                // The slop is scaled for screen density. With 8 px, a release 5 px from the press
                // on both axes is a tap; 9 px on either axis is a swipe, and no click fires.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    // Runs before super sees the UP, so the reported page is the one showing when
                    // the finger lifts.
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            // A cancelled gesture ends the touch state but never counts as a tap.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onTouchStateChanged(false);
                break;
        }
        super.dispatchTouchEvent(ev);
        // 消费整组触摸事件，保证能收到抬起
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the parent's handling entirely when noScroll is set. The pager
        // then neither takes drags from its children nor pages on its own touches.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    public interface OnRootAdsPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnRootAdsViewPagerTouchListener {
        void onTouchStateChanged(boolean touching);
    }
}
