/*
 * Builds one TextView per announcement for the marquee library. Each view is a single line cut
 * with an ellipsis at the end, centred vertically and holding the model's title. The context
 * passed to the constructor is kept so these views can be created.
 */
package com.welmero.ualbum.thrid.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.welmero.ualbum.thrid.model.AnnouncementModel;

/**
 * Marquee items of the home announcement bar: one single-line TextView per announcement, showing
 * its title.
 */
public class NoticeMF extends MarqueeFactory<TextView, AnnouncementModel> {

    private final Context context;

    public NoticeMF(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public TextView generateMarqueeItemView(AnnouncementModel data) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(data.getTitle());
        return textView;
    }
}
