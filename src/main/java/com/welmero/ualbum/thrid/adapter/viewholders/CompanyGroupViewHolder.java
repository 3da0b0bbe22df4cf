package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.CompanyManager_;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class CompanyGroupViewHolder extends EfficientViewHolder<CompanyModel> {

    public CompanyGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, final CompanyModel object) {
        // Prefixing "" makes a null name show as the text "null" instead of passing null to
        // setText.
        setText(R.id.group_item_name, "" + object.getCo_name());
        CompanyManager_ companyManager_ = CompanyManager_.getInstance_(context);
        ThemeManager_ themeManager_ = ThemeManager_.getInstance_(context);
        // Only the row whose uuid matches the current company gets the theme colour; the others
        // are set back to black. The current company and its uuid must be non-null here, or this
        // throws.
        if (companyManager_.getCurCompanyModel().getUuid().equals(object.getUuid()))
        setTextColor(R.id.group_item_name, getResources().getColor(themeManager_.getThemeResourceByResourceId(R.color.main_theme_color)));
        else
        setTextColor(R.id.group_item_name, getResources().getColor(R.color.black));
    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
