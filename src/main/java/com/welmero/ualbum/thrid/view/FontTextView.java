/*
 * A TextView that takes its typeface from CommonUtils when it is built. setTypefaceName can later
 * swap in a font loaded from the app's assets.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmero.ualbum.thrid.utils.CommonUtils;

public class FontTextView extends TextView {
	private static Typeface typeface;

	private String TypefaceName = "fzltxh_gbk";
	
	private Context mContext;

	public FontTextView(Context context) {
		super(context);
		mContext = context;
		setTypeface(CommonUtils.getTypefaceName(context));
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setTypeface(CommonUtils.getTypefaceName(context));
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setTypeface(CommonUtils.getTypefaceName(context));
	}
	
	public void setTypefaceName(String typefaceName){
		TypefaceName = typefaceName;
		// Loads assets/font/<name>.ttf, for example "font/fzltxh_gbk.ttf". A new Typeface is
		// created on every call, and Typeface.createFromAsset throws if the file is missing.
		Typeface typeface=Typeface.createFromAsset(mContext.getAssets(),"font/" + TypefaceName + ".ttf");   
		setTypeface(typeface);
		System.gc();
	}
}
