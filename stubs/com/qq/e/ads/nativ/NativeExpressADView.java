/*
 * Stand-in for the Tencent GDT ad SDK's NativeExpressADView: a plain ad view saying "广告". render
 * reports render success, being attached reports exposure, a tap reports a click and its "×"
 * reports close. Stand-in, not the SDK.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final AdData data;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, final String posId, NativeExpressAD.NativeExpressADListener adListener) {
        super(context);
        listener = adListener;
        data = new AdData("广告", posId);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(200);
        TextView text = new TextView(context);
        text.setText(data.getTitle());
        text.setTextColor(Color.DKGRAY);
        addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }
        });
        addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
    }

    public void render() {
        NativeExpressAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onADExposure(this);
        }
    }

    public AdData getBoundData() {
        return data;
    }

    public void destroy() {
        listener = null;
    }
}
