package com.ixrotro.android.tapai.ui.dialoglayout.flycodialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotro.android.tapai.R;

/**
 * 影集导出进度：标题和导出进度（已导出时长/总时长）
 */
public class MovieMakeProgressDialog extends Dialog {
    private final TextView titleTv;
    private final ProgressBar progressBar;
    private final TextView percentTv;

    public MovieMakeProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_movie_make_progress);
        titleTv = findViewById(R.id.make_progress_tv_title);
        progressBar = findViewById(R.id.make_progress_bar);
        percentTv = findViewById(R.id.make_progress_tv_percent);
        progressBar.setMax(100);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setProgressValue(int current, int max) {
        int percent = max > 0 ? Math.min(100, current * 100 / max) : 0;
        progressBar.setProgress(percent);
        percentTv.setText(percent + "%");
    }
}
