/*
 * Binds the photos of a PhotoDataProvider into a draggable grid and passes taps on to an
 * EventListener. The provider is the single store of items: ids, view types, the count and moves
 * all read or change it, and onMoveItem changes it before telling the RecyclerView.
 * managerPhotoStatus, set from outside, decides at bind time which buttons show, at tap time which
 * callback fires, and whether a drag may start. Click handlers read the holder's position when
 * tapped rather than when bound, so they stay correct after items have moved.
 */
package com.welmero.ualbum.thrid.adapter.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.type.ManagerPhotoStatus;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.ui.app.albummanage.provider.PhotoDataProvider;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.vo.app.albummanage.PhotoInfo;

/**
 * Photo grid of the album manager. Position 0 is the "add" tile (showType 1). In SHOW status a tap
 * opens the photo; in EDIT status each photo shows delete and edit buttons and can be dragged to a
 * new place (never onto the add tile).
 */
public class DraggablePhotoGridAdapter extends RecyclerView.Adapter<DraggablePhotoGridAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggablePhotoGridAdapter.MyViewHolder> {

    /**
     * View-type codes from getItemViewType; both types use the same row layout, and
     * onBindViewHolder decides which parts of it show.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;

    private final PhotoDataProvider mProvider;
    private EventListener mEventListener;
    /**
     * Starts in SHOW, so no delete or edit buttons and no dragging until the owner switches to
     * EDIT.
     */
    private ManagerPhotoStatus managerPhotoStatus = ManagerPhotoStatus.SHOW;

    public DraggablePhotoGridAdapter(PhotoDataProvider dataProvider) {
        mProvider = dataProvider;
        // The drag-and-drop manager needs stable ids to follow the dragged item.
        setHasStableIds(true);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Only stores the status; rows already bound keep their old button visibility until they are
     * bound again.
     */
    public void setManagerPhotoStatus(ManagerPhotoStatus managerPhotoStatus) {
        this.managerPhotoStatus = managerPhotoStatus;
    }

    @Override
    public long getItemId(int position) {
        // The provider's own id, not the position, so an item keeps its id while it is dragged to
        // a new place.
        return mProvider.getItem(position).getmId();
    }

    @Override
    public int getItemViewType(int position) {
        // Any showType other than 1 counts as a photo.
        return mProvider.getItem(position).getShowType() == 1 ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_draggable_photo_grid_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Positions run over the whole list, the add tile included.
        final PhotoInfo item = mProvider.getItem(position);
        boolean edit = managerPhotoStatus == ManagerPhotoStatus.EDIT;
        if (item.getShowType() == 1) {
            holder.ivPhoto.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivDel.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
        } else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.VISIBLE);
            // Prefers the small picture and falls back to the full photo URL when the small one is
            // empty.
            String url = StringUtils.isNotEmpty(item.getSmall_photo_url()) ? item.getSmall_photo_url() : item.getPhoto_url();
            ImageLoaderManager.getInstance().displayImage(url, holder.ivPhoto);
            // The English name is used when CommonUtils reports an English context, the default
            // name otherwise.
            holder.tvName.setText(CommonUtils.isEn(holder.itemView.getContext()) ? item.getPhoto_name_eng() : item.getPhoto_name());
            holder.ivDel.setVisibility(edit ? View.VISIBLE : View.GONE);
            holder.ivEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
        // The handler reads the position when tapped, since the bound position is stale once items
        // have moved, and skips NO_POSITION, which the holder reports while it is not tied to an
        // adapter item.
        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener == null) {
                    return;
                }
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mProvider.getItem(pos).getShowType() == 1) {
                    mEventListener.onItemViewAddItemClick();
                } else if (managerPhotoStatus == ManagerPhotoStatus.EDIT) {
                    mEventListener.onItemViewEditItemClick(pos);
                } else {
                    mEventListener.onItemViewClicked(pos, v);
                }
            }
        });
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mEventListener != null && pos != RecyclerView.NO_POSITION) {
                    mEventListener.onItemViewDelItemClick(pos);
                }
            }
        });
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mEventListener != null && pos != RecyclerView.NO_POSITION) {
                    mEventListener.onItemViewEditItemClick(pos);
                }
            }
        });
        // The item being dragged is shown faded.
        int dragState = holder.getDragStateFlags();
        // Alpha is set on every bind, both ways, so a row that was faded during a drag becomes
        // opaque again when rebound.
        holder.mContainer.setAlpha((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0 ? 0.6f : 1f);
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // Dragging starts only in EDIT status and never on the add tile.
        return managerPhotoStatus == ManagerPhotoStatus.EDIT && mProvider.getItem(position).getShowType() != 1;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // Photos move among themselves, after the add tile.
        return new ItemDraggableRange(1, getItemCount() - 1);
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // The provider moves first so later getItem and getItemId calls agree with the new order
        // the RecyclerView is told about.
        mProvider.moveItem(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Refuses any drop onto position 0, so no photo can take the add tile's place.
        return dropPosition > 0;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds every row so the dragged item picks up its faded alpha.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds every row so the alpha goes back to 1, whether or not the drop succeeded.
        notifyDataSetChanged();
    }

    /**
     * Positions passed to these callbacks are adapter positions, where the add tile takes position
     * 0.
     */
    public interface EventListener {
        void onItemViewClicked(int position, View v);

        void onItemViewAddItemClick();

        void onItemViewDelItemClick(int position);

        void onItemViewEditItemClick(int position);
    }

    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        /**
         * The tap target and the view whose alpha shows the drag state.
         */
        final View mContainer;
        final ImageView ivPhoto;
        final ImageView ivAdd;
        final TextView tvName;
        final ImageView ivDel;
        final ImageView ivEdit;

        public MyViewHolder(View v) {
            super(v);
            mContainer = v.findViewById(R.id.rl_container);
            ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            ivAdd = (ImageView) v.findViewById(R.id.iv_photo_add);
            tvName = (TextView) v.findViewById(R.id.ftv_photo_name);
            ivDel = (ImageView) v.findViewById(R.id.iv_photo_del);
            ivEdit = (ImageView) v.findViewById(R.id.iv_photo_edit);
        }
    }
}
