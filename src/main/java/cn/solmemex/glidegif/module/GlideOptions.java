/*
 * Typed wrappers over Glide's RequestOptions. Each setter calls the matching superclass method and
 * casts the result back, so chained calls keep the GlideOptions type. The cast holds because the
 * superclass returns this object or a clone of it, and a clone keeps its runtime class. Callers
 * chain setters, and lock() then freezes the object.
 */
package cn.solmemex.glidegif.module;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Scales the target size before loading, within 0 to 1; for example, 0.5 on a 400 by 200 target
   * loads at 200 by 100.
   */
  @NonNull
  @CheckResult
  public GlideOptions setSizeMultiplier(
      @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return ((GlideOptions) (super.sizeMultiplier(sizeMultiplier)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setUnlimitedSourceGeneratorsPool(boolean flag) {
    return ((GlideOptions) (super.useUnlimitedSourceGeneratorsPool(flag)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setAnimationPool(boolean flag) {
    return ((GlideOptions) (super.useAnimationPool(flag)));
  }

  /**
   * When true, the load succeeds only from memory or disk cache and fails rather than fetching the
   * source.
   */
  @NonNull
  @CheckResult
  public GlideOptions setOnlyRetrieveFromCache(boolean flag) {
    return ((GlideOptions) (super.onlyRetrieveFromCache(flag)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setDiskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    return ((GlideOptions) (super.diskCacheStrategy(strategy)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setPriority(@NonNull Priority priority) {
    return ((GlideOptions) (super.priority(priority)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setPlaceholder(
      @Nullable Drawable drawable) {
    return ((GlideOptions) (super.placeholder(drawable)));
  }

  /**
   * The drawable form and the resource id form share one slot, so the later call replaces the
   * earlier one.
   */
  @NonNull
  @CheckResult
  public GlideOptions setPlaceholder(@DrawableRes int resourceId) {
    return ((GlideOptions) (super.placeholder(resourceId)));
  }

  /**
   * Shown when the model is null; the id overload replaces it the same way the placeholder forms
   * replace each other.
   */
  @NonNull
  @CheckResult
  public GlideOptions setFallback(
      @Nullable Drawable drawable) {
    return ((GlideOptions) (super.fallback(drawable)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setFallback(@DrawableRes int resourceId) {
    return ((GlideOptions) (super.fallback(resourceId)));
  }

  /**
   * Shown when the load fails; the drawable form and the id form replace each other.
   */
  @NonNull
  @CheckResult
  public GlideOptions setError(
      @Nullable Drawable drawable) {
    return ((GlideOptions) (super.error(drawable)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setError(@DrawableRes int resourceId) {
    return ((GlideOptions) (super.error(resourceId)));
  }

  /**
   * Theme used when the placeholder, error and fallback resource ids are resolved.
   */
  @NonNull
  @CheckResult
  public GlideOptions setTheme(
      @Nullable Resources.Theme theme) {
    return ((GlideOptions) (super.theme(theme)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setSkipMemoryCache(boolean flag) {
    return ((GlideOptions) (super.skipMemoryCache(flag)));
  }

  /**
   * Decodes at a fixed size instead of the view's size; for example, setOverride(300, 200) targets
   * 300 by 200 pixels.
   */
  @NonNull
  @CheckResult
  public GlideOptions setOverride(int width, int height) {
    return ((GlideOptions) (super.override(width, height)));
  }

  /**
   * Sets both sides from one value, so setOverride(300) equals setOverride(300, 300).
   */
  @NonNull
  @CheckResult
  public GlideOptions setOverride(int size) {
    return ((GlideOptions) (super.override(size)));
  }

  /**
   * The signature becomes part of the cache key, so changing it stops earlier cached results from
   * matching.
   */
  @NonNull
  @CheckResult
  public GlideOptions setSignature(
      @NonNull Key signature) {
    return ((GlideOptions) (super.signature(signature)));
  }

  /**
   * Returns a separate copy, so later changes to either object leave the other untouched.
   */
  @CheckResult
  public GlideOptions copy() {
    return ((GlideOptions) (super.clone()));
  }

  /**
   * Stores a typed option; Y ties the type of the value to the option key.
   */
  @NonNull
  @CheckResult
  public <Y> GlideOptions setOption(
      @NonNull Option<Y> option, @NonNull Y value) {
    return ((GlideOptions) (super.set(option, value)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setDecodeClass(@NonNull Class<?> clazz) {
    return ((GlideOptions) (super.decode(clazz)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setEncodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    return ((GlideOptions) (super.encodeFormat(format)));
  }

  /**
   * Quality from 0 to 100, used with the encode format when bitmaps are written to the disk cache.
   */
  @NonNull
  @CheckResult
  public GlideOptions setEncodeQuality(
      @IntRange(from = 0, to = 100) int quality) {
    return ((GlideOptions) (super.encodeQuality(quality)));
  }

  /**
   * Frame time in microseconds, used to pick a still frame from a video source.
   */
  @NonNull
  @CheckResult
  public GlideOptions setFrame(
      @IntRange(from = 0) long value) {
    return ((GlideOptions) (super.frame(value)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setFormat(
      @NonNull DecodeFormat format) {
    return ((GlideOptions) (super.format(format)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setDisallowHardwareConfig() {
    return ((GlideOptions) (super.disallowHardwareConfig()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setDownsample(
      @NonNull DownsampleStrategy strategy) {
    return ((GlideOptions) (super.downsample(strategy)));
  }

  /**
   * Timeout in milliseconds for the HTTP requests that fetch the image.
   */
  @NonNull
  @CheckResult
  public GlideOptions setTimeout(
      @IntRange(from = 0) int value) {
    return ((GlideOptions) (super.timeout(value)));
  }

  /**
   * The optional forms transform only the resource types that support it and leave other types
   * unchanged; the plain forms fail the load instead.
   */
  @NonNull
  @CheckResult
  public GlideOptions setOptionalCenterCrop() {
    return ((GlideOptions) (super.optionalCenterCrop()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setCenterCrop() {
    return ((GlideOptions) (super.centerCrop()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setOptionalFitCenter() {
    return ((GlideOptions) (super.optionalFitCenter()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setFitCenter() {
    return ((GlideOptions) (super.fitCenter()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setOptionalCenterInside() {
    return ((GlideOptions) (super.optionalCenterInside()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setCenterInside() {
    return ((GlideOptions) (super.centerInside()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setOptionalCircleCrop() {
    return ((GlideOptions) (super.optionalCircleCrop()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setCircleCrop() {
    return ((GlideOptions) (super.circleCrop()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return ((GlideOptions) (super.transform(transformation)));
  }

  /**
   * Combines several transforms into one, applied in the order given.
   */
  @SafeVarargs
  @NonNull
  @CheckResult
  public final GlideOptions setTransformArray(
      @NonNull Transformation<Bitmap>... transformations) {
    return ((GlideOptions) (super.transform(transformations)));
  }

  @Deprecated
  @SafeVarargs
  @NonNull
  @CheckResult
  public final GlideOptions setLegacyTransforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return ((GlideOptions) (super.transforms(transformations)));
  }

  @NonNull
  @CheckResult
  public GlideOptions setOptionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return ((GlideOptions) (super.optionalTransform(transformation)));
  }

  /**
   * The typed forms bind a transformation to one resource class, for resources other than Bitmap.
   */
  @NonNull
  @CheckResult
  public <Y> GlideOptions setOptionalTypedTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return ((GlideOptions) (super.optionalTransform(resourceClass, transformation)));
  }

  @NonNull
  @CheckResult
  public <Y> GlideOptions setTypedTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return ((GlideOptions) (super.transform(resourceClass, transformation)));
  }

  /**
   * Removes every transformation set so far, including those added by the crop and fit setters.
   */
  @NonNull
  @CheckResult
  public GlideOptions setDontTransform() {
    return ((GlideOptions) (super.dontTransform()));
  }

  @NonNull
  @CheckResult
  public GlideOptions setDontAnimate() {
    return ((GlideOptions) (super.dontAnimate()));
  }

  /**
   * Copies the values set in o onto this object; where both objects set a value, the value from o
   * wins.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> o) {
    return ((GlideOptions) (super.apply(o)));
  }

  /**
   * After this call, any further setter throws unless autoClone has been called.
   */
  @Override
  @NonNull
  public GlideOptions lock() {
    return ((GlideOptions) (super.lock()));
  }

  /**
   * Also locks the object, but each later setter returns a changed copy instead of throwing, and
   * this object stays as it is.
   */
  @Override
  @NonNull
  public GlideOptions autoClone() {
    return ((GlideOptions) (super.autoClone()));
  }
}
