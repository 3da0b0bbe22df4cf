/*
 * Shows a company's catalogs as a selectable list on the left and, on the right, either the
 * selected catalog's photos in a three-column grid or its sub-catalogs paged in five at a time,
 * behind a password prompt when the catalog has one. A selection from a list click, the first time
 * the fragment becomes visible, or a company change goes through handleCatalog. handleCatalog
 * records curPrimaryCatalogModel, fills the header and either shows the prompt or calls
 * switchCatalog, which picks the right-hand mode from the catalog type. Typing in the search box
 * swaps the right side for a keyword photo grid from cacheManager, and clearing it restores the
 * previous selection. Bus events for company change, contacts refresh and company expiry rebuild
 * the list or swap in a status panel; initViews must have set up the recyclers and adapters first.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.ThumbnailsCatalogAdapter;
import com.welmero.ualbum.thrid.adapter.viewholders.CatalogViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.SubCatalogPhotoViewHolder;
import com.welmero.ualbum.thrid.base.BaseFragment;
import com.welmero.ualbum.thrid.base.config.AppStatic;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.FunctionModule;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.event.CompanyExpireEvent;
import com.welmero.ualbum.thrid.event.RefreshAllDataDialogEvent;
import com.welmero.ualbum.thrid.event.RefreshChangeCompanyEvent;
import com.welmero.ualbum.thrid.event.RefreshContactsEvent;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.RecyclerViewStateUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.LoadingFooter;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.welmero.ualbum.thrid.view.layoutmanager.SpaceItemDecoration;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_catalog)
public class CatalogFragment extends BaseFragment {
    /**
     * Page size for sub-catalog paging; also passed as the count argument whenever the loading
     * footer's state is set.
     */
    private static final int TWO_CATALOG_REQUEST_COUNT = 5;
    @ViewById(R.id.et_search)
    EditText etSearch;
    @ViewById(R.id.left_recyclerview)
    RecyclerView leftRecyclerView;
    @ViewById(R.id.ll_normal_catalog)
    LinearLayout llNormalCatalog;
    @ViewById(R.id.ll_input_password)
    LinearLayout llInputPassword;
    @ViewById(R.id.ll_has_one_level_catalog)
    LinearLayout llHasOneLevelCatalog;
    @ViewById(R.id.ll_has_two_level_catalog)
    LinearLayout llHasTwoLevelCatalog;
    @ViewById(R.id.ftv_one_level_catalog_name)
    FontTextView ftvOneLevelCatalogName;
    @ViewById(R.id.ftv_one_level_catalog_remark)
    FontTextView ftvOneLevelCatalogRemark;
    @ViewById(R.id.rl_search_photo)
    RelativeLayout rlSearchPhoto;
    @ViewById(R.id.rlv_search)
    RecyclerView rlvSearch;

    @ViewById(R.id.ftv_company_disabled)
    FontTextView ftv_company_disabled;

    @ViewById(R.id.rl_company_status)
    RelativeLayout rl_company_status;

    @ViewById(R.id.ftv_company_expired)
    FontTextView ftv_company_expired;

    @ViewById(R.id.rl_search)
    RelativeLayout rl_search;

    @ViewById(R.id.ll_catalog)
    LinearLayout ll_catalog;

    @ViewById(R.id.et_input_password)
    EditText etInputPassword;
    @ViewById(R.id.ftv_submit_password)
    TextView ftv_submit_password;
    @ViewById(R.id.rlv_one_level_catalog)
    RecyclerView rlvOneLevelCatalog;
    @ViewById(R.id.rlv_two_level_catalog)
    RecyclerView rlvTwoLevelCatalog;
    /**
     * Built anew by each initCatalogList call over the list returned at that moment; it is also
     * notified whenever selection flags change.
     */
    private EfficientRecyclerAdapter<CatalogModel> leftCatalogModelAdapter;
    private EfficientRecyclerAdapter<CatalogModel> twoLevelCatalogModelAdapter;
    private EfficientRecyclerAdapter<PhotoModel> oneLevelCatalogPhotoModelAdapter;
    /**
     * Current company, whose uuid keys both the catalog cache and the keyword search; stays null
     * until initViews or a bus event supplies one.
     */
    private CompanyModel companyModel;
    private boolean isInit = false;
    /**
     * Last catalog passed to handleCatalog; read by the password submit, by the photo detail
     * launch, and to restore the left highlight when the search text is cleared. Null before the
     * first selection.
     */
    private CatalogModel curPrimaryCatalogModel;
    List<CatalogModel> leftCatalogModelList = new ArrayList<>();
    /**
     * The search adapter holds this exact list, so each search clears and refills it in place
     * instead of replacing it.
     */
    final ArrayList<PhotoModel> searchPhotoModelList = new ArrayList<>();
    private EfficientRecyclerAdapter<PhotoModel> searchCatalogPhotoModelAdapter;
    private ThumbnailsCatalogAdapter thumbnailsCatalogAdapter;
    /**
     * Paging state for the sub-catalog list: total sub-catalogs, zero-based page last loaded, and
     * page count from ceiling division.
     */
    private int two_level_catalog_total_counter = 0;
    private int twoLevelCatalogCurrentPage = 0;
    private int twoLevelCatalogCountPage = 0;
    private List<CatalogModel> twoLevelCatalogList;
    /**
     * Wraps thumbnailsCatalogAdapter to add the loading footer; this wrapper is what the recycler
     * shows, so it is the one notified after a page is added.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;

    /**
     * Non-public no-argument constructor, so the Android lint check for fragment constructors is
     * suppressed.
     */
    @SuppressLint("ValidFragment")
    CatalogFragment() {
    }

    @Nullable
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is paired with unregister in onDestroyView, so subscribers run only while
        // the view exists. Returning null lets the subclass generated for @EFragment inflate the
        // annotated layout.
        bus.register(this);
        return null;
    }

    @Override
    protected void initTheme() {
        themeManager.getThemeTextColor(R.color.main_theme_color);
        // Must run after views are bound, which is why initViews calls it rather than
        // onCreateView.
        ftv_submit_password.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
    }

    @Override
    public void onDestroyView() {
        bus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        Logger.i("vita  ========  onFirstVisible");
        // The field starts as an empty list, and the null check covers a null result from
        // getLeftCatalogModelListFromCacheOrDB; either way the right pane stays empty.
        if (leftCatalogModelList == null || leftCatalogModelList.size() == 0) {
            return;
        }
        CatalogModel catalogModel = leftCatalogModelList.get(0);
        catalogModel.setSelected(true);
        handleCatalog(catalogModel);
    }

    @Override
    protected void onVisibilityChange(boolean isVisible) {
        super.onVisibilityChange(isVisible);
        Logger.i("vita  ========  onFirstVisible");
    }


    @Click(R.id.ftv_submit_password)
    void onInputPassword() {
        String input = etInputPassword.getText().toString();
        // The typed text is hashed and compared case-insensitively against the stored ac_psw. On a
        // match the catalog is flagged as saved and persisted, so later handleCatalog calls skip
        // the prompt. A failed database write is only logged, and the in-memory flag still unlocks
        // it. A wrong password shows a toast and leaves the prompt up.
        String md5Str = MD5Util.MD5(input);
        if (md5Str.equalsIgnoreCase(curPrimaryCatalogModel.getAc_psw())) {
            curPrimaryCatalogModel.setIs_save_password(Constants.Common.IS_SAVE_PWD);
            try {
                cacheManager.insertOrReplaceCatalog(curPrimaryCatalogModel);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            handleCatalog(curPrimaryCatalogModel);
            leftCatalogModelAdapter.notifyDataSetChanged();
            etInputPassword.setText("");
        } else {
            ToastUtils.show(getContext(), R.string.input_error_password);
        }
    }

    @AfterTextChange(R.id.et_search)
    void searchAfterTextChange(Editable text, TextView tv) {
        // Each keystroke with non-empty text reruns the query and clears every left highlight.
        // Empty text re-highlights curPrimaryCatalogModel and shows the normal pane again; its
        // content was left in place, so nothing is reloaded.
        if (text.length() != 0) {
            rlSearchPhoto.setVisibility(View.VISIBLE);
            llNormalCatalog.setVisibility(View.GONE);
            for (CatalogModel catalogModel : leftCatalogModelList) {
                catalogModel.setSelected(false);
            }
            leftCatalogModelAdapter.notifyDataSetChanged();
            handleSeachPhoto(text.toString());
        } else {
            if (curPrimaryCatalogModel != null) {
                curPrimaryCatalogModel.setSelected(true);
                leftCatalogModelAdapter.notifyDataSetChanged();
            }
            rlSearchPhoto.setVisibility(View.GONE);
            llNormalCatalog.setVisibility(View.VISIBLE);
        }
    }

    private void handleSeachPhoto(String keyword) {
        try {
            // Requires a non-null companyModel, whose uuid restricts the search to the current
            // company.
            searchPhotoModelList.clear();
            searchPhotoModelList.addAll(cacheManager.selectPhotoListByKeyword(keyword, companyModel.getUuid()));
            // The grid, its ten-pixel spacing and the adapter are created on the first search
            // only. Later searches just notify, because the adapter already holds
            // searchPhotoModelList.
            if (searchCatalogPhotoModelAdapter == null) {
                GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                manager.setOrientation(GridLayoutManager.VERTICAL);
                manager.setSmoothScrollbarEnabled(true);
                rlvSearch.setLayoutManager(manager);
                rlvSearch.setHasFixedSize(false);
                rlvSearch.addItemDecoration(new SpaceItemDecoration(10));
                searchCatalogPhotoModelAdapter = new EfficientRecyclerAdapter<>(R.layout.view_catalog_photo, SubCatalogPhotoViewHolder.class, searchPhotoModelList);
                rlvSearch.setAdapter(searchCatalogPhotoModelAdapter);
                searchCatalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
                    @Override
                    public void onItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                        // Passes the whole result list plus the tapped position, so the detail
                        // screen can page through the search results.
                        ProductDetailActivity_.intent(getContext())
                                .isSearch(true)
                                .position(position)
                                .searchPhotoList(searchPhotoModelList)
                                .start();
                    }
                });
                searchCatalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {
                    @Override
                    public void onLongItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                        sharePhoto(object);
                    }
                });
            } else {
                searchCatalogPhotoModelAdapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catalog and photo sharing differ only in the ShareType and model handed to the dialog view.
     */
    protected void shareCatalog(CatalogModel catalogModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(new ShareDialogView_(getContext(), ShareType.Catalog, catalogModel));
        customShareDialog.show();
    }

    protected void sharePhoto(PhotoModel photoModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(new ShareDialogView_(getContext(), ShareType.Pic, photoModel));
        customShareDialog.show();
    }

    @AfterViews
    void initViews() {
        // Order matters: the company is read first, the theme needs bound views, and layout
        // managers are set before any adapter. With no company the left adapter is never created.
        companyModel = companyManager.getCurCompanyModel();
        initTheme();
        initLevelCatalogView();
        if (companyModel != null) {
            initCatalogList();
        }
    }

    /**
     * 初始化目录相关的View
     */
    private void initLevelCatalogView() {
        //初始化一级目录View
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        // Only layout managers and decorations are set here; adapters are attached later by
        // initCatalogList, handleCatalog and the search.
        leftRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        leftRecyclerView.setHasFixedSize(true);
        //初始化一级目录下的相片View

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // Same three-column grid with ten-pixel spacing as the search results.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rlvOneLevelCatalog.setLayoutManager(manager);
        rlvOneLevelCatalog.setHasFixedSize(true);
        rlvOneLevelCatalog.addItemDecoration(new SpaceItemDecoration(10));

        //初始化二级目录 View
        WrapContentLinearLayoutManager wrapContentTwoLevelLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentTwoLevelLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrapContentTwoLevelLinearLayoutManager.setReverseLayout(false);
        rlvTwoLevelCatalog.setLayoutManager(wrapContentTwoLevelLinearLayoutManager);
        rlvTwoLevelCatalog.setHasFixedSize(true);
    }

    /**
     * 初始化一级二级目录
     */
    void initCatalogList() {
        // Called again on company change and contacts refresh. Each call builds a fresh adapter
        // and listeners over the list from cache or company.
        try {
            //初始化左侧目录
            leftCatalogModelList = getLeftCatalogModelListFromCacheOrDB();
            leftCatalogModelAdapter = new EfficientRecyclerAdapter<>(
                    R.layout.view_catalog, CatalogViewHolder.class, leftCatalogModelList);
            leftRecyclerView.setAdapter(leftCatalogModelAdapter);
            leftCatalogModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<CatalogModel>() {
                @Override
                public void onItemClick(EfficientAdapter<CatalogModel> parent, View view, CatalogModel object, int position) {
                    if (rlSearchPhoto.getVisibility() == View.VISIBLE) {
                        // Clearing the text also fires searchAfterTextChange, which restores
                        // curPrimaryCatalogModel's highlight; the loop below then moves the
                        // highlight to the clicked row.
                        etSearch.setText("");
                        hideKeyBoard();
                        rlSearchPhoto.setVisibility(View.GONE);
                        llNormalCatalog.setVisibility(View.VISIBLE);
                    }
                    // Keeps exactly one row selected: the clicked position is set true and every
                    // other row false.
                    for (int i = 0; i < leftCatalogModelList.size(); i++) {
                        if (i == position) {
                            leftCatalogModelList.get(i).setSelected(true);
                        } else {
                            leftCatalogModelList.get(i).setSelected(false);
                        }
                    }
                    CatalogModel primaryCatalog = leftCatalogModelList.get(position);
                    if (primaryCatalog != null) {
                        handleCatalog(primaryCatalog);
                    }
                    leftCatalogModelAdapter.notifyDataSetChanged();
                }
            });
            leftCatalogModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<CatalogModel>() {
                @Override
                public void onLongItemClick(EfficientAdapter<CatalogModel> adapter, View view, CatalogModel object, int position) {
                    shareCatalog(object);
                }
            });

            // 设置默认选中选中显示第一个目录
            if (leftCatalogModelList != null && leftCatalogModelList.size() != 0) {
                // Only the highlight is set here. The right pane is filled by onFirstVisible or by
                // the company-change handler calling handleCatalog.
                leftCatalogModelList.get(0).setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        statisticsManager.albumPass(companyModel.getUuid());
        // Tells subscribers the Catalog module has reloaded its data.
        bus.post(new RefreshAllDataDialogEvent(FunctionModule.Catalog));
    }

    private void hideKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 处理当前点击的目录
     */
    private void handleCatalog(final CatalogModel primaryCatalogModel) {
        // Stored before anything else so the password submit and photo clicks act on this catalog.
        // The English name is used when CommonUtils.isEn reports so, and the remark row is hidden
        // when the remark is empty.
        curPrimaryCatalogModel = primaryCatalogModel;
        ftvOneLevelCatalogName.getPaint().setFakeBoldText(true);
        if (CommonUtils.isEn(getContext())) {
            ftvOneLevelCatalogName.setText(primaryCatalogModel.getDire_name_eng());
        } else {
            ftvOneLevelCatalogName.setText(primaryCatalogModel.getDire_name());
        }
        if (StringUtils.isNotEmpty(primaryCatalogModel.getRemark())) {
            ftvOneLevelCatalogRemark.setText(primaryCatalogModel.getRemark());
            ftvOneLevelCatalogRemark.setVisibility(View.VISIBLE);
        } else {
            ftvOneLevelCatalogRemark.setVisibility(View.GONE);
        }
        // Listeners are replaced on every selection and capture this catalog. Returning false
        // leaves the long click unconsumed.
        ftvOneLevelCatalogName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(primaryCatalogModel);
                return false;
            }
        });
        ftvOneLevelCatalogRemark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                shareCatalog(primaryCatalogModel);
                return false;
            }
        });
        // 显示密码输入界面
        if (StringUtils.isNotEmpty(primaryCatalogModel.getAc_psw())) {
            // A catalog with a password opens directly only when is_save_password equals
            // IS_SAVE_PWD. Otherwise both content panes are hidden and the prompt is shown. With
            // no password the catalog opens directly.
            if (StringUtils.isNotEmpty(primaryCatalogModel.getIs_save_password()) && primaryCatalogModel.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {
                llInputPassword.setVisibility(View.GONE);
                switchCatalog(primaryCatalogModel);
            } else {
                llHasOneLevelCatalog.setVisibility(View.GONE);
                llHasTwoLevelCatalog.setVisibility(View.GONE);
                llInputPassword.setVisibility(View.VISIBLE);
            }
        } else {
            switchCatalog(primaryCatalogModel);
            llInputPassword.setVisibility(View.GONE);
        }
    }

    private void switchCatalog(CatalogModel primaryCatalogModel) {
        // Type "1" means a photo grid; any other value, including null or empty, shows
        // sub-catalogs. The direPass statistic is recorded only in photo mode.
        if (StringUtils.isNotEmpty(primaryCatalogModel.getType()) && primaryCatalogModel.getType().equals("1")) {
            llHasOneLevelCatalog.setVisibility(View.VISIBLE);
            llHasTwoLevelCatalog.setVisibility(View.GONE);
            statisticsManager.direPass(primaryCatalogModel.getUuid());
            try {
                initRightPhotoListAndHasOneLevelCatalog(primaryCatalogModel);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            llHasOneLevelCatalog.setVisibility(View.GONE);
            llHasTwoLevelCatalog.setVisibility(View.VISIBLE);
            initRightCatalogListAndHasTwoLevelCatalog(primaryCatalogModel);
        }
    }

    /**
     * 当前点击的一级目录是（一级目录+照片）模式，初始化照片墙中照片
     */
    private void initRightPhotoListAndHasOneLevelCatalog(CatalogModel primaryCatalogModel) throws SQLException {
        // Photos come from cacheManager by catalog uuid, and a new adapter replaces the grid's
        // previous one on every selection.
        List<PhotoModel> photoModelList = cacheManager.loadPhotoByCatalogId(primaryCatalogModel.getUuid());
        Logger.i("====  List = " + photoModelList.size());
        oneLevelCatalogPhotoModelAdapter = new EfficientRecyclerAdapter<>(R.layout.view_catalog_photo, SubCatalogPhotoViewHolder.class, photoModelList);
        rlvOneLevelCatalog.setAdapter(oneLevelCatalogPhotoModelAdapter);

        oneLevelCatalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                // Passes the catalog and position rather than the photo list, and starts the
                // detail screen from this fragment.
                ProductDetailActivity_.intent(CatalogFragment.this)
                        .catalogModel(curPrimaryCatalogModel)
                        .position(position)
                        .start();
            }
        });

        oneLevelCatalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {
            @Override
            public void onLongItemClick(EfficientAdapter<PhotoModel> adapter, View view, PhotoModel object, int position) {
                sharePhoto(object);
            }
        });
    }

    /**
     * 初始化右侧二级目录
     */
    private void initRightCatalogListAndHasTwoLevelCatalog(CatalogModel primaryCatalogModel) {
        // Paging restarts on each selection. Example: 12 sub-catalogs give (12 + 4) / 5 = 3 pages,
        // and page 0 shows items 0 to 4.
        thumbnailsCatalogAdapter = new ThumbnailsCatalogAdapter(getContext());
        twoLevelCatalogList = primaryCatalogModel.getCatalogList();
        two_level_catalog_total_counter = twoLevelCatalogList.size();
        twoLevelCatalogCountPage = (two_level_catalog_total_counter + TWO_CATALOG_REQUEST_COUNT - 1) / TWO_CATALOG_REQUEST_COUNT;
        twoLevelCatalogCurrentPage = 0;
        thumbnailsCatalogAdapter.addItems(getTwoLevelCatalogListByPage(twoLevelCatalogCurrentPage));
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(thumbnailsCatalogAdapter);
        rlvTwoLevelCatalog.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        thumbnailsCatalogAdapter.setOnItemLongClickListener(new ThumbnailsCatalogAdapter.OnItemLongClickListener() {
            @Override
            public void onLongItemClick(View view, CatalogModel object, int position) {
                shareCatalog(object);
            }
        });
        rlvTwoLevelCatalog.addOnScrollListener(mOnScrollListener);
    }

    private List<CatalogModel> getTwoLevelCatalogListByPage(int page) {
        // from and to are clamped to the total. Example: page 2 of 12 gives from 10 and to 15,
        // clamped to 12, so items 10 and 11. subList returns a view backed by twoLevelCatalogList,
        // and from must not exceed the total or subList throws.
        int from = page * TWO_CATALOG_REQUEST_COUNT;
        int to = from + TWO_CATALOG_REQUEST_COUNT;
        if (to > two_level_catalog_total_counter) {
            to = two_level_catalog_total_counter;
        }
        return twoLevelCatalogList.subList(from, to);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rlvTwoLevelCatalog);
            // A footer already in Loading means a delayed page is pending, so a second load is not
            // queued.
            if (state == LoadingFooter.State.Loading) {
                Logger.d("the state is Loading, just wait..");
                return;
            }
            // Loads more only while the adapter holds fewer items than the total; otherwise the
            // footer switches to TheEnd.
            if (thumbnailsCatalogAdapter.getItemCount() < two_level_catalog_total_counter) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rlvTwoLevelCatalog, TWO_CATALOG_REQUEST_COUNT, LoadingFooter.State.Loading, null);
                addTwoLevelCatalogItem();
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), rlvTwoLevelCatalog, TWO_CATALOG_REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private void addTwoLevelCatalogItem() {
        // Runs on the main thread after 500 ms. The page is pre-incremented, so the first scroll
        // load after page 0 adds page 1, and the footer returns to Normal before the wrapper is
        // notified.
        MAIN_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                thumbnailsCatalogAdapter.addItems(getTwoLevelCatalogListByPage(++twoLevelCatalogCurrentPage));
                RecyclerViewStateUtils.setFooterViewState(rlvTwoLevelCatalog, LoadingFooter.State.Normal);
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    public void refreshTwoCatalogListAtPosition(long position) {
        // The long position is narrowed to int and indexes thumbnailsCatalogAdapter itself, not
        // the footer wrapper. It needs a sub-catalog view to have been shown at least once.
        thumbnailsCatalogAdapter.notifyItemChanged((int) position);
    }


    /**
     * 刷新公司及其目录
     */
    @Subscribe
    public void onRefreshChangeCompanyEvent(RefreshChangeCompanyEvent event) {
        // Adopts the new company, rebuilds the left list, selects and renders its first catalog,
        // and shows the catalog and search areas again in case an expiry panel was showing.
        if (event != null) {
            companyModel = event.getCompanyModel();
            initCatalogList();
            //公司切换时，切换左侧显示目录
            leftCatalogModelList = getLeftCatalogModelListFromCacheOrDB();
            if (leftCatalogModelList != null && leftCatalogModelList.size() != 0) {
                CatalogModel catalogModel = leftCatalogModelList.get(0);
                catalogModel.setSelected(true);
                handleCatalog(catalogModel);
            }
            handleCompanyStatus(true);
        }
    }


    @Subscribe
    public void onRefreshContactsEvent(RefreshContactsEvent event) {
        // Falls back to the company manager only when no company is set yet. It rebuilds the left
        // list but does not call handleCatalog, so the right pane keeps its earlier content.
        if (event != null) {
            if (companyModel == null) {
                companyModel = companyManager.getCurCompanyModel();
            }
            handleCompanyStatus(true);
            initCatalogList();
        }
    }

    @Subscribe
    public void onCompanyExpireEvent(CompanyExpireEvent event) {
        if (event != null) {
            Logger.i("=== onCompanyExpireEvent");
            CompanyExpireInfo companyExpireInfo = event.getExpireInfo();
            if (companyExpireInfo != null) {
                // Expire is checked first, so when both fields are "0" only the expired message
                // shows; the disabled message needs type "0" with expire not "0".
                if (companyExpireInfo.getExpire().equals("0")) {
                    handleCompanyStatus(false);
                    ftv_company_expired.setVisibility(View.VISIBLE);
                } else if (companyExpireInfo.getType().equals("0")) {
                    handleCompanyStatus(false);
                    ftv_company_disabled.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void handleCompanyStatus(boolean isShow) {
        // true shows the catalog and search areas and hides the status panel; false does the
        // reverse. The message views inside the panel are made visible by the caller.
        ll_catalog.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rl_search.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rl_company_status.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    public List<CatalogModel> getLeftCatalogModelListFromCacheOrDB() {
        List<CatalogModel> catalogModelList;
        // Needs a non-null companyModel. A cache entry keyed by the company uuid wins; otherwise
        // the company's own primary list is returned, and that result is not put into the cache
        // here.
        if (AppStatic.catalogListCache.containsKey(companyModel.getUuid())) {
            catalogModelList = AppStatic.catalogListCache.get(companyModel.getUuid());
            Logger.i("initCatalogList  cache");
        } else {
            catalogModelList = companyModel.getPrimaryDireList();
        }
        return catalogModelList;
    }
}
