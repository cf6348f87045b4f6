package com.ixrotro.android.tapai;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixrotro.android.tapai.ui.dialoglayout.TPAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's resources, its ButterKnife bindings and its dialog code run together. */
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {

    @Test
    public void alertDialogShowsItsTitleAndButtonThroughItsBinding() {
        Application app = RuntimeEnvironment.getApplication();
        TPAlertDialog dialog = new TPAlertDialog(app, R.style.TextDlgStyle);
        dialog.setTitle("Title");
        dialog.setButtonText("OK");
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.tv_btn)).getText().toString());
    }
}
