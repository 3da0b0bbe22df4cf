/*
 * Shows catalogs in a RecyclerView ordered by a SortedList, each row holding a name chosen by
 * locale, an optional remark and up to six photo thumbnails in a three-column grid. addItems and
 * deleteItems change the SortedList in batches, and its callback turns each insert, removal, move
 * and change into the adapter's notify calls. On each bind the row asks the cache manager for the
 * catalog's photo count and picks one of three states: a no-photos label, a password prompt, or
 * the thumbnail grid built by handleCatalogData. A correct password is saved on the model and
 * persisted so that later binds skip the prompt, and long clicks open share dialogs or reach the
 * optional row listener.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.SubCatalogPhotoViewHolder;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.album.core.CatalogActivity_;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.sql.SQLException;
import java.util.List;

public class ThumbnailsCatalogAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, reach the theme and cache singletons, start activities and show
     * dialogs and toasts; handleInputPassword also checks whether it is a CatalogActivity_.
     */
    private Context context;
    private CacheManager_ cacheManager_;
    private LayoutInflater mLayoutInflater;
    /**
     * getItemCount and onBindViewHolder both read this list, so adapter positions follow its
     * dire_index order.
     */
    private SortedList<CatalogModel> mSortedList;
    /**
     * Optional; while null, a long click on a row is not reported anywhere.
     */
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The sorted list is created here, so the adapter starts empty until addItems is called.
     */
    public ThumbnailsCatalogAdapter(Context context) {
        this.context = context;
        cacheManager_ = CacheManager_.getInstance_(context);
        mLayoutInflater = LayoutInflater.from(context);

        mSortedList = new SortedList<>(CatalogModel.class, new SortedList.Callback<CatalogModel>() {
            @Override
            public int compare(CatalogModel o1, CatalogModel o2) {
                // Sorts by dire_index ascending: indexes 2 and 5 give -1, so 2 comes first; equal
                // indexes give 0 and SortedList decides their relative order.
                return o1.getDire_index() < o2.getDire_index() ? -1 : o1.getDire_index() > o2.getDire_index() ? 1 : 0;
            }

            @Override
            public boolean areContentsTheSame(CatalogModel oldItem, CatalogModel newItem) {
                // Only dire_name is compared: when a re-added item with the same uuid has a
                // different name, SortedList reports it through onChanged and the row is rebound.
                return oldItem.getDire_name().equals(newItem.getDire_name());
            }

            @Override
            public boolean areItemsTheSame(CatalogModel item1, CatalogModel item2) {
                // uuid is the identity, so adding a model whose uuid already sits among entries of
                // equal dire_index replaces that entry instead of duplicating it.
                return item1.getUuid().equals(item2.getUuid());
            }

            @Override
            public void onInserted(int position, int count) {
                // Each callback passes a SortedList change on to the matching RecyclerView
                // notification; inside a batch these arrive merged when endBatchedUpdates runs.
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }
        });
    }

    /**
     * Adds all models in one batch so the RecyclerView gets merged notifications rather than one
     * per item; an empty list changes nothing.
     */
    public void addItems(List<CatalogModel> list) {
        mSortedList.beginBatchedUpdates();
        for (CatalogModel catalogModel : list) {
            mSortedList.add(catalogModel);
        }
        mSortedList.endBatchedUpdates();
    }

    public int getItemSize() {
        return mSortedList.size();
    }

    /**
     * Each model is found by its dire_index and then matched by uuid; one that is not in the list
     * is skipped.
     */
    public void deleteItems(List<CatalogModel> list) {
        mSortedList.beginBatchedUpdates();
        for (CatalogModel catalogModel : list) {
            mSortedList.remove(catalogModel);
        }
        mSortedList.endBatchedUpdates();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, inflated without attaching to
        // parent as RecyclerView needs.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.view_two_level_catalog, parent, false));
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // item and viewHolder are final so the listeners below can capture them; each bind
        // replaces the listeners left on a recycled row.
        final CatalogModel item = mSortedList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Passes the position from bind time; returning false leaves the long click unconsumed.
        viewHolder.ll_view_two_level_catalog.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongItemClick(view, item, position);
                }
                return false;
            }
        });

        // Long clicks on the name or the remark open the catalog share dialog and return true,
        // consuming the event.
        viewHolder.ftv_two_level_catalog_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(item);
                return true;
            }
        });

        viewHolder.ftv_two_level_catalog_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(item);
                return true;
            }
        });

        if (CommonUtils.isEn(context)) {
            viewHolder.ftv_two_level_catalog_name.setText(item.getDire_name_eng());
        } else {
            viewHolder.ftv_two_level_catalog_name.setText(item.getDire_name());
        }

        if (StringUtils.isNotEmpty(item.getRemark())) {
            viewHolder.ftv_two_level_catalog_remark.setText(item.getRemark());
            viewHolder.ftv_two_level_catalog_remark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ftv_two_level_catalog_remark.setVisibility(View.GONE);
        }

        // If the count query fails, picCount stays 0 and the row falls back to the no-photos
        // state.
        long picCount = 0;
        try {
            picCount = cacheManager_.getPhotoCountByCatalogId(item.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With photos and either no password or a saved one, the grid shows; with an unsaved
        // password, the prompt shows; without photos, only the label shows.
        if (picCount != 0) {
            //有图片
            viewHolder.ftv_the_catalog_no_photos.setVisibility(View.GONE);
            viewHolder.ll_two_level_catalog.setVisibility(View.VISIBLE);
            viewHolder.ll_input_password.setVisibility(View.GONE);
            //有密码
            if (StringUtils.isNotEmpty(item.getAc_psw())) {
                // findViewById gives null when the inflated layout has no lock view, so the icon
                // is touched only when present.
                if (viewHolder.iv_catalog_lock != null) {
                    viewHolder.iv_catalog_lock.setVisibility(View.VISIBLE);
                }

                //已经输入过密码
                if (StringUtils.isNotEmpty(item.getIs_save_password()) && item.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {
                    // The flag must equal Constants.Common.IS_SAVE_PWD exactly; any other
                    // non-empty value still shows the prompt.
                    viewHolder.ll_two_level_catalog.setVisibility(View.VISIBLE);
                    viewHolder.ll_input_password.setVisibility(View.GONE);
                    handleCatalogData(viewHolder, item);
                } else {//需要输入密码
                    viewHolder.ll_two_level_catalog.setVisibility(View.GONE);
                    viewHolder.ll_input_password.setVisibility(View.VISIBLE);
                    // The thumbnails are built only after the submit button below accepts a
                    // password.
                    handleInputPassword(viewHolder, position, item);
                }

            } else {//没有密码
                if (viewHolder.iv_catalog_lock != null) {
                    viewHolder.iv_catalog_lock.setVisibility(View.GONE);
                }
                viewHolder.ll_two_level_catalog.setVisibility(View.VISIBLE);
                viewHolder.ll_input_password.setVisibility(View.GONE);
                handleCatalogData(viewHolder, item);
            }

        } else {//没有图片
            // Every branch sets each visibility because a recycled row would otherwise keep the
            // previous catalog's state.
            viewHolder.ftv_the_catalog_no_photos.setVisibility(View.VISIBLE);//显示无产品
            if (viewHolder.iv_catalog_lock != null) {
                viewHolder.iv_catalog_lock.setVisibility(View.GONE);
            }
            viewHolder.ll_two_level_catalog.setVisibility(View.GONE);
            viewHolder.ll_input_password.setVisibility(View.GONE);
        }

        // Theme resources are applied on every bind, so each row gets the drawables and colors
        // ThemeManager resolves.
        initTheme(viewHolder);
    }

    private void initTheme(ViewHolder viewHolder) {
        ThemeManager themeManager = ThemeManager_.getInstance_(context);
        viewHolder.iv_has_update.setImageDrawable(themeManager.getThemeDrawableByResourceId(R.drawable.inc_two_level_catalog_update));
        viewHolder.ftv_view_more.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
        viewHolder.ftv_submit_password.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
        viewHolder.view_bottom_line.setBackgroundColor(themeManager.getThemeTextColor(R.color.main_theme_color));
        viewHolder.view_top_line.setBackgroundColor(themeManager.getThemeTextColor(R.color.main_theme_color));

    }

    /**
     * postion is the adapter position captured at bind time and is passed to the activity after a
     * correct entry.
     */
    private void handleInputPassword(final ViewHolder viewHolder, final long postion , final CatalogModel object) {
        viewHolder.ftv_submit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is hashed with MD5Util.MD5 and compared with ac_psw ignoring
                // case, so a stored hex digest matches in upper or lower case.
                String input = viewHolder.et_input_password.getText().toString();
                String md5Str = MD5Util.MD5(input);
                //输入密码正确
                if (md5Str.equalsIgnoreCase(object.getAc_psw())) {
                    //密码输入完毕后，设置为1，下次就不会再输入密码了
                    object.setIs_save_password(Constants.Common.IS_SAVE_PWD);
                    // If this write fails, the flag is still set on the in-memory model.
                    try {
                        cacheManager_.insertOrReplaceCatalog(object);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // The row switches to the grid at once instead of waiting for a rebind.
                    viewHolder.ll_two_level_catalog.setVisibility(View.VISIBLE);
                    viewHolder.ll_input_password.setVisibility(View.GONE);
                    handleCatalogData(viewHolder, object);

                    // Clearing the field keeps the typed text from showing when this recycled row
                    // asks for a password again.
                    viewHolder.et_input_password.setText("");
                    // Only a CatalogActivity_ host is asked to refresh this position.
                    if (context instanceof CatalogActivity_){
                        ((CatalogActivity_)context).refreshTwoCatalogListAtPosition(postion);
                    }
                } else {
                    //密码错误
                    ToastUtils.show(context, R.string.input_error_password);
                }
            }
        });
    }

    /**
     * Fills the unlocked part of a row: the update badge, the thumbnail grid and the view-more
     * button, each read from the cache manager for this catalog.
     */
    private void handleCatalogData(final ViewHolder viewHolder, final CatalogModel object) {
        //加载数据
        int updateCount = 0;
        // A failed query leaves updateCount at 0, which hides the badge.
        try {
            updateCount = cacheManager_.loadPhotoHasUpdateCountByCatalog(object);
            Logger.i("direName = " + object.getDire_name() + " updateCount = " + updateCount);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (updateCount == 0) {
            viewHolder.rl_has_update.setVisibility(View.GONE);
        } else {
            viewHolder.rl_has_update.setVisibility(View.VISIBLE);
        }

        //产目录Recycler
        RecyclerView rlvTwoLevelCatalog = viewHolder.rlv_catalog;
        // A new three-column vertical grid manager is set on each call, replacing the one from an
        // earlier bind of this row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(false);
        rlvTwoLevelCatalog.setLayoutManager(manager);
        rlvTwoLevelCatalog.setHasFixedSize(false);
        // Stays null if loading throws, and then no thumbnail adapter is set.
        List<PhotoModel> photoModelList = null;
        try {
            photoModelList = cacheManager_.loadPhotoByCatalogId(object.getUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (photoModelList != null) {
            // Shows at most six thumbnails, two rows of three: a catalog with 10 photos shows
            // indexes 0 to 5.
            if (photoModelList.size() > 6) {
                photoModelList = photoModelList.subList(0, 6);
            }
            EfficientRecyclerAdapter<PhotoModel> catalogPhotoModelAdapter = new EfficientRecyclerAdapter<>(R.layout.view_catalog_photo, SubCatalogPhotoViewHolder.class, photoModelList);
            rlvTwoLevelCatalog.setAdapter(catalogPhotoModelAdapter);
            catalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
                @Override
                public void onItemClick(EfficientAdapter<PhotoModel> efficientAdapter, View view, PhotoModel photoModel, int position) {
                    // Opens the detail screen for this catalog at the tapped thumbnail's position,
                    // between 0 and 5.
                    ProductDetailActivity_.intent(context)
                            .catalogModel(object)
                            .position(position)
                            .start();
                }
            });

            catalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {

                @Override
                public void onLongItemClick(EfficientAdapter<PhotoModel> efficientAdapter, View view, PhotoModel object, int position) {
                    // Here object is the long-pressed photo, which shadows the enclosing catalog,
                    // so the photo is shared.
                    sharePhoto(object);
                }
            });
        }

        // View more opens the same detail screen without a position.
        viewHolder.ftv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity_.intent(context)
                        .catalogModel(object)
                        .start();
            }
        });
    }

    /**
     * Wraps a Pic share view for one photo in a dialog and shows it at once; shareCatalog does the
     * same with the Catalog type.
     */
    protected void sharePhoto(PhotoModel photoModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(new ShareDialogView_(context, ShareType.Pic, photoModel));
        customShareDialog.show();
    }

    protected void shareCatalog(CatalogModel catalogModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(new ShareDialogView_(context, ShareType.Catalog, catalogModel));
        customShareDialog.show();
    }

    /**
     * 获取列表长度
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mSortedList.size();
    }


    /**
     * Finds each child view once per inflated row so that binds reuse the references.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView ftv_two_level_catalog_name,ftv_two_level_catalog_remark,ftv_the_catalog_no_photos;
        private LinearLayout ll_two_level_catalog, ll_input_password;
        private ImageView iv_catalog_lock;
        private EditText et_input_password;
        private FontTextView ftv_submit_password;
        private RelativeLayout rl_has_update;
        private RecyclerView rlv_catalog;
        private TextView ftv_view_more;
        private ImageView iv_has_update;
        private View view_bottom_line,view_top_line;
        private LinearLayout ll_view_two_level_catalog;

        public ViewHolder(View itemView) {
            super(itemView);
            ftv_two_level_catalog_name = (FontTextView) itemView.findViewById(R.id.ftv_two_level_catalog_name);
            ftv_two_level_catalog_remark = (FontTextView) itemView.findViewById(R.id.ftv_two_level_catalog_remark);
            ftv_the_catalog_no_photos = (FontTextView) itemView.findViewById(R.id.ftv_the_catalog_no_photos);
            ll_two_level_catalog = (LinearLayout) itemView.findViewById(R.id.ll_two_level_catalog);
            ll_input_password = (LinearLayout) itemView.findViewById(R.id.ll_input_password);
            iv_catalog_lock = (ImageView) itemView.findViewById(R.id.iv_catalog_lock);
            et_input_password = (EditText) itemView.findViewById(R.id.et_input_password);
            ftv_submit_password = (FontTextView) itemView.findViewById(R.id.ftv_submit_password);
            rl_has_update = (RelativeLayout) itemView.findViewById(R.id.rl_has_update);
            rlv_catalog = (RecyclerView) itemView.findViewById(R.id.rlv_catalog);
            ftv_view_more = (TextView) itemView.findViewById(R.id.ftv_view_more);
            iv_has_update = (ImageView) itemView.findViewById(R.id.iv_has_update);
            view_bottom_line = itemView.findViewById(R.id.view_bottom_line);
            view_top_line = itemView.findViewById(R.id.view_top_line);
            ll_view_two_level_catalog = (LinearLayout) itemView.findViewById(R.id.ll_view_two_level_catalog);
        }
    }
    
    /**
     * Reports a long click on a whole row with the clicked view, its catalog and the position from
     * bind time.
     */
    public interface OnItemLongClickListener {
        void onLongItemClick(View view, CatalogModel object, int position);
    }
}
