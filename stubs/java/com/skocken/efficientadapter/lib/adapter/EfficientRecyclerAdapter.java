/*
 * Unlike the library's adapter, this one has no add, remove or clear helpers; it reads the
 * caller's list directly.
 */
package com.skocken.efficientadapter.lib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.lang.reflect.Constructor;
import java.util.List;

// Stand-in for EfficientAdapter's RecyclerView adapter: inflates one layout per view type, builds
// the view holder class by reflection and binds each object of the caller's list.
public class EfficientRecyclerAdapter<T> extends RecyclerView.Adapter<EfficientViewHolder<T>>
        implements EfficientAdapter<T> {

    private final int mLayoutResId;
    private final Class<? extends EfficientViewHolder<? extends T>> mViewHolderClass;
    private final List<T> mObjects;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public EfficientRecyclerAdapter(int layoutResId,
                                    Class<? extends EfficientViewHolder<? extends T>> viewHolderClass,
                                    List<T> objects) {
        mLayoutResId = layoutResId;
        mViewHolderClass = viewHolderClass;
        mObjects = objects;
    }

    /** For subclasses that pick layout and holder per view type. */
    public EfficientRecyclerAdapter(List<T> objects) {
        this(0, null, objects);
    }

    public int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    public Class<? extends EfficientViewHolder<? extends T>> getViewHolderClass(int viewType) {
        return mViewHolderClass;
    }

    public T get(int position) {
        return mObjects.get(position);
    }

    @Override
    public int getItemCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EfficientViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        Class<?> holderClass = getViewHolderClass(viewType);
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (EfficientViewHolder<T>) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create view holder " + holderClass, e);
        }
    }

    @Override
    public void onBindViewHolder(final EfficientViewHolder<T> holder, int position) {
        holder.onBindView(get(position));
        if (holder.isClickable()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(EfficientRecyclerAdapter.this, v, get(pos), pos);
                    }
                }
            });
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemLongClickListener == null || pos == RecyclerView.NO_POSITION) {
                    return false;
                }
                mOnItemLongClickListener.onLongItemClick(EfficientRecyclerAdapter.this, v, get(pos), pos);
                return true;
            }
        });
    }
}
