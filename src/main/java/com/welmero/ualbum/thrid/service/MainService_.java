/*
 * Concrete service class that fills MainService's injected fields and moves its background methods
 * onto a worker pool. onCreate assigns every field in init_ before calling MainService.onCreate,
 * which registers the bus and starts the download thread that uses those managers. The three
 * overridden task methods wrap the parent body in a BackgroundExecutor task, so binder calls
 * return at once. Any Throwable from that body goes to the default uncaught exception handler, and
 * IntentBuilder_ makes intents aimed at this class.
 */
package com.welmero.ualbum.thrid.service;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.event.RefreshStatisticsOnlineEvent;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.EmployeeManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.manager.JsonManager_;
import com.welmero.ualbum.thrid.manager.LocationManager_;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.PostHttpManager_;
import com.welmero.ualbum.thrid.manager.StatisticsManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MainService_
    extends MainService
{


    /**
     * Entry point for building an intent aimed at MainService_.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Each manager comes from its getInstance_ call, and a new prefs object is built for each
     * service instance.
     */
    private void init_() {
        myPrefs = new MyPrefs_(this);
        bus = MainBus_.getInstance_(this);
        imageLoaderManager = ImageLoaderManager_.getInstance_(this);
        cacheManager = CacheManager_.getInstance_(this);
        locationManager = LocationManager_.getInstance_(this);
        statisticsManager = StatisticsManager_.getInstance_(this);
        postHttpManager = PostHttpManager_.getInstance_(this);
        jsonManager = JsonManager_.getInstance_(this);
        employeeManager = EmployeeManager_.getInstance_(this);
        companyManager = CompanyManager_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Must run before super.onCreate, otherwise bus is still null there and registration is
        // skipped.
        init_();
        super.onCreate();
    }

    @Override
    void handleCompany(final CompanyModel companyModel) {
        // Queues a task with zero delay; the parent body runs on the executor's thread while this
        // call returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MainService_.super.handleCompany(companyModel);
                } catch (final Throwable e) {
                    // An error thrown by the parent body goes to the default handler instead of
                    // ending inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void handleCurrentEmployee(final CompanyModel companyModel, final EmployeeModel employeeModel) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MainService_.super.handleCurrentEmployee(companyModel, employeeModel);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void checkDirectoryPhotoListData(final List<CatalogModel> oneCatalogList) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MainService_.super.checkDirectoryPhotoListData(oneCatalogList);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Subscribe
    @Override
    public void onRefreshStatisticsOnlineEvent(RefreshStatisticsOnlineEvent refreshStatisticsOnlineEvent) {
        super.onRefreshStatisticsOnlineEvent(refreshStatisticsOnlineEvent);
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Targets MainService_, so the service that is started or bound is this subclass.
            super(context, MainService_.class);
        }

    }

}
