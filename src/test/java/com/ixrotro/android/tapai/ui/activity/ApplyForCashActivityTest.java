package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;

import com.ixrotro.android.tapai.AppProcess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.UserInfo;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;
import com.ixrotro.android.tapai.utils.gson.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** Withdrawing cash: bind WeChat by its QR page, fill in the card, draw; draws below the conditions are refused; the draw records. */
@RunWith(RobolectricTestRunner.class)
public class ApplyForCashActivityTest {
    private Map<String, Object> user;
    private ApplyForCashActivity activity;

    @After
    public void tearDown() {
        AppProcess.end();
    }

    @Before
    public void setUp() throws Exception {
        AppProcess.start();
        user = GoldTestUser.signIn(150);
        user.put("cash", "12.00");
        activity = AppProcess.open(ApplyForCashActivity.class, null);
        AppProcess.until(() -> activity.tagsLay.getAdapter() != null);
    }

    private void pick(int position) {
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        activity.tagsLay.measure(0, 0);
        activity.tagsLay.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = activity.tagsLay.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        activity.goCash.performClick();
    }

    /** The amounts of this user's draws the server holds. */
    private String orders() {
        java.util.List<Object> mine = new java.util.ArrayList<>();
        for (Map<String, Object> order : Store.table("cashOrders").values()) {
            if (user.get("uid").equals(order.get("uid"))) mine.add(order.get("draw_cash"));
        }
        return mine.toString();
    }

    @Test
    public void drawingCashAfterBindingWeChatAndTheCard() throws Exception {
        assertEquals("12.00", activity.cashNub.getText().toString());
        assertEquals("尚未设置提现帐号", activity.toCashName.getText().toString());

        // the user's picture, drawn in the code's middle
        BufferedImage picture = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        user.put("user_icon", Backend.url() + Store.saveFile("/files/icon/" + user.get("uid") + ".png", png.toByteArray(), "image/png"));
        UserDataManager.clearUserData();
        UserDataManager.saveUserInfo2(GsonUtil.createGson().fromJson(GsonUtil.createGson().toJson(user), UserInfo.class));
        activity.changeName.performClick();
        QCodeAuthWeChatActivity qr = AppProcess.next(QCodeAuthWeChatActivity.class);
        AppProcess.until(() -> qr.ivQcode.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) qr.ivQcode.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // WeChat scans the code and opens its page
        try (InputStream page = new URL(link).openStream()) {
            page.readAllBytes();
        }

        pick(1);
        CashFillInfoActivity fill = AppProcess.next(CashFillInfoActivity.class);
        fill.phoneNubEt.setText("13800000000");
        fill.cardNameEt.setText("王小美");
        fill.cardNubEt.setText("110101199001011234");
        AppProcess.tap(fill.goWrite);
        AppProcess.until(() -> user.get("card") != null);

        pick(1);
        AppProcess.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        AppProcess.until(() -> "2.00".contentEquals(activity.cashNub.getText()));
        assertEquals(50, user.get("credits"));
        assertEquals("[10.00]", orders());
    }

    @Test
    public void aUserWithoutAPictureStillGetsTheBindingCode() throws Exception {
        activity.changeName.performClick();
        QCodeAuthWeChatActivity qr = AppProcess.next(QCodeAuthWeChatActivity.class);
        AppProcess.until(() -> qr.ivQcode.getDrawable() != null);
    }

    @Test
    public void aDrawNeedsAChosenAmountAndTheBalanceForIt() throws Exception {
        activity.goCash.performClick();
        AppProcess.until(() -> "请选择提现金额".equals(ShadowToast.getTextOfLatestToast()));

        user.put("bind_name", "微信用户");
        user.put("card", "on file");
        user.put("credits", 99);
        pick(1);
        AppProcess.until(() -> "未达到提现条件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("12.00", user.get("cash"));
        assertEquals("[]", orders());
    }

    @Test
    public void theDrawRecordsShowTheUsersDraws() throws Exception {
        Store.insert("cashOrders", "order_id", Reply.map("uid", user.get("uid"), "draw_cash", "10.00", "credits", "100",
                "credits_status", "0", "user_status", "1", "create_time", 0, "draw_time", "", "fail_desc", ""));
        activity.findViewById(R.id.nextTv).performClick();
        CashListActivity records = AppProcess.next(CashListActivity.class);
        AppProcess.until(() -> GoldTestUser.laidOut(records) && records.recyclerView.findViewById(R.id.cashNub) != null);
        assertEquals("10.00元", ((TextView) records.recyclerView.findViewById(R.id.cashNub)).getText().toString());
        assertEquals("待打款", ((TextView) records.recyclerView.findViewById(R.id.cashStatus)).getText().toString());
    }
}
