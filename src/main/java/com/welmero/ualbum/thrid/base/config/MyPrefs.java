/*
 * Declares each preference key as a method name with its default value; MyPrefs_ uses the same
 * names and defaults when reading the file.
 */
package com.welmero.ualbum.thrid.base.config;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SuppressWarnings("All")
@SharedPref
public interface MyPrefs {
    @DefaultInt(0)
    int language();

    @DefaultString("")
    String companyId();

    @DefaultString("")
    String curToken();

    @DefaultString("")
    String ip();

    @DefaultBoolean(false)
    boolean isFristBoot();

    /**
     * "red" equals Constants.Theme.THEME_RED.
     */
    @DefaultString("red")
    String theme();

    @DefaultString("0")
    String statistics_account_total();
}
