// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * A spinner with an optional title. It can be shown and dismissed again and again.
 */
public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(@NonNull Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout body = new LinearLayout(getContext());
        body.setGravity(Gravity.CENTER_VERTICAL);
        body.setPadding(dp(20), dp(20), dp(20), dp(20));
        body.addView(new ProgressBar(getContext()));
        titleView = new TextView(getContext());
        titleView.setTextColor(textColor());
        titleView.setPadding(dp(16), 0, 0, 0);
        body.addView(titleView);
        addView(body);
        applyTitle();
    }

    /**
     * Sets the text beside the spinner; empty hides it.
     */
    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    private void applyTitle() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}
