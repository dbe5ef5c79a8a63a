// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup), which no registry here serves.
package com.lxj.xpopup.interfaces;

/**
 * Called when an item of a list popup is clicked, with its index and text.
 */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
