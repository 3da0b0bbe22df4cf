package com.skocken.efficientadapter.lib.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// Stand-in for EfficientAdapter's view holder: caches child lookups and offers setters by view id.
public abstract class EfficientViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public EfficientViewHolder(View itemView) {
        super(itemView);
    }

    /** Called by the adapter for every bind. */
    public void onBindView(T object) {
        updateView(getContext(), object);
    }

    protected abstract void updateView(Context context, T object);

    /** Whether a tap on the row goes to the adapter's item click listener. */
    public boolean isClickable() {
        return true;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewByIdEfficient(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) findViewByIdEfficient(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) findViewByIdEfficient(viewId)).setTextColor(color);
    }

    public void setVisibility(int viewId, int visibility) {
        findViewByIdEfficient(viewId).setVisibility(visibility);
    }

    public void setBackground(int viewId, Drawable drawable) {
        findViewByIdEfficient(viewId).setBackground(drawable);
    }

    public void setBackgroundColor(int viewId, int color) {
        findViewByIdEfficient(viewId).setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resId) {
        findViewByIdEfficient(viewId).setBackgroundResource(resId);
    }

    public void setImageViewResource(int viewId, int resId) {
        ((ImageView) findViewByIdEfficient(viewId)).setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findViewByIdEfficient(viewId)).setImageDrawable(drawable);
    }
}
