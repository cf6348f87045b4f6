/*
 * A clickable text span that draws its text with no underline in a given color and, on a tap,
 * shows a short toast naming what was tapped. clickString selects the role: "name" and "toName"
 * are colored and their toasts show the author or the reply target, and "content" shows the text
 * in its toast. Any other value gets neither a color nor a toast. Each tap is also reported to the
 * analytics tracker.
 */
package com.ixrotro.android.tapai.data.http.model.response;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LinkSpanWrapper extends ClickableSpan {

    private Context context;

    //作者名
    private String name;

    //对谁回复
    private String toName;

    //文本
    private String content;

    //颜色
    private String color;

    private String clickString;

    public LinkSpanWrapper(String clickString, Context context, String name, String toName, String content, String color) {
        this.clickString = clickString;
        this.context = context;
        this.name = name;
        this.toName = toName;
        this.content = content;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        // Only name and toName spans take the color; content keeps the paint's current color.
        // color must be a string that Color.parseColor accepts, such as "#FF3366"; otherwise it
        // throws IllegalArgumentException.
        if (clickString.equals("toName")) {
            ds.setColor(Color.parseColor(color));
        } else if (clickString.equals("name")) {
            ds.setColor(Color.parseColor(color));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        if (clickString.equals("toName")) {
            Toast.makeText(context, "点击了" + toName, Toast.LENGTH_SHORT).show();
        } else if (clickString.equals("name")) {
            Toast.makeText(context, "点击了" + name, Toast.LENGTH_SHORT).show();
        } else if (clickString.equals("content")) {
            Toast.makeText(context, "点击了" + content, Toast.LENGTH_SHORT).show();
        }
        // Runs after the toast branch on every tap, including a tap with an unmatched clickString,
        // so each click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

}
