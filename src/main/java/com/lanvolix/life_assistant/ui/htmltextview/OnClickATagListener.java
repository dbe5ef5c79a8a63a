package com.lanvolix.life_assistant.ui.htmltextview;

import android.view.View;

/**
 * HtmlTextView 中 &lt;a&gt; 标签的点击事件
 */
public interface OnClickATagListener {

    /**
     * widget is the HtmlTextView, spannedText the link's text and href the tag's href as written
     * (null when the tag has none). Return true to also open the href the default way (as a URL),
     * false to stop here.
     */
    boolean onClick(View widget, String spannedText, String href);
}
