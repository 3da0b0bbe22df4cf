/*
 * Abstract list source of PhotoInfo items that are read by index and reordered by position through
 * move and swap, with no remove operation.
 */
package com.welmero.ualbum.thrid.adapter.app.provider;

import com.welmero.ualbum.thrid.vo.app.albummanage.PhotoInfo;

public abstract class AbstractPhotoDataProvider {

    public abstract int getCount();

    public abstract PhotoInfo getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);
    public abstract void swapItem(int fromPosition,int toPosition);
}
