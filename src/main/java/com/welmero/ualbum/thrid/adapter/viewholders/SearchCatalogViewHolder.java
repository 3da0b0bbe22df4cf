/*
 * Binds a catalog row in a search list with the catalog logo, the name chosen by CommonUtils.isEn,
 * colours set by selection, an update marker when the catalog's cached photos have updates, and a
 * lock icon for password-protected catalogs. The cache and image loader singletons are fetched
 * once in the constructor and reused on every bind, and each bind runs a cache query for the
 * update count.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.manager.CacheManager_;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager_;
import com.welmero.ualbum.thrid.model.CatalogModel;
import com.welmero.ualbum.thrid.utils.CommonUtils;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.sql.SQLException;

public class SearchCatalogViewHolder extends EfficientViewHolder<CatalogModel> {

    /**
     * Created from the holder's context in the constructor and shared by every bind of this
     * holder.
     */
    CacheManager_ cacheManager_ ;
    ImageLoaderManager_ imageLoaderManager;

    public SearchCatalogViewHolder(View itemView) {
        super(itemView);
        cacheManager_ = CacheManager_.getInstance_(getContext());
        imageLoaderManager = ImageLoaderManager_.getInstance_(getContext());
    }

    @Override
    protected void updateView(Context context, CatalogModel object) {
        ImageView riv_catalog_pic = findViewByIdEfficient(R.id.riv_catalog_pic);
        imageLoaderManager.displayImage(object.getLogo(),riv_catalog_pic);
        TextView ftv_catalog_name = findViewByIdEfficient(R.id.ftv_catalog_name);
        ftv_catalog_name.getPaint().setFakeBoldText(true);
        if(CommonUtils.isEn(getContext())){
            ftv_catalog_name.setText(object.getDire_name_eng());
        }else {
            ftv_catalog_name.setText(object.getDire_name());
        }

        // Selected rows take the main theme colour resource directly, not through the theme
        // manager, and a plain list background colour; unselected rows get black text and the
        // rect-shape background.
        if(!object.isSelected()){
            setTextColor(R.id.ftv_catalog_name ,getResources().getColor(R.color.black));
            setBackgroundResource(R.id.rl_catalog ,R.drawable.shape_catalog_bg_rect);
        }else {
            setTextColor(R.id.ftv_catalog_name ,getResources().getColor(R.color.main_theme_color));
            setBackgroundResource(R.id.rl_catalog ,R.color.catalog_list_bg);
        }

        // On SQLException the trace is printed and the count stays 0, which hides the update
        // marker as if nothing had changed.
        int updateCount = 0;
        try {
            updateCount = cacheManager_.loadPhotoHasUpdateCountByCatalog(object);
            Logger.i("direName = "+object.getDire_name()+" updateCount = "+updateCount);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if(updateCount==0){
            setVisibility(R.id.iv_catalog_update_point ,View.GONE);
        }else {
            setVisibility(R.id.iv_catalog_update_point ,View.VISIBLE);
        }

        // A non-empty password shows the lock, and a saved password equal to
        // Constants.Common.IS_SAVE_PWD switches it to the unlocked icon, with selection picking
        // the variant. Without a password the lock is INVISIBLE and keeps its layout space.
        if(StringUtils.isNotEmpty(object.getAc_psw())){
            setVisibility(R.id.iv_catalog_lock ,View.VISIBLE);
            if(StringUtils.isNotEmpty(object.getIs_save_password()) && object.getIs_save_password().equals(Constants.Common.IS_SAVE_PWD)){
                if(object.isSelected()){
                    setImageViewResource(R.id.iv_catalog_lock, R.drawable.inc_unlock_selected);
                }else{
                    setImageViewResource(R.id.iv_catalog_lock, R.drawable.inc_unlock_unselect);
                }
            }else{
                if(object.isSelected()){
                    setImageViewResource(R.id.iv_catalog_lock, R.drawable.inc_lock_selected);
                }else{
                    setImageViewResource(R.id.iv_catalog_lock, R.drawable.inc_lock_unselect);
                }
            }

        }else {
            setVisibility(R.id.iv_catalog_lock ,View.INVISIBLE);
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
