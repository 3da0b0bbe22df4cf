/*
 * Shows a list of companies in a RecyclerView where each row can be swiped open to reveal a delete
 * button. Tapping a row passes its CompanyModel to a SelectCompanyListener. Deleting removes the
 * item from the shared data list, updates the RecyclerView, and then reports the removed item to
 * the same listener. The swipe item manager inherited from RecyclerSwipeAdapter tracks which rows
 * are open and is told about removals, so its state stays in step with the data.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.listener.RecyclerViewItemClickListener;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectCompanyAdapter extends RecyclerSwipeAdapter<SelectCompanyAdapter.SelectCompanyViewHolder> {
    private Context mContext;

    public void setSelectCompanyListener(SelectCompanyListener selectCompanyListener) {
        this.selectCompanyListener = selectCompanyListener;
    }

    private SelectCompanyListener selectCompanyListener;
    /**
     * Held by reference, so deletions here also change the caller's list.
     */
    private List<CompanyModel> mDataset;

    private RecyclerViewItemClickListener recyclerViewItemClickListener;

    public void setOnItemClickListener(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SelectCompanyAdapter(Context context, List<CompanyModel> myDataset) {
        mContext = context;
        mDataset = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SelectCompanyViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_select_company, null, false);
        // The item click listener is only stored on the holder; taps on a row go through
        // selectCompanyListener instead.
        return new SelectCompanyViewHolder(v, recyclerViewItemClickListener);
    }


    @Override
    public void onBindViewHolder(final SelectCompanyViewHolder viewHolder, final int position) {
        // The item and position are captured when the row is bound; the click handlers below use
        // these captured values, not the holder's current position.
        final CompanyModel item = mDataset.get(position);

        // LayDown keeps the revealed delete view fixed underneath while the row surface slides
        // over it.
        viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                super.onHandRelease(layout, xvel, yvel);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }
        });
        viewHolder.rl_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so a tap with none set does nothing.
                if (selectCompanyListener != null) {
                    selectCompanyListener.onAddCompanyListener(item);
                }

            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // At least one company must stay. With one row left, a toast is shown and nothing
                // is removed.
                if (getItemCount() <= 1) {
                    ToastUtils.show(mContext, R.string.keep_one_company);
                    return;
                }
                // The swipe layout is dropped from the manager before the data changes, so the
                // manager does not keep tracking a row that is being removed.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                mDataset.remove(position);
                notifyItemRemoved(position);
                // Rebinding every row from the removed position onward refreshes their captured
                // positions. For example, with 3 rows, deleting position 0 calls
                // notifyItemRemoved(0) and then notifyItemRangeChanged(0, 2), so the two remaining
                // rows rebind with positions 0 and 1.
                notifyItemRangeChanged(position, mDataset.size());
                // Closes any swiped-open rows, since after the shift their open state would belong
                // to different items.
                mItemManger.closeAllItems();
                if (selectCompanyListener != null) {
                    // The listener runs after the item is already gone from mDataset.
                    selectCompanyListener.onDelCompanyListener(item);
                }
            }
        });

        ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance();
        // The logo loads only when the logo string is non-empty; otherwise the image view keeps
        // its current content.
        if (StringUtils.isNotEmpty(item.getCo_logo())) {
            imageLoaderManager.displayImage(item.getCo_logo(), viewHolder.riv_company_img);
        }
        viewHolder.ftv_company_name.setText(item.getCo_name());
        // Registers this row and position with the swipe manager so it can restore or close the
        // row's open state when the view is recycled.
        mItemManger.bindView(viewHolder.itemView, position);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which must exist in view_select_company.
        return R.id.swipe;
    }

    public class SelectCompanyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        FontTextView delete;
        RoundedImageView riv_company_img;
        FontTextView ftv_company_name;
        RelativeLayout rl_company;
        RecyclerViewItemClickListener recyclerViewItemClickListener;


        public SelectCompanyViewHolder(View itemView, RecyclerViewItemClickListener recyclerViewItemClickListener) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            delete = (FontTextView) itemView.findViewById(R.id.delete);
            riv_company_img = (RoundedImageView) itemView.findViewById(R.id.riv_company_img);
            ftv_company_name = (FontTextView) itemView.findViewById(R.id.ftv_company_name);
            rl_company = (RelativeLayout) itemView.findViewById(R.id.rl_company);
            this.recyclerViewItemClickListener = recyclerViewItemClickListener;
        }

    }

    /**
     * Callbacks for a tapped row and for a row that was deleted; both receive that row's
     * CompanyModel.
     */
    public interface SelectCompanyListener {
        void onAddCompanyListener(CompanyModel item);

        void onDelCompanyListener(CompanyModel item);
    }

}
