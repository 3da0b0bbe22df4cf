/*
 * Extends ViewPager to report paging to an optional OnPageSelectedListener, and to keep
 * IllegalArgumentException thrown by the base touch handling from reaching callers. Both
 * constructors store the context and then run init. init reads the current item, builds a
 * GestureDetector from that context and installs a page change listener. That listener keeps
 * previousPosition equal to the last selected page and passes each selection on. The detector is
 * fed every touch event and reports previousPosition + 1 on each fling.
 */
package com.welmero.ualbum.thrid.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ViewPagerFixed extends ViewPager {
	private Context context;

	public ViewPagerFixed(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private GestureDetector gestureScanner;
	private int previousPosition;

	private void init() {
		previousPosition = getCurrentItem();
		// context must already be assigned when init runs, because the detector is built from it.
		gestureScanner = new GestureDetector(context, new MySimpleGesture());
		// Installs the single legacy page change listener; any later setOnPageChangeListener call
		// on this pager replaces it, and previousPosition then stops updating.
		setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// For example, after page 2 is selected, the next fling reports 3 through
				// onPageChange.
				previousPosition = position;
				if(mOnPageEdgeListener!=null){
					mOnPageEdgeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public interface OnPageSelectedListener {
		void onPageSelected(int position);

		void onPageChange(int position);
	}

	private OnPageSelectedListener mOnPageEdgeListener = null;

	public void setOnPageListener(OnPageSelectedListener listener) {
		this.mOnPageEdgeListener = listener;
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Fires for every fling in either direction, before ViewPager itself handles the up
			// event that ends the fling.
			if (null != mOnPageEdgeListener && ViewPagerFixed.this.previousPosition >= 0) {
				mOnPageEdgeListener.onPageChange(ViewPagerFixed.this.previousPosition+1);
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * The gesture detector sees each event first, so a fling reaches the listener. ViewPager can
	 * throw IllegalArgumentException from pointer lookups during multi-touch. The error is logged
	 * and the event is reported as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		gestureScanner.onTouchEvent(ev);
		try {
			ret = super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Same guard as onTouchEvent: when the exception is caught, the pager does not intercept
		// the event.
		boolean ret = false;
		try {
			ret = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * 响应点击事件.
	 */
	public interface IOnTapListener {
		/**
		 * 点击事件
		 * 
		 * @param position
		 *            当前位置
		 */
		void onTap(int position);

		/**
		 * 长按事件
		 * 
		 * @param position
		 *            当前位置
		 */
		void onLongTap(int position);
	}
}
