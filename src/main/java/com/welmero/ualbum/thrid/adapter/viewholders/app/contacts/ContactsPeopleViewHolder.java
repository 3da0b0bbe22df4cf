/*
 * Fills a contact row from a PeopleModel through EfficientViewHolder's helpers, joining position
 * and company into a single line and falling back to a default avatar when none is given.
 */
package com.welmero.ualbum.thrid.adapter.viewholders.app.contacts;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ImageLoaderManager;
import com.welmero.ualbum.thrid.model.app.contacts.PeopleModel;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * Person row: avatar, nickname and position/company. The first row of each letter group
 * (numberIndex) also shows the group's upper-case letter above it.
 */
public class ContactsPeopleViewHolder extends EfficientViewHolder<PeopleModel> {

    public ContactsPeopleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, PeopleModel object) {
        // The letter shows only when the row starts a group and short_name is non-empty; with
        // short_name "li" it shows "L".
        if (object.isNumberIndex() && StringUtils.isNotEmpty(object.getShort_name())) {
            setVisibility(R.id.ftv_people_letter, View.VISIBLE);
            setText(R.id.ftv_people_letter, object.getShort_name().substring(0, 1).toUpperCase());
        } else {
            // Hidden on the other rows, so the letter appears once per group.
            setVisibility(R.id.ftv_people_letter, View.GONE);
        }
        setText(R.id.ftv_people_name, object.getNickname());
        // Position "Manager" and company "Acme" give "Manager | Acme"; with only one of them no
        // separator is added, and with neither the line is empty.
        StringBuilder job = new StringBuilder();
        if (StringUtils.isNotEmpty(object.getPosition())) {
            job.append(object.getPosition());
        }
        if (StringUtils.isNotEmpty(object.getCompany())) {
            if (job.length() > 0) {
                job.append(" | ");
            }
            job.append(object.getCompany());
        }
        setText(R.id.ftv_people_position, job.toString());
        ImageView avatar = findViewByIdEfficient(R.id.iv_people_avatar);
        if (StringUtils.isNotEmpty(object.getAvatar())) {
            ImageLoaderManager.getInstance().displayImage(object.getAvatar(), avatar);
        } else {
            // Without an avatar URL the built-in default picture is set.
            avatar.setImageResource(R.drawable.inc_default_pic);
        }
    }

    @Override
    public boolean isClickable() {
        // Returns true so rows take clicks.
        return true;
    }
}
