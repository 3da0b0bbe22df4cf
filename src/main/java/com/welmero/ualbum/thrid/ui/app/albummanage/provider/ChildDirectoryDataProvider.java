/*
 * Holds the ordered list of directory child items that an adapter reads by index, and lets items
 * be moved, swapped or removed. removeItem records the removed item and its position, while moves
 * and swaps reset that position to -1.
 */
package com.welmero.ualbum.thrid.ui.app.albummanage.provider;

import com.welmero.ualbum.thrid.adapter.app.provider.AbstractDataProvider;
import com.welmero.ualbum.thrid.adapter.app.provider.AbstractExpandableDataProvider;
import com.welmero.ualbum.thrid.vo.app.albummanage.DirectoryInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChildDirectoryDataProvider extends AbstractDataProvider {

    private List<DirectoryInfo.TwoLevelListModel> mData;
    private AbstractExpandableDataProvider.ChildData mLastRemovedData;
    /**
     * -1 means no removal is recorded, or the recorded one is stale after a reorder.
     */
    private int mLastRemovedPosition = -1;

    public ChildDirectoryDataProvider() {
        mData = new LinkedList<DirectoryInfo.TwoLevelListModel>();
    }

    public int getCount() {
        return mData.size();
    }

    public AbstractExpandableDataProvider.ChildData getItem(int index) {
        // Bad indexes fail here with the offending index in the message, before the list is
        // touched.
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return mData.get(index);
    }

    /**
     * Returns the live list, so callers' changes show up in the provider.
     */
    public List<DirectoryInfo.TwoLevelListModel> getmData() {
        return mData;
    }

    /**
     * Keeps the caller's list by reference, so later moves and removals change that same list.
     */
    public void putData(List<DirectoryInfo.TwoLevelListModel> mData) {
        this.mData = mData;
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // The item is removed first, so toPosition counts in the shortened list. For example,
        // moving 0 to 2 in A,B,C gives B,C,A.
        final DirectoryInfo.TwoLevelListModel item = mData.remove(fromPosition);

        mData.add(toPosition, item);
        // After a reorder the saved removal position no longer points at the right slot, so it is
        // cleared.
        mLastRemovedPosition = -1;
    }

    public void swapItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        Collections.swap(mData, toPosition, fromPosition);
        mLastRemovedPosition = -1;
    }

    public void removeItem(int position) {
        // An out-of-range position throws from remove before any removal state is recorded.
        final DirectoryInfo.TwoLevelListModel removedItem = mData.remove(position);

        mLastRemovedData = removedItem;
        mLastRemovedPosition = position;
    }
}
