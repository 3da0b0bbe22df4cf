/*
 * Backs a ListView-style list of news rows, each showing a cover image, a title and a remark taken
 * from a NewsModel. Callers swap in a whole new data set through addItemList, and the list view
 * then pulls rows through getView, getItem and getCount by position. Images load through the
 * shared ImageLoaderManager singleton, and row text is set directly on the inflated views.
 */
package com.welmero.ualbum.thrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.NewsModel;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflate;
    List<NewsModel> newsModelList = new ArrayList<>();
    ImageLoaderManager imageLoaderManager;

    public NewsAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
        imageLoaderManager = ImageLoaderManager.getInstance();
    }

    /**
     * Replaces the current items rather than appending; passing null leaves the adapter empty.
     * This method does not itself call notifyDataSetChanged.
     */
    public void addItemList(List<NewsModel> newsModelList) {
        this.newsModelList.clear();
        if (newsModelList != null) {
            this.newsModelList.addAll(newsModelList);
        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is offered, passing the parent so layout params apply
        // without attaching.
        if (view == null) {
            view = inflate.inflate(R.layout.view_item_news, viewGroup, false);
        }
        // Views are looked up on every call because no holder is cached on the row.
        RoundedImageView riv_pic = (RoundedImageView) view.findViewById(R.id.riv_pic);
        FontTextView ftv_title = (FontTextView) view.findViewById(R.id.ftv_title);
        FontTextView ftv_desc = (FontTextView) view.findViewById(R.id.ftv_desc);

        NewsModel newsModel = newsModelList.get(i);
        // For a null entry the row is left as inflated, or showing whatever it was last bound to
        // if it was recycled.
        if (newsModel != null) {
            imageLoaderManager.displayImage(newsModel.getCover(), riv_pic);
            ftv_title.setText(newsModel.getTitle());
            ftv_desc.setText(newsModel.getRemark());
        }

        return view;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across addItemList calls.
        return i;
    }

    @Override
    public NewsModel getItem(int i) {
        return newsModelList.get(i);
    }

    @Override
    public int getCount() {
        return newsModelList.size();
    }
}
