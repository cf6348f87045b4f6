/*
 * Draws one image layer. On each draw it asks the image asset source for the asset of this layer's
 * refId and renders whatever comes back: a bitmap, a group, or content drawn by a user callback
 * attached to the layer info. A LayerRenderer holds both the plain and the mesh drawing paths, so
 * a matte can reuse it. Every LoadResult fetched is recycled when the draw or bounds call ends.
 * The drawn size is that of the referenced image asset, or the composition bounds when no asset
 * matches.
 */
package com.rd.animation.layer;

import android.graphics.Rect;
import android.graphics.RectF;

import com.rd.animation.AssetLoadListener;
import com.rd.lottie.ImageAsset;
import com.rd.animation.TimeLineRenderer;
import com.rd.lottie.model.layer.LayerModel;
import com.rd.do_.imagecache.ImageAssetManager;
import com.rd.animation.model.renderer.LayerRenderer;
import com.rd.animation.util.DensityScale;
import com.rd.vecore.graphics.BitmapEx;
import com.rd.vecore.graphics.Canvas;
import com.rd.vecore.graphics.Matrix;
import com.rd.vecore.graphics.Paint;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.internal.LayerInfoImpl;
import com.rd.vecore.utils.convert.PooledCanvasWrapper;
import com.rd.xpk.editor.modal.MGroup;

public class ImageLayer extends Layer {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private LayerRenderer renderer;
  private final int width;
  private final int height;
  private final String tag = "ImageLayer";

  ImageLayer(TimeLineRenderer simpleLottieDrawable, LayerModel layerModel) {
    super(simpleLottieDrawable, layerModel);

    // The image asset is looked up by the layer's refId; width and height then stay fixed for the
    // layer's lifetime.
    ImageAsset asset = layerModel.getComposition().getImages().get(layerModel.getRefId());
    if (asset != null) {
      width = asset.getWidth();
      height = asset.getHeight();
    } else {
      // no image asset: fall back to the composition's bounds
      width = layerModel.getComposition().getBounds().width();
      height = layerModel.getComposition().getBounds().height();
    }
    initRenderer();
  }

  private void initRenderer() {
    renderer = new LayerRenderer(layerModel.getComposition().getBounds(), width, height) {
      private final Rect bounds = new Rect();
      @Override
      public boolean draw(Canvas canvas, Paint paint) {
        // A new result is fetched on every draw; null means nothing is drawn and false is
        // returned.
        AssetLoadListener.LoadResult loadResult = getLoadResult();
        if (loadResult == null) return false;
        try {
          // user override
          AEFragmentInfo.LayerInfo layerInfo = loadResult.getLayerInfo();
          if (layerInfo != null) {
            AEFragmentInfo.LayerCallBack callBack = ((LayerInfoImpl) layerInfo).getCallBack();
            if (callBack != null) {
              PooledCanvasWrapper canvasWrapper = PooledCanvasWrapper.obtain(canvas);
              try {
                // A callback that returns true has drawn the layer itself; on false, drawing falls
                // through to the bitmap or group paths below. The wrapper is released either way.
                if (callBack.onDraw(canvasWrapper, layerInfo, width, height, paint)) {
                  return true;
                }
              } finally {
                canvasWrapper.release();
              }
            }
          }
          if (loadResult instanceof ImageAssetManager.BitmapEntry) {
            BitmapEx resultBitmap = ((ImageAssetManager.BitmapEntry) loadResult).getBitmap();
            if (resultBitmap != null) {
              // Locking on the bitmap and checking isRecycled keeps a bitmap recycled elsewhere
              // from being drawn; a bitmap entry still returns true when nothing was drawn.
              synchronized (resultBitmap) {
                if (!resultBitmap.isRecycled()) {
                  bounds.set(0, 0, width, height);
                  // The null source rect means the whole bitmap is stretched into width by height.
                  canvas.drawBitmap(resultBitmap, null, bounds, paint);
                }
              }
            }
            return true;
          } else if (loadResult instanceof ImageAssetManager.GroupEntry) {
            canvas.drawMGroupLayer((MGroup) loadResult.getData(), width, height, paint);
            return true;
          }
        } finally {
          // Runs on every return path, including the callback's early return.
          loadResult.recycle();
        }
        return false;
      }

      @Override
      public boolean drawMesh(
          Canvas canvas, int meshWidth, int meshHeight, float[] verts,
          Paint paint) {
        // Unlike draw, the mesh path never consults a layer callback.
        AssetLoadListener.LoadResult loadResult = getLoadResult();

        if (loadResult == null) return false;
        try {
          if (loadResult instanceof ImageAssetManager.BitmapEntry) {
            BitmapEx resultBitmap = ((ImageAssetManager.BitmapEntry) loadResult).getBitmap();
            if (resultBitmap != null) {

              synchronized (resultBitmap) {
                if (!resultBitmap.isRecycled()) {
                  canvas.drawBitmapMesh(resultBitmap, meshWidth, meshHeight
                      , verts, 0, null, 0, paint);
                }
              }
            }
            return true;
          } else if (loadResult instanceof ImageAssetManager.GroupEntry) {
            canvas.drawMGroupLayerMesh((MGroup) loadResult.getData(),
                meshWidth, meshHeight, verts, 0, null, 0, paint);

            return true;
          }
        } finally {
          loadResult.recycle();
        }
        return false;
      }
    };
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // parentAlpha is set on the layer's paint, so it reaches every path below.
    paint.setAlpha(parentAlpha);

    canvas.save();
    canvas.concat(parentMatrix);
    try {
      // When a matte reports it has drawn, the plain draw is skipped; restore still runs in the
      // finally block.
      if (matte != null) {
        if (matte.drawWithMatte(canvas, renderer, paint))
          return;
      }
      renderer.draw(canvas, paint);
    } finally {
      canvas.restore();
    }
  }

  @Override
  public String toString() {
    return "ImageLayer{" +
        "layerModel.getRefId() =" + layerModel.getRefId() +
        " ,hashCode()=" + hashCode() +
        '}';
  }

  @Override
  public void computeBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    super.computeBounds(outBounds, parentMatrix, applyParents);
    // Bounds are replaced only when an asset is available; otherwise the result from super stays.
    AssetLoadListener.LoadResult loadResult = getLoadResult();
    if (loadResult != null) {
      // Example: a 100x50 image at density 2 gives 0, 0, 200, 100 before the layer matrix maps it.
      outBounds.set(0, 0, width * DensityScale.getDensity(), height * DensityScale.getDensity());
      layerMatrix.mapRect(outBounds);
      loadResult.recycle();
    }
  }

  private AssetLoadListener.LoadResult getLoadResult() {
    String refId = layerModel.getRefId();
    // Can return null when no asset is available; callers check for that.
    return imageAssetSource.getImageAsset(refId);
  }

}
