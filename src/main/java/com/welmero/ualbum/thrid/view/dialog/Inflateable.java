/*
 * Declares one no-argument method, finishInflate; the dialogs in this package call a method of
 * that name on their content views.
 */
package com.welmero.ualbum.thrid.view.dialog;

public interface Inflateable {
    void finishInflate();
}
