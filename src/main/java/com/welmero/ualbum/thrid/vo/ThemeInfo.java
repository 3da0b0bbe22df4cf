package com.welmero.ualbum.thrid.vo;

/**
 * One selectable theme: the value stored in prefs, its shown name and its colour resource.
 */
public class ThemeInfo {
    private String themePref;
    private String themeName;
    private int color;

    public ThemeInfo(String themePref, String themeName, int color) {
        this.themePref = themePref;
        this.themeName = themeName;
        this.color = color;
    }

    public String getThemePref() {
        return themePref;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getColor() {
        return color;
    }
}
