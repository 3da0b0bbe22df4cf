/*
 * List adapter for UApp items: initItemList loads one page for a company from the cache manager,
 * addItemList replaces the contents with a given list, and getView binds each model to a reused or
 * newly built UAppItemView.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmero.ualbum.thrid.manager.CacheManager;
import com.welmero.ualbum.thrid.model.UAppModel;
import com.welmero.ualbum.thrid.view.UAppItemView;
import com.welmero.ualbum.thrid.view.UAppItemView_;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UAppAdatper extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until a list is loaded or added.
     */
    List<UAppModel> uAppModelList = new ArrayList<>();

    @Bean(CacheManager.class)
    CacheManager cacheManager;

    @RootContext
    Context context;

    public void initItemList(String companyId, int start, int pageSize) {
        try {
            // Replaces the list reference with the query result; on SQLException the previous list
            // stays.
            uAppModelList = cacheManager.loadUAppListByCompanyIdAndPageSize(companyId, start, pageSize);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addItemList(List<UAppModel> list) {
        uAppModelList.clear();
        uAppModelList.addAll(list);
    }

    @Override
    public int getCount() {
        return uAppModelList.size();
    }

    @Override
    public UAppModel getItem(int i) {
        return uAppModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        UAppItemView uAppItemView;
        // A recycled convertView is cast to UAppItemView, as every view this method returns is
        // one.
        if (convertView == null) {
            uAppItemView = UAppItemView_.build(context);
        } else {
            uAppItemView = (UAppItemView) convertView;
        }
        uAppItemView.bind(getItem(position));
        return uAppItemView;
    }
}
