package com.welmero.ualbum.thrid.adapter.app.provider;

/**
 * Item types of a two-level (group and child) list for the advrecyclerview adapters: each item
 * has a text, a pinned (swiped open) flag, a view type and a stable id.
 */
public abstract class AbstractExpandableDataProvider {

    public static abstract class BaseData {

        public abstract String getText();

        public abstract void setPinned(boolean pinned);

        public abstract boolean isPinned();

        /**
         * Which view type the adapter uses to show this item.
         */
        public abstract int getShowType();
    }

    public static abstract class GroupData extends BaseData {

        public abstract boolean isSectionHeader();

        public abstract long getGroupId();
    }

    public static abstract class ChildData extends BaseData {

        public abstract long getChildId();
    }
}
