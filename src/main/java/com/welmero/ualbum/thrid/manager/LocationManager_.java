/*
 * A singleton subclass of LocationManager bound to the application context. getInstance_ builds it
 * on the first call, and init_ then sets bus to the MainBus singleton. The view-change notifier is
 * set to null during that setup and restored afterwards.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LocationManager_ extends LocationManager
{
  private Context context_;
  private static LocationManager_ instance_;

  private LocationManager_(Context context) {
    super(context);
    context_ = context;
  }

  public static LocationManager_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new LocationManager_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    }
    return instance_;
  }

  private void init_() {
    bus = MainBus_.getInstance_(context_);
  }
}
