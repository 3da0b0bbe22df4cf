/*
 * Keeps the photos as a plain list behind AbstractPhotoDataProvider; getItem range-checks reads,
 * putData replaces the list, and moveItem and swapItem reorder it in place.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage.provider;

import com.welmero.ualbum.thrid.adapter.app.provider.AbstractPhotoDataProvider;
import com.welmero.ualbum.thrid.vo.app.albummanage.PhotoInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * List-backed provider of the photos of one directory, reordered in place by drag and drop.
 */
public class PhotoDataProvider extends AbstractPhotoDataProvider {

    private List<PhotoInfo> mData;

    public PhotoDataProvider() {
        // Starts empty, so getCount returns 0 until putData supplies a list.
        mData = new LinkedList<PhotoInfo>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PhotoInfo getItem(int index) {
        // With 3 items, index 3 or -1 throws with the message "index = 3" or "index = -1".
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }
        return mData.get(index);
    }

    public List<PhotoInfo> getData() {
        return mData;
    }

    /**
     * Keeps the caller's list reference, so later moves change that same list.
     */
    public void putData(List<PhotoInfo> mData) {
        this.mData = mData;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Removal shifts the items in between by one: moveItem(0, 2) on [A, B, C, D] removes A to
        // get [B, C, D], then inserts it at 2, giving [B, C, A, D].
        final PhotoInfo item = mData.remove(fromPosition);
        mData.add(toPosition, item);
    }

    @Override
    public void swapItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Only the two entries trade places: swapItem(0, 2) on [A, B, C, D] gives [C, B, A, D],
        // whichever argument comes first.
        Collections.swap(mData, toPosition, fromPosition);
    }
}
