// Stand-in for XPopup's PopupInfo (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.core;

import android.view.View;

/**
 * Options an XPopup.Builder hands to the popups it makes.
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isDarkTheme = false;
    public boolean hasShadowBg = true;
    /**
     * The view an attach popup is placed under, or null.
     */
    public View atView;
}
