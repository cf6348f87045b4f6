/*
 * Renders a composition's layer tree onto a canvas, scaled to fit the canvas, and owns the image
 * and font asset managers that layers pull their assets from. setComposition tears down the
 * previous state and builds a new CompositionLayer root. It then hands the image asset manager to
 * the FramePreloader and replays any setFrame or setProgress calls made while no composition was
 * set. On every tick, the TimeRange animator's listener passes the playback position to the
 * preloader as a time in ms and to the root layer as progress. draw multiplies the user scale by
 * the fit scale and draws the root with it.
 */
package com.rd.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.rd.animation.builder.LayerTreeBuilder;
import com.rd.do_.imagecache.FontAssetManager;
import com.rd.do_.imagecache.ImageAssetManager;
import com.rd.animation.layer.CompositionLayer;
import com.rd.animation.util.ProgressInterpolator;
import com.rd.animation.util.TimeRange;
import com.rd.lottie.LottieComposition;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.models.internal.AEFragmentInfoImpl;
import com.rd.vecore.utils.convert.LottieThumb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Draws a composition's layer tree onto a canvas and manages its image and font assets.
 */
public class TimeLineRenderer {

    FontAssetSource fontSource;
    ImageAssetSource imageAssetSource;

    private final Matrix scaleMatrix = new Matrix();
    private final TimeRange animator = new TimeRange();
    private LottieComposition composition;
    private float scale = 1f;
    private boolean enabled = true;

    private CompositionLayer rootLayer;
    private ImageAssetManager imageAssetManager;
    private FontAssetManager fontManager;
    private String imageFolder;
    private final Set<Object> tokens = new HashSet<>();

    private interface PendingTask {
        void run(LottieComposition composition);
    }

    /**
     * Calls made before a composition exists; setComposition runs them in order and then clears
     * the list.
     */
    private final ArrayList<PendingTask> pendingTasks = new ArrayList<>();
    private int alpha = 255;
    private AssetLoadListener imageAssetDelegate;

    private boolean clipEnabled, mergePaths;
    private FramePreloader preloader;
    private boolean cacheEnabled;
    private Context context;
    private boolean dirty = false;
    private AEFragmentInfoImpl imageCallback;

