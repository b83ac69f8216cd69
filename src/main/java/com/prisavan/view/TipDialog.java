/*
 * Two-button prompt dialog. The constructor inflates the layout and hides the title when it is
 * empty. It wires each button to report which one was pressed (BUTTON_LEFT or BUTTON_RIGHT) along
 * with the clicked view.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudquestionbank_bank.R;

/**
 * 提示对话框：标题、内容、左右两个按钮
 */
public class TipDialog extends Dialog {
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    public TipDialog(Context context, String title, String content, String leftText, OnButtonClickListener leftListener,
                     String rightText, OnButtonClickListener rightListener) {
        super(context, R.style.dialog_style);
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        setContentView(R.layout.dialog_tip);
        TextView titleView = findViewById(R.id.tip_title);
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one removes the title from the
        // layout with GONE.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tip_content)).setText(content);
        bindButton(R.id.tip_left, BUTTON_LEFT, leftText, leftListener);
        bindButton(R.id.tip_right, BUTTON_RIGHT, rightText, rightListener);
    }

    /**
     * A click does not dismiss the dialog; closing is left to the listener. With a null listener a
     * click does nothing.
     */
    private void bindButton(int id, final int which, String text, final OnButtonClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onButtonClick(which, v);
        });
    }

    public interface OnButtonClickListener {
        void onButtonClick(int selectButton, View view);
    }
}
