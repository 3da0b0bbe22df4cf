/*
 * Builds a single-choice list dialog of statistics periods. Tapping an entry closes the dialog and
 * reports the matching AccoutDayType to the registered callback. The callback is read at tap time,
 * so setOnTimeCallback may be called before or after createDialog.
 */
package com.welmero.ualbum.thrid.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.type.AccoutDayType;
import com.afollestad.materialdialogs.MaterialDialog;

public class StatisticsListDialog {

    /**
     * These match list positions 0 to 3 of select_statistics_date.
     */
    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;
    public static final int WEEK = 2;
    public static final int MONTH = 3;
    /**
     * Set by createDialog and dismissed by cleanup, so createDialog must run before any selection
     * can reach cleanup.
     */
    private MaterialDialog materialDialog;
    private Context mContext;
    /**
     * May be null; a selection then only closes the dialog.
     */
    private OnTimeCallback onTimeCallback;

    public Dialog createDialog(final Context context) {
        mContext = context;

        MaterialDialog.Builder mdb = new MaterialDialog.Builder(context);
        mdb.items(R.array.select_statistics_date);
        // A preselected index of -1 means no row starts checked.
        mdb.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The dialog is dismissed before the callback runs, whichever row was tapped.
                cleanup();
                if (onTimeCallback != null) {
                    // For example, tapping the third row gives which 2, which maps to TIME_WEEK.
                    // Any index outside 0 to 3 sends nothing.
                    switch (which) {
                        case TODAY:
                            onTimeCallback.setTime(AccoutDayType.TIME_TODAY);
                            break;
                        case YESTERDAY:
                            onTimeCallback.setTime(AccoutDayType.TIME_YEST);
                            break;
                        case WEEK:
                            onTimeCallback.setTime(AccoutDayType.TIME_WEEK);
                            break;
                        case MONTH:
                            onTimeCallback.setTime(AccoutDayType.TIME_MONTH);
                            break;
                        default:
                            break;
                    }
                }

                // Returns true for every row, including rows that have no mapping.
                return true;
            }
        });
        // Adds an OK button; closing the dialog that way sends no period to the callback.
        mdb.positiveText(R.string.dialog_ok);
        materialDialog = mdb.build();
        return materialDialog;
    }

    public void setOnTimeCallback(OnTimeCallback onTimeCallback) {
        this.onTimeCallback = onTimeCallback;
    }

    private void cleanup() {
        materialDialog.dismiss();
    }

    public interface OnTimeCallback {
        void setTime(AccoutDayType day);
    }
}
