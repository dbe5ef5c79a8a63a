// Stand-in for XPopup's InputConfirmPopupView (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Confirm popup with an EditText. 确定 hands the text, as typed, to the listener.
 */
public class InputConfirmPopupView extends ConfirmPopupView {
    private final OnInputConfirmListener inputConfirmListener;
    private EditText editText;

    public InputConfirmPopupView(@NonNull Context context, CharSequence title, CharSequence content,
                                 OnInputConfirmListener inputConfirmListener) {
        super(context, title, content);
        this.inputConfirmListener = inputConfirmListener;
    }

    @Override
    protected void addMiddleViews(LinearLayout body) {
        editText = new EditText(getContext());
        // A named id, so the host can type into it by name (XPopup names it et_input)
        editText.setId(android.R.id.input);
        editText.setSingleLine(true);
        editText.setTextColor(textColor());
        body.addView(editText);
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(editText.getText().toString());
        }
    }
}
