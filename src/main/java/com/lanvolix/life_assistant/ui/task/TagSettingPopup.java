/*
 * A bottom popup from XPopup that adds nothing beyond the base constructor.
 */
package com.lanvolix.life_assistant.ui.task;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

public class TagSettingPopup extends BottomPopupView {
    public TagSettingPopup(Context context) {
        super(context);
    }
}
