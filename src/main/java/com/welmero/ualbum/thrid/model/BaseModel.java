/*
 * Marker type that makes every model here usable as an Android Parcelable.
 */
package com.welmero.ualbum.thrid.model;

import android.os.Parcelable;

public interface BaseModel extends Parcelable {
}
