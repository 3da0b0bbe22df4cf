/*
 * Resolves themed resources. It takes a resource's entry name, appends a suffix for the current
 * theme and looks the result up by name in the app package. The theme name is stored in
 * preferences. getTheme reads it with "red" as the default, and every lookup calls getThemeSuffix
 * again, so a theme change applies on the next lookup. Drawable lookups try the drawable type
 * first and then the color type; color lookups use only the color type.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class ThemeManager {
    @Pref
    protected MyPrefs_ myPrefs;

    private String mPackageName;
    private Resources mResources;
    private static final String DEFTYPE_COLOR = "color";
    private static final String DEFTYPE_DRAWABLE = "drawable";
    /**
     * Sentinel returned by getDrawableIdByName when nothing matches. getThemeResourceByResourceId
     * checks for it and falls back to the original id.
     */
    private final int NOT_FOUND_RES = -1;

    public ThemeManager() {
        mPackageName = GlobalApplication_.getInstance().getPackageName();
        mResources = GlobalApplication_.getInstance().getResources();
    }

    public void setTheme(String theme) {
        myPrefs.theme().put(theme);
        myPrefs.edit();
    }

    public String getTheme() {
        return myPrefs.theme().getOr("red");
    }

    /**
     * "red" and any unrecognised value give no suffix, so the base resource is used. "black" and
     * "blue" add "_black" and "_blue": with theme "blue", entry "btn_bg" is looked up as
     * "btn_bg_blue".
     */
    private String getThemeSuffix() {
        String theme = myPrefs.theme().get();
        String currentThemeStr = "";
        if (theme.equals("red")) {
            currentThemeStr = "";
        } else if (theme.equals("black")) {
            currentThemeStr = appendSuffixFileName(theme);
        } else if (theme.equals("blue")) {
            currentThemeStr = appendSuffixFileName(theme);
        }

        return currentThemeStr;
    }

    public static class ThemeResources {
        public static final String MAIN_THEME_COLOR = "main_theme_color";

    }

    /**
     * Returns null when no themed drawable or color exists under the suffixed name. Unlike
     * getThemeResourceByResourceId, it does not fall back to the original resource.
     */
    public Drawable getThemeDrawableByResourceId(int resId) {
        String idName = mResources.getResourceEntryName(resId);
        idName += getThemeSuffix();
        Drawable drawable = getDrawableByName(idName);
        if (drawable == null) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * Returns the themed id. It returns resId only when the lookup yields NOT_FOUND_RES.
     */
    public int getThemeResourceByResourceId(int resId) {
        String idName = mResources.getResourceEntryName(resId);
        idName += getThemeSuffix();
        int drawable = getDrawableIdByName(idName);
        if (drawable == NOT_FOUND_RES) {
            drawable = resId;
        }
        return drawable;
    }

    /**
     * Returns -1 when no color resource matches the suffixed name.
     */
    public int getThemeTextColor(int resId) {
        String idName = mResources.getResourceEntryName(resId);
        idName += getThemeSuffix();
        return getColor(idName);
    }



    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable(0) throws NotFoundException.
     * That exception sends the lookup on to the color type; if that also fails, the result is
     * null.
     */
    public Drawable getDrawableByName(String name) {
        Drawable drawable=null;
        try {
            drawable = mResources.getDrawable(mResources.getIdentifier(name, DEFTYPE_DRAWABLE, mPackageName));
        }catch (Resources.NotFoundException e){
            try {
                drawable = mResources.getDrawable(mResources.getIdentifier(name, DEFTYPE_COLOR, mPackageName));
            }catch (Resources.NotFoundException e1){
                e.printStackTrace();
            }
        }
        return drawable;
    }

    public int getDrawableIdByName(String name) {
        int resId = NOT_FOUND_RES;
        try{
            resId = mResources.getIdentifier(name, DEFTYPE_DRAWABLE, mPackageName);
        }catch (Resources.NotFoundException e){
            try {
                resId = mResources.getIdentifier(name, DEFTYPE_COLOR, mPackageName);
            }catch (Resources.NotFoundException e1){
                e.printStackTrace();
            }
        }
        // getIdentifier answers 0, not an exception, for a name with no resource.
        if (resId == 0) {
            resId = NOT_FOUND_RES;
        }

        return resId;
    }


    /**
     * -1 is the result when no color resource matches the name.
     */
    private int getColor(String name) {
        int color=-1;
        try{
            color = mResources.getColor(mResources.getIdentifier(name, DEFTYPE_COLOR, mPackageName));
        }catch (Resources.NotFoundException e){
             e.printStackTrace();
        }
        return color;
    }

    /**
     * Returns null when no color resource matches the name.
     */
    private ColorStateList getColorStateList(String name){
        ColorStateList color=null;
        try{
            color = mResources.getColorStateList(mResources.getIdentifier(name, DEFTYPE_COLOR, mPackageName));
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
        return color;

    }


    /**
     * appendSuffixFileName("black") gives "_black".
     */
    private String appendSuffixFileName(String suffix) {
        return "_" + suffix;
    }

}
