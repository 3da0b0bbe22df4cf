/*
 * Runs the app's long-lived background work: queueing and loading album photos, caching company
 * and employee records, and posting usage statistics. Bound clients push work in through
 * CompanyFrameBinder. Photo items go into a blocking queue that PhotoLoadThread drains one at a
 * time. It hands each item to the main-thread Handler, which starts an image load whose callbacks
 * clear isStartDownload so the next item can go. Catalog checks ask the server for a catalog's
 * photos when the cached count differs and enqueue files missing from disk, while online
 * statistics use one daemon Timer keyed by onlionUserId.
 */
package com.welmero.ualbum.thrid.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.event.RefreshSetTagsEvent;
import com.welmero.ualbum.thrid.event.RefreshStatisticsOnlineEvent;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.manager.CompanyManager;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.manager.JsonManager;
import com.welmero.ualbum.thrid.manager.LocationManager;
import com.welmero.ualbum.thrid.manager.MainBus;
import com.welmero.ualbum.thrid.manager.PostHttpManager;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.EmployeeModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.MainActivity;
import com.welmero.ualbum.thrid.utils.FileUtils;
import com.welmero.ualbum.thrid.utils.NetUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.PhotoInfo;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsParamInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okserver.OkDownload;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 管理service-所有任务均在此执行
 */
@EService
public class MainService extends Service {

    /**
     * Bus
     */
    @Bean(MainBus.class)
    MainBus bus;

    /**
     * Shared Pref
     */
    @Pref
    MyPrefs_ myPrefs;

    /**
     * These injected beans are assigned by MainService_.init_ before MainService.onCreate runs.
     */
    @Bean(ImageLoaderManager.class)
    ImageLoaderManager imageLoaderManager;
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @Bean(LocationManager.class)
    LocationManager locationManager;
    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;
    @Bean(PostHttpManager.class)
    PostHttpManager postHttpManager;
    @Bean(JsonManager.class)
    JsonManager jsonManager;
    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    @Bean(CompanyManager.class)
    CompanyManager companyManager;

    /**
     * A second binder instance, used by the image-load failure path to re-queue a photo; it writes
     * to the same queue field of this service as the bound binder does.
     */
    CompanyFrameBinder companyFrameBinder = new CompanyFrameBinder();
    /**
     * Handed to every bound client by onBind.
     */
    private final IBinder binder = new CompanyFrameBinder();
    /**
     * Exclusive upper bound of the loop's random pause, so nextInt(100) gives a pause of 0 to 99
     * ms.
     */
    private static final int DEFAULT_RANGE_FOR_SLEEP = 100;
    // 图片下载
    BlockingQueue<PhotoInfo> queue = new LinkedBlockingQueue<PhotoInfo>();

    /**
     * Keeps PhotoLoadThread looping; onDestroy sets it false and the thread sees the volatile
     * write on its next loop check.
     */
    private volatile boolean isRunning = true;

    /**
     * Lets only one photo load be in flight. Set when an item is handed to the main thread, and
     * cleared when that load fails, is cancelled or completes.
     */
    private volatile boolean isStartDownload = false;

    private OkDownload okDownload;

    @Override
    public void onCreate() {
        // Registers for bus events before starting the download thread; the null check skips
        // registration if the bean was not injected.
        super.onCreate();
        if (bus != null) {
            bus.register(this);
        }
        // Starts one download thread per service creation; it loops until isRunning becomes false.
        Thread mThread = new Thread(new PhotoLoadThread());
        mThread.start();
    }

    public MainService() {
    }

