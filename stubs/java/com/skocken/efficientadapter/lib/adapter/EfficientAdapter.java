/*
 * Declares only the click listeners, not the library's list methods such as add and remove.
 */
package com.skocken.efficientadapter.lib.adapter;

import android.view.View;

// Stand-in for EfficientAdapter's adapter contract: item click / long click callbacks.
public interface EfficientAdapter<T> {

    void setOnItemClickListener(OnItemClickListener<T> listener);

    void setOnItemLongClickListener(OnItemLongClickListener<T> listener);

    interface OnItemClickListener<T> {
        void onItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }

    interface OnItemLongClickListener<T> {
        void onLongItemClick(EfficientAdapter<T> adapter, View view, T object, int position);
    }
}
