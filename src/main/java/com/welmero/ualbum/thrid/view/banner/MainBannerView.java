/*
 * Stacks a full-size ViewPager and a 16 dp dot strip along the bottom in one FrameLayout.
 * bannerList is the only data source: the pager adapter reads its size and items, and the
 * indicator, registered as a page-change listener, reads the adapter's count to draw dots. update
 * replaces the list, tells both to refresh and returns to the first page. Each page is a new image
 * view, built when the pager asks for it, filled through the shared image loader and removed when
 * the pager drops it.
 */
package com.welmero.ualbum.thrid.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner: a ViewPager with one image page per BannerModel and a row of dots at the bottom
 * showing the current page.
 */
public class MainBannerView extends FrameLayout {

    private final ViewPager viewPager;
    private final DotPageIndicator indicator;
    private final List<BannerModel> bannerList = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();

    public MainBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotPageIndicator(context);
        int dotsHeight = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The dot strip is added after the pager, so it is drawn above the images.
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, dotsHeight, Gravity.BOTTOM));
        // Binding happens after setAdapter, so the indicator starts at the pager's current item.
        indicator.setViewPager(viewPager);
    }

    /**
     * Shows the given banners from the first one. The list is copied.
     */
    public void update(List<BannerModel> list) {
        bannerList.clear();
        if (list != null) {
            bannerList.addAll(list);
        }
        // The adapter is notified before setCurrentItem, whose count check then sees the new size.
        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        // With an empty list the pager is not moved, but the dot index is still set to 0.
        indicator.setCurrentItem(0);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so the key and the view are compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for each page; none is reused.
            BannerItemView item = new BannerItemView(container.getContext());
            item.update(bannerList.get(position));
            container.addView(item.getView());
            // The view is returned as the page key that isViewFromObject and destroyItem receive.
            return item.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt from the new list after update.
            return POSITION_NONE;
        }
    }

    /**
     * One banner page: the banner's image, cropped to fill the page.
     */
    private static class BannerItemView extends ImageView implements BannerViewBehavior {

        BannerItemView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void update(Object data) {
            // Any data other than a BannerModel leaves the image unchanged.
            if (data instanceof BannerModel) {
                ImageLoaderManager.getInstance().displayImage(((BannerModel) data).getPhoto_url(), this);
            }
        }
    }

    /**
     * Dots for the pages of the bound pager, the current one opaque.
     */
    private static class DotPageIndicator extends View implements PageIndicator {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private ViewPager viewPager;
        private ViewPager.OnPageChangeListener listener;
        private int current;

        DotPageIndicator(Context context) {
            super(context);
            // 3 dp, converted to pixels for the device's density.
            radius = 3 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        public void setViewPager(ViewPager view) {
            setViewPager(view, view.getCurrentItem());
        }

        @Override
        public void setViewPager(ViewPager view, int initialPosition) {
            // The old pager's listener is removed, so a rebound indicator does not follow two
            // pagers.
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = view;
            viewPager.addOnPageChangeListener(this);
            setCurrentItem(initialPosition);
        }

        @Override
        public void setCurrentItem(int item) {
            // The pager is only moved to an index its adapter has, but the dot index is stored
            // either way.
            if (viewPager != null && viewPager.getAdapter() != null && item < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(item);
            }
            current = item;
            invalidate();
        }

        @Override
        public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
            // Page events that the indicator receives from the pager are passed on to this one
            // listener.
            this.listener = listener;
        }

        @Override
        public void notifyDataSetChanged() {
            invalidate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only selection changes the highlighted dot; scroll events are just passed on.
            current = position;
            invalidate();
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
            // A single banner needs no dots.
            if (count < 2) {
                return;
            }
            float gap = radius * 3;
            // Example: 3 dots with a 3 px radius and 9 px gaps span 3*6 + 2*9 = 36 px, so the
            // first centre sits 18 px left of the middle plus one radius.
            float total = count * 2 * radius + (count - 1) * gap;
            float x = (getWidth() - total) / 2 + radius;
            float y = getHeight() / 2f;
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? Color.WHITE : Color.argb(128, 255, 255, 255));
                canvas.drawCircle(x, y, radius, paint);
                // Each step moves one diameter plus one gap to the next centre.
                x += 2 * radius + gap;
            }
        }
    }
}
