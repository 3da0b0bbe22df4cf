/*
 * Abstract list source that returns expandable-provider child entries by index and supports
 * position-based move, swap and remove.
 */
package com.welmero.ualbum.thrid.adapter.app.provider;

public abstract class AbstractDataProvider {


    public abstract int getCount();

    public abstract AbstractExpandableDataProvider.ChildData getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract void removeItem(int position);

    public abstract void swapItem(int fromPosition,int toPosition);
}
