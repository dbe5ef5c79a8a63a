/*
 * Shows a centered dialog describing an available app update. The title joins a localized heading
 * with the version name, and the body renders the update's description as HTML. The single agree
 * button runs the confirm listener, if one is set, and then closes the dialog.
 */
package com.lanvolix.life_assistant;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvolix.life_assistant.api.bean.CloudAppUpdate;
import com.lanvolix.life_assistant.ui.htmltextview.HtmlTextView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class AppUpdatePopup extends CenterPopupView {
    private CloudAppUpdate appUpdate;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    public AppUpdatePopup(@NonNull Context context, CloudAppUpdate appUpdate) {
        super(context);
        // Kept for onCreate, which reads the version name and description from it, so it must not
        // be null.
        this.appUpdate = appUpdate;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.title);
        // For example, a heading of "Update" and version "1.2" give "Update - 1.2".
        title.setText(String.format("%s - %s", getResources().getString(R.string.title_updating), appUpdate.getVersionName()));
        HtmlTextView content = findViewById(R.id.content);
        content.setHtml(appUpdate.getDescription());

        findViewById(R.id.agree).setOnClickListener(v->{
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
    }


    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_app_update;
    }
}
