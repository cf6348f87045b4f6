package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixrotro.android.tapai.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Reply;
import backend.Store;

/** Invites: a new user fills in a friend's invite code, the success page shares to WeChat Moments, the cash arrives. */
@RunWith(RobolectricTestRunner.class)
public class InputInviteCodeActivityTest {

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Test
    public void aFriendsInviteCodeThenTheSharePaysTheInviteCash() throws Exception {
        AppProcess.start();
        Map<String, Object> friend = Store.insert("users", "uid", Reply.map("name", "老朋友", "credits", 0, "cash", "0.00"));
        Map<String, Object> user = GoldTestUser.signIn(0);
        InputInviteCodeActivity fill = AppProcess.open(InputInviteCodeActivity.class, null);
        AppProcess.until(() -> fill.fillCodeLay.getVisibility() == View.VISIBLE);

        fill.inviteCodeEt.setText((String) friend.get("uid"));
        fill.fillCode.performClick();
        InviteCompleActivity done = GoldTestUser.next(InviteCompleActivity.class);
        assertEquals("￥1.00", done.inviteCash.getText().toString());
        assertEquals(friend.get("uid"), user.get("invited_by"));

        done.fillShare.performClick();
        AppProcess.until(() -> "1.00".equals(user.get("cash")));
    }
}
