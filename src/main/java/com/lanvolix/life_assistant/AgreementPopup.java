/*
 * Shows a modal centered dialog with HTML agreement text whose links open the user-agreement or
 * privacy screens, plus two buttons that report the user's choice through listeners set
 * beforehand. The agree button calls the confirm listener and then closes the dialog. The disagree
 * button only calls the cancel listener, so any closing or exiting is up to the caller.
 */
package com.lanvolix.life_assistant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lanvolix.life_assistant.ui.htmltextview.HtmlTextView;
import com.lanvolix.life_assistant.ui.user.PrivacyWebActivity;
import com.lanvolix.life_assistant.ui.user.UserAgreementActivity;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class AgreementPopup extends CenterPopupView {
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    public AgreementPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        HtmlTextView htmlTextView = findViewById(R.id.content);
        htmlTextView.setHtml(getResources().getString(R.string.agreement_content));
        // Links are matched by their exact href value, so an href other than these two is only
        // logged.
        htmlTextView.setOnClickATagListener((widget, spannedText, href) -> {
            LogUtils.i(spannedText,href);
            if ("user_agreement".equals(href)){
                ActivityUtils.startActivity(UserAgreementActivity.class);
            }else if ("privacy".equals(href)){
                ActivityUtils.startActivity(PrivacyWebActivity.class);
            }
            return false;
        });

        findViewById(R.id.agree).setOnClickListener(v->{
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        });
        // Unlike agree, this does not dismiss, so the dialog stays up unless the cancel listener
        // ends it.
        findViewById(R.id.no_agree).setOnClickListener(v->{
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }


    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * The click handlers read the listener fields when they fire, so a listener set any time
     * before the tap is used.
     */
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_agreement;
    }
}
