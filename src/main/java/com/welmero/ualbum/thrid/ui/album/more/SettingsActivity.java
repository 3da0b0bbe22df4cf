/*
 * A settings screen that shows the current language, theme, app version, cache size and push
 * state, and acts on taps on each row. Choosing a language stores a preference code, switches the
 * resource locale and restarts the app from the splash screen. The push toggle stops or resumes
 * JPush directly. Logout goes through a confirmation dialog and then posts three bus events.
 * Clearing the cache deletes the cache directory on a background thread, then returns to the UI
 * thread to report and refresh the size. The version row sends the installed versionCode to the
 * server, offers an APK download when the server build is newer, and opens the installer once the
 * download finishes.
 */
package com.welmero.ualbum.thrid.ui.album.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.welmero.ualbum.thrid.GlobalApplication;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshContactsEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.model.VersionModel;
import com.welmero.ualbum.thrid.ui.SplashActivity_;
import com.welmero.ualbum.thrid.utils.FileSizeUtil;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadListener;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.ftv_setting_lang_value)
    FontTextView ftv_setting_lang_value;

    @ViewById(R.id.ftv_setting_theme_value)
    FontTextView ftv_setting_theme_value;

    @ViewById(R.id.ftv_setting_version_value)
    FontTextView ftv_setting_version_value;

    @ViewById(R.id.ftv_settings_cache_value)
    FontTextView ftv_settings_cache_value;

    @ViewById(R.id.tb_setting_message)
    ToggleButton tb_setting_message;

    @ViewById(R.id.ftv_logout)
    FontTextView ftv_logout;

    /**
     * Indices 0, 1 and 2 correspond to the default, Chinese and English choices, both in initData
     * and in the selection dialog.
     */
    @StringArrayRes(R.array.select_language)
    String[] language;

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;

    @App
    GlobalApplication globalApplication;


    /**
     * Set by initData from the stored preference and by the language dialog; it is null until one
     * of them matches.
     */
    private Locale locale = null;

    /**
     * Created in the download's onStart and used by onProgress, onError and onFinish of the same
     * download.
     */
    private MaterialDialog updateDialog;

    @Click(R.id.ll_setting_lang)
    void onClickLang() {
        showSelectLangDialog();
    }

    @Click(R.id.ll_setting_version)
    void onClickVersion() {
        handleClientUpdate();
    }

    @Click(R.id.ll_setting_theme)
    void onClickTheme() {
        ThemeSettingsActivity_.intent(this).start();
    }

    @Click(R.id.ftv_logout)
    void onClickLogout() {
        // Confirming logs out the employee for the current company, posts a login event with null,
        // a contacts refresh and a company-change event, then hides the logout link. Cancelling
        // dismisses the dialog and finishes the activity.
        MaterialDialog.Builder logoutBuilder = new MaterialDialog.Builder(this).
                title(R.string.dialog_exit_tip).content(R.string.dialog_logout_content).
                positiveText(R.string.dialog_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                employeeManager.employeeLogout(companyModel.getUuid());
                bus.post(new EmployeeLoginEvent(null));
                bus.post(new RefreshContactsEvent());
                bus.post(new RefreshChangeCompanyEvent(companyManager.getCurCompanyModel()));

                ftv_logout.setVisibility(View.GONE);
            }
        }).negativeText(R.string.dialog_cancle).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Schedules appManager.finishActivity() 200 ms later on MAIN_THREAD, while the
                // dismiss below runs immediately.
                MAIN_THREAD.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appManager.finishActivity();
                    }
                }, 200);

                dialog.dismiss();
            }
        });

        MaterialDialog logoutDialog = logoutBuilder.build();
        logoutDialog.show();
    }

    @Click(R.id.ll_settings_clear_cache)
    void onClickClearCache() {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_progress_title)
                .content(R.string.dialog_clear_cache)
                .positiveText(R.string.dialog_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        // The progress dialog opened here is hidden by removeReuslt once the
                        // background delete reports back.
                        showProgressDialog();

                        removeCacheDir();
                    }
                })
                .negativeText(R.string.dialog_cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void initTheme() {
        int statusBarColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(statusBarColor);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        // Unlike the feedback screen, this also gives the push toggle the theme colour for its on
        // state.
        tb_setting_message.setOnColor(themeManager.getThemeTextColor(R.color.main_theme_color));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.setting_title));
        actionBar.setDisplayHomeAsUpEnabled(true);


        initTheme();

        // Must be assigned before initData, which reads companyModel.getUuid() to decide whether
        // the logout link is shown.
        companyModel = companyManager.getCurCompanyModel();

        String tips = "";
        if (API.isDebug) {
            tips = "(测试版)";
        }

        // Produces text such as " v1.2.0", with a suffix added when API.isDebug is set. If the
        // package lookup fails, the version name is "" and only " v" is shown.
        ftv_setting_version_value.setText(" v" + getAppVersionName(this) + tips);

        // Posting to MAIN_THREAD defers the directory size calculation until after initViews
        // returns, though it still runs on the main thread.
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                ftv_settings_cache_value.setText(FileSizeUtil.getAutoFileOrFilesSize(FileUtils.getDir()));
            }
        });

        // Only the theme names red, black and blue are recognised; any other name leaves the label
        // as the layout defines it.
        String curTheme = themeManager.getTheme();
        if (curTheme.equals("red")) {
            ftv_setting_theme_value.setText(R.string.setting_theme_red);
            ftv_setting_theme_value.setTextColor(getResources().getColor(R.color.main_theme_color));
        } else if (curTheme.equals("black")) {
            ftv_setting_theme_value.setText(R.string.setting_theme_black);
            ftv_setting_theme_value.setTextColor(getResources().getColor(R.color.main_theme_color_black));
        } else if (curTheme.equals("blue")) {
            ftv_setting_theme_value.setText(R.string.setting_theme_blue);
            ftv_setting_theme_value.setTextColor(getResources().getColor(R.color.main_theme_color_blue));
        }

        initData();
    }

    void initData() {
        // Falls back to Constants.Language.DEFAULT when no language has been stored. An
        // unrecognised code leaves both locale and the label unchanged.
        int curLang = myPrefs.language().getOr(Constants.Language.DEFAULT);
        if (curLang == Constants.Language.DEFAULT) {
            locale = Locale.getDefault();
            ftv_setting_lang_value.setText(language[0]);
        } else if (curLang == Constants.Language.CHINESE) {
            locale = Locale.CHINESE;
            ftv_setting_lang_value.setText(language[1]);
        } else if (curLang == Constants.Language.ENGLISH) {
            locale = Locale.ENGLISH;
            ftv_setting_lang_value.setText(language[2]);
        }

        // The toggle is set from JPush's current state before the listener below is attached, so
        // this initial toggle does not call resumePush or stopPush.
        if (JPushInterface.isPushStopped(globalApplication)) {
            tb_setting_message.toggleOff();
        } else {
            tb_setting_message.toggleOn();
        }

        tb_setting_message.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    JPushInterface.resumePush(globalApplication);
                } else {
                    JPushInterface.stopPush(globalApplication);
                }
            }
        });

        // judge if user have login
        String employee_id = employeeManager.getEmployeeLoginIdByCompanyId(companyModel.getUuid());
        // A non-empty login id for the current company means a user is logged in, so the logout
        // link is shown; otherwise it is hidden.
        if (StringUtils.isNotEmpty(employee_id)) {
            ftv_logout.setVisibility(View.VISIBLE);
        } else {
            ftv_logout.setVisibility(View.GONE);
        }
    }

    private void showSelectLangDialog() {
        // Passing -1 means no item is preselected. A selection is applied at once, and returning
        // true lets the list accept it, so the OK button only closes the dialog. An index outside
        // 0–2 reapplies the previous locale.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).items(R.array.select_language).
                itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                locale = Locale.getDefault();
                                break;
                            case 1:
                                locale = Locale.CHINESE;
                                break;
                            case 2:
                                locale = Locale.ENGLISH;
                                break;
                        }
                        changeLanguage(locale);
                        return true;
                    }
                }).positiveText(R.string.dialog_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });

        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    private void changeLanguage(Locale locale) {
        // These checks compare Locale references with ==, not equals. Any other instance, such as
        // a default locale with a region other than US or UK, is stored as DEFAULT; choosing item
        // 1 passes Locale.CHINESE and stores CHINESE.
        if (locale == Locale.ENGLISH || locale == Locale.US || locale == Locale.UK) {
            myPrefs.language().put(Constants.Language.ENGLISH);
        } else if (locale == Locale.CHINESE || locale == Locale.CHINA) {
            myPrefs.language().put(Constants.Language.CHINESE);
        } else {
            myPrefs.language().put(Constants.Language.DEFAULT);
        }
        myPrefs.edit();

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Updating the shared Resources configuration makes later resource lookups resolve strings
        // in the new language.
        configuration.locale = locale;
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);

        // Every tracked activity is finished and the splash screen is started with
        // FLAG_ACTIVITY_CLEAR_TOP, so the UI is rebuilt with the new strings.
        appManager.finishAllActivity();

        Intent intent = SplashActivity_.intent(this).get();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reads versionName from PackageManager for this package, and returns "" if the package is not
     * found.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    /**
     * Returns 0 if the lookup fails, in which case any server build above 0 is treated as an
     * update.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    /**
     * Runs on a background thread 300 ms after the call, then passes the delete result to
     * removeReuslt, which is annotated to run on the UI thread.
     */
    @Background(delay = 300)
    public void removeCacheDir() {
        boolean removeResult = FileUtils.deleteFile(FileUtils.getDir());
        removeReuslt(removeResult);
    }

    @UiThread
    public void removeReuslt(boolean removeResult) {
        if (removeResult) {
            // After a successful delete, the app-level folder is recreated so later writes have a
            // directory to use.
            globalApplication.createFolder();
            ToastUtils.show(this, R.string.setting_clear_success);
        } else {
            ToastUtils.show(this, R.string.setting_clear_fail);
        }

        // The size label is refreshed whether or not the delete succeeded, and the progress dialog
        // from onClickClearCache is then hidden.
        ftv_settings_cache_value.setText(FileSizeUtil.getAutoFileOrFilesSize(FileUtils.getDir()));

        hideProgressDialog();
    }

    private void handleClientUpdate() {
        // The body sends the company uuid, the installed versionCode as build, and the platform
        // name Android.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("companyId", companyModel.getUuid());
        jsonObject.put("build", getAppVersionCode(this));
        jsonObject.put("platform", "Android");

        postHttpManager.post(this, API.BASE_API_PREFIX + API.CLIENT_FIND_UPDATE,
                jsonObject, new CustomStringHttpRequestCallback() {
                    @Override
                    public void onStart(Request request) {
                        super.onStart(request);
                        showProgressDialog();
                    }

                    @Override
                    public void onLogicSuccess(BaseApiResponse response) {
                        if (response != null) {
                            try {
                                // Any exception while parsing the body or building the dialog is
                                // caught below; it hides the progress dialog and shows a
                                // data-error toast.
                                final VersionModel versionModel = jsonManager.fromJsonObject(response.getBody().toString(), VersionModel.class);

                                if (versionModel != null) {
                                    // Example: a server build of 12 against a local versionCode of
                                    // 11 opens the update prompt, while 11 or lower shows the
                                    // latest-version toast.
                                    if (versionModel.getBuild() > getAppVersionCode(SettingsActivity.this)) {
                                        MaterialDialog.Builder miniBuilder = new MaterialDialog.Builder(SettingsActivity.this)
                                                .title(R.string.dialog_exit_tip)
                                                .content(R.string.setting_update_content)
                                                .positiveText(R.string.dialog_ok)
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        handleDownloadFile(versionModel);
                                                    }
                                                })
                                                .negativeText(R.string.dialog_cancle)
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                        MaterialDialog miniDialog = miniBuilder.build();
                                        miniDialog.show();
                                    } else {
                                        ToastUtils.show(SettingsActivity.this, R.string.setting_latest_version);
                                    }
                                }
                                // Reached also when versionModel is null; in that case the
                                // progress dialog is hidden and no message is shown.
                                hideProgressDialog();

                            } catch (Exception e) {
                                e.printStackTrace();
                                hideProgressDialog();
                                ToastUtils.show(SettingsActivity.this, R.string.common_data_error);
                            }
                        } else {
                            // A null response is reported as already up to date.
                            hideProgressDialog();
                            ToastUtils.show(SettingsActivity.this, R.string.setting_latest_version);
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse response, String errorMsg) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );
    }

    private void handleDownloadFile(VersionModel versionModel) {
        final String path = Constants.TEMP_DIR;

        // Produces a name like ualbum-<current millis>-<server version>.apk; the timestamp keeps
        // each download's file name distinct.
        final String fileName = "ualbum-" + System.currentTimeMillis() + "-" + versionModel.getVersion() + ".apk";
        File apkFile = new File(path);

        postHttpManager.okDownload(this, versionModel.getDownload_url(), path, fileName, new DownloadListener("downloadTag") {
            @Override
            public void onStart(Progress progress) {
                // A determinate progress dialog with a maximum of 100, so onProgress can set it as
                // a percentage.
                updateDialog = new MaterialDialog.Builder(SettingsActivity.this)
                        .progress(false, 100, true)
                        .progressNumberFormat("%1d/%2d")
                        .progressPercentFormat(NumberFormat.getPercentInstance()).show();
            }

            @Override
            public void onProgress(Progress progress) {
                // progress.fraction runs from 0 to 1 and is scaled to the dialog's range; a
                // fraction of 0.42 sets the bar to 42.
                updateDialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onError(Progress progress) {
                ToastUtils.show(SettingsActivity.this, "下载失败");

                updateDialog.dismiss();
            }

            @Override
            public void onFinish(File file, Progress progress) {
                ToastUtils.show(SettingsActivity.this, "下载成功");
                updateDialog.dismiss();

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The URI joins path and fileName directly, so TEMP_DIR has to end with a
                // separator for it to point at the downloaded file. NEW_TASK is set on the
                // installer intent.
                intent.setDataAndType(Uri.parse("file://" + path + fileName), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onRemove(Progress progress) {

            }
        });
    }
}
