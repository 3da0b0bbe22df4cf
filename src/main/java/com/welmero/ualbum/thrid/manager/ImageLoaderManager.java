/*
 * Wraps the shared Universal Image Loader instance so image views can be filled from network,
 * file, content, asset or drawable sources using a few preset option sets. Display methods either
 * take a full URI or build one by joining a FilePrefix scheme to a path, then pass it to the
 * loader with options and an optional listener. Each option getter builds a fresh
 * DisplayImageOptions; they differ in bitmap config, scaling, placeholders and fade-in. The cache
 * methods clear both caches, clear one URI, or clear memory only.
 */
package com.welmero.ualbum.thrid.manager;

import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ImageLoaderManager {
    /**
     * Pauses loading while a list scrolls or flings. It is assigned only in the constructor, so it
     * stays null until an instance exists, and each new instance replaces it.
     */
    public static AbsListView.OnScrollListener pauseScrollListener;
    public static ImageLoaderManager instance;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    ImageLoaderManager() {
        pauseScrollListener = new PauseOnScrollListener(imageLoader, true, true);
    }

    /**
     * Creates a plain instance on the first call and returns that same one on every later call.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManager();
        }
        return instance;
    }

    /**
     * Returns the passed view so the call can be used inline. The image arrives asynchronously,
     * and the default picture is shown for an empty URI or a failed load.
     */
    public ImageView displayImage(String uri, ImageView iv) {
        imageLoader.displayImage(uri, iv, getImageOption());
        return iv;
    }

    /**
     * Uses options with no placeholder pictures and fades the image in over 150 ms.
     */
    public ImageView displayNoDefaultImage(String uri, ImageView iv) {
        imageLoader.displayImage(uri, iv, getImageNotDefaultOption());
        return iv;
    }

    public ImageView displayOptionImage(String uri, ImageView iv, DisplayImageOptions displayImageOptions) {
        imageLoader.displayImage(uri, iv, displayImageOptions);
        return iv;
    }

    public void displayImage(FilePrefix prefix, String path, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(prefix.getPathPrefix() + path, imageView, imageLoadingListener);
    }

    /**
     * Loads without downsampling unless the image exceeds the safe size limit. It also clears the
     * view first, so the previous image does not stay visible during the load.
     */
    public void displayOriginalImage(FilePrefix prefix, String path, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(prefix.getPathPrefix() + path, imageView, getOriginImageOption(), imageLoadingListener);
    }


    public void displayImage(FilePrefix prefix, String path, ImageView imageView) {
        imageLoader.displayImage(prefix.getPathPrefix() + path, imageView, getImageOption());
    }

    /**
     * Fetches the bitmap without a target view, so the result reaches only the listener.
     */
    public void loadImage(String uri, ImageLoadingListener imageLoadingListener) {
        imageLoader.loadImage(uri, getImageOption(), imageLoadingListener);
    }

    /**
     * Wipes every cached image on disk and in memory, so later displays load again from the
     * source.
     */
    public void clearData() {
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }


    /**
     * Removes one URI from both caches. The string must match the one used when displaying,
     * including any scheme prefix.
     */
    public void clearDataForUri(String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
        MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
    }

    /**
     * Power-of-two sampling decodes, for example, a 4000-pixel-wide image for a 1000-pixel view
     * with sample size 4, trading exact size for faster decoding.
     */
    public DisplayImageOptions getImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.inc_default_pic)//空路径显示图片
                .showImageOnFail(R.drawable.inc_default_pic)//失败时显示图片
                .cacheInMemory(true)//cache {RAM、disk}
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Identical to the default option except for RGB_565, which uses 2 bytes per pixel instead of
     * 4. This halves bitmap memory for thumbnails but drops the alpha channel.
     */
    public DisplayImageOptions getSmallImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.inc_default_pic)//空路径显示图片
                .showImageOnFail(R.drawable.inc_default_pic)//失败时显示图片
                .cacheInMemory(true)//cache {RAM、disk}
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DisplayImageOptions getOriginImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.inc_default_pic)//空路径显示图片
                .showImageOnFail(R.drawable.inc_default_pic)//失败时显示图片
                .cacheInMemory(true)//cache {RAM、disk}
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)//cache {RAM、disk}
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    public void displayImage(FilePrefix prefix, String path, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(prefix.getPathPrefix() + path, imageView, options);
    }

    public void displayImage(FilePrefix prefix, String path, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
        imageLoader.displayImage(prefix.getPathPrefix() + path, imageView, options, imageLoadingListener);
    }

    /**
     * Integer sampling may use any whole factor, e.g. 3 for a 3000-pixel image shown in a
     * 1000-pixel view, rather than only powers of two.
     */
    public DisplayImageOptions getImageNotDefaultOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)//cache {RAM、disk}
                .cacheOnDisk(true)//cache {RAM、disk}
                .displayer(new FadeInBitmapDisplayer(150))//动画
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Frees only the memory cache; disk copies remain, unlike with clearData.
     */
    public void gc() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Scheme that the display methods prepend to a path. Each constant overrides getPathPrefix to
     * supply its own scheme.
     */
    public enum FilePrefix {
        HTTP() {
            @Override
            public String getPathPrefix() {
                return "";
            }
        },
        FILE() {
            @Override
            public String getPathPrefix() {
                return "file:///";
            }
        },
        /**
         * Content provider URI scheme prefix (prepend to content provider URI)<br />
         * Example: "content://com.example.app/images/photo.png"
         */
        CONTENT() {
            @Override
            public String getPathPrefix() {
                return "content://";
            }
        },
        ASSETS() {
            @Override
            public String getPathPrefix() {
                return "assets://";
            }
        },
        DRAWABLE() {
            @Override
            public String getPathPrefix() {
                return "drawable://";
            }
        };

        /**
         * Defines scheme of URI
         */
        public abstract String getPathPrefix();
    }
}
