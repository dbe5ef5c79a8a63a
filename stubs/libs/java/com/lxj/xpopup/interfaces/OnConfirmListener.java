// Stand-in for XPopup's OnConfirmListener (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.interfaces;

/**
 * Called when the confirm button is clicked.
 */
public interface OnConfirmListener {
    void onConfirm();
}