    // 执行后台任务
    @Background
    void handleCurrentEmployee(final CompanyModel companyModel, final EmployeeModel employeeModel) {

        // If linking the employee to the company throws SQLException, the cache write is skipped
        // and the error is only printed.
        try {
            employeeManager.addCurrentEmployeeByCompanyId(companyModel.getUuid(), employeeModel.getUuid());
            cacheManager.insertOrReplaceEmployee(employeeModel, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 执行后台任务
    @Background
    void handleCompany(final CompanyModel companyModel) {

        // A failed insert is only printed, and RefreshSetTagsEvent is still posted for the
        // company's uuid, so subscribers refresh either way.
        try {

            cacheManager.insertCompany(companyModel);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        Log.i("vita", "end add company");
        bus.post(new RefreshSetTagsEvent(companyModel.getUuid()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the online-statistics schedule so no further commits are posted.
        if (timer != null) {
            timer.cancel();
        }
        try {
            // Blocks the calling thread for 500 ms before the image loader's memory is freed.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (imageLoaderManager != null) {
            imageLoaderManager.gc();
        }

        // Lets PhotoLoadThread leave its loop; it may still be inside a poll of up to 2 s or a
        // sleep of up to 99 ms when this is set.
        isRunning = false;
        // The try keeps an unregister from propagating whatever the bus throws.
        try {
            if (bus != null) {
                bus.unregister(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the image loader's memory, as onDestroy does; the service stays alive, so its
        // download thread, bus registration and timer keep running until onDestroy.
        if (imageLoaderManager != null) {
            imageLoaderManager.gc();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default start mode; start intents carry no work, which arrives through the
        // binder instead.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Client API; each method forwards into the enclosing service, and its only state is the lock
     * used by addDownloadPhotoTask.
     */
    public class CompanyFrameBinder extends Binder implements ServiceInterface {
        private Object lockMe = new Object();

        public MainService getService() {
            return MainService.this;
        }

        @Override
        public void show() {

        }

        @Override
        public void addDownloadPhotoTask(PhotoInfo photo) {
            // Serializes puts made through this binder instance; the queue is unbounded, so put
            // does not wait for space and an interrupt is only printed.
            synchronized (lockMe) {
                try {
                    queue.put(photo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public void addCompanyTask(CompanyModel companyModel) {
            // When the service is MainService_, this returns at once and the insert runs on a
            // background thread.
            handleCompany(companyModel);
        }

        @Override
        public void addCurrentEmployeeTask(CompanyModel companyModel, EmployeeModel employeeModel) {
            handleCurrentEmployee(companyModel, employeeModel);
        }

        @Override
        public void checkCatalogPhotoList(List<CatalogModel> catalogModelList) {
            // When the service is MainService_, the catalog walk and its 500 ms pauses run on a
            // background thread, not the caller's.
            checkDirectoryPhotoListData(catalogModelList);
        }

        @Override
        public void loadStatistics(StatisticsParamInfo statisticsParamInfo) {
            // Offline calls drop the statistic; nothing is kept for a retry.
            if (NetUtils.isNetworkConnected(GlobalApplication_.getInstance())) {
                getAlbumStatistics(statisticsParamInfo);
            }
        }

        @Override
        public void statisticsOnline(final String companyId) {
            // Schedules only while online, for a non-empty company id that differs from the last
            // one scheduled; a repeat call with the same id leaves the current timer alone.
            if (NetUtils.isNetworkConnected(GlobalApplication_.getInstance()) && StringUtils.isNotEmpty(companyId) && !companyId.equals(onlionUserId)) {
                // Replaces any earlier timer so at most one schedule runs.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread and reads the ip and session id afresh at
                        // each tick.
                        final String ip = StatisticsManager.getIp();
                        final String sessionId = StatisticsManager.getUuid();
                        commitStatisticsOnline(companyId, sessionId, ip);
                    }
                };
                // Remembered so later calls for the same company are ignored; cancelling the timer
                // elsewhere does not clear it.
                onlionUserId = companyId;
                // A daemon timer thread, so it does not keep the process alive.
                timer = new Timer(true);
                // The first commit runs after 1000 ms, then every 1000*60*19 = 1,140,000 ms, which
                // is 19 minutes.
                timer.schedule(task, 1000, 1000 * 60 * 19);
            }
        }
    }

    /**
     * Message code that handleMessage routes to handlePhoto.
     */
    private final int DOWNLOAD_PHOTO = 0x0000;
    /**
     * Created with the no-argument constructor while the service is constructed, so it is bound to
     * that thread's Looper, the main thread for a service; handlePhoto and each image load
     * therefore start there.
     */
    Handler mHandle = new Handler() {  //主线程
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PHOTO:
                    PhotoInfo photoInfo = (PhotoInfo) msg.obj;
                    if (photoInfo != null) {
                        handlePhoto(photoInfo);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public class PhotoLoadThread implements Runnable {
        @Override
        public void run() {
            PhotoInfo data = null;
            Random r = new Random();
            try {
                while (isRunning) {
                    // Dispatches only while both a network and Wi-Fi are connected; otherwise the
                    // loop just sleeps and the items stay queued.
                    if (NetUtils.isNetworkConnected(MainService.this)
                            && NetUtils.isWifiConnected(MainService.this)) {
                        synchronized (this) {
                            // Skips polling while a load is in flight; the load callbacks in
                            // handlePhoto clear the flag.
                            if (!isStartDownload) {
                                // Times out after 2 s on an empty queue so isRunning and the
                                // network state are checked again.
                                data = queue.poll(2, TimeUnit.SECONDS); // 取队首
                                if (data != null) {
                                    // Set before the handoff so the next pass cannot dispatch a
                                    // second photo while this one is pending on the main thread.
                                    isStartDownload = true;

                                    Log.i("vita", "download url = " + data);
                                    Message msg = new Message();
                                    msg.what = DOWNLOAD_PHOTO;
                                    msg.obj = data;
                                    mHandle.sendMessage(msg);
                                }
                            }
                        }
                    }
                    // Pauses a random 0 to 99 ms between passes.
                    Thread.sleep(r.nextInt(DEFAULT_RANGE_FOR_SLEEP)); // 休息
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the loop for good; the interrupt status is restored on the
                // thread before it exits.
                Thread.currentThread().interrupt();
            } finally {
                Logger.i("vita", "download finally...");
            }
        }
    }

    // 执行后台任务
    @Background
    void checkDirectoryPhotoListData(List<CatalogModel> oneCatalogList) {
        try {
            // Catalogs of type "1" are checked directly, and any other typed catalog has each of
            // its sub-catalogs checked, one level deep; catalogs with a null type are skipped.
            if (oneCatalogList != null) {
                for (final CatalogModel catalogModel : oneCatalogList) {
                    if (catalogModel.getType() != null) {
                        if (catalogModel.getType().equals("1")) {
                            handlePhotoListByCatalog(catalogModel);
                            // The 500 ms pause spaces out the server requests that each catalog
                            // check may send.
                            Thread.sleep(500);
                        } else {
                            List<CatalogModel> subCatalogList = catalogModel.getCatalogList();
                            if (subCatalogList != null) {
                                for (CatalogModel subCatalog : subCatalogList) {
                                    handlePhotoListByCatalog(subCatalog);
                                    Thread.sleep(500);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, an interrupted sleep included, ends the whole pass, and the remaining
            // catalogs are not checked.
            e.printStackTrace();
        }
    }

    private void handlePhotoListByCatalog(final CatalogModel catalogModel) throws SQLException {
        int size = cacheManager.loadDeepPhotoDataCountByCatalogId(catalogModel.getUuid());
        Log.i("vita", "size = " + size);
        // Fetches when the catalog reports photos and the cached count differs: pic_num 12 with 10
        // cached fetches, 12 cached skips, and pic_num 0 never fetches whatever is cached.
        if (catalogModel.getPic_num() != 0 && (size == 0 || size != catalogModel.getPic_num())) {
            getPicByCatalogId(catalogModel.getUuid());
        }
    }

    /**
     * 从网络获取photo data by id
     */
    private void getPicByCatalogId(final String catalogId) {
        // A null or empty id sends no request.
        if (!StringUtils.isEmpty(catalogId)) {
            JSONObject params = new JSONObject();
            params.put("direIds", catalogId);

            postHttpManager.post(this, API.BASE_API_PREFIX + API.PHOTO_GET_LIST_BY_DIREIDS, params, new CustomStringHttpRequestCallback() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    Logger.i("==== getPicByCatalogId  onFinish");
                }

                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {

                    Log.i("vita", "getPicByDireId = " + baseApiResponse.getBody());
                    if (baseApiResponse != null) {
                        try {
                            // Reads the body as an object whose key is the catalog id and whose
                            // value is the photo array; a missing key or bad JSON throws, is
                            // caught below, and caches nothing.
                            final JSONArray array = JSON.parseObject(baseApiResponse.getBody()).getJSONArray(catalogId);
                            List<PhotoModel> photoModelList = jsonManager.fromJsonArray(array.toJSONString(), PhotoModel.class);
                            if (photoModelList != null) {
                                for (PhotoModel photoModel : photoModelList) {
                                    if (StringUtils.isNotEmpty(photoModel.getPhoto_url())) {
                                        // The local file name is IMG_SAVE_STORE followed by the
                                        // URL's decimal String.hashCode, so a URL whose hash is
                                        // -42 is looked up as IMG_SAVE_STORE + "-42".
                                        if (!FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photoModel.getPhoto_url().hashCode()))) {
                                            Logger.i("--- handleNotDownloadPhotos = " + photoModel.getPhoto_url());
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.setIsSmallPic(false);
                                            photoInfo.setPhoto(photoModel);
                                            photoModel.setHasDownload(false);
                                            // Queued through the activity's static service
                                            // reference rather than this service's binder, so
                                            // MainActivity.mService must be set when the response
                                            // arrives.
                                            MainActivity.mService.addDownloadPhotoTask(photoInfo);
                                        } else {
                                            photoModel.setHasDownload(true);
                                        }

                                    }
                                    // The small image is tested with isNotBlank and does not
                                    // change hasDownload, which reflects only the large image.
                                    if (StringUtils.isNotBlank(photoModel.getSmall_photo_url())) {
                                        if (!FileUtils.isFileExists(Constants.IMG_SAVE_STORE + String.valueOf(photoModel.getSmall_photo_url().hashCode()))) {
                                            Logger.i("--- handleNotDownloadPhotos = " + photoModel.getSmall_photo_url());
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.setIsSmallPic(true);
                                            photoInfo.setPhoto(photoModel);
                                            MainActivity.mService.addDownloadPhotoTask(photoInfo);
                                        }
                                    }

                                    // Every parsed photo is cached whether or not a download was
                                    // queued.
                                    cacheManager.insertOrReplacePhoto(photoModel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    Logger.i("==== getPicByCatalogId  onLogicFailure  errmsg = " + errmsg);
                }
            });
        }
    }


    private void getAlbumStatistics(final StatisticsParamInfo statisticsParamInfo) {
        if (statisticsParamInfo != null) {
            JSONObject params = new JSONObject();
            params.put("companyId", statisticsParamInfo.getCompanyId());
            params.put("customId", statisticsParamInfo.getCustomId());
            params.put("platform", "Android");
            params.put("type", statisticsParamInfo.getType());
            // Sends one count record to COUNT_ADD; the reply is only logged and failures are
            // ignored.
            postHttpManager.post(this, API.BASE_API_PREFIX + API.COUNT_ADD, params, new CustomStringHttpRequestCallback() {

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                    if (baseApiResponse != null) {
                        try {

                            Logger.i("=== statistics ===");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

                }
            });
        }
    }


    /**
     * Runs on the main thread via mHandle, once for each item PhotoLoadThread dispatches.
     */
    private void handlePhoto(PhotoInfo photoInfo) {
        if (photoInfo != null) {
            boolean isSmallPic = photoInfo.isSmallPic();
            final PhotoModel photo = photoInfo.getPhoto();
            // The isSmallPic flag chooses which of the photo's two URLs is loaded.
            String imgUrl = isSmallPic ? photo.getSmall_photo_url() : photo.getPhoto_url();

            imageLoaderManager.loadImage(imgUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Repeats the flag already set when the item was dispatched.
                    isStartDownload = true;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    // Clears the flag so PhotoLoadThread can dispatch the next item.
                    isStartDownload = false;
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = getString(R.string.io_error);

                            break;
                        case DECODING_ERROR:
                            message = getString(R.string.decoding_error);

                            break;
                        case NETWORK_DENIED:
                            // A network-denied load goes back to the tail of the queue for a later
                            // try; the other failure types leave the photo out of the queue.
                            if (companyFrameBinder != null) {
                                companyFrameBinder.addDownloadPhotoTask(photoInfo);
                            }
                            message = getString(R.string.network_denied);
                            break;
                        case OUT_OF_MEMORY:
                            message = getString(R.string.out_of_memory);
                            // An out-of-memory failure also frees the image loader's memory.
                            imageLoaderManager.gc();
                            break;
                        case UNKNOWN:
                            message = getString(R.string.unkonw_error);

                            break;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isStartDownload = false;
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    Log.i("vita", "onLoadingComplete " + photo.toString() + "  " + isSmallPic);
                    try {
                        // Only the large image updates the cache's download record; a small-image
                        // completion just frees the slot.
                        if (!isSmallPic) {
                            if (photo instanceof PhotoModel) {
                                cacheManager.updatePhotoUnDownloadPicNum(photo.getUuid(), true);// 只更新大图
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        // Placed in finally so a failed cache update still frees the slot for the
                        // next photo.
                        isStartDownload = false;
                    }
                }
            });
        }
    }


    /**
     * 在线统计
     *
     * @param companyId
     * @param sessionId
     * @param ip
     */
    private void commitStatisticsOnline(final String companyId, String sessionId, String ip) {
        // Same request shape as getAlbumStatistics but with the ONLINE_USERS type and the session
        // id as customId; called on the timer thread.
        JSONObject params = new JSONObject();
        params.put("companyId", companyId);
        params.put("customId", sessionId);
        params.put("platform", "Android");
        params.put("type", StatisticsType.ONLINE_USERS.getType());
        postHttpManager.post(this, API.BASE_API_PREFIX + API.COUNT_ADD, params, new CustomStringHttpRequestCallback() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                if (baseApiResponse != null) {
                    try {
                        Logger.i("=== statistics ===");
                        Logger.i("commitStatisticsOnline = " + baseApiResponse.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {

            }

        });
    }


    /**
     * service 对外提供的操作
     */
    public interface ServiceInterface {
        /**
         * 加入图片下载任务
         */
        public void addDownloadPhotoTask(PhotoInfo photoInfo);

        /**
         * The binder implementation sends the statistic only while a network is connected.
         */
        public void loadStatistics(StatisticsParamInfo statisticsParamInfo);

        public void show();

        public void statisticsOnline(String companyId);

        public void addCompanyTask(CompanyModel companyModel);

        public void addCurrentEmployeeTask(CompanyModel companyModel, EmployeeModel employeeModel);


        public void checkCatalogPhotoList(List<CatalogModel> catalogModelList);

    }


    @Subscribe
    public void onRefreshStatisticsOnlineEvent(RefreshStatisticsOnlineEvent refreshStatisticsOnlineEvent) {
        if (refreshStatisticsOnlineEvent != null) {
            // Only a disabled event cancels; a new schedule then needs a statisticsOnline call
            // with a different company id, since onlionUserId is unchanged.
            if (!refreshStatisticsOnlineEvent.isEnable()) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    }
    //=================================================
    private Timer timer;
    /**
     * Company id of the latest online schedule; null until statisticsOnline first schedules one.
     */
    private String onlionUserId;
}
