package com.lanvolix.libeditor.wmview;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.method.KeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.text.HtmlCompat;

/**
 * 富文本编辑框：内容以 HTML 存取，显示为带样式的文本。
 * The same view serves the editor screen (editable) and the record list (read-only).
 */
public class WMEditText extends AppCompatEditText {
    /**
     * The key listener the view was built with, kept so setEditable(true) can give it back.
     */
    private KeyListener editKeyListener;

    public WMEditText(Context context) {
        super(context);
        editKeyListener = getKeyListener();
    }

    public WMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editKeyListener = getKeyListener();
    }

    public WMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editKeyListener = getKeyListener();
    }

    /**
     * false makes the view display-only: no focus, no cursor, no typing, and taps are left to the
     * views around it. true restores normal editing.
     */
    public void setEditable(boolean editable) {
        setKeyListener(editable ? editKeyListener : null);
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
        setClickable(editable);
        setLongClickable(editable);
    }

    /**
     * Shows the HTML as styled text. Null shows nothing. The trailing line breaks that paragraph
     * tags leave behind are dropped, so loading what getHtml gave back does not grow the text by
     * blank lines on every edit.
     */
    public void fromHtml(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        text.delete(end, text.length());
        setText(text);
    }

    /**
     * 当前内容转为 HTML：单个换行为 &lt;br&gt;，空行分段。
     */
    public String getHtml() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        return HtmlCompat.toHtml(text, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }
}
