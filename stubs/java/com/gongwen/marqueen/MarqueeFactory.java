package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for MarqueeView's item factory: turns each data item into a view (the subclass says
// how) and reports taps on an item with its data.
public abstract class MarqueeFactory<T extends View, E> {

    private final List<T> mMarqueeViews = new ArrayList<>();
    private OnItemClickListener<T, E> mOnItemClickListener;

    /**
     * The context is ignored in this stub, while the library's factory keeps it for its subclasses
     * to build item views with.
     */
    public MarqueeFactory(Context context) {
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        mMarqueeViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            final ViewHolder<T, E> holder = new ViewHolder<>();
            holder.data = datas.get(i);
            holder.mView = generateMarqueeItemView(holder.data);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClickListener(holder);
                    }
                }
            });
            mMarqueeViews.add(holder.mView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        mOnItemClickListener = listener;
    }

    List<T> getMarqueeViews() {
        return mMarqueeViews;
    }

    public static class ViewHolder<V extends View, P> {
        public V mView;
        public P data;
    }

    public interface OnItemClickListener<V extends View, P> {
        void onItemClickListener(ViewHolder<V, P> holder);
    }
}
