/*
 * Stand-in for the html-textview fork's HtmlTVUtils (org.sufficientlysecure.htmltextview), which
 * no registry serves. lineBreaksToHtml(text) readies plain text with line breaks for HtmlTextView.
 */
package org.sufficientlysecure.htmltextview;

public class HtmlTVUtils {

    public static String lineBreaksToHtml(String text) {
        return text == null ? "" : text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
