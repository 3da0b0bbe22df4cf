package com.welmero.ualbum.thrid.adapter.listener;

import android.view.View;

/**
 * Callback that receives a clicked item view together with its adapter position.
 */
public interface RecyclerViewItemClickListener {

    void onItemClick(View view, int position);
}
