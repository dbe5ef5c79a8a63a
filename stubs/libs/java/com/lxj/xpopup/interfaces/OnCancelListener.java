// Stand-in for XPopup's OnCancelListener (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.interfaces;

/**
 * Called when the cancel button is clicked.
 */
public interface OnCancelListener {
    void onCancel();
}
