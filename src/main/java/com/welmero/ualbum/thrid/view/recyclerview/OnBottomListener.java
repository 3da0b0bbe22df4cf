/*
 * Single-method callback; implementers react when onBottom is invoked.
 */
package com.welmero.ualbum.thrid.view.recyclerview;

public interface OnBottomListener {
    void onBottom();
}
