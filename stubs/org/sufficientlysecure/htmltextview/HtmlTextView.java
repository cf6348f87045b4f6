/*
 * Stand-in for the app's fork of html-textview (org.sufficientlysecure.htmltextview), which no
 * registry serves: a TextView that shows HTML with pictures and tappable links. The fork's
 * setHtml(html, imageGetter, listener), the library's setHtml with a link listener, shows the text.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the HTML; its pictures come from the getter, and each link, when drawn and when
     * tapped, goes to the listener with its url.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter, final OnLinkTextClickedListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, imageGetter, null));
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            text.removeSpan(link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkTextClicked(link.getURL());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    listener.updateLinkDrawState(ds, link.getURL());
                }
            }, start, end, 0);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OnLinkTextClickedListener {
        /** A link was tapped. */
        void onLinkTextClicked(String url);

        /** A link is being drawn; the paint may be changed. */
        void updateLinkDrawState(TextPaint ds, String url);
    }
}
