/*
 * Shows a three-column grid of photos found by keyword in the local cache for the current company,
 * not over the network. A SearchResultEvent from the bus clears the grid, stores the keyword and
 * loads matching photos from cacheManager; scroll-triggered events run this only once, while other
 * events run it every time. Tapping a photo opens the product detail screen with the full result
 * list and the tapped position.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.viewholders.SearchPhotoViewHolder;
import com.welmero.ualbum.thrid.event.SearchResultEvent;
import com.welmero.ualbum.thrid.model.PhotoModel;
import com.welmero.ualbum.thrid.ui.album.core.ProductDetailActivity_;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;
import com.welmero.ualbum.thrid.view.layoutmanager.FullyGridLayoutManager;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.adapter.EfficientAdapter;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索 -- 全部图片
 */
@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_search_photo)
public class SearchProductFragment extends SearchBaseFragment {

    @ViewById(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * The adapter's backing list; it is cleared and filled in place so the adapter keeps pointing
     * at it.
     */
    private ArrayList<PhotoModel> photoModelList = new ArrayList<>();
    EfficientRecyclerAdapter<PhotoModel> adapter;

    SearchProductFragment() {
    }


    @SuppressLint("InflateParams")
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets the generated subclass inflate the @EFragment layout; the bus
        // subscription lasts until onDestroyView.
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
        // Lays out photos in a vertical grid of three columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);

        recyclerview.setLayoutManager(manager);
        adapter = new EfficientRecyclerAdapter<>(R.layout.view_search_photo, SearchPhotoViewHolder.class, photoModelList);

        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new EfficientAdapter.OnItemClickListener<PhotoModel>() {
            @Override
            public void onItemClick(EfficientAdapter<PhotoModel> parent, View view, PhotoModel object, int position) {
                // Passes the whole result list and the tapped index, so the detail screen can
                // start at that photo within the search results.
                ProductDetailActivity_.intent(SearchProductFragment.this.getContext())
                        .isSearch(true)
                        .position(position)
                        .searchPhotoList(photoModelList)
                        .start();
            }
        });
    }


    @Subscribe
    public void onSearchResultEvent(SearchResultEvent event) {
        if (event != null) {

            boolean isCall = false;
            // A scroll event runs the search only while isCreate is false and then sets it, so
            // later scroll events are ignored; a non-scroll event always runs it.
            if (event.isScroll() && !this.isCreate) {
                isCreate = true;
                isCall = true;
            } else if (!event.isScroll()) {
                isCall = true;
            }
            if (isCall) {
                // The grid is emptied before the keyword check, so an empty keyword or missing
                // company leaves an empty grid.
                this.photoModelList.clear();
                adapter.notifyDataSetChanged();
                Logger.i("=== onSearchResultEvent");
                this.keyword = event.getResult();
                if (StringUtils.isNotEmpty(keyword) && this.companyModel != null) {
                    try {
                        // Reads the matching photos from the local cache by keyword and company
                        // id; an SQLException leaves the grid empty and shows a data error.
                        this.photoModelList.addAll(cacheManager.selectPhotoListByKeyword(keyword, this.companyModel.getUuid()));
                        adapter.notifyDataSetChanged();
                    } catch (SQLException e) {
                        e.printStackTrace();
                        ToastUtils.show(getContext(), R.string.common_data_error);
                    }
                }
            }
        }
    }
}
