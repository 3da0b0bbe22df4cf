/*
 * Fills a team row from a TeamModel. The add placeholder and real teams share one layout, and each
 * branch sets the icon's visibility and the text colour itself, so neither kind keeps a look left
 * over from the other.
 */
package com.welmero.ualbum.thrid.adapter.viewholders.app.contacts;

import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.manager.ThemeManager;
import com.welmero.ualbum.thrid.manager.ThemeManager_;
import com.welmero.ualbum.thrid.model.app.contacts.TeamModel;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

/**
 * Team row: the team name, in the theme colour when it is the selected team. The "add" placeholder
 * row shows the add icon and the add-team label instead.
 */
public class ContactsTeamViewHolder extends EfficientViewHolder<TeamModel> {

    public ContactsTeamViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, TeamModel object) {
        // Each colour goes through ThemeManager's getThemeTextColor with a colour resource, so it
        // follows the current theme.
        ThemeManager themeManager = ThemeManager_.getInstance_(getContext());
        if (object.isAdd()) {
            setVisibility(R.id.iv_team_add, View.VISIBLE);
            // The add row shows the add-team label from resources; its group_name is not used.
            setText(R.id.ftv_team_name, getContext().getString(R.string.contacts_dialog_add_team_title));
            setTextColor(R.id.ftv_team_name, themeManager.getThemeTextColor(R.color.gray));
        } else {
            setVisibility(R.id.iv_team_add, View.GONE);
            setText(R.id.ftv_team_name, object.getGroup_name());
            // Only the selected team gets the main theme colour; every other team is shown in
            // black.
            setTextColor(R.id.ftv_team_name, object.isSelect()
                    ? themeManager.getThemeTextColor(R.color.main_theme_color)
                    : themeManager.getThemeTextColor(R.color.black));
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
