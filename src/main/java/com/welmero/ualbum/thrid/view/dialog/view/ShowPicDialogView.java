/*
 * Dialog content that shows a single picture loaded from a URL passed to the constructor. The
 * generated subclass inflates dialog_show_pic and then calls initView.
 */
package com.welmero.ualbum.thrid.view.dialog.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.view.dialog.Inflateable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dialog_show_pic)
public class ShowPicDialogView extends LinearLayout implements Inflateable {

    @ViewById(R.id.iv_show_pic)
    ImageView iv_show_pic;

    @Bean(ImageLoaderManager.class)
    ImageLoaderManager imageLoaderManager;

    Context context;

    String picUrl;

    /**
     * picUrl is set in the constructor before inflation, so it is available when this runs after
     * view binding.
     */
    @AfterViews
    void initView() {
        imageLoaderManager.displayImage(picUrl, iv_show_pic);
    }

    public ShowPicDialogView(Context context, String url) {
        super(context);
        this.context = context;
        this.picUrl = url;
    }

    /**
     * Satisfies Inflateable by delegating to onFinishInflate, which the generated subclass
     * overrides to inflate the layout.
     */
    @Override
    public void finishInflate() {
        onFinishInflate();
    }
}
