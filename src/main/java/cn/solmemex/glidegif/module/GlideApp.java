/*
 * Static entry points that return Glide's request manager for a Context or an Activity, cast to
 * GlideRequests; the cast throws at runtime unless the manager is of that type.
 */
package cn.solmemex.glidegif.module;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {
  private GlideApp() { }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }
}
