package com.lanvolix.life_assistant.ui.theme;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

/**
 * 主题相关的工具方法
 */
public class ThemeUtils {

    /**
     * Resolves a colour attribute (for example R.attr.colorPrimary) against the context's theme.
     * An attribute that points to a colour resource is read through that resource; a literal
     * colour is returned as it is.
     */
    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
