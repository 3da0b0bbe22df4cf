/*
 * Shows the current company's catalogs as a browser: a left list of primary catalogs, and a right
 * pane that holds either a photo grid or a list of second-level catalogs for the one selected.
 * handleCatalog drives the right pane and stores the selection in curPrimaryCatalogModel. The
 * password submit, photo taps and search restore all read that field. A catalog with a password
 * that has not been saved shows an unlock panel until the typed password matches. Typing in the
 * search box hides the normal view and shows a three-column grid of keyword matches within the
 * company; clearing the box brings the normal view back. Long presses on catalogs or photos open a
 * share dialog.
 */
package com.welmero.ualbum.thrid.ui.album.core;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.CatalogViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.SubCatalogPhotoViewHolder;
import com.welmero.ualbum.thrid.adapter.viewholders.SubCatalogViewHolder;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.base.type.ShareType;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.MD5Util;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.dialog.CustomShareDialog;
import com.welmero.ualbum.thrid.view.dialog.view.ShareDialogView_;
import com.welmero.ualbum.thrid.view.layoutmanager.SpaceItemDecoration;
import com.welmero.ualbum.thrid.view.layoutmanager.SuitedLayoutManager;
import com.welmero.ualbum.thrid.view.layoutmanager.WrapContentLinearLayoutManager;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_catalog)
public class CatalogActivity extends BaseActivity {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned in initViews; setTitle reads it, so titles can only be set after the support action
     * bar is installed.
     */
    private ActionBar ab;

    @OptionsItem(android.R.id.home)
    protected void back() {
        // The up arrow enabled in initViews closes this screen through the app manager.
        appManager.finishActivity();
    }

    //left
    @ViewById(R.id.left_recyclerview)
    RecyclerView leftRecyclerView;

    /**
     * Bound to leftCatalogModelList; the selection flags live on the CatalogModel objects
     * themselves, so each change to them is followed by notifyDataSetChanged on this adapter.
     */
    private EfficientRecyclerAdapter<CatalogModel> leftCatalogModelAdapter;

    //right
    @ViewById(R.id.rlv_one_level_catalog)
    RecyclerView rlvOneLevelCatalog;

    @ViewById(R.id.ftv_one_level_catalog_name)
    FontTextView ftvOneLevelCatalogName;

    @ViewById(R.id.ftv_one_level_catalog_remark)
    FontTextView ftvOneLevelCatalogRemark;

    @ViewById(R.id.rlv_two_level_catalog)
    RecyclerView rlvTwoLevelCatalog;

    @ViewById(R.id.ll_has_one_level_catalog)
    LinearLayout llHasOneLevelCatalog;

    @ViewById(R.id.ll_has_two_level_catalog)
    LinearLayout llHasTwoLevelCatalog;

    @ViewById(R.id.ll_input_password)
    LinearLayout llInputPassword;

    @ViewById(R.id.ll_normal_catalog)
    LinearLayout llNormalCatalog;

    //解锁
    @ViewById(R.id.ftv_submit_password)
    TextView ftv_submit_password;

    @ViewById(R.id.et_input_password)
    EditText etInputPassword;

    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;

    /**
     * Recreated every time a catalog whose type is not "1" is shown, and used by
     * refreshTwoCatalogListAtPosition.
     */
    private EfficientRecyclerAdapter<CatalogModel> twoLevelCatalogModelAdapter;//二级目录
    /**
     * Replaced with a new adapter each time a photo-type catalog is shown, rather than updated in
     * place.
     */
    private EfficientRecyclerAdapter<PhotoModel> oneLevelCatalogPhotoModelAdapter;//一级目录中的图片

    private boolean isInit = false;

    /**
     * Set in initViews, which finishes the activity when it is null, so the later code uses it
     * without null checks.
     */
    private CompanyModel companyModel;

