/*
 * A singleton subclass of JsonManager bound to the application context. getInstance_ creates it on
 * the first call, and init_ then assigns the employee, app and company manager singletons. The
 * view-change notifier is set to null during that setup and restored afterwards.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JsonManager_ extends JsonManager
{
  private Context context_;
  private static JsonManager_ instance_;

  private JsonManager_(Context context) {
    context_ = context;
  }

  public static JsonManager_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new JsonManager_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    }
    return instance_;
  }

  private void init_() {
    employeeManager = EmployeeManager_.getInstance_(context_);
    appManager = AppManager_.getInstance_(context_);
    companyManager = CompanyManager_.getInstance_(context_);
  }
}
