package com.ixrotro.android.tapai.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.modules.emoticon.EmoticonBean;
import com.ixrotro.android.tapai.ui.activity.CollectEmoticonManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import backend.Reply;
import backend.Store;

/** The collected emoticons, managed: the user picks some and deletes them from the server's collection. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonManageTest {
    private Map<String, Object> user;
    private final String[] ids = {"m" + UUID.randomUUID(), "m" + UUID.randomUUID()};

    @Before
    public void setUp() {
        AppProcess.start();
        user = Store.insert("users", "uid", Reply.map("name", "表情用户", "token", UUID.randomUUID().toString(),
                "sex", "0", "user_icon", "", "credits", 0, "cash", "0.00"));
        UserDataManager.saveUserInfo2(new Gson().fromJson(new Gson().toJson(user), UserInfo.class));
        Map<String, Object> mine = new LinkedHashMap<>();
        for (String id : ids) {
            Store.table("emoticons").put(id, Reply.map("model_id", id, "style_id", 3, "template_url", "", "text", id));
            mine.put(id, System.currentTimeMillis());
        }
        Store.table("emoticonCollects").put(user.get("uid").toString(), mine);
    }

    @After
    public void tearDown() {
        AppProcess.end();
        for (String id : ids) Store.table("emoticons").remove(id);
        Store.table("emoticonCollects").remove(user.get("uid").toString());
        Store.table("users").remove(user.get("uid").toString());
    }

    @Test
    public void deletesTheCheckedEmoticonsFromTheCollection() throws Exception {
        ArrayList<EmoticonBean> list = new ArrayList<>();
        EmoticonBean manage = new EmoticonBean();
        manage.setItemType(-1);
        list.add(manage);
        for (String id : ids) {
            EmoticonBean bean = new EmoticonBean();
            bean.setModel_id(id);
            list.add(bean);
        }
        CollectEmoticonManageActivity screen = AppProcess.open(CollectEmoticonManageActivity.class,
                new Intent().putExtra("dataList", list));
        TextView title = screen.findViewById(R.id.emoticon_tv_title);
        View delete = screen.findViewById(R.id.emoticon_rtv_delete);
        assertEquals("我收藏的表情 (2)", title.getText().toString());
        assertFalse(delete.isEnabled());

        RecyclerView grid = screen.findViewById(R.id.emoticon_rv_list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        ((CheckBox) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.emoticonCheckBox)).performClick();
        assertEquals("选择表情 (1)", ((TextView) screen.findViewById(R.id.emoticon_tv_select)).getText().toString());
        assertTrue(delete.isEnabled());
        delete.performClick();

        long end = System.currentTimeMillis() + 30000;
        while (grid.getAdapter().getItemCount() != 1) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not deleted");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("我收藏的表情 (1)", title.getText().toString());
        assertFalse(delete.isEnabled());
        Map<String, Object> mine = Store.table("emoticonCollects").get(user.get("uid").toString());
        assertFalse(mine.containsKey(ids[0]));
        assertTrue(mine.containsKey(ids[1]));
    }
}
