/*
 * Stand-in for ShareSDK's Platform (not served by any registry). Sharing and signing in are outside
 * services: share() reports success to the listener with what was shared; showUser() signs in an
 * account of this platform (an id derived from the device and a fresh token) for the app's own backend to
 * turn into a user. Both answer on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
        db.userName = null;
        db.token = null;
    }

    public void share(ShareParams params) {
        final HashMap<String, Object> res = new HashMap<>(params.values);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, res);
                }
            }
        });
    }

    /** Signs in (if needed) and reports the account's user info. */
    public void showUser(String account) {
        if (db.token == null) {
            String device = MobSDK.getContext() == null ? "device"
                    : Settings.Secure.getString(MobSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            db.userId = getName() + "_" + device;
            db.userName = getName() + "用户";
            db.token = UUID.randomUUID().toString();
        }
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("token", db.token);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = values.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setFilePath(String filePath) {
            values.put("filePath", filePath);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(android.graphics.Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
