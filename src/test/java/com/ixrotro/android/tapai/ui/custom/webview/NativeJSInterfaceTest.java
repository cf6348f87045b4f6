package com.ixrotro.android.tapai.ui.custom.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After a sign-in the open web page is reopened with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class NativeJSInterfaceTest {

    @Test
    public void pageIsReopenedWithTheToken() {
        IWebView webView = new IWebView(Robolectric.setupActivity(Activity.class));
        webView.loadUrl("http://localhost/h5/invite/index.php?from=app");

        NativeJSInterface.hrefToWithToken(webView, "tk1");

        assertEquals("http://localhost/h5/invite/index.php?from=app&token=tk1", shadowOf(webView).getLastLoadedUrl());
    }
}
