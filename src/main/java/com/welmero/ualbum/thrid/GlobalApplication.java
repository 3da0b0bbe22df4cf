package com.welmero.ualbum.thrid;

import android.app.Application;
import android.util.DisplayMetrics;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welmero.ualbum.thrid.base.config.Constants;

import org.androidannotations.annotations.EApplication;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up the image loader, HTTP client, push service and the app's folders.
 * GlobalApplication_ publishes the instance before onCreate here runs, since Constants (loaded
 * below) reads it.
 */
@EApplication
public class GlobalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initScreen();
        createFolder();
        initImageLoader();
        OkGo.getInstance().init(this);
        JPushInterface.init(this);
    }

    /** Screen size and density for the layouts that read them from Constants. */
    private void initScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.screenWidth = dm.widthPixels;
        Constants.screenHeight = dm.heightPixels;
        Constants.screenDensity = dm.density;
        Constants.screenDensityDPI = dm.densityDpi;
    }

    /**
     * Pictures are cached on disk in Constants.IMG_SAVE_STORE, each file named by the hashCode of
     * its URL, so the app can tell a downloaded picture by IMG_SAVE_STORE + url.hashCode().
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(Constants.IMG_SAVE_STORE), null, new HashCodeFileNameGenerator()))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Creates the temp, data and image folders under FileUtils.getDir() when missing. */
    public void createFolder() {
        String[] dirs = {Constants.TEMP_DIR, Constants.DATA_STORE, Constants.IMG_SAVE_STORE};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
