/*
 * A grid cell that shows an app's logo and name. Its view and bean fields are filled in by
 * UAppItemView_, so instances should come from UAppItemView_.build before bind is called.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.UAppModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.uapp_gridview_item)
public class UAppItemView extends LinearLayout {

    @ViewById(R.id.uapp_icon)
    ImageView uapp_icon;

    @ViewById(R.id.uapp_name)
    FontTextView uapp_name;

    @Bean
    ImageLoaderManager imageLoaderManager;

    public UAppItemView(Context context) {
        super(context);
    }

    public void bind(UAppModel uAppModel) {
        // Loads the logo URL with the HTTP prefix into the icon. This depends on
        // imageLoaderManager and uapp_icon already being injected.
        imageLoaderManager.displayImage(ImageLoaderManager.FilePrefix.HTTP,uAppModel.getLogo(), uapp_icon);
        uapp_name.setText(uAppModel.getAppname());
    }
}
