/*
 * Binds one second-level catalog into a card that previews its photos. updateView picks the name
 * for the current language, shows the remark if there is one and counts the catalog's cached
 * photos. It then shows exactly one of three panels: a no-photos message, a password form for a
 * locked catalog that is not yet unlocked, or a grid of up to six thumbnails built by
 * handleCatalogData. A correct password is hashed and compared with the stored value, then saved
 * as unlocked through the cache manager, so later binds skip the form. Long presses on the name,
 * the remark or any thumbnail open a share dialog.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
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
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.sql.SQLException;
import java.util.List;

public class SubCatalogViewHolder extends EfficientViewHolder<CatalogModel> {

    /**
     * Created once per holder, after the super constructor has run. Every bind and click handler
     * of this holder shares it for counts, photo lists and catalog saves.
     */
    CacheManager_ cacheManager_ = CacheManager_.getInstance_(getContext());

    public SubCatalogViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, CatalogModel object) {

        FontTextView ftv_two_level_catalog_name = findViewByIdEfficient(R.id.ftv_two_level_catalog_name);
        // The listeners are set again on each bind so they capture the catalog now bound, not one
        // bound earlier to this recycled holder. Returning true consumes the long press.
        ftv_two_level_catalog_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(object);
                return true;
            }
        });
        FontTextView ftv_two_level_catalog_remark = findViewByIdEfficient(R.id.ftv_two_level_catalog_remark);
        ftv_two_level_catalog_remark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(object);
                return true;
            }
        });
        // When CommonUtils.isEn(context) holds, the card shows dire_name_eng; otherwise it shows
        // dire_name.
        if (CommonUtils.isEn(context)) {
            setText(R.id.ftv_two_level_catalog_name, object.getDire_name_eng());
        } else {
            setText(R.id.ftv_two_level_catalog_name, object.getDire_name());
        }

        // GONE removes the remark's space entirely when the remark is empty.
        if (StringUtils.isNotEmpty(object.getRemark())) {
            setText(R.id.ftv_two_level_catalog_remark, object.getRemark());
            setVisibility(R.id.ftv_two_level_catalog_remark, View.VISIBLE);
        } else {
            setVisibility(R.id.ftv_two_level_catalog_remark, View.GONE);
        }

        // Stays 0 if the count query throws, so a database error shows as the no-photos message.
        long picCount = 0;
        try {
            picCount = cacheManager_.getPhotoCountByCatalogId(object.getUuid());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Each branch sets the visibility of every panel, because a recycled holder may still show
        // another catalog's panel. For example, with picCount 5, a non-empty ac_psw and an
        // is_save_password that differs from IS_SAVE_PWD, the grid is hidden and the password form
        // shown. With an empty ac_psw, the grid shows directly.
        if (picCount != 0) {
            findViewByIdEfficient(R.id.ftv_the_catalog_no_photos).setVisibility(View.GONE);
            findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.VISIBLE);
            findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(object.getAc_psw())) {
                setVisibility(R.id.iv_catalog_lock, View.VISIBLE);
                // The isNotEmpty check comes first, so equals is never called on a null saved
                // flag.
                if (StringUtils.isNotEmpty(object.getIs_save_password()) && object.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {

                    findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.VISIBLE);
                    findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.GONE);
                    handleCatalogData(object);
                } else {

                    findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.GONE);
                    findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.VISIBLE);
                    // Passes the row's adapter position so the hosting activity can refresh this
                    // row once it is unlocked.
                    handleInputPassword(getAdapterPosition(), object);
                }
            } else {
                setVisibility(R.id.iv_catalog_lock, View.GONE);
                findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.VISIBLE);
                findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.GONE);
                handleCatalogData(object);
            }


        } else {
            setVisibility(R.id.iv_catalog_lock, View.GONE);
            findViewByIdEfficient(R.id.ftv_the_catalog_no_photos).setVisibility(View.VISIBLE);
            findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.GONE);
            findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.GONE);
        }

        initTheme();
    }

    /**
     * Only wires the submit button; the password is checked when the button is tapped. postion is
     * the adapter position taken at bind time.
     */
    private void handleInputPassword(final long postion, final CatalogModel object) {
        final EditText et_input_password = findViewByIdEfficient(R.id.et_input_password);

        TextView ftv_submit_password = findViewByIdEfficient(R.id.ftv_submit_password);
        ftv_submit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String input = et_input_password.getText().toString();
                // Hashes the typed text and compares it case-insensitively with the stored ac_psw,
                // so digests that differ only in letter case still match.
                String md5Str = MD5Util.MD5(input);
                if (md5Str.equalsIgnoreCase(object.getAc_psw())) {
                    // Setting the saved flag and writing the model back makes the next bind take
                    // the unlocked branch. If the write throws, the error is only printed, and the
                    // flag remains on this in-memory model.
                    object.setIs_save_password(Constants.Common.IS_SAVE_PWD);
                    try {
                        cacheManager_.insertOrReplaceCatalog(object);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    findViewByIdEfficient(R.id.ll_two_level_catalog).setVisibility(View.VISIBLE);
                    findViewByIdEfficient(R.id.ll_input_password).setVisibility(View.GONE);
                    handleCatalogData(object);
                    // Clears the field so the typed text is not left for a later bind of this
                    // holder.
                    et_input_password.setText("");

                    // The row refresh is requested only when the host is CatalogActivity_. Other
                    // hosts keep just the views switched above.
                    if (getContext() instanceof CatalogActivity_) {
                        ((CatalogActivity_) getContext()).refreshTwoCatalogListAtPosition(postion);
                    }
                } else {
                    ToastUtils.show(getContext(), R.string.input_error_password);
                }

            }
        });
    }

    /**
     * Shows or hides the update marker, then fills a three-column preview grid and wires the
     * view-more button.
     */
    private void handleCatalogData(final CatalogModel object) {

        int updateCount = 0;
        try {
            updateCount = cacheManager_.loadPhotoHasUpdateCountByCatalog(object);
            Logger.i("direName = " + object.getDire_name() + " updateCount = " + updateCount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Zero photos with updates hides the marker; any positive count shows it.
        if (updateCount == 0) {
            setVisibility(R.id.rl_has_update, View.GONE);
        } else {
            setVisibility(R.id.rl_has_update, View.VISIBLE);
        }
        RecyclerView rlvTwoLevelCatalog = findViewByIdEfficient(R.id.rlv_catalog);
        // Three columns with at most six items gives a preview of no more than two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(false);
        rlvTwoLevelCatalog.setLayoutManager(manager);
        rlvTwoLevelCatalog.setHasFixedSize(false);

        // If loading throws, the list stays null, and no adapter or item listeners are set on this
        // pass.
        List<PhotoModel> photoModelList = null;
        try {
            photoModelList = cacheManager_.loadPhotoByCatalogId(object.getUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (photoModelList != null) {
            // subList keeps the first six, so 10 loaded photos become indices 0 to 5. Lists of six
            // or fewer are used whole.
            if (photoModelList.size() > 6) {
                photoModelList = photoModelList.subList(0, 6);
            }
            final EfficientRecyclerAdapter<PhotoModel> catalogPhotoModelAdapter = new EfficientRecyclerAdapter<PhotoModel>(R.layout.view_catalog_photo, SubCatalogPhotoViewHolder.class, photoModelList);
            rlvTwoLevelCatalog.setAdapter(catalogPhotoModelAdapter);
            catalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
                @Override
                public void onItemClick(EfficientAdapter<PhotoModel> adapter, View view, final PhotoModel photoModel, int position) {
                    // Passes the tapped index along with the catalog. Because the preview is the
                    // head of the loaded list, index n is the catalog's n-th loaded photo.
                    ProductDetailActivity_.intent(getContext()).catalogModel(object).position(position).start();
                }
            });

            catalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {
                @Override
                public void onLongItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                    // Here object is the long-pressed PhotoModel, which shadows the outer catalog
                    // parameter.
                    sharePhoto(object);
                }
            });
        }

        // View more opens the detail screen with no position. It is wired even when the photo list
        // failed to load.
        TextView ftv_view_more = findViewByIdEfficient(R.id.ftv_view_more);
        ftv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity_.intent(getContext()).catalogModel(object).start();
            }
        });
    }

    /**
     * Builds a share dialog for one photo with ShareType.Pic and shows it at once. shareCatalog
     * does the same with ShareType.Catalog for a whole catalog.
     */
    protected void sharePhoto(PhotoModel photoModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(
                new ShareDialogView_(getContext(), ShareType.Pic, photoModel));
        customShareDialog.show();

    }

    protected void shareCatalog(CatalogModel catalogModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(
                new ShareDialogView_(getContext(), ShareType.Catalog, catalogModel));
        customShareDialog.show();
    }

    /**
     * Runs at the end of every bind so recycled cards pick up the current theme. Both divider
     * lines use the theme's text color for main_theme_color.
     */
    private void initTheme() {
        ThemeManager themeManager = ThemeManager_.getInstance_(getContext());
        setImageDrawable(R.id.iv_has_update,
                themeManager.getThemeDrawableByResourceId(R.drawable.inc_two_level_catalog_update));
        setBackground(R.id.ftv_view_more,
                themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
        setBackground(R.id.ftv_submit_password,
                themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
        setBackgroundColor(R.id.view_bottom_line, themeManager.getThemeTextColor(R.color.main_theme_color));
        setBackgroundColor(R.id.view_top_line, themeManager.getThemeTextColor(R.color.main_theme_color));
    }

    @Override
    public boolean isClickable() {
        // Not clickable as a whole card; taps are handled by the inner thumbnails, buttons and
        // long-press listeners.
        return false;
    }
}