    /**
     * Runs from initViews after setSupportActionBar, once the injected toolbar and submit button
     * exist. It colors the status bar, the toolbar and the unlock button from the theme manager.
     */
    @Override
    protected void initTheme() {
        int themeColorDark = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColorDark);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        ftv_submit_password.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.shape_rect));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, which runs before super, so the bus drops this
        // activity as it is destroyed.
        bus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Unlocks the selected catalog. The text returned by MD5Util.MD5 for the typed input is
     * compared with getAc_psw(). On a match the catalog is marked IS_SAVE_PWD and persisted, so
     * handleCatalog skips the password panel for it from then on.
     */
    @Click(R.id.ftv_submit_password)
    void onInputPassword() {
        String input = etInputPassword.getText().toString();
        String md5Str = MD5Util.MD5(input);

        // Case is ignored, so a stored value in a different letter case than MD5Util returns still
        // matches.
        if (md5Str.equalsIgnoreCase(curPrimaryCatalogModel.getAc_psw())) {
            curPrimaryCatalogModel.setIs_save_password(Constants.Common.IS_SAVE_PWD);
            try {
                // A failed save is only logged; the in-memory flag set above still unlocks the
                // catalog while this model object is in use.
                cacheManager.insertOrReplaceCatalog(curPrimaryCatalogModel);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Re-running handleCatalog now takes the saved-password branch, hiding the unlock
            // panel and building the right pane.
            handleCatalog(curPrimaryCatalogModel);
            leftCatalogModelAdapter.notifyDataSetChanged();
            // Clearing the field keeps this password out of the box when another locked catalog is
            // opened.
            etInputPassword.setText("");
        } else {
            ToastUtils.show(this, R.string.input_error_password);
        }
    }

    @ViewById(R.id.et_search)
    EditText etSearch;

    @ViewById(R.id.rlv_search)
    RecyclerView rlvSearch;

    private EfficientRecyclerAdapter<PhotoModel> searchCatalogPhotoModelAdapter;

    @ViewById(R.id.rl_search_photo)
    RelativeLayout rlSearchPhoto;

    /**
     * Called after every edit of the search box. Empty text returns to the normal catalog view;
     * any other text shows search results, so the query runs again on each keystroke.
     */
    @AfterTextChange(R.id.et_search)
    void searchAfterTextChange(Editable text, TextView tv) {
        /**
         * text.toString()长度为0
         * 即：原来为搜索模式，现在需要变为正常模式
         */
        if (text.length() == 0) {
            if (curPrimaryCatalogModel != null) {
                // Re-highlights the catalog that was shown before searching. Its right pane was
                // only hidden during the search, so it needs no rebuild.
                curPrimaryCatalogModel.setSelected(true);
                leftCatalogModelAdapter.notifyDataSetChanged();
            }
            rlSearchPhoto.setVisibility(View.GONE);
            llNormalCatalog.setVisibility(View.VISIBLE);
        } else {
            /**
             * text.toString()长度不为0
             * 即：原来为正常模式，现在需要变为搜索模式
             */
            rlSearchPhoto.setVisibility(View.VISIBLE);
            llNormalCatalog.setVisibility(View.GONE);


            /**
             * 搜索过程中当前全部取消选择
             */
            for (CatalogModel catalogModel : leftCatalogModelList) {
                // Every left row is deselected so that no catalog looks active while results from
                // the whole company are shown.
                catalogModel.setSelected(false);
            }
            leftCatalogModelAdapter.notifyDataSetChanged();

            handleSeachPhoto(text.toString());
        }
    }

    //生成用于搜索的图片数据的集合
    final ArrayList<PhotoModel> searchPhotoModelList = new ArrayList<PhotoModel>();

    /**
     * 处理搜索结果
     *
     * @param keyword 搜索关键字
     */
    private void handleSeachPhoto(String keyword) {
        try {
            // The list is cleared and refilled in place because the search adapter built below
            // holds this same final instance. For example, typing "a" then "ab" runs two queries,
            // and the list ends up holding only the second result.
            searchPhotoModelList.clear();
            // Keyword matching is done by cacheManager, limited to photos under the current
            // company's uuid.
            searchPhotoModelList.addAll(cacheManager.selectPhotoListByKeyword(keyword, companyModel.getUuid()));

            // The first search builds the grid layout and the adapter. Later searches only notify,
            // since the adapter already points at searchPhotoModelList.
            if (searchCatalogPhotoModelAdapter == null) {
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                manager.setSmoothScrollbarEnabled(true);
                rlvSearch.setLayoutManager(manager);
                rlvSearch.setHasFixedSize(false);
                rlvSearch.addItemDecoration(new SpaceItemDecoration(10));

                searchCatalogPhotoModelAdapter = new EfficientRecyclerAdapter<PhotoModel>
                        (R.layout.view_catalog_photo, SubCatalogPhotoViewHolder.class, searchPhotoModelList);
                rlvSearch.setAdapter(searchCatalogPhotoModelAdapter);
                searchCatalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
                    @Override
                    public void onItemClick(EfficientAdapter<PhotoModel> parent, View view, PhotoModel object, int position) {
                        // Passes the whole result list with the tapped index, flagged as a search,
                        // so the detail screen gets every match and the starting position.
                        ProductDetailActivity_.intent(CatalogActivity.this)
                                .isSearch(true)
                                .position(position)
                                .searchPhotoList(searchPhotoModelList)
                                .start();
                    }
                });
                searchCatalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {
                    @Override
                    public void onLongItemClick(EfficientAdapter<PhotoModel> photoModelEfficientAdapter, View view, PhotoModel object, int position) {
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
     * Long presses on catalogs (left rows, the header name and remark, second-level rows) all end
     * here with ShareType.Catalog.
     */
    protected void shareCatalog(CatalogModel catalogModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(
                new ShareDialogView_(this, ShareType.Catalog, catalogModel));
        customShareDialog.show();
    }

    /**
     * Long presses on photos, in the catalog grid or in search results, end here with
     * ShareType.Pic.
     */
    protected void sharePhoto(PhotoModel photoModel) {
        CustomShareDialog customShareDialog = new CustomShareDialog(
                new ShareDialogView_(this, ShareType.Pic, photoModel));
        customShareDialog.show();
    }

    /**
     * Order matters here: the action bar must exist before initTheme and setTitle, and the company
     * check must come before anything that reads companyModel. Layout managers are set before
     * initCatalogList attaches adapters.
     */
    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();

        companyModel = companyManager.getCurCompanyModel();
        if (companyModel == null) {
            // With no current company there is nothing to list, and the return keeps
            // initCatalogList from reading a null companyModel.
            appManager.finishActivity();
            return;
        }

        initLevelCatalogView();

        try {
            initCatalogList();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty title falls back to the business catalog title string; initCatalogList
     * passes "", so that path always shows the fallback.
     */
    private void setTitle(String title) {
        if (StringUtils.isNotEmpty(title)) {
            ab.setTitle(title);
        } else {
            ab.setTitle(getString(R.string.header_catalog_business_catalog_title));
        }
    }

    /**
     * Only layout managers and decorations are set here, once. Adapters are swapped later for each
     * selection and reuse these layouts.
     */
    private void initLevelCatalogView() {
        //一级分类视图
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new
                WrapContentLinearLayoutManager(this);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wrapContentLinearLayoutManager.setReverseLayout(false);
        leftRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        leftRecyclerView.setHasFixedSize(true);

        //一级目录中的图片视图
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        rlvOneLevelCatalog.setLayoutManager(manager);
        rlvOneLevelCatalog.setHasFixedSize(false);
        // Added once here, since each addItemDecoration call adds another decoration to the same
        // RecyclerView.
        rlvOneLevelCatalog.addItemDecoration(new SpaceItemDecoration(10));

        //二级目录视图
        SuitedLayoutManager suitedLayoutManager = new SuitedLayoutManager(this);
        suitedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suitedLayoutManager.setReverseLayout(false);
        rlvTwoLevelCatalog.setLayoutManager(suitedLayoutManager);
        rlvTwoLevelCatalog.setHasFixedSize(false);
    }

    List<CatalogModel> leftCatalogModelList = new ArrayList<CatalogModel>();

    /**
     * Loads the primary catalogs from the company model and wires taps and long presses. It then
     * selects the first entry, so the right pane is filled as soon as the screen opens.
     */
    void initCatalogList() throws SQLException {
        setTitle("");
        // The field is replaced with the company's list. The adapter and the click handlers read
        // this same list, so selection flags set on it show up in the rows.
        leftCatalogModelList = companyModel.getPrimaryDireList();
        leftCatalogModelAdapter = new EfficientRecyclerAdapter<CatalogModel>(
                R.layout.view_catalog, CatalogViewHolder.class, leftCatalogModelList);
        leftRecyclerView.setAdapter(leftCatalogModelAdapter);
        leftCatalogModelAdapter.setOnItemClickListener(
                new EfficientAdapter.OnItemClickListener<CatalogModel>() {
                    @Override
                    public void onItemClick(EfficientAdapter<CatalogModel> parent,
                                            View view, CatalogModel object, int position) {
                        // Tapping a catalog during a search leaves search mode first. The
                        // setText("") call also triggers searchAfterTextChange with empty text.
                        if (rlSearchPhoto.getVisibility() == View.VISIBLE) {
                            etSearch.setText("");
                            hideKeyBoard();
                            rlSearchPhoto.setVisibility(View.GONE);
                            llNormalCatalog.setVisibility(View.VISIBLE);
                        }

                        // Leaves exactly one row selected: with three rows and position 1, the
                        // flags become false, true, false.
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
            public void onLongItemClick(EfficientAdapter<CatalogModel> catalogModelEfficientAdapter, View view, CatalogModel object, int position) {
                shareCatalog(object);
            }
        });

        // With an empty list nothing is selected, the right pane stays unfilled and
        // curPrimaryCatalogModel stays null.
        if (!(leftCatalogModelList == null || leftCatalogModelList.size() == 0)) {
            CatalogModel catalogModel = leftCatalogModelList.get(0);
            catalogModel.setSelected(true);
            handleCatalog(catalogModel);
        }

        // Records an album visit with the company uuid each time the list is loaded.
        statisticsManager.albumPass(companyModel.getUuid());
    }

    private CatalogModel curPrimaryCatalogModel;

    /**
     * The central switch for the right pane. It records the catalog as current, fills the name and
     * remark, and hooks up long-press sharing. It then shows the content through switchCatalog, or
     * shows the password panel.
     */
    private void handleCatalog(final CatalogModel primaryCatalogModel) {

        // Stored first so that the password submit, photo taps and search restore all refer to
        // this catalog.
        curPrimaryCatalogModel = primaryCatalogModel;

        /**
         * 优先处理公共属性，避免各种判断操作
         */
        ftvOneLevelCatalogName.getPaint().setFakeBoldText(true);//中文font伪加粗
        // CommonUtils.isEn picks the English name field; otherwise the default name is shown.
        if (CommonUtils.isEn(this)) {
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

        /**
         * 处理目录长按分享事件
         */
        ftvOneLevelCatalogName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareCatalog(primaryCatalogModel);
                // Returning false reports the long click as not consumed to the view system.
                return false;
            }
        });

        ftvOneLevelCatalogRemark.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                shareCatalog(primaryCatalogModel);
                return false;
            }
        });

        /**
         * 处理存在加密的场景
         */
        if (!StringUtils.isNotEmpty(primaryCatalogModel.getAc_psw())) {
            switchCatalog(primaryCatalogModel);
            llInputPassword.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(primaryCatalogModel.getIs_save_password())
                    && primaryCatalogModel.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)) {
                llInputPassword.setVisibility(View.GONE);
                switchCatalog(primaryCatalogModel);
            } else {
                llHasOneLevelCatalog.setVisibility(View.GONE);
                llHasTwoLevelCatalog.setVisibility(View.GONE);
                llInputPassword.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据目录类型切换目录ui
     */
    private void switchCatalog(CatalogModel primaryCatalogModel) {

        // Type "1" selects the photo grid. Any other type, including an empty or null one, selects
        // the second-level list.
        if (StringUtils.isNotEmpty(primaryCatalogModel.getType()) && primaryCatalogModel.getType().equals("1")) {

            llHasOneLevelCatalog.setVisibility(View.VISIBLE);

            llHasTwoLevelCatalog.setVisibility(View.GONE);

            long size = 0;
            try {
                // If the count fails it is only logged; size stays 0, so the empty-catalog toast
                // appears.
                size = cacheManager.getPhotoCountByCatalogId(primaryCatalogModel.getUuid());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The toast is only a notice; the grid is still built, and it shows empty.
            if (size == 0) {
                ToastUtils.show(this, R.string.catalog_no_photo_list_data);
            }

            // Visit statistics are recorded only for photo-type catalogs, each time one is shown.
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
     * 一级目录中的图片列表
     */
    private void initRightPhotoListAndHasOneLevelCatalog(CatalogModel primaryCatalogModel) throws SQLException {
        // Builds a fresh adapter each time from the photos loaded by catalog uuid. A tap opens the
        // detail screen with the current catalog and the index, without the search flag. A long
        // press shares the photo.
        Class clazz = SubCatalogPhotoViewHolder.class;
        List<PhotoModel> photoModelList = cacheManager.loadPhotoByCatalogId(primaryCatalogModel.getUuid());

        oneLevelCatalogPhotoModelAdapter = new EfficientRecyclerAdapter<PhotoModel>(
                R.layout.view_catalog_photo, clazz, photoModelList);
        rlvOneLevelCatalog.setAdapter(oneLevelCatalogPhotoModelAdapter);
        oneLevelCatalogPhotoModelAdapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<PhotoModel> parent, View view, PhotoModel object, int position) {
                // Reads curPrimaryCatalogModel at tap time. That matches this grid's catalog,
                // because every selection rebuilds the adapter.
                ProductDetailActivity_.
                        intent(CatalogActivity.this).
                        catalogModel(curPrimaryCatalogModel).
                        position(position).
                        start();
            }
        });
        oneLevelCatalogPhotoModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<PhotoModel>() {
            @Override
            public void onLongItemClick(EfficientAdapter<PhotoModel> photoModelEfficientAdapter, View view, PhotoModel object, int position) {
                sharePhoto(object);
            }
        });
    }

    /**
     * 二级目录
     */
    private void initRightCatalogListAndHasTwoLevelCatalog(CatalogModel primaryCatalogModel) {
        // Shows primaryCatalogModel.getCatalogList() directly. Only a long-press share handler is
        // attached to these rows here.
        twoLevelCatalogModelAdapter = new EfficientRecyclerAdapter<CatalogModel>(
                R.layout.view_two_level_catalog, SubCatalogViewHolder.class, primaryCatalogModel.getCatalogList());
        rlvTwoLevelCatalog.setAdapter(twoLevelCatalogModelAdapter);
        twoLevelCatalogModelAdapter.setOnItemLongClickListener(new EfficientAdapter.OnItemLongClickListener<CatalogModel>() {
            @Override
            public void onLongItemClick(EfficientAdapter<CatalogModel> catalogModelEfficientAdapter, View view, CatalogModel object, int position) {
                shareCatalog(object);
            }
        });
    }


    /**
     * Redraws one second-level row in the adapter from the most recent second-level display. The
     * long position is narrowed to int for notifyItemChanged.
     */
    public void refreshTwoCatalogListAtPosition(long adapterPosition) {
        twoLevelCatalogModelAdapter.notifyItemChanged((int) adapterPosition);
    }
}
