/*
 * Binds a course row by writing only the model's title into its text view, and the row reports
 * itself as clickable to the adapter.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.model.CourseModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class CourseViewHolder extends EfficientViewHolder<CourseModel> {
    public CourseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CourseModel object) {

      setText(R.id.ftv_course,object.getTitle());
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
