package com.ixrotro.android.tapai.modules.imgtextpost;

import com.ixrotro.android.tapai.data.cache.IAppCache;
import com.ixrotro.android.tapai.data.prefs.userdata.UserDataManager;

/**
 * 图文帖草稿：每个用户保存一份，发布成功后清除
 */
public class ImgTextPostDraftManager {
    private static final String KEY_DRAFT = "KEY_CACHE_IMGTXT_DRAFT";

    public static void saveDraft(ImgTxtPostDraft draft) {
        cache().put(KEY_DRAFT, draft);
    }

    public static ImgTxtPostDraft getDraft() {
        return cache().get(KEY_DRAFT);
    }

    public static void clearDraft() {
        cache().remove(KEY_DRAFT);
    }

    private static IAppCache cache() {
        return IAppCache.getInstance(UserDataManager.getUserInfo2().getUid());
    }
}
