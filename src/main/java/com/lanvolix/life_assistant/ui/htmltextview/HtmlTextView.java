package com.lanvolix.life_assistant.ui.htmltextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * 显示 HTML 的 TextView，其中的链接可点击。
 */
public class HtmlTextView extends AppCompatTextView {
    private OnClickATagListener onClickATagListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Renders the HTML as styled text. Every &lt;a&gt; becomes a link that goes through the click
     * listener first; with no listener set, links open as URLs. Null shows nothing.
     */
    public void setHtml(String html) {
        Spanned spanned = HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ATagSpan(span.getURL(), text.subSequence(start, end).toString()),
                    start, end, flags);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The listener is read at click time, so it may be set before or after setHtml.
     */
    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    /**
     * A link span that hands its href to the listener before the default URL handling.
     */
    private class ATagSpan extends URLSpan {
        private final String spannedText;

        ATagSpan(String href, String spannedText) {
            super(href);
            this.spannedText = spannedText;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (onClickATagListener == null
                    || onClickATagListener.onClick(widget, spannedText, getURL())) {
                super.onClick(widget);
            }
        }
    }
}
