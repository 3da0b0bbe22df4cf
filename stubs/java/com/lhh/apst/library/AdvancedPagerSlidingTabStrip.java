package com.lhh.apst.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for AdvancedPagerSlidingTabStrip: a row of equal tabs (icon above title) built from a
// ViewPager's adapter; the tab of the current page shows its selected icon and colour, and a tap
// on a tab moves the pager there.
public class AdvancedPagerSlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_TEXT_COLOR = Color.rgb(0x99, 0x99, 0x99);

    private final List<ImageView> mTabIcons = new ArrayList<>();
    private final List<TextView> mTabTitles = new ArrayList<>();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private int mTabTextSelectColor = Color.BLACK;
    private int mSelectedPosition;

    /**
     * No tab indicator or underline is drawn, and the custom XML attributes are ignored. The
     * library draws an indicator under the current tab and styles it from those attributes.
     */
    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabTextSelectColor(int color) {
        mTabTextSelectColor = color;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                updateTabStyles();
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * This method is private in this stub, so the tabs are built only when setViewPager runs. The
     * library makes notifyDataSetChanged public so that a changed adapter can rebuild the tabs.
     */
    private void notifyDataSetChanged() {
        removeAllViews();
        mTabIcons.clear();
        mTabTitles.clear();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter);
        }
        mSelectedPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, PagerAdapter adapter) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });

        ImageView icon = new ImageView(context);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        if (adapter instanceof IconTabProvider) {
            Rect bounds = ((IconTabProvider) adapter).getPageIconBounds(position);
            if (bounds != null) {
                iconParams = new LayoutParams(bounds.width(), bounds.height());
            }
        } else {
            icon.setVisibility(GONE);
        }
        tab.addView(icon, iconParams);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setSingleLine();
        CharSequence text = adapter.getPageTitle(position);
        title.setText(text);
        title.setVisibility(text == null ? GONE : VISIBLE);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTabIcons.add(icon);
        mTabTitles.add(title);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        for (int i = 0; i < mTabTitles.size(); i++) {
            boolean selected = i == mSelectedPosition;
            mTabTitles.get(i).setTextColor(selected ? mTabTextSelectColor : DEFAULT_TEXT_COLOR);
            getChildAt(i).setSelected(selected);
            if (adapter instanceof IconTabProvider) {
                IconTabProvider provider = (IconTabProvider) adapter;
                Integer resId = selected ? provider.getPageSelectIcon(i) : provider.getPageIcon(i);
                if (resId != null && resId != 0) {
                    mTabIcons.get(i).setImageResource(resId);
                }
            }
        }
    }

    /** Adapters that give each tab an icon, a selected icon and optional icon bounds. */
    public interface IconTabProvider {
        Integer getPageIcon(int index);

        Integer getPageSelectIcon(int index);

        Rect getPageIconBounds(int index);
    }
}
