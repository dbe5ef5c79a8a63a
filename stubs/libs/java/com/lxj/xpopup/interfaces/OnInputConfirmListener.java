// Stand-in for XPopup's OnInputConfirmListener (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.interfaces;

/**
 * Called when the confirm button of an input popup is clicked, with the text as typed.
 */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
