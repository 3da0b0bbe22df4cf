package com.welmero.ualbum.thrid.base;

// Click on an address: opens a map app at the address's coordinates.

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmero.ualbum.thrid.utils.StringUtils;

/**
 * extra is the address's coordinates as "longitude:latitude" (see JsonManager); a missing
 * coordinate reads "null" and the click then does nothing. reuseType: callers always pass true,
 * which lets the map app reuse its running task instead of starting a new one.
 */
public class OnNavilatlingClickListener implements View.OnClickListener {

    private final Context context;
    private final boolean reuseType;
    private final String extra;

    public OnNavilatlingClickListener(Context context, boolean reuseType, String extra) {
        this.context = context;
        this.reuseType = reuseType;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        if (context == null || StringUtils.isEmpty(extra)) {
            return;
        }
        String[] location = extra.split(":");
        if (location.length != 2) {
            return;
        }
        double longitude;
        double latitude;
        try {
            longitude = Double.parseDouble(location[0]);
            latitude = Double.parseDouble(location[1]);
        } catch (NumberFormatException e) {
            return;
        }
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!reuseType) {
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
