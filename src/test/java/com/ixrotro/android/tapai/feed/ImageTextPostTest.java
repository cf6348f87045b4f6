package com.ixrotro.android.tapai.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.modules.voice.VoicePlayerManager;
import com.ixrotro.android.tapai.ui.activity.ImageTextDetailsActivity;
import com.ixrotro.android.tapai.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** An image-text post: its words, and its voice track played with a tap on the horn. */
@RunWith(RobolectricTestRunner.class)
public class ImageTextPostTest {
    private static final String VOICE = "http://localhost/voice/post.mp3";
    private Map<String, Object> post;

    @Before
    public void setUp() {
        Feed.reset();
        Feed.signIn("我");
        post = Feed.post(Feed.user("拍客"), "text", "今天去爬山了", "voice_play_url", VOICE, "voice_time", "5");
        // the platform's player, told how long the voice file plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        VoicePlayerManager.getInstance().release();
    }

    @Test
    public void tappingTheHornPlaysThePostsVoice() throws Exception {
        ImageTextDetailsActivity.launch(Feed.screen(), (String) post.get("vod_id"));
        ImageTextDetailsActivity page = AppProcess.next(ImageTextDetailsActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertTrue(Feed.listShows(list, "今天去爬山了"));
        View header = Feed.row(list, 0);
        assertEquals("00:05", ((TextView) header.findViewById(R.id.allVoiceTimeTV)).getText().toString());
        AppProcess.settle();
        View horn = header.findViewById(R.id.voiceHornLay);
        long now = SystemClock.uptimeMillis();
        horn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        horn.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppProcess.until(() -> VoicePlayerManager.getInstance().isPlaying());
        assertTrue(VoicePlayerManager.getInstance().isCurrent(VOICE));
    }

    @Test
    public void aLinkInThePostOpensItsPageWithTheLinksDecodedValues() throws Exception {
        Map<String, Object> linked = Feed.post(Feed.user("拍客"), "text",
                "看<a href=\"http://www.tapai.com/jump?pcode=WebPG&webUrl=help.html&destTitle=%E7%88%AC%E5%B1%B1%20%E6%94%BB%E7%95%A5\">攻略</a>");
        ImageTextDetailsActivity.launch(Feed.screen(), (String) linked.get("vod_id"));
        RecyclerView list = AppProcess.next(ImageTextDetailsActivity.class).findViewById(R.id.recyclerView);
        TextView text = Feed.row(list, 0).findViewById(R.id.textDescTv);
        Spanned html = (Spanned) text.getText();
        html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(text);

        WebViewActivity page = AppProcess.next(WebViewActivity.class);
        assertEquals("爬山 攻略", ((Map<?, ?>) page.getIntent().getSerializableExtra("enterpage_params")).get("destTitle"));
    }
}
