/*
 * Supplies the pages of a photo pager: each page inflates a zoomable photo view with a loading
 * spinner and asks the injected image loader manager to fetch the photo's URL over HTTP, showing
 * the spinner while loading and a localized toast on failure. setList must run before the pager
 * asks for pages. Taps on the photo, the view or the page background, and long presses on the
 * photo, go to one optional tap listener. After notifyDataSetChanged a countdown makes the pager
 * rebuild its existing pages.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.photoview.ViewPagerFixed;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EBean
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private int currentPos = 0;

    /**
     * This class never assigns it; ViewPagerAdapter_ fills it, so an instance made with the plain
     * constructor has it null when pages load.
     */
    @Bean
    ImageLoaderManager imageLoadManager;

    /**
     * Read by getCount and instantiateItem; it is null until setList is called, and getCount then
     * throws.
     */
    private List<PhotoModel> list;

    private LayoutInflater inflater;
    private int width;
    private int height;

    public List<PhotoModel> getList() {
        return list;
    }

    public void setList(List<PhotoModel> list) {
        this.list = list;
    }

    public ViewPagerAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int positon) {
        final PhotoModel photo = list.get(positon);
        // Inflated with attachToRoot false so the view can be added at index 0 further down.
        View imageLayout = inflater.inflate(R.layout.view_pager_photo, view,
                false);
        final String imageUrl = photo.getPhoto_url();

        final PhotoView photoView  = (PhotoView) imageLayout
                .findViewById(R.id.pv_image);
        final ProgressBar bar  = (ProgressBar) imageLayout
                .findViewById(R.id.loading);

        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (width > height ) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        photoView.setOnPhotoTapListener(new PhotoTapListener());
        photoView.setOnViewTapListener(new ViewTapListener());

        final LinearLayout bg = (LinearLayout) imageLayout.findViewById(R.id.ll_photo_bg);
        bg.setOnClickListener(new LayoutTapListener());
        photoView.setOnLongClickListener(new LayoutLongTapListener());
        imageLoadManager.displayOriginalImage(ImageLoaderManager.FilePrefix.HTTP, imageUrl , photoView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String uri, View view) {
                bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason failReason) {
                String message = null;

                // Each FailReason type picks its own string resource; OUT_OF_MEMORY also calls the
                // manager's gc before the toast is shown.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = context.getString(R.string.io_error);
                        break;
                    case DECODING_ERROR:
                        message = context.getString(R.string.decoding_error);
                        break;
                    case NETWORK_DENIED:
                        message = context.getString(R.string.network_denied);
                        break;
                    case OUT_OF_MEMORY:
                        message = context.getString(R.string.out_of_memory);
                        //clear the cache
                        imageLoadManager.gc();
                        break;
                    case UNKNOWN:
                        message = context.getString(R.string.unkonw_error);
                        break;
                }
                ToastUtils.show(context, message);
                if (bar != null){
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
               if (bar != null && bar.getVisibility() == View.VISIBLE) {
                   bar.setVisibility(View.GONE);
               }

                if (photo instanceof PhotoModel){
                }
            }
        });

        // Pages go in at index 0, so the newest page is getChildAt(0), which isViewFromObject
        // compares against when it is handed the pager itself.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The container must be a ViewPagerFixed or the cast throws ClassCastException; the view
     * returned by instantiateItem is removed from it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPagerFixed) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view instanceof ViewPagerFixed) {
            return ((ViewPagerFixed) view).getChildAt(0) == object;
        }
        // Otherwise a page matches only the view it was returned as.
        return view==object;
    }

    /**
     * Nothing is restored and saveState returns null, so pages always come back from list, not
     * from saved adapter state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {

        super.startUpdate(container);
    }

    public void imageGC(){
        imageLoadManager.gc();
    }

    public void setSize(int width,int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * How many more getItemPosition calls should answer POSITION_NONE; notifyDataSetChanged resets
     * it to the page count.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        // Set before super, because super makes the pager query getItemPosition for its pages.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // after a data change, report every page as gone so the pager rebuilds them
    @Override
    public int getItemPosition(Object object) {
        // Example: with 3 photos, notifyDataSetChanged sets the counter to 3; the next three calls
        // return POSITION_NONE and bring it down to 0, and any later call falls back to super,
        // which by default reports POSITION_UNCHANGED.
        if (mChildCount > 0) {
            mChildCount --;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    /**
     * Null means taps and long presses are ignored; each inner listener checks it first.
     */
    private ViewPagerFixed.IOnTapListener onTapListener = null;


    public void setOnTapListener(ViewPagerFixed.IOnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{

        @Override
        public void onPhotoTap(View view, float x, float y) {
            if (onTapListener != null) {
                onTapListener.onTap(0);
            }
        }

        @Override
        public void onOutsidePhotoTap() {


        }
    }

    private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {

        @Override
        public void onViewTap(View view, float x, float y) {
            Log.i("vita","onViewTap");
            if (onTapListener != null) {
                onTapListener.onTap(0);
             }
        }
    }

    /**
     * Attached to the page background; an Integer tag on the clicked view is reported first when
     * present, then 0 is reported too. A tag of another type makes the cast throw.
     */
    private class LayoutTapListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (onTapListener != null) {
                Integer tag = (Integer)view.getTag();
                if (tag != null) {
                    onTapListener.onTap(tag);
                }
                onTapListener.onTap(0);
            }
        }
    }

    private class LayoutLongTapListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (onTapListener != null) {
                Integer tag = (Integer)view.getTag();
                if (tag != null) {
                    onTapListener.onLongTap(tag);
                }

                onTapListener.onLongTap(0);
            }
            // Returning false leaves the long click unconsumed, so Android continues its default
            // handling.
            return false;
        }
    }
}
