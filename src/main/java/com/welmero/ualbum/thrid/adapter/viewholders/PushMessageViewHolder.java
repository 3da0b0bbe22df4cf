/*
 * Binds a push message row, showing the title in the current theme colour, the creation time
 * formatted by TimeUtils.friendly_time, and the message content.
 */
package com.welmero.ualbum.thrid.adapter.viewholders;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.MessagesModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.TimeUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class PushMessageViewHolder extends EfficientViewHolder<MessagesModel> {

    public PushMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, MessagesModel object) {
        ThemeManager themeManager = ThemeManager_.getInstance_(context);
        // The title colour is resolved through the theme manager on each bind rather than taken
        // from the layout.
        setTextColor(R.id.ftv_msg_title, themeManager.getThemeTextColor(R.color.main_theme_color));
        setText(R.id.ftv_msg_title, object.getTitle());
        // An empty create time writes an empty string instead of calling the time formatter, which
        // also clears any text left from a recycled row.
        if (StringUtils.isNotEmpty(object.getCreate_time()))
            setText(R.id.ftv_msg_time, TimeUtils.friendly_time(object.getCreate_time()));
        else
            setText(R.id.ftv_msg_time, "");
        setText(R.id.ftv_msg_content, object.getContent());

    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
