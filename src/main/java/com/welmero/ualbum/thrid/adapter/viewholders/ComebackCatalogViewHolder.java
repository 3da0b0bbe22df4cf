/*
 * Holder for a catalog row that binds no data: updateView leaves the inflated layout unchanged,
 * and the row only reports itself as clickable to the adapter.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.model.CatalogModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class ComebackCatalogViewHolder extends EfficientViewHolder<CatalogModel> {
    public ComebackCatalogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CatalogModel object) {
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
