package com.welmero.ualbum.thrid.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * Keys and defaults here must match the MyPrefs annotations, and the readers and the editor must
 * use identical key strings.
 */
public final class MyPrefs_ extends SharedPreferencesHelper {

  public MyPrefs_(Context context) {
    // The file is named after the application class ("GlobalApplication__MyPrefs"), so every screen
    // reads and writes the same file.
    super(context.getSharedPreferences(getLocalClassName(context.getApplicationContext())+"_MyPrefs", Context.MODE_PRIVATE));
  }

  public MyPrefsEditor_ edit() {
    return new MyPrefsEditor_(getSharedPreferences());
  }

  private static String getLocalClassName(Context context) {
    String packageName = context.getPackageName();
    String className = context.getClass().getName();
    int packageLen = packageName.length();
    // The dot check ensures the package is a whole prefix. For example, package "com.a" does not
    // strip class "com.ab.X", which falls back to the full name.
    if (!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != '.') {
      return className;
    }
    return className.substring(packageLen + 1);
  }

  public IntPrefField language() {
    return intField("language", 0);
  }

  public StringPrefField companyId() {
    return stringField("companyId", "");
  }

  public StringPrefField curToken() {
    return stringField("curToken", "");
  }

  public StringPrefField ip() {
    return stringField("ip", "");
  }

  public BooleanPrefField isFristBoot() {
    return booleanField("isFristBoot", false);
  }

  public StringPrefField theme() {
    return stringField("theme", "red");
  }

  public StringPrefField statistics_account_total() {
    return stringField("statistics_account_total", "0");
  }

  public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {

    MyPrefsEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public IntPrefEditorField<MyPrefsEditor_> language() {
      return intField("language");
    }

    public StringPrefEditorField<MyPrefsEditor_> companyId() {
      return stringField("companyId");
    }

    public StringPrefEditorField<MyPrefsEditor_> curToken() {
      return stringField("curToken");
    }

    public StringPrefEditorField<MyPrefsEditor_> ip() {
      return stringField("ip");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> isFristBoot() {
      return booleanField("isFristBoot");
    }

    public StringPrefEditorField<MyPrefsEditor_> theme() {
      return stringField("theme");
    }

    public StringPrefEditorField<MyPrefsEditor_> statistics_account_total() {
      return stringField("statistics_account_total");
    }
  }
}
