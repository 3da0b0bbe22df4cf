/*
 * Binds a demo row by showing the model's uuid and its name in two text views, and the row reports
 * itself as clickable to the adapter.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.DemoModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class DemoViewHolder extends EfficientViewHolder<DemoModel> {

    public DemoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, final DemoModel object) {
        setText(R.id.tv_uuid, object.getUuid());
        setText(R.id.tv_name, object.getName());
    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
