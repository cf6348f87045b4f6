package com.ixrotro.android.tapai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bytedance.sdk.open.aweme.share.Share;
import com.ixrotro.android.tapai.AppProcess;
import com.ixrotro.android.tapai.R;
import com.ixrotro.android.tapai.data.http.model.response.AlbumCardBean;
import com.ixrotro.android.tapai.data.http.model.response.CircleInfo;
import com.ixrotro.android.tapai.ui.dialoglayout.flycodialog.FaceChargeMoviePreviewDialog;
import com.ixrotro.android.tapai.wxapi.WXPayEntryActivity;
import com.rd.vecore.VirtualVideo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;
import backend.Reply;
import backend.Store;

/** The face MV / photo album maker from a template's gallery (its Douyin share rewarded), and the template cards a charged template asks for. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryActivityTest extends FaceTestBase {
    private final List<String> templates = new ArrayList<>();

    @After
    public void removeTemplates() {
        for (String id : templates) Store.table("albumTemplates").remove(id);
    }

    private String template(String name, int isPay, int isAd) throws Exception {
        String id = (String) Store.insert("albumTemplates", "id", Reply.map("name", name, "style_id", "2", "is_pay", isPay,
                "is_ad", isAd, "mix_img_count", 2, "multi", 0, "make_mode", 1, "mvType", "2", "material_ids", "m1",
                "preview_pic", "", "preview_mp4", "", "share_desc", name, "resource", Arrays.asList(Reply.map("aspect", "1", "md5", "", "url", mv())))).get("id");
        templates.add(id);
        return id;
    }

    /** An MV theme as the album service serves it: a zip of its config and a picture. */
    private static String mv() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("spring/config.json"));
            out.write("{\"name\":\"spring\",\"duration\":4,\"images\":[{\"file\":\"leaf.jpg\",\"begintime\":0,\"duration\":1}]}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("spring/leaf.jpg"));
            out.write(Files.readAllBytes(photo("leaf", 40).toPath()));
        }
        return Backend.url() + Store.saveFile("/files/album/mv" + Store.nextId() + ".zip", zip.toByteArray(), "application/zip");
    }

    /** The gallery as the circle page's publish menu (its item 3) opens it, once it shows the templates. */
    private AlbumGalleryActivity openGallery() throws Exception {
        Map<String, Object> circle = Reply.map("cir_id", "78", "cir_name", "相册圈", "cir_desc", "", "square_id", "1", "is_hot", 0, "cover_img", "");
        CircleDetailActivity.start(AppProcess.open(MenGenderWarningActivity.class, null), new Gson().fromJson(new Gson().toJson(circle), CircleInfo.class));
        AppProcess.next(CircleDetailActivity.class).onItemClick(null, 3);
        AlbumGalleryActivity gallery = AppProcess.next(AlbumGalleryActivity.class);
        AppProcess.until(() -> gallery.mViewPager.getAdapter() != null);
        return gallery;
    }

    @Test
    public void aFreeTemplatesMvOfMyPhotosIsRenderedUpToTheEnginesLicenceCheck() throws Exception {
        Map<String, Object> faceUser = signInFace();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        template("春日", 0, 0);
        AlbumGalleryActivity gallery = openGallery();
        assertEquals("特效相册", ((TextView) gallery.findViewById(R.id.toolbar_center_title)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) gallery.findViewById(R.id.toolbar_center_title)).getCurrentTextColor());   // readable on the black bar
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_tv_local).performClick();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ArrayList<String> mine = new ArrayList<>(Arrays.asList(photo("p1", 80).getPath(), photo("p2", 90).getPath()));
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", mine));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        FaceMVMakerActivity maker = AppProcess.next(FaceMVMakerActivity.class);
        assertEquals("特效相册制作", ((TextView) maker.findViewById(R.id.toolbar_center_title)).getText().toString());
        assertEquals(Color.WHITE, ((TextView) maker.findViewById(R.id.toolbar_center_title)).getCurrentTextColor());
        SeekBar played = maker.findViewById(R.id.progressSB);
        waitFor(() -> played.getMax() > 0);   // the template's MV downloaded and its preview of my photos plays

        String refused = "视频生成失败(" + VirtualVideo.RESULT_APPVERIFY_ERROR + ")";
        waitFor(() -> {   // saving: a tap while the preview's own export runs is let pass
            AppProcess.tap(maker.findViewById(R.id.savePicTV));
            return refused.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(2, maker.getMaterialPaths().size());

        Share.Response shared = new Share.Response();   // Douyin tells the maker its share went out
        shared.state = "share-1";
        EventBus.getDefault().post(shared);
        AppProcess.until(() -> "分享成功，奖励已发放".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, faceUser.get("gold"));
        AppProcess.tap(((ViewGroup) maker.findViewById(R.id.toolbar)).getChildAt(0));   // its close button
        assertTrue(maker.isFinishing());
    }

    @Test
    public void aFacePhotoForATemplateWithoutFaceMaterialsLeavesTheGalleryOpen() throws Exception {
        signInFace();
        Store.table("albumTemplates").get(template("晚霞", 0, 0)).remove("material_ids");
        AlbumGalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_tv_face).performClick();
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ArrayList<String> mine = new ArrayList<>(Arrays.asList(photo("me", 80).getPath()));
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", mine));
        ShadowLooper.idleMainLooper();
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void thePhotoDialogAsksForTheCountOfTheTemplateSwipedTo() throws Exception {
        signInFace();
        template("春日", 0, 0);
        Store.table("albumTemplates").get(template("秋叶", 0, 0)).put("mix_img_count", 3);
        AlbumGalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss();

        gallery.mViewPager.setCurrentItem(1);
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择3张照片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upload_tv_count)).getText().toString());
    }

    @Test
    public void aChargedTemplateGoesToItsPreviewAndAnAdTemplateToAVideoThatOpensItForADay() throws Exception {
        signInFace();
        template("星河", 1, 0);
        String ad = template("海风", 0, 1);
        Object policy = Store.insert("adConfigs", "id", Reply.map("appId", "YOUR_AD_APP_ID", "paramCode", 610200, "paramValue",
                Reply.map("report", false, "vendors", Reply.map("tt", Reply.map("appId", "5001")), "units",
                        Reply.map("rv1", Reply.map("vendors", Arrays.asList(Reply.map("vendor", "tt", "unitId", "945001", "weight", 1))))))).get("id");
        try {
            RuntimeEnvironment.getApplication().onCreate();   // the process starts: AdSdk fetches the policy
            AlbumGalleryActivity gallery = openGallery();
            gallery.findViewById(R.id.gallery_tv_make).performClick();
            TemplatePreviewActivity preview = AppProcess.next(TemplatePreviewActivity.class);
            AppProcess.until(() -> "需购买后使用".contentEquals(preview.payInfoTv.getText()));

            gallery.mViewPager.setCurrentItem(1);
            gallery.findViewById(R.id.gallery_tv_make).performClick();
            AppProcess.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AppProcess.until(() -> ((Map<?, ?>) user.getOrDefault("adUnlocked", Reply.map())).containsKey(ad));
            ShadowDialog.getLatestDialog().dismiss();   // the video closed
            AppProcess.until(() -> "模板已限时解锁，点击制作吧。".equals(ShadowToast.getTextOfLatestToast()));
            gallery.findViewById(R.id.gallery_tv_make).performClick();   // now it makes: the photos are asked for
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.upload_tv_local));
        } finally {
            Store.table("adConfigs").remove(String.valueOf(policy));
        }
    }

    @Test
    public void aChargedPreviewWithoutItsTemplateSaysSoAndStaysOpen() {
        signInFace();
        FaceChargeMoviePreviewDialog preview = new FaceChargeMoviePreviewDialog(AppProcess.open(MenGenderWarningActivity.class, null));
        preview.setCard(new Gson().fromJson("{\"templateCards\":[]}", AlbumCardBean.class));
        preview.show();
        ShadowLooper.idleMainLooper();
        assertEquals("视频不存在或已损坏", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isShowing());
    }

    /** A charged template's preview, as the gallery opens it, once it shows what the user holds. */
    private TemplatePreviewActivity openChargedTemplate(String payInfo) throws Exception {
        template("星河", 1, 0);
        AlbumGalleryActivity gallery = openGallery();
        gallery.findViewById(R.id.gallery_tv_make).performClick();
        TemplatePreviewActivity preview = AppProcess.next(TemplatePreviewActivity.class);
        AppProcess.until(() -> payInfo.contentEquals(preview.payInfoTv.getText()));
        return preview;
    }

    @Test
    public void aTemplateCardIHoldUnlocksTheChargedTemplateForAWeek() throws Exception {
        signInFace();
        List<Object> cards = new ArrayList<>(Arrays.asList(Reply.map("card_id", "task_day", "type", 2, "title", "模板卡")));
        user.put("albumCards", cards);
        TemplatePreviewActivity preview = openChargedTemplate("需购买后使用");
        assertEquals("剩余1张", preview.cardNumTv.getText().toString());

        AppProcess.tap(preview.findViewById(R.id.dialog_tl_make));
        ShadowLooper.idleMainLooper();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("你有1张未使用模版卡", ((TextView) unlock.findViewById(R.id.unlock_tv_card_num)).getText().toString());
        AppProcess.tap(unlock.findViewById(R.id.unlock_btn_user_card));

        AppProcess.until(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(preview.payInfoTv.getText().toString().startsWith("模版卡生效中"));
        assertEquals(0, cards.size());
        assertEquals(templates.get(0), ((Map<?, ?>) user.get("unlocked")).keySet().iterator().next());
    }

    @Test
    public void anUnlimitedCardOrderStaysUnpaidAndTheFailureIsShown() throws Exception {
        signInFace();
        Object card = Store.insert("albumCardTypes", "card_id", Reply.map("type", 1, "title", "无限卡", "subtitle", "30天", "price", 1990, "sale_type", 1, "days", 30)).get("card_id");
        try {
            TemplatePreviewActivity preview = openChargedTemplate("需购买后使用");
            AppProcess.tap(preview.findViewById(R.id.dialog_tl_make));
            Dialog buy = ShadowDialog.getLatestDialog();
            RecyclerView list = rows(buy.findViewById(R.id.dialog_list_commodity), 1);
            list.getAdapter().notifyDataSetChanged();   // the list refreshed: its card bound again
            rows(list, 1);
            ShadowLooper.idleMainLooper();
            assertTrue(list.getChildAt(0).findViewById(R.id.item_card_layout).isSelected());
            assertEquals("立即支付 19.9元", ((TextView) buy.findViewById(R.id.dialog_btn_pay)).getText().toString());
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
            AppProcess.tap(buy.findViewById(R.id.dialog_btn_pay));
            AppProcess.until(() -> Store.table("orders").values().stream().anyMatch(o -> user.get("uid").equals(o.get("uid"))));
            Map<String, Object> order = Store.table("orders").values().stream().filter(o -> user.get("uid").equals(o.get("uid"))).findFirst().get();
            assertEquals(card, order.get("card_id"));
            assertEquals(false, order.get("paid"));

            // WeChat answers through WXPayEntryActivity: not paid
            PayResp unpaid = new PayResp();
            unpaid.errCode = BaseResp.ErrCode.ERR_COMM;
            Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(unpaid);
            AppProcess.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(buy.isShowing());
            assertEquals("需购买后使用", preview.payInfoTv.getText().toString());
            assertNull(user.get("limitless"));
        } finally {
            Store.table("albumCardTypes").remove(String.valueOf(card));
            Store.table("orders").values().removeIf(o -> user.get("uid").equals(o.get("uid")));
        }
    }
}
