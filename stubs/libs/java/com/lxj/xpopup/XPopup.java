// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Entry point: a Builder collects options and makes popups that show in a Dialog.
 */
public class XPopup {
    private static int primaryColor = 0xFF2196F3;

    /**
     * Colour of the confirm button of popups made after this call.
     */
    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Nothing to do here: attach popups are placed by their view, not by the last touch point.
     */
    public static void fixLongClick(View view) {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder isDarkTheme(boolean dark) {
            popupInfo.isDarkTheme = dark;
            return this;
        }

        /**
         * False leaves the screen behind the popup undimmed.
         */
        public Builder hasShadowBg(boolean shadow) {
            popupInfo.hasShadowBg = shadow;
            return this;
        }

        /**
         * Centre popups are always centred horizontally here.
         */
        public Builder isCenterHorizontal(boolean center) {
            return this;
        }

        /**
         * Attach popups are placed under this view.
         */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /**
         * Same as atView: attach popups are placed under the watched view.
         */
        public Builder watchView(View view) {
            popupInfo.atView = view;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            ConfirmPopupView popup = new ConfirmPopupView(context, title, content);
            popup.setListener(confirmListener, null);
            popup.popupInfo = popupInfo;
            return popup;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, OnInputConfirmListener confirmListener) {
            InputConfirmPopupView popup = new InputConfirmPopupView(context, title, content, confirmListener);
            popup.popupInfo = popupInfo;
            return popup;
        }

        /**
         * iconIds are not shown.
         */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            AttachListPopupView popup = new AttachListPopupView(context, data, selectListener);
            popup.popupInfo = popupInfo;
            return popup;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context, title);
            popup.popupInfo = popupInfo;
            return popup;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
