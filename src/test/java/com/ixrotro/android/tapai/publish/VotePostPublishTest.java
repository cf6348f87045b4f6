package com.ixrotro.android.tapai.publish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader;
import com.ixrotro.android.tapai.ui.activity.MainActivity;
import com.ixrotro.android.tapai.ui.activity.MenGenderWarningActivity;
import com.ixrotro.android.tapai.ui.activity.VotePostPublishActivity;
import com.ixrotro.lib.ui.matise.ui.MatisseActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A vote post from the main screen's publish menu: a title, the two sides' words and a picture, published to the square. */
@RunWith(RobolectricTestRunner.class)
public class VotePostPublishTest {
    private Map<String, Object> me;
    private MainActivity main;
    private VotePostPublishActivity vote;

    @Before
    public void setUp() throws Exception {
        me = Publishing.signedIn();
        main = Publishing.mainScreen();
        Publishing.publishMenu(main, 2);
        vote = Publishing.started(VotePostPublishActivity.class);
        ((EditText) vote.findViewById(R.id.left_desc)).setText("甜粽子");
        ((EditText) vote.findViewById(R.id.right_desc)).setText("咸粽子");
    }

    @Test
    public void titleAndBothSidesReachTheServer() throws Exception {
        ((EditText) vote.findViewById(R.id.et_text)).setText("端午节吃哪种粽子");
        vote.findViewById(R.id.publish_btn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        Map<String, Object> post = Publishing.posts(me).get(0);
        assertEquals("端午节吃哪种粽子", post.get("content"));
        List<?> options = (List<?>) post.get("options");
        assertEquals("甜粽子", ((Map<?, ?>) options.get(0)).get("option_text"));
        assertEquals("咸粽子", ((Map<?, ?>) options.get(1)).get("option_text"));
        // back on the main screen, the vote's row names the square it went to
        ViewGroup rows = main.findViewById(R.id.publish_layout);
        TextView status = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.upStatusTV);
        AppProcess.until(() -> status.getText().toString().startsWith("发布成功"));
        assertEquals("发布成功，去" + post.get("square_name") + "查看", status.getText().toString());
    }

    @Test
    public void aVoteWithoutTitleIsNotPublished() {
        vote.findViewById(R.id.publish_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("你还没有填写标题哦", ShadowToast.getTextOfLatestToast());
        assertTrue(Publishing.posts(me).isEmpty());
    }

    @Test
    public void aVoteLeftUnpublishedIsOfferedOnTheNextVisitUntilPublished() throws Exception {
        ActivityController<VotePostPublishActivity> left = Robolectric.buildActivity(VotePostPublishActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.left_desc)).setText("甜粽子");
        ((EditText) left.get().findViewById(R.id.right_desc)).setText("咸粽子");
        left.pause().stop().destroy();   // left unpublished: kept as a draft
        VotePostPublishActivity again = Robolectric.buildActivity(VotePostPublishActivity.class).setup().get();
        AppProcess.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> edit = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(edit, "确定", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        assertEquals("甜粽子", ((EditText) again.findViewById(R.id.left_desc)).getText().toString());
        assertEquals("咸粽子", ((EditText) again.findViewById(R.id.right_desc)).getText().toString());

        ((EditText) again.findViewById(R.id.et_text)).setText("端午节吃哪种粽子");
        again.findViewById(R.id.publish_btn).performClick();
        assertNull(IAppCache.getInstance(UserDataManager.getUserInfo2().getUid()).get("KEY_CACHE_VOTE_DRAFT"));
        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
    }

    @Test
    public void aManIsSentToTheGenderPageInstead() throws Exception {
        UserInfo man = UserDataManager.getUserInfo2();
        man.setSex("1");
        UserDataManager.saveUserInfo2(man);
        VotePostPublishActivity.startWithSquare(vote, null, null);
        VotePostPublishActivity turnedAway = AppProcess.next(VotePostPublishActivity.class);
        assertTrue(turnedAway.isFinishing());
        assertNotNull(AppProcess.next(MenGenderWarningActivity.class));
    }

    @Test
    // the legacy graphics mode decodes no picture from a file Uri (ImageView.setImageURI); the native one does
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOnTheRedSideIsShownAndReachesTheServer() throws Exception {
        ((EditText) vote.findViewById(R.id.et_text)).setText("端午节吃哪种粽子");
        vote.findViewById(R.id.rl_left_layout).performClick();
        // the picker hands back a picture, the crop screen cuts it
        ShadowActivity.IntentForResult forPicker = shadowOf(vote).getNextStartedActivityForResult();
        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromFile(new File(Publishing.picture("zongzi.png")))));
        shadowOf(vote).receiveResult(forPicker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, picked));
        ShadowActivity.IntentForResult forCrop = shadowOf(vote).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(UCropActivity.class, forCrop.intent).setup().get();
        shadowOf(vote).receiveResult(forCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertNotNull(((ImageView) vote.findViewById(R.id.left_image)).getDrawable());
        vote.findViewById(R.id.publish_btn).performClick();

        AppProcess.until(() -> !Publishing.posts(me).isEmpty());
        List<?> options = (List<?>) Publishing.posts(me).get(0).get("options");
        // the side names the picture's place in the upload bucket
        String picture = (String) ((Map<?, ?>) options.get(0)).get("option_img");
        try (InputStream in = new URL(CosUploader.baseUrl + picture).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        assertNull(((Map<?, ?>) options.get(1)).get("option_img"));
    }
}
