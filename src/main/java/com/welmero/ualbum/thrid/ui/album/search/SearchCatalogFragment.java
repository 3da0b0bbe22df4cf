/*
 * Catalog tab of the search screen: on each SearchResultEvent from the bus it queries cacheManager
 * for catalogs that match the keyword within the current company and lists them in recyclerView.
 * Tapping a catalog may first require a password. It then either opens ProductDetailActivity_ when
 * the catalog has photos, or swaps recyclerView for sub_recyclerview to list its child catalogs,
 * whose first row leads back. primaryCatalogModelList is shared by the search handler and
 * primaryCatalogAdapter, so results appear by mutating the list and notifying the adapter.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.ComebackCatalogViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.SearchCatalogViewHolder;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.event.SearchResultEvent;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_search_catalog)
public class SearchCatalogFragment extends SearchBaseFragment {

    /**
     * getItemViewType returns this for position 0 only and VIEW_TYPE_CATALOG for every later
     * position.
     */
    private static final int VIEW_TYPE_COMEBACK = 0;    // 二级目录布局回退ViewHolder
    private static final int VIEW_TYPE_CATALOG = 1;    // 目录项ViewHolder
    @ViewById(R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewById(R.id.sub_recyclerview)
    RecyclerView sub_recyclerview;

    /**
     * 作为RecyclerView展示用的一级目录数据集合
     */
    List<CatalogModel> primaryCatalogModelList = new ArrayList<>();
    /**
     * 作为RecyclerView展示用的二级目录数据集合
     */
    List<CatalogModel> subCatalogModelList = new ArrayList<>();
    /**
     * 用于刷新RecyclerView的Adapter(一级目录)
     */
    EfficientRecyclerAdapter<CatalogModel> primaryCatalogAdapter;

    /**
     * Company whose uuid scopes every keyword search; it is read once in initView, and while it is
     * null a search only clears the list.
     */
    private CompanyModel companyModel;

    @SuppressLint("ValidFragment")
    SearchCatalogFragment() {
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView limits event delivery to the
        // lifetime of the view; returning null lets the @EFragment-generated subclass inflate
        // fragment_search_catalog.
        bus.register(this);
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bus.unregister(this);
    }

    @AfterViews
    void initView() {
        // The company is captured before the list is built; an SQLException from list setup is
        // only printed.
        companyModel = companyManager.getCurCompanyModel();
        try {
            initCatalogList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化一级目录列表展示
     *
     * @throws SQLException
     */
    void initCatalogList() throws SQLException {
        // Each call builds a fresh layout manager and adapter over the same
        // primaryCatalogModelList, so when the back row calls it again the last search results
        // reappear unchanged.
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        primaryCatalogAdapter = new EfficientRecyclerAdapter<CatalogModel>(R.layout.view_old_catalog, SearchCatalogViewHolder.class, primaryCatalogModelList);
        recyclerView.setAdapter(primaryCatalogAdapter);
        recyclerView.setItemAnimator(new FadeInLeftAnimator(new OvershootInterpolator(1f)));
        primaryCatalogAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CatalogModel>() {
            @Override
            public void onItemClick(EfficientAdapter<CatalogModel> parent, View view, CatalogModel object, int position) {
                final CatalogModel primaryCatalog = primaryCatalogModelList.get(position);
                if (primaryCatalog != null) {
                    // A non-empty ac_psw marks a protected catalog: if its password was already
                    // accepted (is_save_password equals IS_SAVE_PWD) it opens at once, otherwise a
                    // password dialog is shown; unprotected catalogs open directly.
                    if (StringUtils.isNotEmpty(primaryCatalog.getAc_psw())) {
                        if (primaryCatalog.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {
                            handleCatalog(primaryCatalog);
                        } else {
                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.dialog_progress_title)
                                    .content(R.string.input_password)
                                    .inputType(InputType.TYPE_CLASS_TEXT)
                                    .input(getString(R.string.common_input_hint), "", new MaterialDialog.InputCallback() {
                                        // Nothing happens as the user types; the text is read from
                                        // the dialog's edit text when the positive button is
                                        // pressed.
                                        @Override
                                        public void onInput(MaterialDialog dialog, CharSequence input) {
                                        }
                                    })
                                    .negativeText(R.string.dialog_cancle)
                                    .positiveText(R.string.dialog_ok)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The typed password is MD5-hashed and upper-cased
                                            // before the comparison, so ac_psw must hold the
                                            // upper-case hex digest; on a match the catalog is
                                            // flagged as saved and written back with
                                            // insertOrReplaceCatalog so later taps skip the
                                            // prompt, and it opens even if that write fails.
                                            String input = dialog.getInputEditText().getText().toString();
                                            String md5Str = MD5Util.MD5(input);
                                            if (md5Str.toUpperCase().equals(primaryCatalog.getAc_psw())) {
                                                primaryCatalog.setIs_save_password(Constants.Common.IS_SAVE_PWD);
                                                try {
                                                    cacheManager.insertOrReplaceCatalog(primaryCatalog);
                                                } catch (SQLException e) {
                                                    e.printStackTrace();
                                                }
                                                primaryCatalogAdapter.notifyDataSetChanged();
                                                handleCatalog(primaryCatalog);
                                                dialog.dismiss();
                                            } else {
                                                // A wrong password only shows a toast, and the
                                                // catalog is not opened.
                                                ToastUtils.show(getContext(), R.string.input_error_password);
                                            }
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        handleCatalog(primaryCatalog);
                    }
                }

            }
        });
    }

    /**
     * 处理目录点击后的后续操作
     *
     * @param primaryCatalog
     */
    private void handleCatalog(CatalogModel primaryCatalog) {
        // 如果类型是1或者(类型为0并且pid不为0)则直接进入商品详情，否则展示其二级目录
        if (primaryCatalog.getType().equals("1") || (!primaryCatalog.getPid().equals(Constants.Common.PRIMARY_ID_FLAG) && primaryCatalog.getType().equals("0"))) {
            long count = 0;
            try {
                // count stays 0 when the query throws, so a database error shows the same no-photo
                // toast as an empty catalog instead of opening ProductDetailActivity_.
                count = cacheManager.getPhotoCountByCatalogId(primaryCatalog.getUuid());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (count != 0) {
                ProductDetailActivity_.intent(getContext()).catalogModel(primaryCatalog).start();
            } else {
                ToastUtils.show(getContext(), R.string.catalog_no_photo_list_data);
            }
        } else {
            // Drilling down hides the primary list and shows sub_recyclerview; the back row in the
            // sub list reverses this.
            recyclerView.setVisibility(View.GONE);
            sub_recyclerview.setVisibility(View.VISIBLE);

            try {
                // Children are loaded by the parent's uuid; if loading throws, initSubCatalogList
                // is skipped and sub_recyclerview keeps whatever it showed before.
                List<CatalogModel> subCatalogList = cacheManager.loadCatalogByPrimaryCatalogId(primaryCatalog.getUuid());
                initSubCatalogList(subCatalogList);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化选定的一级目录中的二级目录
     */
    private void initSubCatalogList(List<CatalogModel> subCatalogList) {
        // The list is rebuilt on each call: index 0 always holds an empty CatalogModel backing the
        // back row, so a parent with null or no children still yields one row, and real children
        // start at index 1.
        subCatalogModelList.clear();
        // 第一项作为返回入口
        subCatalogModelList.add(new CatalogModel());
        if (subCatalogList != null) {
            subCatalogModelList.addAll(subCatalogList);
        }
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        sub_recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        sub_recyclerview.setHasFixedSize(true);

        // The adapter gets no fixed layout or holder class; getItemViewType, getViewHolderClass
        // and getLayoutResId together map position 0 to ComebackCatalogViewHolder with
        // view_catalog_comeback, and every other position to SearchCatalogViewHolder with
        // view_old_catalog.
        EfficientRecyclerAdapter<CatalogModel> adapter = new EfficientRecyclerAdapter<CatalogModel>(subCatalogModelList) {
            // 多ItemView布局
            public int getItemViewType(int position) {
                int type = VIEW_TYPE_CATALOG;
                switch (position) {
                    case 0:
                        type = VIEW_TYPE_COMEBACK;
                        break;
                    default:
                        break;
                }
                return type;
            }

            public Class<? extends EfficientViewHolder<? extends CatalogModel>> getViewHolderClass(
                    int viewType) {
                // Only the two types above are ever produced by getItemViewType, so the null and 0
                // defaults in these switches are never reached.
                Class viewHolderClass = null;
                switch (viewType) {
                    case VIEW_TYPE_COMEBACK:
                        viewHolderClass = ComebackCatalogViewHolder.class;
                        break;
                    case VIEW_TYPE_CATALOG:
                        viewHolderClass = SearchCatalogViewHolder.class;
                        break;
                    default:
                        break;
                }
                return viewHolderClass;
            }

            // 多ItemView布局
            public int getLayoutResId(int viewType) {
                int resId = 0;
                switch (viewType) {
                    case VIEW_TYPE_COMEBACK:
                        resId = R.layout.view_catalog_comeback;
                        break;
                    case VIEW_TYPE_CATALOG:
                        resId = R.layout.view_old_catalog;
                        break;
                    default:
                        break;
                }
                return resId;
            }
        };
        sub_recyclerview.setAdapter(adapter);
        sub_recyclerview.setItemAnimator(new FadeInLeftAnimator(new OvershootInterpolator(1f)));
        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CatalogModel>() {
            @Override
            public void onItemClick(EfficientAdapter<CatalogModel> parent, View view, CatalogModel object, int position) {
                // Position 0 returns to the primary list: visibility is swapped back, the sub list
                // is emptied and initCatalogList runs again, reattaching an adapter to the primary
                // results, which are still filled.
                if (position == 0) {
                    Logger.d("返回");
                    recyclerView.setVisibility(View.VISIBLE);
                    sub_recyclerview.setVisibility(View.GONE);
                    subCatalogModelList.clear();
                    try {
                        initCatalogList();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("二级目录");
                    // Child rows skip the password check and go straight to the same photo-count
                    // test as leaf catalogs in handleCatalog.
                    long count = 0;
                    try {
                        count = cacheManager.getPhotoCountByCatalogId(object.getUuid());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (count != 0) {
                        ProductDetailActivity_.intent(getContext()).catalogModel(object).start();
                    } else {
                        ToastUtils.show(getContext(), R.string.catalog_no_photo_list_data);
                    }

                }
            }
        });
    }

    @Subscribe
    public void onSearchResultEvent(SearchResultEvent event) {
        if (event != null) {
            // An event whose isScroll() is true is handled only if it is the first such event for
            // this fragment instance, which isCreate tracks; an event with isScroll() false is
            // always handled. For example, after two tab switches only the first scroll event runs
            // the query, while every typed change runs it again.
            boolean flag = false;
            if (event.isScroll() && !isCreate) {
                isCreate = true;
                flag = true;
            } else if (!event.isScroll()) {
                flag = true;
            }
            if (flag) {
                // The list is cleared and the adapter notified before anything else, so an empty
                // keyword or a missing company leaves an empty list rather than stale results.
                primaryCatalogModelList.clear();
                primaryCatalogAdapter.notifyDataSetChanged();
                Logger.i("=== onSearchResultEvent");
                keyword = event.getResult();
                if (StringUtils.isNotEmpty(keyword) && companyModel != null) {
                    try {
                        // Matches are fetched by keyword and the company's uuid; on SQLException
                        // the list stays empty and a data-error toast is shown.
                        primaryCatalogModelList.addAll(cacheManager.selectCatalogListByKeyword(keyword, companyModel.getUuid()));
                        primaryCatalogAdapter.notifyDataSetChanged();
                    } catch (SQLException e) {
                        e.printStackTrace();
                        ToastUtils.show(getContext(), R.string.common_data_error);
                    }
                }
            }
        }
    }
}
