/*
 * Shows a centered dialog with a caller-given title and a single text field, and passes the typed
 * text to an input listener when the user confirms.
 */
package com.lanvolix.life_assistant;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputAlertPopup extends CenterPopupView {
    private String title;
    private OnInputConfirmListener confirmListener;
    public InputAlertPopup(@NonNull Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);

        findViewById(R.id.sure).setOnClickListener(v->{
            // The field is read at click time, so the listener gets whatever is typed at that
            // moment, possibly an empty string.
            TextInputEditText inputView = findViewById(R.id.password);
            String input = inputView.getText().toString();
            // Confirm does not close the dialog, so the listener must dismiss it if needed; the
            // cancel button only dismisses.
            if (confirmListener != null) {
                confirmListener.onConfirm(input);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(v->{
            dismiss();
        });
    }

    public void setConfirmListener(OnInputConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_init_password;
    }
}