    public TimeLineRenderer(Context context) {
        this.context = context;
        preloader = new FramePreloader();
        // On each tick the time is the duration times the TimeRange progress, so the preloader
        // gets ms while the root layer gets the 0..1 fraction; nothing happens until a root layer
        // exists.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rootLayer != null) {
                    float fraction = animator.getProgress();
                    float time = animation.getDuration() * fraction;
                    preload(time);
                    rootLayer.setProgress(fraction);
                }
            }
        });
        // mergePaths starts false, so this sets it to true on API 19 and later; there is no
        // composition yet, so no rebuild happens.
        setMergePaths(true);
    }

    /**
     * 是否缓存图片/视频资源
     *
     * @param cacheEnabled
     * @see ImageAssetManager
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        // Turning caching on shortens the preloader's window from 3000 to 1000 ms.
        preloader.setFast(cacheEnabled);
    }

    /**
     * 设置图片视频用户自定义回调接口
     *
     * @param imageCallback
     */
    public void setImageCallback(AEFragmentInfoImpl imageCallback) {
        // Not pushed to an existing manager here; ensureImageAssets applies it each time it runs.
        this.imageCallback = imageCallback;
    }

    /**
     * 重置预览加载器
     */
    public void resetPreloader(){
        if (preloader != null)
            preloader.reset();
    }

    /**
     * 延时预加载素材
     *
     * @param time ms
     * @see ImageAssetManager
     */
    public void preload(float time) {
        preloader.preload(time);
    }

    /**
     * 预加载时需要通过配置该素材组
     *
     * @param list   素材组
     * @param groups 组合素材
     * @param info   {@link com.rd.vecore.models.AEFragmentInfo.LayerCallBack}的native实现回调
     */
    public void setData(List<LottieThumb> list, List<LottieThumb> groups,
                        AEFragmentInfoImpl info) {
        // Goes straight to the preloader; group keys reach the asset manager only if a composition
        // is already set, because rebuildRootLayer is what attaches the manager.
        preloader.setData(list, groups, info);
    }

    public boolean isMergePaths() {
        return mergePaths;
    }

    public void setMergePaths(boolean enabled) {
        if (mergePaths == enabled) {
            return;
        }
        // Below API 19 the request is logged and ignored, and mergePaths stays unchanged.
        if (Build.VERSION.SDK_INT < 19) {
            Log.w("LottieDrawable", "Merge paths are not supported pre-Kit Kat.");
            return;
        }
        mergePaths = enabled;
        // Rebuilding the root layer lets the new setting reach the layer tree of the current
        // composition.
        if (composition != null) {
            rebuildRootLayer();
        }
    }

    public void setImageFolder(String folder) {
        imageFolder = folder;
    }

    private void releaseImageAssets() {
        if (imageAssetManager != null) {
            imageAssetManager.clear();
        }
    }

    /**
     * Returns true if the composition is different and successfully changed.
     */
    public boolean setComposition(LottieComposition composition) {
        if (this.composition == composition) {
            return false;
        }
        dirty = false;

        // recycle clears the composition, the root and the image manager first, so
        // rebuildRootLayer always creates a fresh ImageAssetManager for the new composition's
        // images.
        recycle();
        this.composition = composition;
        rebuildRootLayer();
        animator.setComposition(composition);
        // This runs after the animator has the new composition, so the frame is resolved against
        // the new start and end frames.
        setProgress(animator.getAnimatedFraction());
        setScale(scale);
        applyScale();

        // Tasks run after the composition is assigned, so their setFrame or setProgress calls
        // apply directly instead of being queued again. The loop works on a copy, so pendingTasks
        // does not change while it runs, and the list is cleared afterwards.
        Iterator<PendingTask> it = new ArrayList<>(pendingTasks).iterator();
        while (it.hasNext()) {
            PendingTask r = it.next();
            r.run(composition);
            it.remove();
        }
        pendingTasks.clear();

        composition.setClipEnabled(clipEnabled);

        return true;
    }

    private void rebuildRootLayer() {
        // Needs a non-null composition; setMergePaths also calls this to rebuild from the current
        // composition.
        rootLayer = new CompositionLayer(TimeLineRenderer.this,
                LayerTreeBuilder.build(composition), composition.getLayerMap(), composition);
        // ensureImageAssets creates or refreshes the manager, and the preloader releases and
        // preloads groups through that same instance.
        preloader.setAssetManager(ensureImageAssets());
    }

    /**
     * fontManager, the settings and pendingTasks survive this call; only state tied to the
     * composition is dropped.
     */
    public void recycle() {
        releaseImageAssets();
        if (animator.isRunning()) {
            animator.cancel();
        }
        composition = null;
        rootLayer = null;
        imageAssetManager = null;
        animator.reset();
    }


    public void draw(Canvas canvas) {
        // dirty is cleared even when there is nothing to draw.
        dirty = false;
        if (rootLayer == null) {
            return;
        }
        // The fit scale keeps the aspect ratio: a 1000x500 canvas over 500x500 bounds gives min(2,
        // 1) = 1, so with scale 1.5 the root is drawn at 1.5.
        float fit = computeFitScale(canvas);
        float scaleTotal = scale * fit;

        scaleMatrix.reset();
        scaleMatrix.preScale(scaleTotal, scaleTotal);
        rootLayer.draw(canvas, scaleMatrix, alpha);
    }

    /**
     * Without a composition the frame is queued, and setComposition replays it.
     */
    public void setFrame(final int frame) {
        if (composition == null) {
            pendingTasks.add(new PendingTask() {
                @Override
                public void run(LottieComposition composition) {
                    setFrame(frame);
                }
            });
            return;
        }
        animator.setFrame(frame);
    }

    public void setProgress(final float progress) {
        if (composition == null) {
            pendingTasks.add(new PendingTask() {
                @Override
                public void run(LottieComposition composition) {
                    setProgress(progress);
                }
            });
            return;
        }
        // ProgressInterpolator maps progress onto the composition's start..end frame range, and
        // the cast truncates the result to a whole frame.
        int frame = (int) ProgressInterpolator.interpolate(composition.getStartFrame(), composition.getEndFrame(), progress);
        setFrame(frame);
    }

    /**
     * 停止进度更新
     */
    public void pause() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        applyScale();
    }

    public void setImageAssetDelegate(AssetLoadListener assetDelegate) {
        this.imageAssetDelegate = assetDelegate;
        // The delegate is also stored so that managers created later by ensureImageAssets receive
        // it.
        if (imageAssetManager != null)
            imageAssetManager.setLoadListener(assetDelegate);
    }

    public ImageAssetSource getImageAssetSource() {
        return imageAssetSource;
    }

    /**
     * @return True if the composition has at least one image but no image asset source
     * is set to handle images.
     */
    public boolean needsImageProvider() {
        // This reads the composition's image list, so a composition must be set.
        return imageAssetSource == null && composition.getImageAssetList().size() > 0;
    }

    public float getScale() {
        return scale;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    private void applyScale() {
        if (composition == null) {
            return;
        }
        getScale();
    }

    public AssetLoadListener.LoadResult getImageAsset(String id) {
        // If no manager exists yet, ensureImageAssets builds one from composition.getImages(), so
        // this also needs a composition.
        ImageAssetManager assetManager = ensureImageAssets();
        if (assetManager != null) {
            return assetManager.load(id);
        } else
            Log.e("LottieDrawable", "getImageAsset: is null " + id);
        return null;
    }

    private ImageAssetManager ensureImageAssets() {
        // A manager bound to a different context is recycled and replaced.
        if (imageAssetManager != null && !imageAssetManager.matchesContext(getContext())) {
            imageAssetManager.clear();
            imageAssetManager = null;
        }
        if (imageAssetManager == null) {
            imageAssetManager = new ImageAssetManager(context, imageAssetDelegate, composition.getImages(), cacheEnabled);
        }
        // The base path and callback are reapplied on every call, so setImageFolder and
        // setImageCallback take effect on the next asset request.
        imageAssetManager.setBasePath(imageFolder);
        imageAssetManager.setLayerProvider(imageCallback);
        return imageAssetManager;
    }

    public Typeface getTypeface(String fontFamily, String style) {
        FontAssetManager assetManager = ensureFontManager();
        if (assetManager != null) {
            return assetManager.getTypeface(fontFamily, style);
        }
        return null;
    }

    private FontAssetManager ensureFontManager() {
        // Created once from the fontSource set at that moment; assigning fontSource later does not
        // reach an existing manager.
        if (fontManager == null) {
            fontManager =
                    new FontAssetManager(context, fontSource);
        }
        return fontManager;
    }

    private Context getContext() {
        return context;
    }

    private float computeFitScale(Canvas canvas) {
        return Math.min((float) canvas.getWidth() / composition.getBounds().width(),
                (float) canvas.getHeight() / composition.getBounds().height());
    }
}
