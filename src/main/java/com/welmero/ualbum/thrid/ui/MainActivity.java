/*
 * Runs the app's four-tab main screen and its start-up sequence. Once the views are bound, it
 * themes the toolbar, builds the pager, loads server config and the industry list, and starts and
 * binds MainService. It then picks the current company from bundled asset data, from the cache, or
 * through a company-code dialog. Choosing a company posts RefreshChangeCompanyEvent, which this
 * activity also receives; it then either asks for the company password or loads company data such
 * as expiry, online statistics and contacts. Every resume and every RefreshIncrementalUpdateEvent
 * asks the server for catalog changes since the stored version time, while other Otto bus events
 * carry Weixin login steps, push messages and JPush tag updates.
 */
package com.welmero.ualbum.thrid.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.FunctionModule;
import com.welmero.ualbum.thrid.base.type.WeixinLoginOperateType;
import com.welmero.ualbum.thrid.base.type.WeixinLoginType;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.EmployeeLoginEvent;
import com.welmero.ualbum.thrid.event.RefreshAllDataDialogEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshIncrementalUpdateDirectoryEvent;
import com.welmero.ualbum.thrid.event.RefreshIncrementalUpdateEvent;
import com.welmero.ualbum.thrid.event.RefreshSetTagsEvent;
import com.welmero.ualbum.thrid.event.SendMessageEvent;
import com.welmero.ualbum.thrid.event.SendWXAccessEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.AppUpdateManager;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.IncrementalUpdateManager;
import com.welmero.ualbum.thrid.manager.InternalManager;
import com.welmero.ualbum.thrid.manager.WeixinManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.CustomerModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.IncrementalUpdateModel;
import com.welmero.ualbum.thrid.model.IndustryModel;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.model.SystemConfigModel;
import com.welmero.ualbum.thrid.model.WeixinTokenModel;
import com.welmero.ualbum.thrid.model.WeixinUserModel;
import com.welmero.ualbum.thrid.service.MainService;
import com.welmero.ualbum.thrid.service.MainService_;
import com.welmero.ualbum.thrid.ui.album.HomeFragment_;
import com.welmero.ualbum.thrid.ui.album.bussiness.ContactsFragment_;
import com.welmero.ualbum.thrid.ui.album.core.CatalogFragment_;
import com.welmero.ualbum.thrid.ui.album.more.enterprise.EnterpriseMoreFragment_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.DeviceUuidFactory;
import com.welmero.ualbum.thrid.utils.JPushUtil;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.StorageUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.AddCompanyDialog;
import com.welmero.ualbum.thrid.view.dialog.view.AddCompanyDialogView_;
import com.welmero.ualbum.thrid.view.viewpager.APSTSViewPager;
import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;
import com.welmero.ualbum.thrid.vo.IncrementalUpdateCompanyInfo;
import com.welmero.ualbum.thrid.vo.IncrementalUpdateInfo;
import com.welmero.ualbum.thrid.vo.InternalCompanyInfo;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.callback.AbsCallback;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@EActivity(R.layout.activity_main)
@RuntimePermissions
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Number of pager pages. It is also the offscreen page limit and the exclusive upper bound
     * that every adapter method checks, so valid indices run from 0 to 3 and match the VIEW_
     * constants below.
     */
    private static final int VIEW_SIZE = 4;
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THIRD = 2;
    private static final int VIEW_FOURTH = 3;
    public final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Tab strip injected from the layout. It reads titles and icons from FragmentAdapter and
     * reports page changes back to this activity through onPageSelected.
     */
    @ViewById(R.id.tabs)
    AdvancedPagerSlidingTabStrip mAPSTS;
    @ViewById(R.id.vp_main)
    APSTSViewPager mVP;

    @ViewById(R.id.tv_toolbar_title)
    FontTextView toolbarTitle;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set to true when a RefreshChangeCompanyEvent reports a company newly added to the database.
     * Only while it is true does onRefreshAllDataDialogEvent collect loaded modules and close the
     * loading dialog.
     */
    private boolean isShowLoadDataDialog = false;
    /**
     * Loading dialog created by showHandlerAllDataDialog. hideAllDataDialog dismisses it and sets
     * it back to null, so a second hide does nothing.
     */
    private MaterialDialog loadDataDialog;
    /**
     * Modules reported through RefreshAllDataDialogEvent since the loading dialog opened. It is
     * cleared before each new dialog, and its size decides when the dialog closes.
     */
    private List<FunctionModule> functionModuleList = new ArrayList<FunctionModule>();
    /**
     * True between onResume and onPause. It is public and static, so it can be read without a
     * reference to the activity.
     */
    public static boolean isForeground = false;
    /**
     * Language preference read in onCreate: 1 selects English, 0 selects Chinese, and any other
     * value keeps the device default (see jugeLanguage).
     */
    private int currentLanguage;
    /**
     * Holds the result of bindService in initData. onDestroy unbinds only when this is true,
     * because nothing is bound here when the service was already running.
     */
    private boolean isBind = false;
    /**
     * Kept so that handleGetInfoByWechatId can dismiss the company-code dialog after a successful
     * Weixin first login.
     */
    private AddCompanyDialog addCompanyDialog;

    /**
     * Service interface filled in by sconnection when the service connects; no shown code sets it
     * back to null. Because it is static it outlives this activity, and statisticsOnline and
     * handleGetInfoByWechatId check it for null before using it.
     */
    public static MainService.ServiceInterface mService = null;
    /**
     * Service object taken from the same binder as mService. sconnection uses it to call
     * onStartCommand directly.
     */
    public static MainService serviceBinder;
    /**
     * Maps tab index to fragment. getItem fills an entry the first time it builds a tab and reads
     * that entry back on later calls.
     */
    private LinkedHashMap<Integer, BaseFragment> fragmentCacheMap = new LinkedHashMap<Integer, BaseFragment>();
    private BaseFragment moreFragment = null;
    private BaseFragment homeFragment = null;
    private BaseFragment catalogFragment = null;
    private BaseFragment contactsFragment = null;
    /**
     * Retry counter for statisticsOnline while the service is not yet connected. It is one
     * instance field, so all pending retries share it.
     */
    int startServiceCount = 0;
    /**
     * Holds the pending Weixin operation type that onSendWXAccessEvent reads to choose the login
     * or bind path.
     */
    @Bean(WeixinManager.class)
    WeixinManager weixinManager;

    /**
     * The connection object is static, so the binding and the static fields it fills are shared by
     * every MainActivity instance. The same binder is cast to both MainService.ServiceInterface
     * and MainService.CompanyFrameBinder, so it must implement both types or one of the casts
     * throws.
     */
    public static ServiceConnection sconnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            componentName = name;
            mService = (MainService.ServiceInterface) service;
            if (mService != null) {
                // As soon as the service connects, it is shown and any photos not yet downloaded
                // are queued through handleNotDownloadPhotos.
                mService.show();
                handleNotDownloadPhotos();
            }
            Intent intent = new Intent();
            serviceBinder = ((MainService.CompanyFrameBinder) service).getService();
            // Calls onStartCommand on the service object itself, passing an empty intent and zero
            // for both flags and start id, instead of going through startService.
            serviceBinder.onStartCommand(intent, 0, 0);
            Log.i("vita", "onServiceConnected");
        }

        // Does nothing, so mService and serviceBinder keep whatever values they had when the
        // service disconnects.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    @Bean(InternalManager.class)
    InternalManager internalManager;
    @Bean(AppUpdateManager.class)
    AppUpdateManager appUpdateManager;
    @Bean(IncrementalUpdateManager.class)
    IncrementalUpdateManager incrementalUpdateManager;

    /**
     * Records the component of the last connected service; it is written only in
     * onServiceConnected.
     */
    private static ComponentName componentName;

    /**
     * Message id the handler uses to run a JPush tag update, either right away or after a delay.
     */
    private static final int MSG_SET_TAGS = 1002;
    /**
     * Created on the thread that builds the activity, so it uses that thread's looper. setTags
     * posts to it immediately and mTagsCallback re-posts to it after a timeout, so both paths
     * reach JPush through the same call.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // The alias is passed as null and the tags come from msg.obj, which must be a
                    // Set<String> or the cast fails.
                    JPushInterface.setAliasAndTags(MainActivity.this,null , (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Receives the result of setAliasAndTags. Code 0 is success, and code 6002, logged as a
     * timeout, schedules another try with the same tags when the device is online. Every other
     * code is only logged as an error.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JPushUtil.isConnected(getContext())) {
                        // 1000 * 60 = 60000 ms. The retry passes through mHandler and this
                        // callback again, so each further 6002 result schedules one more retry the
                        // same way.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the server for incremental catalog changes for the current company. The
        // call is a no-op when no company is selected.
        resumeUpdate();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;

    }

    @Override
    protected void initTheme() {
        // Applies the themed main color to the status bar tint, the toolbar background and the
        // selected tab text. init calls it before the pager exists, and it needs the injected
        // toolbar and tab strip.
        tintManager.setStatusBarTintColor(themeManager.getThemeTextColor(R.color.main_theme_color));
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        mAPSTS.setTabTextSelectColor(themeManager.getThemeTextColor(R.color.main_theme_color));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Generated PermissionsDispatcher call. It runs writeExternalStorage at once when storage
        // write permission is already held, and otherwise requests the permission, possibly
        // showing the rationale dialog first.
        MainActivityPermissionsDispatcher.writeExternalStorageWithCheck(this);
        // Registers with the Otto bus before any request is started, so the subscriber methods
        // below can receive events posted from later callbacks. onDestroy unregisters it.
        bus.register(this);
        currentLanguage = myPrefs.language().get();
        // Changes the locale before init runs, so strings loaded later, such as tab titles from
        // getString, come out in the chosen language.
        jugeLanguage(currentLanguage);

        if (companyModel != null) {
            // The current company's uuid becomes the single JPush tag when it passes the checks in
            // setTags.
            setTags(companyModel.getUuid());
        }
        // Passes the launch intent to onNewIntent, so it is handled the same way as an intent
        // delivered later.
        onNewIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when this instance did the binding in initData. The connection is static,
        // so unbinding an instance that never bound would fail.
        if (isBind) {
            unbindService(sconnection);
            isBind = false;
        }
        Logger.i("MainActivity onDestroy");
        bus.unregister(this);
        // Clears the app-wide static state held in AppStatic when the main screen is destroyed.
        AppStatic.clearAppStatic();
    }

    /**
     * AndroidAnnotations calls this once the layout's views are injected. initTheme and intView
     * need toolbar, mAPSTS and mVP, so they must run before initData and the update check.
     */
    @AfterViews
    void init() {
        initTheme();
        intView();
        initData();
        checkAppUpdateVersion();
    }

    void intView() {
        // The toolbar becomes the action bar. When a custom title view exists, the built-in title
        // is turned off so the two titles do not both show.
        setSupportActionBar(toolbar);

        if (toolbarTitle != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // A limit of 4 keeps every page in memory, since at most 3 neighbours exist. Switching
        // tabs therefore does not destroy and rebuild the fragments.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The strip is attached after the pager has its adapter, because it reads titles and icons
        // from that adapter.
        mAPSTS.setViewPager(mVP);
        mAPSTS.setOnPageChangeListener(this);
        // Hides the toolbar to match the state onPageSelected sets for the first tab, which is the
        // page shown at start.
        toolbar.setVisibility(View.GONE);
        mVP.setCurrentItem(0);

        // A push message left in AppStatic is handled once and then cleared, so a later call to
        // intView will not handle it again.
        if (AppStatic.pushMessageModel != null) {
            handlePushMessage(AppStatic.pushMessageModel);
            AppStatic.pushMessageModel = null;
        }
    }


    /**
     * Ignores a null message or one with an empty type. Messages of type graphicText go through
     * handleArticleFindById, which fetches the full message by uuid before CommonUtils handles it;
     * all other types go straight to CommonUtils.
     */
    private void handlePushMessage(MessagesModel messagesModel) {
        if (messagesModel != null && StringUtils.isNotEmpty(messagesModel.getType())) {
            if (messagesModel.getType().equals("graphicText")) {//单图文需要再次请求一次，获取到图文内容
                handleArticleFindById(messagesModel);
            } else {
                CommonUtils.handlePushMessage(MainActivity.this, messagesModel);
            }


        }
    }

    private void checkAppUpdateVersion() {
        // Delegates the version check to AppUpdateManager, passing this activity as context.
        appUpdateManager.checkUpdateVersion(this);

    }


    private void initData() {
        // Starts the system-config and industry-list requests first; their results go into the
        // cache and nothing below waits for them.
        handleSystemFindConfig();
        handleIndustryGetlist();
        String mainService = MainService_.class.getName();
        // When the service is not running, it is both started and bound. Starting keeps it alive
        // on its own, and binding delivers mService through sconnection. When it already runs,
        // neither happens here and mService keeps its earlier static value.
        if (!CommonUtils.isServiceRunning(this, mainService)) {
            Log.i("vita", "service is not running");
            Intent bindIntent = new Intent(MainActivity.this, MainService_.class);
            startService(bindIntent);
            isBind = bindService(bindIntent, sconnection, Context.BIND_AUTO_CREATE);
        } else {
            Log.i("vita", "service is running");
        }
        try {
            // checkFristBoot may call initData again. By then it has already saved the first-boot
            // flag, so the nested check takes the already-booted branch.
            checkFristBoot();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the per-company data once a company is usable: expiry check, online statistics, and
     * the customer contact list. It does nothing when no company is selected.
     */
    public void initCompanyData() {
        if (companyModel != null) {
            // The pager is made visible only once a company is known.
            mVP.setVisibility(View.VISIBLE);
            String companyId = companyModel.getUuid();
            handleCompanyCheckExpire(companyId);
            statisticsOnline(companyId);
            // The id may be null or empty when no employee is logged in for this company;
            // handleCustomerFindById then sends only companyId.
            String employeeId = employeeManager.getEmployeeLoginIdByCompanyId(companyId);
            handleCustomerFindById(companyId, employeeId);
        }

    }


    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Sets the toolbar title, toolbar visibility and status bar tint for each tab. The toolbar is
     * hidden on tabs 0 and 2, and the contacts tab gets a gray status bar instead of the theme
     * color.
     */
    @Override
    public void onPageSelected(int position) {
        getWindow().getAttributes();
        int main_theme_color = themeManager.getThemeTextColor(R.color.main_theme_color);
        switch (position) {
            case VIEW_FIRST:
                toolbarTitle.setText(R.string.main_home_title);
                toolbar.setVisibility(View.GONE);
                tintManager.setStatusBarTintColor(main_theme_color);
                break;
            case VIEW_SECOND:
                toolbarTitle.setText(R.string.main_product);
                toolbar.setVisibility(View.VISIBLE);
                tintManager.setStatusBarTintColor(main_theme_color);
                break;
            case VIEW_THIRD:
                toolbarTitle.setText(R.string.main_contacts);
                toolbar.setVisibility(View.GONE);
                tintManager.setStatusBarTintResource(R.color.gray);
                break;
            case VIEW_FOURTH:
                toolbarTitle.setText(R.string.main_more);
                toolbar.setVisibility(View.VISIBLE);
                tintManager.setStatusBarTintColor(main_theme_color);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pager adapter that also supplies the tab strip with normal and selected icons for each
     * index.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Builds each tab's fragment lazily, once. For example, the first call for position 1
         * builds a CatalogFragment and stores it under key 1, and later calls return that same
         * object. Positions outside 0 to 3 return null.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    if (homeFragment == null) {
                        homeFragment = HomeFragment_.builder().build();
                        fragmentCacheMap.put(VIEW_FIRST, homeFragment);
                    } else {
                        // The field and the map entry for a tab always hold the same instance, so
                        // this read returns the fragment built on the first call.
                        homeFragment = fragmentCacheMap.get(VIEW_FIRST);
                    }
                    return homeFragment;
                case VIEW_SECOND:
                    if (catalogFragment == null) {
                        catalogFragment = CatalogFragment_.builder().build();
                        fragmentCacheMap.put(VIEW_SECOND, catalogFragment);
                    } else {
                        catalogFragment = fragmentCacheMap.get(VIEW_SECOND);
                    }

                    return catalogFragment;
                case VIEW_THIRD:
                    if (contactsFragment == null) {
                        contactsFragment = ContactsFragment_.builder().build();
                        fragmentCacheMap.put(VIEW_THIRD, contactsFragment);
                    } else {
                        contactsFragment = fragmentCacheMap.get(VIEW_THIRD);
                    }
                    return contactsFragment;
                case VIEW_FOURTH:
                    if (moreFragment == null) {
                        moreFragment = EnterpriseMoreFragment_.builder().build();
                        fragmentCacheMap.put(VIEW_FOURTH, moreFragment);
                    } else {
                        moreFragment = fragmentCacheMap.get(VIEW_FOURTH);
                    }
                    return moreFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        /**
         * Tab labels. The first tab uses main_home here, while onPageSelected shows
         * main_home_title in the toolbar.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    return getString(R.string.main_home);
                case VIEW_SECOND:
                    return getString(R.string.main_product);
                case VIEW_THIRD:
                    return getString(R.string.main_contacts);
                case VIEW_FOURTH:
                    return getString(R.string.main_more);
                default:
                    return null;
            }
        }

        @Override
        public Integer getPageIcon(int index) {
            if (index < 0 || index >= VIEW_SIZE) {
                return 0;
            }
            switch (index) {
                case VIEW_FIRST:
                    return R.drawable.home_home_icon_n;
                case VIEW_SECOND:
                    return R.drawable.home_product_icon_n;
                case VIEW_THIRD:
                    return R.drawable.home_contact_icon_n;
                case VIEW_FOURTH:
                    return R.drawable.home_more_icon_n;
                default:
                    return 0;
            }
        }

        @Override
        public Integer getPageSelectIcon(int index) {
            if (index < 0 || index >= VIEW_SIZE) {
                return 0;
            }
            switch (index) {
                case VIEW_FIRST:
                    return themeManager.getThemeResourceByResourceId(R.drawable.home_home_icon_p);
                case VIEW_SECOND:
                    return themeManager.getThemeResourceByResourceId(R.drawable.home_product_icon_p);
                case VIEW_THIRD:
                    return themeManager.getThemeResourceByResourceId(R.drawable.home_contact_icon_p);
                case VIEW_FOURTH:
                    return themeManager.getThemeResourceByResourceId(R.drawable.home_more_icon_p);
                default:
                    return 0;
            }
        }

        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }
    }


    /**
     * Static because the service connection, which is also static, calls it. It has no activity,
     * so it reaches CacheManager through the application instance.
     */
    public static void handleNotDownloadPhotos() {
        // Posted to MAIN_THREAD, so the cache read and the download call run on that handler's
        // thread rather than inside the connection callback.
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                CacheManager cacheManager = CacheManager_.getInstance_(GlobalApplication_.getInstance());
                try {
                    // Passes every cached photo to the download helper. A SQLException while
                    // reading the cache is printed, and nothing is downloaded.
                    CommonUtils.downloadPhotoForUrl(cacheManager.getAllPhotoList());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every back key press builds an exit confirmation dialog.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(R.string.dialog_exit_tip)
                    .content(R.string.dialog_exit_content).positiveText(R.string.dialog_ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Exits through appManager 500 ms after the user confirms, rather than
                            // immediately.
                            MAIN_THREAD.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    appManager.appExit(MainActivity.this);
                                }
                            }, 500);
                        }
                    }).negativeText(R.string.dialog_cancle)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

            // The dialog is built and shown from a task posted to MAIN_THREAD, not inside
            // onKeyDown itself.
            MAIN_THREAD.post(new Runnable() {
                @Override
                public void run() {
                    MaterialDialog dialog = builder.build();
                    dialog.show();
                }
            });
        }
        // Returns false for every key and never calls super.onKeyDown.
        return false;
    }

    private void handleIndustryGetlist() {
        // Fetches the industry list with no parameters and replaces the cached industries when the
        // body parses to a list.
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.INDUSTRY_GETLIST, null,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                List<IndustryModel> industryModelList = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), IndustryModel.class);
                                if (industryModelList != null) {
                                    cacheManager.insertOrReplaceIndustryList(industryModelList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Hides the shared progress dialog on both success and failure.
                        // checkFristBoot can show that dialog during first boot.
                        hideProgressDialog();
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Sends the company id and its stored version time to the server. When changes come back it
     * applies them, makes the reloaded company current, and broadcasts it. It then saves the
     * current time as the new version time, even when there were no changes.
     */
    private void handleClientFindUpdate(final IncrementalUpdateModel incrementalUpdateModel) {
        if (incrementalUpdateModel != null) {
            final String companyId = incrementalUpdateModel.getCompany_id();
            incrementalUpdateModel.getTime();
            JSONObject params = new JSONObject();
            params.put("versionTime", incrementalUpdateModel.getTime());
            params.put("companyId", incrementalUpdateModel.getCompany_id());
            postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.INCREMENTAL_FIND_UPDATE, params,
                    new CustomStringHttpRequestCallback() {
                        @Override
                        public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                            if (baseApiResponse != null) {
                                try {

                                    IncrementalUpdateCompanyInfo incrementalUpdateCompanyInfo = jsonManager.fromJsonIncrementalUpdateCompanyInfo(baseApiResponse.getBody());
                                    List<IncrementalUpdateInfo> incrementalUpdateInfoList = incrementalUpdateCompanyInfo.getIncrementalUpdateInfoList();

                                    // Only a non-empty change list triggers the update, the
                                    // company reload and RefreshChangeCompanyEvent.
                                    if (incrementalUpdateInfoList != null && incrementalUpdateInfoList.size() != 0) {
                                        incrementalUpdateManager.incrementalUpdate(incrementalUpdateInfoList);
                                        // Reloads the company from the cache after the update, so
                                        // the event carries the updated data rather than the model
                                        // held before.
                                        CompanyModel companyModel = cacheManager.loadCompany(companyId);
                                        companyManager.setCurCompanyModel(companyModel);
                                        bus.post(new RefreshChangeCompanyEvent(companyModel));
                                    }

                                    // Stores the version in whole seconds: for example,
                                    // 1234567890123 ms divided by 1000 gives "1234567890". The
                                    // next request asks for changes since that time.
                                    String newTime = String.valueOf(System.currentTimeMillis() / 1000);
                                    incrementalUpdateModel.setTime(newTime);
                                    cacheManager.insertOrReplaceIncrementtalUpdate(incrementalUpdateModel);
                                    // Posted on every successful response, whether or not changes
                                    // came back.
                                    bus.post(new RefreshIncrementalUpdateDirectoryEvent());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }

    }



    /**
     * Loads the company's stored version record or creates one, then asks for changes. It is
     * called from onResume and from RefreshIncrementalUpdateEvent, and any exception is printed.
     */
    protected void resumeUpdate() {
        try {
            if (companyModel != null) {
                IncrementalUpdateModel incrementalUpdateModel = cacheManager.loadIncrementtalUpdateByCompanyId(companyModel.getUuid());
                // With no stored record, the version time starts at the current time. This first
                // request therefore covers only changes made after it.
                if (incrementalUpdateModel == null) {
                    incrementalUpdateModel = new IncrementalUpdateModel();
                    incrementalUpdateModel.setCompany_id(companyModel.getUuid());
                    String versionTime = String.valueOf(System.currentTimeMillis() / 1000);
                    incrementalUpdateModel.setTime(versionTime);
                }
                handleClientFindUpdate(incrementalUpdateModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks the server whether the company has expired and, when the body parses to
     * CompanyExpireInfo, posts CompanyExpireEvent on the bus. Failures are ignored.
     */
    private void handleCompanyCheckExpire(String id) {
        JSONObject params = new JSONObject();
        params.put("companyId", id);
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.COMPANY_CHECK_EXPIRE, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                final CompanyExpireInfo companyExpireInfo = jsonManager.fromJsonObject(baseApiResponse.getBody().toString(), CompanyExpireInfo.class);
                                if (companyExpireInfo != null) {
                                    // Posted after the pager's first layout, so the tab fragments it creates there get it too.
                                    mVP.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            bus.post(new CompanyExpireEvent(companyExpireInfo));
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Maps the stored preference to a locale: 1 gives English, 0 gives Chinese, and any other
     * value gives Locale.getDefault().
     */
    private void jugeLanguage(int currentLanguage) {

        if (currentLanguage == 1) {
            changeLanguage(Locale.ENGLISH);
        } else if (currentLanguage == 0) {
            changeLanguage(Locale.CHINESE);
        } else {
            changeLanguage(Locale.getDefault());
        }
    }

    private void changeLanguage(Locale locale) {

        // Writes the locale into this activity's Resources configuration. Strings loaded from
        // these Resources after the update use the new locale.
        Resources resource = getResources();
        Configuration config = resource.getConfiguration();
        config.locale = locale;
        DisplayMetrics dm = resource.getDisplayMetrics();
        resource.updateConfiguration(config, dm);
    }


    /**
     * Fetches the system config list with empty parameters and replaces the cached config when the
     * body parses. Errors are printed or ignored.
     */
    private void handleSystemFindConfig() {
        JSONObject params = new JSONObject();
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.SYSTEM_FIND_CONFIG, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                List<SystemConfigModel> systemConfigModelList = jsonManager.fromJsonArray(baseApiResponse.getBody().toString(), SystemConfigModel.class);
                                if (systemConfigModelList != null) {
                                    cacheManager.insertOrReplaceSystemConfigList(systemConfigModelList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void handleCustomerFindById(final String companyId, final String employeeId) {
        JSONObject params = new JSONObject();
        params.put("companyId", companyId);
        // employeeId is sent only when non-empty, so a null id means a request keyed by company
        // alone.
        if (StringUtils.isNotEmpty(employeeId)) {
            params.put("employeeId", employeeId);
        }
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.CUSTOMER_FIND_BY_ID, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                // Merges four arrays from the body in a fixed order:
                                // company_phone, sell_phone, sell_qq, then online_qq. For example,
                                // arrays of 2, 1, 0 and 3 entries give 6 customers, and an array
                                // that parses to null is skipped.
                                List<CustomerModel> companyPhoneList = jsonManager.fromJsonArray(jsonManager.fromJsonArrayByKey(baseApiResponse.getBody(), "company_phone"), CustomerModel.class);
                                List<CustomerModel> sellPhoneList = jsonManager.fromJsonArray(jsonManager.fromJsonArrayByKey(baseApiResponse.getBody(), "sell_phone"), CustomerModel.class);
                                List<CustomerModel> sellQQlist = jsonManager.fromJsonArray(jsonManager.fromJsonArrayByKey(baseApiResponse.getBody(), "sell_qq"), CustomerModel.class);
                                List<CustomerModel> onlineQQlist = jsonManager.fromJsonArray(jsonManager.fromJsonArrayByKey(baseApiResponse.getBody(), "online_qq"), CustomerModel.class);
                                List<CustomerModel> customerModelList = new ArrayList<CustomerModel>();
                                if (companyPhoneList != null) {
                                    customerModelList.addAll(companyPhoneList);
                                }
                                if (sellPhoneList != null) {
                                    customerModelList.addAll(sellPhoneList);
                                }
                                if (sellQQlist != null) {
                                    customerModelList.addAll(sellQQlist);
                                }

                                if (onlineQQlist != null) {
                                    customerModelList.addAll(onlineQQlist);
                                }

                                if (customerModelList != null) {
                                    // Deletes the company's existing customers before inserting
                                    // the merged list, so the cache ends up with exactly the
                                    // server's list.
                                    cacheManager.deleteCustomerByCompanyId(companyId);
                                    cacheManager.insertOrReplaceCustomerList(customerModelList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }


    /**
     * Number of bundled companies found during first boot.
     */
    private int internalSize;

    /**
     * On the first launch, it uses companies bundled in the assets if there are any, and otherwise
     * asks for a company code. On later launches, it broadcasts the current company, falls back to
     * the first cached company, or asks for a code when the cache is empty.
     */
    private void checkFristBoot() throws SQLException {
        boolean boot = myPrefs.isFristBoot().getOr(false);
        Log.i("vita", "boot = " + boot);
        if (!boot) {
            StringBuffer userSb = new StringBuffer();
            List<InternalCompanyInfo> internalCompanyInfoList = new ArrayList<InternalCompanyInfo>();
            List<String> companyIdList = new ArrayList<String>();
            internalCompanyInfoList.addAll(internalManager.getInternalUesrInfoListFromAssets());
            if (internalCompanyInfoList.size() != 0) {
                showProgressDialog();
                // The flag is saved before initData runs inside the loop, so the checkFristBoot
                // call that initData makes sees boot as true instead of repeating this branch.
                myPrefs.isFristBoot().put(true);
                internalSize = internalCompanyInfoList.size();
                for (int i = 0; i < internalSize; i++) {
                    final InternalCompanyInfo internalCompanyInfo = internalCompanyInfoList.get(i);
                    if (internalCompanyInfo != null) {
                        companyIdList.add(internalCompanyInfo.getUuid());
                        // Only the first bundled company becomes the saved current company.
                        // initData then runs again with that id stored.
                        if (i == 0) {
                            myPrefs.companyId().put(internalCompanyInfo.getUuid());
                            initData();
                        }
                        userSb.append(internalCompanyInfo.getName());
                        if (internalCompanyInfoList.size() > 1) {
                            userSb.append(",");
                        }

                    }
                }

                // Passes all collected bundled company ids on.
                loadCompanyById(companyIdList);
            } else {
                // No bundled companies and first launch, so the user must enter a company code.
                showInputBusCodeDialog();
            }
        } else {

            if (companyModel != null) {
                // A company already selected is broadcast so the subscriber below loads it or asks
                // for its password.
                bus.post(new RefreshChangeCompanyEvent(companyModel, true));
            } else {
                List<CompanyModel> companyModelList = cacheManager.loadCompanyList();
                if (companyModelList == null || companyModelList.size() <= 0) {
                    showInputBusCodeDialog();
                } else {
                    // With no current company, the first cached company is saved as the current
                    // id, set in companyManager and broadcast.
                    CompanyModel companyModel = companyModelList.get(0);
                    myPrefs.companyId().put(companyModel.getUuid());
                    companyManager.setCurCompanyModel(companyModel);
                    bus.post(new RefreshChangeCompanyEvent(companyModel, true));
                }
            }


        }

    }

    /**
     * Non-cancelable password prompt for a protected company. The typed text is read only when OK
     * is pressed.
     */
    private void showCompanyPasswordDialog(final CompanyModel companyModel, final boolean isHadPwdAllowExit) {
        new MaterialDialog.Builder(this).title(R.string.dialog_progress_title)
                .content(R.string.input_password)
                .cancelable(false).canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.common_input_hint), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                }).positiveText(R.string.dialog_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                String input = dialog.getInputEditText().getText().toString();
                // The input is hashed with MD5 and compared with the stored hash ignoring case, so
                // upper- and lower-case hex digests both match.
                String md5Str = MD5Util.MD5(input);

                if (companyModel.getAc_psw().equalsIgnoreCase(md5Str)) {
                    try {
                        // Stores "0" as the save flag and persists the company before loading its
                        // data. A later RefreshChangeCompanyEvent then goes straight to
                        // initCompanyData instead of asking again, as long as "0" differs from
                        // IS_SAVE_PWD.
                        companyModel.setIsSaveP("0");
                        cacheManager.insertCompany(companyModel);
                        initCompanyData();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A wrong password opens a fresh copy of the same dialog and shows an error
                    // toast, so the prompt keeps returning until it is answered correctly or the
                    // negative button is used.
                    showCompanyPasswordDialog(companyModel, isHadPwdAllowExit);
                    ToastUtils.show(MainActivity.this, R.string.input_error_password);
                }

            }
        })
                .negativeText(isHadPwdAllowExit ? R.string.dialog_exit : R.string.dialog_cancle)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    // The negative button reads Exit when isHadPwdAllowExit is true, and the app
                    // exits 500 ms later. Otherwise it reads Cancel and only the dialog closes.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MAIN_THREAD.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isHadPwdAllowExit) {
                                    MainActivity.this.appManager.appExit(MainActivity.this);
                                }
                            }

                        }, 500);

                    }
                }).show();
    }


    /**
     * Shows the add-company dialog, which cannot be dismissed by touching outside or pressing
     * back. handleGetInfoByWechatId dismisses it after a successful first login.
     */
    private void showInputBusCodeDialog() {
        addCompanyDialog = new AddCompanyDialog(new AddCompanyDialogView_(MainActivity.this, "欢迎使用", true));
        addCompanyDialog.setCanceledOnTouchOutside(false);
        addCompanyDialog.setCancelable(false);
        addCompanyDialog.show();
    }


    /**
     * Joins the ids with commas and drops the last comma. For example, ["a", "b"] gives "a,b,",
     * then "a,b". An empty list leaves the buffer empty, so nothing is removed.
     */
    private void loadCompanyById(List<String> companyIdList) {
        if (companyIdList != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < companyIdList.size(); i++) {
                sb.append(companyIdList.get(i)).append(",");
            }

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

        }


    }


    /**
     * Makes the event's company current. It asks for the password when the company's save flag
     * equals IS_SAVE_PWD and loads the company data otherwise. For a company first added to the
     * database, it also opens the loading dialog.
     */
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        if (event != null) {
            companyModel = event.getCompanyModel();
            boolean isHadPwdAllowExit = event.isHadPwdAllowExit();
            boolean isFirstAddToDB = event.isFirstAddToDB();
            if (companyModel != null) {
                if (companyModel.getIsSaveP().equals(Constants.Common.IS_SAVE_PWD)) {
                    showCompanyPasswordDialog(companyModel, isHadPwdAllowExit);
                } else {
                    initCompanyData();
                }

                if (isFirstAddToDB) {
                    // Resets the module list before the dialog opens, so modules counted for an
                    // earlier company do not close this dialog early.
                    isShowLoadDataDialog = true;
                    functionModuleList.clear();
                    showHandlerAllDataDialog();
                }


            }

            Logger.i("=== onRefreshChangeCompanyEvent");
        }
    }


    /**
     * Reports the user as online through the service. When the service is not connected yet, it
     * retries once a second. Trace: calls 1 to 4 each re-invoke it, and the fifth delayed run
     * finds the counter at 5, resets it to 0 and stops, so there are about five seconds of waiting
     * in all.
     */
    protected void statisticsOnline(final String userId) {
        if (mService == null) {
            MAIN_THREAD.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("vita", "=== onAddAlbumEvent");
                    startServiceCount++;
                    if (startServiceCount < 5) {
                        statisticsOnline(userId);
                    } else {
                        startServiceCount = 0;
                    }

                }
            }, 1000);

        } else {
            // Resetting here lets a later call start with a full set of retries.
            startServiceCount = 0;
            mService.statisticsOnline(userId);
        }

    }


    @Subscribe
    public void onRefreshEmployeeLoginEvent(EmployeeLoginEvent employeeLoginEvent) {
        if (employeeLoginEvent != null) {
            EmployeeModel employeeModel = employeeLoginEvent.getEmployeeModel();
            if (employeeModel != null) {
                // Uses the current companyModel, which must be set, and refreshes customers for
                // the logged-in employee, or for the company alone when no employee came with the
                // event.
                handleCustomerFindById(companyModel.getUuid(), employeeModel.getUuid());
            } else {
                handleCustomerFindById(companyModel.getUuid(), null);
            }
        }
    }

    @Subscribe
    public void onSetTags(RefreshSetTagsEvent refreshSetTagsEvent) {
        if (refreshSetTagsEvent != null) {
            try {
                // Any exception while setting the tags is printed, not passed on to the bus.
                setTags(refreshSetTagsEvent.getTags());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onRefreshIncrementalUpdateEvent(RefreshIncrementalUpdateEvent event) {
        if (event != null) {
            try {
                // The same refresh that onResume runs, started by an event from elsewhere.
                resumeUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Subscribe
    public void onSendMessageEvent(SendMessageEvent event) {
        if (event != null) {
            // Push messages delivered while this activity exists take the same path as those
            // stored in AppStatic.
            handlePushMessage(event.getMessage());
        }
    }


    @Subscribe
    public void onSendWXAccessEvent(SendWXAccessEvent event) {
        if (event != null) {
            String code = event.getCode();
            // The operation type is read from WeixinManager when the event arrives, not from the
            // event itself.
            WeixinLoginOperateType weixinLoginOperateType = weixinManager.weixinLoginOperateType;

            // The progress dialog shown here is hidden by whichever request ends the login or bind
            // chain, or by handleWXAPI on its own failure paths.
            showProgressDialog();
            handleWXAPI(weixinLoginOperateType, code);
            Logger.i("=== onSendWXAccessEvent");

        }
    }

    private void setTags(String tags) {
        // Builds a set with one tag when the string is non-empty and passes JPushUtil's check, or
        // an empty set otherwise. The update itself runs through mHandler.
        Set<String> tagSet = new LinkedHashSet<String>();
        if (StringUtils.isNotEmpty(tags) && JPushUtil.isValidTagAndAlias(tags)) {
            tagSet.add(tags);
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }


    /**
     * Exchanges the Weixin code for an access token. FIRST_LOGIN goes to handleGetInfoByWechatId,
     * while EMPLOYEE_LOGIN and BIND_EMPLOYEE_BY_WEIXIN go to handleWXUserinfo.
     */
    private void handleWXAPI(final WeixinLoginOperateType weixinLoginOperateType, String code) {

        String api = API.getAccessToken(code);
        postHttpManager.get(getContext(), api, new CustomStringHttpRequestCallback() {
            @Override
            public void onLogicSuccess(BaseApiResponse response) {
                super.onLogicSuccess(response);
                try {
                    String body = response.getBody();
                    // An empty body, or one that parses to an empty JSON object, only hides the
                    // progress dialog.
                    if (StringUtils.isNotEmpty(body) && !JSON.parseObject(body).isEmpty()) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject == null || jsonObject.isEmpty()) {
                            ToastUtils.show(getContext(), R.string.common_operator_fail);
                            hideProgressDialog();
                        } else {
                            WeixinTokenModel weixinTokenModel = jsonManager.fromJsonObject(jsonObject.toJSONString(), WeixinTokenModel.class);
                            Logger.i("weixintoken = " + weixinTokenModel.toString());
                            // An empty errcode is taken as a successful token response. Any
                            // errcode value just hides the dialog.
                            if (weixinTokenModel != null && StringUtils.isEmpty(weixinTokenModel.getErrcode())) {
                                Log.i("vita", "weixinLoginOperateType = " + weixinLoginOperateType.toString());
                                if (weixinLoginOperateType == WeixinLoginOperateType.FIRST_LOGIN) {
                                    handleGetInfoByWechatId(weixinTokenModel);
                                } else if (weixinLoginOperateType == WeixinLoginOperateType.EMPLOYEE_LOGIN || weixinLoginOperateType == WeixinLoginOperateType.BIND_EMPLOYEE_BY_WEIXIN) {
                                    handleWXUserinfo(weixinLoginOperateType, weixinTokenModel);
                                }
                            } else {
                                hideProgressDialog();
                            }
                        }
                    } else {
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    // Any parse or runtime exception is printed and the progress dialog is hidden.
                    e.printStackTrace();
                    hideProgressDialog();
                }

            }

            @Override
            public void onLogicFailure(BaseApiResponse response, String errmsg) {
                super.onLogicFailure(response, errmsg);
                // A failed token request shows a generic failure toast and hides the dialog.
                ToastUtils.show(getContext(), R.string.common_operator_fail);
                hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the full article by the message's uuid and passes the returned message to
     * CommonUtils.handlePushMessage. Failures are ignored.
     */
    private void handleArticleFindById(MessagesModel messagesModel) {
        JSONObject params = new JSONObject();
        params.put("articleId", messagesModel.getUuid());
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.ARTICLE_FIND_BY_ID, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        if (baseApiResponse != null) {
                            try {
                                MessagesModel messsage = jsonManager.fromJsonObject(baseApiResponse.getBody().toString(), MessagesModel.class);
                                if (messsage != null) {
                                    CommonUtils.handlePushMessage(MainActivity.this, messsage);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }


    /**
     * Fetches the Weixin user profile with the token's access token and openid, then sends it to
     * the bind flow or the employee login flow. It does nothing when either argument is null.
     */
    private void handleWXUserinfo(final WeixinLoginOperateType weixinLoginOperateType, WeixinTokenModel weixinTokenModel) {
        if (weixinTokenModel != null && weixinLoginOperateType != null) {
            String api = API.getUserinfo(weixinTokenModel.getAccess_token(), weixinTokenModel.getOpenid());
            postHttpManager.get(getContext(), api, new AbsCallback<WeixinUserModel>() {
                @Override
                public WeixinUserModel convertResponse(Response response) throws Throwable {
                    // Parses the raw response body with fastjson into WeixinUserModel in OkGo's
                    // conversion step, before onSuccess runs.
                    return JSON.parseObject(response.body().string(), WeixinUserModel.class);
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<WeixinUserModel> response) {

                    try {
                        WeixinUserModel weixinUserModel = response.body();
                        if (weixinUserModel != null) {
                            if (weixinLoginOperateType == WeixinLoginOperateType.BIND_EMPLOYEE_BY_WEIXIN) {
                                handleBindWX(weixinUserModel);
                            } else if (weixinLoginOperateType == WeixinLoginOperateType.EMPLOYEE_LOGIN) {
                                // The employee login from a Weixin login shows failure toasts
                                // (second argument true). A first login passes false, so its
                                // failures stay silent.
                                handleEmployeeLoginWC(weixinUserModel, true);
                            } else if (weixinLoginOperateType == WeixinLoginOperateType.FIRST_LOGIN) {
                                handleEmployeeLoginWC(weixinUserModel, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(com.lzy.okgo.model.Response<WeixinUserModel> response) {
                    super.onError(response);
                    // A failed profile request shows a generic error toast and hides the progress
                    // dialog.
                    ToastUtils.show(MainActivity.this, R.string.common_error);
                    hideProgressDialog();
                }
            });
        }

    }


    /**
     * Binds the Weixin account to the employee logged in for the current company. It sends nothing
     * when there is no current token.
     */
    private void handleBindWX(final WeixinUserModel weixinUserModel) {
        String token = employeeManager.getCurrentToken();
        if (token != null) {
            JSONObject params = new JSONObject();
            params.put("wechat_nickname", weixinUserModel.getNickname());//微信昵称
            params.put("wechatId", weixinUserModel.getOpenid());//微信出来的编号
            params.put("token", token);
            params.put("avatar", weixinUserModel.getHeadimgurl());

            postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.EMPLOYEE_BIND_WC, params,
                    new CustomStringHttpRequestCallback() {
                        @Override
                        public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                            try {
                                if (baseApiResponse != null) {
                                    // On success, the openid is written into the local employee
                                    // record and saved, and EmployeeLoginEvent makes other
                                    // subscribers refresh.
                                    EmployeeModel employeeModel = employeeManager.getCurrentEmployeeByCurrentCompany();
                                    employeeModel.setWechatId(weixinUserModel.getOpenid());
                                    employeeManager.insertOrUpdateEmployee(employeeModel);
                                    bus.post(new EmployeeLoginEvent(employeeModel));
                                    ToastUtils.show(MainActivity.this, R.string.bind_wechat_success);
                                } else {
                                    ToastUtils.show(MainActivity.this, R.string.bind_wechat_fail);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether the update succeeds or throws, so the progress
                                // dialog is always hidden after a success response.
                                hideProgressDialog();
                            }
                        }

                        @Override
                        public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                            hideProgressDialog();
                            ToastUtils.show(MainActivity.this, errmsg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }


    /**
     * Logs in an employee of the current company with the Weixin openid and a device id.
     * isShowToast controls only the failure toasts; the success toast always shows.
     */
    private void handleEmployeeLoginWC(final WeixinUserModel weixinUserModel, final boolean isShowToast) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        // Falls back to an empty sign when the device id cannot be read.
        String sign = "";
        try {
            sign = deviceUuidFactory.getDeviceUuid().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing is sent without a current company, because companyId is a required parameter.
        if (companyModel != null) {
            final String companyId = companyModel.getUuid();
            JSONObject params = new JSONObject();
            params.put("wechatId", weixinUserModel.getOpenid());//微信出来的编号
            params.put("sign", sign);
            params.put("companyId", companyId);

            postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.EMPLOYEE_LOGIN_FOR_WC, params,
                    new CustomStringHttpRequestCallback() {
                        @Override
                        public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                            try {
                                if (baseApiResponse != null) {
                                    EmployeeModel employeeModel = jsonManager.fromJsonEmployeeModel(baseApiResponse.getBody());
                                    if (employeeModel != null) {
                                        // Saves the login for this company before the events are
                                        // posted, so subscribers reading the current employee see
                                        // the new login.
                                        employeeManager.addEmployeeLoginAndSaveEmployee(companyId, employeeModel);
                                        ToastUtils.show(MainActivity.this, R.string.login_success);
                                        bus.post(new EmployeeLoginEvent(employeeModel));
                                        // Re-broadcasts the current company so its data is loaded
                                        // again with the logged-in employee.
                                        bus.post(new RefreshChangeCompanyEvent(companyManager.getCurCompanyModel()));
                                        weixinManager.insertWeixinUserModel(weixinUserModel);

                                    } else {
                                        if (isShowToast) {
                                            ToastUtils.show(MainActivity.this, R.string.login_fail);
                                        }
                                    }
                                } else {
                                    if (isShowToast) {
                                        ToastUtils.show(MainActivity.this, R.string.login_fail);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                hideProgressDialog();
                            }
                        }

                        @Override
                        public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                            hideProgressDialog();
                            if (isShowToast) {
                                ToastUtils.show(MainActivity.this, errmsg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }


    /**
     * First-time login by Weixin openid. The server returns the company, the employee and a
     * loginType. The company becomes current, first boot is marked done, the service is given the
     * company's catalog, and the token is saved with the company id.
     */
    private void handleGetInfoByWechatId(final WeixinTokenModel weixinTokenModel) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        String sign = "";
        try {
            sign = deviceUuidFactory.getDeviceUuid().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        params.put("wechatId", weixinTokenModel.getOpenid());
        params.put("sign", sign);
        postHttpManager.post(MainActivity.this, API.BASE_API_PREFIX + API.COMPANY_GET_INFO_BY_WECHATID, params,
                new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        try {
                            if (baseApiResponse != null) {
                                String companyJsonObjectStr = jsonManager.fromJsonObjectByKey(baseApiResponse.getBody(), "company");
                                final CompanyModel companyModel = jsonManager.fromJsonCompany(companyJsonObjectStr);
                                String employeeJsonObjectStr = jsonManager.fromJsonObjectByKey(baseApiResponse.getBody(), "employee");
                                final EmployeeModel employeeModel = jsonManager.fromJsonEmployeeModel(employeeJsonObjectStr);
                                String loginType = JSON.parseObject(baseApiResponse.getBody()).getString("loginType");
                                // A VISITORS login stores the employee as the company's current
                                // employee. An EMPLOYEE login records a full employee login
                                // instead.
                                if (companyModel != null && employeeModel != null && WeixinLoginType.VISITORS.getType().equals(loginType)) {
                                    employeeManager.addCurrentEmployeeByCompanyId(companyModel.getUuid(), employeeModel.getUuid());
                                    cacheManager.insertOrReplaceEmployee(employeeModel, true);
                                } else if (companyModel != null && WeixinLoginType.EMPLOYEE.getType().equals(loginType)) {
                                    employeeManager.addEmployeeLoginAndSaveEmployee(companyModel.getUuid(), employeeModel);
                                }

                                if (companyModel != null) {
                                    companyManager.setCurCompanyModel(companyModel);
                                    // Marks first boot as done here too, so the next launch takes
                                    // the already-booted branch of checkFristBoot.
                                    myPrefs.isFristBoot().put(true);
                                    // A non-empty password hash marks the company as
                                    // password-protected, so the change event that follows shows
                                    // the password dialog.
                                    if (StringUtils.isNotEmpty(companyModel.getAc_psw())) {
                                        companyModel.setIsSaveP(Constants.Common.IS_SAVE_PWD);
                                    } else {
                                        companyModel.setIsSaveP("0");
                                    }
                                    // The catalog check and the company task are skipped when the
                                    // service is not connected yet.
                                    if (mService != null) {
                                        mService.checkCatalogPhotoList(companyModel.getPrimaryDireList());
                                        mService.addCompanyTask(companyModel);
                                    }
                                    bus.post(new RefreshChangeCompanyEvent(companyModel, true));
                                    if (WeixinLoginType.EMPLOYEE.getType().equals(loginType)) {
                                        bus.post(new EmployeeLoginEvent(employeeModel));
                                    }
                                    // The token is linked to the company only when one came back,
                                    // but it is saved either way.
                                    weixinTokenModel.setCompany_id(companyModel.getUuid());
                                }
                                weixinManager.insertWeixinTokenModel(weixinTokenModel);
                                // Closes the company-code dialog if it is still open, since a
                                // company is now chosen.
                                if (addCompanyDialog != null && addCompanyDialog.isShowing()) {
                                    addCompanyDialog.dismiss();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Hides the progress dialog whether the response was handled or threw.
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        hideProgressDialog();
                        ToastUtils.show(MainActivity.this, errmsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void writeExternalStorage() {
        Logger.i("=== writeExternalStorage ===");
        resetVRCompanyFilePath();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWriteExternalStorage(final PermissionRequest request) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(R.string.permission_dialog_tip)
                .content(R.string.permission_need_read_external_storage).positiveText(R.string.permission_ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.proceed();
                        // Runs right after proceed(), before the permission result arrives.
                        // writeExternalStorage runs it again if the permission is granted.
                        resetVRCompanyFilePath();
                    }
                }).negativeText(R.string.permission_cancle).onNegative(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        request.cancel();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriteExternalStorage() {
        ToastUtils.show(this, R.string.permission_not_denied);
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteExternalStorage() {
        ToastUtils.show(this, R.string.permission_never_ask_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which calls the granted, denied or
        // never-ask method above.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Points the shared VR directory and file name in Constants at the app's external files
     * directory. When that directory string is empty, both keep their previous values.
     */
    private void resetVRCompanyFilePath() {
        Logger.i("=== resetVRCompanyFilePath ===");

        String externalFilesDir = StorageUtils.getExternalFilesDir(GlobalApplication_.getInstance());
        if (StringUtils.isNotEmpty(externalFilesDir)) {
            Constants.VR_COMPANY_FILE_DIR = externalFilesDir + Constants.VR_CLIENT;
            Constants.VR_COMPANY_FILE_NAME = Constants.VR_COMPANY_FILE_DIR + Constants.VR_FILE_NAME;
            Logger.i("=== resetVRCompanyFilePath === " + Constants.VR_COMPANY_FILE_NAME);
        }

    }

    /**
     * Counts loaded modules only while the loading dialog is active. The dialog closes 2000 ms
     * after the fifth module arrives, because size > 4 first holds at 5. Each later event
     * schedules another hide, which does nothing once the dialog is null.
     */
    @Subscribe
    public void onRefreshAllDataDialogEvent(RefreshAllDataDialogEvent event) {
        if (isShowLoadDataDialog) {
            FunctionModule functionModule = event.getFunctionModule();
            if (functionModule != null) {
                functionModuleList.add(functionModule);
                Logger.i("====== onRefreshAllDataDialogEvent = " + functionModule.toString());
            }

            if (functionModuleList.size() > 4) {
                MAIN_THREAD.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from dismissing is printed, not thrown out of the
                            // posted task.
                            hideAllDataDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2 * 1000);

            }
        }
    }


    /**
     * Dismisses the loading dialog unless its activity is finishing, and clears the reference in
     * every case.
     */
    public void hideAllDataDialog() {
        if (loadDataDialog != null) {
            if (loadDataDialog.isShowing()) {
                // Unwraps one ContextWrapper level to reach the context the dialog was built with,
                // so the finishing check applies to that activity.
                Context context = ((ContextWrapper) loadDataDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        loadDataDialog.dismiss();
                    }
                } else {
                    loadDataDialog.dismiss();
                }

            }
            // Clearing the field makes later calls no-ops, which matters because several delayed
            // hides can be queued.
            loadDataDialog = null;
        }
    }


    /**
     * Shows an indeterminate progress dialog while the data for a newly added company loads.
     * Touching outside does not close it; onRefreshAllDataDialogEvent closes it.
     */
    private void showHandlerAllDataDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .content(R.string.company_load_all_data)
                .canceledOnTouchOutside(false)
                .progress(true, 0);
        loadDataDialog = builder.build();
        try {
            // The dialog is not shown when the activity is finishing, and any exception from show
            // is printed.
            if (!isFinishing()) {
                if (!loadDataDialog.isShowing()) {
                    loadDataDialog.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
